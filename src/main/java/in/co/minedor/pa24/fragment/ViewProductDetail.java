/*
 * initializeUIValues first shows the fields carried in the parcel. It then calls
 * showDetailsAndImagesUI to draw whatever details and images the DB already holds. Only after that
 * does it decide on a background fetch, by comparing the product's modifiedOn with the moServer
 * stamp in its ProductDetailsMO and checking the age of the moApp stamp. A fetchOrgProductDetails
 * reply replaces the stored rows, updates both stamps and redraws through the same method; any
 * other silent reply is passed to the superclass. productItem, imageList and imageRVAdapter are
 * shared by these steps and by the image-click listener.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.ProductDetailCO;
import in.co.minedor.pa24.co.ProductDetailsMO;
import in.co.minedor.pa24.co.ProductImageCO;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.ImageRVAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Shows one product handed in under "OBJECT" (a ProductItem): its price, its parameter details
 * and its images. Details and images are read from the local DB and fetched again in the
 * background when the product changed on the server or they are older than a day. The product can
 * be put in or taken out of the cart as in ProductList.
 */
public class ViewProductDetail extends AbstractFragment {
    private String TAG = ViewProductDetail.class.getSimpleName();
    /**
     * Replaced by the fetched product after a refresh, so the cart toggle and My Cart use the
     * fetched values from then on.
     */
    private ProductItem productItem;
    private ImageView productImageIV;
    private LinearLayout productDetailLL;
    private ImageRVAdapter imageRVAdapter;
    /**
     * Reassigned on each redraw and then handed to the adapter, so the click listener, which reads
     * this field, indexes the same list the adapter shows.
     */
    private ArrayList<String> imageList;
    private Button cartButton;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_product_detail;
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
        productItem = getArguments().getParcelable("OBJECT");

