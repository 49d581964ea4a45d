/*
 * Handles Firebase pushes by intercepting the raw intent, leaving onMessageReceived empty.
 * handleIntent reads the "type", "pushMessage" and "data" extras; when all three are present it
 * first clears the app's shown notifications, including those tagged by Firebase. sendNotification
 * then plays an alert sound and posts its own notification that opens ConfirmationScreen. The
 * audio queue helpers keep their own static queue, position and player, separate from those in
 * MyFirebaseMessagingService, but behave the same way.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;

public class MyFirebaseMessagingServiceTest extends FirebaseMessagingService {


    public static final int DND_REQUEST = 1;
    private static final String TAG = "FCM Service";
    private static int lastPlayAudio;
    private static MediaPlayer mPlayer;
    public static ArrayList<Integer> audioList = new ArrayList<>();
    private int audioId;
    /**
     * Static counter that no method in this class reads or writes.
     */
    private static int count;


    public MyFirebaseMessagingServiceTest() {
    }

    // Returns the audio queued after the last played one, or -1 if there is none.
    public static int nextAudio() {

        // Returns the first entry after lastPlayAudio's first occurrence that differs from it; an
        // index out of range throws and is caught, giving -1. Example: [3, 4] with last 3 gives 4;
        // [3, 3] with last 3 gives -1.
        int audioId = -1;
        int currentAudioIndex = -1;
        int index = -1;
        for (Integer a : audioList) {
            index++;
            if (lastPlayAudio == a) {
                currentAudioIndex = index + 1;
                break;
            }
        }

        try {
            int candidate = audioList.get(currentAudioIndex);
            while (lastPlayAudio == candidate) {
                // skip an entry that repeats the last played audio
                candidate = audioList.get(++currentAudioIndex);
            }
            audioId = candidate;
        } catch (Exception ignored) {
        }

        return audioId;
    }

    private static void playAudio(final Context context, int audioId) {
        try {
            Utils.logD("play audio");
            // Recorded before creation so nextAudio, called on completion, continues from this
            // entry.
            lastPlayAudio = audioId;
            mPlayer = MediaPlayer.create(context, audioId);
            mPlayer.setVolume(100.0f, 100.0f);
            Utils.logD("set volume");
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    int nextAudioId = nextAudio();
                    // An empty or exhausted queue is cleared and the chain stops; otherwise the
                    // next id starts on a new player.
                    if (nextAudioId == -1 || lastPlayAudio == nextAudioId) {
                        audioList.clear();
                    } else {
                        playAudio(context, nextAudioId);
                    }
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            Utils.logD("Audio exception : " + e.toString());
        }

    }

    public static void releasePlayer() {
        try {
            // Repeated calls are no-ops; an exception from stop skips release and leaves mPlayer
            // set.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            Utils.logD("Audio Release exception : " + e.toString());
        }
    }


    private void removeFirebaseOrigianlNotificaitons() {

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            NotificationManagerCompat NM = NotificationManagerCompat.from(getApplicationContext());
            // cancelAll removes every notification this app has shown, so the loop below sees only
            // notifications still reported as active afterwards.
            NM.cancelAll();

            StatusBarNotification[] notifications = manager.getActiveNotifications();
            if (notifications == null) {
                return;
            }
            for (StatusBarNotification notification : notifications) {
                Utils.logD("FCM StatusBarNotification : tag/id: " + notification.getTag() + " / " + notification.getId());
                String tag = notification.getTag();
                int id = notification.getId();
                // Cancel the notifications posted by Firebase itself
                if (tag != null && tag.contains("FCM-Notification")) {
                    manager.cancel(tag, id);
                }
            }

    }


    private void sendNotification(int type, String msg, String data) {

        // The alert sound starts on the shared player before the notification is built; type and
        // data are only logged.
        playAudio(this, R.raw.alert);
        Utils.logD("type send:" + type);
        Utils.logD("msg send :" + msg);
        Utils.logD("data send :" + data);
        Gson gson = new Gson();


        long msTime = System.currentTimeMillis();
        CharSequence ApplicationName = getApplicationContext().getString(R.string.app_name);

        NotificationCompat.Builder mBuilder = null;

        Intent actionConfirm = new Intent(getApplicationContext(), ConfirmationScreen.class);
         actionConfirm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

         actionConfirm.putExtra("pushnotification", "yes");
        // Request code 0 with UPDATE_CURRENT reuses one pending intent across notifications, and
        // ONE_SHOT allows a single send.
        PendingIntent PIConfirm = PendingIntent.getActivity(this, 0, actionConfirm, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);



        // Uses channel "Default", which the block below creates on Android 8 and later before
        // notify runs.
        mBuilder = new NotificationCompat.Builder(this, "Default");
        mBuilder.setSmallIcon(R.drawable.progress_logo)
                .setContentTitle(ApplicationName)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(PIConfirm);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels are required from Android 8
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The id of the channel.
            String id = "Default";
            // The user-visible name of the channel.
            CharSequence name = "Default channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The fixed id 0 makes each notification replace the previous one from this service.
        notificationManager.notify(0, mBuilder.build());
    }

    /**
     * Left empty; handleIntent does all message handling in this class.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

    }


    /**
     * Does not call super.handleIntent, so reading these extras is the only processing this
     * service does for an incoming intent.
     */
    @Override
    public void handleIntent(Intent intent) {

        Utils.logD("Handle Intent method called");
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            Object typeObj = bundle.get("type");
            Object msgObj = bundle.get("pushMessage");
            Object dataObj = bundle.get("data");

            // All three extras must be present; if any is missing, nothing is cleared or posted.
            if (typeObj != null && msgObj != null && dataObj != null) {
                // A non-numeric type makes parseInt throw NumberFormatException, which this method
                // does not catch.
                int type = Integer.parseInt(typeObj.toString());
                String msg = msgObj.toString();
                String data = dataObj.toString();

                Utils.logD("Type:" + type + "");
                Utils.logD("Msg:" + msg + "");
                Utils.logD("Data:" + data + "");

                // Clearing runs before posting, so cancelAll does not remove the notification
                // posted next.
                removeFirebaseOrigianlNotificaitons();
                sendNotification(type, msg, data);
            }
        }


    }
}
