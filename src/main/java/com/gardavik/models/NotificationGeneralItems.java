/*
 * List entry that carries one HrmNotificationModel and reports itself as the notification kind of
 * row.
 */
package com.gardavik.models;

import java.util.Comparator;

public class NotificationGeneralItems extends NotificationListItems {

    private HrmNotificationModel hrmNotificationModel;

    public HrmNotificationModel getHrmNotificationModel() {
        return hrmNotificationModel;
    }

    public void setHrmNotificationModel(HrmNotificationModel hrmNotificationModel) {
        this.hrmNotificationModel = hrmNotificationModel;
    }

    @Override
    public int getType() {
        return TYPE_NOTIFICATION;
    }

    /**
     * Newest first by the wrapped record's createdOn text, comparing strings the same way as
     * HrmNotificationModel.dateComparator. An entry whose wrapped record or createdOn is null
     * throws NullPointerException.
     */
    public static Comparator<NotificationGeneralItems> dateGeneralItemsCompare = new Comparator<NotificationGeneralItems>() {
        @Override
        public int compare(NotificationGeneralItems generalItems, NotificationGeneralItems generalItems2) {
            return generalItems2.getHrmNotificationModel().getCreatedOn()
                    .compareTo(generalItems.getHrmNotificationModel().getCreatedOn());
        }
    };
}
