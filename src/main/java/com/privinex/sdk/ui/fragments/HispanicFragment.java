/*
 * Shows the Hispanic-descent question as a radio group whose buttons take their labels, in order,
 * from a string array. The checked position is stored in UserProfile.hispanicIndex. It is restored
 * by checking the matching button when the view is created, and Continue turns on only once some
 * button is checked.
 */
package com.privinex.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;

public class HispanicFragment extends QuestionFragment {

    private Button continueButton;

    {
        // Position of this question's text in questions_list; here the seventh entry.
        questionIndex = 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null ){
            index = getArguments().getInt("index");

            String[] options = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            answers = new ArrayList<>(Arrays.asList(options));

            question = getArguments().getStringArrayList( "questions_list" ).get( questionIndex );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_hispanic_descent, container, false );


        TextView qno = (TextView)v.findViewById( R.id.adscend_fragment_hispanic_descent_questionno );
        qno.setText( String.format( questionNumberFormat, index - 1 ) );


        TextView questionText = (TextView)v.findViewById( R.id.adscend_fragment_hispanic_descent_question );
        questionText.setText( question );


        continueButton = (Button)v.findViewById( R.id.adscend_fragment_hispanic_descent_continuebtn );
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onNext( index );
            }
        });

        Button button = (Button)v.findViewById( R.id.adscend_fragment_hispanic_descent_previousbtn );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onPrevious( index );
            }
        });

        final RadioGroup radioGroup = (RadioGroup)v.findViewById( R.id.adscend_fragment_hispanic_descent_radiogroup );

        // One listener serves every button. The index it stores is the button's position among the
        // group's children, which matches the answers entry used as that button's label.
        View.OnClickListener answerListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if( ( (RadioButton)v ).isChecked() ) {

                    UserProfile.getInstance().hispanicIndex = radioGroup.indexOfChild( v );
                    continueButton.setEnabled( true );
                }
            }
        };

        // Continue starts off and is turned on only by a restored or newly checked button.
        continueButton.setEnabled( false );

        // Every child must be a RadioButton, and answers must have an entry for each child. A
        // stored -1 matches no child, so nothing is checked and Continue stays off.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {

            RadioButton rb = (RadioButton)radioGroup.getChildAt(i);
            rb.setText( answers.get( i ) );
            rb.setOnClickListener( answerListener );

            if( UserProfile.getInstance().hispanicIndex == i ){

                rb.setChecked( true );
                continueButton.setEnabled( true );
            }
        }

        return v;
    }
}
