/*
 * Holds hard-coded integer resource IDs in two nested constant classes, one for three layouts and
 * one for strings. The values are literals, so they resolve only if they match the resource table
 * of the package that supplies these resources.
 */
package com.my.offers.sdk;

public final class OfferResourceIds {

    /**
     * IDs to be passed wherever a layout resource is expected.
     */
    public static final class LayoutResourceIds {
        public static final int dialog = 0x7F040058;
        public static final int hide_offer_dialog = 0x7F040061;
        public static final int offer_item = 0x7F040076;
    }

    /**
     * IDs for string resources. Because they are fixed numbers, a resource table with different
     * numbering would make them resolve to other entries or to none.
     */
    public static final class StringResourceIds {
        public static final int cancel = 0x7F0F01AD;
        public static final int remove = 0x7F0F01AE;
        public static final int icon_app = 0x7F0F0187;
        public static final int dev_name = 0x7F0F0188;
        public static final int type_offer_title = 0x7F0F0189;
        public static final int type_offer_desc = 0x7F0F018A;
        public static final int keywords_layout = 0x7F0F018B;
        public static final int keywords_label = 0x7F0F018C;
        public static final int btn_earn_coins = 0x7F0F018E;
        public static final int btn_copy = 0x7F0F018D;
        public static final int title = 0x7F0F0065;
        public static final int app_name = 0x7F0F01D8;
        public static final int offer_name = 0x7F0F0164;
        public static final int offer_icon = 0x7F0F01AC;
        public static final int app_description = 0x7F0F01D9;
        public static final int currency_name = 0x7F0F01D7;
        public static final int cost = 0x7F0F01D6;
        public static final int cost_layout = 0x7F0F01D5;
        public static final int hide_offer = 0x7F0F01DA;
    }

}
