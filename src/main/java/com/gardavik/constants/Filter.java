/*
 * Holds int codes for filters in store and P&M lists, with one set directly in Store and Pnm and
 * another in their nested Show classes. The ranges never overlap: Store 2560 to 2563, Pnm 2576 to
 * 2593, Store.Show 2816 to 2820, Pnm.Show 2832 to 2850, and SHOW_NOTHING is -1, so a single int
 * tells both the area and the set.
 */
package com.gardavik.constants;

public final class Filter {
    private Filter() {
    }

    public static final String STR_NONE = "None";

    public static final class Store {
        private Store() {
        }

        public static final class Show {
            private Show() {
            }

            public static final int ALL_FOR_STORE = 2816;
            public static final int SITE = 2817;
            public static final int DEPARTMENT = 2818;
            public static final int FROM = 2819;
            public static final int TO = 2820;

        }

        public static final int SITE = 2560;
        public static final int DEPARTMENT = 2561;
        public static final int FROM = 2562;
        public static final int TO = 2563;
    }

    public static final class Pnm {
        private Pnm() {
        }

        public static final class Show {
            private Show() {
            }

            public static final int ALL_FOR_PNM_SERVICES = 2832;
            public static final int SERVICE_STATE = 2834;
            public static final int SERVICE_REQUEST = 2835;
            /**
             * SERVICE_TYPE is 2833 though declared after 2834 and 2835; the values 2832 to 2835
             * run without gaps.
             */
            public static final int SERVICE_TYPE = 2833;
            public static final int ALL_FOR_PNM_STATES = 2848;
            public static final int PNM_STATE = 2849;
            public static final int PNM_CATEGORY = 2850;


        }

        public static final int PNM_STATE = 2592;
        public static final int PNM_CATEGORY = 2593;
        public static final int SERVICE_TYPE = 2576;
        public static final int SERVICE_STATE = 2577;
        public static final int SERVICE_REQUEST_TYPE = 2578;

    }

    public static final int SHOW_NOTHING = -1;
}
