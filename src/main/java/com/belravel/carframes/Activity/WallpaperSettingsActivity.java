package com.belravel.carframes.Activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.belravel.carframes.R;

/**
 * Settings of MyWallpaperService: its speed ("List_preferences") and sprite ("images").
 */
public class WallpaperSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpaper_settings);
    }
}
