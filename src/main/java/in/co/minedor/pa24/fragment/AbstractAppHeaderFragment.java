/*
 * Sets up a four-tab header for fragment screens, where tab clicks and horizontal swipes both open
 * another screen through loadFragment. initializeHeader must be called with the inflated header
 * layout. It hides every tab indicator, shows only the current tab's indicator, tints the current
 * tab's icon with the accent color and hides three count labels. The tabs run app news, survey,
 * shopping organizations, dashboard. A right swipe moves one tab toward app news, a left swipe
 * moves one tab toward dashboard, and neither moves past its end. Survey and app news receive a
 * bundle with ORG_ID "1"; dashboard and shopping organizations receive none.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

public abstract class AbstractAppHeaderFragment extends AbstractFragment {

    private String TAG = AbstractAppHeaderFragment.class.getSimpleName();

    /**
     * The swipe handlers switch on currentResIV, so it must be one of the dh_iv icon ids;
     * currentTabView is the indicator id to show, and swipeContainerRes is the view that receives
     * swipe gestures.
     */
    public void initializeHeader(View view, final int currentResIV, final int currentTabView, int swipeContainerRes) {
        // Tab Clicks
        view.findViewById(R.id.dh_ll_app_news).setOnClickListener(this);
        view.findViewById(R.id.dh_ll_survey).setOnClickListener(this);
        view.findViewById(R.id.dh_ll_shopping_organizations).setOnClickListener(this);
        view.findViewById(R.id.dh_ll_dashboard).setOnClickListener(this);

        // Hiding all tab indicators first, so that only the current one
        // needs to be shown afterwards
        view.findViewById(R.id.dh_view_app_news_tab_indicator).setVisibility(View.GONE);
        view.findViewById(R.id.dh_view_survey_tab_indicator).setVisibility(View.GONE);
        view.findViewById(R.id.dh_view_shopping_organizations_tab_indicator).setVisibility(View.GONE);
        view.findViewById(R.id.dh_view_dashboard_tab_indicator).setVisibility(View.GONE);

        // Showing the indicator of the current tab
        view.findViewById(currentTabView).setVisibility(View.VISIBLE);

        // Setting color for the image view related to current tab
        ImageView currentTabIV = (ImageView) view.findViewById(currentResIV);
        currentTabIV.setColorFilter(getActivity().getResources().getColor(R.color.app_accent_color), PorterDuff.Mode.SRC_ATOP);

        // Hiding the counts on each tab
        updateTabCounts(view);

        // Listener for swiping from one tab to other tab
        View swipeContainer = (View) view.findViewById(swipeContainerRes);
        // The anonymous listener captures currentResIV, so each swipe decision depends on which
        // tab built this header; vertical swipes do nothing.
        swipeContainer.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                // Example: on the shopping organizations tab a right swipe opens SurveyList, one
                // tab back; on app news, the first tab, the default case leaves the screen
                // unchanged.
                switch (currentResIV) {
                    case R.id.dh_iv_dashboard:
                        loadFragment(new OrgSubTypeList(), OrgSubTypeList.class.getName());
                        break;

                    case R.id.dh_iv_shopping_organizations:
                        loadFragment(new SurveyList(), SurveyList.class.getName(), getOrgBundle());
                        break;

                    case R.id.dh_iv_survey:
                        loadFragment(new OrgNewsList(), OrgNewsList.class.getName(), getOrgBundle());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onSwipeLeft() {
                // On the dashboard, the last tab, a left swipe falls to default and does nothing.
                switch (currentResIV) {
                    case R.id.dh_iv_shopping_organizations:
                        loadFragment(new Dashboard(), Dashboard.class.getName());
                        break;

                    case R.id.dh_iv_survey:
                        loadFragment(new OrgSubTypeList(), OrgSubTypeList.class.getName());
                        break;

                    case R.id.dh_iv_app_news:
                        loadFragment(new SurveyList(), SurveyList.class.getName(), getOrgBundle());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onSwipeBottom() {
            }
        });
    }

    /**
     * Hides the count views of the tabs.
     * @param view the header layout containing the tab count views.
     */
    private void updateTabCounts(View view) {
        view.findViewById(R.id.dh_tv_survey_count).setVisibility(View.GONE);
        view.findViewById(R.id.dh_tv_app_news_count).setVisibility(View.GONE);
        view.findViewById(R.id.dh_tv_shopping_organizations_count).setVisibility(View.GONE);
    }

    @Override
    protected void onViewClick(View view) {
        // There is no check against the current tab, so tapping the current tab loads its fragment
        // again.
        switch (view.getId()) {
            case R.id.dh_ll_dashboard:
                loadFragment(new Dashboard(), Dashboard.class.getName());
               break;

            case R.id.dh_ll_shopping_organizations:
                loadFragment(new OrgSubTypeList(), OrgSubTypeList.class.getName());
                break;

            case R.id.dh_ll_survey:
                loadFragment(new SurveyList(), SurveyList.class.getName(), getOrgBundle());
                break;

            case R.id.dh_ll_app_news:
                loadFragment(new OrgNewsList(), OrgNewsList.class.getName(), getOrgBundle());
                break;

            default:
                break;
        }
    }

    /**
     * A new bundle is built on each call, so no two fragments share one; the organization id is
     * always the fixed string "1".
     */
    private Bundle getOrgBundle () {
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", "1");
        return  bundle;
    }
}
