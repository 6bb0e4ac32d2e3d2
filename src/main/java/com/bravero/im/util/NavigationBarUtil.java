/*
 * Keeps a view's height equal to the bottom of the window's visible frame, so the layout shrinks
 * when the navigation bar or keyboard covers the bottom. assistActivity attaches a global layout
 * listener that stays registered with the view tree, and the instance remembers the last height it
 * applied.
 */
package com.bravero.im.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 虚拟导航栏：内容区高度跟随可见区域，避免被导航栏遮挡。
 */
public class NavigationBarUtil {

    public static void assistActivity(View content) {
        if (content == null) {
            return;
        }
        // The instance is held only by the listener its constructor registers.
        new NavigationBarUtil(content);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private NavigationBarUtil(View content) {
        mChildOfContent = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        // Layout is requested only when the height changes, which stops the listener from looping
        // on its own relayout; a height of 0 is ignored.
        if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
