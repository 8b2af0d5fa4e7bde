// Stand-in for Play billing (a billing service, not rebuilt): no store is reached, so every product
// stays unpaid. Only a test's own call to markPurchased makes one bought.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    private final Set<String> purchased = new HashSet<>();

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * For tests only.
     */
    public void markPurchased(String productId) {
        purchased.add(productId);
    }

    /**
     * No purchase screen exists here: answers whether the product is already bought.
     */
    public boolean purchase(Activity activity, String productId) {
        return isPurchased(productId);
    }

    /**
     * No purchase flow is ever started here, so no result belongs to it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
