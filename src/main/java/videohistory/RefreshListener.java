/*
 * A single callback that a listener implements to reload its video lists.
 */
package videohistory;

/**
 * Told when the videos on disk changed, so the lists reload.
 */
public interface RefreshListener {
    void refresh();
}
