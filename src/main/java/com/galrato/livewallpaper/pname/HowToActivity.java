/*
 * Explains how to set the live wallpaper. The layout depends on whether the device has the live
 * wallpaper feature and, if it does, on the orientation. The close button ends the activity in
 * either case. The other button shows a toast naming the app and opens the system live wallpaper
 * chooser. Ads start after the layout is set.
 */
package com.galrato.livewallpaper.pname;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseAdActivity;
import com.galrato.livewallpaper.fishpond.R;

import java.util.List;

public class HowToActivity extends BaseAdActivity 
{
    /**
     * Base context saved at the end of onCreate and used by the toast listener; clicks arrive only
     * after onCreate returns, so it is set by then.
     */
    Context context;
    /**
     * String resource id of the name quoted inside the toast.
     */
    protected int APP_NAME = R.string.app_name;
    
    /**
     * True when at least one activity matches the action with the default category; the query
     * returns an empty list when none does.
     */
    public static boolean isIntentAvailable(Context context, String action) 
    {
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        boolean support = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
        
        // Window features must be requested before setContentView, so this comes before either
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        
        if (support)
        {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            setContentView(landscape ? R.layout.howto_landscape : R.layout.howto);
            
            Button buttonClose = findViewById(R.id.button_close);
            buttonClose.setOnClickListener(new ButtonCloseListener());
                
            // The take-me button and description are looked up only in this branch; in the
            // no-support branch only the close button is fetched.
            Button buttonTakeMe = findViewById(R.id.button_takeme);
            buttonTakeMe.setOnClickListener(new ButtonTakeMeListener());
    
            TextView text = findViewById(R.id.howto_description);
            text.setText(R.string.howto_text1);
        }
        else
        {
            setContentView(R.layout.howto_nosupport);
            
            Button buttonClose = findViewById(R.id.button_close);
            buttonClose.setOnClickListener(new ButtonCloseListener());
        }
        
        context = getBaseContext();
        initAds();
    }

    private class ButtonCloseListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    }

    private class ButtonTakeMeListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Resources resources = context.getResources();
            // The message is toast1, a space, the app name in double quotes, a space, then toast2.
            String toastMsg = resources.getString(R.string.howto_toast1) + " \""
                    + resources.getString(APP_NAME) + "\" "
                    + resources.getString(R.string.howto_toast2);    
            Toast toast = Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT);
            // Centred, then shifted 200 pixels down with half the default horizontal offset.
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
            toast.show();
            
            // startActivity throws ActivityNotFoundException if no activity handles this action.
            startActivity(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"));
        }
    }
}
