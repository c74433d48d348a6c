/*
 * Shows the children survey question. The user picks an answer in AnswersListActivity, and for
 * every answer except the last one also picks a date in a DatePickerDialog before Continue is
 * enabled. The chosen index and the date are stored on the UserProfile singleton, so onCreateView
 * can rebuild the screen from them each time the view is created. onCreate must first fill answers
 * and question from the arguments and the string array. The answer comes back through
 * onActivityResult with request code 50, and the date comes back through dateSetListener into
 * setDate, which writes the shared calendar field.
 */
package com.privinex.sdk.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class ChildrenFragment extends QuestionFragment {

    private Button answerButton;
    private TextView dobText;
    private TextView dobButton;
    private View dobUnderline;
    private Button continueButton;

    {
        // Position of this question's text in the "questions_list" argument that onCreate reads;
        // here the ninth entry.
        questionIndex = 8;
    }

    /**
     * Moves the shared calendar to the given date, shows it as MM/dd/yy and stores it as childDob.
     * The month is zero-based, as in Calendar and DatePicker, so (2015, 0, 9) shows 01/09/15.
     * Having a date is enough to enable Continue and to turn the date text black.
     */
    private void setDate( int year, int month, int dayOfMonth ){

        SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy", Locale.US );
        calendar.set( Calendar.YEAR, year );
        calendar.set( Calendar.MONTH, month );
        calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
        dobButton.setText( sdf.format( calendar.getTime() ) );
        UserProfile.getInstance().childDob = calendar.getTime();
        continueButton.setEnabled( true );
        dobButton.setTextColor( ContextCompat.getColor( getContext(), android.R.color.black ) );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 50 matches the one the answer button starts with, and the chosen position
        // comes back under "selected_answer".
        if( requestCode == 50 && resultCode == Activity.RESULT_OK ){

            int answerIndex = data.getExtras().getInt( "selected_answer" );

            answerButton.setText( answers.get( answerIndex ) );
            UserProfile.getInstance().childrenAnswerIndex = answerIndex;
            answerButton.setTextColor(ContextCompat.getColor( getContext(), android.R.color.black ) );

            // Any new answer clears the stored date and restores the grey placeholder, so a date
            // picked for an earlier answer is never kept with a different one.
            UserProfile.getInstance().childDob = null;
            dobButton.setText( getResources().getString( R.string.date_completed ) );
            dobButton.setTextColor(ContextCompat.getColor( getContext(), R.color.light_text_color ) );

            // The last entry of the answers array needs no date, so it hides the date row and
            // enables Continue at once. Any other answer disables Continue until setDate runs. For
            // example, with four answers index 3 takes this branch.
            if( answerIndex == answers.size() - 1 ){

                continueButton.setEnabled( true );
                dobButton.setVisibility( View.GONE );
                dobText.setVisibility( View.GONE );
                dobUnderline.setVisibility( View.GONE );

            }else{

                continueButton.setEnabled( false );
                dobButton.setVisibility( View.VISIBLE );
                dobText.setVisibility( View.VISIBLE );
                dobUnderline.setVisibility( View.VISIBLE );
            }

            Log.d( tag, "user made a choice: " + answerIndex);

        }else if( requestCode == 50 && resultCode == Activity.RESULT_CANCELED ){

            Log.d( tag, "User did not choose anything" );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView reads answers and question, so it depends on this branch having run.
        if( getArguments() != null ){
            index = getArguments().getInt("index");

            String[] options = getResources().getStringArray(R.array.survey_profile_children_answers);
            answers = new ArrayList<>(Arrays.asList(options));

            // Throws if questions_list is missing or has fewer than nine entries.
            question = getArguments().getStringArrayList( "questions_list" ).get( questionIndex );
        }
    }

    /**
     * Shared by setDate, the restore path and the date dialog, which opens on whatever date it
     * holds. It starts at the current date and time.
     */
    Calendar calendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            setDate( year, monthOfYear, dayOfMonth );
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_how_children, container, false );


        TextView qno = (TextView)v.findViewById( R.id.adscend_fragment_how_children_questionno );
        // Shows index - 1 through the inherited format, so the fragment at index 9 shows 8.
        qno.setText( String.format( questionNumberFormat, index - 1 ) );


        TextView questionText = (TextView)v.findViewById( R.id.adscend_fragment_how_children_question );
        questionText.setText( question );


        dobText = (TextView)v.findViewById( R.id.adscend_fragment_how_children_dob );
        dobButton = (Button)v.findViewById( R.id.adscend_fragment_how_children_dob_btn );
        dobUnderline = v.findViewById( R.id.adscend_fragment_how_children_dob_underline );


        continueButton = (Button)v.findViewById( R.id.adscend_fragment_how_children_continuebtn );
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onNext( index );
            }
        });

        Button button = (Button)v.findViewById( R.id.adscend_fragment_how_children_previousbtn );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onPrevious( index );
            }
        });

        answerButton = (Button)v.findViewById( R.id.adscend_fragment_how_children_answerbtn );
        answerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent( getContext(), AnswersListActivity.class );
                // Sends a copy of the answers, the question and the stored index (-1 when none),
                // so the list can mark the current choice.
                intent.putStringArrayListExtra("data_source", new ArrayList<>( answers ) );
                intent.putExtra( "question", question );
                intent.putExtra( "selected_answer", UserProfile.getInstance().childrenAnswerIndex );

                startActivityForResult( intent, 50 );
            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog( getActivity(), R.style.ADDialogTheme, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH) ).show();
            }
        });

        // -1 means no answer has been chosen yet. Otherwise the stored answer is shown, and the
        // date row is hidden only for the last answer, the same rule onActivityResult applies.
        if( UserProfile.getInstance().childrenAnswerIndex != -1 ) {
            answerButton.setText(answers.get(UserProfile.getInstance().childrenAnswerIndex));

            if( UserProfile.getInstance().childrenAnswerIndex == answers.size() - 1 ){

                dobButton.setVisibility( View.GONE );
                dobText.setVisibility( View.GONE );
                dobUnderline.setVisibility( View.GONE );

            }else{

                dobButton.setVisibility( View.VISIBLE );
                dobText.setVisibility( View.VISIBLE );
                dobUnderline.setVisibility( View.VISIBLE );
            }

        }else{

            // With no answer, both the answer text and the date text are greyed and Continue is
            // off.
            continueButton.setEnabled( false );
            answerButton.setTextColor(ContextCompat.getColor( getContext(), R.color.light_text_color ) );
            dobButton.setTextColor(ContextCompat.getColor( getContext(), R.color.light_text_color ) );
        }

        // A saved date is applied through setDate, which also updates the text and its colour.
        // Without a date, Continue is enabled only for the last answer, which needs none.
        if( UserProfile.getInstance().childDob != null ){

            continueButton.setEnabled( true );
            // The calendar must hold the saved date before its fields are read back into setDate,
            // or the current date would be shown instead.
            calendar.setTime( UserProfile.getInstance().childDob );
            setDate( calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH) );

        }else {

            continueButton.setEnabled( false );
            dobButton.setTextColor(ContextCompat.getColor( getContext(), R.color.light_text_color ) );
            if( UserProfile.getInstance().childrenAnswerIndex == answers.size() - 1 ){

                continueButton.setEnabled( true );
            }
        }

        return v;
    }
}
