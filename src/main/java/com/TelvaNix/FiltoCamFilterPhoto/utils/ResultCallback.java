/*
 * The result's type depends on the caller, so receivers must cast it themselves.
 */
package com.TelvaNix.FiltoCamFilterPhoto.utils;

/**
 * Receives the outcome of an asynchronous step: an animation, a filter pick or a purchase.
 */
public interface ResultCallback {
    void onResult(Object result);
}
