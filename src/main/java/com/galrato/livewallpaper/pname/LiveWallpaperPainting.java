/*
 * Paints the wallpaper. It draws a background photo, scaled once to cover the surface and panned
 * with the launcher offsets when parallax is on, and then draws the fireflies over it. Frames run
 * on a Handler bound to the thread that builds this object: doDraw posts itself every 41 ms while
 * the wallpaper is visible. setSurfaceSize must come first, because it stores the size in G, loads
 * the photo and builds the flies, and doDraw draws nothing until the photo exists. Settings are
 * read from SharedPreferences at construction and again on each change.
 */
package com.galrato.livewallpaper.pname;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.galrato.livewallpaper.firefly.Render;
import com.galrato.livewallpaper.fishpond.R;
import com.galrato.utils.G;

public class LiveWallpaperPainting extends Thread
{
    private final Handler mHandler = new Handler();
    private final Runnable mDraw = new Runnable() 
    {
        @Override
        public void run() 
        {
            doDraw();
        }
    };
    
    private Context context;
    private SurfaceHolder surfaceHolder;
    
    private Paint paintDefault;
    private Rect src;
    private Rect dst;
    
    private boolean changing;
    /**
     * nextChange is the G.time at which the fade state latches; alphaSpeed is 1 over the fade
     * duration.
     */
    private long changingTimeout;
    private long nextChange;
    public double alpha;
    public double alphaSpeed;
    
    /**
     * Static, so every painter shares one photo, scaled for the first surface size seen.
     */
    private static Bitmap currentBitmap;
    
    private boolean        fireflies;
    private boolean        parallaxEffect;
    /**
     * While this is false, doDraw still draws a frame but posts no next one.
     */
    private boolean mVisible;
    
    public LiveWallpaperPainting(SurfaceHolder surfaceHolder, Context context, SharedPreferences preferences)
    {
        this.surfaceHolder = surfaceHolder;
        this.context = context;
        
        loadPreferences(preferences);
        
        changing = false;
        
        paintDefault = new Paint();
        alpha = 1.0f;
        nextChange = 0;
        
        src = new Rect();
        dst = new Rect();
    }
    
    /**
     * A frame already running still finishes, but it does not queue another.
     */
    public void pausePainting()
    {
        mVisible = false;
        mHandler.removeCallbacks(mDraw);
    }
    
    public void resumePainting()
    {
        mVisible = true;
        doDraw();
    }
    
