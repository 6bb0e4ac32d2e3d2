/*
 * Shows device images newest first in a four-column grid, optionally with a camera cell first, and
 * returns the tapped paths on confirm. In only-take-photo mode it launches the camera at once and
 * never shows the grid. A photo taken in either mode ends the activity with that single path and
 * IS_CAMERA_IMAGE true. The camera file path is kept in instance state so a result arriving after
 * recreation still finds the file.
 */
package com.bravero.im.view.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravero.im.R;
import com.bravero.im.util.IntentUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择页：相册图片网格（可带拍照格），勾选后“确定”返回路径列表；也可以直接拍照。
 */
public class ImageSelectorActivity extends Activity {

    private static final int TAKE_PHOTO = 0x10;
    private static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Media store paths in display order; the adapter offsets into this list by one when the
     * camera cell is shown.
     */
    private final ArrayList<String> mImages = new ArrayList<>();
    /**
     * Paths in the order they were tapped; a path's index plus one is the number drawn on its
     * cell.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private boolean mUseCamera;
    private File mPhotoFile;
    private TextView mTvConfirm;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the mode check so both modes can match a camera result after the
        // activity was recreated.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            mPhotoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
        }
        mMaxCount = getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 9);
        mUseCamera = getIntent().getBooleanExtra(ImageSelector.EXTRA_USE_CAMERA, true);
        if (getIntent().getBooleanExtra(ImageSelector.EXTRA_ONLY_TAKE_PHOTO, false)) {
            // Only on first creation: after recreation the earlier camera request is still
            // pending, so launching here again would open a second camera.
            if (savedInstanceState == null) {
                takePhoto();
            }
            // This mode sets no content view and leaves mAdapter null, which onActivityResult uses
            // to tell the two modes apart.
            return;
        }
        setContentView(R.layout.activity_image_select);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Confirm with nothing picked does nothing rather than returning an empty list.
            if (!mSelected.isEmpty()) {
                finishWith(mSelected, false);
            }
        });
        mTvConfirm = findViewById(R.id.tv_confirm);
        findViewById(R.id.btn_folder).setVisibility(View.GONE);
        findViewById(R.id.btn_preview).setVisibility(View.GONE);
        // Loaded before the adapter is created so its first item count already includes every
        // image.
        loadImages();
        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ImageAdapter();
        rvImage.setAdapter(mAdapter);
        updateConfirm();
    }

    private void loadImages() {
        // Reads only the file-path column, newest first; rows whose file no longer exists on disk
        // are skipped.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    mImages.add(path);
                }
            }
        } catch (RuntimeException e) {
            // 没有相册读取权限时列表为空
        }
    }

    private void updateConfirm() {
        // Example: three picked with a limit of 9 shows "确定(3/9)"; with no limit it shows "确定(3)".
        mTvConfirm.setText(mSelected.isEmpty() ? "确定"
                : "确定(" + mSelected.size() + (mMaxCount > 0 ? "/" + mMaxCount : "") + ")");
    }

    /**
     * A tap on a selected path removes it; with a limit of 1 a new tap replaces the old pick;
     * otherwise the path is added only while under the limit, so at 9 of 9 a tenth tap is ignored.
     * The whole grid is redrawn because removing one path renumbers every later badge.
     */
    private void toggle(String path) {
        if (mSelected.remove(path)) {
            mAdapter.notifyDataSetChanged();
        } else if (mMaxCount == 1) {
            mSelected.clear();
            mSelected.add(path);
            mAdapter.notifyDataSetChanged();
        } else if (mMaxCount <= 0 || mSelected.size() < mMaxCount) {
            mSelected.add(path);
            mAdapter.notifyDataSetChanged();
        }
        updateConfirm();
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A millisecond timestamp names each new photo, placed in the app's own external pictures
        // directory.
        mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(IntentUtils.takePhotoIntent(this, mPhotoFile), TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(KEY_PHOTO_PATH, mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PHOTO) {
            return;
        }
        // The file must exist as well as RESULT_OK, so a result with no written photo counts as a
        // cancel.
        if (resultCode == RESULT_OK && mPhotoFile != null && mPhotoFile.isFile()) {
            ArrayList<String> photo = new ArrayList<>();
            photo.add(mPhotoFile.getAbsolutePath());
            finishWith(photo, true);
        } else if (mAdapter == null) {
            finish();
        }
    }

    private void finishWith(ArrayList<String> paths, boolean isCamera) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths)
                .putExtra(ImageSelector.IS_CAMERA_IMAGE, isCamera));
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the camera cell, which exists only at position 0 when mUseCamera is set;
            // type 1 is an image.
            return mUseCamera && position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 0 ? R.layout.adapter_camera : R.layout.adapter_images_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                holder.itemView.setOnClickListener(v -> takePhoto());
                return;
            }
            // Shifts past the camera cell; e.g. position 3 with the camera shown reads mImages
            // index 2.
            String path = mImages.get(mUseCamera ? position - 1 : position);
            boolean selected = mSelected.contains(path);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into((ImageView) holder.itemView.findViewById(R.id.iv_image));
            holder.itemView.findViewById(R.id.iv_masking).setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.itemView.findViewById(R.id.iv_gif).setVisibility(path.toLowerCase().endsWith(".gif") ? View.VISIBLE : View.GONE);
            TextView tvSelect = holder.itemView.findViewById(R.id.tv_select);
            // The badge shows selection order, e.g. the second path picked shows "2"; unselected
            // cells show nothing.
            tvSelect.setText(selected ? String.valueOf(mSelected.indexOf(path) + 1) : "");
            holder.itemView.setOnClickListener(v -> toggle(path));
        }

        @Override
        public int getItemCount() {
            // With the camera cell, an empty library still yields one cell, so a photo can be
            // taken even when no images load.
            return mImages.size() + (mUseCamera ? 1 : 0);
        }
    }
}
