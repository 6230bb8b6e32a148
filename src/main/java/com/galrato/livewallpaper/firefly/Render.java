/*
 * Keeps a fixed pool of 50 fireflies in a static array. init decodes the sprites and rebuilds
 * every fly, draw paints and advances each fly in turn, and doTouch passes a touch to each fly.
 */
package com.galrato.livewallpaper.firefly;

import android.content.Context;
import android.graphics.Canvas;

public class Render
{
    private static final int NUMBER_OF_FLY = 50;
    
    private static Fly fly[] = new Fly[NUMBER_OF_FLY];
    
    public static void init(Context context)
    {   
        Fly.initImages(context);
        for (int i = 0; i < NUMBER_OF_FLY; i++)
        {
            fly[i] = new Fly();
        }
    }
    
    public static void draw(Canvas canvas)
    {
        // Every slot is dereferenced, so init must have run before draw or doTouch.
        for (Fly f : fly)
        {
            f.draw(canvas);
        }
    }
    
    public static void doTouch(int x, int y)
    {
        for (Fly f : fly)
        {
            f.doTouch(x, y);
        }
    }
}
