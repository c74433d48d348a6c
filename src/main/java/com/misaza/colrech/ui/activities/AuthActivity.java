/*
 * The launcher screen injects Preferences, shows its layout and posts a task to the main looper;
 * saveData asks Preferences for the first-start flag, opens MainActivity and finishes this screen.
 */
package com.misaza.colrech.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.misaza.colrech.R;
import com.misaza.colrech.prefs.Preferences;
import com.misaza.colrech.ui.App;

import javax.inject.Inject;

/**
 * The launcher: shows the app's name, records the first start and opens MainActivity.
 */
public class AuthActivity extends AppCompatActivity {

    @Inject
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().injectAuthActivity(this);
        setContentView(R.layout.activity_auth);
        // The posted runnable runs only after onCreate returns, so the layout is set before it
        // does its work.
        new Handler(Looper.getMainLooper()).post(AuthActivityRunnable.create(this));
    }

    void saveData() {
        preferences.isFirstStart();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
