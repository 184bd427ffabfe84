// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller: starts the downloader service
// and carries its messages to the client.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final String PARAM_PROGRESS = "progress";
    public static final String EXTRA_PENDING_INTENT = "EPI";

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    // Starts the service (which asks the licence server first) unless it has recorded a completed download.
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        // Only this saved state decides here; the library's version also checks its download
        // records and the expansion files, and can return DOWNLOAD_REQUIRED.
        if (context.getSharedPreferences(serviceClass.getName(), 0)
                .getInt(DownloaderService.PREF_STATE, 0) == IDownloaderClient.STATE_COMPLETED) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent i = new Intent(context, serviceClass);
        i.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(i);
        Log.i("DownloaderClientMarshaller", "started " + serviceClass.getName());
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        PendingIntent pi = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
        return startDownloadServiceIfRequired(context, pi, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            private boolean mBound;
            private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                        client.onDownloadStateChanged(msg.arg1);
                    } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                        Bundle b = msg.getData();
                        b.setClassLoader(DownloadProgressInfo.class.getClassLoader());
                        client.onDownloadProgress((DownloadProgressInfo) b.getParcelable(PARAM_PROGRESS));
                    }
                }
            });
            private final ServiceConnection mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    client.onServiceConnected(new Messenger(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };

            @Override
            public void connect(Context c) {
                if (!mBound) {
                    mBound = c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
                }
            }

            @Override
            public void disconnect(Context c) {
                if (mBound) {
                    c.unbindService(mConnection);
                    mBound = false;
                }
            }

            @Override
            public Messenger getMessenger() {
                return mMessenger;
            }
        };
    }
}
