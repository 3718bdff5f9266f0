/*
 * Shows one organisation's products from the local database as a list or two-column grid that can
 * be searched, sorted and paged in from the server. Loading starts in initializeUIValues: stored
 * products are read, then either the full list is fetched (nothing stored) or only changed
 * products are requested. Every server response ends in refreshProductListFromServer, which saves
 * the products and reloads the lists from the database. A background task builds lower-cased
 * search texts for filterFromActual. Scrolling to the end calls fetchMoreProductsFromServer
 * through the adapter's load-more listener, and the sort dialog reorders the filtered list in
 * place.
 */
package in.co.minedor.pa24.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.OrgAppPreferencesCO;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.AbstractRVAdapter;
import in.co.minedor.pa24.impl.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProductListOld extends AbstractFragment implements DialogInterface.OnClickListener 
{
    private String TAG = ProductListOld.class.getSimpleName();

    //Data Members
    private String orgId;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProductItemRVAdapter productItemRVAdapter;
    /**
     * Every stored product for orgId, as read from the database; search always filters from this
     * list.
     */
    private ArrayList<ProductItem> actualProductItemList;
    /**
     * The list the adapter shows, either a database copy or a search result; sorting reorders it
     * in place.
     */
    private ArrayList<ProductItem> filteredProductItemList;

    /**
     * Lower-cased search text per product, in the same order as actualProductItemList; null while
     * the background task is building it.
     */
    private ArrayList<String> productSearchTextList;

    /**
     * Chooses the linear layout and c_product_item when true, and the 2-column grid and
     * c_product_item_grid when false.
     */
    private boolean isListView = true;

    private ImageButton viewSwitcherIB;
    /**
     * Sorting and layout header, hidden when fewer than 2 products are stored because there is
     * nothing to reorder.
     */
    private View topContainerLL;
    /**
     * Kept so onClick can dismiss the dialog once an option is picked.
     */
    private AlertDialog sortDialog;

    @Override
    protected int getViewResource()
    {
        return R.layout.f_product_list;
    }

    @Override
    protected void onCreateExtra()
    {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected boolean isSearchable() {
        return true;
    }

    //Manage Resource
    @Override
    protected void initializeUIValues(View view) 
    {
        this.orgId = getArguments().getString("ORG_ID");

        // Called here only for its side effect, repairing stored sequences before any request
        // sends the last sequence number.
        getCorrectLastSeqOfProduct();

        //Recycle View
        recyclerView = (RecyclerView) view.findViewById(R.id.pi_rv_list);

        // The adapter must exist before processNewProductListFromDB calls refresh on it.
        setAdapter();

        //Header
        viewSwitcherIB = (ImageButton) view.findViewById(R.id.pl_button_list_grid_switcher);
        viewSwitcherIB.setOnClickListener(this);
        view.findViewById(R.id.pl_button_sorting).setOnClickListener(this);
        view.findViewById(R.id.pl_button_home).setOnClickListener(this);

        topContainerLL = view.findViewById(R.id.pl_ll_top_container);


        // topContainerLL is assigned above because this call sets its visibility.
        processNewProductListFromDB();

        //Fetch from server if nothing is stored, else refresh by modified date
        if(actualProductItemList.size() < 1)
        {
            fetchProductsFromServer();
        }
        else
        {
            refreshStoredProductsByModifiedOnFromServer();
        }
    }

    /**
     * Reads two separate lists from the database, so filtering or sorting filteredProductItemList
     * never reorders actualProductItemList.
     */
    private void processNewProductListFromDB()
    {
        //Filters
        this.actualProductItemList = AppDbUtilities.getProductItemList(orgId);

        // Started before the filtered list is read; until it finishes, productSearchTextList is
        // null and filterFromActual builds texts itself.
        populateSearchTextInBackground();

        filteredProductItemList = AppDbUtilities.getProductItemList(orgId);

        // With 0 or 1 products the header is hidden; with 2 or more it is shown.
        if(actualProductItemList.size() < 2)
        {
            topContainerLL.setVisibility(View.GONE);
        }
        else
        {
            topContainerLL.setVisibility(View.VISIBLE);
        }

        productItemRVAdapter.refresh(filteredProductItemList);
    }

    /**
     * Asks the server only for products changed since the stored server MODIFIED_ON, and only when
     * the app-side refresh time is stale for the 86400 threshold.
     */
    private void refreshStoredProductsByModifiedOnFromServer()
    {
        OrgAppPreferencesCO orgAppPreferencesCO = OrgAppPreferencesCO.findByOrgId(getOrgId());

        if(Utilities.isRefreshRequired(orgAppPreferencesCO.refreshedProductsOnApp, 86400))
        {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgProducts);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgAppPreferencesCO.refreshedProductsOnServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
            // CODE carries the highest stored sequence number, read after initializeUIValues has
            // repaired the sequences.
            connectPrivateCloudVolley.addReqParams("CODE", Integer.toString(AppDbUtilities.getLastSeqOfProducts(getOrgId())));

            // Sent silently, so no loading indicator is shown; the reply comes back in
            // onVolleyNetworkSuccessResponse.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response)
    {
        // Both request kinds store the returned LIST the same way; they differ only in which
        // preference timestamps are updated.
        if(NetworkInteractionActivities.refreshOrgProducts.mobRole.equals(response.getAction()))
        {
            String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");

            OrgAppPreferencesCO orgAppPreferencesCO = OrgAppPreferencesCO.findByOrgId(getOrgId());
            orgAppPreferencesCO.refreshedProductsOnServer = modifiedOnServer;
            orgAppPreferencesCO.refreshedProductsOnApp = Long.toString(new Date().getTime());
            orgAppPreferencesCO.saveInDB();

            // The response data is treated as a map holding MODIFIED_ON and LIST; a missing or
            // empty LIST saves nothing.
            refreshProductListFromServer((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST"));
        }
        else if(NetworkInteractionActivities.fetchOrgProductList.mobRole.equals(response.getAction()))
        {
            String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");

            String productCount = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");

            //Update App Preferences
            OrgAppPreferencesCO orgAppPreferencesCO = OrgAppPreferencesCO.findByOrgId(getOrgId());

            // Empty values leave the stored preferences as they were, so a reply without a count
            // keeps the last known total.
            if(AppValidate.isNotEmpty(modifiedOnServer))
            {
                orgAppPreferencesCO.refreshedPCountOnServer = modifiedOnServer;
            }

            if(AppValidate.isNotEmpty(productCount))
            {
                orgAppPreferencesCO.totalProducts = productCount;
            }

            orgAppPreferencesCO.refreshedPCountOnApp = Long.toString(new Date().getTime());
            orgAppPreferencesCO.saveInDB();

            // Called before the products are stored so the adapter's loading flag is cleared
            // before refresh replaces its data.
            hideLoading();

            //Store the received products in local DB
            refreshProductListFromServer((ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST"));
        }
    }


    //Fetch Product List from Server
    private void fetchProductsFromServer()
    {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgProductList);
        connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
        connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
        // Uses the blocking-style Basic connection, whose reply reaches onNetworkSuccessResponse
        // and is then handled like a Volley reply.
        connectPrivateCloudBasic.addReqParams("CODE", Integer.toString(AppDbUtilities.getLastSeqOfProducts(getOrgId())));

        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * When fewer products are stored than the highest sequence number, the sequences are rebuilt
     * and the new maximum is returned. Example: 10 stored products with a last sequence of 12
     * triggers reconstruction, and the value read again afterwards is returned.
     */
    private int getCorrectLastSeqOfProduct()
    {
        int lastSeqOfProducts = AppDbUtilities.getLastSeqOfProducts(getOrgId());

        // Stored count below the last sequence means entries are missing between sequence numbers.
        if(AppDbUtilities.getProductCount(getOrgId()) < lastSeqOfProducts)
        {
            AppDbUtilities.reconstructProductItemSequences(getOrgId());

            lastSeqOfProducts = AppDbUtilities.getLastSeqOfProducts(getOrgId());
        }

        return lastSeqOfProducts;
    }

    private void fetchMoreProductsFromServer()
    {
        OrgAppPreferencesCO orgAppPreferencesCO = OrgAppPreferencesCO.findByOrgId(getOrgId());

        ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgProductList);

        boolean fetchMoreProductsFromServer = false;
        // Repaired before use so CODE tells the server where the local list ends.
        int lastSeqOfProducts = getCorrectLastSeqOfProduct();

        // Without a known total the flag stays false, so the else branch below also runs and
        // clears loading.
        if(orgAppPreferencesCO.totalProducts == null)
        {
            showUserMessage(R.string.unexpected_msg);
        }

        else if(actualProductItemList.size() < Integer.valueOf(orgAppPreferencesCO.totalProducts))
        {
            // Example: 20 products stored and a total of "50" requests the next batch after the
            // last sequence.
            fetchMoreProductsFromServer = true;
        }
        else if(Utilities.isRefreshRequired(orgAppPreferencesCO.refreshedPCountOnApp, 86400))
        {
            // With the full total already stored, a stale count triggers a change check against
            // the stored server MODIFIED_ON instead.
            fetchMoreProductsFromServer = true;
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgAppPreferencesCO.refreshedPCountOnServer);
        }

        // Only one of the two branches above adds its parameters; the shared ones are added here.
        if(fetchMoreProductsFromServer)
        {
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
            connectPrivateCloudVolley.addReqParams("CODE", Integer.toString(lastSeqOfProducts));

            // On failure the loading flag must still be cleared, or the adapter keeps showing that
            // it is loading.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    AppUtilities.handleVolleyError(volleyError);

                    hideLoading();
                }
            });

        }
        else
        {
            // Reached when the local list already holds the known total and the count is not
            // stale.
            showUserMessage(R.string.all_products_fetched);

            hideLoading();
        }
    }

    /**
     * Passes null to removeItem and resets the adapter's loading flag.
     */
    private void hideLoading()
    {
        productItemRVAdapter.removeItem(null);
        productItemRVAdapter.loading = false;
    }

    //Recycle View
    private void setAdapter()
    {
        int layoutResource;

        // Each switch replaces the layout manager and builds a new adapter, so the click listener
        // below is attached again every time.
        if(isListView)
        {
            mLayoutManager = new LinearLayoutManager(getActivity());
            layoutResource = R.layout.c_product_item;
        }
        else
        {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            layoutResource = R.layout.c_product_item_grid;
        }

        recyclerView.setLayoutManager(mLayoutManager);


        //Adapter
        productItemRVAdapter = new ProductItemRVAdapter(recyclerView, filteredProductItemList, layoutResource, new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                fetchMoreProductsFromServer();
            }
        });
        // The load-more listener is the only path into fetchMoreProductsFromServer.
        recyclerView.setAdapter(productItemRVAdapter);

        //Click Listener
        productItemRVAdapter.setOnItemClickListener(new ProductItemRVAdapter.OnItemClickListener()
        {
            // Positions are read from the adapter's data set, which holds the filtered and sorted
            // list.
            @Override
            public void onViewClick(View view, int position)
            {
                ProductItem productItem = getProductItem(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", productItem);

                loadFragment(new ViewProductDetail(), ViewProductDetail.class.getName(), bundle);
            }

            @Override
            public void onAddToCartClick(View view, int position)
            {
                ProductItem productItem = getProductItem(position);

                // Checked by product code, so a product is stored in the cart at most once from
                // this button.
                if(AppDbUtilities.isProductInCart(productItem.code))
                {
                    showUserMessage(R.string.already_in_cart);
                }
                else
                {
                    addProductToCart(productItem);
                }
            }

            @Override
            public void onOrderClick(View view, int position)
            {
                ProductItem productItem = getProductItem(position);

                // Order adds the product only when it is missing, then always opens the cart.
                if(!AppDbUtilities.isProductInCart(productItem.code))
                {
                    addProductToCart(productItem);
                }

                loadMyCart();
            }
        });
    }

    /**
     * Returns null when the position is not in the data set, after showing an error message.
     */
    private ProductItem getProductItem(int position)
    {
        ProductItem productItem = null;

        try
        {
            productItem = productItemRVAdapter.getDataSet().get(position);
        }
        catch (Exception e)
        {
            showUserMessage(R.string.unexpected_error);
        }

        return productItem;
    }

    private void loadMyCart()
    {
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", orgId);

        loadFragment(new MyCart(), MyCart.class.getName(), bundle);
    }

    //Search Implementation
    @Override
    protected boolean filter(String newText)
    {
        // filterFromActual replaces filteredProductItemList with a new list, so the adapter
        // animates toward that new list.
        this.filterFromActual(newText);

        productItemRVAdapter.animateTo(filteredProductItemList);
        // Scrolls to the top so the first match is visible after the list changes.
        recyclerView.scrollToPosition(0);

        return true;
    }

    private void filterFromActual(String newText)
    {
         // Both sides are lower-cased, so matching ignores case; an empty query matches every
         // product.
         newText = newText.toLowerCase();
         // A new list each time, so the previous result is never changed after being handed to the
         // adapter.
         filteredProductItemList = new ArrayList<>();

        for (int i = 0; i < actualProductItemList.size(); i++)
        {
            // productSearchTextList is built in the same order as actualProductItemList, so index
            // i of one belongs to index i of the other. Until it is ready, the text is built here.
            String searchText = productSearchTextList != null ? productSearchTextList.get(i)
                    : actualProductItemList.get(i).getSearchText().toLowerCase();

             // Substring match: "ri" matches "basmati rice".
             if (searchText.contains(newText))
             {
                filteredProductItemList.add(actualProductItemList.get(i));
             }
         }
    }

    /**
     * Each cart entry starts with quantity "1" at the product's unit price, saved under the order
     * code "CART".
     */
    private void addProductToCart(ProductItem product)
    {
        OrderProduct orderProduct = new OrderProduct();
        orderProduct.product = product;
        orderProduct.price = orderProduct.product.unitPrice;
        orderProduct.measurementUnit = product.measurementUnit;
        orderProduct.quantity = "1";
        orderProduct.orderCode = "CART";
        orderProduct.saveInDB();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response)
    {
        // Routes Basic connection replies into the same handling as Volley replies.
        this.onVolleyNetworkSuccessResponse(response);
    }

    private void refreshProductListFromServer(ArrayList<LinkedTreeMap> newProductListMap)
    {
        // An empty or missing list leaves the database and the lists on screen untouched.
        if(AppValidate.isNotEmpty(newProductListMap))
        {
            for(LinkedTreeMap productLinkedTreeMap : newProductListMap)
            {
                String jsonString = AppController.gson.toJson(productLinkedTreeMap);
                // Each map is turned back into JSON and read as a ProductItem, so fields map by
                // their JSON names.
                ProductItem productItem = AppController.gson.fromJson(jsonString, ProductItem.class);
                productItem.saveInDB();
            }

            // Reloads both lists and the search texts from the database, which drops any active
            // filter or sort.
            processNewProductListFromDB();
        }
    }

    @Override
    protected String getOrgId()
    {
        return this.orgId;
    }

    @Override
    protected void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.pl_button_home :
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", orgId);
                // The home screen gets the organisation id and a CODE2 value of "4".
                bundle.putString("CODE2", "4");
                loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle);
                break;

            case R.id.pl_button_list_grid_switcher :
                // The icon shows the layout the next tap switches to: grid icon while in list
                // view, list icon while in grid view.
                isListView = !isListView;

                if(isListView)
                {
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_grid_view_white);
                }
                else
                {
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_list);
                }

                setAdapter();

                break;

            case R.id.pl_button_sorting :
                showSortDialog();
                break;
        }
    }

    private void showSortDialog()
    {
        final String[] sortOptions = getResources().getStringArray(R.array.product_sort_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // No option is pre-selected (-1); choosing one calls onClick of this fragment.
        builder.setSingleChoiceItems(sortOptions, -1, this);

        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // Called before sorting so the adapter gets the same removeItem(null) call as hideLoading.
        productItemRVAdapter.removeItem(null);

        // Option 0 restores sequence order; the other options come from IConstants; any other
        // value leaves the order unchanged.
        switch (item)
        {
            case 0:
                Collections.sort(filteredProductItemList, ProductItem.sequenceComparator);
                break;

            case IConstants.PRICE_ALPHABETICALLY_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.alphabeticComparator);
                break;

            case IConstants.PRICE_LOW_TO_HIGH_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.priceAscendingComparator);
                break;

            case IConstants.PRICE_HIGH_TO_LOW_SORT_OPTION:
                Collections.sort(filteredProductItemList, ProductItem.priceDescendingComparator);
                break;
        }

        // Only the filtered list is sorted, so the order holds until the next filter or database
        // reload rebuilds it.
        productItemRVAdapter.refresh(filteredProductItemList);
        sortDialog.dismiss();
    }

    private void populateSearchTextInBackground()
    {
        // Captures the current list so the task can later check whether that list is still the one
        // in use.
        final ArrayList<ProductItem> productItems = actualProductItemList;
        // Cleared first so search never reads texts that belong to an older list.
        productSearchTextList = null;

        new AsyncTask<Void, Void, String>()
        {
            private final ArrayList<String> searchTexts = new ArrayList<>();

            @Override
            protected String doInBackground(Void... params)
            {
                // Permission requests are also started from this task.
                getAllPermissions();

                for(ProductItem productItem : productItems)
                {
                    searchTexts.add(productItem.getSearchText().toLowerCase());
                }

                return "";
            }

            @Override
            protected void onPostExecute(String result)
            {
                // Compares identity: if processNewProductListFromDB loaded a newer list meanwhile,
                // these texts are dropped and the newer task supplies them.
                if(productItems == actualProductItemList)
                {
                    productSearchTextList = searchTexts;
                }
            }
        }.execute();
    }

    //Permissions
    private boolean requestPermissionProcessing = false;

    private void getAllPermissions()
    {
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);

        //Ask for the camera only when no other request is pending
        if(!requestPermissionProcessing)
        {
            // Request code 1 is for storage and 2 for camera.
            getPermission(Manifest.permission.CAMERA, 2);
        }
    }

    private void getPermission(String osPermissionName, int responseCode)
    {
        if (ContextCompat.checkSelfPermission(getActivity(), osPermissionName) != PackageManager.PERMISSION_GRANTED)
        {
            // Only permissions not yet granted are requested, and the pending flag is set only
            // when a request is made.
            requestPermissions(new String[]{osPermissionName},responseCode);

            requestPermissionProcessing = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Any result clears the pending flag, whatever was granted.
        requestPermissionProcessing = false;
    }



    //Private Classes
    static class ProductItemRVAdapter extends AbstractRVAdapter<ProductItem>
    {
        /**
         * Layout inflated for each row, chosen by setAdapter.
         */
        private int layoutResource;

        /**
         * Adapter over ProductItem that adds view inflation, binding and animated list changes.
         */
        public ProductItemRVAdapter(RecyclerView mRecyclerView, List<ProductItem> dataset, int layoutResource, OnLoadMoreListener loadMoreListener)
        {
            super(mRecyclerView, dataset, loadMoreListener);

            this.layoutResource = layoutResource;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(this.layoutResource, parent, false);
            ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder(v);

            return productItemViewHolder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position)
        {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) holder;
            ProductItem productItem = getItem(position);

            // Loads the thumbnail of the product image, using the default product image as
            // placeholder and error image.
            AppUtilities.loadImageUsingVolley(productItemViewHolder.iconIV, Utilities.getThumbNailImageFilePath(productItem.image),
                    R.drawable.default_product_image, R.drawable.default_product_image);

            productItemViewHolder.nameTV.setText(productItem.name);

            // The view holder leaves a field null when the inflated layout lacks that view, so
            // absent fields are skipped.
            if(productItemViewHolder.descriptionTV != null)
            {
                productItemViewHolder.descriptionTV.setText(productItem.description);
            }

            if(productItemViewHolder.priceTV != null)
            {
                productItemViewHolder.priceTV.setText(productItem.getPriceString());
            }
        }

        /**
         * Changes the current data set into models one step at a time, removals, then additions,
         * then moves. Example: [A,B,C] to [C,A] removes B to give [A,C], adds nothing, then moves
         * A from 0 to 1 to give [C,A].
         */
        @Override
        public void animateTo(List<ProductItem> models)
        {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<ProductItem> newModels)
        {
            // Runs from the end so removing an item does not shift the items not yet checked.
            for (int i = getItemCount() - 1; i >= 0; i--)
            {
                final ProductItem model = getItem(i);

                if (!newModels.contains(model))
                {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<ProductItem> newModels)
        {
            for (int i = 0, count = newModels.size(); i < count; i++)
            {
                final ProductItem model = newModels.get(i);

                // Matching uses contains, so it depends on ProductItem.equals; new models are
                // inserted at their target index.
                if (!getDataSet().contains(model))
                {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<ProductItem> newModels)
        {
            // Works from the end; after removals and additions the data set holds the same models,
            // and only their positions differ.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--)
            {
                final ProductItem model = newModels.get(toPosition);
                final int fromPosition = getDataSet().indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition)
                {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Only pi_rl_rect gets a click listener, so onViewClick is the only listener method this
         * holder triggers.
         */
        class ProductItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            ImageView iconIV;
            TextView nameTV;
            TextView descriptionTV;
            TextView priceTV;

            ProductItemViewHolder(View view)
            {
                super(view);

                iconIV = (ImageView) view.findViewById(R.id.pi_iv_icon);
                nameTV = (TextView) view.findViewById(R.id.pi_tv_name);
                descriptionTV = (TextView) view.findViewById(R.id.pi_tv_desc);
                priceTV = (TextView) view.findViewById(R.id.pi_tv_price);

                View cv = view.findViewById(R.id.pi_rl_rect);
                cv.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // Ignores clicks with no listener set or while the holder has no adapter position
                // (-1).
                if (mItemClickListener == null || getAdapterPosition() == -1)
                {
                    return;
                }

                switch(v.getId())
                {
                    case R.id.pi_rl_rect :
                        mItemClickListener.onViewClick(v, getAdapterPosition());
                        break;
                }
            }
        }

        //Item Click
        public interface OnItemClickListener
        {
            /**
             * Receives the adapter position of the clicked row.
             */
            void onViewClick(View caller, int position);

            void onAddToCartClick(View caller, int position);

            void onOrderClick(View caller, int position);
        }

        /**
         * Set by setAdapter for each new adapter; null until then, and onClick checks for that.
         */
        private OnItemClickListener mItemClickListener;

        public void setOnItemClickListener(final OnItemClickListener listener)
        {
            this.mItemClickListener = listener;
        }
    }
}
