package app.media;

import android.animation.Animator;

public final class HideOnAnimationEnd extends android.animation.AnimatorListenerAdapter {
    public final android.view.View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE, so the view takes no layout space once the animation ends.
        view.setVisibility(android.view.View.GONE);
    }

    public HideOnAnimationEnd(android.view.View view) {
        super();
        this.view = view;
    }
}
