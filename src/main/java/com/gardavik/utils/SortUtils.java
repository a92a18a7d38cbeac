/*
 * Comparators that sort notifications newest first and a notification's status trail oldest first,
 * both by millisecond timestamp.
 */
package com.gardavik.utils;

import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.Comparator;

/**
 * Orders used by the notification lists.
 */
public class SortUtils {

    private SortUtils() {
    }

    /**
     * Newest notification first, by the time it was received.
     */
    public static class NotificationsSort implements Comparator<Notification> {
        @Override
        public int compare(Notification first, Notification second) {
            // The arguments are swapped to get descending order, and Long.compare avoids the
            // overflow that subtracting two longs and casting to int could give.
            return Long.compare(second.getTimestampMillis(), first.getTimestampMillis());
        }
    }

    /**
     * A notification's trail in the order its statuses happened, oldest first.
     */
    public static class NotificationTrailSort implements Comparator<NotificationTrail> {
        @Override
        public int compare(NotificationTrail first, NotificationTrail second) {
            // Same comparison in ascending order. Equal timestamps compare as 0, so a stable sort
            // such as Collections.sort keeps their existing order.
            return Long.compare(first.getTimestampMillis(), second.getTimestampMillis());
        }
    }
}
