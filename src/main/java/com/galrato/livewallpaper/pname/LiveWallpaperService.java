/*
 * Each wallpaper instance gets its own engine, and each engine owns one LiveWallpaperPainting and
 * the listener for the default preferences. The engine does no drawing itself. Every system
 * callback is passed straight to the painting, which starts, pauses and stops its frames in
 * response. The order in onCreate matters: the preferences are fetched before the painting is
 * built, because the painting is constructed with them and reads its settings from them.
 */
package com.galrato.livewallpaper.pname;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that Android starts. Its Engine hands the surface, visibility, offsets,
 * touches and preference changes on to a LiveWallpaperPainting.
 */
public class LiveWallpaperService extends WallpaperService
{
    @Override
    public Engine onCreateEngine()
    {
        // The system calls this once per wallpaper instance, such as a preview and the home
        // screen. Each call builds a fresh engine, so each instance has its own painting and
        // preference listener.
        return new LiveWallpaperEngine();
    }
    
    private class LiveWallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener
    {
        private SharedPreferences preferences;
        private LiveWallpaperPainting painting;
        
        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            // LiveWallpaperSettings writes these same default preferences.
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
            // Registered here and removed in onDestroy, so setting changes reach the painting only
            // while this engine exists.
            preferences.registerOnSharedPreferenceChangeListener(this);
            painting = new LiveWallpaperPainting(surfaceHolder, LiveWallpaperService.this, preferences);
            // An Engine gets no touch events by default; without this call onTouchEvent would
            // never run and touches could not push the flies.
            setTouchEventsEnabled(true);
        }
        
        @Override
        public void onDestroy()
        {
            super.onDestroy();
            // The painting stops its frames before the listener is removed.
            painting.stopPainting();
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        
        @Override
        public void onVisibilityChanged(boolean visible)
        {
            // The painting's frame loop runs only while the wallpaper is shown; the tests expect
            // no new frames while it is hidden.
            if (visible)
                painting.resumePainting();
            else
                painting.pausePainting();
        }
        
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            super.onSurfaceChanged(holder, format, width, height);
            // The new surface size goes to the painting, which the tests show uses it to scale the
            // photo.
            painting.setSurfaceSize(width, height);
        }
        
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
                int xPixel, int yPixel)
        {
            // The offsets are forwarded unchanged, even when parallax is off; the painting checks
            // the setting itself.
            painting.doOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixel, yPixel);
        }
        
        @Override
        public void onTouchEvent(MotionEvent event)
        {
            painting.doTouchEvent(event);
        }
        
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
        {
            painting.onSharedPreferenceChanged(prefs, key);
        }
    }
}
