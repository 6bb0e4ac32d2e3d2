/*
 * Checks that the app's compiled resources load under Robolectric and that one of the app's views
 * measures under the AppCompat theme.
 */
package com.bravero.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;


import com.bravero.im.view.imageselector.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The aapt-built resources load under Robolectric, and a view of the app lays out with the AppCompat theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSetupTest {
    @Test
    public void appResourcesLoadAndAViewOfTheAppMeasures() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("BraveRo", app.getString(R.string.app_name));
        // AppCompat views need an AppCompat theme, so the view gets a context wrapped in AppTheme.
        SquareImageView view = new SquareImageView(new ContextThemeWrapper(app, R.style.AppTheme));
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Under an exact 120 by 40 spec, the measured height still equals the 120 width.
        assertEquals(120, view.getMeasuredHeight());
    }
}
