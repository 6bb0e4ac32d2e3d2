/*
 * Works out which screen rectangles must be masked before a screen capture. collectHiddenRects
 * clears the result list and then handles each root view. A root whose window is FLAG_SECURE is
 * masked whole; a shown root is walked down its visible tree, where classifyView decides per view
 * whether it is masked, left alone or is a WebView whose own rectangles are shifted into screen
 * space. Results collect in touchRects, read through getRects, and the pass reports whether any
 * WebView was met.
 */
package com.melvotra.android.model;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.melvotra.android.RemoteConfig;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.webview.WebViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HiddenViewFinder {
    public static HiddenViewFinder instance;

    public final ArrayList<Rect> touchRects = new ArrayList<Rect>();
    /**
     * Rectangles inside a WebView, relative to its top-left corner; classifyView offsets them by
     * the WebView's screen position before copying them into touchRects, and they stay until
     * clearExtraRects.
     */
    public final ArrayList<Rect> extraRects = new ArrayList<Rect>();
    public List<WeakReference<View>> views = new ArrayList<WeakReference<View>>();
    public boolean hasWebView = false;

    public static HiddenViewFinder getInstance() {
        synchronized (HiddenViewFinder.class) {
            synchronized (HiddenViewFinder.class) {
                if (instance == null) {
                    instance = new HiddenViewFinder();
                }
            }
            return instance;
        }
    }

    /**
     * A view matches when it is a registered view itself, or when a registered ViewGroup's
     * findViewById finds a view with the same id, so any view sharing that id beneath the group
     * also matches. Cleared weak references are passed over.
     */
    public boolean containsView(View view) {
        if (views == null) {
            return false;
        }
        for (WeakReference<View> viewWeakReference : views) {
            View checkedView = viewWeakReference.get();
            if (checkedView != null) {
                if (checkedView == view) {
                    return true;
                }
                if (checkedView instanceof ViewGroup) {
                    View subView = checkedView.findViewById(view.getId());
                    if (subView != null) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 to leave the view visible, 1 to mask its bounds, or 2 for a WebView whose
     * rectangles have just been added. Registered views win over every other rule.
     */
    public int classifyView(View view) {
        if (getInstance().containsView(view)) {
            return 1;
        }

        if (EditText.class.isInstance(view) || AutoCompleteTextView.class.isInstance(view)) {

            // Sensitivity 0 masks no text fields, 2 masks every text field and 1 masks only
            // password input types; any other value reaches no return in this branch and ends at
            // 0.
            if (RemoteConfig.getInstance().getSensitivityData() == 0) {
                // None sensitive mode
                return 0;
            }else if (RemoteConfig.getInstance().getSensitivityData() == 2) {
                return 1;
            }
            // AutoCompleteTextView extends EditText, so this cast holds for both types accepted
            // above.
            EditText editText = (EditText) view;
            Logger2.logWithTag("sensitive", "found editText:" + editText.getClass().getSimpleName());
            int inputType = editText.getInputType();
            if (RemoteConfig.getInstance().getSensitivityData() == 1) {
                if (hasFlag(inputType, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                    hasFlag(inputType, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                    hasFlag(inputType, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                    hasFlag(inputType,
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
                    Logger2.log("Hiding view due to password field");
                    return 1;
                }
            }
        } else if (view instanceof WebView) {
            Logger2.log("view instanceof WebView");
            WebViewHelper.inspectWebView((WebView) view);
            List<Rect> items = getExtraRects();
            if (items != null && items.size()>0) {
                final Rect webViewScreenBounds = ViewUtils.getScreenBounds(view);
                for (int index=0; index < items.size(); index ++) {
                    final Rect rect = items.get(index);
                    Rect newItem = new Rect(rect);
                    newItem.offset(webViewScreenBounds.left, webViewScreenBounds.top);
                    Logger2.log("newItem item:" + newItem.toString());
                    touchRects.add(newItem);

                }
            }
            return 2;
        }

        return 0;
    }

    /**
     * True only when every bit of mask is set in flags: a text password is class 0x1 plus
     * variation 0x80, so the mask is 0x81, and an input type of 0x81 matches.
     */
    public final boolean hasFlag(int flags, int mask) {
        return (flags & mask) == mask;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final int traverseView(View view) {

        final boolean isVisible = ViewUtils.isVisibleOnScreen(view);

        // A view that is off screen or fully transparent is skipped together with its whole
        // subtree.
        if (!isVisible || !(view.getAlpha() > 0)) {
            return 0;
        }

        final int classifiedType;
        if (view instanceof ViewGroup) {
            // A group that is itself masked or a WebView is handled as one block and its children
            // are not visited; otherwise each child is traversed, masking itself as needed, before
            // the group is classified again.
            if (classifyView(view) != 0) {
                classifiedType = classifyView(view);

            } else {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View childView = ((ViewGroup) view).getChildAt(i);
                    traverseView(childView);
                }
                classifiedType = classifyView(view);
            }
        } else {
            classifiedType = classifyView(view);
        }

        if (classifiedType == 1) {
            touchRects.add(ViewUtils.getScreenBounds(view));
        }

        if (classifiedType == 2) {
            hasWebView = true;
        }
        return classifiedType;
    }

    /**
     * When the view's window has FLAG_SECURE, the view's whole screen bounds are masked and
     * collectHiddenRects skips walking it.
     */
    public final boolean isSecureWindowView(View view) {
        final WindowHook window = WindowMonitor.getInstance().findWindowHook(view);
        if (window != null) {
            Window whichWindow = window.getWindow();

            if (whichWindow != null) {
                WindowManager.LayoutParams params = whichWindow.getAttributes();
                if (params != null && (params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                    touchRects.add(ViewUtils.getScreenBounds(view));
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Collects all the items that should be hidden during screen capture
     *
     * @param roots list of all root views to traverse
     */
    public boolean collectHiddenRects(List<RootView> roots) {
        synchronized (touchRects) {
            touchRects.clear();
        }
        hasWebView = false;
        if (roots != null && roots.size() > 0) {
            for (int i = 0; i < roots.size(); i++) {
                View view = roots.get(i).getView();
                // The secure-window check runs before isShown, so it can add a mask for a root
                // that is then skipped as not shown.
                if (view == null || isSecureWindowView(view) || view.isShown() == false)
                    continue;
                traverseView(view);
            }
        }
        return hasWebView;
    }

    public void clearExtraRects() {
        if (extraRects != null && extraRects.size() > 0) {
            extraRects.clear();
        }
    }

    public void clearRects() {
        synchronized (touchRects) {
            touchRects.clear();
        }
    }

    public ArrayList<Rect> getRects() {
        return touchRects;
    }

    public void addExtraRect(Rect targetRect) {
        if (targetRect != null) {
            extraRects.add(targetRect);
        }
    }
    public ArrayList<Rect> getExtraRects() {
        return extraRects;
    }

}
