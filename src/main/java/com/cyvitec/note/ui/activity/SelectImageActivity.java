/*
 * Shows device JPEG and PNG images in a five-column grid with a camera tile first, lets the user
 * pick up to a limit, and posts the chosen file paths on the RxBus tag "onSelectImage" before
 * closing. Once permissions are granted, loadImgData fills the adapter from MediaStore on an IO
 * thread. Grid taps arrive in selectImgLayout: position 0 starts the camera, and any other
 * position opens SelectOneImgActivity with the current selection. That screen reports each toggle
 * back through "onDataUpdate" and "onDataChage". selectPositions keeps grid positions in the order
 * they were picked, and selectPositionMap holds each one's 1-based rank.
 */
package com.cyvitec.note.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.cyvitec.lib_common.BaseActivity;
import com.cyvitec.lib_common.enumm.TitleTypeEnum;
import com.cyvitec.lib_common.utils.PathUtil;
import com.cyvitec.lib_common.utils.ScreenUtils;
import com.cyvitec.lib_common.utils.ToastUtils;
import com.cyvitec.lib_common.view.recycler.BaseRecyclerAdapter;
import com.cyvitec.lib_common.view.recycler.DividerGridItemDecoration;
import com.cyvitec.note.R;
import com.cyvitec.note.ui.holder.SelectImgHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectImageActivity extends BaseActivity {
    @BindView(R.id.activity_select_image_titleText)
    TextView titleText;
    @BindView(R.id.activity_select_image_confrimText)
    TextView confrimText;
    @BindView(R.id.activity_select_image_recyclerview)
    RecyclerView recyclerview;

    /**
     * Backing list for the grid. Index 0 holds an empty string and corresponds to the camera tile,
     * and every later entry is a file path. All positions in selectPositions and selectPositionMap
     * index into this list.
     */
    BaseRecyclerAdapter<String> adapter;

    /**
     * Selection limit taken from the "maxNum" extra, 9 when absent. selectImg refuses additions
     * once selectPositions reaches it.
     */
    private int Max_Select_Num;

    /**
     * Camera output directory. It ends in a slash because file names are appended to it by plain
     * string concatenation.
     */
    private String pathImage;
    /**
     * Kept so onDestroy can dispose the MediaStore query subscription, which stops the result from
     * reaching the adapter after the activity is gone.
     */
    private Disposable dataDisposable;
    //存储选中图片角标
    public ArrayList<Integer> selectPositions= new ArrayList<>();
    //选中图片序号
    public HashMap<Integer,Integer> selectPositionMap=new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Max_Select_Num = getIntent().getIntExtra("maxNum", 9);
        // The title shows picked/limit, starting at 0. selectImg and onDataChage rewrite it in the
        // same format.
        titleText.setText("选择图片（" + "0" + "/" + Max_Select_Num + "）");
        pathImage = PathUtil.BASE_FILE + "/camera/";

        recyclerview.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerview.addItemDecoration(new DividerGridItemDecoration(ScreenUtils.dip2px(this, 13)));
        adapter=new BaseRecyclerAdapter<>(R.layout.adapter_note_select_img, SelectImgHolder.class);
        recyclerview.setAdapter(adapter);
        // A zero change duration makes tiles redraw at once when a selection refresh rebinds them,
        // instead of running the default change animation.
        recyclerview.getItemAnimator().setChangeDuration(0);
        // The grid is filled only when camera and storage permissions are both granted. A partial
        // grant leaves it empty and shows a toast.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if(all){
                            loadImgData();
                        }else{
                            ToastUtils.INSTANCE.show("请允许权限");
                        }
                    }
                });

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_select_image;
    }

    @Override
    public TitleTypeEnum titleType() {
        return TitleTypeEnum.NoTitle;
    }


    @OnClick({R.id.activity_select_image_titleText, R.id.activity_select_image_confrimText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The title acts as a back button and closes without posting anything.
            case R.id.activity_select_image_titleText:
                finish();
                break;
            case R.id.activity_select_image_confrimText:
                // Paths are collected in selectPositions order, so the receiver gets them in the
                // order they were picked. With nothing picked, the activity closes without
                // posting.
                if (selectPositions != null && selectPositions.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (Integer position : selectPositions) {
                        list.add(adapter.getDataList().get(position) );
                    }
                    RxBus.get().post("onSelectImage", list);
                }
                finish();
                break;
        }
    }

    private void loadImgData(){
        dataDisposable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                List<String> list=new ArrayList<>();
                // Index 0 is added first so that grid position 0 is the camera tile and image
                // paths start at position 1.
                list.add("");
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The query matches three MIME types and is ordered by DATE_MODIFIED, which SQL
                // sorts ascending by default. The oldest images therefore come right after the
                // camera tile.
                ContentResolver mContentResolver = getContentResolver();

                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png","image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED);

                if (mCursor != null){
                    while (mCursor.moveToNext()) {
                        //获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File( path ) ;
                        // Rows whose file is gone or has zero length are skipped, so every listed
                        // path pointed to a non-empty file when the query ran.
                        if ( !file.exists() || file.length() <= 0 ) {
                            continue;
                        }
                        list.add(path);

                    }
                    mCursor.close();
                }
                // Emits a single list. The query runs on an IO thread, and the result is applied
                // on the main thread in the consumer below.
                e.onNext(list);
            }
        }).subscribeOn( Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                // Clearing before adding replaces any earlier contents instead of appending a
                // second copy.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void selectImgLayout(int position) {
        // Position 0 always launches the camera. Any other position opens the full-screen preview
        // at that image.
        if(position==0){
            File file=new File( pathImage);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is always the same, so each capture overwrites the previous one.
            // onActivityResult falls back to this exact path.
            File f = new File(pathImage + "camera.png");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uriForFile;
            // From Android N on, passing a file URI to another app throws. The camera therefore
            // gets a FileProvider content URI with read access granted, while older versions take
            // the plain file URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uriForFile = Uri.fromFile(f);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            }
            //将拍摄的照片保存到指定路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            // Request code 100 is the only one onActivityResult handles.
            startActivityForResult(intent, 100);
        }else{
            // The preview receives the full path list, including the empty entry at index 0, plus
            // the current selection, ranks and limit. selectIndex is the tapped grid position.
            Intent intent = new Intent(SelectImageActivity.this, SelectOneImgActivity.class);
            intent.putExtra("pathlist", (ArrayList<String>)adapter.getDataList());
            intent.putExtra("selectPositionList",  selectPositions);
            intent.putExtra("selectPositionMap",  selectPositionMap);
            intent.putExtra("maxNum", Max_Select_Num);
            intent.putExtra("selectIndex", position );
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Only the camera request is handled here. A cancelled capture just falls through to
            // super.
            case 100: {
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Without result data, the photo is taken to be in the EXTRA_OUTPUT file, so that
                // path is posted directly.
                if (data == null) {
                    String path =  pathImage + "camera.png";
                    List<String> list=new ArrayList<>();
                    list.add(path);

                    RxBus.get().post("onSelectImage", list);
                    finish();
                } else {
                    Bundle extras = data.getExtras();
                    // If the result carries no extras, nothing is posted and the picker stays
                    // open.
                    if (extras != null) {
                        // A returned "data" bitmap is written out by saveBitmap. When there is
                        // none, the EXTRA_OUTPUT path is posted instead.
                        Bitmap b = (Bitmap) extras.getParcelable("data");
                        //保存bitmap到文件
                        String path = b != null ? saveBitmap(b, pathImage) : pathImage + "camera.png";
                        List<String> list=new ArrayList<>();
                        list.add(path);
                        RxBus.get().post("onSelectImage", list);
                        finish();
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Writes the bitmap as PNG to avator.png inside the given directory and returns its absolute
     * path, or null if the file cannot be opened or written. Each call overwrites the same file.
     */
    private String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File saveFile = new File(file.getAbsolutePath() + "/avator.png");
        FileOutputStream out;
        try {
            out = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
            return saveFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Toggles a grid position in the selection. Example: picking positions 4, 7 and 2 gives ranks
     * 4→1, 7→2 and 2→3. Removing 4 (rank 1) then shifts 7 to rank 1 and 2 to rank 2, so ranks stay
     * 1..n with no gaps.
     */
    public void selectImg( final int position) {
        if (selectPositions.contains(position)) {
            selectPositions.remove(Integer.valueOf(position));
            // The rank is read before removal so that every higher rank can be shifted down by
            // one.
            int rank=selectPositionMap.get(position);
            selectPositionMap.remove(position);
            //更新序号
            for (Integer key:selectPositionMap.keySet()){
                if(selectPositionMap.get(key)>rank){
                    int newRank=selectPositionMap.get(key)-1;
                    selectPositionMap.put(key,newRank);
                    // findViewHolderForLayoutPosition returns null for tiles that are not
                    // currently laid out, so setSelect is called only on visible holders whose
                    // rank changed.
                    RecyclerView.ViewHolder viewHolder=recyclerview.findViewHolderForLayoutPosition(key);
                    if(viewHolder!=null&&viewHolder instanceof SelectImgHolder){
                        ((SelectImgHolder) viewHolder).setSelect();
                    }
                }
            }
        } else {
            // At the limit, the addition is refused with a toast and the title is left unchanged.
            if (selectPositions.size() >= Max_Select_Num) {
                ToastUtils.INSTANCE.show("已选择" + Max_Select_Num + "张图片，无法再次选择");
                return;
            } else {
                selectPositions.add(position);
                // The new entry's rank equals the selection size after adding, so it always ranks
                // last.
                selectPositionMap.put(position,selectPositions.size());
            }
        }
        titleText.setText("选择图片（" + selectPositions.size() + "/" + Max_Select_Num + "）");
    }
    @Subscribe(tags = {@Tag("onDataUpdate")})
    public void onDataUpdate(Integer position) {
        selectImg(position);
    }
    /** 图片状态更新 */
    @Subscribe(tags = {@Tag("onDataChage")})
    public void onDataChage(Boolean isfinish) {
        // true means the preview confirmed, so this picker closes as well. false refreshes the
        // grid and the title from the current selection.
        if(isfinish){
            finish();
        }else{
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            titleText.setText("选择图片（" + selectPositions.size() + "/" + Max_Select_Num + "）");
        }
    }
    @Override
    protected void onDestroy() {
        // Disposing first stops a query still in flight from delivering to the adapter after the
        // views are released.
        if(dataDisposable!=null){
            dataDisposable.dispose();
        }
        super.onDestroy();
    }
}
