/*
 * Holds int codes in nested holder classes that together run from 0 to 40 with no gaps or repeats,
 * so one int tells which group and which member it belongs to. Every holder class is final with a
 * private constructor, so none is ever instantiated, and callers read the static fields directly.
 * Being compile-time constants, those fields are copied into the calling code when it compiles.
 * The outer four codes 0 to 3 come first, then each nested class takes the next block in
 * declaration order.
 */
package com.gardavik.constants;

public final class Parser {
    /**
     * BASE here is 0, while Details.BASE and Comments.BASE reuse the name with values 11 and 15,
     * so always qualify it with its class.
     */
    public static final int BASE = 0, USER = 1, SITE = 2, ROLE = 3;

    private Parser() {}

    /**
     * Declares no elements and no retention policy, so it gets the default class-file retention
     * and cannot be read by reflection at run time.
     */
    public @interface Type {
    }

    public static final class Requisition {
        public static final int LIST_ITEM = 4;

        private Requisition() {}

        public static final class Items {
            public static final int CIVIL = 5;
            public static final int HR_AND_ADMIN = 6;
            public static final int DIESEL = 7;
            public static final int LUBRICANT = 8;
            public static final int MECHANICAL = 9;
            public static final int EQUIPMENT = 10;

            private Items() {}
        }
    }

    public static final class Details {
        public static final int BASE = 11,
                ITEM = 12,
                FILE = 13,
                DETAIL = 14;

        private Details() {}
    }

    public static final class Comments {
        public static final int BASE = 15, FILE = 16;

        private Comments() {}
    }

    public static final class Diesel {
        public static final int STOCK_INFO = 17;
        public static final int LIST_ITEM = 18;

        private Diesel() {}

        public static final class Reject {
            public static final int BASE = 19;
            public static final int REASON = 20;

            private Reject() {}
        }
    }

    public static final class Search {
        public static final int ISSUER = 21;
        public static final int STORE = 22;
        public static final int CIVIL_MATERIAL = 23;
        public static final int CIVIL_PRODUCT_CODE = 24;
        public static final int MECHANICAL_ASSET_CODE = 25;
        public static final int MECHANICAL_PART_NO = 26;
        public static final int HR_MATERIAL = 27;
        public static final int HR_PRODUCT_CODE = 28;
        public static final int DIESEL_ASSET_CODE = 29;
        public static final int DIESEL_VEHICLE_REG = 30;
        public static final int EQUIPMENT_CATEGORY = 31;
        public static final int EQUIPMENT_TYPE = 32;
        public static final int LUBRICANT_EQUIPMENT = 33;
        public static final int LUBRICANT_PART_NO = 34;
        public static final int LUBRICANT_NAME = 35;
        public static final int LUBRICANT_CATEGORY = 36;
        public static final int HOD = 37;

        private Search() {}
    }

    public static final class PO {
        public static final int LIST_ITEM = 38;
        public static final int DETAILS = 39;
        public static final int MATERIAL_ITEM = 40;

        private PO() {}
    }
}
