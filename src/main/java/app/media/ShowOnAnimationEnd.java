/*
 * Animator listener that makes its view visible once the attached animation ends, so the view
 * stays in its prior visibility while the animation runs.
 */
package app.media;

import android.animation.Animator;

public final class ShowOnAnimationEnd extends android.animation.AnimatorListenerAdapter {
    public final android.view.View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The view appears only after the animation finishes.
        view.setVisibility(android.view.View.VISIBLE);
    }

    public ShowOnAnimationEnd(android.view.View view) {
        super();
        this.view = view;
    }
}
