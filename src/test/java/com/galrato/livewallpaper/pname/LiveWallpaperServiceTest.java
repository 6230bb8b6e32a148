/*
 * Runs the real service and painting under Robolectric against a fake SurfaceHolder whose canvas
 * records every drawBitmap call. Frames are driven by advancing the main looper's clock, and
 * static state is reset before each start to imitate a fresh process. The tests check when frames
 * are drawn, how the photo is scaled and windowed, parallax, the fly count, the preference
 * switches and how a touch pushes a fly.
 */
package com.galrato.livewallpaper.pname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.galrato.livewallpaper.firefly.Render;
import com.galrato.utils.G;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest
{
    private static final Rect SURFACE = new Rect(0, 0, 100, 100);
    /**
     * Tests may replace this before calling start to try another surface size.
     */
    private Rect surface = SURFACE;
    private int frames;
    /** What the last frame drew: the photo first, then each fly. */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Rect> sources = new ArrayList<>();
    private final List<Rect> targets = new ArrayList<>();
    
    /**
     * Records the bitmap, source and target of each draw. Copies of the rects are stored because
     * the painting may reuse its Rect objects.
     */
    private final Canvas canvas = new Canvas()
    {
        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint)
        {
            bitmaps.add(bitmap);
            sources.add(new Rect(src));
            targets.add(new Rect(dst));
        }
    };
    
    private void setPreference(String key, boolean value)
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, value).commit();
    }
    
    /** Starts the wallpaper as a fresh process does, on a surface whose frames land in canvas. */
    private WallpaperService.Engine start(boolean firefly, boolean parallax) throws Exception
    {
        // currentBitmap is a static field, so it survives from one test to the next in the same
        // JVM. Clearing it makes start load and scale the photo again for this surface.
        Field photo = LiveWallpaperPainting.class.getDeclaredField("currentBitmap");
        photo.setAccessible(true);
        photo.set(null, null);
        // The parallax offsets are static too, so an earlier test could leave the photo shifted.
        G.xPixelOffset = 0;
        G.yPixelOffset = 0;
        setPreference("firefly", firefly);
        setPreference("parallax", parallax);
        // Only lockCanvas returns a value. Each call counts a frame and clears the lists, so they
        // always hold just the latest frame: the photo first, then the flies.
        SurfaceHolder holder = (SurfaceHolder)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) ->
                {
                    if (!method.getName().equals("lockCanvas"))
                        return null;
                    frames++;
                    bitmaps.clear();
                    sources.clear();
                    targets.clear();
                    return canvas;
                });
        // The callbacks follow the order the system uses: create, surface size, then visible.
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, surface.width(), surface.height());
        engine.onVisibilityChanged(true);
        return engine;
    }
    
    private void idle(int frameCount)
    {
        // 1000 / 24 is 41 ms in integer division, so idle(60) moves the clock on by 2460 ms and
        // runs every frame due in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frameCount * (1000 / 24)));
    }
    
    @Test
    public void drawsThePhotoEveryFrameWhileVisibleOnAFreshStart() throws Exception
    {
        // Before the first surface the size is unknown, as on a fresh start with flies on.
        G.width = 0;
        G.height = 0;
        WallpaperService.Engine engine = start(true, true);
        // Starting alone draws two frames before any time passes on the clock.
        assertEquals(2, frames);
        assertEquals(SURFACE, targets.get(0));
        assertEquals(SURFACE.height(), bitmaps.get(0).getHeight());
        // The photo is scaled to the surface height and comes out wider than the surface, so only
        // a window as wide as the surface is drawn from it.
        assertTrue(bitmaps.get(0).getWidth() > SURFACE.width());
        assertEquals(SURFACE.width(), sources.get(0).width());
        // One frame period gives exactly one more frame.
        idle(1);
        assertEquals(3, frames);
        
        engine.onVisibilityChanged(false);
        idle(5);
        // While hidden, five frame periods add no frames.
        assertEquals(3, frames);
    }
    
    @Test
    public void firefliesDriftOverThePhotoUntilTheSettingTurnsThemOff() throws Exception
    {
        start(true, true);
        idle(60);
        // The photo plus 50 flies.
        assertEquals(51, targets.size());
        // skip(1) leaves out the photo; at least one fly has to be drawn and overlap the surface.
        assertTrue(targets.stream().skip(1).anyMatch(fly -> !fly.isEmpty() && Rect.intersects(fly, SURFACE)));
        setPreference("firefly", false);
        idle(1);
        // Changing the preference reaches the painting through the engine's listener, and the next
        // frame draws the photo alone.
        assertEquals(1, targets.size());
    }
    
    @Test
    public void parallaxShiftsThePhotoWhileTheSettingIsOn() throws Exception
    {
        WallpaperService.Engine engine = start(false, true);
        // With xStep 0.5 the x offset goes from 0 to 1 across the home screens, so the window
        // should move between the two frames.
        engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        idle(1);
        Rect first = sources.get(0);
        engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
        idle(1);
        Rect last = sources.get(0);
        assertNotEquals(first, last);
        
        setPreference("parallax", false);
        engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        idle(1);
        // With parallax off the new offset is ignored and the window stays where the last offset
        // put it.
        assertEquals(last, sources.get(0));
    }
    
    @Test
    public void aPhotoScaledByTheSurfaceWidthKeepsItsShape() throws Exception
    {
        // The 480x240 photo on a 100x20 surface is scaled by 100 / 480 to 100x50, and a window of
        // the surface's size is shown, from the top and then from the bottom.
        surface = new Rect(0, 0, 100, 20);
        WallpaperService.Engine engine = start(false, true);
        assertEquals(50, bitmaps.get(0).getHeight());
        assertEquals(surface, sources.get(0));
        engine.onOffsetsChanged(0, 1, 0, 0.5f, 0, 0);
        idle(1);
        // With yStep 0.5 and y offset 1 the window sits at the bottom: the top is 50 - 20 = 30 and
        // the bottom is the photo's full 50.
        assertEquals(new Rect(0, 30, 100, 50), sources.get(0));
    }
    
    /**
     * Reads a private int field by reflection, since a fly exposes no getter for its position.
     */
    private static int field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(owner);
    }
    
    @Test
    public void aTouchPushesANearbyFlyAway() throws Exception
    {
        WallpaperService.Engine engine = start(true, true);
        Field flies = Render.class.getDeclaredField("fly");
        flies.setAccessible(true);
        // The first entry of Render's static fly array, which start has just filled.
        Object fly = ((Object[])flies.get(null))[0];
        int x = field(fly, "x"), y = field(fly, "y");
        // The touch lands 5 px right of and below the fly, so the fly is expected to move up and
        // to the left.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 5, y + 5, 0));
        idle(1);
        // After one frame x is exactly 12 px smaller, while y only has to fall by at least 13.
        assertEquals(x - 12, field(fly, "x"));
        assertTrue(field(fly, "y") <= y - 13);
    }
}
