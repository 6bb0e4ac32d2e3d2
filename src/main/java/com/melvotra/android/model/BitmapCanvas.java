/*
 * Couples an ARGB_8888 bitmap of the given size with a Canvas that draws into it.
 */
package com.melvotra.android.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCanvas
{
    public Bitmap   bitmap;
    public Canvas   canvas;

    public BitmapCanvas(int width, int height)
    {
        bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas=new Canvas(bitmap);
    }

    public synchronized Canvas getCanvas()
    {
        return canvas;
    }

    /**
     * Leaves both getters returning null; a repeat call skips recycle because bitmap is already
     * null.
     */
    public void recycle()
    {
        if(bitmap!=null)
            bitmap.recycle();
        bitmap=null;
        canvas=null;
    }


    public synchronized Bitmap getBitmap(){
        return bitmap;
    }


}
