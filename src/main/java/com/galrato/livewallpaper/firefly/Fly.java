/*
 * Animates one firefly sprite that rises from below the screen, pulses in size and drifts away
 * from touches. The five colour bitmaps are decoded into a static array that every fly shares, so
 * initImages must run before any Fly is built. init picks a colour, a position and speeds from the
 * screen size in G. draw paints the current frame and then advances the state for the next one.
 * doTouch only sets a decaying push, which draw applies.
 */
package com.galrato.livewallpaper.firefly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galrato.livewallpaper.fishpond.R;
import com.galrato.utils.G;

import java.util.Random;

public class Fly
{
    /**
     * Colour sprites in slots 0 to 4, filled by initImages; init picks one of them at random.
     */
    static Bitmap firefly[] = new Bitmap[5];
    private Rect src = new Rect();
    private Rect dst = new Rect();
    
    private Bitmap img;
    private int x, y;
    /**
     * Upward speed in pixels per frame, from 1 to 4.
     */
    private int d_y;
    private int img_width;
    /**
     * Size change per frame, plus or minus 1 to 5, whose sign flips at min_width and max_width.
     */
    private int d_width;
    private int min_width, max_width;
    /**
     * Touch push in pixels per frame, which draw moves one step toward 0 each frame.
     */
    private int extra_dx, extra_dy;
    
    public Fly()
    {
        init();
    }
    
    /**
     * Slots that are already decoded are kept, so later calls decode nothing new.
     */
    public static void initImages(Context context)
    {
        if (firefly[0] == null)                firefly[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.firefly_yellow);
        if (firefly[1] == null)            firefly[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.firefly_orange);
        if (firefly[2] == null)                firefly[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.firefly_green);
        if (firefly[3] == null)                firefly[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.firefly_fuxia);
        if (firefly[4] == null)                firefly[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.firefly_blue);
    }
    
    /**
     * Needs G.width and G.height set and positive, with the smaller side at least 10 pixels,
     * because Random.nextInt rejects a bound of 0; the constructor runs it, and draw runs it again
     * on respawn.
     */
    public void init()
    {
        img         = firefly[new Random().nextInt(5)];
        Random r = new Random();
        x = new Random().nextInt(G.width);
        // Starts between one and two screen heights below the top, so flies enter from below at
        // staggered times.
        y = new Random().nextInt(G.height) + G.height;
        d_y = r.nextInt(4) + 1;
        extra_dx = 0;
        extra_dy = 0;
        
        int dim = Math.min(G.width, G.height);
        min_width = 0;
        max_width = dim / 10;
        // On 1080x1920, dim is 1080 and max_width is 108, so the starting size is 0 to 107 pixels.
        img_width = r.nextInt(max_width - min_width) + min_width;
        
        int v = r.nextInt(5) + 1;
        v *= r.nextBoolean() ? 1 : -1;
        d_width = v;
    }
    
    /**
     * Paints with the current state before advancing it, so each change shows on the following
     * frame.
     */
    public void draw(Canvas canvas)
    {
        src.set(0, 0, img.getWidth(), img.getHeight());
        // A square centred on x, y; the integer halving drops a pixel from odd sizes.
        dst.set(x - img_width / 2, y - img_width / 2, x + img_width / 2, y + img_width / 2);
        canvas.drawBitmap(img, src, dst, null);
        
        img_width += d_width;
        if (img_width > max_width)
        {
            img_width = max_width;
            d_width *= -1;
        }
        
        if (img_width < min_width)
        {
            img_width = min_width;
            d_width *= -1;
        }
        
        y = y - d_y;
        // Since the drawn half-size never exceeds max_width / 2, this point is wholly above the
        // top edge, and the fly is respawned below the screen with fresh random values.
        if (y < -max_width) init();
        
        if (extra_dx != 0)
        {
            x += extra_dx;
            // A push of 12 moves the fly 12, 11, down to 1 pixels over twelve frames, 78 pixels in
            // all, and then stops.
            extra_dx += (extra_dx > 0) ? -1 : 1;
        }
        
        if (extra_dy != 0)
        {
            y += extra_dy;
            extra_dy += (extra_dy > 0) ? -1 : 1;
        }
    }
    
    /**
     * Reacts only when the touch lies inside a square around the fly whose half-side is a quarter
     * of the smaller screen side, 270 pixels on 1080x1920. The fly is pushed away from the touch
     * on each axis, and goes the positive way when level with it. Any push already under way is
     * replaced.
     */
    public void doTouch(int x, int y)
    {
        int small = Math.min(G.width, G.height);
        int r = small / 4;
        int dim = 12;
        
        if (Math.abs(x - this.x) < r && Math.abs(y - this.y) < r)
        {
            extra_dx = (this.x < x) ? -dim : dim;
            extra_dy = (this.y < y) ? -dim : dim;
        }
    }
}
