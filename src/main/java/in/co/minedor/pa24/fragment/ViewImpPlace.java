/*
 * Shows an important-place record looked up by the "CODE" argument, along with its images. The
 * record's text fields and its location section are filled through AbstractLocationFragment.
 * Images are first read from the local database. A silent Volley request refreshes them when the
 * local row count differs from the record's imageCount, or when the last image refresh is
 * considered stale. The response replaces the stored image rows, rewrites imageCount and redraws
 * the list. impPlaceImgCOList is shared by initialization, the response handler and showImagesUI.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceImgCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;

public class ViewImpPlace extends AbstractLocationFragment {
    private String TAG = ViewImpPlace.class.getSimpleName();
    private ImpPlaceCO impPlaceCO;
    private LinearLayout imageListLL;
    /**
     * Loaded from the database only when imageCount is above zero; otherwise it is left unset and
     * showImagesUI hides the image list.
     */
    ArrayList<ImpPlaceImgCO> impPlaceImgCOList;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_imp_place;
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
        String impPlaceCode = getArguments().getString("CODE");
        impPlaceCO = ImpPlaceCO.getImpPlaceCOByCode(impPlaceCode);

        // The location section is set up from the place's LocationCO before the text fields are
        // filled.
        initializeLocation(view,impPlaceCO.getLocationCO());
        ((TextView)view.findViewById(R.id.vip_tv_name)).setText(impPlaceCO.name);
        ((TextView)view.findViewById(R.id.vip_tv_description)).setText(impPlaceCO.description);
        ((TextView)view.findViewById(R.id.vip_tv_address)).setText(impPlaceCO.address);
        ((TextView)view.findViewById(R.id.vip_tv_phone)).setText(impPlaceCO.phone);
        ((TextView)view.findViewById(R.id.vip_tv_imp_person)).setText(impPlaceCO.impPerson);

        imageListLL = (LinearLayout)view.findViewById(R.id.vip_ll_images);
        //Events
        view.findViewById(R.id.vip_button_edit).setOnClickListener(this);
        view.findViewById(R.id.vip_button_org_home).setOnClickListener(this);

        // The organisation home button is shown only when the place carries an organisation code.
        if ( AppValidate.isEmpty(impPlaceCO.orgCode) ) {
            view.findViewById(R.id.vip_button_org_home).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vip_button_org_home).setVisibility(View.VISIBLE);
        }

        // imageCount is stored as a string and parsed here; a non-numeric value would throw
        // NumberFormatException.
        if ( Integer.valueOf(impPlaceCO.imageCount) > 0 ) {
            impPlaceImgCOList = AppDbUtilities.getImpPlaceImgCOListByPlaceCode(impPlaceCO.code);
            boolean isFetchRequired = false;
            // For example, with imageCount "3" and 3 local rows, a fetch happens only if
            // isRefreshRequired reports imagesModifiedOnApp stale against 86400; with 2 local
            // rows, it fetches regardless.
            if ( impPlaceImgCOList.size() == Integer.valueOf(impPlaceCO.imageCount) ) {
                if ( Utilities.isRefreshRequired(impPlaceCO.imagesModifiedOnApp,86400) ) {
                    isFetchRequired = true;
                }
            } else {
                isFetchRequired = true;
            }

            if (isFetchRequired) {
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchImpPlaceImageList);

                // The request carries the place code, is marked as not needing login, and its
                // reply is handled in onVolleyNetworkSuccessResponse.
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED","N");
                connectPrivateCloudVolley.addReqParams("CODE",impPlaceCO.code);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
        // Runs right away with the local rows, so cached images appear while any fetch is still
        // pending.
        showImagesUI();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        super.onNetworkSuccessResponse(result);
        super.processServerResponse(result);
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult result) {
        // Only the image-list action, matched by its mobRole, is handled here; any other action
        // goes to the base handlers.
        if ( NetworkInteractionActivities.fetchImpPlaceImageList.mobRole.equals(result.getAction()) ) {

            ArrayList<LinkedTreeMap> impPlaceImgList = (ArrayList<LinkedTreeMap>)((LinkedTreeMap)result.getResponseData()).get("LIST");
            // An empty or missing "LIST" leaves the stored rows and the shown images untouched.
            if ( AppValidate.isNotEmpty(impPlaceImgList) ) {
                // Every old row is deleted before the new ones are inserted; the list is non-null
                // here because the request is sent only after it was loaded.
                for(ImpPlaceImgCO impPlaceImgCO : impPlaceImgCOList) {
                    impPlaceImgCO.removeFromDB();
                }

                impPlaceImgCOList = new ArrayList<>();
                for(LinkedTreeMap impPlaceImgLinkedTreeMap : impPlaceImgList) {
                    // Each generic map is turned back into JSON and parsed again, to get a typed
                    // ImpPlaceImgCO.
                    String jsonString = AppController.gson.toJson(impPlaceImgLinkedTreeMap);
                    ImpPlaceImgCO impPlaceImgCO = AppController.gson.fromJson(jsonString,ImpPlaceImgCO.class);
                    impPlaceImgCO.saveInDB();
                    impPlaceImgCOList.add(impPlaceImgCO);
                }

                // The count is rewritten to the server list size, so the next open compares local
                // rows against it.
                impPlaceCO.imageCount = Integer.toString(impPlaceImgCOList.size());
                impPlaceCO.saveInDB(false,false);

                showImagesUI();
            }
        } else {
            super.onVolleyNetworkSuccessResponse(result);
            super.processServerResponse(result);
        }
    }

    @Override
    protected String shareAddressText() {
        return impPlaceCO.getShareText();
    }

    @Override
    protected int getDistanceFromAddressRes() {
        return R.id.vl_tv_distance_from_address;
    }

    /**
     * Rebuilds the list from scratch; removeAllViews keeps a second call, after a fetch, from
     * duplicating the items.
     */
    private void showImagesUI() {
        if ( AppValidate.isEmpty(impPlaceImgCOList) ) {
            imageListLL.setVisibility(View.GONE);
        } else {
            imageListLL.setVisibility(View.VISIBLE);
            imageListLL.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (ImpPlaceImgCO impPlaceImgCO : impPlaceImgCOList) {
                View inflatedLayout= inflater.inflate(R.layout.c_imp_place_img_item, null, false);
                addImageDetailUI(inflatedLayout,impPlaceImgCO);
                imageListLL.addView(inflatedLayout);
            }
        }
    }
    
    private void addImageDetailUI(View inflatedView,ImpPlaceImgCO impPlaceImgCO) {
        ImageView profileImageIV = (ImageView)inflatedView.findViewById(R.id.ipii_iv_image);
        // The image is loaded from the row's file record, with a null third argument.
        AppUtilities.loadImageUsingVolley(profileImageIV, impPlaceImgCO.getFileInfoCO(), null);
        ((TextView)inflatedView.findViewById(R.id.ipii_tv_description)).setText(impPlaceImgCO.description);
    }
    
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vip_button_edit:
                Bundle bundleEdit = new Bundle();
                bundleEdit.putString("ACTION","EDIT");
                bundleEdit.putString("CODE",impPlaceCO.code);
                bundleEdit.putString("CODE2",impPlaceCO.typeCode);
                loadFragment(new CreateImpPlace(),CreateImpPlace.class.getName(),bundleEdit);
                break;
            case R.id.vip_button_org_home:
                loadOrgDashboard(impPlaceCO.orgCode, false);
                break;
        }
        // Every click, handled above or not, is also passed to the base class for its location
        // buttons.
        super.onViewClick(view);
    }
}
