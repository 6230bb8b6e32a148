/*
 * Configures the ad library and shows a banner. initAds copies the id and key from IConfig into
 * the static AdConfig settings, with caching off and placement 0, and then starts a 360 banner
 * tied to this activity. Subclasses call initAds themselves once their layout is set. The
 * lifecycle overrides only defer to Activity.
 */
package com;

import android.app.Activity;
import android.os.Bundle;

import com.galrato.livewallpaper.pname.IConfig;
import com.raxyhejpqz.egmhmrsjxz202039.AdConfig;
import com.raxyhejpqz.egmhmrsjxz202039.Main;

public class BaseAdActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    protected void initAds()
    {
        AdConfig.setAppId(IConfig.APP_ID);
        AdConfig.setApiKey(IConfig.API_KEY);
        AdConfig.setCachingEnabled(false);
        AdConfig.setPlacementId(0);
        AdConfig.setAdListener(null);
        Main genMoolah = new Main(this);
        genMoolah.start360BannerAd(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
}
