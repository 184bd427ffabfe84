/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the request id, title,
 * message, target activity class name and sound resource id from the intent's extras, then passes
 * them to GenerateNotification. GenerateNotification builds a one-shot pending intent that opens
 * that activity and posts the notification. The request id's hash is both the pending intent's
 * request code and the notification id, so a later alarm with the same request id replaces the
 * earlier notification.
 */
package com.qualario.pigame;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        final String requestId = intent.getStringExtra("requestId");
        final String title = intent.getStringExtra("title");
        final String message = intent.getStringExtra("message");

        final String className = intent.getStringExtra("className");
        // A missing sound extra yields -1, which still goes into the sound URI below.
        final int notificationSoundId = intent.getIntExtra("notificationSoundId", -1);
        GenerateNotification(context, className, notificationSoundId, requestId, title, message);
    }

    private void GenerateNotification(Context context, String className, int notificationSoundId, String requestId, String title, String message)
    {
        final Intent newIntent;
        try {
            newIntent = new Intent(context.getApplicationContext(), Class.forName(className));
        } catch (ClassNotFoundException e) {
            // the given classname when scheduling the alarm does not exist!
            e.printStackTrace();
            return;
        }
        // If the activity is already on top it receives this intent instead of a new instance
        // being created, and any activities above it are finished.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // requestId must be non-null here, since its hashCode is taken.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestId.hashCode(), newIntent, PendingIntent.FLAG_ONE_SHOT);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Uri soundUri = Uri.parse( "android.resource://"+ context.getPackageName() + "/" + notificationSoundId);

        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setSound(soundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setContentText(message)
                        .setContentIntent(pendingIntent);

        notificationManager.notify(requestId.hashCode(), builder.build());
    }

}
