/*
 * Stand-in for Firebase Cloud Messaging's token source (the Google instance-id service), which
 * cannot be reached here. It is a Firebase component registrar, listed in the manifest's
 * ComponentDiscoveryService like the real ones, that provides FirebaseInstanceIdInternal: the
 * real FirebaseMessaging.getToken() asks it for the token. The token is made once per install
 * and kept in the app's preferences; rotate() hands a new one to the listeners as FCM does.
 */
package com.google.firebase.messaging.standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class FcmStandIn implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(c -> new InstanceId(c.get(FirebaseApp.class).getApplicationContext()))
                .build());
    }

    /** The app's instance id and its current registration token. */
    public static final class InstanceId implements FirebaseInstanceIdInternal {
        private static final String PREFS = "fcm_stand_in", ID = "id", TOKEN = "token";
        private final SharedPreferences prefs;
        private final List<NewTokenListener> listeners = new ArrayList<>();

        InstanceId(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getString(ID, null) == null) {
                prefs.edit().putString(ID, UUID.randomUUID().toString()).apply();
            }
        }

        @Override
        public String getId() {
            return prefs.getString(ID, null);
        }

        @Override
        public synchronized String getToken() {
            String token = prefs.getString(TOKEN, null);
            if (token == null) {
                token = newToken();
            }
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            prefs.edit().remove(TOKEN).apply();
        }

        @Override
        public synchronized void addNewTokenListener(NewTokenListener listener) {
            listeners.add(listener);
        }

        /** Issues a new token and tells the listeners (FirebaseMessaging hands it to onNewToken). */
        public synchronized String rotate() {
            String token = newToken();
            for (NewTokenListener listener : listeners) {
                listener.onNewToken(token);
            }
            return token;
        }

        private String newToken() {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder(getId().replace("-", "").substring(0, 11)).append(":APA91b");
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            String token = sb.toString();
            prefs.edit().putString(TOKEN, token).apply();
            return token;
        }
    }
}
