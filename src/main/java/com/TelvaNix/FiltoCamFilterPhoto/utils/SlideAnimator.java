/*
 * Shared singleton that plays a slide-up or slide-down animation, applies the final visibility
 * when it ends, then passes the view to the optional callback.
 */
package com.TelvaNix.FiltoCamFilterPhoto.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.TelvaNix.FiltoCamFilterPhoto.R;

/**
 * Slides views in and out; the callback, if any, hears of the end of the animation.
 */
public class SlideAnimator {

    private static SlideAnimator instance;

    public static SlideAnimator getInstance() {
        if (instance == null) {
            instance = new SlideAnimator();
        }
        return instance;
    }

    public void show(View view, ResultCallback callback) {
        // Made visible first so the slide-in is drawn; hide instead stays visible while sliding
        // and becomes GONE only at the end.
        view.setVisibility(View.VISIBLE);
        slide(view, R.anim.slide_up, View.VISIBLE, callback);
    }

    public void hide(View view, ResultCallback callback) {
        slide(view, R.anim.slide_down, View.GONE, callback);
    }

    private void slide(final View view, int anim, final int visibility, final ResultCallback callback) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                // Drops the finished animation so it no longer applies to the view.
                view.clearAnimation();
                if (callback != null) {
                    // The callback receives the animated view itself as its result.
                    callback.onResult(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
