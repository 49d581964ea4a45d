/*
 * Receives Firebase Cloud Messaging pushes and turns each one with a data payload into a system
 * notification that opens NotificationActivity. Title and body come from the data keys title and
 * body. An optional image key names a picture that is downloaded and shown as the large icon. A
 * refreshed registration token is handed to PreferenceManager. Every notification uses one channel
 * and the id 0, so a new message replaces the one still shown.
 */
package com.obvoria.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvoria.R;
import com.obvoria.activity.NotificationActivity;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.io.IOException;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Filled from the image key of the data payload and read later in sendNotification to decide
     * whether a large icon is fetched.
     */
    public String imageUrl;

    /**
     * Only messages with a non-empty data map reach sendNotification, which reads everything from
     * that map.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Debug.e(TAG, "Message data payload: " + remoteMessage.getData());
            sendNotification(remoteMessage);
        }
    }


    @Override
    public void onNewToken(String token) {
        Debug.e(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // The token is passed to PreferenceManager.putDeviceToken, and this method makes no
        // network call.
        PreferenceManager.putDeviceToken(token);
    }

    private void sendNotification(RemoteMessage messageBody) {

        Intent intent = new Intent(this, NotificationActivity.class);

        if (messageBody.getData().size() > 0) {
            Debug.e("call noti", "Data:" + messageBody.getData());
            Debug.e("call noti", "outtttttt");
            intent.putExtra("isFromNotification", true);

            if (messageBody.getData().containsKey("image"))
                imageUrl = messageBody.getData().get("image");
        }
        // NEW_TASK is needed because the activity is started from a service context, and CLEAR_TOP
        // brings back an existing NotificationActivity by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced by the newest message. Android 12 and later
        // require the mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = "";
        String msg = "";
        if (messageBody.getData().size() > 0) {
            // Map.get returns null for a missing title or body key, so the notification can appear
            // with an empty title or text.
            title = messageBody.getData().get("title");
            msg = messageBody.getData().get("body");
        }

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // HIGH priority affects only devices before Android 8.0, and from then on the importance
        // of the channel created below decides how the notification appears.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);

        if (Utils.isNotEmpty(imageUrl)) {
            try {
                // The picture is fetched synchronously before posting, and if it cannot be
                // decoded, decodeStream returns null and no large icon appears.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(imageUrl).openConnection().getInputStream());
                notificationBuilder.setLargeIcon(bitmap);
            } catch (IOException e) {
                // On a download failure the notification is still posted, just without the large
                // icon.
                System.out.println(e);
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change that channel's settings,
            // so only the first call on a device has an effect.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "default_channel_id",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                channel.setAllowBubbles(true);

            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
