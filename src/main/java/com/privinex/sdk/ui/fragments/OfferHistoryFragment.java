/*
 * Shows the user's offer transactions in a ListView, requesting them through
 * UserProfile.getService() each time the view is created. loadTransactions shows a progress bar
 * and passes the stored key, token and page to fetchTransactions. On a response it builds an
 * adapter whose rows are TransactionView items, each bound to one Transaction. The callbacks use
 * listView and progressBar, so loading may only start after onCreateView has found them.
 */
package com.privinex.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.ui.TransactionView;
import com.privinex.sdk.util.AppUtils;

import java.util.List;

public class OfferHistoryFragment extends Fragment {

    private final String tag = AppUtils.prefixWithSdkTag( getClass().getSimpleName() );

    public static OfferHistoryFragment newInstance() {
        return new OfferHistoryFragment();
    }

    private ListView listView;
    private ProgressBar progressBar;

    /**
     * Each call issues a new request; a non-empty response replaces the whole adapter rather than
     * adding to it.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadTransactions(){

        progressBar.setVisibility( View.VISIBLE );

        UserProfile.getService().fetchTransactions( UserProfile.transactionsKey, UserProfile.transactionsToken,
                UserProfile.transactionsPage, new ResponseCallback() {

                    @Override
                    public void onResponse(int status, Object response) {

                        // The response is cast unchecked to a list of Transaction.
                        List<Transaction> items = (List<Transaction>) response;

                        // An empty or null result leaves the list unchanged and sets no adapter,
                        // so nothing new is shown; neither is a result that comes after the
                        // fragment left its activity.
                        if( items != null && items.size() > 0 && isAdded() ){

                            TransactionAdapter adapter = new TransactionAdapter( getActivity(), 0, items );
                            listView.setAdapter( adapter );
                        }

                        // The progress bar is hidden after every response, empty ones included.
                        progressBar.setVisibility( View.INVISIBLE );
                    }

                    @Override
                    public void onFailure(int status, Object response) {

                        // Failure only logs and hides the progress bar, and the list keeps
                        // whatever it showed before.
                        Log.d( tag, "loadTransactions onFailure()" );
                        progressBar.setVisibility( View.INVISIBLE );
                    }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_offer_history, container, false );

        listView = (ListView)v.findViewById( R.id.fragment_offer_history_list );
        progressBar = (ProgressBar)v.findViewById( R.id.fragment_offer_history_progressbar );

        Log.d(tag, "onCreateView");

        // Loading starts only after both views are found, since the callbacks touch them.
        loadTransactions();

        return v;
    }

    /**
     * Resource 0 is passed because getView inflates its own row layout and binds through setModel
     * instead of the ArrayAdapter default.
     */
    private class TransactionAdapter extends ArrayAdapter<Transaction> {

        public TransactionAdapter(Context context, int resource, List<Transaction> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused; otherwise a new one is inflated against the parent without
            // being attached.
            TransactionView theView = (TransactionView) convertView;
            if ( theView == null ){

                theView = (TransactionView) LayoutInflater.from( getContext() )
                            .inflate(R.layout.adscend_list_item_transaction, parent, false);
            }

            Transaction item = getItem(position);

            theView.setModel( item );
            return theView;
        }

    }

}
