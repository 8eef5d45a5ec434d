/*
 * Maps item types 1 and 2 to two book layouts and binds nothing in convert, so each row shows its
 * layout exactly as inflated.
 */
package com.cyvitec.exercises.evaluation.pretest

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvitec.exercises.R

class BookMultiAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
    }

    init {
        addItemType(1, R.layout.c_eva_book)
        addItemType(2, R.layout.c_eva_book_lesson)
    }
}
