/*
 * Supplies PiGame with this game's names, data path, resource ids, texture-pack sizes and feature
 * switches, mostly from the app's resources. The static block loads the native library when the
 * class is first initialised, before any of its code runs.
 */
package com.qualario.tofuhunter;

import com.qualario.pigame.PiGame;
import com.qualario.pigame.Resolution;

import java.io.File;
import java.util.ArrayList;

/**
 * The game: the details that PiGame asks for, taken from this game's resources.
 */
public class TofuHunter extends PiGame
{
    /**
     * Runs once at class initialisation, so the native code is loaded before any native method can
     * be called.
     */
    static
    {
        System.loadLibrary("TofuHunter");
    }

    @Override
    public String GetProjectName()
    {
        return ("TofuHunter");
    }

    @Override
    public String GetAppTitle()
    {
        return (getString(R.string.app_name));
    }

    @Override
    public String GetDataPath()
    {
        // Data lives in a folder named after the project inside the app's internal files
        // directory.
        return (new File(getFilesDir(), GetProjectName()).getAbsolutePath());
    }

    @Override
    public String GetLoadingScreenFilename()
    {
        return ("loading.png");
    }

    @Override
    public int GetResourceRawAssets()
    {
        return (R.raw.assets);
    }

    @Override
    public PiGame GetThis()
    {
        return (this);
    }

    @Override
    public Class<?> GetClass()
    {
        return (TofuHunter.class);
    }

    @Override
    public ArrayList<String> GetSafeFiles()
    {
        // An empty list.
        return (new ArrayList<String>());
    }

    @Override
    public int GetIcon()
    {
        return (R.drawable.icon);
    }

    @Override
    public int GetNotificationSound()
    {
        return (R.raw.notification);
    }

    @Override
    public ArrayList<Resolution> GetDownloaderResolutionList()
    {
        // Used by AscertainBestTexturePack when expansion files exist; for example a 2560x1600
        // screen gets 2048x1536, while 1920x1080 gets 960x640 because 2048 exceeds 1920.
        ArrayList<Resolution> list = new ArrayList<Resolution>();
        list.add(new Resolution(960, 640));
        list.add(new Resolution(2048, 1536));
        return (list);
    }

    @Override
    public int GetResourceRawResolutionList()
    {
        // The raw list read when there are no expansion files.
        return (R.raw.resolution_list);
    }

    @Override
    public Boolean ShouldUseDownloader()
    {
        return (true);
    }

    @Override
    public boolean ShouldUseUpsightAnalytics()
    {
        return (true);
    }
}