    public void stopPainting()
    {
        mVisible = false;
        mHandler.removeCallbacks(mDraw);
    }
    
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        loadPreferences(prefs);
    }
    
    public void doDraw()
    {
        // Before setSurfaceSize loads the photo this does nothing and queues no frame, so the loop
        // starts from setSurfaceSize.
        if (currentBitmap != null)
        {            
            Canvas canvas = null;
            try
            {
                G.update();
                
                // Set once, on the first drawn frame, so the change time is counted from then.
                if (nextChange == 0)
                    nextChange = G.time + changingTimeout;
                
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null)
                    doDraw(canvas);
            }
            finally
            {
                if (canvas != null)
                {
                    // Errors from posting are ignored, so the loop is still rescheduled below.
                    try{
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    }catch(Exception ex){}
                }
            }
            
            // Removing first keeps at most one frame queued, even when resumePainting or
            // setSurfaceSize calls in while one is pending.
            mHandler.removeCallbacks(mDraw);
            if (mVisible)
            {
                // 1000 / 24 is integer division, giving 41 ms, about 24 frames a second.
                mHandler.postDelayed(mDraw, 1000 / 24);
            }
        }
    }
    
    public void setSurfaceSize(int width, int height)
    {
        // Fly, setupRects and doOffsetsChanged all read the size from these shared G fields.
        G.width = width;
        G.height = height;
        
        if (currentBitmap == null)
        {
            currentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_0);
            double imgWidth = currentBitmap.getWidth();
            double imgHeight = currentBitmap.getHeight();
            // The image is scaled to cover the surface. A 1000x800 image on 1080x1920 gives
            // max(1.08, 2.4) = 2.4, so it becomes 2400x1920.
            double ratio = Math.max(G.width / imgWidth, G.height / imgHeight);
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(currentBitmap.getWidth()*ratio), (int)(currentBitmap.getHeight()*ratio), true);
        }
        G.imageWidth = currentBitmap.getWidth();
        G.imageHeight = currentBitmap.getHeight();
        
        // Flies are rebuilt for every new size because their positions and sizes derive from it.
        Render.init(context);
        
        doDraw();
    }
    
    public void doOffsetsChanged(float xOffset, float yOffset, 
            float xStep, float yStep, int xPixel, int yPixel)
    {
        if (parallaxEffect)
        {
            // xOffset runs from 0 to 1; with a 2400-wide image on a 1080 surface, 0.5 gives -660,
            // so setupRects starts the window at x 660.
            G.xPixelOffset = -xOffset * (G.imageWidth - G.width);
            G.yPixelOffset = -yOffset * (G.imageHeight - G.height);
        }
    }
    
    public void doTouchEvent(MotionEvent event)
    {
        Render.doTouch((int)event.getX(), (int)event.getY());
    }
    
    private void doDraw(Canvas canvas)
    {
        // Any exception in a frame is discarded, so the Handler loop keeps running.
        try
        {
            if (canvas != null && G.width > 0 && G.height > 0)
            {               
                // changing is cleared only in the constructor, so this fires at most once per
                // painter.
                if (nextChange < G.time && !changing) { 
                    changing = true; 
                    alpha = 0.0;
                }
                /* paint source */
                setupRects(currentBitmap);
                canvas.drawBitmap(currentBitmap, src, dst, paintDefault);
                
                if (fireflies)
                {
                    /* paint fly effect */
                    Render.draw(canvas);
                }
            }
        }
        catch(Exception ex){}
    }
    
    private void setupRects(Bitmap b)
    {
        // The source window is one surface wide and tall, clamped to the bitmap, and stretched
        // over the whole surface.
        int left = (int)-G.xPixelOffset;
        int width = G.width;
        int right = left + width;
        if (right > b.getWidth()) right = b.getWidth();
        if (left < 0) left = 0;
        int top = (int)-G.yPixelOffset;
        int bottom = top + G.height;
        if (bottom > b.getHeight()) bottom = b.getHeight();
        if (top < 0) top = 0;
        src.set(left, top, right, bottom);
        dst.set(0, 0, G.width, G.height);
    }
    
    /**
     * Both timing values are stored as strings, so a non-numeric value makes parseDouble or
     * parseInt throw.
     */
    private void loadPreferences(SharedPreferences prefs)
    {
        String durationStr, timeoutStr;
        
        durationStr = prefs.getString("duration_time", context.getResources().getString(R.string.settingsDurationTimeDefault));
        timeoutStr = prefs.getString("timeout", context.getResources().getString(R.string.settingsTimeoutDefault));
        
        // A duration of "2000" becomes 2.0, which gives an alphaSpeed of 0.5.
        double duration = Double.parseDouble(durationStr) / 1000;
        alphaSpeed = 1.0 / duration;
        // Added to G.time without conversion, so it shares G.time's unit.
        changingTimeout = Integer.parseInt(timeoutStr);
        
        parallaxEffect = prefs.getBoolean("parallax", context.getResources().getBoolean(R.bool.settingsParallaxDefault));
        boolean newFireflies = prefs.getBoolean("firefly", context.getResources().getBoolean(R.bool.settingsFireflyDefault));
        // Flies are rebuilt only when switched on and the surface size is known. On the first
        // load it is not yet, so setSurfaceSize builds them.
        if (newFireflies && !fireflies && G.width > 0)
            Render.init(context);
        fireflies = newFireflies;
    }
}
