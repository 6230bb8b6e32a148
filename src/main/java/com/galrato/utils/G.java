/*
 * Static fields, with no locking, that the painting and the flies share, plus update(), which
 * stamps one clock reading per frame.
 */
package com.galrato.utils;

/**
 * State shared by the painting and the flies: the surface size, the scaled photo size, the
 * parallax offsets and the time of the current frame.
 */
public class G
{
    public static int width, height;
    public static int imageWidth, imageHeight;
    public static float xPixelOffset, yPixelOffset;
    public static long time;
    
    public static void update()
    {
        // Read once per frame, so every fly drawn in a frame uses the same time.
        time = System.currentTimeMillis();
    }
}
