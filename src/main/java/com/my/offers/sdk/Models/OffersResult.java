package com.my.offers.sdk.Models;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The OFFERWALL answer: the wall's currency and its offers.
 */
public class OffersResult {
    public String currency;
    public List<OfferItem> data;

    /**
     * Gson fills these by field name, so the snake_case names must match the answer's keys; a
     * missing number reads as 0.
     */
    public static class OfferItem {
        public int type;
        public String title;
        public String developer_name;
        public String task_title;
        public String task_description;
        public String key_word;
        public String package_name;
        public String url;
        public String icon;
        public int price;
        /**
         * Set after the answer is read, from icon; never part of the answer.
         */
        public transient Bitmap loadedIcon;
    }
}
