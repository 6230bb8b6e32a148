/*
 * Ad identifiers that BaseAdActivity.initAds and LiveWallpaperSettings pass to AdConfig.
 */
package com.galrato.livewallpaper.pname;

public interface IConfig 
{
    public static final int APP_ID = 0;
    public static final String API_KEY = "YOUR_API_KEY";
}
