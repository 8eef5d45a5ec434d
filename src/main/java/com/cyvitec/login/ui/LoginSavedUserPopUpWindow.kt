/*
 * Shows a popup list of usernames kept under the "SavedUser" key in Hawk, a JSON object that maps
 * each username to its password. loadData refreshes the list from storage. Tapping a row looks the
 * password up in the same object, passes the pair to the OnSavedItemClick listener and dismisses
 * the popup. The click handler reads dataObj, which only loadData sets, so loadData has to run
 * before any row is tapped. Each row's delete control removes that entry from storage and from the
 * adapter, and tells the hosting LoginActivity when the list becomes empty.
 */
package com.cyvitec.login.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter
import com.cyvitec.lib_common.view.recycler.BaseViewHolder
import com.cyvitec.login.R
import com.cyvitec.login.ui.activity.LoginActivity
import org.json.JSONObject

class LoginSavedUserPopUpWindow(context: Context, itemClickListener: OnSavedItemClick?): PopupWindow() {
    private var dataObj: JSONObject? = null
    private var recycler: RecyclerView? = null
    private var mAdapter: BaseRecyclerAdapter<String>? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.login_saved_user_popupwindow, null)
        this.contentView = contentView
        // The size is fixed from dimension resources instead of wrapping the list, and toInt
        // truncates the pixel values.
        width = context.resources.getDimension(R.dimen.dp_150).toInt()
        height = context.resources.getDimension(R.dimen.dp_54).toInt()
        recycler = contentView.findViewById(R.id.login_saved_recycler)
        mAdapter = BaseRecyclerAdapter(R.layout.login_adapter_saved_pop, HolderView::class.java)

        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        mAdapter?.setItemClick(object : BaseRecyclerAdapter.BaseRecyclerItemClick {
            override fun onItemClick(holder: BaseViewHolder<*>) {
                // loadData fills dataList in the key order of dataObj, so the row's
                // adapterPosition maps straight back to a username key.
                val username = mAdapter?.dataList!![holder.adapterPosition]!!
                val password = dataObj?.getString(username)!!
                itemClickListener?.onClick(username, password)
                dismiss()
            }
        })
        recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler?.adapter = mAdapter
        recycler?.itemAnimator = DefaultItemAnimator()
    }

    fun loadData() {
        dataObj = Hawk.get("SavedUser", null)
        // A missing or empty saved-user object dismisses the popup instead of showing an empty
        // list, and the rows already in the adapter are left as they were.
        if (dataObj != null && dataObj!!.length() != 0) {
            // Clearing first means repeated calls don't duplicate rows.
            mAdapter?.dataList?.clear()
            val list = mutableListOf<String>()
            // Only the keys (the usernames) become rows; the passwords stay in dataObj for the
            // click handler.
            dataObj!!.keys().iterator().apply {
                while (hasNext()) {
                    list.add(next())
                }
            }
            mAdapter?.dataList?.addAll(list)
            mAdapter?.notifyDataSetChanged()
        } else {
            dismiss()
        }
    }

    class HolderView(itemView: View) : BaseViewHolder<String>(itemView) {
        private var username: TextView? = null
        private var delete: TextView? = null

        init {
            username = itemView.findViewById(R.id.login_adapter_saved_username)
            delete = itemView.findViewById(R.id.login_adapter_saved_delete)
        }

        override fun onBindViewHolder(data: String, position: Int) {
            username?.text = data
            // A new listener is set on each bind, capturing this row's username in data.
            delete?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The stored object is edited and written back with Hawk.put, so the next
                    // loadData no longer lists the deleted user.
                    var savedUser: JSONObject? = Hawk.get("SavedUser", null)
                    savedUser?.remove(data)
                    adapter?.dataList?.remove(data)
                    Hawk.put("SavedUser", savedUser)
                    // The holder still holds its old position here, which notifyItemRemoved uses
                    // to animate the row out.
                    adapter?.notifyItemRemoved(adapterPosition)
                    // Once the last row is gone, the hosting LoginActivity is told that no saved
                    // users remain.
                    if (adapter?.itemCount == 0 && context is LoginActivity) {
                        (context as LoginActivity).onDeleteAllSaveUser()
                    }
                }

            })
        }
    }

    interface OnSavedItemClick {
        /**
         * Receives the chosen username and its stored password.
         */
        fun onClick(username: String, password: String)
    }
}
