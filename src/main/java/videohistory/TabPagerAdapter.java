package videohistory;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.videos.VideoTabFragment;
import folders.FolderTabFragment;

/**
 * The Video page at 0 and the Folder page at 1. Each page is created when first asked for and
 * kept, with the owner as its RefreshListener.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public Fragment folderFragment;
    public Fragment videoFragment;
    public Context context;
    public RefreshListener owner;

    public TabPagerAdapter(Context context, FragmentManager fm, RefreshListener listener) {
        super(fm);
        // Both fragments start null. HistoryFragment null-checks them before casting and calling
        // into them.
        videoFragment = null;
        folderFragment = null;
        this.context = context;
        this.owner = listener;

    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            videoFragment = new VideoTabFragment(context, owner);
            return videoFragment;
        }
        folderFragment = new FolderTabFragment(context, owner);
        return folderFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Video" : "Folder";
    }
}
