/*
 * Shows a textbook's chapters, each followed by its speeches, in a dialog pinned to the start
 * edge, and highlights one selected row. The constructor builds the adapter, fills it through
 * initData and sets up the dialog. Callers then move the highlight with setSelectChapterId or
 * setSelectSpeechId and open the dialog with show. Both setters depend on findSelectPosition,
 * which reads the two selection ids, so each setter changes those ids between its two calls to it.
 * Row taps go to onItemClickListener along with the row's adapter position.
 */
package com.cyvitec.note.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvitec.lib_common.BaseActivity
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.bean.Level1Entity
import com.cyvitec.lib_common.bean.Level2Entity
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.hideMenu
import com.cyvitec.lib_common.utils.setTextDrawable
import com.cyvitec.note.R
import com.cyvitec.note.bean.ChapterVoX
import com.cyvitec.note.bean.SpeechVoX
import com.cyvitec.note.bean.TextBookDetailBean

class TextBookDialog(activity: BaseActivity, textBookDetailBean: TextBookDetailBean) {

    private val dialog: Dialog
    private val recyclerView: RecyclerView
    /**
     * Each setter sets its own id and resets the other to 0, so once a setter has run only one
     * kind of row is looked for.
     */
    private var selectChapterId = 0
    private var selectSpeechId = 0
    private val mAdapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    /**
     * Called from every row tap with the adapter, the tapped view and the position. While it is
     * null, taps do nothing.
     */
    var onItemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    init {
        val context: Context = activity
        val mContentView =
                View.inflate(context, R.layout.note_dialog_textbook_page_layout, null)
        val mTextbookName: TextView = mContentView.findViewById(R.id.tv_textbook_name)
        mTextbookName.text = textBookDetailBean.textbookVo.textbookName
        mAdapter = object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
            init {
                // Chapters (1) and speeches (2) share the same item layout
                addItemType(1, R.layout.note_adapter_textbook_chapter)
                addItemType(2, R.layout.note_adapter_textbook_chapter)
            }

            // Runs on every row bind and picks the branch by entity class, not by item type. The
            // selected background depends on the section: SeniorMiddles uses the _s drawable and
            // all other sections use _j.
            override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvNumber = helper.getView<TextView>(R.id.tv_number)
                val placeholderView = helper.getView<View>(R.id.v_placeholder)
                val item_layout = helper.getView<RelativeLayout>(R.id.rv_content_layout)

                // Chapter rows hide the placeholder and speech rows show it, which indents
                // speeches under their chapter.
                if (item is Level1Entity<*>) {
                    placeholderView.visibility = View.GONE
                    val chapterBean = item.t as ChapterVoX
                    tvName.text = chapterBean.chapterName
                    // A chapter with id 12 is labelled "P12". Speeches get the same label format
                    // below.
                    tvNumber.text = ("P" + chapterBean.id)
                    if (selectChapterId == chapterBean.id) {

                        if (Global.selectSection.sectionCode == SectionEnum.SeniorMiddles.sectionCode) {
                            item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n_s)
                        } else {
                            item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n_j)
                        }

                        tvName.setTextDrawable(R.drawable.textbookpage_chapter_c, 0)
                    } else {

                        if (Global.selectSection.sectionCode == SectionEnum.SeniorMiddles.sectionCode) {
                            tvName.setTextDrawable(R.drawable.textbookpage_chapter_n, 0)
                        } else {
                            tvName.setTextDrawable(R.drawable.textbookpage_chapter_n_green, 0)
                        }

                        item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n)
                    }
                } else if (item is Level2Entity<*>) {
                    placeholderView.visibility = View.VISIBLE
                    tvName.setTextDrawable(R.drawable.note_weifenke_xiaotu_s, 0)
                    val sectionBean = item.t as SpeechVoX
                    tvName.text = sectionBean.speechName
                    tvNumber.text = ("P" + sectionBean.id)
                    if (selectSpeechId == sectionBean.id) {

                        if (Global.selectSection.sectionCode == SectionEnum.SeniorMiddles.sectionCode) {
                            tvName.setTextDrawable(R.drawable.textbookpage_section_c, 0)
                            item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n_s)
                        } else {
                            tvName.setTextDrawable(R.drawable.textbookpage_section_c, 0)
                            item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n_j)
                        }
                    } else {
                        tvName.setTextDrawable(R.drawable.textbookpage_section_n, 0)
                        item_layout.setBackgroundResource(R.drawable.note_textbook_page_item_bg_n)
                    }
                }
                // The listener is set again on every bind, and adapterPosition is read when the
                // tap happens, so the position stays correct after the list shifts.
                helper.itemView.setOnClickListener { this@TextBookDialog.onItemClickListener?.onItemClick(this, it, helper.adapterPosition) }
            }
        }
        recyclerView = mContentView.findViewById(R.id.rv_chapter)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
        mAdapter.bindToRecyclerView(recyclerView)
        // This comes after the adapter is assigned and bound, because initData fills mAdapter.
        initData(textBookDetailBean)
        dialog = Dialog(context, com.cyvitec.lib_common.R.style.BottomDialog)
        dialog.setContentView(mContentView)
        dialog.setCanceledOnTouchOutside(true)
        // Dismissing the dialog, by the close icon or a tap outside, calls the activity's
        // hideBottomUIMenu.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            activity.hideBottomUIMenu()
            return@OnDismissListener
        })
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Each chapter becomes a Level1Entity whose sub-items are its speeches as Level2Entity.
     * replaceData receives only the chapters, and expandAll then inserts each chapter's speeches
     * right after it. The result is one flat list such as chapter A, speech A1, speech A2, chapter
     * B. An empty chapterVos gives an empty list.
     */
    private fun initData(textBookDetailBean: TextBookDetailBean) {
        val data: MutableList<MultiItemEntity> =  mutableListOf<MultiItemEntity>()
        for (bean in textBookDetailBean.chapterVos) {
            val entity = Level1Entity<Any>()
            entity.t = bean.chapterVo
            for (bean1 in bean.speechVos) {
                val entity1 = Level2Entity<Any>()
                entity1.t = bean1.speechVo
                entity.addSubItem(entity1)
            }
            data.add(entity)
        }
        mAdapter.replaceData(data)
        mAdapter.expandAll()
    }

    /**
     * The old position is looked up before the ids change and the new one after, so both rows are
     * redrawn: the old one loses its highlight and the new one gains it. The chapter id is cleared
     * first so the search targets a speech.
     */
    fun setSelectSpeechId(selectSpeechId: Int) {
        val oldPosition = findSelectPosition()
        selectChapterId = 0
        this.selectSpeechId = selectSpeechId
        val newPosition = findSelectPosition()
        if (oldPosition != -1) {
            mAdapter.notifyItemChanged(oldPosition)
        }
        if (newPosition != -1) {
            mAdapter.notifyItemChanged(newPosition)
        }
        recyclerView.scrollToPosition(newPosition)
    }

    /**
     * Works like setSelectSpeechId with the roles reversed. It clears the speech id so the search
     * targets a chapter, then redraws the old and new rows.
     */
    fun setSelectChapterId(selectChapterId: Int) {
        val oldPosition = findSelectPosition()
        selectSpeechId = 0
        this.selectChapterId = selectChapterId
        val newPosition = findSelectPosition()
        if (oldPosition != -1) {
            mAdapter.notifyItemChanged(oldPosition)
        }
        if (newPosition != -1) {
            mAdapter.notifyItemChanged(newPosition)
        }
        recyclerView.scrollToPosition(newPosition)
    }

    /**
     * Walks the flat list in display order and returns the index of the first chapter matching
     * selectChapterId or speech matching selectSpeechId, whichever comes first, or -1 if nothing
     * matches. For data [chapter 3, speech 7, speech 8] with selectSpeechId 8 and selectChapterId
     * 0, it returns 2.
     */
    private fun findSelectPosition(): Int {
        val data = mAdapter.data
        for (entity in data) {
            if (entity is Level1Entity<*>) {
                val chapterBean = entity.t as ChapterVoX
                if (chapterBean.id == selectChapterId) {
                    return mAdapter.data.indexOf(entity)
                }
            } else if (entity is Level2Entity<*>) {
                val sectionBean = entity.t as SpeechVoX
                if (sectionBean.id == selectSpeechId) {
                    return mAdapter.data.indexOf(entity)
                }
            }
        }
        return -1
    }

    /**
     * The window attributes are changed before dialog.show: gravity START, width taken from the
     * dp_300 dimension in pixels and truncated to an Int, and full height. If the dialog has no
     * window, the attributes stay as they are.
     */
    fun show() {
        dialog.hideMenu()
        val window = dialog.window
        val lp = window?.attributes
        lp?.gravity = Gravity.START
        lp?.width = dialog.context.resources.getDimension(R.dimen.dp_300).toInt()
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = lp
        dialog.show()
    }


}
