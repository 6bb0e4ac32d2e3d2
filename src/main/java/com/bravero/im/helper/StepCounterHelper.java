/*
 * Keeps a per-day step count from the cumulative step-counter sensor and persists it through
 * SPHelper. initSensor stores a weak context, finds the TYPE_STEP_COUNTER sensor and registers
 * listener, and each reading goes to saveStepCounts. That method keeps a baseline (OLD_STEP), a
 * total carried across a reboot (TODAY_STEP), the last day written (STEP_DATE) and the day's count
 * under a key equal to today's yyyy-MM-dd string. isShutDown detects a reboot by comparing a
 * stored boot time with one derived from the clocks. getStepCounts reads the day's value.
 */
package com.bravero.im.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StepCounterHelper {

    public static final String BOOT_TIME = "phone_boot_time";
    public static final String OLD_STEP = "old_step_counts";
    /**
     * TODAY_STEP holds the count carried over a reboot, not the day's total, which is stored under
     * the date key.
     */
    public static final String TODAY_STEP = "today_step_counts";
    private static final String STEP_DATE = "step_counts_date";
    public WeakReference<Context> weakReference;
    public Sensor sensor = null;
    public SensorManager sensorManager;
    /**
     * There is one SimpleDateFormat per thread, and every caller reapplies its pattern first
     * because the same instance serves both the date pattern and the boot-time pattern.
     */
    public static ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();
    public static Date date = new Date();

    public static String getDate(String pattern, long time) {
        getDateFormat().applyPattern(pattern);
        if (date == null) date = new Date();
        date.setTime(time);
        return getDateFormat().format(date);
    }

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat dateFormat = SIMPLE_DATE_FORMAT.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(dateFormat);
        }
        return dateFormat;
    }

    public SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                Log.i("---1---", "TYPE_STEP_COUNTER0:" + SPHelper.getString(weakReference.get(), BOOT_TIME));
                Log.i("---1---", "TYPE_STEP_COUNTER1:" + event.values[0]);
                saveStepCounts((int) event.values[0]);
                Log.i("---1---", "TYPE_STEP_COUNTER2:" + getStepCounts());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static StepCounterHelper getInstance() {
        return StepCounterHelperInner.Instance;
    }

    public static class StepCounterHelperInner {
        public static StepCounterHelper Instance = new StepCounterHelper();
    }

    private StepCounterHelper() {
    }

    private String getTodayDate() {
        return getDate("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * Boot time is the current time minus elapsedRealtime, formatted to the second. The first call
     * stores it and reports no reboot. A value equal to the stored one, or within one second of
     * it, counts as the same boot; any other value is stored and reported as a reboot.
     */
    private boolean isShutDown() {
        String lastTime = SPHelper.getString(weakReference.get(), BOOT_TIME);
        String bootTime = getDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - SystemClock.elapsedRealtime());
        if (TextUtils.isEmpty(lastTime)) {
            SPHelper.putString(weakReference.get(), BOOT_TIME, String.valueOf(bootTime));
            return false;
        }
        if (lastTime.equals(String.valueOf(bootTime)) || isSameBoot(lastTime, bootTime))
            return false;
        else {
            SPHelper.putString(weakReference.get(), BOOT_TIME, String.valueOf(bootTime));
            return true;
        }
    }

    private boolean isSameBoot(String lastTime, String bootTime) {
        try {
            SimpleDateFormat format = getDateFormat();
            format.applyPattern("yyyy-MM-dd HH:mm:ss");
            // The one-second allowance lets a boot time derived a moment later, which can round
            // into the next second, still match. An unparsable value counts as a different boot.
            return Math.abs(format.parse(bootTime).getTime() - format.parse(lastTime).getTime()) <= 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Today's count works out as reading minus OLD_STEP plus TODAY_STEP. Example on the same boot:
     * OLD_STEP 1000, reading 1300 and TODAY_STEP 0 give 300. OLD_STEP is then rewritten as
     * 1300-300=1000, so the baseline holds for the rest of the day.
     */
    private void saveStepCounts(int int_event) {
        int todayStepCounts = SPHelper.getInt(weakReference.get(), getTodayDate());
        int oldStepCounts = SPHelper.getInt(weakReference.get(), OLD_STEP);
        boolean isShut = isShutDown();
        // After a reboot the sensor restarts near zero, so the baseline is cleared and the day's
        // count so far moves to TODAY_STEP. The local oldStepCounts still holds the old baseline.
        // With today at 300 and a first reading of 50, the difference is negative and clamped to
        // 0, then 300 is added back. OLD_STEP becomes max(50-300,0)=0.
        if (isShut) {
            SPHelper.putInt(weakReference.get(), OLD_STEP, 0);
            SPHelper.putInt(weakReference.get(), TODAY_STEP, todayStepCounts);
        }
        int result = int_event - oldStepCounts;
        if (result < 0) {
            result = 0;
        }

        // A zero count for today means either a new day or no steps yet. TODAY_STEP is reset, and
        // if STEP_DATE names another day, this reading becomes the new baseline. Example: a
        // reading of 5000 on a new day stores 0 and sets OLD_STEP to 5000; a later 5020 stores 20.
        if (todayStepCounts == 0) {
            SPHelper.putInt(weakReference.get(), TODAY_STEP, 0);
            if (!getTodayDate().equals(SPHelper.getString(weakReference.get(), STEP_DATE))) {
                result = 0;
            }
        } else {
            result += SPHelper.getInt(weakReference.get(), TODAY_STEP);
        }

        SPHelper.putInt(weakReference.get(), getTodayDate(), result < 0 ? 0 : result);
        result = int_event - result;
        SPHelper.putInt(weakReference.get(), OLD_STEP, result >= 0 ? result : 0);
        SPHelper.putString(weakReference.get(), STEP_DATE, getTodayDate());
    }

    public int getStepCounts() {
        // Returns 0 until initSensor has stored a context, and again once that context has been
        // collected.
        if (weakReference == null || weakReference.get() == null) {
            return 0;
        }
        return SPHelper.getInt(weakReference.get(), getTodayDate());
    }

    public void initSensor(Context context) {
        if (context == null)return;
        // Only the first context is kept, and only weakly, so the helper does not keep an activity
        // alive; contexts passed in later are not stored.
        if (weakReference == null) {
            weakReference = new WeakReference<>(context);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        // SENSOR_DELAY_FASTEST asks for readings as often as the sensor can deliver them.
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void unRegister() {
        if (sensorManager != null && listener != null)
            sensorManager.unregisterListener(listener);
    }

}
