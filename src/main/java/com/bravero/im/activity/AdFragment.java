/*
 * Shows up to three full-screen splash pages in a fixed order (a birthday greeting, an anniversary
 * greeting, then a solar-term image read from a stored file path) and then leaves the splash. The
 * constructor filters the requested codes into types, always in that order, and onCreateView shows
 * the first page and starts its one-shot timer. Each page's image-ready callback sets up the next
 * page. Each timer or skip tap hides the current frame and starts the next page's timer, and the
 * last page, or any call to toMain, disposes every timer and moves on. A long press on a greeting
 * pauses it and opens a panel to save that greeting as a PNG or share it to WeChat, and TO_MAIN
 * lets onStop leave only if neither toMain nor a long press has run.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.LoginInfo;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.SaveUtils;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.ImageUtil;
import com.bravero.im.view.TextSpaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AdFragment extends Fragment implements View.OnClickListener {

    /**
     * The no-argument constructor leaves types null, so onCreateView treats it as empty and leaves
     * the splash at once.
     */
    public AdFragment() {
    }

    /**
     * Accepts the codes "1", "2" and "3" in any order and keeps only those whose content is
     * available, always ordered birthday, anniversary, solar terms; the "last element" checks in
     * the timers and skip handler rely on that order. Example: ["1","3"], with a nickname, a
     * blessing and an existing image file, gives types ["3","1"].
     */
    @SuppressLint("ValidFragment")
    public AdFragment(ArrayList<String> arrayList) {
        ArrayList<String> resList = new ArrayList<>();
        LoginInfo user = LoginHelper.INSTANCE.getLoginInfo(getContext());
        // The same stored path is checked for existence below and later loaded by setSolarSplash.
        solarPath = SPHelper.getString(getContext(), "ad_image_path");

        // the nickname is only read when a login is present
        if (user != null && !TextUtils.isEmpty(name = LoginHelper.INSTANCE.getNickname(getContext()))) {
            if (arrayList.contains("2")) {
                resList.add(BIRTHDAY);
            }

            // The anniversary page also needs non-empty blessing text, which setAnnSplash
            // displays.
            if (!TextUtils.isEmpty(ConstantHolder.ANNIVERSARY_BLESSING) && arrayList.contains("3")) {
                resList.add(ANNIVERSARY);
            }
        }
        File file = new File(solarPath);
        // A solar-term page is kept only when the image file at the stored path exists on disk.
        if (file.exists() && arrayList.contains("1")) {
            resList.add(SOLAR_TERMS);
        }
        // name was assigned inside the condition above; field initializers run before this body,
        // so that value is kept.
        types = resList;
    }


    /**
     * Page codes to show, in display order; set only by the list constructor.
     */
    public ArrayList<String> types;
    public TextView skip, ann_skip, bir_skip, tv_save_hint;
    public LinearLayout ll_save, ll_wechat;
    public FrameLayout fl_ad, fl_ann, fl_bir;
    public RelativeLayout rl_control, rl_control_content;
    public String solarPath;
    /**
     * Which greeting the save/share panel acts on, set to BIRTHDAY or ANNIVERSARY by the long
     * presses; any other value, including this empty default, makes savePic capture the
     * anniversary frame.
     */
    public String controlType = "";
    public String name = "";

    public static final String SOLAR_TERMS = "1";
    public static final String BIRTHDAY = "2";
    public static final String ANNIVERSARY = "3";

    /**
     * Delay in seconds: the birthday and solar pages each last PERIOD (3 s), the anniversary page
     * PERIOD + 2 (5 s).
     */
    public static final long PERIOD = 3;
    /**
     * Timer subscriptions are kept so toMain, the skip taps and the long presses can dispose them;
     * each stop method ignores a null one whose timer never started.
     */
    public Disposable solarDisposable;
    public Disposable annDisposable;
    public Disposable birDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View splash = inflater.inflate(R.layout.fragment_ad, null);
        // A missing or empty list ends the splash at once. The inflated view is
        // returned without any listeners wired.
        if (types == null || types.size() == 0) {
            toMain();
            return splash;
        }
        skip = (TextView) splash.findViewById(R.id.tv_skip);
        ann_skip = (TextView) splash.findViewById(R.id.tv_ann_skip);
        bir_skip = (TextView) splash.findViewById(R.id.tv_bir_skip);
        skip.setOnClickListener(this);
        ann_skip.setOnClickListener(this);
        bir_skip.setOnClickListener(this);
        fl_ad = (FrameLayout) splash.findViewById(R.id.fl_ad);
        fl_ann = (FrameLayout) splash.findViewById(R.id.fl_ann);
        rl_control = (RelativeLayout) splash.findViewById(R.id.rl_control);
        rl_control.setOnClickListener(this);
        rl_control_content = (RelativeLayout) splash.findViewById(R.id.rl_control_content);
        tv_save_hint = (TextView) splash.findViewById(R.id.tv_save_hint);
        ll_save = (LinearLayout) splash.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        ll_wechat = (LinearLayout) splash.findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        // Long-pressing a greeting pauses it: its timer is disposed and TO_MAIN cleared, so
        // neither the timer nor onStop leaves the splash, and controlType tells savePic which
        // frame to capture.
        fl_ann.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Animation slide_in_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
                rl_control_content.startAnimation(slide_in_bottom);
                rl_control.setVisibility(View.VISIBLE);
                stopAnnTime();
                TO_MAIN = false;
                controlType = ANNIVERSARY;
                return false;
            }
        });
        fl_bir = (FrameLayout) splash.findViewById(R.id.fl_bir);
        // Same as the anniversary long press above, for the birthday frame.
        fl_bir.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Animation slide_in_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
                rl_control_content.startAnimation(slide_in_bottom);
                rl_control.setVisibility(View.VISIBLE);
                stopBirTime();
                TO_MAIN = false;
                controlType = BIRTHDAY;
                return false;
            }
        });


        // Only the first page's timer starts here; each later timer is started by the previous
        // page's timer or skip tap, and each later page's content by the previous page's
        // image-ready callback.
        if (this.types.contains(BIRTHDAY)) {
            setBirSplash(splash);
            startBirTime();
        } else if (this.types.contains(ANNIVERSARY)) {
            setAnnSplash(splash);
            startAnnTime();
        } else {
            setSolarSplash(splash);
            startSolarTime();
        }
        return splash;
    }

    /**
     * Fills in the birthday text and loads the bundled image; the frame and its skip button become
     * visible only once Glide reports the image ready, so a failed load leaves the page hidden
     * while its timer still runs.
     */
    private void setBirSplash(final View splash) {
        tv_save_hint.setVisibility(View.VISIBLE);
        ImageView iv_birthday = (ImageView) splash.findViewById(R.id.iv_birthday);
        TextSpaceView bir_name = (TextSpaceView) splash.findViewById(R.id.tv_bir);
        bir_name.setText(name);
        bir_name.setSpacing(3);
        TextSpaceView tv_bir_dear = (TextSpaceView) splash.findViewById(R.id.tv_bir_dear);
        tv_bir_dear.setText(R.string.dear);
        tv_bir_dear.setSpacing(2);

        Glide.with(this)
                .load(R.drawable.splash_birthday)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        fl_bir.setVisibility(View.VISIBLE);
                        bir_skip.setVisibility(View.VISIBLE);
                        // The next page in the fixed order is set up now; its own frame turns
                        // visible when its image is ready, while this frame is still shown.
                        if (types.contains(ANNIVERSARY)) {
                            setAnnSplash(splash);
                        } else if (types.contains(SOLAR_TERMS)) {
                            setSolarSplash(splash);
                        }
                        // Returning false lets Glide still place the drawable into the ImageView.
                        return false;
                    }
                })
                .into(iv_birthday);
    }

    /**
     * Fills in the anniversary text and blessing, and loads the bundled image; as with the
     * birthday page, the frame shows only once the image is ready, and the solar page is then set
     * up.
     */
    private void setAnnSplash(final View splash) {
        tv_save_hint.setVisibility(View.VISIBLE);
        ImageView iv_anniversary = (ImageView) splash.findViewById(R.id.iv_anniversary);
        TextSpaceView ann_dear = (TextSpaceView) splash.findViewById(R.id.tv_ann_dear);
        ann_dear.setText(R.string.dear);
        ann_dear.setSpacing(2.5f);
        TextSpaceView tv_ann_name = (TextSpaceView) splash.findViewById(R.id.tv_ann_name);
        tv_ann_name.setText(name);
        tv_ann_name.setSpacing(3f);
        TextSpaceView tv_ann_content = (TextSpaceView) splash.findViewById(R.id.tv_ann_content);
        tv_ann_content.setText(ConstantHolder.ANNIVERSARY_BLESSING);
        tv_ann_content.setSpacing(2);

        Glide.with(this)
                .load(R.drawable.splash_anniversary)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        fl_ann.setVisibility(View.VISIBLE);
                        ann_skip.setVisibility(View.VISIBLE);
                        if (types.contains(SOLAR_TERMS)) {
                            setSolarSplash(splash);
                        }
                        return false;
                    }
                })
                .into(iv_anniversary);
    }

    private void setSolarSplash(View splash) {
        ImageView iv_ad = (ImageView) splash.findViewById(R.id.iv_ad);
        // Both Glide caches are bypassed, so the file is read from disk on every load and a new
        // image saved under the same path is shown.
        Glide.with(this)
                .load(solarPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭磁盘缓存
                .skipMemoryCache(true)//跳过内存缓存
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        fl_ad.setVisibility(View.VISIBLE);
                        skip.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(iv_ad);
    }

    private void startSolarTime() {
        // interval emits 0 after PERIOD seconds, then 1, 2, … every PERIOD seconds; only tick 0
        // acts, making this a one-shot 3-second delay, while the subscription keeps ticking until
        // disposed. The solar page is always last, so it always leaves.
        solarDisposable = Observable.interval(PERIOD, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 0) {
                            toMain();
                        }
                    }
                });
    }

    private void stopSolarTime() {
        if (solarDisposable != null) {
            solarDisposable.dispose();
        }
    }

    private void startAnnTime() {
        annDisposable = Observable.interval(PERIOD + 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("AdFragment", "startAnnTime: " + aLong);
                        if (aLong == 0) {
                            // Anniversary is last only when no solar page follows, as in ["2","3"]
                            // or ["3"]; otherwise its frame is hidden and the solar timer starts.
                            if (types.get(types.size() - 1).equals(ANNIVERSARY)) {
                                toMain();
                            } else {
                                fl_ann.setVisibility(View.GONE);
                                if (types.contains(SOLAR_TERMS)) {
                                    startSolarTime();
                                }
                            }
                        }
                    }
                });
    }

    private void stopAnnTime() {
        if (annDisposable != null) {
            annDisposable.dispose();
        }
    }

    private void startBirTime() {
        // Birthday is always first when present, so size() == 1 means it is the only page;
        // otherwise the next timer is chosen by the fixed order.
        birDisposable = Observable.interval(PERIOD, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong == 0) {
                            if (types.size() == 1) {
                                toMain();
                            } else {
                                fl_bir.setVisibility(View.GONE);
                                if (types.contains(ANNIVERSARY)) {
                                    startAnnTime();
                                } else if (types.contains(SOLAR_TERMS)) {
                                    startSolarTime();
                                }
                            }
                        }
                    }
                });
    }

    private void stopBirTime() {
        if (birDisposable != null) {
            birDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        // Leaves if the fragment stops while a page is still timed. TO_MAIN is false after toMain,
        // which prevents a second navigation, and after a long press, which keeps the user on the
        // paused greeting.
        super.onStop();
        if (TO_MAIN) {
            toMain();
        }
    }

    @Override
    public void onClick(View view) {
        // Birthday is first, so it is last only when it is the only page. Otherwise its timer is
        // disposed before the next one starts, so its own tick 0 cannot also fire and start a
        // second timer.
        if (view.getId() == R.id.tv_bir_skip) {
            if (types.get(types.size() - 1).equals(BIRTHDAY)) {
                toMain();
            } else {
                fl_bir.setVisibility(View.GONE);
                stopBirTime();
                if (types.contains(ANNIVERSARY)) {
                    startAnnTime();
                } else if (types.contains(SOLAR_TERMS)) {
                    startSolarTime();
                }
            }
        }
        // Same as the birthday skip, for the anniversary page, which can only be followed by the
        // solar page.
        if (view.getId() == R.id.tv_ann_skip) {
            if (types.get(types.size() - 1).equals(ANNIVERSARY)) {
                toMain();
            } else {
                fl_ann.setVisibility(View.GONE);
                stopAnnTime();
                if (types.contains(SOLAR_TERMS)) {
                    startSolarTime();
                }
            }
        }
        if (view.getId() == R.id.tv_skip) {
            toMain();
        }
        // Tapping outside the panel content closes it; the timer stopped by the long press is not
        // restarted, so the page stays until a skip tap.
        if (view.getId() == R.id.rl_control) {
            Animation slide_out_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
            rl_control_content.startAnimation(slide_out_bottom);
            rl_control.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.ll_save) {
            // savePic returns the written file path, or an empty string when writing failed.
            String s = savePic();
            if (s.isEmpty()) {
                AppUtils.showToast(getActivity(), "保存失败");
            } else {
                AppUtils.showToast(getActivity(), "保存成功");
            }
        }
        if (view.getId() == R.id.ll_wechat) {
            // Sharing needs the image on disk first; the saved file is then decoded back into a
            // bitmap for the share call.
            String s = savePic();
            if (s.isEmpty()) {
                AppUtils.showToast(getActivity(), "保存失败,无法分享");
            } else {
                // The WeChat API object is created lazily on the first share.
                if (WechatHelper.INSTANCE.api == null) {
                    WechatHelper.INSTANCE.init(getActivity());
                }
                if (!WechatHelper.INSTANCE.api.isWXAppInstalled()) {
                    AppUtils.showToast(getActivity(), getActivity().getString(R.string.wechat_not_install));
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(s);
                ImageUtil.wxSharePic("img", true, bitmap, s);
            }
        }
    }

    /**
     * True until toMain runs or a greeting is long-pressed; read only by onStop.
     */
    public boolean TO_MAIN = true;

    /**
     * Clears TO_MAIN first, so an onStop during navigation does not repeat it, and disposes all
     * three timers so none fires after leaving; it then routes by login state.
     */
    private void toMain() {
        TO_MAIN = false;
        stopBirTime();
        stopAnnTime();
        stopSolarTime();
        if (LoginHelper.INSTANCE.isLogined(getContext())) {
            VerifyHelper.INSTANCE.doVerify(getActivity(), false);
        } else {
            LoginHelper.INSTANCE.switchLoginBundle(getActivity());
        }
    }

    /**
     * Closes the panel, snapshots the chosen greeting frame without its skip button or save hint,
     * writes it as a PNG into the album directory and returns the path, or "" on a file error.
     */
    private String savePic() {
        String photoDir = AppUtils.getAlbumPath();
        Animation slide_out_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        rl_control_content.startAnimation(slide_out_bottom);
        rl_control.setVisibility(View.GONE);
        tv_save_hint.setVisibility(View.GONE);
        Bitmap bitmap;
        // Only BIRTHDAY captures the birthday frame; every other controlType value captures the
        // anniversary frame.
        if (controlType.equals(BIRTHDAY)) {
            // The skip button is hidden before the drawing cache is built, so it is left out of
            // the snapshot, and shown again afterwards.
            bir_skip.setVisibility(View.GONE);
            fl_bir.setDrawingCacheEnabled(true);
            fl_bir.buildDrawingCache();
            // A full-size copy of the frame's cache is taken before the cache is destroyed on the
            // next line.
            bitmap = Bitmap.createBitmap(fl_bir.getDrawingCache(), 0, 0, fl_bir.getWidth(), fl_bir.getHeight());
            fl_bir.destroyDrawingCache();
            bir_skip.setVisibility(View.VISIBLE);
        } else {
            ann_skip.setVisibility(View.GONE);
            fl_ann.setDrawingCacheEnabled(true);
            fl_ann.buildDrawingCache();
            bitmap = Bitmap.createBitmap(fl_ann.getDrawingCache(), 0, 0, fl_ann.getWidth(), fl_ann.getHeight());
            fl_ann.destroyDrawingCache();
            ann_skip.setVisibility(View.VISIBLE);
        }
        tv_save_hint.setVisibility(View.VISIBLE);

        try {
            // The name is the current time in milliseconds, e.g. <album>/1234567890123.png, so
            // successive saves do not overwrite each other unless two land in the same
            // millisecond.
            String filePath = photoDir + "/" + System.currentTimeMillis() + ".png";
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // The stream is closed even when compress or flush throws; the IOException then
                // reaches the catch below and the method returns "".
                out.close();
            }
            //insert相册媒体库
            File file = new File(filePath);
            SaveUtils.updatePhotoMedia(file, getActivity());
            // The share handler decodes the image from this returned path.
            return filePath;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
