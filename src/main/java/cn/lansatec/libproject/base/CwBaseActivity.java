/*
 * A FragmentActivity base for the library's screens that sets up the window and resources in
 * onCreate and, by default, puts each screen's layout under an inflated top action bar. It also
 * runs the camera-permission flow: requestPermissions either calls onPermissionsGranted at once or
 * asks the system. The answer is split into denials that can be asked again and denials that
 * cannot. A reusable dialog then offers a retry in the first case, or the app's settings page in
 * the second. Coming back from settings calls requestPermissions again, so the loop ends only with
 * a grant or the cancel callback.
 */
package cn.lansatec.libproject.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.util.NoDoubleClickListener;
import cn.lansatec.util.TranslucentStatusUtil;
import cn.lansatec.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//CwBaseActivity base class
public class CwBaseActivity extends FragmentActivity {

    //permission activity code
    private static final int PERMISSION_SETTING_REQUEST_CODE = 0x88;
    //The title, left button, and right button of the top navigation bar
    public TextView titleView;
    public ImageView leftImageView;
    public ImageView rightImageView;
    /**
     * These action bar views are assigned only when useActionBar() returns true; otherwise they
     * stay null.
     */
    public View actionBarView;

    /**
     * Created on the first denial and reused afterwards; each result replaces its listener.
     */
    public LiveTimeOutDialog permissionDialog;
    public static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    /**
     * Built in onCreate when useActionBar() is true; setContentView adds the screen's layout into
     * it below the action bar.
     */
    public LinearLayout rootLayout;

