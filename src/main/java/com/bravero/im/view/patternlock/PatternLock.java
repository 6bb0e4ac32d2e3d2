/*
 * Static entry points for the pattern-lock screen. set, auth and change each build an Intent for
 * PatternLockAuthActivity2 that carries a PatternAuthType mode and a force flag, keyed by
 * PatternLockAuthActivity's extra names. showLine, isSet and claer read or write stored state
 * through PatternLockSession. Every method returns quietly when its argument is null.
 */
package com.bravero.im.view.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public final class PatternLock {

    /**
     * Always non-forced; the auth activity turns a setting request into change mode when a pattern
     * already exists.
     */
    public static void set(@NonNull Activity activity){
        if(activity == null){
            return;
        }
        launch(activity, PatternAuthType.AUTH_SETTING,false);
    }

    /**
     * An Activity argument selects this overload, which reaches launch(Activity) and
     * startActivityForResult; other contexts use the overload below and plain startActivity.
     */
    public static void auth(@NonNull Activity activity,boolean isForce){
        if(activity == null){
            return;
        }
        launch(activity, PatternAuthType.AUTH_IDENTIFY, isForce);
    }

    public static void auth(@NonNull Context context, boolean isForce){
        if(context == null){
            return;
        }
        launch(context, PatternAuthType.AUTH_IDENTIFY, isForce);
    }

    public static void change(@NonNull Activity activity){
        if(activity == null){
            return;
        }
        launch(activity, PatternAuthType.AUTH_CHANGEAUTH,false);
    }

    public static void showLine(@NonNull Context context, boolean show){
        if(context == null){
            return;
        }
        PatternLockSession.setShowLocusLine(context,show);
    }

    public static boolean isSet(@NonNull Context context){
        if(context == null){
            return false;
        }
        return PatternLockSession.isPatternSet(context);
    }

    /**
     * Clears the pattern by saving an empty string as the password.
     */
    public static void claer(@NonNull Context context){
        if(context == null){
            return;
        }
        PatternLockSession.setPassword(context, "");
    }

    /**
     * Starts the screen with request code 200, so the result comes back to this Activity's
     * onActivityResult.
     */
    public static void launch(@NonNull Activity activity, @PatternAuthType int type, boolean isForce){
        if(activity == null){
            return;
        }

        final Intent intent = new Intent(activity,PatternLockAuthActivity2.class);
        if(!(activity instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PatternLockAuthActivity.KEY_AUTH_TYPE,type);
        intent.putExtra(PatternLockAuthActivity.KEY_FORCE,isForce);
        activity.startActivityForResult(intent, 200);
    }

    public static void launch(@NonNull Context context, @PatternAuthType int type, boolean isForce){
        if(context == null){
            return;
        }

        final Intent intent = new Intent(context, PatternLockAuthActivity2.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PatternLockAuthActivity.KEY_AUTH_TYPE,type);
        intent.putExtra(PatternLockAuthActivity.KEY_FORCE,isForce);
        context.startActivity(intent);
    }
}
