/*
 * Shows the wallpaper settings from the preferences XML in a dialog-style theme, is registered for
 * preference changes while it exists, and starts a smartwall interstitial ad when opened. Because
 * it must extend PreferenceActivity, it repeats the AdConfig setup from BaseAdActivity.initAds
 * rather than inheriting it.
 */
package com.galrato.livewallpaper.pname;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.galrato.livewallpaper.fishpond.R;
import com.raxyhejpqz.egmhmrsjxz202039.AdConfig;
import com.raxyhejpqz.egmhmrsjxz202039.Main;

@SuppressLint("InlinedApi")
public class LiveWallpaperSettings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Holo exists from API 11. setTheme must precede view creation, so the theme is set before
        // super.onCreate builds the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            setTheme(android.R.style.Theme_Holo_DialogWhenLarge_NoActionBar);
        
        super.onCreate(savedInstanceState);
        
        /* create new or read old preferences */
        addPreferencesFromResource(R.xml.preferences);
        
        /* register the listener for changes */
        getPreferenceManager().getSharedPreferences()
                              .registerOnSharedPreferenceChangeListener(this);

        // Same settings as initAds, but it starts an interstitial instead of a banner.
        AdConfig.setAppId(IConfig.APP_ID);
        AdConfig.setApiKey(IConfig.API_KEY);
        AdConfig.setCachingEnabled(false);
        AdConfig.setPlacementId(0);
        AdConfig.setAdListener(null);
        Main genMoolah = new Main(this);
        genMoolah.startInterstitialAd(AdConfig.AdType.smartwall);
    }
    
    @Override
    protected void onDestroy()
    {
        // Pairs with the registration in onCreate, so this activity is no longer notified of edits
        // once it is destroyed.
        getPreferenceManager().getSharedPreferences()
                              .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key)
    {
        
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
