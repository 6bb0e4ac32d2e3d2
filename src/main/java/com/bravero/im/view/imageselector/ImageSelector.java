/*
 * Collects picker options in a Builder and packs them as Intent extras for ImageSelectorActivity,
 * which is started for a result. The activity reads the same extra keys back, with matching
 * defaults, and answers with SELECT_RESULT and IS_CAMERA_IMAGE.
 */
package com.bravero.im.view.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片选择：ImageSelector.builder().useCamera(..).setMaxSelectCount(..).start(activity, requestCode)。
 * 结果在 onActivityResult 里：SELECT_RESULT 为图片路径列表，IS_CAMERA_IMAGE 表示是否为刚拍的照片。
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";
    /**
     * Package-private keys shared with ImageSelectorActivity, which reads them in its onCreate.
     */
    static final String EXTRA_MAX_COUNT = "max_select_count";
    static final String EXTRA_USE_CAMERA = "is_camera";
    static final String EXTRA_ONLY_TAKE_PHOTO = "only_take_photo";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * These defaults, camera cell on and nine images, are the same values the activity falls
         * back to when an extra is missing.
         */
        private boolean useCamera = true;
        private boolean onlyTakePhoto;
        private int maxSelectCount = 9;

        /** 列表第一格为拍照 */
        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** 直接拍照，不显示图片列表 */
        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        /** 最多选几张（不大于 0 为不限） */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * Each call builds a fresh Intent from the builder's current fields, so one builder can
         * start the picker more than once.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, maxSelectCount);
            intent.putExtra(EXTRA_USE_CAMERA, useCamera);
            intent.putExtra(EXTRA_ONLY_TAKE_PHOTO, onlyTakePhoto);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
