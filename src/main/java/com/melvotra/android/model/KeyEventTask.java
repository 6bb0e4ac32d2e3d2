/*
 * Task that, when run, records a back-key press as a navigation-back action with empty labels and
 * the current wall-clock time.
 */
package com.melvotra.android.model;

import android.view.KeyEvent;

public class KeyEventTask implements Task
{
    public final KeyEvent event;

    public KeyEventTask(TrackingWindowCallback window, KeyEvent event)
    {
        this.event = event;
    }

    @Override
    public boolean execute()
    {
        // Only the down half of a press counts, so one press (down then up) is recorded once;
        // other keys do nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
            event.getAction() == KeyEvent.ACTION_DOWN)
        {
            InteractionRecorder.getInstance().recordWidgetAction(
                    ActionType.ACTION_NAVIGATION_BACK,
                    "",
                    "",
                    null,
                    System.currentTimeMillis(),
                    false);
        }

        // Reports success for every event, whether or not it was recorded.
        return true;
    }
}
