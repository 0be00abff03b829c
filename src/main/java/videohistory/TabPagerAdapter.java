package videohistory;

import android.content.Context;

import androidx.fragment.app.Fragment;

import u0.j_2;
import u0.q_2;

public class TabPagerAdapter extends q_2 {
    public Fragment folderFragment;
    public Fragment videoFragment;
    public Context context;
    public RefreshListener owner;

    public TabPagerAdapter(Context context, j_2 fm, RefreshListener listener) {
        super(fm);
        // Both fragments start null. HistoryFragment null-checks them before casting and calling
        // into them.
        videoFragment = null;
        folderFragment = null;
        this.context = context;
        this.owner = listener;

    }


}
