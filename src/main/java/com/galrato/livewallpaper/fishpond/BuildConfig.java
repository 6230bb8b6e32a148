package com.galrato.livewallpaper.fishpond;

public final class BuildConfig 
{
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
