/*
 * Orders views by their on-screen visible bounds, using the left edge first and the top edge to
 * break ties.
 */
package com.melvotra.android.model;

import android.graphics.Rect;
import android.view.View;

import java.util.Comparator;

public class ViewPositionComparator implements Comparator
{
    public int compareViews(View first, View second)
    {
        return compareByLeftThenTop(first, second);
    }

    public int compareByLeftThenTop(View first, View second)
    {
        Rect firstRect = ViewUtils.getScreenBounds(first);
        Rect secondRect = ViewUtils.getScreenBounds(second);
        if (firstRect.left == secondRect.left)
        {
            if (firstRect.top > secondRect.top)
            {
                return 1;
            }
            // Example: two views with left edges at 10 and tops at 40 and 20 give 1, so the higher
            // view sorts first.
            return firstRect.top == secondRect.top ? 0 : -1;
        }
        else if (firstRect.left > secondRect.left)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    @Override
    public int compare(Object first, Object second)
    {
        // Any non-View argument makes this cast throw ClassCastException.
        return compareViews((View)first, (View)second);
    }
}
