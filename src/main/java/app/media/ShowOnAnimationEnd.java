package app.media;

import android.animation.Animator;

public final class ShowOnAnimationEnd extends android.animation.AnimatorListenerAdapter {
    public final android.view.View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 0 is View.VISIBLE, so the view appears only after the animation finishes.
        view.setVisibility(0);
    }

    public ShowOnAnimationEnd(android.view.View view) {
        super();
        this.view = view;
    }
}