        productImageIV = (ImageView) view.findViewById(R.id.vpd_iv_image);
        // The parcel's main image fills the large view until the user taps a gallery image.
        AppUtilities.loadImageUsingVolley(productImageIV, productItem.image, R.drawable.default_product_image, R.drawable.default_product_image);
        ((TextView) view.findViewById(R.id.vpd_tv_name)).setText(productItem.name);
        ((TextView) view.findViewById(R.id.vpd_tv_description)).setText(productItem.description);
        ((TextView) view.findViewById(R.id.vpd_tv_price)).setText(productItem.getPriceString());
        ((TextView) view.findViewById(R.id.vpd_tv_final_price)).setText("Final Price : Rs " + productItem.getFinalPrice());
        // An unavailable product keeps its price line, but the final-price line is overwritten
        // with the out-of-stock text.
        if (!productItem.available) {
            ((TextView) view.findViewById(R.id.vpd_tv_final_price)).setText(R.string.product_out_of_stock);
        }
        productDetailLL = (LinearLayout) view.findViewById(R.id.vpd_ll_details);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.vpd_rv_images);
        // A horizontal strip of thumbnails under the large image.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        imageList = new ArrayList<>();
        // The adapter starts with an empty list; showDetailsAndImagesUI below fills it through
        // refresh.
        imageRVAdapter = new ImageRVAdapter(imageList);
        recyclerView.setAdapter(imageRVAdapter);
        imageRVAdapter.setOnItemClickListener(new ImageRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped image becomes the large one.
                AppUtilities.loadImageUsingVolley(productImageIV, imageList.get(position), R.drawable.default_product_image, R.drawable.default_product_image);
            }
        });

        cartButton = (Button) view.findViewById(R.id.vpd_button_cart);
        cartButton.setOnClickListener(this);
        view.findViewById(R.id.vpd_button_my_cart).setOnClickListener(this);
        // The button label is read from the cart in the DB, so it shows whether the product is
        // already in the cart.
        showCartUI();

        showDetailsAndImagesUI();

        // Fetched when the product changed on the server since the last fetch, or the last fetch
        // is more than a day old. The reply comes back through onVolleyNetworkSuccessResponse.
        ProductDetailsMO productDetailsMO = productItem.getProductDetailsMO();
        // moServer holds the modifiedOn of the last fetched product, normalised the same way, so a
        // null modifiedOn on both sides compares equal. 86400 = 24 × 60 × 60, the one-day limit:
        // for example, a last fetch 25 hours ago triggers a new one even when modifiedOn matches.
        if (!Utilities.getNotNullValue(productItem.modifiedOn).equals(productDetailsMO.moServer)
                || Utilities.isRefreshRequired(productDetailsMO.moApp, 86400)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgProductDetails);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // ORG_ID and CODE identify the product on the server.
            connectPrivateCloudVolley.addReqParams("ORG_ID", productItem.orgId);
            connectPrivateCloudVolley.addReqParams("CODE", productItem.code);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    /**
     * Rebuilds the detail rows and the image strip from the DB, in sequence order.
     */
    private void showDetailsAndImagesUI() {
        // Both lists are loaded into productItem from the DB before drawing. After a fetch,
        // productItem is already the fetched object, so the rows just saved are read back into it.
        productItem.populateProductDetails();
        productItem.populateProductImages();

        // Emptied first so a redraw after a fetch does not add rows a second time.
        productDetailLL.removeAllViews();
        if (AppValidate.isNotEmpty(productItem.productDetailCOList)) {
            // Sorted in place by each item's sequence, so rows keep the shop's order whatever
            // order the DB returns them in.
            Collections.sort(productItem.productDetailCOList, ProductDetailCO.sequenceComparator);
            for (ProductDetailCO productDetailCO : productItem.productDetailCOList) {
                TextView detailTV = new TextView(getActivity());
                detailTV.setText(productDetailCO.paramKey + " : " + productDetailCO.paramValue);
                productDetailLL.addView(detailTV);
            }
        }
        productDetailLL.setVisibility(AppValidate.isEmpty(productItem.productDetailCOList) ? View.GONE : View.VISIBLE);

        // A new list object instead of clear(), so the adapter and the click listener both switch
        // to it together.
        imageList = new ArrayList<>();
        if (AppValidate.isNotEmpty(productItem.productImageCOList)) {
            Collections.sort(productItem.productImageCOList, ProductImageCO.sequenceComparator);
            for (ProductImageCO productImageCO : productItem.productImageCOList) {
                imageList.add(productImageCO.image);
            }
        }
        // An empty list still goes to the adapter, so stale thumbnails are removed when a product
        // no longer has images.
        imageRVAdapter.refresh(imageList);
    }

    private void showCartUI() {
        cartButton.setText(AppDbUtilities.isProductInCart(productItem.code) ? R.string.vpd_remove_from_cart : R.string.vpd_add_to_cart);
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult result) {
        if (NetworkInteractionActivities.fetchOrgProductDetails.mobRole.equals(result.getAction())) {
            // The reply holds the product with its productDetailCOList and productImageCOList; the
            // stored details and images are replaced by them.
            LinkedTreeMap productMap = (LinkedTreeMap) ((LinkedTreeMap) result.getResponseData()).get("OBJECT");
            // A reply without OBJECT changes neither the DB, the screen nor the stamps, so the
            // same check fires again on the next visit.
            if (productMap != null) {
                ProductItem fetchedProductItem = AppController.gson.fromJson(AppController.gson.toJson(productMap), ProductItem.class);
                // The old rows are deleted through the current productItem before the fetched one
                // is saved, so details or images dropped on the server do not stay in the DB.
                productItem.removeProductDetailsFromDB();
                productItem.removeProductImagesFromDB();
                fetchedProductItem.saveInDB();

                // The stamp record is taken from the old productItem. moServer gets the fetched
                // modifiedOn, and moApp gets the current time in milliseconds, which restarts the
                // one-day timer.
                ProductDetailsMO productDetailsMO = productItem.getProductDetailsMO();
                productDetailsMO.moServer = Utilities.getNotNullValue(fetchedProductItem.modifiedOn);
                productDetailsMO.moApp = Long.toString(new Date().getTime());
                productDetailsMO.saveInDB();

                // Swapped only after all the DB writes, since showDetailsAndImagesUI reloads this
                // object's lists from the DB.
                productItem = fetchedProductItem;
                showDetailsAndImagesUI();
            }
        } else {
            // Replies to any other action keep the base class handling.
            super.onVolleyNetworkSuccessResponse(result);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vpd_button_cart:
                // Same toggle as the cart icon of ProductList.
                if (!ProductList.toggleInCart(productItem)) {
                    showUserMessage(R.string.product_out_of_stock);
                }
                showCartUI();
                break;
            case R.id.vpd_button_my_cart:
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", productItem.orgId);
                // MyCart receives only the shop's ORG_ID.
                loadFragment(new MyCart(), MyCart.class.getName(), bundle);
                break;
            default:
                break;
        }
    }
}
