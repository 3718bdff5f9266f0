/*
 * Base class for news screens that share a header with four tabs: newspapers, video news, saved
 * items and settings. initializeHeader wires the tab clicks, shows only the current tab's
 * indicator and tints the current tab's icon with the accent color. It also fills the unread
 * badges from the database and lets horizontal swipes on a given container move to the
 * neighbouring tab. Clicks and swipes both switch screens through loadFragment.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

import java.util.ArrayList;

public abstract class AbstractNewsFragment extends AbstractFragment {
    private String TAG = AbstractNewsFragment.class.getSimpleName();

    /**
     * currentResIV must be one of the ndh_iv_* tab icon ids for the swipe handlers to act.
     * currentTabView is the indicator to show, and swipeContainerRes is the view that receives the
     * swipe listener.
     */
    public void initializeHeader(View rootView, final int currentResIV, final int currentTabView, int swipeContainerRes) {
        rootView.findViewById(R.id.ndh_ll_news_paper).setOnClickListener(this);
        rootView.findViewById(R.id.ndh_ll_news_video).setOnClickListener(this);
        rootView.findViewById(R.id.ndh_ll_saved).setOnClickListener(this);
        rootView.findViewById(R.id.ndh_ll_settings).setOnClickListener(this);

        // All indicators are hidden first so that only the current one is visible afterwards.
        rootView.findViewById(R.id.ndh_view_news_paper_tab_indicator).setVisibility(View.GONE);
        rootView.findViewById(R.id.ndh_view_news_video_tab_indicator).setVisibility(View.GONE);
        rootView.findViewById(R.id.ndh_view_saved_tab_indicator).setVisibility(View.GONE);
        rootView.findViewById(R.id.ndh_view_settings_tab_indicator).setVisibility(View.GONE);

        rootView.findViewById(currentTabView).setVisibility(View.VISIBLE);

        ((ImageView) (rootView.findViewById(currentResIV))).setColorFilter(getActivity().getResources().getColor(R.color.app_accent_color)
                , PorterDuff.Mode.SRC_ATOP);

        updateTabCounts(rootView);

        // A right swipe goes from newspapers to video, from video to saved, and from saved to
        // settings; a left swipe goes the other way. At either end, and for vertical swipes,
        // nothing happens.
        rootView.findViewById(swipeContainerRes).setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                switch (currentResIV) {
                    case R.id.ndh_iv_news_paper:
                        loadFragment(new VideoNewsChannelList(), VideoNewsChannelList.class.getName());
                        break;
                    case R.id.ndh_iv_news_video:
                        loadFragment(new SavedRssFeedItemList(), SavedRssFeedItemList.class.getName());
                        break;
                    case R.id.ndh_iv_saved:
                        loadFragment(new NewsSettings(), NewsSettings.class.getName());
                        break;
                }
            }

            @Override
            public void onSwipeLeft() {
                switch (currentResIV) {
                    case R.id.ndh_iv_news_video:
                        loadFragment(new NewsPaperList(), NewsPaperList.class.getName());
                        break;
                    case R.id.ndh_iv_saved:
                        loadFragment(new VideoNewsChannelList(), VideoNewsChannelList.class.getName());
                        break;
                    case R.id.ndh_iv_settings:
                        loadFragment(new SavedRssFeedItemList(), SavedRssFeedItemList.class.getName());
                        break;
                }
            }

            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }
        });
    }

    /**
     * Adds up unread counts for NEWS channels and VIDEONEWS channels separately. A channel with an
     * empty count is given "0" and saved so that later reads parse. A total of 0 hides that badge.
     * Example: counts "3", empty and "2" show 5.
     */
    private void updateTabCounts(View v) {
        ArrayList<RssChannelCO> tempRssChannelCOList = AppDbUtilities.getRssChannelCOListByType("NEWS");

        int totalNewsTabCount = 0;
        for (RssChannelCO rssChannelCO : tempRssChannelCOList) {
            if (AppValidate.isEmpty(rssChannelCO.unreadCount)) {
                rssChannelCO.unreadCount = "0";
                rssChannelCO.saveInDB(false);
            }
            totalNewsTabCount += Integer.valueOf(rssChannelCO.unreadCount);
        }
        if (totalNewsTabCount > 0) {
            ((TextView) (v.findViewById(R.id.ndh_tv_news_paper_count))).setText(Integer.toString(totalNewsTabCount));
        } else {
            v.findViewById(R.id.ndh_tv_news_paper_count).setVisibility(View.GONE);
        }

        tempRssChannelCOList = AppDbUtilities.getRssChannelCOListByType("VIDEONEWS");

        int totalVideoTabCount = 0;
        for (RssChannelCO rssChannelCO : tempRssChannelCOList) {
            if (AppValidate.isEmpty(rssChannelCO.unreadCount)) {
                rssChannelCO.unreadCount = "0";
                rssChannelCO.saveInDB(false);
            }
            totalVideoTabCount += Integer.valueOf(rssChannelCO.unreadCount);
        }
        if (totalVideoTabCount > 0) {
            ((TextView) (v.findViewById(R.id.ndh_tv_news_video_count))).setText(Integer.toString(totalVideoTabCount));
        } else {
            v.findViewById(R.id.ndh_tv_news_video_count).setVisibility(View.GONE);
        }
    }


    /**
     * Tab clicks load the same screens as the swipes, including the tab that is already shown.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ndh_ll_news_paper:
                loadFragment(new NewsPaperList(), NewsPaperList.class.getName());
                break;
            case R.id.ndh_ll_news_video:
                loadFragment(new VideoNewsChannelList(), VideoNewsChannelList.class.getName());
                break;
            case R.id.ndh_ll_saved:
                loadFragment(new SavedRssFeedItemList(), SavedRssFeedItemList.class.getName());
                break;
            case R.id.ndh_ll_settings:
                loadFragment(new NewsSettings(), NewsSettings.class.getName());
                break;
        }
    }
}
