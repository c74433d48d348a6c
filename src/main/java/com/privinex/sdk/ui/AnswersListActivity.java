/*
 * Shows a single-choice list for one profile question and returns the tapped answer's position to
 * the caller. The caller supplies the question, its answers and the current choice as extras; a
 * tap sets the result and closes at once, while leaving by back gives the default canceled result
 * with no data.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.sdk.R;

import java.util.ArrayList;

/**
 * Lists the answers ("data_source") of a profile question ("question", shown above), the current
 * one ("selected_answer") checked; the answer tapped is returned as "selected_answer".
 */
public class AnswersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setContentView(R.layout.adscend_activity_answers_list);
        ((TextView) findViewById(R.id.adscend_activity_answers_list_question)).setText(intent.getStringExtra("question"));
        ArrayList<String> answers = intent.getStringArrayListExtra("data_source");

        ListView listView = findViewById(R.id.adscend_activity_answers_list_listview);
        // Single-choice mode is what lets setItemChecked below show the current answer's radio
        // button.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, answers));
        int selected = intent.getIntExtra("selected_answer", -1);
        // -1, the default when the extra is missing, checks nothing; e.g. 2 checks the third
        // answer.
        if (selected != -1) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("selected_answer", position));
                finish();
            }
        });
    }
}
