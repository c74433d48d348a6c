/*
 * Shows a single layout whose button reports this fragment's index to the inherited listener
 * through onNext. The index comes from the "index" argument in onCreate.
 */
package com.privinex.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

public class GetStartedFragment extends QuestionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null ){
            // Without arguments, index keeps its inherited value.
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_getstarted_profile, container, false );


        Button button = (Button)v.findViewById( R.id.adscend_fragment_getstarted_nextbtn );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onNext( index );
            }
        });

        return v;
    }
}
