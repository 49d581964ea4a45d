/*
 * Turns incoming Firebase data messages into system notifications and provides static helpers that
 * play queued raw audio resources one after another. onMessageReceived passes data payloads that
 * carry a "type" key to sendNotification. That method takes the title and text from the payload
 * when it parses as JSON, otherwise from "pushMessage", and posts a notification that opens
 * ConfirmationScreen. The audio helpers share static state: audioList is the queue of resource
 * ids, lastPlayAudio marks the current position, and a single static MediaPlayer is created,
 * chained on completion and released.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    public static final int DND_REQUEST = 1;
    private static final String TAG = "MyFcmListenerService";
    /**
     * Resource id most recently started; nextAudio looks it up in audioList to decide what
     * follows.
     */
    private static int lastPlayAudio;
    /**
     * One shared player; the completion listener calls releasePlayer before playAudio creates the
     * next one.
     */
    private static MediaPlayer mPlayer;
    public static ArrayList<Integer> audioList = new ArrayList<>();
    private int audioId;
    /**
     * Filled lazily in sendNotification from the context passed in.
     */
    private NotificationManager notifManager;


    public MyFirebaseMessagingService() {
    }

    // Returns the audio queued after the last played one, or -1 if there is none.
    public static int nextAudio() {

        // Candidates start right after the first occurrence of lastPlayAudio, and entries
        // repeating it are skipped. An index out of range throws and is caught, leaving -1.
        // Example: [5, 5, 7] with last 5 gives 7; [5] with last 5 gives -1; last 9, absent, leaves
        // index -1 and gives -1.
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
            // Recorded first so the completion listener's nextAudio call continues the queue from
            // this entry.
            lastPlayAudio = audioId;
            // MediaPlayer.create returns null if the resource cannot be prepared; the next call
            // then throws and the catch below logs it.
            mPlayer = MediaPlayer.create(context, audioId);
            mPlayer.setVolume(100.0f, 100.0f);
            Utils.logD("set volume");
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    int nextAudioId = nextAudio();
                    // The chain ends and the queue empties when nothing follows or the next id
                    // equals the one just played; otherwise playback recurses with a new player.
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
        // The null check makes repeated calls no-ops; if stop throws, release and the null
        // assignment are skipped and mPlayer stays set.
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            Utils.logD("Audio Release exception : " + e.toString());
        }
    }

    private void sendNotification(String rsp, Context context, Map<String, String> data) {

        Utils.logD("rsp" + rsp);

        // The title starts from a fixed default and the message from rsp; both are replaced when
        // rsp parses as a JSON object with string fields "title" and "msg".
        String title = "EldeVex";
        String message = rsp;
        long msTime = System.currentTimeMillis();

        Intent intent = new Intent(this, ConfirmationScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", data.get("pushMessage"));
        // The raw "pushMessage" and "data" values reach ConfirmationScreen as "msg" and "ref",
        // however the displayed text is resolved.
        intent.putExtra("ref", data.get("data"));

        try {
            JSONObject reader = new JSONObject(rsp);
            title = reader.getString("title");
            message = reader.getString("msg");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when parsing fails or a field is missing; a title already read before a
            // missing "msg" is kept, and the message becomes "pushMessage" if present, else stays
            // rsp.
            if (data.containsKey("pushMessage")) {
                message = data.get("pushMessage");
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification refreshes the extras of
        // the same pending intent; FLAG_ONE_SHOT allows it to be sent once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = null;
        if(notifManager==null){
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = null;
            // The channel is created only when absent, so its name is the title of the first
            // notification and later titles do not rename it.
            if (notifManager.getNotificationChannel("mychannel") == null) {
                notificationChannel = new NotificationChannel("mychannel", title, importance);
                notificationChannel.enableVibration(false);
                notifManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(context, "mychannel")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background))
                    .setWhen(msTime)
                    .setSmallIcon(R.drawable.progress_logo)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            // Below Android 8 the channel id is ignored; this branch instead sets default sound,
            // vibration and lights, auto-cancel and a ticker.
            notificationBuilder = new NotificationCompat.Builder(context, "mychannel");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationBuilder.setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.progress_logo)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent).
                    setTicker("Accept your request");
        }
        Notification notification = notificationBuilder.build();
        // Applies after either branch: all defaults and auto-cancel are forced on the built
        // notification.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notifManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one.
        notifManager.notify(0, notification);
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Utils.logD("From: " + message.getFrom());
        // Only data payloads containing "type" produce a notification, with the whole map passed
        // both as text in rsp and as data; a notification payload is only logged.
        if (message.getData().size() > 0) {
            Utils.logD("Message data payload: " + message.getData());

            if (message.getData().containsKey("type")) {
                sendNotification(String.valueOf(message.getData()), this, message.getData());
            }

        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Utils.logD("Message Notification Body: " + message.getNotification().getBody());
        }
    }
}
