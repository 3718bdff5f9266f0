/*
 * Shows the detail page of one advertisement and its advertiser profile, taken from the AppAdCO
 * passed in the fragment arguments under "OBJECT". initializeUIValues fills the banner, the image
 * and each profile field, hiding a field's view when its value is empty. When the profile has no
 * long description, a silent Volley request fetches the advertiser's full detail by code.
 * onVolleyNetworkSuccessResponse then saves the returned profile to the database and shows the
 * description. Clicks on the image, the banner and the app-link row are told apart by view id in
 * onViewClick and passed to the base class's image and app-link handlers.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AdvertiserProfileCO;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ViewAdDetail extends AbstractFragment {

    private String TAG = ViewAdDetail.class.getSimpleName();

    // Data for the fragment
    private AppAdCO appAdCO;
    /**
     * Kept as a field because the Volley response handler fills it after initializeUIValues has
     * returned.
     */
    private TextView bigDescTV;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_ad_detail;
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
    protected void initializeUIValues(View view) {
        // Receive the parcel data
        if(getArguments() != null && getArguments().getParcelable("OBJECT") != null) {
            // Every later step dereferences appAdCO and its advertiser profile, so the arguments
            // are expected to carry this object.
            this.appAdCO = getArguments().getParcelable("OBJECT");
        }

        // Setting Ad Banners
        this.setAdView(appAdCO, (RelativeLayout) view.findViewById(R.id.vad_ad_container));
        // The fragment itself is the listener; onViewClick below tells the banner, image and
        // app-link views apart by id.
        view.findViewById(R.id.vad_ad_container).setOnClickListener(this);

        // Summary and Configuration
        // Image
        AppUtilities.loadImageUsingVolley((ImageView) view.findViewById(R.id.vad_iv_image), appAdCO.getAdvertiserProfileCO().getFileInfoCO(), null);
        view.findViewById(R.id.vad_iv_image).setOnClickListener(this);

        // Advertisement Title
        if(AppValidate.isEmpty(appAdCO.title)) {
            // Each optional field follows the same rule: an empty value hides a view, otherwise
            // its text is set. Website, mobile, land line, email, Facebook and address hide a
            // whole row layout, while title, marquee, description, business name, short
            // description and WhatsApp hide only the text view.
            view.findViewById(R.id.vad_tv_ad_title).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_ad_title)).setText(appAdCO.title);
        }

        // Advertisement Marquee
        if(AppValidate.isEmpty(appAdCO.marqueeText)) {
            view.findViewById(R.id.vad_tv_ad_marquee).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_ad_marquee)).setText(appAdCO.marqueeText);
            // The marquee animation starts only when there is text to scroll.
            view.findViewById(R.id.vad_tv_ad_marquee).startAnimation(AppUtilities.getMarqueeAnimation());
        }

        // Advertisement Description
        if(AppValidate.isEmpty(appAdCO.description)) {
            view.findViewById(R.id.vad_tv_ad_description).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_ad_description)).setText(appAdCO.description);
        }

        // Business Detail
        bigDescTV = (TextView) view.findViewById(R.id.vad_tv_big_description);
        // Business name
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().businessName)) {
            view.findViewById(R.id.vad_tv_business_name).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_business_name)).setText(appAdCO.getAdvertiserProfileCO().businessName);
        }
        // Short description
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().shortDesc)) {
            view.findViewById(R.id.vad_tv_short_description).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_short_description)).setText(appAdCO.getAdvertiserProfileCO().shortDesc);
        }
        // Website url
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().website)) {
            view.findViewById(R.id.vad_ll_website).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_website)).setText(appAdCO.getAdvertiserProfileCO().website);
        }
        // Mobile number
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().mobileNo)) {
            view.findViewById(R.id.vad_ll_mobile).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_mobile)).setText(appAdCO.getAdvertiserProfileCO().mobileNo);
        }
        // Land line number
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().landLine)) {
            view.findViewById(R.id.vad_ll_land_line).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_land_line)).setText(appAdCO.getAdvertiserProfileCO().landLine);
        }
        // Watsapp number
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().watsAppNo)) {
            view.findViewById(R.id.vad_tv_watsapp_no).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_watsapp_no)).setText(appAdCO.getAdvertiserProfileCO().watsAppNo);
        }
        // Email address
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().email)) {
            view.findViewById(R.id.vad_ll_email).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_email_id)).setText(appAdCO.getAdvertiserProfileCO().email);
        }
        // Facebook link
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().facebookLink)) {
            view.findViewById(R.id.vad_ll_facebook_link).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_facebook_link)).setText(appAdCO.getAdvertiserProfileCO().facebookLink);
        }
        // Address
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().address)) {
            view.findViewById(R.id.vad_ll_address).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.vad_tv_address)).setText(appAdCO.getAdvertiserProfileCO().address);
        }
        // Comprehensive description
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().description)) {
            // A request goes out only when the local profile lacks a long description. A profile
            // that already has one is shown directly, with no network call.
            bigDescTV.setVisibility(View.GONE);
            // Fetching detailed description from server
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchAdvertiserFullDetail);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // The advertiser code selects which profile the server returns.
            connectPrivateCloudVolley.addReqParams("CODE", appAdCO.getAdvertiserProfileCO().code);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        } else {
            bigDescTV.setVisibility(View.VISIBLE);
            bigDescTV.setText(appAdCO.getAdvertiserProfileCO().description);
        }

        // Launching app link
        view.findViewById(R.id.vad_rl_app_link_container).setOnClickListener(this);
        // The click listener on the inner container is set either way, but when there is no in-app
        // link the whole row is hidden.
        if(AppValidate.isEmpty(appAdCO.getAdvertiserProfileCO().inAppLink)) {
            view.findViewById(R.id.vad_ll_app_link_container).setVisibility(View.GONE);
        } else {
            // Only page codes "1" (home page) and "2" (products) get a call-to-action text. Any
            // other code, such as "3", hides the row just like an empty link does.
            if("1".equals(Utilities.getAppLinkPageCode(appAdCO.getAdvertiserProfileCO().inAppLink))) {
                ((TextView)view.findViewById(R.id.vad_tv_app_link)).setText("View our HOME PAGE Directly Here, CLICK");
            } else if ("2".equals(Utilities.getAppLinkPageCode(appAdCO.getAdvertiserProfileCO().inAppLink))){
                ((TextView)view.findViewById(R.id.vad_tv_app_link)).setText("View our PRODUCTS Directly Here, CLICK");
            } else {
                view.findViewById(R.id.vad_ll_app_link_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the profile map under "OBJECT" and round-trips it through Gson JSON to build an
     * AdvertiserProfileCO. That object is stored with saveInDB(true) before the description view
     * is refreshed.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // Since we got detail, updating the same and refreshing to the view again
        LinkedTreeMap advertiserProfileMap = (LinkedTreeMap)((LinkedTreeMap)response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(advertiserProfileMap);
        // Saving in database to make overall operations faster and loading from locally
        AppController.gson.fromJson(jsonString, AdvertiserProfileCO.class).saveInDB(true);

        // The view is made visible again and given the description read through
        // appAdCO.getAdvertiserProfileCO(), not from the parsed object saved just above.
        bigDescTV.setVisibility(View.VISIBLE);
        bigDescTV.setText(appAdCO.getAdvertiserProfileCO().description);
        // Hands the response to the base class after the view update, just as
        // onNetworkSuccessResponse does for non-Volley replies.
        super.processServerResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        super.processServerResponse(response);
    }

    @Override
    protected void onViewClick(View view) {
        // The image click opens the advertiser profile's fileCode, while the banner click opens
        // the ad's own fileCode.
        switch (view.getId()) {
            case R.id.vad_iv_image:
                handleViewImageClick(appAdCO.getAdvertiserProfileCO().fileCode);
                break;
            case R.id.vad_rl_app_link_container:
                processAppLink(appAdCO.getAdvertiserProfileCO().inAppLink, false);
                break;
            case R.id.vad_ad_container:
                handleViewImageClick(appAdCO.fileCode);
                break;
        }
    }
}
