/*
 * Animation listener that acts only when the animation ends, setting its view to GONE; the start
 * and repeat callbacks are empty.
 */
package com.cyvotia.app347272.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation ends, so it animates out instead of vanishing first.
 * Counterpart of AnimationStartListener; also hides the audio bar after slide_up.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    private View view;

    AnimationEndListener(final Activity activity, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space once the
        // animation has run.
        view.setVisibility(View.GONE);
    }
}
