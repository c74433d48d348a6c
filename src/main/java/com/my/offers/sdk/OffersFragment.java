/*
 * Shows one filtered list of offers and a detail dialog for each, with every view built in code
 * rather than inflated from layouts. The list type arrives in the arguments or the saved state,
 * and refreshOffers fills the shared offers list from BMOfferWall.offersResult, keeping items
 * whose OfferType fits that type and whose package is not in BMOfferWall.hidedApps. Local
 * broadcasts received between onStart and onStop trigger a refill or a clear. Tapping a row either
 * opens its url or builds the dialog, whose earn button opens the url or runs StoreLaunchTask, a
 * POST off the main thread that is followed by opening the com.android.vending launcher.
 */
package com.my.offers.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.offers.sdk.Models.InstallingApp;
import com.my.offers.sdk.Models.OffersResult.OfferItem;
import com.my.offers.sdk.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * The views and the adapter are created in onCreateView, which the lifecycle runs before onStart
 * registers the receiver, so refreshOffers and clearOffers find adapter and emptyView already set.
 */
public class OffersFragment extends Fragment {

    /**
     * Holds the most recently built detail dialog; showOfferDialog, the earn button, the close
     * button and StoreLaunchTask all dismiss through this field.
     */
    private AlertDialog dialog;
    private ListView listView;
    private View emptyView;
    private OffersAdapter adapter;
    /**
     * List type used by OfferType.isEligibleFor: 1 for install-style offers, 2 for video offers;
     * it stays 0 when neither arguments nor saved state supply it, and refreshOffers then does
     * nothing.
     */
    private int offerType;
    /**
     * Never reassigned, only cleared and refilled in place, so the instance passed to
     * OffersAdapter in onCreateView is the one the refresh and clear paths change before
     * notifyDataSetChanged.
     */
    private List<OfferItem> offers = new ArrayList<>();

    /**
     * Handles only the two actions it is registered for in onStart; because onStop unregisters it,
     * no refresh or clear happens while the fragment is stopped.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "offers_updated" refills from the current shared result; "offers_hide" empties the
            // list and also hides the empty view, leaving a blank screen.
            if ("offers_updated".equals(action)) {
                refreshOffers();
            } else if ("offers_hide".equals(action)) {
                clearOffers();
            }
        }
    };

    /**
     * Integer codes carried in OfferItem.type; they are not contiguous, jumping from 4 to 10 and
     * then to 20 and 21.
     */
    public enum OfferType {
        NONE(0), APP_INSTALL(1), KEYWORD_INSTALL(2), CUSTOM_INSTALL(3), VIDEO_OFFER(4),
        OUT_OFFERWALL(10), IMPORTED_INSTALL(20), IMPORTED_KEYWORD(21);
        private final int code;

        OfferType(int code) {
            this.code = code;
        }

        /**
         * Linear search over all constants; a code with no match, such as 5, maps to NONE, which
         * isEligibleFor rejects for every list type, so such items never reach the list.
         */
        public static OfferType fromCode(int code) {
            for (OfferType offerType : OfferType.values()) {
                if (code == offerType.getCode()) return offerType;
            }
            return NONE;
        }

        int getCode() {
            return code;
        }

        /**
         * Example: KEYWORD_INSTALL (2) with listType 1 gives true, VIDEO_OFFER (4) with listType 1
         * gives false, and any listType other than 1 or 2 gives false for every code.
         */
        boolean isEligibleFor(int listType) {
            return (listType == 1 && (
                    code == APP_INSTALL.getCode()
                            || code == KEYWORD_INSTALL.getCode()
                            || code == CUSTOM_INSTALL.getCode()
                            || code == IMPORTED_INSTALL.getCode()
                            || code == OUT_OFFERWALL.getCode()
                            || code == IMPORTED_KEYWORD.getCode()))
                    || (listType == 2 && code == VIDEO_OFFER.getCode());
        }
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so the list type
     * travels in the arguments bundle under "type" rather than through a constructor.
     */
    public OffersFragment() {

    }


