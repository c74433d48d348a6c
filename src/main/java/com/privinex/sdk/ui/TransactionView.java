/*
 * Fills one offer history row with a transaction's offer name, date and reward, each shown as
 * plain text.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Transaction;

/**
 * A row of the offer history: the offer, its date and its reward.
 */
public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three TextViews are found by id on each call, so this only works once the row's layout
     * is inflated.
     */
    public void setModel(Transaction transaction) {
        ((TextView) findViewById(R.id.adscend_list_item_transaction_name)).setText(transaction.offerName);
        ((TextView) findViewById(R.id.adscend_list_item_transaction_date)).setText(transaction.date);
        ((TextView) findViewById(R.id.adscend_list_item_transaction_reward)).setText(transaction.reward);
    }
}
