/*
 * Tests HowToActivity under Robolectric with and without the live wallpaper system feature. They
 * check the description text, the banner ad request, what the take-me and close buttons do, the
 * landscape layout and how isIntentAvailable decides. Each activity is set up only after the
 * feature flag has been set on the shadow package manager.
 */
package com.galrato.livewallpaper.pname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.galrato.livewallpaper.fishpond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest
{
    private static final String CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";
    private final Application app = RuntimeEnvironment.getApplication();
    
    private HowToActivity open(boolean support)
    {
        // The flag must be set before setupActivity, because the activity decides during creation
        // whether to offer the take-me button; the false case expects no such button.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, support);
        return Robolectric.setupActivity(HowToActivity.class);
    }
    
    @Test
    public void takeMeShowsTheToastAndOpensTheChooser()
    {
        HowToActivity activity = open(true);
        assertEquals(app.getString(R.string.howto_text1),
                ((TextView)activity.findViewById(R.id.howto_description)).getText().toString());
        // The stub ad SDK logs the values AdConfig holds at the time of the request, so this
        // checks that the activity set IConfig's id and key first. startsWith allows for the " by
        // HowToActivity" suffix that the stub appends.
        assertTrue(ShadowLog.getLogsForTag("AdSDK").get(0).msg.startsWith(
                "banner ad requested for app " + IConfig.APP_ID + " with key " + IConfig.API_KEY));
        
        activity.findViewById(R.id.button_takeme).performClick();
        assertEquals("Choose \"Fireflies\" from the list", ShadowToast.getTextOfLatestToast());
        // The click must both show the toast and start an intent whose action is the live
        // wallpaper chooser.
        assertEquals(CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the chooser leaves the activity running; only close finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }
    
    @Test
    @Config(qualifiers = "land")
    public void landscapeSetsTheButtonsSideBySide()
    {
        HowToActivity activity = open(true);
        View close = activity.findViewById(R.id.button_close);
        // In landscape the two buttons share one parent, and that parent is not the description's,
        // so the buttons sit in their own row.
        assertNotSame(activity.findViewById(R.id.howto_description).getParent(), close.getParent());
        assertEquals(close.getParent(), activity.findViewById(R.id.button_takeme).getParent());
    }
    
    @Test
    public void withoutLiveWallpapersOnlyCloseIsOffered()
    {
        HowToActivity activity = open(false);
        assertNull(activity.findViewById(R.id.button_takeme));
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }
    
    @Test
    public void isIntentAvailableAsksThePackageManager()
    {
        // At first no activity resolves the chooser action, so this returns false. Once a
        // ResolveInfo is registered it returns true, which shows the answer comes from the package
        // manager rather than from a fixed value.
        assertFalse(HowToActivity.isIntentAvailable(app, CHOOSER));
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(CHOOSER), chooser);
        assertTrue(HowToActivity.isIntentAvailable(app, CHOOSER));
    }
}
