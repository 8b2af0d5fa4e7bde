/*
 * Process-wide setup: onCreate readies the CacheManager singleton before any screen runs, and
 * creates one BillingProcessor that isPremium and purchase share for the app's lifetime.
 */
package com.TelvaNix.FiltoCamFilterPhoto;

import android.app.Activity;
import android.app.Application;

import com.TelvaNix.FiltoCamFilterPhoto.utils.CacheManager;
import com.TelvaNix.FiltoCamFilterPhoto.utils.ResultCallback;
import com.android.vending.billing.BillingProcessor;

/**
 * The application: sets up the cache and holds the billing processor that decides premium.
 */
public class FiltoCamApp extends Application {

    public static final String PREMIUM_PRODUCT = "premium";

    private BillingProcessor billingProcessor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any cache write, since CacheManager's cache folder stays unset until
        // init.
        CacheManager.getInstance().init(this);
        billingProcessor = new BillingProcessor();
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    public boolean isPremium() {
        return billingProcessor.isPurchased(PREMIUM_PRODUCT);
    }

    /**
     * Asks the billing processor for the product; the callback gets true once it is bought.
     */
    public void purchase(Activity activity, String productId, ResultCallback callback) {
        // The callback runs synchronously, before purchase returns, with whatever value the
        // processor's purchase call yields.
        callback.onResult(billingProcessor.purchase(activity, productId));
    }
}
