/*
 * Lets the user pick up to a set number of images from the media store and returns them to the
 * caller. onCreate reads the limit and the repeat-check flag from the launching intent and scans
 * the gallery once. It then wires a four-column grid and a folder spinner that swaps the grid's
 * list. currentImages and selectUris are shared by the adapter, the click handler and the confirm
 * button. Taps toggle URIs in selectUris; confirming stores each chosen image's path hash in a
 * local database before the URIs go back in the result intent. When repeat checking is on, images
 * whose hash is already stored are refused.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.alibaba.motu.tbrest.utils.MD5Utils;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.BaseActivity;
import com.tmall.mmaster2.databinding.ActivityPhotoSelectBinding;
import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.db.record.PicRecordDao;
import com.tmall.mmaster2.mbase.db.record.PicRecordDatabase;
import com.tmall.mmaster2.mbase.db.record.PicRecordEntity;
import com.tmall.mmaster2.mbase.toast.ToastUtils;
import com.tmall.mmaster2.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity {
    private GalleryInfo galleryInfo;
    private ActivityPhotoSelectBinding binding;
    private ImagesAdapter imagesAdapter;
    /**
     * Upper bound on selections, read from the "maxSelect" extra with a default of 1.
     */
    int maxSelect;
    private boolean isCheckRepeat;

    /**
     * Selected URIs in tap order; the list survives folder switches, so picks from several folders
     * are confirmed together, and the result array keeps this order.
     */
    private ArrayList<Uri> selectUris = new ArrayList<>();
    /**
     * The list currently shown; click positions index into it, so it must be the same list the
     * adapter holds.
     */
    private ArrayList<Uri> currentImages = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhotoSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initListener();
    }

    private void initData(){
        maxSelect = getIntent().getIntExtra("maxSelect",1);

        isCheckRepeat = getIntent().getBooleanExtra("isCheckRepeat",false);

        // The media query runs synchronously here in onCreate, before any view is filled.
        galleryInfo = PhotoChooseUtils.getGalleryInfo(this);
        // Aliases galleryInfo.photos rather than copying it, so the initial grid and the "all
        // photos" spinner entry share one list.
        currentImages = galleryInfo.photos;
        updateChooseButtonText();
        // The adapter has to exist before the spinner is wired, because updateData finishes the
        // activity when imagesAdapter is null.
        initRecyclerView();

        initFolderSpinner();
    }

    private void initListener(){
        binding.ivBack.setOnClickListener(v->{
            finish();
            AESAutoLogHelper.trackViewOnClick(v);
        });
        binding.btnConfirm.setOnClickListener(v->{
            // An empty selection only shows a toast; the activity stays open.
            if(selectUris.size()>0){
                //向数据库插入数据
                try{
                    PicRecordDao picRecordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();
                    for (int i = 0; i<selectUris.size();i++){
                        // Each URI is resolved to a file path, and the MD5 hex of the path bytes
                        // becomes the record key that checkPhotoRepeat later looks up.
                        String path = BaseUtils.Uri2Path(AppInfo.getApplication(),selectUris.get(i));
                        if (!TextUtils.isEmpty(path)){
                            String md5Path = MD5Utils.getMd5Hex(path.getBytes());
                            PicRecordEntity picRecord = picRecordDao.getPic(md5Path);
                            // An existing record is left untouched, so confirming the same image
                            // again does not reset its time or state.
                            if (picRecord == null){
                                PicRecordEntity picRecordEntity = new PicRecordEntity();
                                picRecordEntity.time = System.currentTimeMillis();
                                picRecordEntity.md5Name = md5Path;
                                picRecordEntity.originUri = selectUris.get(i).toString();
                                picRecordEntity.state = 0;
                                picRecordDao.insert(picRecordEntity);
                            }
                        }
                    }
                }catch (Exception e){
                    // Printing and moving on means a database failure does not stop the selection
                    // from being returned.
                    e.printStackTrace();
                }

                //返回选择的图片
                Uri[] out = new Uri[selectUris.size()];
                // The launching intent is reused as the result, so its original extras travel back
                // along with "images".
                Intent intent = getIntent();
                intent.putExtra("images", selectUris.toArray(out));
                setResult(RESULT_OK, intent);
                finish();
            } else{
                Toast.makeText(this,"请选择一张图片", Toast.LENGTH_SHORT).show();
            }
            AESAutoLogHelper.trackViewOnClick(v);
        });
    }

    private void initRecyclerView(){
        binding.rvMain.setLayoutManager(new GridLayoutManager(this,4,
                RecyclerView.VERTICAL,false));
        imagesAdapter = new ImagesAdapter(this,currentImages,binding.emptyView, onItemClickClass);
        binding.rvMain.setAdapter(imagesAdapter);

    }

    private void initFolderSpinner(){
        List<String>folderList = new ArrayList<>();
        // Index 0 is the "all photos" entry, so spinner position i maps to
        // galleryInfo.folders.get(i - 1).
        folderList.add(getResources().getString(R.string.all_photos));

        for (int i = 0;i<galleryInfo.folders.size();i++){
            // Only the last path segment is shown: "/sdcard/DCIM/Camera" is listed as "Camera".
            String[] folderName = galleryInfo.folders.get(i).split("/");
            folderList.add(folderName[folderName.length-1]);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,folderList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinner.setAdapter(arrayAdapter);

        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    updateData(galleryInfo.photos);
                }else if(i <= galleryInfo.folders.size()){
                    ArrayList<Uri> folderList = PhotoChooseUtils.listImages(PhotoSelectActivity.this, galleryInfo.folders.get(i - 1));
                    updateData(folderList);
                }
                AESAutoLogHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void updateData(ArrayList<Uri> uris ){
        // imagesAdapter is null before initRecyclerView and after finish; in either case the grid
        // is not touched and the activity finishes.
        if(imagesAdapter == null || uris == null) {
            finish();
        } else{
            currentImages = uris;
            imagesAdapter.updateData(uris);
        }
    }

    public void finish() {
        // Clearing the adapter sends any later updateData call into its finish branch instead of
        // the grid.
        imagesAdapter = null;
        super.finish();
    }

    private void updateChooseButtonText(){
        // Shows the count against the limit: with 2 of 9 chosen the button reads "确定(2/9)".
        String notice = "确定("+selectUris.size()+"/"+maxSelect+")";
        binding.btnConfirm.setText(notice);
    }


    ImagesAdapter.OnItemClickClass onItemClickClass = new ImagesAdapter.OnItemClickClass() {

        @Override
        public void OnItemClick(View v, int position,CheckBox checkBox) {
            // position is captured at bind time and indexes currentImages, which updateData keeps
            // equal to the adapter's list.
            Uri uri = currentImages.get(position);
            if(checkBox.isChecked()){
                checkBox.setChecked(false);
                selectUris.remove(uri);
                updateChooseButtonText();
            } else {
                //检测图片是否已经被使用，如果使用则toast，并且return
                if(isCheckRepeat&&checkPhotoRepeat(uri)){
                    return;
                }

                // With maxSelect 3 and three already chosen, 3 + 1 > 3, so the tap is refused with
                // a toast and the box stays unchecked.
                if( selectUris.size() + 1 > maxSelect) {
                    Toast.makeText(PhotoSelectActivity.this ,"最多能够传" + maxSelect+ "张图片",Toast.LENGTH_LONG).show();
                    checkBox.setChecked(false);
                } else {
                    selectUris.add(uri);
                    updateChooseButtonText();
                    checkBox.setChecked(true);
                }
            }
        }
    };

    /**
     * Grid adapter over a list of URIs; it reads check state from the host's selectUris, so its
     * context must be a PhotoSelectActivity.
     */
    public static class ImagesAdapter extends RecyclerView.Adapter<PhotoItemHolder> {
        private Context context;
        private List<Uri> imgList;
        private View emptyView;
        private OnItemClickClass onItemClickClass;
        final PhenixOptions imageOptions;

        public ImagesAdapter(Context context,List<Uri> imgList,View emptyView, OnItemClickClass onItemClickClass) {
            this.context = context;
            this.imgList = imgList;
            this.emptyView = emptyView;
            this.onItemClickClass = onItemClickClass;
            imageOptions = new PhenixOptions().asThumbnail(1, false);
        }

        public void updateData(List<Uri> imgList) {
            this.imgList = imgList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Besides returning the count, this toggles the empty view, which shows whenever the
            // current list is empty.
            int size = imgList.size();
            // 判断有没有图片资源，以便显示是否添显示提示
            if(size > 0) emptyView.setVisibility(View.GONE);
            else emptyView.setVisibility(View.VISIBLE);
            return size;
        }

        @Override
        public PhotoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_imgsitem, null);
            return new PhotoItemHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoItemHolder photoItemHolder, int i) {
            Uri uri = imgList.get(i);
            photoItemHolder.imageView.setImageUrl(uri.toString(), imageOptions);
            // Holders are recycled, so the box is set both ways from selectUris on every bind
            // rather than keeping a stale state.
            if(((PhotoSelectActivity)context).selectUris.contains(uri)){
                photoItemHolder.checkBox.setChecked(true);
            } else{
                photoItemHolder.checkBox.setChecked(false);
            }

            // A new listener is made on each bind, capturing this position and this holder's
            // checkbox.
            photoItemHolder.itemView.setOnClickListener(new OnPhotoClick(i, photoItemHolder.checkBox));
        }

        class OnPhotoClick implements View.OnClickListener {
            int position;
            CheckBox checkBox;
            public OnPhotoClick(int position,CheckBox checkBox) {
                this.position = position;
                this.checkBox = checkBox;
            }

            @Override
            public void onClick(View v) {
                if(onItemClickClass != null) onItemClickClass.OnItemClick(v, position,checkBox);
                AESAutoLogHelper.trackViewOnClick(v);
            }
        }

        public interface OnItemClickClass { void OnItemClick(View v, int position,CheckBox checkBox); }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the overriding finish, which also clears the
        // adapter.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns true only when a record for the MD5 of the URI's path already exists; paths that
     * can't be resolved and exceptions both count as unused.
     */
    private boolean checkPhotoRepeat(Uri uri){
        boolean used = false;
        try{
            PicRecordDao picRecordDao = PicRecordDatabase.getInstance(AppInfo.getApplication()).getPicRecordDao();
            String path = BaseUtils.Uri2Path(AppInfo.getApplication(),uri);
            if (!TextUtils.isEmpty(path)){
                String md5Path = MD5Utils.getMd5Hex(path.getBytes());
                PicRecordEntity picRecord = picRecordDao.getPic(md5Path);
                if(picRecord != null){
                    used = true;
                }
            }
            if(!used){
                return used;
            }
        }catch (Exception e){
            e.printStackTrace();
            return used;
        }
        // Reached only when used is true, since every path that leaves it false returns earlier;
        // the centered toast shows the already-used message.
        ToastUtils.setView(R.layout.toast_layout);
        ToastUtils.setGravity(Gravity.CENTER);
        ToastUtils.show(R.string.photo_repeat_used);
        return used;
    }

}
