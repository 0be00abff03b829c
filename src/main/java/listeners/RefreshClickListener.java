/*
 * Reusable click handler that forwards any click to RefreshListener.refresh, whichever view was
 * clicked.
 */
package listeners;

import android.view.View;

import videohistory.RefreshListener;

/**
 * A click asks the listener to reload its list.
 */
public class RefreshClickListener implements View.OnClickListener {

    public final RefreshListener listener;

    public RefreshClickListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.refresh();
    }
}
