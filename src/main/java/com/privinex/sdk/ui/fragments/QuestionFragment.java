package com.privinex.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privinex.sdk.R;
import com.privinex.sdk.util.AppUtils;

import java.util.List;

/**
 * Base of the profile question screens: its index among them, the question's position in the
 * "questions_list" argument, its text and answers, and the host that moves between the screens.
 */
public class QuestionFragment extends Fragment {

    /** Moves from the screen at the given index to the next or the previous one. */
    public interface QuestionListener {

        void onNext(int index);

        void onPrevious(int index);
    }

    /**
     * Built from the runtime class, so each subclass logs under its own name, e.g.
     * "PrivinexSDK/HispanicFragment".
     */
    protected final String tag = AppUtils.prefixWithSdkTag(getClass().getSimpleName());

    /**
     * index is the screen number, from 1; questionIndex is a position in questions_list, from 0.
     */
    protected int index;
    protected int questionIndex;
    protected String question;
    protected List<String> answers;
    protected QuestionListener listener;
    protected String questionNumberFormat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement QuestionListener, or this cast throws
        // ClassCastException on attach.
        listener = (QuestionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString needs an attached fragment, which onCreate always has.
        questionNumberFormat = getString(R.string.question_number_format);
    }
}
