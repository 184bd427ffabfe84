// Stand-in for the APK expansion downloader library's impl.DownloaderService: answers a client's requests over
// its Messenger, asks the licence server for the expansion files and reports its state.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    // Key of the last state in the SharedPreferences named after the service class.
    public static final String PREF_STATE = "state";
    private static final String TAG = "DownloaderService";

    private int mState = IDownloaderClient.STATE_IDLE;
    private int mFlags;
    private Messenger mClient;
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    Log.i(TAG, "requestPauseDownload");
                    setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    Log.i(TAG, "requestContinueDownload");
                    askLicenseServer();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    // Only stored and logged here; the library's service uses
                    // FLAGS_DOWNLOAD_OVER_CELLULAR to allow downloads on mobile data.
                    mFlags = msg.arg1;
                    Log.i(TAG, "setDownloadFlags " + mFlags);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    Log.i(TAG, "onClientUpdated");
                    mClient = msg.replyTo;
                    sendState();
                    break;
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "started");
        askLicenseServer();
        return START_NOT_STICKY;
    }

    private void askLicenseServer() {
        setState(IDownloaderClient.STATE_FETCHING_URL);
        // So every start or continue ends in STATE_FAILED_UNLICENSED and nothing is downloaded;
        // the library's service downloads the files once Play reports the app licensed.
        if (!LicenseServer.requestExpansionFiles(getPackageName(), getPublicKey(), getSALT())) {
            setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
    }

    private void setState(int state) {
        mState = state;
        getSharedPreferences(getClass().getName(), 0).edit().putInt(PREF_STATE, state).apply();
        sendState();
    }

    private void sendState() {
        if (mClient == null) {
            return;
        }
        try {
            mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
        } catch (RemoteException e) {
            mClient = null;
        }
    }
}
