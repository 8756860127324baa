/*
 * Animation listener whose only effect is to make the given view visible when the animation
 * starts, so the view shows for the whole animation; repeat and end do nothing.
 */
package com.cyvotia.app347272.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationStartListener implements Animation.AnimationListener {
    private VideoViewActivityNew activity;
    private View view;

    AnimationStartListener(final VideoViewActivityNew activity, final View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
