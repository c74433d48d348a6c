/*
 * Base for the ad and offer wall wrappers: keeps the context and a debug flag, gives lifecycle
 * hooks that do nothing beyond logging when debug is set, and supplies the device ANDROID_ID.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public abstract class OfferWall
{

    /**
     * The runtime class name, so each subclass logs under its own name.
     */
    final String tag = this.getClass().getName();
    private boolean debug=false;
    private Context context;

    public OfferWall(Context context){
        this.context=context;
    }


    /**
     * Empty; MyAppLovin and MyOffersWall call this from their init instead of the base init.
     */
    public void onCreate(){

    }

    public void init(Activity activity){


    }


    public void onResume(){
        if(debug)Log.d(tag, "onResume: ");
    }

    public void onStart(Activity activity){

        if(debug)Log.d(tag, "onStart: ");
    }

    public void onResume(Activity activity){
        if(debug)Log.d(tag, "onResume: ");
    }

    public void onPause(Activity activity){
        if(debug)Log.d(tag, "onPause: ");
    }

    public void onPause(){
        if(debug)Log.d(tag, "onPause: ");
    }

    public void onStop(Activity activity){

        if(debug)Log.d(tag, "onStop: ");
    }





    String getAndroidId(){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Context getContext(){
        return context;
    }

    boolean isDebug(){
        return debug;
    }
}
