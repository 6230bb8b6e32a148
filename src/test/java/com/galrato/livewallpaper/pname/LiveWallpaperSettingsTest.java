/*
 * Opens LiveWallpaperSettings and checks the default preference values, the interstitial ad
 * request, that a checkbox change is written to the default preferences, and that the screen
 * floats as a dialog on an extra-large screen.
 */
package com.galrato.livewallpaper.pname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest
{
    @Test
    @SuppressWarnings("deprecation")
    public void showsTheWallpaperPreferencesAndStoresChanges()
    {
        LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
        // These values hold on a first run, with nothing stored yet, so they come from the
        // preference defaults.
        assertEquals("2000", ((EditTextPreference)settings.findPreference("duration_time")).getText());
        assertEquals("10000", ((EditTextPreference)settings.findPreference("timeout")).getText());
        assertTrue(((CheckBoxPreference)settings.findPreference("parallax")).isChecked());
        CheckBoxPreference firefly = (CheckBoxPreference)settings.findPreference("firefly");
        assertTrue(firefly.isChecked());
        // The stub logs "interstitial " followed by the ad type's name, so this checks that a
        // smartwall interstitial was requested after AdConfig was given IConfig's id and key.
        assertTrue(ShadowLog.getLogsForTag("AdSDK").get(0).msg.startsWith(
                "interstitial smartwall ad requested for app " + IConfig.APP_ID + " with key " + IConfig.API_KEY));
        
        firefly.setChecked(false);
        // setChecked writes the value straight away, so the default preferences read by the
        // wallpaper engine see it with no further step.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("firefly", true));
        
        // On a large screen the screen's own theme makes it a dialog.
        RuntimeEnvironment.setQualifiers("+xlarge");
        // The qualifier is added on top of the current ones, and a second activity is set up so
        // that it picks up the large-screen theme.
        assertTrue(Robolectric.setupActivity(LiveWallpaperSettings.class).getWindow().isFloating());
    }
}