    /**
     * Final, so the check-then-request order can't be overridden; the system's answer arrives in
     * onRequestPermissionsResult under PERMISSION_SETTING_REQUEST_CODE.
     */
    public final void requestPermissions() {
        //If a required permission is missing, ask the user for it
        if (checkPermissions()) {
            //Calling permission request success callback
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS,
                    PERMISSION_SETTING_REQUEST_CODE);
        }
    }

    /**
     * Check the permissions request result and take action.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass.
        if (requestCode == PERMISSION_SETTING_REQUEST_CODE) {
            //Lists of denied permissions
            List<String> deniedPermissionListWithRequest = new ArrayList<>(permissions.length + 1);
            List<String> deniedPermissionListNoRequest = new ArrayList<>(permissions.length + 1);
            //Traverses the request permission return array
            //If there is any permission not granted
            for (int r = 0; r < grantResults.length; r++) {
                // The rationale check returns false once the user has chosen not to be asked
                // again, so such permissions go to the list that leads to the settings page.
                if (grantResults[r] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[r])) {
                        //Put not authorized and need to query the permissions in the list
                        deniedPermissionListWithRequest.add(permissions[r]);
                    } else {
                        deniedPermissionListNoRequest.add(permissions[r]);
                    }
                }
            }
            // No denials means the grant callback runs, and this also holds for an empty
            // grantResults array.
            if (deniedPermissionListWithRequest.isEmpty() && deniedPermissionListNoRequest.isEmpty()) {
                //Calling permission request success callback
                onPermissionsGranted();
            } else {
                if (permissionDialog == null) {
                    permissionDialog = new LiveTimeOutDialog(this, R.layout.cw_dialog_premission);
                }
                // Not cancelable, so the user must pick one of the two buttons and one of the
                // paths below always runs.
                permissionDialog.setCancelable(false);
                if (!deniedPermissionListWithRequest.isEmpty()) {
                    //permission request
                    permissionDialog.setListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, int id) {
                            // Cancel reports the refusal; pass runs the system request again,
                            // which can lead back here.
                            if (id == R.id.cw_cancel) {
                                onPermissionCancelled();
                            } else if (id == R.id.cw_pass) {
                                requestPermissions();
                            }
                            // Dismissed through the static getter, which returns the same
                            // permissionDialog instance.
                            getPermissionDialog(CwBaseActivity.this).dismiss();
                        }
                    });
                } else {
                    //Require user intervention when user force authorization is rejected plus do not prompt
                    permissionDialog.setListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, int id) {
                            if (id == R.id.cw_cancel) {
                                onPermissionCancelled();
                            } else if (id == R.id.cw_pass) {
                                //application details settings
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // Opened for a result with the same request code, so
                                // onActivityResult checks the permissions again when the user
                                // returns.
                                startActivityForResult(intent, PERMISSION_SETTING_REQUEST_CODE);
                            }
                            getPermissionDialog(CwBaseActivity.this).dismiss();
                        }
                    });
                }
                // The dialog is shown again each time permissions are denied, with the listener
                // set just above.
                permissionDialog.showWithAnimation(1);
            }
        }
    }


    /**
     * Callback when permission activity is successful
     */

    public void onPermissionsGranted() {

    }

    /**
     * Callback when permission activity is canceled
     */

    public void onPermissionCancelled() {

    }


    /**
     * Handles clicks of the Action Bar
     */

    public final View.OnClickListener actionBarClickListener = new NoDoubleClickListener() {

        // Dispatches by view id; the title also carries this listener, but its id matches neither
        // branch, so title clicks do nothing.
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.cw_action_bar_left_image) {
                onLeftImageClick(v);
            } else if (id == R.id.cw_action_bar_right_image) {
                onRightImageClick(v);
            }
        }
    };

    /**
     * Action Bar left click
     */
    public void onLeftImageClick(View view) {
        // Default behaviour closes the screen; subclasses override it to change the back action.
        finish();
    }

    /**
     * Action Bar right click
     */
    public void onRightImageClick(View view) {

    }

    /**
     * Whether the current Activity uses Action Bar
     */

    public boolean useActionBar() {
        // Subclasses return false to use their layout as is; the value must be the same in
        // onCreate and in setContentView, because only onCreate builds rootLayout.
        return true;
    }

    /**
     * Check if you have the required permissions
     */
    public final boolean checkPermissions() {
        // Returns false at the first denied permission; with all of them granted it returns true.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setContentView(int layoutResId) {

        // Needs super.onCreate to have run first. The layout is inflated with no parent and added
        // under the action bar, filling the rest of the vertical LinearLayout.
        if (useActionBar()) {
            View childView = getLayoutInflater().inflate(layoutResId, null);
            rootLayout.addView(childView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(rootLayout);
        } else {
            super.setContentView(layoutResId);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; this line
        // expects liveConfig to be non-null.
        if (Builder.getLiveConfig().isSecureOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        TranslucentStatusUtil.setTranslucentStatus(this, true);
        TranslucentStatusUtil.setStatusBarStyle((Context) this, true);
        Resources resources = getResources();
        Configuration desiredConfig = new Configuration();
        // Replaces the resources' configuration with Configuration defaults, such as a font scale
        // of 1, so these screens don't follow those system settings.
        desiredConfig.setToDefaults();
        resources.updateConfiguration(desiredConfig, resources.getDisplayMetrics());

        if (useActionBar()) {
            // A vertical container that holds the action bar first; setContentView adds the screen
            // layout after it.
            rootLayout = new LinearLayout(this);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            View actionBarView = getLayoutInflater().inflate(R.layout.cw_actionbar_layout, null);
            titleView = (TextView) actionBarView.findViewById(R.id.cw_action_bar_title);
            leftImageView = (ImageView) actionBarView.findViewById(R.id.cw_action_bar_left_image);
            rightImageView = (ImageView) actionBarView.findViewById(R.id.cw_action_bar_right_image);
            titleView.setOnClickListener(actionBarClickListener);
            leftImageView.setOnClickListener(actionBarClickListener);
            rightImageView.setOnClickListener(actionBarClickListener);
            this.actionBarView = actionBarView;
            // The action bar gets a fixed height of 45dp converted to pixels, and its width
            // matches the parent.
            rootLayout.addView(actionBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(45.0F)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x88 is PERMISSION_SETTING_REQUEST_CODE, so the result can only come from the settings
        // page opened in the permission dialog.
        if (requestCode == 0x88) {
            //Back from the settings page, check permissions again
            requestPermissions();
        }
    }

    public final Context getActivityContext() {
        return this;
    }

    public final <T extends CwBaseFragment> T createFragment(String className) {
        try {
            // Reflective no-argument creation, as in Builder.createFragment: a missing class,
            // access failure or instantiation failure ends in a null return.
            return (T) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return null;
    }

    public static LiveTimeOutDialog getPermissionDialog(CwBaseActivity activity) {
        // Static access lets the dialog listeners reach the dialog through the activity that owns
        // it.
        return activity.permissionDialog;
    }

    public final Context attachLocale(Context context, Locale locale) {
        // Locale.setDefault changes the default locale for the whole process, not only for this
        // context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        Context newContext = context;
        // From API 17 a new context is built with the locale and the original resources stay as
        // they are; on older versions the existing resources are changed in place and the same
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            newContext = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return newContext;
    }

}
