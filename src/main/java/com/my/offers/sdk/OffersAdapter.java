/*
 * Builds the offer list's rows in code and fills them from a list of offers and one currency
 * string. getView creates a row only when no recycled one is given, then rewrites its three
 * children for the position, so every row shows the data of its current offer.
 */
package com.my.offers.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.offers.sdk.Models.OffersResult.OfferItem;
import com.my.offers.sdk.util.DeviceUtils;

import java.util.List;

/**
 * A row per offer: its icon, its title, and its price with the wall's currency.
 */
public class OffersAdapter extends BaseAdapter {
    private final Context context;
    private final List<OfferItem> offers;
    private final String currency;

    public OffersAdapter(Context context, List<OfferItem> offers, String currency) {
        this.context = context;
        this.offers = offers;
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an offer's id changes when the list before it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A recycled row comes in as convertView; the cast holds because the list hands back rows
        // that this method made.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 10 dp, e.g. 20 px at density 2, used for the row's padding and for the title's
            // sides.
            int padding = DeviceUtils.dpToPx(10, metrics);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(
                    DeviceUtils.dpToPx(50, metrics), DeviceUtils.dpToPx(50, metrics)));
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor("#1a1a1a"));
            title.setPadding(padding, 0, padding, 0);
            // Zero width with weight 1 lets the title take all the space that the icon and the
            // price leave.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView price = new TextView(context);
            price.setTextColor(Color.parseColor("#5D90D1"));
            price.setTypeface(null, Typeface.BOLD);
            row.addView(price);
        }
        // The setters below find the views by index, so they depend on the order they were added
        // above: icon 0, title 1, price 2; e.g. price 150 with currency coins shows "150 coins".
        OfferItem item = offers.get(position);
        ((ImageView) row.getChildAt(0)).setImageBitmap(item.loadedIcon);
        ((TextView) row.getChildAt(1)).setText(item.title);
        ((TextView) row.getChildAt(2)).setText(item.price + " " + currency);
        return row;
    }
}
