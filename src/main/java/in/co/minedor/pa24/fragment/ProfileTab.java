/*
 * Shows a profile screen as a two-page pager, one page to view the profile and one to edit it.
 * initializeUIValues attaches ProfilePagerAdapter, which creates the ViewProfile and EditProfile
 * fragments at the two IConstants positions and gives each page its string title. No clicks or
 * network replies are handled here.
 */
package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.constants.IConstants;

public class ProfileTab extends AbstractFragment
{
    //Data Members
    private ViewPager mViewPager;
    private String TAG = ProfileTab.class.getSimpleName();

    @Override
    protected int getViewResource()
    {
        return R.layout.f_profile_tabbed;
    }

    @Override
    protected void onCreateExtra()
    {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable()
    {
        return false;
    }


    @Override
    protected void initializeUIValues(View view)
    {
        // The view is found through getView(); the pager uses the child fragment manager because
        // its pages are nested in this fragment.
        mViewPager = (ViewPager) getView().findViewById(R.id.profile_view_pager);
        mViewPager.setAdapter(new ProfilePagerAdapter(getActivity(), getChildFragmentManager()));
    }

    @Override
    protected void onViewClick(View v)
    {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response)
    {

    }

    public class ProfilePagerAdapter extends AbstractFragmentPagerAdapter
    {
        public ProfilePagerAdapter(Context context, FragmentManager fm)
        {
            super(context, fm);
        }

        @Override
        public int getCount()
        {
            // Two pages, matching the two positions handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public Fragment getItem(int position)
        {
            // A new fragment is created for each call, with no arguments.
            Fragment nextFragment;

            switch (position)
            {
                case IConstants.PROFILE_VIEW_TAB :
                    nextFragment = Fragment.instantiate(mContext, ViewProfile.class.getName(), null);
                    break;

                case IConstants.PROFILE_EDIT_TAB :
                    nextFragment = Fragment.instantiate(mContext, EditProfile.class.getName(), null);
                    break;

                default :
                    // Positions outside the two IConstants values fail at once.
                    throw new UnsupportedOperationException("Invalid position");
            }

            return nextFragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String title;

            switch (position)
            {
                case IConstants.PROFILE_VIEW_TAB:
                    title = getResources().getString(R.string.profile_view_tab);
                    break;

                case IConstants.PROFILE_EDIT_TAB:
                    title = getResources().getString(R.string.profile_edit_tab);
                    break;

                default:
                    // Any other position gets a fixed fallback title instead of an exception.
                    title = "UnIdentified Tab";
            }

            return title;
        }
    }
}
