package com.ralvario.finosdk.models;

/**
 * The calling client's settings for the session.
 */
public class ClientConfig {

    private static ClientConfig instance;

    /**
     * Made lazily on first call. synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ClientConfig getInstance() {
        if (instance == null) {
            instance = new ClientConfig();
        }
        return instance;
    }
}
