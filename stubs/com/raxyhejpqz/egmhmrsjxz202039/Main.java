// A plain stand-in for the outside ad SDK: it logs each ad request and shows no ad.
package com.raxyhejpqz.egmhmrsjxz202039;

import android.app.Activity;
import android.util.Log;

public class Main
{
    private final Activity activity;
    
    public Main(Activity activity)
    {
        this.activity = activity;
    }
    
    public void start360BannerAd(Activity activity)
    {
        log("banner");
    }
    
    public void startInterstitialAd(AdConfig.AdType type)
    {
        log("interstitial " + type);
    }
    
    private void log(String kind)
    {
        Log.i("AdSDK", kind + " ad requested for app " + AdConfig.appId + " with key "
                + AdConfig.apiKey + " by " + activity.getClass().getSimpleName());
    }
}
