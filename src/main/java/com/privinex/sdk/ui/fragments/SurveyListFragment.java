/*
 * Shows a grid of surveys fetched through UserProfile.getSurveys. onCreateView sets up the views
 * and an empty list backing a SurveyAdapter, then starts AdIdTask, which reads the Google
 * advertising id in the background and on completion either hands control to
 * MarketResearchActivity when the market research flag is "1" or calls loadSurveys. Tapping a
 * survey opens its click URL with request code 1, and on return onActivityResult asks SdkWrapper
 * for completed surveys, toasts each one, clears the list and reloads. The loading flag, shared by
 * loadSurveys and the adapter, blocks survey taps while a request is in flight. Optional
 * parameters passed as JSON in the arguments are merged into every request.
 */
package com.privinex.sdk.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.SdkWrapper;
import com.privinex.sdk.ui.SurveyListListener;
import com.privinex.sdk.ui.SurveyView;
import com.privinex.sdk.util.AppUtils;
import com.privinex.sdk.util.ResultCallback;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host activity must implement SurveyListListener, since onAttach throws otherwise; it is told
 * when the survey request returns 404.
 */
public class SurveyListFragment extends Fragment {

    private final String logTag = AppUtils.prefixWithSdkTag(getClass().getSimpleName());

    private ProgressBar progressBar;
    private TextView emptyText;
    private Button retryButton;
    private TextView failedText;
    private ImageView whoopsImage;
    protected SurveyListListener listener;
    /**
     * Empty by default and replaced in onCreate when arguments carry JSON; it is merged after the
     * "device" entry, so an optional "device" key would overwrite the advertising id.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<>();
    private SurveyAdapter adapter;
    /**
     * The same list instance backs the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Survey> surveys;
    private AdIdTask adIdTask;
    /**
     * Written on AdIdTask's background thread, holding the empty string when the id cannot be
     * read; loadSurveys reads its length, so it must be set before the first load.
     */
    private String advertisingId;
    private String marketResearchFlag;
    private boolean loading;

