/*
 * Holds one notification record and the person who raised it, as plain mutable fields with getters
 * and setters and no checks. The notification links to a CreatedBy object, which in turn links to
 * an ImageData object, giving a three-level tree that callers fill through setters and read back
 * unchanged. A shared static comparator orders these records by their createdOn text so lists can
 * be sorted newest first. It reads only createdOn and needs it to be non-null on both sides.
 */
package com.gardavik.models;

import java.util.Comparator;

public class HrmNotificationModel {

    // Newest first, by creation timestamp
    public static Comparator<HrmNotificationModel> dateComparator = new Comparator<HrmNotificationModel>() {
        @Override
        public int compare(HrmNotificationModel model, HrmNotificationModel model1) {
            return model1.getCreatedOn().compareTo(model.getCreatedOn());
        }
    };

    private int notificationId;
    private int empId;
    private int entityId;
    private String message;
    private int siteId;
    private CreatedBy createdBy;
    private int companyId;
    private String createdOn;
    /**
     * Boxed, so it is null until setUnread is called, and unboxing getUnread() into a boolean in
     * that state throws NullPointerException.
     */
    private Boolean isUnread;
    /**
     * Kept as raw text, and nothing here parses or checks it.
     */
    private String payload;

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setUnread(Boolean unread) {
        isUnread = unread;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getEmpId() {
        return empId;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getMessage() {
        return message;
    }

    public int getSiteId() {
        return siteId;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Boolean getUnread() {
        return isUnread;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Describes the author of the notification. Its companyId and siteId are separate fields from
     * the outer record's fields of the same name, and nothing keeps the two in step.
     */
    public static class CreatedBy {

        private int createdById;
        private String name;
        private int roleId;
        private int departmentId;
        private String emailAddress;
        /**
         * Boxed like isUnread, so getActive() returns null until setActive is called.
         */
        private Boolean isActive;
        private int companyId;
        private int siteId;
        /**
         * Null until setImageData is called, so callers reaching for image fields must check it
         * first.
         */
        private ImageData imageData;

        public void setCreatedById(int createdById) {
            this.createdById = createdById;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setActive(Boolean active) {
            isActive = active;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setSiteId(int siteId) {
            this.siteId = siteId;
        }

        public void setImageData(ImageData imageData) {
            this.imageData = imageData;
        }

        public int getCreatedById() {
            return createdById;
        }

        public String getName() {
            return name;
        }

        public int getRoleId() {
            return roleId;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public Boolean getActive() {
            return isActive;
        }

        public int getCompanyId() {
            return companyId;
        }

        public int getSiteId() {
            return siteId;
        }

        public ImageData getImageData() {
            return imageData;
        }

        /**
         * Plain holder of four image fields set one by one: the strings stay null and imageId
         * stays 0 until set.
         */
        public static class ImageData {

            private int imageId;

            private String imageName;

            private String imageUrl;

            private String bucketName;

            public void setImageId(int imageId) {
                this.imageId = imageId;
            }

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setBucketName(String bucketName) {
                this.bucketName = bucketName;
            }

            public int getImageId() {
                return imageId;
            }

            public String getImageName() {
                return imageName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getBucketName() {
                return bucketName;
            }
        }

    }

}
