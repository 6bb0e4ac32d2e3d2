package com.bravero.im;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.im.testing.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as a phone does it: Robolectric creates the application class that the
 * manifest names, this starts the manifest's launcher activity (or -Dstart.activity=CLASS, or an intent given as
 * -Dstart.action / -Dstart.data, as `am start` would), lets the main looper run, then prints what the screen shows
 * and saves a PNG of the window to target/start-screen.png. Run: mvn -q test -Dtest=AppStart
 * It gives what the phone and its user give: the gateway on 127.0.0.1 (LocalGateway) answers the splash config call
 * with a minimal config, and the permission dialogs are answered as a user who allows what the manifest declares.
 * It needs the manifest's application class, com.bravero.im.BraveRoApp, in the build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The splash config (Mtop emas.oa.pageQuery.queryIsUpdate3): no festival, no splash screens. */
    private static final String SPLASH_CONFIG = "{\"successed\":true,\"returnObject\":{\"imageInfos\":[]}}";

    @Test
    public void start() throws Exception {
        try (LocalGateway gateway = new LocalGateway().api("emas.oa.pageQuery.queryIsUpdate3", SPLASH_CONFIG)) {
            startApp();
        }
    }

    private void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Intent intent = startIntent(app);
        if (intent == null) {
            System.out.println("[start] no activity to start");
            return;
        }
        ComponentName component = intent.getComponent();
        try {
            Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] " + component.getClassName() + " is not in the build yet");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        run(app, controller.get());
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity shown = controller.get();
        if (next != null && next.getComponent() != null) {
            System.out.println("[start] " + cls.getName() + " started " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextCls, next).setup().get();
            run(app, shown);
        }
        System.out.println("[start] screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        dump(root, "  ");
        File png = new File("target/start-screen.png");
        drawWindow(shown, png);
        System.out.println("[start] window saved to " + png.getAbsolutePath());
    }

    /** Lays the activity's window out at 1080x1920, as a phone's screen, and saves it drawn as a PNG. */
    public static void drawWindow(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Up to 5 s of both clocks (the app's timers and its background calls to the gateway), until the activity starts
     * another screen. A permission dialog that it opens is answered on the way.
     */
    private static void run(Application app, Activity activity) throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent pending = shadowOf(app).peekNextStartedActivity();
            if (pending != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(pending.getAction())) {
                shadowOf(app).getNextStartedActivity();
                allowRequestedPermissions(activity);
            } else if (pending != null) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The user's answer to the permission dialog: allow each permission the manifest declares. */
    private static void allowRequestedPermissions(Activity activity) throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        List<String> declared = Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (declared.contains(permission)) {
                shadowOf(activity.getApplication()).grantPermissions(permission);
            }
            results[i] = activity.checkSelfPermission(permission);
        }
        System.out.println("[start] permissions " + Arrays.toString(request.requestedPermissions) + " answered");
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static Intent startIntent(Application app) {
        String activity = System.getProperty("start.activity");
        String action = System.getProperty("start.action");
        Intent intent;
        if (activity != null && !activity.isEmpty()) {
            intent = new Intent().setClassName(app, activity);
        } else if (action != null && !action.isEmpty()) {
            intent = new Intent(action);
            String data = System.getProperty("start.data");
            if (data != null) {
                intent.setData(Uri.parse(data));
            }
            intent.setPackage(app.getPackageName());
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        return intent;
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
