// Stand-in for the APK expansion downloader library's DownloaderServiceMarshaller: sends a client's requests to
// the downloader service's Messenger.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 4;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            // Request arguments travel in arg1 and replyTo in this stub, while the library's
            // marshaller packs the flags and the client's Messenger into the message's data
            // Bundle.
            private void send(int what, int arg1, Messenger replyTo) {
                Message m = Message.obtain(null, what, arg1, 0);
                m.replyTo = replyTo;
                try {
                    service.send(m);
                } catch (RemoteException e) {
                    Log.e("DownloaderServiceMarshaller", "service unreachable", e);
                }
            }

            @Override
            public void requestPauseDownload() {
                send(MSG_REQUEST_PAUSE_DOWNLOAD, 0, null);
            }

            @Override
            public void requestContinueDownload() {
                send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
            }
        };
    }
}
