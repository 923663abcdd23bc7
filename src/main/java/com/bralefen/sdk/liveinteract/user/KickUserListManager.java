package com.bralefen.sdk.liveinteract.user;

import java.util.HashSet;
import java.util.Set;

/**
 * The users kicked out of the current live; a new live starts with none.
 */
public class KickUserListManager {
    private static final KickUserListManager instance = new KickUserListManager();
    private final Set<String> kicked = new HashSet<>();

    public static KickUserListManager getInstance() {
        return instance;
    }

    public synchronized void clear() {
        kicked.clear();
    }
}