    /**
     * Marks a load in progress, builds the request parameters, shows the progress bar and hides
     * the error views. A 404 reply only notifies the listener and leaves the list as it is, while
     * any other reply is appended to the list. Callers that reload must clear the list first, as
     * onActivityResult does, or entries would repeat.
     */
    private void loadSurveys() {
        loading = true;

        Hashtable<String, String> params = new Hashtable<>();

        // if ad id is available, include it in the request
        if (advertisingId.length() > 0) {
            params.put("device", advertisingId);
        }

        params.putAll(optionalParams);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);
        UserProfile.getInstance().getSurveys(
                getContext(),
                UserProfile.publisherId,
                UserProfile.surveyWallId,
                UserProfile.userId,
                params,
                new ResponseCallback() {

                    @Override
                    public void onResponse(int statusCode, Object response) {
                        if (statusCode == 404) {
                            loading = false;
                            if (listener != null) {
                                listener.onSurveysNotFound();
                            }
                        } else {
                            // The response is assumed to be a List of Survey for every non-404
                            // reply.
                            surveys.addAll((List<Survey>) response);
                            adapter.notifyDataSetChanged();

                            // An empty result shows the "not available" text; otherwise the
                            // activity title is set, checked for null because the reply may arrive
                            // after detachment.
                            if (surveys.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);

                                if (getActivity() != null) {
                                    getActivity().setTitle("Choose From Available Surveys");
                                }
                            }
                        }

                        loading = false;
                        progressBar.setVisibility(View.GONE);

                    }

                    // A failure shows the retry button, failure text and image, and retry calls
                    // loadSurveys again with the same parameters.
                    @Override
                    public void onFailure(int statusCode, Object response) {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        failedText.setVisibility(View.VISIBLE);
                        whoopsImage.setVisibility(View.VISIBLE);
                    }
                }
        );

    }

    /**
     * It must be set before AdIdTask finishes to take effect, and only the value "1" routes to the
     * market research check.
     */
    public void setMarketResearchFlag(String marketResearchFlag) {
        this.marketResearchFlag = marketResearchFlag;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the code used when a survey is opened from the adapter.
        if (requestCode == 1) {
            ResultCallback cb = new ResultCallback() {

                @Override
                public void onResult(Object result) {
                    // Only logs, so on this path the list is neither cleared nor reloaded.
                    Log.d("PriviNexWrapper", "getCompletedSurveys onFailure()");
                }

                @Override
                public void onResultList(ArrayList<Map<String, String>> resultList) {
                    if (resultList != null) {
                        for (Map<String, String> m : resultList) {
                            Iterator<Map.Entry<String, String>> iterator = m.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry<String, String> pair = iterator.next();
                                String msg = pair.getKey() + " has been completed with currency " + pair.getValue();
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                                // avoids ConcurrentModificationException
                                iterator.remove();
                            }
                        }
                    }

                    // clear all items and reload
                    surveys.clear();
                    adapter.notifyDataSetChanged();
                    loadSurveys();
                }
            };

            SdkWrapper.getCompletedSurveys(getContext(), UserProfile.publisherId, UserProfile.offerwallId,
                    UserProfile.userId, cb);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SurveyListListener) {
            listener = (SurveyListListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SurveyListListener");
        }
    }

    /**
     * Replaces the empty default with the JSON object stored under request_optional_params; if
     * there are no arguments or no such key, requests carry no optional parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // deserialize the optional request params back into a Hashtable
        if (getArguments() != null) {
            String optionalParamsJson = getArguments().getString(
                    "request_optional_params");
            if (optionalParamsJson != null) {
                optionalParams = new Gson().fromJson(
                        optionalParamsJson,
                        Hashtable.class);
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.adscend_fragment_survey_list, container, false);

        GridView collectionView = (GridView) rootView.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        emptyText = (TextView) rootView.findViewById(R.id.adscend_fragment_survey_list_not_available);
        progressBar = (ProgressBar) rootView.findViewById(R.id.adscend_fragment_survey_list_progressbar);
        retryButton = (Button) rootView.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        failedText = (TextView) rootView.findViewById(R.id.adscend_fragment_survey_list_failed);
        whoopsImage = (ImageView) rootView.findViewById(R.id.adscend_fragment_survey_list_whoops);

        // View containing image and text
        ViewGroup logoRoot = (ViewGroup) rootView.findViewById(R.id.adscend_logo_root);
        // Tapping the logo area opens a fixed publisher web page in a browser.
        logoRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://publisher-site.example/publishers")));
            }

        });

        // A fresh list and adapter are made each time the view is created, so earlier results are
        // dropped.
        surveys = new ArrayList<>();
        adapter = new SurveyAdapter(getContext(), 0, surveys);
        collectionView.setAdapter(adapter);

        // fetch the advertising id asynchronously, then load the surveys
        adIdTask = new AdIdTask();
        // Loading waits until the advertising id is known, because loadSurveys decides whether to
        // send it.
        adIdTask.execute();



        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSurveys();
            }
        });

        return rootView;
    }

    /**
     * Clearing the listener keeps late replies from calling into a detached host, and cancelling
     * the task stops a pending load from starting.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        adIdTask.cancel(true);
    }

    /**
     * The advertising id lookup runs off the main thread, as the Play services client requires.
     * Any exception leaves an empty id, so the request is simply sent without a "device" entry.
     */
    private class AdIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertisingId = adInfo.getId();
            } catch (Exception e){
                Log.d(logTag, "Could not retrieve Google Services AdID");
                advertisingId = "";
            }
            return advertisingId;
        }

        /**
         * Runs on the main thread once the id lookup ends; the market research branch casts the
         * activity, so that flag must only be set under MarketResearchActivity.
         */
        @Override
        protected void onPostExecute(String s) {

            // market research modules are handled by the activity,
            // otherwise load surveys unless the task was cancelled
            if (marketResearchFlag != null &&
                    marketResearchFlag.equalsIgnoreCase("1")) {
                ((MarketResearchActivity)getActivity()).checkMarketResearchStatus();
            } else if (!isCancelled()) {
                loadSurveys();
            }
        }

    }

    /**
     * The resource id 0 passed to the superclass is never used, because getView inflates its own
     * item layout.
     */
    private class SurveyAdapter extends ArrayAdapter<Survey> {

        public SurveyAdapter(Context context, int resource, List<Survey> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reused rows arrive as convertView and are rebound here; only new rows are inflated.
            SurveyView view = (SurveyView) convertView;
            if (view == null) {
                view = (SurveyView) LayoutInflater.from(getContext()).inflate(
                        R.layout.adscend_surveys_list_item, null);
            }

            view.setModel(getItem(position));

            // The click listener is set on every bind, so a recycled row always opens the survey
            // now shown at its position.
            view.clickArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // onActivityResult will refresh the surveys
                    if (!loading) { // don't allow if still loading
                        Survey cSurvey = getItem(position);
                        Log.d("clicked url: ", cSurvey.clickURL);
                        // Request code 1 brings control back to onActivityResult, which reports
                        // completed surveys and refreshes the list.
                        startActivityForResult(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(cSurvey.clickURL)), 1);
                    }
                }

            });

            return view;
        }

    }

}
