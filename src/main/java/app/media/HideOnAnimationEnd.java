package app.media;

import android.animation.Animator;

public final class HideOnAnimationEnd extends android.animation.AnimatorListenerAdapter {
    public final android.view.View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Once the animation ends, the view is gone and takes no layout space.
        view.setVisibility(android.view.View.GONE);
    }

    public HideOnAnimationEnd(android.view.View view) {
        super();
        this.view = view;
    }
}
