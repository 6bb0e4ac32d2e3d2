/*
 * Base class for dialogs that fill their window with one inflated layout. Each constructor removes
 * the title bar, makes the window background transparent and inflates the layout. It then routes
 * clicks on every view in that layout to this dialog and calls the subclass's initContent. Clicks
 * reach onClick, which passes the view and its id to the subclass's onViewClick. The width and
 * height ratios in effect when the window attaches decide the content size. showWithAnimation sets
 * gravity and a window animation before showing.
 */
package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.lansatec.libproject.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public OnDialogClickListener listener;
    public View contentView;
    /**
     * metrics and screenHeight are captured once in inflateContent, so later display changes are
     * not reflected in the size.
     */
    public DisplayMetrics metrics;
    public float screenHeight;

    /**
     * The default 0 means wrap content. The width default of 1 means the full display width in
     * pixels.
     */
    public float heightRatio;
    public float widthRatio = 1.0f;

    public BaseDialog(Context context, int layoutResId) {
        super(context);
        // The window feature must be requested before setContentView runs inside inflateContent,
        // because Android rejects feature requests after content is added.
        initWindow();
        inflateContent(layoutResId);

    }

    public BaseDialog(Context context, int layoutResId, int style) {
        super(context, style);
        initWindow();
        inflateContent(layoutResId);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        int width;
        int height;
        // Example: widthPixels 1080 with ratio 0.8 gives 864 px after truncation. A ratio of 1
        // gives the exact pixel width rather than MATCH_PARENT, while a height ratio of 1 does
        // give MATCH_PARENT.
        if (widthRatio == 0) {
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            width = (int) (metrics.widthPixels * widthRatio);
        }
        if (heightRatio == 0) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (heightRatio == 1) {
            height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            height = (int) (screenHeight * heightRatio);
        }
        // Runs only on attach, so ratio changes after the dialog is attached take effect only on a
        // later attach.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

    }

    public BaseDialog setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    public BaseDialog setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }


    public BaseDialog setListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void onViewClick(View view, int id);

    public abstract void initContent();

    /**
     * A null array is tolerated, and ids not present in the layout are skipped by bindClick.
     */
    public BaseDialog bindClicks(int... listenerIds) {

        for (int i = 0; listenerIds != null && i < listenerIds.length; i++) {
            bindClick(listenerIds[i]);
        }

        return this;
    }


    public void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void inflateContent(int layoutResId) {
        metrics = getContext().getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        // The view is inflated without a parent, so its own root layout parameters are dropped;
        // onAttachedToWindow sets size parameters instead.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        getClass().getSimpleName();
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        BaseDialogOnClickHelper.getInstance().bindView(contentView, this);
        // initContent runs inside the superclass constructor, before any subclass constructor body
        // or field initializer has run, so it must not rely on subclass state.
        initContent();
    }

    /**
     * Searches only the inflated layout. The generic return is an unchecked cast, so asking for
     * the wrong view type fails with ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    public BaseDialog bindClick(int id) {
        View view = findView(id);
        if (view == null) {
            return this;
        }
        view.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());

    }

    public BaseDialog setDialogGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Values other than 0 to 3 show the dialog with its current gravity and animation unchanged.
     */
    public void showWithAnimation(@AnimType int animType) {
        Window window = getWindow();
        // 2: bottom to top, 3: top to bottom, 1: scale, 0: alpha
        if (2 == animType) {
            setDialogGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.cw_dialog_anim_bottom2top);
        } else if (3 == animType) {
            setDialogGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.cw_dialog_anim_top2bottom);
        } else if (1 == animType) {
            setDialogGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.cw_dialog_anim_scale);
        } else if (0 == animType) {
            setDialogGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.cw_dialog_anim_alpha);
        }
        super.show();
    }
}
