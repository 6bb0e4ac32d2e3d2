/*
 * Shared singleton that sets one click listener on a view and, if the view is a container, on
 * every descendant, walking the tree depth first.
 */
package cn.lansatec.libproject.dialog;

import android.view.View;
import android.view.ViewGroup;

public class BaseDialogOnClickHelper {
    public static final BaseDialogOnClickHelper instance = new BaseDialogOnClickHelper();

    public static BaseDialogOnClickHelper getInstance() {
        return instance;
    }

    public final void bindViewClick(final View view, final View.OnClickListener listener) {
        // A null view is ignored. For a container, the root is set here and again in
        // bindGroupClick.
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            this.bindGroupClick((ViewGroup) view, listener);

        }

    }

    /**
     * 绑定整个界面的点击事件
     */
    public final void bindGroupClick(ViewGroup vg, View.OnClickListener listener) {
        // setOnClickListener also makes each view clickable, so every view in the tree consumes
        // its own taps instead of passing them to its parent.
        try {
            vg.setOnClickListener(listener);
            for (int i = 0; i < vg.getChildCount(); i++) {
                final View child = vg.getChildAt(i);
                if (child instanceof ViewGroup) {
                    this.bindGroupClick((ViewGroup) child, listener);

                } else {
                    if (child != null) {
                        child.setOnClickListener(listener);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void bindView(View view, View.OnClickListener listener) {
        this.bindViewClick(view, listener);
    }
}
