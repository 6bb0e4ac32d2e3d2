/*
 * An ImageButton that keeps its own click listener and, on each click where a listener is set,
 * plays the standard key-press sound at half volume before calling that listener.
 */
package cn.hz.passguard;

import android.content.Context;
import android.media.AudioManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;

/** 图片按钮封装，增加点击音效 */
public class PGImageButton extends ImageButton
{
    /**
     * setOnClickListener stores the listener here instead of passing it to super, and performClick
     * calls only this listener, not the base one.
     */
    public OnClickListener onClickListener = null;

    public Context context = null;

    // 构造函数
    public PGImageButton(Context context)
    {
        super(context);
        this.context = context;
    }

    // 点击按键
    public boolean performClick()
    {
        // The accessibility event is announced first, whether or not a listener is present.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);

        // 监听判断
        if (onClickListener != null)
        {
            // 设置点击音效
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5f);

            onClickListener.onClick(this);
            return true;
        }
        else
        {
            return false;
        }
    }

    // 设置点击监听
    public void setOnClickListener(OnClickListener onClickListener)
    {
        if (!isClickable())
        {
            setClickable(true);
        }

        this.onClickListener = onClickListener;
    }
}
