/*
 * Dialog sized to its content that binds clicks on its pass and cancel ids and forwards clicks to
 * the listener with the clicked view's id.
 */
package cn.lansatec.libproject.dialog;

import android.content.Context;
import android.view.View;

import cn.lansatec.libproject.R;

public class LiveTimeOutDialog extends BaseDialog {
    public LiveTimeOutDialog(Context context, int layoutResId) {
        super(context, layoutResId);
        // Both ratios at 0 mean wrap content in each direction. This runs after the base
        // constructor has already called initContent.
        setRatios(0, 0);
    }

    public LiveTimeOutDialog(Context context, int layoutResId, int style) {
        super(context, layoutResId, style);
        setRatios(0, 0);
    }

    public final void setRatios(float widthRatio, float heightRatio) {
        setWidthRatio(widthRatio);
        setHeightRatio(heightRatio);
    }


    @Override
    public void onViewClick(View view, int id) {
        // Every view in the layout is routed here by the base class, so the listener may receive
        // ids other than pass and cancel and should filter them. Without a listener, clicks are
        // dropped.
        if(listener != null) {
            listener.onDialogClick(this,id);
        }
    }

    @Override
    public void initContent() {
        bindClicks(R.id.cw_pass, R.id.cw_cancel);
    }

    public View getContentView(){
        return contentView;
    }
}
