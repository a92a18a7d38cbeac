/*
 * Supplies a RecyclerView DiffUtil callback that compares an old and a new notification list, so
 * an adapter can animate only the rows that moved, appeared, vanished or changed.
 */
package com.gardavik.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.gardavik.entities.Notification;

import java.util.List;

public final class DiffUtils {
    private DiffUtils() {

    }

    /**
     * DiffUtil first asks both sizes, then calls the two comparison methods with positions inside
     * those sizes.
     */
    public static class NotificationDiff extends DiffUtil.Callback {
        private List<Notification> notificationsOld;
        private List<Notification> notificationsNew;

        /**
         * Both lists are kept by reference, so neither may change while a diff is being computed.
         */
        public NotificationDiff(List<Notification> notificationsOld, List<Notification> notificationsNew) {
            this.notificationsOld = notificationsOld;
            this.notificationsNew = notificationsNew;
        }

        @Override
        public int getOldListSize() {
            return notificationsOld.size();
        }

        @Override
        public int getNewListSize() {
            return notificationsNew.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same item when their notification ids match, even if other fields
            // differ.
            return notificationsOld.get(oldItemPosition).getNotificationId() == notificationsNew.get(newItemPosition).getNotificationId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Notification keeps Object's equals, so only the same instance counts as unchanged; a
            // notification read anew with the same id is rebound, whatever fields differ.
            return notificationsOld.get(oldItemPosition).equals(notificationsNew.get(newItemPosition));
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The base callback returns null here, so a changed row is rebound in full rather than
            // partly.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