    /**
     * Two layered rounded rectangles with 5dp corners: a solid gray bottom layer and a three-stop
     * top-to-bottom gradient on top, inset 2dp from the bottom so a gray strip shows beneath the
     * gradient.
     */
    private Drawable createAccentBackground(Resources resources) {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, resources.getDisplayMetrics());
        // The eight values are the x and y radius for each of the four corners, so every corner
        // gets the same 5dp curve.
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        int topColor = Color.parseColor("#989898");
        int centerColor = Color.parseColor("#6Fb5f1");
        Shape roundRec = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRec);
        background.getPaint().setColor(topColor);
        Shape roundRec2 = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable emboss = new ShapeDrawable(roundRec2);
        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{centerColor, Color.parseColor("#5D90D1"), Color.parseColor("#5D90D1")});
        grad.setCornerRadii(cornerRadii);
        emboss.getPaint().setColor(centerColor);
        Drawable[] layers = new Drawable[2];
        layers[0] = background;
        layers[1] = grad;
        LayerDrawable drawable = new LayerDrawable(layers);
        // applyDimension multiplies by the screen density and the cast truncates: density 1.5
        // gives 3.0 and 3 px, density 2.0 gives 4 px.
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, resources.getDisplayMetrics());
        drawable.setLayerInset(0, 0, 0, 0, 0);
        // Layer 1 keeps its full width and top but stops the computed number of pixels short of
        // the bottom, letting layer 0 show through there.
        drawable.setLayerInset(1, 0, 0, 0, bottom);
        return drawable;
    }

    /**
     * Same two-layer rounded shape and 2dp bottom inset as createAccentBackground, but both layers
     * use a single light gray, giving the keyword text a flat backing.
     */
    private Drawable createGrayBackground(Resources resources) {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, resources.getDisplayMetrics());
        float[] cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        int topColor = Color.parseColor("#DBD7DB");
        int centerColor = Color.parseColor("#DBD7DB");
        Shape roundRec = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRec);
        background.getPaint().setColor(topColor);
        Shape roundRec2 = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable emboss = new ShapeDrawable(roundRec2);
        emboss.getPaint().setColor(centerColor);
        Drawable[] layers = new Drawable[2];
        layers[0] = background;
        layers[1] = emboss;
        LayerDrawable drawable = new LayerDrawable(layers);
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, resources.getDisplayMetrics());
        drawable.setLayerInset(0, 0, 0, 0, 0);
        drawable.setLayerInset(1, 0, 0, 0, bottom);
        return drawable;
    }

    /**
     * Static, and returns null when no activity is given, so callers must check the result before
     * adding it.
     */
    public static View createEmptyView(final Activity activity){
        if(activity == null) return null;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // RelativeLayout parameters with CENTER_IN_PARENT, matching the RelativeLayout root built
        // in onCreateView, which centres this block over the list.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setLayoutParams(containerParams);

        TextView caption = new TextView(activity);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        caption.setGravity(Gravity.CENTER_HORIZONTAL);
        caption.setLayoutParams(captionParams);
        caption.setTypeface(null, Typeface.BOLD);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        caption.setTextColor(Color.parseColor("#333333"));
        caption.setText("Sorry, but we don't have any\noffers for you right now.");
        container.addView(caption);

        TextView text = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        // DeviceUtils.dpToPx turns the density-independent sizes into pixels using the given
        // metrics; the same conversion is used for every size in this class.
        textParams.setMargins(0, DeviceUtils.dpToPx(20, metrics), 0, 0);
        text.setLayoutParams(textParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#333333"));
        text.setText("Our offers are always updating.\nRefresh this list or come back later!");

        container.addView(text);

        ImageView refreshImage = new ImageView(activity);
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(
                DeviceUtils.dpToPx(200, metrics),
                DeviceUtils.dpToPx(70, metrics));
        refreshParams.gravity = Gravity.CENTER_HORIZONTAL;
        refreshParams.setMargins(0, DeviceUtils.dpToPx(40, metrics), 0, DeviceUtils.dpToPx(20, metrics));
        refreshImage.setLayoutParams(refreshParams);
        refreshImage.setImageBitmap(BitmapAssets.getRefreshBitmap());
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The refresh action only runs when the host activity is a BMOfferWall; under any
            	// other host the tap does nothing.
            	if(activity instanceof BMOfferWall)
                	((BMOfferWall)activity).updateOffers();
            }
        });
        refreshImage.setOnTouchListener(DeviceUtils.itemTouchListener);

        container.addView(refreshImage);

        return container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is a RelativeLayout so the list can fill it while the empty view is centred on
        // top of it.
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(relParams);

        listView = new ListView(inflater.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(layoutParams);
        layout.addView(listView);  // OFFERWALL LIST VIEW

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions beyond the current list size are ignored, so a click is dropped if the
                // list has shrunk.
                if (offers.size() > position) {
                    final OfferItem offerItem = offers.get(position);
                    OfferType type = OfferType.fromCode(offerItem.type);
                    // OUT_OFFERWALL items open their url straight away with ACTION_VIEW; every
                    // other type goes through the detail dialog first.
                    if (type == OfferType.OUT_OFFERWALL) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(offerItem.url));
                        startActivity(intent);
                    } else {
                        showOfferDialog(offerItem);
                    }
                    // Set for both branches, after the url is opened or the dialog is built.
                    MyOffersManager.instance.wasClick = true;
                }
            }
        });

        if (savedInstanceState != null) {
            // The saved state takes precedence over the arguments; onSaveInstanceState stores the
            // type under the key "type".
            offerType = savedInstanceState.getInt("type");
        } else {
            Bundle extras = getArguments();
            if (extras != null) {
                offerType = extras.getInt("type");
            }
        }

        // Added after the list, so when visible it is drawn above it; it starts hidden and
        // refreshOffers decides when to show it. It is null when the fragment has no activity,
        // hence the check.
        emptyView = createEmptyView(getActivity()); // EMPTY VIEW
        if (emptyView != null){
            emptyView.setVisibility(View.GONE);
            layout.addView(emptyView);

        }

        // Uses an empty currency string when no result has been loaded yet.
        adapter = new OffersAdapter(getActivity(), offers,
                BMOfferWall.offersResult != null ? BMOfferWall.offersResult.currency : "");

        listView.setAdapter(adapter);

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the type under the same key onCreateView reads lets a recreated fragment rebuild
        // the same filtered list.
        outState.putInt("type", offerType);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same receiver is registered twice with single-action filters; the one
        // unregisterReceiver call in onStop removes both registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter("offers_updated"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter("offers_hide"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    /**
     * Always returns a new list, never null; null or empty input yields an empty list. Example:
     * items of types 1, 4 and 21 with target 1 keep the 1 and the 21, minus any whose package_name
     * is in hidedApps.
     */
    private List<OfferItem> filterOffers(int targetOfferType, List<OfferItem> offers) {
        List<OfferItem> filtered = new ArrayList<>();
        if (offers != null && offers.size() > 0) {
            for (OfferItem item : offers) {
                if (OfferType.fromCode(item.type).isEligibleFor(targetOfferType)) {
                    if (!BMOfferWall.hidedApps.contains(item.package_name))
                        filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * Expects BMOfferWall.offersResult to be non-null once the type is set, since its data is read
     * directly.
     */
    private void refreshOffers() {
        if (offerType == 0)
            return;
        // Clearing and refilling the same list instance, then notifying, keeps the adapter and the
        // click handler looking at the same items.
        offers.clear();
        offers.addAll(filterOffers(offerType, BMOfferWall.offersResult.data));
        adapter.notifyDataSetChanged();

        // The empty view appears only when filtering left nothing, including when the shared data
        // was null.
        if (offers.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a vertical column (close button, icon and title row, divider, task text, optional
     * keyword row, earn button, optional search hint) and stacks a hidden progress overlay over it
     * inside a RelativeLayout.
     */
    private void showOfferDialog(final OfferItem offerItem) {

        // Only one detail dialog is kept open; a previous one still showing is closed before the
        // new one replaces it in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        final Activity activity = getActivity();
        // No dialog is built once the fragment is detached from its activity.
        if (activity == null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final LinearLayout dialogTopLayout = new LinearLayout(activity);
        // The id is needed because the progress overlay's RelativeLayout rules refer to this
        // layout by id.
        dialogTopLayout.setId(ViewIds.newId());
        dialogTopLayout.setOrientation(LinearLayout.VERTICAL);
        dialogTopLayout.setPadding(DeviceUtils.dpToPx(15, metrics), 0, DeviceUtils.dpToPx(15, metrics), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogTopLayout.setLayoutParams(layoutParams);

        ImageView dialogCloseButton = new ImageView(activity);
        dialogCloseButton.setPadding(DeviceUtils.dpToPx(10, metrics), DeviceUtils.dpToPx(10, metrics), 0, DeviceUtils.dpToPx(10, metrics));

        dialogCloseButton.setImageBitmap(BitmapAssets.getCloseBitmap());
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(35, metrics),
                DeviceUtils.dpToPx(35, metrics));
        // The negative right margin pulls the close button 5dp into the layout's right padding.
        imageViewLayoutParams.setMargins(0, DeviceUtils.dpToPx(5, metrics), DeviceUtils.dpToPx(-5, metrics), 0);
        imageViewLayoutParams.gravity = Gravity.RIGHT;
        dialogCloseButton.setLayoutParams(imageViewLayoutParams);

        dialogTopLayout.addView(dialogCloseButton);

        LinearLayout dialogLayout = new LinearLayout(activity);
        dialogLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams dialogLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative top margin of 25dp lifts the icon and title row up beside the close button
        // instead of below it.
        dialogLayoutLayoutParams.setMargins(0, DeviceUtils.dpToPx(-25, metrics), 0, 0);
        dialogLayout.setLayoutParams(dialogLayoutLayoutParams);
        dialogLayout.setGravity(Gravity.CENTER_VERTICAL);


        ImageView appIcon = new ImageView(activity);
        appIcon.setImageBitmap(offerItem.loadedIcon);
        appIcon.setId(ViewIds.newId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(60, metrics), DeviceUtils.dpToPx(60, metrics));
        appIcon.setLayoutParams(params);
        dialogLayout.addView(appIcon);

        LinearLayout innerLayout = new LinearLayout(activity);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(activity);
        title.setId(ViewIds.newId());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#1a1a1a"));
        title.setMaxLines(2);
        title.setText(offerItem.title);
        title.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsText.setMargins(DeviceUtils.dpToPx(10, metrics), 0, 0, 0);
        title.setLayoutParams(paramsText);
        innerLayout.addView(title);

        TextView developerText = new TextView(activity);
        developerText.setId(ViewIds.newId());
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        developerText.setTextColor(Color.parseColor("#1a1a1a"));
        developerText.setText(offerItem.developer_name);
        paramsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsText.setMargins(DeviceUtils.dpToPx(10, metrics), 0, 0, 0);
        developerText.setLayoutParams(paramsText);
        innerLayout.addView(developerText);

        dialogLayout.addView(innerLayout);

        dialogTopLayout.addView(dialogLayout);

        // add horizontal line

        final View view = new View(activity);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(1, metrics) );
        view.setLayoutParams(viewParams);
        // The margins are changed on the parameters object after it is attached; that works
        // because the view has not been laid out yet.
        viewParams.setMargins(0,DeviceUtils.dpToPx(10, metrics),0,0);
        view.setBackgroundColor(Color.parseColor("#848484"));
        dialogTopLayout.addView(view);


        TextView taskTitle = new TextView(activity);
        taskTitle.setId(ViewIds.newId());
        taskTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        taskTitle.setTextColor(Color.parseColor("#1a1a1a"));
        taskTitle.setText(offerItem.task_title);
        taskTitle.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams taskTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        taskTitleParams.setMargins(0, DeviceUtils.dpToPx(15, metrics), 0, 0);
        taskTitle.setLayoutParams(taskTitleParams);
        dialogTopLayout.addView(taskTitle);

        final TextView taskDescription = new TextView(activity);
        taskDescription.setId(ViewIds.newId());
        taskDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        taskDescription.setTextColor(Color.parseColor("#4d4d4d"));
        // The list tags are renamed first so Html.fromHtml hands them to a fresh ListTagHandler,
        // whose bullet and number state then starts clean for each dialog. task_description must
        // not be null.
        taskDescription.setText(Html.fromHtml(escapeListTags(offerItem.task_description), null, new ListTagHandler()));
        taskDescription.setLineSpacing(2, 1.3f);
        LinearLayout.LayoutParams taskDescriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        taskDescription.setLayoutParams(taskDescriptionParams);
        taskDescriptionParams.setMargins(0, DeviceUtils.dpToPx(5, metrics), 0, 0);
        dialogTopLayout.addView(taskDescription);



        // The keyword row, with the keyword and a copy button, is shown only for KEYWORD_INSTALL
        // and IMPORTED_KEYWORD offers.
        if (offerItem.type == OfferType.KEYWORD_INSTALL.getCode() || offerItem.type == OfferType.IMPORTED_KEYWORD.getCode()) {

            RelativeLayout keywordLayout = new RelativeLayout(activity);
            keywordLayout.setId(ViewIds.newId());
            keywordLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams keywordLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            keywordLayoutParams.setMargins(0, DeviceUtils.dpToPx(15, metrics), 0, 0);
            keywordLayout.setLayoutParams(keywordLayoutParams);

            final TextView keyword = new TextView(activity);
            keyword.setId(ViewIds.newId());
            keyword.setText("Keyword:");
            keyword.setTextColor(Color.parseColor("#4d4d4d"));
            RelativeLayout.LayoutParams keywordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            keywordParams.addRule(RelativeLayout.CENTER_VERTICAL);
            keyword.setLayoutParams(keywordParams);

            keywordLayout.addView(keyword);

            final Button copyKeywordButton = new Button(activity);
            copyKeywordButton.setId(ViewIds.newId());
            copyKeywordButton.setText("Copy");
            copyKeywordButton.setTextColor(Color.parseColor("#FFFFFF"));
            RelativeLayout.LayoutParams copyButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            copyButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            copyButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            copyKeywordButton.setLayoutParams(copyButtonParams);
            copyKeywordButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The keyword is used both as the clip label and as the copied text.
                    ClipData clipData = ClipData.newPlainText(offerItem.key_word, offerItem.key_word);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(activity, "Copied: " + offerItem.key_word, Toast.LENGTH_SHORT).show();
                }
            });
            copyKeywordButton.setOnTouchListener(DeviceUtils.itemTouchListener);

            // View.setBackground exists only from API 16, so older versions fall back to
            // setBackgroundDrawable; the same split appears for the keyword text and the earn
            // button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                copyKeywordButton.setBackground(createAccentBackground(getResources()));
            } else {
                copyKeywordButton.setBackgroundDrawable(createAccentBackground(getResources()));
            }

            keywordLayout.addView(copyKeywordButton);

            final TextView keywordText = new TextView(activity);
            keywordText.setId(ViewIds.newId());
            keywordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            keywordText.setText(offerItem.key_word);
            keywordText.setMinHeight(DeviceUtils.dpToPx(40, metrics));
            keywordText.setTextColor(Color.parseColor("#1a1a1a"));
            keywordText.setTypeface(null, Typeface.BOLD);
            RelativeLayout.LayoutParams keywordTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            keywordTextParams.setMargins(DeviceUtils.dpToPx(5, metrics), 0, DeviceUtils.dpToPx(5, metrics), 0);
            // The keyword text sits between the label and the copy button, which relies on both
            // having ids assigned above.
            keywordTextParams.addRule(RelativeLayout.RIGHT_OF, keyword.getId());
            keywordTextParams.addRule(RelativeLayout.LEFT_OF, copyKeywordButton.getId());
            keywordTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            keywordText.setGravity(Gravity.CENTER);
            keywordText.setLayoutParams(keywordTextParams);
            keywordLayout.addView(keywordText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                keywordText.setBackground(createGrayBackground(getResources()));
            } else {
                keywordText.setBackgroundDrawable(createGrayBackground(getResources()));
            }
            keywordText.setPadding(DeviceUtils.dpToPx(5, metrics), DeviceUtils.dpToPx(2, metrics),
                    DeviceUtils.dpToPx(5, metrics), DeviceUtils.dpToPx(2, metrics));

            dialogTopLayout.addView(keywordLayout);
        }

        // Covers exactly the dialog column through four ALIGN rules on its id; being clickable, it
        // takes taps so the buttons under it cannot be pressed while StoreLaunchTask runs.
        final LinearLayout progressOverlay = new LinearLayout(activity);

        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        overlayParams.addRule(RelativeLayout.ALIGN_LEFT, dialogTopLayout.getId());
        overlayParams.addRule(RelativeLayout.ALIGN_RIGHT, dialogTopLayout.getId());
        overlayParams.addRule(RelativeLayout.ALIGN_TOP, dialogTopLayout.getId());
        overlayParams.addRule(RelativeLayout.ALIGN_BOTTOM, dialogTopLayout.getId());
        progressOverlay.setLayoutParams(overlayParams);
        progressOverlay.setGravity(Gravity.CENTER);
        progressOverlay.setBackgroundColor(Color.parseColor("#a1000000"));
        progressOverlay.setClickable(true);


        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                DeviceUtils.dpToPx(80, metrics), DeviceUtils.dpToPx(80, metrics)));

        // Hidden until StoreLaunchTask.onPreExecute shows it; onPostExecute hides it again.
        progressOverlay.setVisibility(View.GONE);

        // Tints the spinner's indeterminate drawable with a solid orange, replacing its own colour
        // through SRC_IN.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFF9100, PorterDuff.Mode.SRC_IN);

        progressOverlay.addView(progressBar);

        // add earn button
        TextView earnPrize = new TextView(activity);
        earnPrize.setId(ViewIds.newId());
        earnPrize.setGravity(Gravity.CENTER);
        // Reads the currency from BMOfferWall.offersResult, which must be non-null here.
        earnPrize.setText("Earn " + offerItem.price + " " + BMOfferWall.offersResult.currency);
        earnPrize.setTextColor(Color.parseColor("#FFFFFF"));
        earnPrize.setTypeface(null, Typeface.BOLD);
        earnPrize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams layoutParamsEarn = new LinearLayout.LayoutParams(DeviceUtils.dpToPx( 200, metrics), DeviceUtils.dpToPx( 50, metrics));
        layoutParamsEarn.setMargins(DeviceUtils.dpToPx(30, metrics), DeviceUtils.dpToPx(20, metrics), DeviceUtils.dpToPx(30, metrics), DeviceUtils.dpToPx(20, metrics));
        layoutParamsEarn.gravity = Gravity.CENTER_HORIZONTAL;
        earnPrize.setLayoutParams(layoutParamsEarn);
        earnPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyword offers keep the dialog open and go through StoreLaunchTask, which
                // dismisses it only on success; all other types close the dialog and open the url
                // at once.
                if (offerItem.type == OfferType.KEYWORD_INSTALL.getCode() || offerItem.type == OfferType.IMPORTED_KEYWORD.getCode())
                    new StoreLaunchTask(activity, progressOverlay, offerItem.url).execute();
                else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(offerItem.url));
                    startActivity(intent);
                }

                // Imported offers record the package and the click time, then schedule a check 10
                // * 60 * 1000 = 600000 ms, that is ten minutes, later. This runs right after the
                // task starts, without waiting for its result.
                if (offerItem.type == OfferType.IMPORTED_INSTALL.getCode() || offerItem.type == OfferType.IMPORTED_KEYWORD.getCode()) {
                    EventDatabase db = new EventDatabase(activity);
                    db.insertInstallingApp(new InstallingApp(offerItem.package_name, System.currentTimeMillis()));
                    TaskCheckReceiver.schedule(activity, 10  * 60 * 1000);
                }

            }
        });
        earnPrize.setOnTouchListener(DeviceUtils.itemTouchListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            earnPrize.setBackground(new BitmapDrawable(getResources(), BitmapAssets.getEarnBitmap()));
        } else {
            earnPrize.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapAssets.getEarnBitmap()));
        }
        earnPrize.setPadding(0, DeviceUtils.dpToPx(10, metrics), 0, DeviceUtils.dpToPx(10, metrics));

        dialogTopLayout.addView(earnPrize);


        // The search hint is shown under the earn button for the same two keyword types as the
        // keyword row.
        if (offerItem.type == OfferType.KEYWORD_INSTALL.getCode() || offerItem.type == OfferType.IMPORTED_KEYWORD.getCode()) {
            TextView searchOfferHint = new TextView(activity);
            searchOfferHint.setId(ViewIds.newId());
            searchOfferHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            searchOfferHint.setTextColor(Color.parseColor("#808080"));
            searchOfferHint.setText(Html.fromHtml("* Search Offer requires you to manually find the promoted app in Google Play without direct link. If you copy the keyword above and use it for the Google Play search, you will find <b>" + offerItem.title + "</b> within the first 200 search results!"));
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            searchOfferHint.setLayoutParams(hintParams);
            hintParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(15, metrics));
            dialogTopLayout.addView(searchOfferHint);
        }

        RelativeLayout dialogView = new RelativeLayout(activity);
        dialogView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialogView.addView(dialogTopLayout);
        // Added after the column, so the overlay is drawn on top of it when visible.
        dialogView.addView(progressOverlay);

        builder.setView(dialogView);

        // Back presses and outside taps do not close the dialog; only the close button, the earn
        // button or a successful StoreLaunchTask do.
        builder.setCancelable(false);

        dialog = builder.create();

        dialog.show();

        // The listener is attached after show and dismisses whatever dialog the field holds when
        // tapped.
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Html.fromHtml calls this for tags it does not handle itself. The flag first alternates on
     * every liu tag, which lets the handler tell an opening tag from a closing one; started keeps
     * a newline off the first item. Trace for "<ulu><liu>a</liu><liu>b</liu></ulu>": "• a\n\t• b".
     */
    public class ListTagHandler implements Html.TagHandler {
        boolean first = true;
        boolean started = false;

        String listType = null;
        int itemNumber = 1;

        @Override
        public void handleTag(final boolean opening, final String tag,
                              final Editable output, final XMLReader xmlReader) {

            // Both the opening and the closing tag set the type, and a closing ol also resets the
            // counter to 1.
            if (tag.equals("ulu"))
                listType = "ulu"; // set the list type to unordered list
            else if (tag.equals("ol")) {
                listType = "ol"; // set the list type to ordered list
                itemNumber = 1; // each ordered list counts from 1
            }

            // A ulu or ol tag must come before any liu tag, because listType is still null until
            // one has been seen.
            if (tag.equals("liu")) {
                // check the list type , and deal with it
                if (listType.equals("ulu")) {
                    if (first) {
                        if (!started) {
                            started = true;
                            output.append("\u2022 ");
                        } else {
                            output.append("\n\t\u2022 ");
                        }
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    // Ordered items follow the same toggle. Trace for
                    // "<ol><liu>x</liu><liu>y</liu></ol>": "\t1. x\n\t2. y", with itemNumber
                    // ending at 3.
                    if (first) {
                        if (!started) {
                            started = true;
                            // The counter itemNumber lives on the handler and restarts at 1 with
                            // each ol tag, so a second list in the same description starts at 1
                            // again.
                            output.append("\t" + itemNumber + ". ");
                        } else {
                            output.append("\n\t" + itemNumber + ". ");
                        }
                        first = false;
                        // The number advances only on the opening side of the toggle, so each item
                        // uses one number.
                        itemNumber++;
                    } else {
                        first = true;
                    }
                }
            }
        }
    }

    /**
     * Example: "<ul><li>a</li></ul>" becomes "<ulu><liu>a</liu></ulu>"; "<link>" is left alone
     * because no word boundary follows "li" there, and $1 keeps "<" or "</" in place.
     */
    public static String escapeListTags(String targetString){
        // Html.fromHtml handles ul and li itself, so they are renamed to ulu and liu to make the
        // parser pass them to ListTagHandler. Only the tags are renamed, so words such as "full"
        // or "click" stay as they are. The input must not be null.
        targetString = targetString.replaceAll("(</?)ul\\b", "$1ulu");
        targetString = targetString.replaceAll("(</?)li\\b", "$1liu");

        return targetString;
    }

    /**
     * An inner class so onPostExecute can close the fragment's current dialog. The overlay is
     * shown before the request, the POST to the offer url runs off the main thread, and on HTTP
     * 200 the com.android.vending launcher is opened; any other outcome shows a toast.
     */
    class StoreLaunchTask extends AsyncTask<Void, Void, Boolean> {

        private String url;
        private View view;
        private Activity activity;

        public StoreLaunchTask(Activity activity, View view, String url) {
            this.activity = activity;
            this.view = view;
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The body collected in answer is only used in the debug log below.
            String line, answer = null;
            boolean result = false;

            try {
                URL u = new URL(url);

                HttpURLConnection httpConnection = (HttpURLConnection) u.openConnection();
                // The read timeout is 10 s and the connect timeout 15 s; hitting either one throws
                // an IOException, which leaves result false.
                httpConnection.setReadTimeout(10000);
                httpConnection.setConnectTimeout(15000);
                httpConnection.setRequestMethod("POST");

                httpConnection.setDoInput(true);

                httpConnection.setDoOutput(true);
                if (MyOffersManager.isDebug())
                    Log.e(MyOffersManager.TAG, url);

                StringBuilder sb = new StringBuilder();

                // getResponseCode sends the request, waits for the status line and connects first
                // if needed.
                int respCode = httpConnection.getResponseCode();
                // Any status other than 200, including other 2xx codes, counts as failure; the
                // error body is read only for the log.
                if (respCode != HttpURLConnection.HTTP_OK) {
                    // getErrorStream returns null when there is no error body; then nothing is read.
                    if (httpConnection.getErrorStream() != null) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getErrorStream()));
                        while ((line = br.readLine()) != null) sb.append(line);
                        br.close();
                    }

                    Log.e(MyOffersManager.TAG, "code: " + respCode + ", data: " + sb.toString());
                } else {
                    // Success depends on the status alone; the body content is not checked.
                    result = true;
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                    while ((line = br.readLine()) != null) sb.append(line);
                    br.close();

                    answer = sb.toString();
                }

                httpConnection.connect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (MyOffersManager.isDebug())
                Log.d(MyOffersManager.TAG, url + " answer: " + answer);

            return result;
        }


        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);

            // The overlay is hidden for both outcomes, so the dialog is usable again after a
            // failure.
            if (view != null)
                view.setVisibility(View.GONE);

            // On success the dialog closes before the store is opened; the offer url itself is not
            // opened here.
            if (res) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // getLaunchIntentForPackage returns null when the package is not installed, in
                // which case nothing is started even though the dialog has already closed.
                PackageManager packageManager = activity.getPackageManager();
                try {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.android.vending");
                    if (intent != null) {
                        // NEW_TASK with CLEAR_TOP starts the store in its own task, clearing
                        // activities above its launcher activity there.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        activity.startActivity(intent);
                    }
                } catch (Exception ignored) {
                }
            } else {
                Toast.makeText(activity, "Check the Connection and Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, which is what allows the overlay to
            // be shown here.
            super.onPreExecute();


            if (view != null)
                view.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Unlike refreshOffers, this also hides the empty view, so the list area stays blank until the
     * next "offers_updated" broadcast.
     */
    private void clearOffers() {
        offers.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }
}
