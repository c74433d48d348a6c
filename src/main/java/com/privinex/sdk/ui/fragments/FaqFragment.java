/*
 * Lists question and answer pairs from two string array resources in a ListView, where each row is
 * a FAQView and tapping a row calls its toggle. The adapter takes its row count from the questions
 * array, and row i pairs question i with answer i from the two typed arrays.
 */
package com.privinex.sdk.ui.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.FAQView;

public class FaqFragment extends Fragment {

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.adscend_fragment_faq, container, false);

        ListView listView = (ListView)v.findViewById( R.id.fragment_faq_list );
        listView.setAdapter( new FaqAdapter() );

        // The clicked view is the one getView returned, so the cast to FAQView holds for every
        // row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ( (FAQView) view).toggle();

            }
        });

        return v;
    }

    /**
     * Item and id are just the position; getView reads the texts straight from the typed arrays.
     */
    private class FaqAdapter extends BaseAdapter {

        private TypedArray questions;
        private TypedArray answers;

        public FaqAdapter() {

            questions = getResources().obtainTypedArray(R.array.support_questions);
            answers = getResources().obtainTypedArray(R.array.support_answers);
        }

        @Override
        public int getCount() {
            // The answers array needs an entry for each question index counted here.
            return questions.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is rebound with new texts; a new row is inflated only when none is
            // given.
            FAQView theView = (FAQView)convertView;
            if ( theView == null ){

                theView = (FAQView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.adscend_list_item_faq, null);
            }

            String question = questions.getString(position);
            String answer = answers.getString(position);

            theView.setQuestionAndAnswer(question, answer);
            theView.updateLayout();

            return theView;
        }
    }
}
