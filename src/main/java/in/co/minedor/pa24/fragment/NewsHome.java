/*
 * Shows a daily news summary: provider and date, yesterday's market and temperature figures,
 * today's sky timings and weather, and lists of light cuts, water cuts and zodiac predictions.
 * initializeUIValues looks up the views, titles the cut sections with the location name, starts
 * FetchDailyUpdateTask and calls populateUI at once; while newsDailyUpdateCO is unset, that first
 * call only hides the top container. The task parses the daily update XML on a worker thread while
 * a progress dialog is shown, then stores the result in newsDailyUpdateCO on the main thread. If
 * an activity is still attached, it calls populateUI again, which fills the text views and
 * inflates one row per list entry after sorting each list.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LightCutCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.NewsDailyUpdateCO;
import in.co.minedor.pa24.co.WaterCutCO;
import in.co.minedor.pa24.co.ZodiacCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.HandleNewsDailyUpdateXML;
import in.co.minedor.pa24.common.Utilities;

import java.util.Collections;

public class NewsHome extends AbstractNewsFragment {

    private String TAG = NewsHome.class.getSimpleName();

    private TextView newsUpdateProviderNameTV, newsDateTV,

    goldPriceTV, silverPriceTV, dollarPriceTV, sensexValueTV, niftyValueTV,
            maxTemperatureTV, minTemperatureTV, weatherTodayTV,
            sunRiseTV, sunSetTV, moonRiseTV, moonSetTV, shubhMuhurtTV;

    private LinearLayout topContainerLL, lightCutContainerLL, waterCutContainerLL, zodiacContainerLL,
    lightCutOverallContainerLL, waterCutOverallContainerLL, zodiacPredictionOverallContainerLL;

    /**
     * Null until the fetch task delivers a record, and set back to null if the fetch throws; while
     * null the top container stays hidden.
     */
    private NewsDailyUpdateCO newsDailyUpdateCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_news_home;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }


    @Override
    protected boolean isRefresheable() {
        return false;
    }


    @Override
    protected void initializeUIValues(View mView) {

        newsUpdateProviderNameTV = mView.findViewById(R.id.nh_tv_daily_news_update_provider);
        newsDateTV = mView.findViewById(R.id.nh_tv_daily_news_date);
        goldPriceTV = mView.findViewById(R.id.nh_tv_yesterday_gold_price);
        silverPriceTV = mView.findViewById(R.id.nh_tv_yesterday_silver_price);
        dollarPriceTV = mView.findViewById(R.id.nh_tv_yesterday_dollar_price);
        sensexValueTV = mView.findViewById(R.id.nh_tv_yesterday_closing_sensex);
        niftyValueTV = mView.findViewById(R.id.nh_tv_yesterday_closing_nifty);
        maxTemperatureTV = mView.findViewById(R.id.nh_tv_yesterday_max_temp);
        minTemperatureTV = mView.findViewById(R.id.nh_tv_yesterday_min_temp);
        weatherTodayTV = mView.findViewById(R.id.nh_tv_weather_today);

        sunRiseTV = mView.findViewById(R.id.nh_tv_today_sun_arise);
        sunSetTV = mView.findViewById(R.id.nh_tv_today_sun_set);
        moonRiseTV = mView.findViewById(R.id.nh_tv_today_moon_arise);
        moonSetTV = mView.findViewById(R.id.nh_tv_today_moon_set);
        shubhMuhurtTV = mView.findViewById(R.id.nh_tv_shubh_muhurt);

        topContainerLL = mView.findViewById(R.id.nh_ll_top_container);
        lightCutContainerLL = mView.findViewById(R.id.nh_ll_light_cut_detail_container);
        waterCutContainerLL = mView.findViewById(R.id.nh_ll_water_cut_detail_container);
        zodiacContainerLL = mView.findViewById(R.id.nh_ll_zodiac_prediction_detail_container);

        lightCutOverallContainerLL = mView.findViewById(R.id.nh_ll_light_cut_overall_container);
        waterCutOverallContainerLL = mView.findViewById(R.id.nh_ll_water_cut_overall_container);
        zodiacPredictionOverallContainerLL = mView.findViewById(R.id.nh_ll_zodiac_prediction_overall_container);

        ((TextView) mView.findViewById(R.id.nh_tv_light_cut_title)).setText(AppUtilities.getMessage(R.string.light_cut_in_city, new Object[]{AppUtilities.getMessage(R.string.location_name, null)}));
        ((TextView) mView.findViewById(R.id.nh_tv_water_cut_title)).setText(AppUtilities.getMessage(R.string.water_cut_in_city, new Object[]{AppUtilities.getMessage(R.string.location_name, null)}));

        // execute runs onPreExecute on this thread before returning, then doInBackground on a
        // worker; onPostExecute arrives later, after this method has finished.
        new FetchDailyUpdateTask().execute();

        // Sets the initial visibility at once, before the fetched data arrives.
        populateUI();
    }

    private void populateUI() {

        // With no record, only the top container is hidden and the method returns; the three list
        // sections are left as they were.
        if(newsDailyUpdateCO == null) {
            topContainerLL.setVisibility(View.GONE);
            return;
        } else {
            topContainerLL.setVisibility(View.VISIBLE);
        }

        newsUpdateProviderNameTV.setText(newsDailyUpdateCO.newsProviderName);
        // The record's date is a numeric string that is parsed to a date, formatted with its
        // weekday, and prefixed with ", " so it reads after the provider name.
        newsDateTV.setText(", " + Utilities.getDateWeekString(Utilities.getDateFromNumericString(newsDailyUpdateCO.date).getTime()));
        goldPriceTV.setText(newsDailyUpdateCO.yesterdayGoldPrice);
        silverPriceTV.setText(newsDailyUpdateCO.yesterdaySilverPrice);
        dollarPriceTV.setText(newsDailyUpdateCO.yesterdayDollarRs);
        sensexValueTV.setText(newsDailyUpdateCO.yesterdaySensex);
        niftyValueTV.setText(newsDailyUpdateCO.yesterdayNifty);
        maxTemperatureTV.setText(newsDailyUpdateCO.yesterdayMaxTemperature);
        minTemperatureTV.setText(newsDailyUpdateCO.yesterdayMinTemperature);
        weatherTodayTV.setText(newsDailyUpdateCO.weatherPrediction);
        sunRiseTV.setText(newsDailyUpdateCO.todaySunArise);
        sunSetTV.setText(newsDailyUpdateCO.todaySunSet);
        moonRiseTV.setText(newsDailyUpdateCO.todayMoonArise);
        moonSetTV.setText(newsDailyUpdateCO.todayMoonSet);
        shubhMuhurtTV.setText(newsDailyUpdateCO.todayShubhMuhurt);

        //Light Cut
        if(AppValidate.isEmpty(newsDailyUpdateCO.lightCutCOList)) {
            // An empty list hides both the section wrapper and its detail container, so no empty
            // heading is shown.
            lightCutOverallContainerLL.setVisibility(View.GONE);
            lightCutContainerLL.setVisibility(View.GONE);
        } else {
            lightCutOverallContainerLL.setVisibility(View.VISIBLE);
            // Sorts the record's own list in place by its sequence comparator, so the record keeps
            // the new order afterwards.
            Collections.sort(newsDailyUpdateCO.lightCutCOList, LightCutCO.sequenceComparator);

            lightCutContainerLL.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View inflatedLayout;

            for (LightCutCO lightCutCO : newsDailyUpdateCO.lightCutCOList) {
                // Inflated with no parent, so layout_ attributes on the row layout's root are not
                // applied; the row is attached by addView below.
                inflatedLayout = inflater.inflate(R.layout.c_light_water_cut_detail, null, false);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_timing)).setText(lightCutCO.timings);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_places)).setText(lightCutCO.placeNames);
                // Each row is appended to the container's existing children, in sorted order.
                lightCutContainerLL.addView(inflatedLayout);
            }//for
        }

        //Water Cut
        if(AppValidate.isEmpty(newsDailyUpdateCO.waterCutCOList)) {
            waterCutOverallContainerLL.setVisibility(View.GONE);
            waterCutContainerLL.setVisibility(View.GONE);
        } else {
            waterCutOverallContainerLL.setVisibility(View.VISIBLE);
            // Water cuts follow the same steps as light cuts and reuse the same row layout.
            Collections.sort(newsDailyUpdateCO.waterCutCOList, WaterCutCO.sequenceComparator);

            waterCutContainerLL.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View inflatedLayout;

            for (WaterCutCO waterCutCO : newsDailyUpdateCO.waterCutCOList) {
                inflatedLayout = inflater.inflate(R.layout.c_light_water_cut_detail, null, false);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_timing)).setText(waterCutCO.timings);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_places)).setText(waterCutCO.placeNames);
                waterCutContainerLL.addView(inflatedLayout);
            }//for
        }

        //Zodiac Prediction
        if(AppValidate.isEmpty(newsDailyUpdateCO.zodiacCOList)) {
            zodiacPredictionOverallContainerLL.setVisibility(View.GONE);
            zodiacContainerLL.setVisibility(View.GONE);
        } else {
            zodiacPredictionOverallContainerLL.setVisibility(View.VISIBLE);
            // Zodiac entries are sorted by their own sequence comparator before their rows are
            // built.
            Collections.sort(newsDailyUpdateCO.zodiacCOList, ZodiacCO.sequenceComparator);

            zodiacContainerLL.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View inflatedLayout;

            for (ZodiacCO zodiacCO : newsDailyUpdateCO.zodiacCOList) {
                // Zodiac rows reuse the cut row layout: the sign name goes in the timing view and
                // the prediction in the places view.
                inflatedLayout = inflater.inflate(R.layout.c_light_water_cut_detail, null, false);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_timing)).setText(zodiacCO.name);
                ((TextView) inflatedLayout.findViewById(R.id.lwcd_tv_places)).setText(zodiacCO.result);
                zodiacContainerLL.addView(inflatedLayout);
            }//for
        }

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    @Override
    protected void onViewClick(View view) {
        view.getId();
        // All click handling is left to the base news fragment.
        super.onViewClick(view);
    }

    /**
     * An inner class, so it reads the fragment's context, arguments and fields directly and writes
     * its result into newsDailyUpdateCO.
     */
    private class FetchDailyUpdateTask extends AsyncTask<Void,Integer,NewsDailyUpdateCO> {
        ProgressDialog progressDialog;
        private boolean skipProcessing;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getContext is null when the fragment is not attached; skipProcessing then turns
            // every later step into a no-op, so no dialog is created and the stored record is left
            // unchanged.
            if(getContext() == null) {
                skipProcessing = true;
            } else {
                skipProcessing = false;
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(AppController.getInstance().getString(R.string.fetching));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIcon(R.drawable.ic_light_action_settings);
                progressDialog.setIndeterminate(true);
                // A cancelable dialog can be closed with the back key, but that does not cancel
                // the task, which still runs to onPostExecute.
                progressDialog.setCancelable(true);
                progressDialog.setProgress(0);
                progressDialog.show();
            }
        }

        @Override
        protected NewsDailyUpdateCO doInBackground(Void... params) {
            NewsDailyUpdateCO newNewsDailyUpdateCO = null;
            // Returns null straight away for a skipped run; onPostExecute ignores it anyway.
            if(skipProcessing)return newNewsDailyUpdateCO;

            try{
                progressDialog.setProgress(10);
                HandleNewsDailyUpdateXML handleNewsDailyUpdateXML = new HandleNewsDailyUpdateXML();
                // The listener forwards parser progress through publishProgress, which delivers it
                // to onProgressUpdate on the main thread.
                handleNewsDailyUpdateXML.readXML(new ConnectPrivateCloudBasic.ProgressListener() {
                    @Override
                    public void progress(int i) {
                        publishProgress(i);
                    }});
                // Wait until the XML parser signals completion
                while (true) {
                    if (handleNewsDailyUpdateXML.parsingComplete) {
                        break;
                    }
                }
                // Takes the record that the parser left in its field once parsingComplete is set.
                newNewsDailyUpdateCO = handleNewsDailyUpdateXML.newsDailyUpdateCO;

            } catch (Exception ex){
                // Failures are logged with the method name and a dump of the fragment's arguments;
                // the result stays null, so the top container ends up hidden.
                AppUtilities.processException(ex, "FetchDailyUpdateTask doInBackground", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
            }
            return newNewsDailyUpdateCO;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the first published value is applied per update, and it is set on the dialog
            // created in onPreExecute.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(NewsDailyUpdateCO newNewsDailyUpdateCO) {
            // A skipped run has no dialog to dismiss and must not overwrite the stored record.
            if(skipProcessing)return;
            // Assigned even when null, which replaces any record from an earlier fetch.
            NewsHome.this.newsDailyUpdateCO = newNewsDailyUpdateCO;



            progressDialog.dismiss();
            // populateUI builds its inflater from getActivity, so it is called only while the
            // fragment is still attached to an activity.
            if(getActivity() != null) {
                populateUI();
            }
        }
    }

}
