package com.ab.asynchttp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the clients that have requests under way, per owner (the context they were made with).
 * Responses for an owner that is no longer registered are dropped.
 */
public class ClientManager {

    private static ClientManager instance;

    private final Map<Object, List<AbOkHttpClient>> clients = new WeakHashMap<Object, List<AbOkHttpClient>>();

    private ClientManager() {
    }

    public static synchronized ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    public synchronized void register(Context context, AbOkHttpClient client) {
        List<AbOkHttpClient> list = clients.get(context);
        if (list == null) {
            list = new ArrayList<AbOkHttpClient>();
            clients.put(context, list);
        }
        if (!list.contains(client)) {
            list.add(client);
        }
    }

    public synchronized boolean isRegistered(Context context) {
        return clients.containsKey(context);
    }

    /**
     * Called when the owner goes away: its requests are cancelled and their late responses
     * dropped. An owner that made no request is ignored.
     */
    public void unregister(Object owner) {
        List<AbOkHttpClient> list;
        synchronized (this) {
            list = clients.remove(owner);
        }
        if (list != null) {
            for (AbOkHttpClient client : list) {
                client.cancel();
            }
        }
    }
}
