/*
 * Runs one Robolectric activity through XXPermissions twice. In the first request, CALL_PHONE is
 * already granted through the shadow, and the test expects the callback before any looper work
 * runs. In the second request, CALL_PHONE and READ_CALL_LOG go through a fragment, which the test
 * answers by hand. The shared events list keeps each callback call as a string, so the assertions
 * check both what was reported and in what order.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The permission defaults: a request reaches the callback with the granted and the denied permissions apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {
    /**
     * Filled in call order and read by index: entry 0 comes from the first request, and entries 1
     * and 2 come from the second.
     */
    private final List<String> events = new ArrayList<>();

    private final OnPermissionCallback callback = new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean allGranted) {
            events.add("granted " + permissions + " " + allGranted);
        }

        @Override
        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
            // doNotAskAgain is left out of the string, so the assertions do not depend on it.
            events.add("denied " + permissions);
        }
    };

    @Test
    public void grantedAndDeniedPermissionsReachTheirCallbacks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        XXPermissions.with(activity).permission(Manifest.permission.CALL_PHONE).request(callback);
        assertEquals("granted [" + Manifest.permission.CALL_PHONE + "] true", events.get(0));

        XXPermissions.with(activity).permission(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG)
                .request(callback);
        // Runs the posted main-looper work, so the request fragment is attached and the permission
        // screen is started before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        // The system's permission screen was started for the fragment; it answers one yes, one no.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The first fragment of the activity is taken as the one the request attached, and it is
        // answered with the request code it started the screen with.
        Fragment fragment = activity.getFragmentManager().getFragments().get(0);
        fragment.onRequestPermissionsResult(asked.requestCode,
                new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // With one of the two permissions granted, onGranted gets only CALL_PHONE with allGranted
        // false, and onDenied follows with READ_CALL_LOG.
        assertEquals("granted [" + Manifest.permission.CALL_PHONE + "] false", events.get(1));
        assertEquals("denied [" + Manifest.permission.READ_CALL_LOG + "]", events.get(2));
    }
}
