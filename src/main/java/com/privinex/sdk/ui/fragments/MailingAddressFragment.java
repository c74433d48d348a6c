/*
 * Collects a mailing address in five text fields, prefilled from UserProfile and written back to
 * it only when Continue is pressed. Continue is enabled while the first address line, city, state
 * and zip are all non-blank after trimming. The second address line is optional and not watched.
 * The same check runs in a shared TextWatcher on each edit of the four required fields, and once
 * more after prefilling.
 */
package com.privinex.sdk.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.UserProfile;

public class MailingAddressFragment extends QuestionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( getArguments() != null ){
            index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate( R.layout.adscend_fragment_mailing_address, container, false );

        TextView qno = (TextView)v.findViewById( R.id.adscend_fragment_mailing_address_questionno );
        qno.setText( String.format( questionNumberFormat, index - 1 ) );

        final TextInputEditText address1Input = (TextInputEditText)v.findViewById( R.id.adscend_fragment_mailing_address_input_1 );
        final TextInputEditText address2Input = (TextInputEditText)v.findViewById( R.id.adscend_fragment_mailing_address_input_2 );
        final TextInputEditText cityInput = (TextInputEditText)v.findViewById( R.id.adscend_fragment_mailing_address_city );
        final TextInputEditText stateInput = (TextInputEditText)v.findViewById( R.id.adscend_fragment_mailing_address_state );
        final TextInputEditText zipInput = (TextInputEditText)v.findViewById( R.id.adscend_fragment_mailing_zip_state );

        final Button button = (Button)v.findViewById( R.id.adscend_fragment_mailing_address_continuebtn );
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are stored as typed, untrimmed. The Previous button writes nothing to
                // UserProfile; only this handler does.
                UserProfile.getInstance().address1 = address1Input.getText().toString();
                UserProfile.getInstance().address2 = address2Input.getText().toString();
                UserProfile.getInstance().city = cityInput.getText().toString();
                UserProfile.getInstance().state = stateInput.getText().toString();
                UserProfile.getInstance().zip = zipInput.getText().toString();

                listener.onNext( index );
            }
        });

        Button previousButton = (Button)v.findViewById( R.id.adscend_fragment_mailing_address_previousbtn );
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onPrevious( index );
            }
        });

        // Only afterTextChanged acts. It recomputes the enabled state from all four required
        // fields together, so which field changed does not matter. For example, " 12345 " counts
        // as a filled zip, while "   " does not.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if( address1Input.getText().toString().trim().length() > 0
                        && cityInput.getText().toString().trim().length() > 0
                        && stateInput.getText().toString().trim().length() > 0
                        && zipInput.getText().toString().trim().length() > 0 ){

                    button.setEnabled( true );

                }else{

                    button.setEnabled( false );
                }
            }
        };

        // The watcher is attached before prefilling, so each setText on a watched field below also
        // runs the check.
        address1Input.addTextChangedListener( textWatcher );
        cityInput.addTextChangedListener( textWatcher );
        zipInput.addTextChangedListener( textWatcher );
        stateInput.addTextChangedListener( textWatcher );

        address1Input.setText( UserProfile.getInstance().address1 );
        address2Input.setText( UserProfile.getInstance().address2 );
        cityInput.setText( UserProfile.getInstance().city );
        stateInput.setText( UserProfile.getInstance().state );
        zipInput.setText( UserProfile.getInstance().zip );

        // Sets the starting state straight from the prefilled text, by the same rule the watcher
        // uses.
        if( address1Input.getText().toString().trim().length() > 0
                && cityInput.getText().toString().trim().length() > 0
                && stateInput.getText().toString().trim().length() > 0
                && zipInput.getText().toString().trim().length() > 0 ){

            button.setEnabled( true );

        }else{

            button.setEnabled( false );
        }


        return v;
    }
}
