package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter of the tab screens. Subclasses give getCount, getItem and getPageTitle, and build
 * their pages with Fragment.instantiate(mContext, ..).
 */
public abstract class AbstractFragmentPagerAdapter extends FragmentPagerAdapter {

    protected Context mContext;

    public AbstractFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }
}
