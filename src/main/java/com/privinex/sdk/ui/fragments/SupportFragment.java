/*
 * Collects a support inquiry through a form whose visible fields depend on the chosen subject and,
 * for one subject, on a yes/no radio answer. onCreateView binds every view and wires the
 * listeners. onItemSelected hides all subject-specific parts and then reveals the part for the
 * selected position, and the radio listener toggles the offer fields and Send. The shared calendar
 * field is written by the date picker and read at send time to fill completed_at. Send validates
 * the visible fields, builds a UserSupportRequest and passes it to UserProfile.sendSupportMessage.
 * A 201 reply shows a confirmation and clears the form, and a failure shows a connection dialog.
 */
package com.privinex.sdk.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.rest.callback.ResponseCallback;
import com.privinex.sdk.rest.request.UserSupportRequest;
import com.privinex.sdk.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment is itself the subject spinner's selection listener, and each view field is assigned
 * only in onCreateView, so resetForm, focusNameField and the listeners need the view to exist
 * first.
 */
public class SupportFragment extends Fragment
        implements AdapterView.OnItemSelectedListener {

    private final String logTag = AppUtils.prefixWithSdkTag(getClass().getSimpleName());

    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private TextInputLayout messageLayout;
    /**
     * This group is made visible only when the subject spinner is at position 1.
     */
    private ViewGroup twentyFourHrsRoot;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private TextView unableText;

    private TextInputLayout offerNameLayout;
    private EditText offerNameInput;

    /**
     * This is looked up by the same id as messageLayout, so both fields point at one view:
     * messageLayout drives its visibility and this one its error state.
     */
    private TextInputLayout messageErrorLayout;

    private Button offerDateButton;
    private Button sendButton;

    private TextView completedDateLabel;

    private Spinner subjectSpinner;

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    /**
     * Holds the current date until a date is picked, then the picked date; it is not cleared by
     * resetForm, so the picker reopens on the last chosen day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Writes the picked day into the shared calendar; monthOfYear is zero-based like
     * Calendar.MONTH, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            offerDateButton.setText(sdf.format(calendar.getTime()));
            // Resetting to black undoes the red prompt colour that validateForm sets when no date
            // was chosen.
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
            // Moves the user straight on to the offer name, the field that follows the date.
            focusAndShowKeyboard(offerNameInput);
        }

    };

    /**
     * Making the field focusable in touch mode lets requestFocus succeed on touch devices before
     * the keyboard is asked for; getActivity() is used, so the fragment must be attached.
     */
    private void focusAndShowKeyboard(EditText et) {
        et.setFocusableInTouchMode(true);
        et.requestFocus();

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The OK button only dismisses, and the dialog is skipped if the activity is already finishing
     * so no window is shown for an activity that is going away.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.your_inquiry).setMessage(R.string.msg_sent);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        AlertDialog dialog = builder.create();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Built the same way as the success dialog: OK just dismisses, and nothing is shown while the
     * activity is finishing.
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.check_internet).setMessage(R.string.no_connection);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        AlertDialog dialog = builder.create();
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing its error and
     * focusing it, so at most one error appears per tap; each check that passes clears its own
     * earlier error.
     */
    private boolean validateForm() {

        // The same variable is reused for the name layout and then the email layout.
        TextInputLayout v = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_name_layout);

        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            v.setErrorEnabled(true);
            v.setError(getResources().getString(R.string.name_required));
            focusAndShowKeyboard(nameInput);
            return false;
        } else {
            v.setErrorEnabled(false);
        }

        v = (TextInputLayout) getView()
                .findViewById(R.id.fragment_support_email_layout);

        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            v.setErrorEnabled(true);
            v.setError(getResources().getString(R.string.email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            v.setErrorEnabled(false);
        }

        // The pattern check runs only once the email is non-empty, so an empty field gets the
        // "required" message rather than the "valid email" one.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(
                emailInput.getText().toString()).matches()) {
            v.setErrorEnabled(true);
            v.setError(getResources().getString(R.string.valid_email_required));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            v.setErrorEnabled(false);
        }

        // check offer_date
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            String text = offerDateButton.getText().toString();

            // The date counts as unset while the button still shows the placeholder that resetForm
            // writes or the prompt written just below; a picked date replaces both texts.
            if (text.equals(getResources().getString(R.string.date_completed)) ||
                    text.equals("Please tap here to select date")) {
                offerDateButton.setText("Please tap here to select date");
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();
                return false;
            }

        }

        // The offer name is required only while its layout is visible, which happens after the yes
        // radio is chosen.
        if (TextUtils.isEmpty(offerNameInput.getText().toString()) &&
                offerNameLayout.getVisibility() == View.VISIBLE) {
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(getResources().getString(R.string.offer_name_required));
            focusAndShowKeyboard(offerNameInput);
            return false;
        } else {
            offerNameLayout.setErrorEnabled(false);
        }

        // The message is required whenever this runs, since Send is only visible in states where
        // the message box is shown.
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            messageErrorLayout.setErrorEnabled(true);
            messageErrorLayout.setError(getResources().getString(R.string.message_required));
            focusAndShowKeyboard(messageInput);
            return false;
        } else {
            messageErrorLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Lets the host put the cursor and keyboard on the name field.
     */
    public void focusNameField() {
        focusAndShowKeyboard(nameInput);
    }

    /**
     * Clears every input and restores the placeholder date text so validateForm again treats the
     * date as unset; if setSelection(0) changes the spinner's position, onItemSelected then hides
     * the subject-specific sections.
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        offerDateButton.setText(getResources().getString(R.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
        RadioGroup rg = (RadioGroup) getView()
                .findViewById(R.id.fragment_support_radiogroup);
        rg.clearCheck();
        subjectSpinner.setSelection(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.adscend_fragment_support, container, false);

        nameInput = (EditText) rootView.findViewById(R.id.fragment_support_name_input);
        emailInput = (EditText) rootView.findViewById(R.id.fragment_support_email_input);
        messageInput = (EditText) rootView.findViewById(R.id.fragment_support_message_input);

        messageLayout = (TextInputLayout) rootView.findViewById(R.id.fragment_support_message_layout);

        twentyFourHrsRoot = (ViewGroup) rootView.findViewById(R.id.fragment_support_24hrs_root);

        yesRadio = (RadioButton) rootView.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton) rootView.findViewById(R.id.fragment_support_no_radiobtn);

        unableText = (TextView) rootView.findViewById(R.id.fragment_support_unable_text);

        offerNameLayout = (TextInputLayout) rootView
                .findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = (EditText) rootView.findViewById(R.id.fragment_support_offername_input);

        messageErrorLayout = (TextInputLayout) rootView
                .findViewById(R.id.fragment_support_message_layout);

        completedDateLabel = (TextView) rootView.findViewById(R.id.fragment_support_what_date_completed);

        // The fragment's onItemSelected decides which sections appear for each subject taken from
        // the support_subjects array.
        subjectSpinner = (Spinner) rootView.findViewById(R.id.fragment_support_subject_spinner);
        subjectSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.support_subjects,
                android.R.layout.simple_spinner_dropdown_item
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);

        sendButton = (Button) rootView.findViewById(R.id.fragment_support_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless every visible required field passes validateForm.
                if (validateForm()) {

                    UserSupportRequest usr = new UserSupportRequest();
                    usr.name = nameInput.getText().toString();
                    // The subject is sent as the spinner position in text form, so position 2
                    // becomes "2".
                    usr.type_id = "" + subjectSpinner.getSelectedItemPosition();
                    usr.email = emailInput.getText().toString();
                    usr.message = messageInput.getText().toString();

                    // Offer name and completion date are sent only when their fields are visible
                    // (the yes path) and as null otherwise, so hidden fields never leak stale
                    // input.
                    if (offerNameLayout.getVisibility() == View.VISIBLE) {
                        usr.offer_name = offerNameInput.getText().toString();
                    } else {
                        usr.offer_name = null;
                    }

                    if (offerDateButton.getVisibility() == View.VISIBLE) {
                        // Locale.US keeps the digits ASCII whatever the device locale, and the
                        // value comes from the shared calendar that onDateSet fills.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        usr.completed_at = sdf.format(calendar.getTime());
                        Log.d(logTag, "completed at: " + usr.completed_at);
                    } else {
                        usr.completed_at = null;
                    }

                    Log.d(logTag, "SENT: " + usr.toString());

                    // The ids come from UserProfile's static fields; the reply can arrive after
                    // the user has left, which is why both callbacks check isAdded before touching
                    // the UI.
                    UserProfile.getInstance().sendSupportMessage(
                            usr,
                            UserProfile.publisherId,
                            UserProfile.offerwallId,
                            UserProfile.userId,
                            new ResponseCallback() {


                                @Override
                                public void onResponse(int statusCode, Object response) {
                                    // Only 201 counts as success. Other non-failure codes close
                                    // silently, and the form is kept so the user can retry. An
                                    // answer that comes after the user left the screen shows nothing.
                                    if (statusCode == 201 && isAdded()) {
                                        showSuccessDialog();
                                        resetForm();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Object response) {
                                    // The dialog is shown only while attached, but the failure is
                                    // logged either way.
                                    if (isAdded()) showNoConnectionDialog();
                                    Log.d(logTag, "Message sending failed: onFailure()");
                                }
                            }
                    );
                }
            }
        });

        // The send listener reads this field only when clicked, so assigning it after that
        // listener is set up still works.
        offerDateButton = (Button) rootView.findViewById(R.id.fragment_support_offer_date);
        offerDateButton.setTransformationMethod(null); // avoid upper casing all the times
        offerDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current values, so it starts at today or at
                // the last picked date.
                new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        // One listener serves both radios and acts only on the clicked button when it ends up
        // checked: yes reveals the message, offer name, date and Send, and no hides them and shows
        // the "unable" text instead.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();

                // Check which radio button was clicked
                if (v.getId() == R.id.fragment_support_yes_radiobtn && checked) {
                    unableText.setVisibility(View.GONE);

                    // show send btn
                    sendButton.setVisibility(View.VISIBLE);

                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    completedDateLabel.setVisibility(View.VISIBLE);

                    // Focus goes to the date button first, since the date is the first offer field
                    // validateForm checks.
                    offerDateButton.requestFocus();
                    
                } else if (v.getId() == R.id.fragment_support_no_radiobtn && checked) {
                    unableText.setVisibility(View.VISIBLE);

                    // hide send btn
                    sendButton.setVisibility(View.GONE);

                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    completedDateLabel.setVisibility(View.GONE);
                }
            }
        };


        yesRadio.setOnClickListener(listener);
        noRadio.setOnClickListener(listener);

        return rootView;

    }

    /**
     * Resets to a blank state first (radio cleared, sections hidden, message and offer name errors
     * cleared) and then reveals by position: 1 shows only the 24-hour section, where Send appears
     * after yes, 2 or 3 show the message box and Send, and any other position, such as 0, leaves
     * everything hidden so nothing can be sent.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // reset fields
        RadioGroup rg = (RadioGroup) getView()
                .findViewById(R.id.fragment_support_radiogroup);
        rg.clearCheck();

        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        twentyFourHrsRoot.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);

        completedDateLabel.setVisibility(View.GONE);
        messageErrorLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);

        if (position == 1) { // 24hrs check
            messageLayout.setVisibility(View.GONE);
            twentyFourHrsRoot.setVisibility(View.VISIBLE);
        } else if (position == 2 ||
                position == 3) {
            // show message box and Send button
            messageLayout.setVisibility(View.VISIBLE);
            twentyFourHrsRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);

            // Puts the cursor in the message box because it is the only extra field these subjects
            // need.
            focusAndShowKeyboard(messageInput);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

}
