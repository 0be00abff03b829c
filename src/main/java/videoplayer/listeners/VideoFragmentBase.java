/*
 * Builds the video history screen for a fragment. It inflates the fragment_video layout and stores
 * its menu, tabs, pager, view-mode, refresh, sort, list, history container and delete views in
 * fields of HistoryFragment. It then registers that fragment as the click listener for the
 * buttons.
 */
package videoplayer.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garrezo.sxvideoplayer.R;

import videohistory.HistoryFragment;

/**
 * onCreateView casts this to HistoryFragment, so a concrete subclass must be a HistoryFragment;
 * any other subclass fails with ClassCastException at the first cast.
 */
public abstract class VideoFragmentBase extends Fragment {


    /**
     * HistoryFragment is passed to setOnClickListener for menu, view mode, refresh, sort and
     * delete, so it must implement View.OnClickListener; setTabTextColors takes the normal colour
     * first, so unselected tabs are grey and the selected tab is white.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself, and parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_video, parent, false);
        ((HistoryFragment)this).menuButton = root.findViewById(R.id.ivMenu);
        ((HistoryFragment)this).menuButton.setOnClickListener(((HistoryFragment)this));
        ((HistoryFragment)this).tabLayout = root.findViewById(R.id.tabLayout);
        ((HistoryFragment)this).viewPager = root.findViewById(R.id.viewPager);

        ((HistoryFragment)this).viewModeIcon = root.findViewById(R.id.ivItemViewModuleBtn);
        ((HistoryFragment)this).viewModeIcon.setOnClickListener(((HistoryFragment)this));
        ((HistoryFragment)this).refreshButton = root.findViewById(R.id.ivRefresh);
        ((HistoryFragment)this).refreshButton.setOnClickListener(((HistoryFragment)this));
        ((HistoryFragment)this).sortButton = root.findViewById(R.id.ivItemSortingBtn);
        ((HistoryFragment)this).sortButton.setOnClickListener(((HistoryFragment)this));

        ((HistoryFragment)this).recyclerView = root.findViewById(R.id.rcvHistory);
        ((HistoryFragment)this).historyContainer = root.findViewById(R.id.llHistory);
        Button clearHistoryBtn = root.findViewById(R.id.btnHistory);
        ((HistoryFragment)this).deleteIcon = root.findViewById(R.id.ivDeleteHistory);
        ((HistoryFragment)this).deleteIcon.setOnClickListener(((HistoryFragment)this));
        // Tab text colors from grey and white
        ((HistoryFragment)this).tabLayout.setTabTextColors(
                ((HistoryFragment)this).getResources().getColor(R.color.grey),
                        ((HistoryFragment)this).getResources().getColor(R.color.white));

        // The returned root becomes the fragment's view.
        return root;
    }


    /**
     * Only forwards to the superclass, which Fragment requires of any override of this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
