/*
 * Groups int search-type codes for diesel and material searches into two uninstantiable holder
 * classes; these codes are separate from Parser.Search, whose numbers differ.
 */
package com.gardavik.constants;

public final class Search {
    private Search() {}

    public static final class Diesel {
        /**
         * Codes run contiguously from -1 to 6, with TYPE_DEFAULT the only negative one.
         */
        public static final int TYPE_DEFAULT = -1;
        public static final int TYPE_ASSET_CODE = 0;
        public static final int TYPE_VEHICLE_NUMBER = 1;
        public static final int TYPE_REQUISITION_NO = 2;
        public static final int TYPE_ISSUE_TO_NAME = 3;
        public static final int TYPE_CHASSIS_NO = 4;
        public static final int TYPE_ENGINE_NO = 5;
        public static final int TYPE_SERIAL_NO = 6;

        private Diesel() {
        }
    }

    public static final class Material {
        /**
         * Codes are sparse and listed out of numeric order (1, 7, 5, 10, ...), so match them by
         * name, never by position or range.
         */
        public static final int TYPE_ISSUER = 1;
        public static final int TYPE_HEA_MATERIAL = 7;
        public static final int TYPE_ASSET = 5;
        public static final int TYPE_ASSET_CATEGORY = 10;
        public static final int TYPE_CHAINAGE = 2;
        public static final int TYPE_ASSET_PART = 6;
        public static final int TYPE_CIVIL_MATERIAL = 3;
        public static final int TYPE_DIESEL = 9;
        public static final int TYPE_EQUIPMENT_CATEGORY = 8;
        public static final int TYPE_HOD = 18;
        public static final int TYPE_LUBRICANT_NAME = 16;
        public static final int TYPE_CIVIL_MATERIAL_BRAND = 19;

        private Material() {
        }
    }
}
