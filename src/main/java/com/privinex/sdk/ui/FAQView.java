/*
 * A row that keeps its question visible and shows its answer only while open; rows start closed,
 * and toggle flips the state.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

/**
 * A FAQ row: the question, and below it the answer, shown while the row is open.
 */
public class FAQView extends LinearLayout {

    private TextView questionText;
    private TextView answerText;
    private boolean open;

    /**
     * The two-argument constructor is the one used when the row is inflated from a layout.
     */
    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text views exist only once inflation has finished, so setQuestionAndAnswer works
        // only after this.
        questionText = (TextView) findViewById(R.id.adscend_list_item_faq_question);
        answerText = (TextView) findViewById(R.id.adscend_list_item_faq_answer);
    }

    public void setQuestionAndAnswer(String question, String answer) {
        questionText.setText(question);
        answerText.setText(answer);
    }

    public void toggle() {
        open = !open;
        updateLayout();
    }

    public void updateLayout() {
        answerText.setVisibility(open ? VISIBLE : GONE);
    }
}
