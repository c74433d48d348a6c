/*
 * Shows the highest-education question, with its answers taken from a string array resource. The
 * answer is chosen in AnswersListActivity and comes back through onActivityResult. The chosen
 * index is kept in UserProfile.highestEducationIndex, which onCreateView also reads to show an
 * earlier choice, so the screen is rebuilt from it each time the view is created. onCreate must
 * fill answers and question before onCreateView reads them.
 */
package com.privinex.sdk.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class HighestEducationFragment extends QuestionFragment {

    private Button continueButton;
    private Button answerButton;

    {
        // Position of this question's text in the "questions_list" argument; here the second
        // entry.
        questionIndex = 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 50 is the one the answer button starts. On OK the chosen position is stored and
        // shown, and any choice is enough to enable Continue. A cancelled pick only logs and
        // leaves the earlier answer in place.
        if( requestCode == 50 && resultCode == Activity.RESULT_OK ){

            int answerIndex = data.getExtras().getInt( "selected_answer" );

            answerButton.setText( answers.get( answerIndex ) );
            UserProfile.getInstance().highestEducationIndex = answerIndex;
            continueButton.setEnabled( true );

            answerButton.setTextColor(ContextCompat.getColor( getContext(), android.R.color.black ) );

            Log.d( tag, "user made a choice: " + answerIndex);

        }else if( requestCode == 50 && resultCode == Activity.RESULT_CANCELED ){

            Log.d( tag, "User did not choose anything" );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null ){
            index = getArguments().getInt("index");

            String[] options = getResources().getStringArray(R.array.survey_profile_highest_education);
            answers = new ArrayList<>(Arrays.asList(options));

            // Throws if questions_list is missing or has fewer than two entries.
            question = getArguments().getStringArrayList( "questions_list" ).get( questionIndex );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_highest_education, container, false );

        TextView qno = (TextView)v.findViewById( R.id.adscend_fragment_highest_education_questionno );
        // Shows index - 1 through the inherited format, so index 3 reads 2.
        qno.setText( String.format( questionNumberFormat, index - 1 ) );


        TextView questionText = (TextView)v.findViewById( R.id.adscend_fragment_highest_education_question );
        questionText.setText( question );

        continueButton = (Button)v.findViewById( R.id.adscend_fragment_highest_education_continuebtn );
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onNext( index );
            }
        });

        Button button = (Button)v.findViewById( R.id.adscend_fragment_highest_education_previousbtn );
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onPrevious( index );
            }
        });

        answerButton = (Button)v.findViewById( R.id.adscend_fragment_highest_education_answerbtn );
        answerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent( getContext(), AnswersListActivity.class );
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answers) );
                intent.putExtra( "question", question );
                // Sends the stored index, -1 if none, so the list can mark the current answer.
                intent.putExtra( "selected_answer", UserProfile.getInstance().highestEducationIndex );

                startActivityForResult( intent, 50 );
            }
        });

        // -1 means no answer yet, so the answer text is greyed and Continue is disabled. With a
        // stored answer, Continue keeps the enabled state the layout gives it.
        if( UserProfile.getInstance().highestEducationIndex != -1 ){
            answerButton.setText( answers.get( UserProfile.getInstance().highestEducationIndex ) );

        }else{
            continueButton.setEnabled( false );
            answerButton.setTextColor(ContextCompat.getColor( getContext(), R.color.light_text_color ) );
        }

        return v;
    }
}
