/*
 * Restarts expansion-file downloading when the downloader's alarm fires. PiDownloaderService names
 * this class as its alarm receiver, and onReceive hands the broadcast to the library's marshaller
 * together with that service class.
 */
package com.qualario.pigame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class PiDownloaderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, PiDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, so the broadcast ends without starting the service.
            e.printStackTrace();
        }
    }
}
