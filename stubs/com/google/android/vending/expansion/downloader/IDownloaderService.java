// Stand-in for the APK expansion downloader library's IDownloaderService: the requests a client sends the service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    // Gives the service the client's Messenger; the service answers with its current state.
    void onClientUpdated(Messenger clientMessenger);
}
