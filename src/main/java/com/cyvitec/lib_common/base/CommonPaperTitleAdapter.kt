/*
 * Feeds a MagicIndicator CommonNavigator with one clickable title per string in titles and a
 * single line indicator, and ties title taps to the given ViewPager. The navigator calls getCount,
 * getTitleView and getIndicator to build its views, and setNewData swaps the titles and notifies
 * the navigator to rebuild.
 */
package com.cyvitec.lib_common.base

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.cyvitec.lib_common.Global
import com.cyvitec.lib_common.R
import com.cyvitec.lib_common.enumm.SectionEnum
import com.cyvitec.lib_common.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class CommonPaperTitleAdapter(private val viewPager: ViewPager, private var titles: ArrayList<String>) : CommonNavigatorAdapter() {

    /**
     * Edits the constructor's list in place, so a caller still holding that list sees the change.
     * The argument must be a different list, because clear runs before addAll.
     */
    fun setNewData(titles: ArrayList<String>) {
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = PagerTitleView(context)
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.main_title))
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.hui6))
        simplePagerTitleView.setText(titles[index])
        simplePagerTitleView.setTextSize(17)
        // The tap index is the title index, so titles must follow the pager's page order. Passing
        // true makes the page change animate.
        simplePagerTitleView.setOnClickListener {
            viewPager.setCurrentItem(index, true)
        }
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at lineWidth, the dp_24 dimension, instead of matching the
        // title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = context.resources.getDimensionPixelSize(R.dimen.dp_24)
        indicator.roundRadius = context.resources.getDimensionPixelSize(R.dimen.dp_2)
        indicator.yOffset = context.resources.getDimensionPixelSize(R.dimen.dp_5)
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(1.6f)

        // The colour is picked from Global.selectSection each time an indicator is built: huang
        // for SeniorMiddles, C42D7A2 for any other section.
        indicator.setColors(if (Global.selectSection == SectionEnum.SeniorMiddles){
            ContextCompat.getColor(context, R.color.huang)
        }else{
            ContextCompat.getColor(context, R.color.C42D7A2)
        })
        return indicator
    }

}
