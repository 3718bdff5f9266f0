/*
 * Plain holder for one day's update: sun and moon times, previous-day market and weather figures,
 * a forecast, the provider name, and lists of water-cut, light-cut and zodiac entries. Its one
 * method is static and builds the notification-tap Intent without reading any of these fields.
 */
package in.co.minedor.pa24.co;

import android.content.Intent;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;

public class NewsDailyUpdateCO {
    public String date;
    public String todaySunArise;
    public String todaySunSet;
    public String todayMoonArise;
    public String todayMoonSet;
    public String todayShubhMuhurt;
    public String yesterdayDollarRs;
    public String yesterdayGoldPrice;
    public String yesterdaySilverPrice;
    public String yesterdaySensex;
    public String yesterdayNifty;
    public String yesterdayMaxTemperature;
    public String yesterdayMinTemperature;
    public String weatherPrediction;
    public String newsProviderName;
    public ArrayList<WaterCutCO> waterCutCOList;
    public ArrayList<LightCutCO> lightCutCOList;
    public ArrayList<ZodiacCO> zodiacCOList;

    /**
     * Targets the home activity with the click flag and the daily-news-update destination; unlike
     * NeedCO's intent, it carries no record code or organization id.
     */
    public static Intent getResultIntent() {
        Intent notificationIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        notificationIntent.putExtra("IS_NOTIF_CLICK", true);
        notificationIntent.putExtra("FORWARD_TO", IConstants.VIEW_DAILY_NEWS_UPDATE);
        return notificationIntent;
    }
}
