/*
 * Full-screen, swipeable preview of the images handed over by SelectImageActivity, with a toggle
 * icon for the current page and a confirm action. The path list, selection list, rank map, limit
 * and starting grid position all come from intent extras. Pager page i shows path i+1, because
 * path 0 is the picker's camera entry, so every conversion to a selection position adds one. Each
 * toggle updates the local lists and is posted as "onDataUpdate" so the picker mirrors it.
 * Confirming posts the chosen paths on "onSelectImage", then "onDataChage" true so the picker
 * closes too.
 */
package com.cyvitec.note.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.enumm.TitleTypeEnum;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.note.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SelectOneImgActivity extends BaseActivity{
    @BindView(R.id.activity_select_image_titleText)
    TextView titleText;
    @BindView(R.id.activity_select_image_one_selectImg)
    ImageView selectImg;
    @BindView(R.id.activity_select_image_viewpager)
    ViewPager mViewPager;

    private ArrayList<String> pathList;
    public ArrayList<Integer> selectPositions;
    public HashMap<Integer,Integer> selectPositionMap;
    private ViewPagerAdapter mAdapter;
    private int Max_Select_Num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Max_Select_Num = getIntent().getIntExtra("maxNum", 9);
        pathList = getIntent().getStringArrayListExtra("pathlist");
        selectPositions= getIntent().getIntegerArrayListExtra("selectPositionList");
        selectPositionMap= (HashMap<Integer, Integer>) getIntent().getSerializableExtra("selectPositionMap");
        // The title counts 0 picked when no selection list was passed.
        titleText.setText(String.format("选择图片(%d/%d)",selectPositions==null ? 0:selectPositions.size(),Max_Select_Num));

        int selectIndex = getIntent().getIntExtra("selectIndex", 0);
        // Removing before adding keeps the listener from being registered twice.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Grid position n maps to page n-1. A selectIndex of 0 or less leaves the pager on page 0.
        if (selectIndex > 0) {
            mViewPager.setCurrentItem(selectIndex-1);
        }
        // The icon is set directly from selectIndex so it is correct on opening, before any page
        // change is reported.
        if(selectPositions.contains(selectIndex)){
            selectImg.setImageResource(R.drawable.note_select_img_select);
        }else{
            selectImg.setImageResource(R.drawable.note_select_img_unselect);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_select_one_img;
    }

    @Override
    public TitleTypeEnum titleType() {
        return TitleTypeEnum.NoTitle;
    }

    @OnClick({R.id.activity_select_image_titleText, R.id.activity_select_image_one_selectImg, R.id.activity_select_image_confrimText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_select_image_titleText:
                finish();
                break;
            case R.id.activity_select_image_one_selectImg:
                // With no paths there is no page to toggle.
                if (pathList == null || pathList.size() == 0) {
                    return;
                }
                // The pager index is passed as is, and selectImg converts it to a grid position.
                selectImg(mViewPager.getCurrentItem());
                break;
            case R.id.activity_select_image_confrimText:
                // Paths are taken in selection order, using the same grid positions the picker
                // uses.
                if (selectPositions != null && selectPositions.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (Integer position : selectPositions) {
                        list.add(pathList.get(position));
                    }
                    RxBus.get().post("onSelectImage", list);
                }
                // Posted after the selection so the picker closes behind this screen.
                RxBus.get().post("onDataChage", true);
                finish();
                break;
        }
    }

    /**
     * Toggles the image on pager page selectPosition. Example: page 2 is grid position 3. If 3
     * holds rank 2 among ranks 1..3, it is removed and rank 3 becomes 2. Otherwise it is appended
     * with a rank equal to the new selection size.
     */
    public void selectImg(int selectPosition) {
        int position=selectPosition+1;
        if (selectPositions.contains(position)) {
            selectPositions.remove(Integer.valueOf(position));
            int rank=selectPositionMap.get(position);
            selectPositionMap.remove(position);
            //更新序号
            for (Integer key:selectPositionMap.keySet()){
                if(selectPositionMap.get(key)>rank){
                    int newRank=selectPositionMap.get(key)-1;
                    selectPositionMap.put(key,newRank);
                }
            }
            selectImg.setImageResource(R.drawable.note_select_img_unselect);
        } else {
            // At the limit, a toast is shown and nothing is posted or redrawn.
            if (selectPositions.size() >= Max_Select_Num) {
                ToastUtils.INSTANCE.show("已选择" + Max_Select_Num + "张图片，无法再次选择");
                return;
            } else {
                selectPositions.add(position);
                selectPositionMap.put(position,selectPositions.size());
                selectImg.setImageResource(R.drawable.note_select_img_select);
            }
        }
        mAdapter.notifyDataSetChanged();
        titleText.setText("选择图片（" + selectPositions.size() + "/" + Max_Select_Num + "）");
        // The picker's onDataUpdate applies the same toggle to its own lists using this grid
        // position.
        RxBus.get().post("onDataUpdate", position);
    }
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // There is one page fewer than paths, since path 0 is not an image. A null list gives
            // no pages.
            return pathList == null ? 0 : pathList.size()-1;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoomable PhotoView is made per page and returned as the page key, so
            // isViewFromObject can compare by identity.
            PhotoView imageView = new PhotoView(SelectOneImgActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
            Glide.with(SelectOneImgActivity.this).clear(imageView);
            // Loads path position+1 with disk caching turned off, sized to the screen width in
            // both dimensions.
            Glide.with( SelectOneImgActivity.this)
                    .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(ScreenUtils.getScreenWidth(SelectOneImgActivity.this)))
                    .load(pathList.get(position+1))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page position+1 is the grid position checked against the selection.
            if (selectPositions.contains(position+1)) {
                selectImg.setImageResource(R.drawable.note_select_img_select);
            } else {
                selectImg.setImageResource(R.drawable.note_select_img_unselect);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
