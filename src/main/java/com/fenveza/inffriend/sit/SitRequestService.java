/*
 * Keeps pending sit requests in memory, grouped first by the target being asked and then by the
 * rider asking, each stamped with its creation time. create records or replaces a request, get and
 * remove look one up by rider and target, and cleanup drops requests older than a given age.
 */
package com.fenveza.inffriend.sit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SitRequestService {

    public static class Request {
        public final UUID rider;
        public final UUID target;
        public final long createdMillis;

        public Request(UUID rider, UUID target, long createdMillis) {
            this.rider = rider;
            this.target = target;
            this.createdMillis = createdMillis;
        }
    }

    /**
     * Outer key is the target and inner key the rider, so one pair holds at most one request;
     * remove and cleanup drop an inner map once it is empty, so every stored target keeps at least
     * one request.
     */
    private final Map<UUID, Map<UUID, Request>> incoming = new HashMap<>();

    public void create(UUID rider, UUID target) {
        // A repeated create for the same pair replaces the old request and restarts its clock.
        incoming.computeIfAbsent(target, k -> new HashMap<>())
                .put(rider, new Request(rider, target, System.currentTimeMillis()));
    }

    public Request get(UUID rider, UUID target) {
        Map<UUID, Request> m = incoming.get(target);
        if (m == null) return null;
        return m.get(rider);
    }

    public void remove(UUID rider, UUID target) {
        Map<UUID, Request> m = incoming.get(target);
        if (m == null) return;
        m.remove(rider);
        if (m.isEmpty()) incoming.remove(target);
    }

    public void cleanup(long expireMillis) {
        long now = System.currentTimeMillis();
        // Iterates over copies of the key sets so that entries can be removed from the live maps
        // during the loop.
        for (UUID target : new ArrayList<>(incoming.keySet())) {
            Map<UUID, Request> m = incoming.get(target);
            if (m == null) continue;

            for (UUID rider : new ArrayList<>(m.keySet())) {
                Request r = m.get(rider);
                // A request expires only when it is strictly older than expireMillis: one created
                // at 1000, with now at 6000 and expireMillis at 5000, has age 5000 and is kept.
                if (r != null && (now - r.createdMillis) > expireMillis) {
                    m.remove(rider);
                }
            }

            if (m.isEmpty()) incoming.remove(target);
        }
    }
}
