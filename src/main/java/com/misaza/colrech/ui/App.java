package com.misaza.colrech.ui;

import android.app.Application;

import com.misaza.colrech.di.ContextModule;
import com.misaza.colrech.di.component.AppComponent;
import com.misaza.colrech.di.component.AppComponentBuilder;

/**
 * The Application: builds the one component, from the application Context, that every screen,
 * dialog and receiver injects from.
 */
public class App extends Application {

    private static AppComponent appComponent;

    /**
     * Null until onCreate has run, so it must not be read before the Application is created.
     */
    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built from the Application itself, so the context outlives every screen that injects
        // from it.
        appComponent = AppComponentBuilder.builder()
                .setContextModule(new ContextModule(this))
                .build();
    }
}
