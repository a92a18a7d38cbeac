/*
 * Gives each document area its own uninstantiable holder of small zero-based ints, and most repeat
 * OPEN = 0 and CLOSED = 1, so a value alone does not say which area it came from.
 */
package com.gardavik.constants;

public final class Tab {
    private Tab() {
    }

    public static final class Requisition {
        public static final int OPEN = 0;
        public static final int CLOSED = 1;

        private Requisition() {
        }
    }

    public static final class Indent {
        public static final int OPEN = 0;
        public static final int CLOSED = 1;

        private Indent() {
        }
    }

    public static final class Diesel {
        private Diesel() {
        }

        public static final class Daily {
            public static final int OPEN = 0;
            public static final int CLOSED = 1;

            private Daily() {
            }
        }

        public static final class Tanker {
            public static final int OPEN = 0;
            public static final int CLOSED = 1;

            private Tanker() {
            }
        }
    }

    public static final class Po {
        /**
         * These three codes, 0 to 2, overlap with State's OPEN, CLOSED and PARTIAL, which also run
         * 0 to 2, so keep the two sets apart by class.
         */
        public static final int LOCAL_PURCHASE = 0;
        public static final int ACTUAL = 1;
        /**
         * This is int 2, while Type.Po.AMENDED is the string "0"; the two are unrelated.
         */
        public static final int AMENDED = 2;

        private Po() {
        }

        public static final class State {
            public static final int OPEN = 0;
            public static final int CLOSED = 1;
            public static final int PARTIAL = 2;

            private State() {
            }
        }
    }

    public static final class Transfer {
        public static final int OPEN = 0;
        public static final int CLOSED = 1;

        private Transfer() {
        }
    }

    public static final class GatePass {
        public static final int OPEN = 0;
        public static final int CLOSED = 1;

        private GatePass() {
        }
    }
}
