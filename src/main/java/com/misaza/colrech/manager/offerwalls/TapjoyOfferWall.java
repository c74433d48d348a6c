/*
 * Connects Tapjoy under the device's Android id and converts its virtual-currency balance into app
 * points. After a successful connect, the connect listener obtains the offerwall placement and
 * requests its content, and requests it again each time the content is dismissed. On every resume
 * the balance is fetched; a nonzero balance is spent in full and, once the spend succeeds,
 * reported to rewardListener. Activity start and stop are forwarded to Tapjoy.
 */
package com.misaza.colrech.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.misaza.colrech.manager.rewards.RewardListener;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Main functionality for tapjoy offer wall
 */

public class TapjoyOfferWall extends OfferWall {

    /**
     * Built in init and used by every onResume, so init must run before onResume.
     */
    private TJGetCurrencyBalanceListener currencyBalanceListener;
    private final String sdkKey = "YOUR_TAPJOY_SDK_KEY";
    private RewardListener rewardListener;
    private Activity activity;
    /**
     * Assigned only inside onConnectSuccess, so it stays null until Tapjoy reports a connection.
     */
    private TJPlacement placement;
    private final String placementName = "offerwall";

    public TapjoyOfferWall(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        super.onCreate();
        this.activity = activity;
        TJConnectListener connectListener = new TJConnectListener() {
            @Override
            public void onConnectFailure() {
                if(isDebug()) {
                    Log.d(tag, "onConnectFailure: ");
                }
            }

            @Override
            public void onConnectSuccess() {
                placement = Tapjoy.getPlacement(placementName, new TJPlacementListener() {
                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        if(isDebug()) {
                            Log.d(tag, "onContentDismiss: ");
                        }
                        // Requesting content again as soon as the wall is dismissed keeps the
                        // placement loaded for the next opening.
                        tjPlacement.requestContent();
                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        if(isDebug()) {
                            Log.d(tag, "onContentReady: ");
                        }
                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        if(isDebug()) {
                            Log.d(tag, "onContentShow: ");
                        }
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
                        if(isDebug()) {
                            Log.d(tag, "onPurchaseRequest: ");
                        }
                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        if(isDebug()) {
                            Log.d(tag, "onRequestFailure: ");
                        }
                    }

                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {
                        if(isDebug()) {
                            Log.d(tag, "onRequestSuccess: ");
                        }
                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
                        if(isDebug()) {
                            Log.d(tag, "onRewardRequest: ");
                        }
                    }
                });
                // The first content request is made here, right after the placement is created.
                placement.requestContent();
                if(isDebug()) {
                    Log.d(tag, "onConnectSuccess: ");
                }
            }
        };

        currencyBalanceListener = new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String s, final int balance) {
                // A zero balance has nothing to convert, so no spend request is made. For example,
                // a balance of 40 is spent as 40, and on success 40 points are reported.
                if(balance != 0) {
                    Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
                        @Override
                        public void onSpendCurrencyResponse(String s, int newBalance) {
                            if(rewardListener != null) {
                                // Reports the balance read before the spend, not newBalance, and
                                // only after the spend is confirmed. If the spend fails, nothing
                                // is reported, and the next resume reads the balance again.
                                rewardListener.onPointsEarned(balance);
                            }
                            if(isDebug()) {
                                Log.d(tag, "onSpendCurrencyResponse: ");
                            }
                        }

                        @Override
                        public void onSpendCurrencyResponseFailure(String s) {
                            if(isDebug()) {
                                Log.d(tag, "onSpendCurrencyResponseFailure: " + s);
                            }
                        }
                    });
                }
                if(isDebug()) {
                    Log.d(tag, "onGetCurrencyBalanceResponse: ");
                }
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String s) {
                if(isDebug()) {
                    Log.d(tag, "onGetCurrencyBalanceResponseFailure: " + s);
                }
            }
        };
        Hashtable<String, String> connectFlag = new Hashtable<>();
        // Turns off Tapjoy logging and sets the Tapjoy user id to the Android id, the same id the
        // Fyber and ObroRio walls use.
        connectFlag.put("TJC_OPTION_ENABLE_LOGGING", "false");
        connectFlag.put("TJC_OPTION_USER_ID", getAndroidId());
        // The outcome arrives later through connectListener, so placement is set only after this
        // call returns.
        Tapjoy.connect(getContext(), sdkKey, connectFlag, connectListener);
        if(isDebug()) {
            Log.d(tag, "init: ");
        }
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
        if(isDebug()) {
            Log.d(tag, "setRewardListener: ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume picks up any currency credited since the previous fetch.
        Tapjoy.getCurrencyBalance(currencyBalanceListener);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Forwards the activity start so Tapjoy can track the session; onStop forwards the
        // matching stop.
        Tapjoy.onActivityStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Tapjoy.onActivityStop(activity);
    }
}
