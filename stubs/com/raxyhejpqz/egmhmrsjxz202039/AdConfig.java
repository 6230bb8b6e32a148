// A plain stand-in for the outside ad SDK: it keeps the configured values and shows no ad.
package com.raxyhejpqz.egmhmrsjxz202039;

public class AdConfig
{
    public enum AdType
    {
        smartwall
    }
    
    public interface AdListener
    {
    }
    
    static int appId;
    static String apiKey;
    static boolean cachingEnabled;
    static int placementId;
    static AdListener adListener;
    
    public static void setAppId(int id)
    {
        appId = id;
    }
    
    public static void setApiKey(String key)
    {
        apiKey = key;
    }
    
    public static void setCachingEnabled(boolean enabled)
    {
        cachingEnabled = enabled;
    }
    
    public static void setPlacementId(int id)
    {
        placementId = id;
    }
    
    public static void setAdListener(AdListener listener)
    {
        adListener = listener;
    }
}
