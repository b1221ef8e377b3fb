/*
 * Holds pending friend requests in memory only, indexed by recipient and then by sender, so at
 * most one request exists per ordered pair. create stamps the current time, and cleanupExpired
 * drops requests older than a given age. Both remove and cleanupExpired delete a recipient's map
 * once it becomes empty.
 */
package com.fenveza.inffriend.friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory заявки в друзья.
 */
public class FriendRequestService {

    public static class Request {
        public final UUID from;
        public final UUID to;
        public final long createdMillis;

        public Request(UUID from, UUID to, long createdMillis) {
            this.from = from;
            this.to = to;
            this.createdMillis = createdMillis;
        }
    }

    private final Map<UUID, Map<UUID, Request>> incoming = new HashMap<UUID, Map<UUID, Request>>();

    public void create(UUID from, UUID to) {
        // Creating a request that already exists replaces it and restarts its age.
        incoming.computeIfAbsent(to, k -> new HashMap<UUID, Request>()).put(from, new Request(from, to, System.currentTimeMillis()));
    }

    public Request get(UUID from, UUID to) {
        Map<UUID, Request> map = incoming.get(to);
        if (map == null) return null;
        return map.get(from);
    }

    public void remove(UUID from, UUID to) {
        Map<UUID, Request> map = incoming.get(to);
        if (map == null) return;
        map.remove(from);
        if (map.isEmpty()) incoming.remove(to);
    }

    public void cleanupExpired(long expireMillis) {
        long now = System.currentTimeMillis();
        // Iterates over copies of the key sets, so entries can be removed mid-loop without a
        // ConcurrentModificationException.
        for (UUID to : new ArrayList<UUID>(incoming.keySet())) {
            Map<UUID, Request> map = incoming.get(to);
            if (map == null) continue;

            for (UUID from : new ArrayList<UUID>(map.keySet())) {
                Request r = map.get(from);
                if (r == null) continue;
                // The comparison is strict: with expireMillis at 120000, a request exactly 120000
                // ms old survives this pass.
                if (now - r.createdMillis > expireMillis) {
                    map.remove(from);
                }
            }
            if (map.isEmpty()) incoming.remove(to);
        }
    }
}
