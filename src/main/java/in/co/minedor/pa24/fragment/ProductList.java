/*
 * Shows one organization's products, one category at a time, with a horizontal category tab strip,
 * a list or two-column grid of products, search, sorting and a cart toggle on each item.
 * Categories and products are read from the local database first and then refreshed from the
 * server when stale. The request blocks the screen when nothing is cached and runs silently
 * through Volley otherwise. Both success callbacks feed processResponse, which stores what arrived
 * and calls processTabClick again, so product requests keep repeating while the server reports
 * more data. currentOrgProductCategoryCO and productItemList are the shared state that tabs,
 * search, sort and the adapter all read or replace. A short BackgroundTask selects the first
 * category once the view exists.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.OrgModifiedOnCO;
import in.co.minedor.pa24.co.OrgProductCategoryCO;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.co.TabIconCountCO;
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
import in.co.minedor.pa24.impl.TabIconCountRVAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProductList extends AbstractFragment implements DialogInterface.OnClickListener {

    /**
     * Log tag handed to the base class in onCreateExtra.
     */
    private String TAG =ProductList.class.getSimpleName();
    private String orgId;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The products currently shown. processTabClick and filterFromActual replace it with a new
     * list, and sorting reorders it in place.
     */
    private ArrayList<ProductItem> productItemList;
    private ProductItemRVAdapter productItemRVAdapter;
    private ImageButton viewSwitcherIB;
    /**
     * true shows one product per row and false shows a two-column grid. setAdapter reads it to
     * pick the layout manager and the item layout.
     */
    private boolean isListView=true;
    private AlertDialog sortDialog;
    private TextView cartCountTV;
    private RecyclerView tabRV;
    private ArrayList<TabIconCountCO> tabIconCountCOList;
    private TabIconCountRVAdapter tabIconCountRVAdapter;
    /**
     * The selected category. It stays null until the first processTabClick, and filter,
     * refreshProductItemList and the product response all dereference it.
     */
    private OrgProductCategoryCO currentOrgProductCategoryCO;
    /**
     * Set only by setTabRV. BackgroundTask reads it to decide between clicking the first tab and
     * calling processTabClick directly.
     */
    private boolean isDisplayingTabs=false;

    @Override
    protected int getViewResource() {
        return R.layout.f_product_list;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        // Pull-to-refresh is off; staleness checks on tab selection drive the refreshes instead.
        return false;
    }

    @Override
    protected boolean isSearchable() {
        // Enables the base class search, which calls filter with the typed text.
        return true;
    }


    @Override
    protected void initializeUIValues(View view) {
        // The fragment requires an ORG_ID argument; every database lookup and request here is
        // keyed by it.
        orgId=this.getArguments().getString("ORG_ID");

        recyclerView = (RecyclerView) view.findViewById(R.id.pi_rv_list);
        productItemList = new ArrayList<ProductItem>();

        // Tabs are built before setAdapter, but the adapter still starts on the empty
        // productItemList until a category is processed.
        setTabRV(view);
        setAdapter();
        viewSwitcherIB=(ImageButton) view.findViewById(R.id.pl_button_list_grid_switcher);
        cartCountTV=(TextView) view.findViewById(R.id.pl_tv_my_cart_count);

        viewSwitcherIB.setOnClickListener(this);
        view.findViewById(R.id.pl_button_sorting).setOnClickListener(this);
        view.findViewById(R.id.pl_button_home).setOnClickListener(this);
        view.findViewById(R.id.pl_rl_my_cart).setOnClickListener(this);
        view.findViewById(R.id.pl_rl_proceed).setOnClickListener(this);

        // For a joined organization the home button is tinted with the dark primary color.
        if(AppDbUtilities.isOrganizationJoined(orgId)){
            ImageButton homeIB= (ImageButton) view.findViewById(R.id.pl_button_home);
            homeIB.setColorFilter(AppController.getInstance().getResources().getColor(R.color.app_dark_primary_color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setTabRV(View view){
        // The returned list may be empty when nothing is cached yet. In that case it is filled
        // later by processResponse.
        ArrayList<OrgProductCategoryCO> orgProductCategoryCOList=checkForProductCatList();

        tabRV=(RecyclerView) view.findViewById(R.id.pl_rv_tab_list);
        Collections.sort(orgProductCategoryCOList,OrgProductCategoryCO.nameComparator);

        tabIconCountCOList= OrgProductCategoryCO.getTabIconCountCOList(orgProductCategoryCOList);

        // With exactly one category the strip is hidden and no tab adapter is created, so
        // tabIconCountRVAdapter stays null. An empty list takes the else branch and shows an empty
        // strip that processResponse can fill.
        if(tabIconCountCOList.size()==1){
            tabRV.setVisibility(View.GONE);
            isDisplayingTabs=false;
        }else {
            isDisplayingTabs=true;
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tabRV.setLayoutManager(llm);
            tabIconCountRVAdapter = new TabIconCountRVAdapter(tabIconCountCOList, true);
            tabRV.setAdapter(tabIconCountRVAdapter);
            tabIconCountRVAdapter.setOnItemClickListener(new TabIconCountRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the tab adapter and indexes tabIconCountCOList, so
                    // the list and the adapter data must stay in step.
                    processTabClick(tabIconCountCOList.get(position));
                }
            });

        }

        // With no cached categories nothing is selected here; processResponse picks the first tab
        // once categories arrive.
        if(AppValidate.isNotEmpty(tabIconCountCOList)) {
            new BackgroundTask().execute();
        }
    }

    /**
     * Looks up the tab's category, reloads its products from the database into a new
     * productItemList and shows them. It then asks refreshProductItemList whether the server
     * should be asked for newer products.
     */
    private void processTabClick(TabIconCountCO tabIconCountCO){
        currentOrgProductCategoryCO=OrgProductCategoryCO.getOrgProductCategoryCOByCode(tabIconCountCO.code);
        productItemList = AppDbUtilities.getProductItemListByCatCode(currentOrgProductCategoryCO.code);

        productItemRVAdapter.refresh(productItemList);
        refreshProductItemList();
    }

    /**
     * Sends a blocking fetch when the org has no stored categories, and a silent one when they
     * exist but the type "1" record is stale. It always returns the cached list at once, without
     * waiting for the reply.
     */
    private ArrayList<OrgProductCategoryCO> checkForProductCatList(){
        OrgModifiedOnCO orgModifiedOnCO= OrgModifiedOnCO.getOrgModifiedOnCOByType(orgId,"1");
        ArrayList<OrgProductCategoryCO> orgProductCategoryCOList= AppDbUtilities.getOrgProductCategoryCOListByOrgCode(orgId);

        if(AppValidate.isEmpty(orgProductCategoryCOList)){
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgProductCategories);
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED","N");
            connectPrivateCloudBasic.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            // The last server-side timestamp is sent so the server can return only categories
            // changed since then.
            connectPrivateCloudBasic.addReqParams("MODIFIED_ON", orgModifiedOnCO.modifiedOn);

            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        }else {

            // refresh categories silently every two days (in seconds)
            if(Utilities.isRefreshRequired(orgModifiedOnCO.modifiedOnApp,172800)) {
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgProductCategories);
                connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
                connectPrivateCloudVolley.addReqParams("MODIFIED_ON", orgModifiedOnCO.modifiedOn);
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED","N");

                connectPrivateCloudVolley.addReqParams("ORG_ID", orgId);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
        return orgProductCategoryCOList;
    }

    private void refreshProductItemList(){
        // Re-reads the category from the database because processResponse may have just saved
        // newer modifiedOn and modifiedOnApp values for it.
        OrgProductCategoryCO orgProductCategoryCO= OrgProductCategoryCO.getOrgProductCategoryCOByCode(currentOrgProductCategoryCO.code);
        // products of a category are refreshed once a day (in seconds)
        if (Utilities.isRefreshRequired(orgProductCategoryCO.modifiedOnApp, 86400)) {
            String modifiedOnServer = "";
            // modifiedOn holds a millisecond timestamp. It is parsed, passed through
            // Utilities.addSeconds with -1, and sent back as milliseconds. An empty modifiedOn
            // sends an empty MODIFIED_ON.
            if (AppValidate.isNotEmpty(orgProductCategoryCO.modifiedOn)) {
                modifiedOnServer = Long.toString(Utilities.addSeconds(new Date(Long.valueOf(orgProductCategoryCO.modifiedOn)), -1).getTime());
            }

            // An empty category has nothing to display yet, so the request blocks. When products
            // are already shown, it runs silently in the background.
            if(AppValidate.isEmpty(productItemList)) {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.findLatestModifiedCatProductList);
                connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED","N");
                connectPrivateCloudBasic.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
                connectPrivateCloudBasic.addReqParams("MODIFIED_ON", modifiedOnServer);

                connectPrivateCloudBasic.addReqParams("ORG_ID", getOrgId());
                connectPrivateCloudBasic.addReqParams("CODE", currentOrgProductCategoryCO.code);
                processCloudInteraction(connectPrivateCloudBasic);
            }else{
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.findLatestModifiedCatProductList);
                connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
                connectPrivateCloudVolley.addReqParams("MODIFIED_ON", modifiedOnServer);
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED","N");

                connectPrivateCloudVolley.addReqParams("ORG_ID", getOrgId());
                connectPrivateCloudVolley.addReqParams("CODE", currentOrgProductCategoryCO.code);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // Silent and blocking replies are handled the same way.
        processResponse(response);
    }

    /**
     * The cart toggle: a product already in the cart is removed, otherwise it is added with
     * quantity "1". An out-of-stock product is never added; then false is returned.
     */
    static boolean toggleInCart(ProductItem productItem) {
        if(AppDbUtilities.isProductInCart(productItem.code)){
            OrderProduct orderProduct= AppDbUtilities.getOrderProductInCart(productItem.code);
            orderProduct.removeFromDB();
        }else{
            if(!productItem.available){
                return false;
            }
            // The cart row stores the final price at the moment of adding, so later price changes
            // do not alter it. orderCode "CART" marks the row as a cart entry.
            OrderProduct orderProduct = new OrderProduct();
            orderProduct.product = productItem;
            orderProduct.price = orderProduct.product.getFinalPrice();
            orderProduct.measurementUnit = productItem.measurementUnit;
            orderProduct.quantity = "1";
            orderProduct.orderCode = "CART";
            orderProduct.saveInDB();
        }
        return true;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
         // Blocking replies share the same handler as silent ones.
         processResponse(response);
    }

    /**
     * Routes a reply by its action: category lists, product pages, and anything else goes to the
     * base class handler.
     */
    private void processResponse(NetworkResult response){
        if (NetworkInteractionActivities.fetchOrgProductCategories.mobRole.equals(response.getAction())) {
            String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");

            // The category sync time is saved even when LIST is empty, so the two-day check
            // restarts either way.
            OrgModifiedOnCO orgModifiedOnCO= OrgModifiedOnCO.getOrgModifiedOnCOByType(orgId,"1");
            orgModifiedOnCO.modifiedOn=modifiedOnServer;
            // modifiedOnApp is the local clock time of the sync, in milliseconds; the staleness
            // checks compare against it.
            orgModifiedOnCO.modifiedOnApp=Long.toString( new Date().getTime());
            orgModifiedOnCO.saveInDB();

            ArrayList<LinkedTreeMap> productCatList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            if (AppValidate.isNotEmpty(productCatList)) {
                // This org's stored categories are replaced only when the server sends a non-empty
                // list; an empty LIST keeps the cached ones.
                AppDbUtilities.deleteAllOrgProductCategoryCO(orgId);
                for (LinkedTreeMap productCatLinkedTreeMap : productCatList) {
                    // Each map is converted back to JSON and read again as the target class,
                    // because Gson returned generic maps.
                    String jsonString = AppController.gson.toJson(productCatLinkedTreeMap);
                    OrgProductCategoryCO orgProductCategoryCO = AppController.gson.fromJson(jsonString, OrgProductCategoryCO.class);
                    orgProductCategoryCO.saveInDB();
                }

                ArrayList<OrgProductCategoryCO> orgProductCategoryCOList=AppDbUtilities.getOrgProductCategoryCOListByOrgCode(orgId);
                Collections.sort(orgProductCategoryCOList,OrgProductCategoryCO.nameComparator);
                tabIconCountCOList= OrgProductCategoryCO.getTabIconCountCOList(orgProductCategoryCOList);
                // the tab adapter exists only when tabs are displayed
                if (tabIconCountRVAdapter != null) {
                    tabIconCountRVAdapter.refresh(tabIconCountCOList);
                }
                // Selects the first category only if none is chosen yet, which happens after the
                // blocking first-time fetch. A later silent refresh keeps the user's tab.
                if (currentOrgProductCategoryCO == null && AppValidate.isNotEmpty(tabIconCountCOList)) {
                    processTabClick(tabIconCountCOList.get(0));
                }

            }
        }else   if (NetworkInteractionActivities.findLatestModifiedCatProductList.mobRole.equals(response.getAction())) {

            // The CODE entry tells whether the server has more products to send. Empty or "N"
            // means this was the last page.
            String hasMoreData = (String)  ((LinkedTreeMap) response.getResponseData()).get("CODE");
            String modifiedOnServer = (String)  ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
            // The sync point becomes the largest modifiedOn among the server value and the
            // received products. For example, MODIFIED_ON "1000" with items at 1500 and 2000
            // stores "2000".
            long maxModifiedOnTime= Long.valueOf(modifiedOnServer);
            String catCode="";
            ArrayList<LinkedTreeMap> productListFromServer = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            for (LinkedTreeMap productItemMap : Utilities.getNotNullList(productListFromServer)) {
                String jsonString = AppController.gson.toJson(productItemMap);
                ProductItem productItem = AppController.gson.fromJson(jsonString, ProductItem.class);
                productItem.saveInDB();
                // The category is taken from the last saved product. An empty page leaves catCode
                // empty, and the selected category is used instead.
                catCode=productItem.catCode;
                if(Long.valueOf(productItem.modifiedOn)>maxModifiedOnTime){
                    maxModifiedOnTime=Long.valueOf(productItem.modifiedOn);
                }

            }

            OrgProductCategoryCO orgProductCategoryCO;
            if(AppValidate.isEmpty(catCode)) {
                orgProductCategoryCO=currentOrgProductCategoryCO;
            }else {
                orgProductCategoryCO= OrgProductCategoryCO.getOrgProductCategoryCOByCode(catCode);
            }

            orgProductCategoryCO.modifiedOn=Long.toString(maxModifiedOnTime);
            // modifiedOnApp is stamped only on the last page. While more data remains it stays
            // stale, so processTabClick below sends another request starting from the new
            // modifiedOn. This repeats until CODE is "N" or empty.
            if(AppValidate.isEmpty(hasMoreData)||"N".equals(hasMoreData)){
                orgProductCategoryCO.modifiedOnApp=Long.toString(new Date().getTime());
            }
            orgProductCategoryCO.saveInDB();
            // Reloads the selected category from the database, whichever category the page
            // belonged to, so the new products show.
            processTabClick(currentOrgProductCategoryCO.getTabIconCountCO());
        } else {
            super.processServerResponse(response);
        }
    }

    /**
     * Rebuilds the layout manager and adapter from scratch. It is called at start and on each
     * list/grid switch, and it reuses the current productItemList.
     */
    private void setAdapter(){
        int layoutResource;
        if(isListView){
            mLayoutManager = new LinearLayoutManager(getActivity());
            layoutResource=R.layout.c_product_item;
        }else{
            // The grid uses two columns and a separate item layout.
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            layoutResource=R.layout.c_product_item_grid;
        }

        recyclerView.setLayoutManager(mLayoutManager);
        productItemRVAdapter= new ProductItemRVAdapter(recyclerView, this.productItemList,layoutResource, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.setAdapter(productItemRVAdapter);
        productItemRVAdapter.setOnItemClickListener(new ProductItemRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position){
                // The position indexes productItemList. This holds because the adapter was last
                // given that same list through refresh, animateTo or its constructor.
                ProductItem productItem=productItemList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", productItem);
                loadFragment(new ViewProductDetail(), ViewProductDetail.class.getName(), bundle);
            }

            @Override
            public void onAddToCartClick(View view, int position){
                ProductItem productItem=productItemList.get(position);
                // toggleInCart returns false only for an out-of-stock product that was not in the
                // cart; the cart is then unchanged.
                if(!toggleInCart(productItem)){
                    showUserMessage(R.string.product_out_of_stock);
                }
                 cartCountTV.setText(Long.toString(AppDbUtilities.getMyCartProductsCount(orgId)));
                 // Rebinding the item makes onBindBasicItemView re-check the cart and recolor its
                 // cart icon.
                 productItemRVAdapter.notifyItemChanged(position);
            }

            @Override
            public void onOrderClick(View view, int position){
            }

        });
    }

    /**
     * Opens the cart for this org, the same way the cart and proceed buttons in onViewClick do.
     */
    private void loadMyCart(){
        Bundle bundle = new Bundle();
        bundle.putString("ORG_ID", orgId);
        loadFragment(new MyCart(), MyCart.class.getName(), bundle);
    }



    @Override
    protected boolean filter(String newText) {
        // filterFromActual replaces productItemList; animateTo then moves the adapter's data to
        // match it. The list scrolls back to the top so the first matches are visible.
        filterFromActual(newText);
        this.productItemRVAdapter.animateTo(this.productItemList);
        this.recyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * Always searches the full stored product list of the selected category, not the currently
     * filtered list. Narrowing, widening or clearing the query therefore all work, and an empty
     * query matches every product. A category must already be selected.
     */
    private void filterFromActual(String newText){

        // Only the query is lowercased, so matching depends on getSearchText returning lowercase
        // text.
        String s = newText.toLowerCase();
        ArrayList<ProductItem> completeProductItemList=  AppDbUtilities.getProductItemListByCatCode(currentOrgProductCategoryCO.code);
        this.productItemList = new ArrayList<>();

        for (int i = 0; i < completeProductItemList.size(); i++) {
            String searchText=completeProductItemList.get(i).getSearchText();
            if (searchText.contains(s)) {
                this.productItemList.add(completeProductItemList.get(i));
            }
        }
    }



    @Override
    protected String getOrgId() {
        return this.orgId;
    }

    @Override
    protected void onViewClick(View view){
        switch (view.getId()){
            case R.id.pl_button_home:
                // A shop the phone doesn't know (reached through its ad) is fetched first.
                if (!isOrganizationKnown(orgId)) {
                    loadOrgDashboard(orgId, false);
                    break;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("ORG_ID", orgId);
                // The dashboard is given ORG_ID and CODE2 "4".
                bundle1.putString("CODE2", "4");
                loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle1);
                break;
            case R.id.pl_rl_my_cart:
                Bundle bundle2 = new Bundle();
                bundle2.putString("ORG_ID", orgId);
                loadFragment(new MyCart(), MyCart.class.getName(), bundle2);
                break;
            case R.id.pl_button_list_grid_switcher:
                 // The button shows the icon of the mode it will switch to: the grid icon while
                 // the list is shown.
                 isListView=!isListView;
                if(isListView){
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_grid_view_white);
                }else{
                    viewSwitcherIB.setImageResource(R.drawable.ic_custom_list);
                }
                setAdapter();
                break;
            case R.id.pl_button_sorting:
                showSortDialog();
                break;
            case R.id.pl_rl_proceed:
                Bundle bundle3 = new Bundle();
                bundle3.putString("ORG_ID", orgId);
                loadFragment(new MyCart(), MyCart.class.getName(), bundle3);
                break;
        }
    }

    private void showSortDialog(){
        String[] sortOptions= getResources().getStringArray(R.array.product_sort_options);
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        // -1 starts with no option checked. Picking one calls onClick below with its index.
        builder.setSingleChoiceItems(sortOptions, -1, this);
        sortDialog=builder.create();
        sortDialog.show();
    }

    /**
     * The chosen index selects a comparator that sorts productItemList in place; an index with no
     * case leaves the order unchanged. The adapter is refreshed and the dialog closed in every
     * case.
     */
    public void onClick(DialogInterface dialog, int item) {
       switch (item){
           case 0: // by sequence
               Collections.sort(productItemList,ProductItem.sequenceComparator);
               break;
           case IConstants.PRICE_ALPHABETICALLY_SORT_OPTION: // by alphabet
               Collections.sort(productItemList, ProductItem.alphabeticComparator);
               break;
           case IConstants.PRICE_LOW_TO_HIGH_SORT_OPTION:
               Collections.sort(productItemList, ProductItem.priceAscendingComparator);
               break;
           case IConstants.PRICE_HIGH_TO_LOW_SORT_OPTION:
               Collections.sort(productItemList, ProductItem.priceDescendingComparator);
               break;
       }
        productItemRVAdapter.refresh(productItemList);
        sortDialog.dismiss();
    }

    /**
     * Binds ProductItem rows using whichever item layout it was given, and reports taps on the row
     * and the cart icon to one listener.
     */
    static class ProductItemRVAdapter extends AbstractRVAdapter<ProductItem> {

        private int layoutResource;

        public ProductItemRVAdapter(RecyclerView recyclerView, List<ProductItem> productItemList,int layoutResource, OnLoadMoreListener onLoadMoreListener) {
            super(recyclerView,productItemList,onLoadMoreListener);
            this.layoutResource=layoutResource;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResource, parent, false);
            ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder(view);
            return productItemViewHolder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder genericHolder, final int position) {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) genericHolder;
            ProductItem productItem = getItem(position);

            // Loads the thumbnail path of the image, using the default product image both as the
            // placeholder and on error.
            AppUtilities.loadImageUsingVolley(productItemViewHolder.iconIV,Utilities.getThumbNailImageFilePath(productItem.image),R.drawable.default_product_image,R.drawable.default_product_image);

            productItemViewHolder.nameTV.setText(productItem.name);
            // The description and MRP views may be absent from one of the two item layouts, so
            // they are null-checked. The other views are used without checks and must exist in
            // both layouts.
            if(productItemViewHolder.descriptionTV!=null) {
                productItemViewHolder.descriptionTV.setText(productItem.description);
            }

            if(productItemViewHolder.mrpTV!=null) {
                productItemViewHolder.mrpTV.setText(productItem.getPriceString());
            }

            productItemViewHolder.finalPriceTV.setText(productItem.getFinalPrice());

            // discountPercentage is a numeric string. For example, "12.5" shows "12.5 %" with the
            // label ", Price", while "0" hides both discount views and shows "Price". A
            // non-numeric value makes Double.valueOf throw.
            Double discountPercentage=Double.valueOf(productItem.discountPercentage);
            if(discountPercentage>0){
                productItemViewHolder.discountTV.setVisibility(View.VISIBLE);
                productItemViewHolder.discountLabelTV.setVisibility(View.VISIBLE);
                productItemViewHolder.discountTV.setText(discountPercentage+" %");
                productItemViewHolder.finalPriceLabelTV.setText(", Price");
            }else {
                productItemViewHolder.discountTV.setVisibility(View.GONE);
                productItemViewHolder.discountLabelTV.setVisibility(View.GONE);
                productItemViewHolder.finalPriceLabelTV.setText("Price");
            }

            // Cart membership is looked up in the database on every bind, so notifyItemChanged is
            // enough to update the icon color.
            if (AppDbUtilities.isProductInCart(productItem.code)) {
                productItemViewHolder.myCartIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.app_accent_color), PorterDuff.Mode.SRC_ATOP);
            }else{
                productItemViewHolder.myCartIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
            }

            if(productItem.available) {
                productItemViewHolder.outOfStockTV.setVisibility(View.GONE);
            }else{
                productItemViewHolder.outOfStockTV.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Moves the current data set to match models in three passes: removals, then additions,
         * then moves. Each change is applied one item at a time.
         */
        @Override
        public void animateTo(List<ProductItem> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<ProductItem> newModels) {
            // Walks backwards so removing an item does not shift the positions still to be
            // visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final ProductItem model = getItem(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<ProductItem> newModels) {
            int count = newModels.size();
            for (int i = 0; i < count; i++) {
                final ProductItem model = newModels.get(i);
                if (!getDataSet().contains(model)) {
                    // Inserts at the model's index in the new list. Because removals already ran,
                    // earlier indices already hold new-list items.
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<ProductItem> newModels) {
            // Walks the new list from the end, moving each item that sits at a different index.
            // For example, current [A, C] and new [C, A]: at target 1, A is found at 0 and moved;
            // at target 0, C is already in place.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final ProductItem model = newModels.get(toPosition);
                final int fromPosition = getDataSet().indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }




        private OnItemClickListener mItemClickListener;
        public interface OnItemClickListener {
            void onViewClick(View view, int position);
            void onAddToCartClick(View view, int position);
            void onOrderClick(View view, int position);
        }
        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }


        /**
         * Looks up the views once per holder. Taps on the row rectangle and on the cart icon both
         * come to onClick.
         */
        class ProductItemViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
            ImageView iconIV;
            TextView nameTV;
            TextView descriptionTV;
            TextView finalPriceLabelTV;
            TextView finalPriceTV;
            TextView mrpTV;
            TextView discountLabelTV;
            TextView discountTV;
            TextView outOfStockTV;
            ImageView myCartIV;

            ProductItemViewHolder(View itemView) {
                super(itemView);

                iconIV= (ImageView) itemView.findViewById(R.id.pi_iv_icon);
                nameTV= (TextView) itemView.findViewById(R.id.pi_tv_name);
                descriptionTV= (TextView) itemView.findViewById(R.id.pi_tv_desc);
                finalPriceLabelTV= (TextView) itemView.findViewById(R.id.pi_tv_final_price_label);
                finalPriceTV= (TextView) itemView.findViewById(R.id.pi_tv_final_price);
                mrpTV= (TextView) itemView.findViewById(R.id.pi_tv_mrp);
                discountLabelTV= (TextView) itemView.findViewById(R.id.pi_tv_discount_label);
                discountTV= (TextView) itemView.findViewById(R.id.pi_tv_discount);
                outOfStockTV=(TextView) itemView.findViewById(R.id.pi_tv_out_of_stock);
                myCartIV= (ImageView) itemView.findViewById(R.id.pi_iv_my_cart);

                itemView.findViewById(R.id.pi_rl_rect).setOnClickListener(this);
                itemView.findViewById(R.id.pi_iv_my_cart).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // NO_POSITION means the holder is no longer bound to data, for example during
                    // removal, so the tap is ignored.
                    if((getAdapterPosition()==RecyclerView.NO_POSITION)){
                        return;
                    }
                    switch (view.getId()){
                        case R.id.pi_rl_rect:
                            mItemClickListener.onViewClick(view, getAdapterPosition());
                            break;
                        case R.id.pi_iv_my_cart:
                            mItemClickListener.onAddToCartClick(view, getAdapterPosition());
                            break;
                    }
                }
            }

        }

    }

    /**
     * Waits about 100 ms off the main thread, then selects the first category on the main thread.
     * The wait gives the tab RecyclerView time to lay out its first holder.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt only shortens the wait; the selection still runs afterwards.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(AppValidate.isNotEmpty(tabIconCountCOList)) {
                // When the first tab holder exists, clicking it routes through the tab adapter's
                // click handling. Otherwise the category is processed directly.
                if (isDisplayingTabs && tabRV.findViewHolderForAdapterPosition(0) != null) {
                    tabRV.findViewHolderForAdapterPosition(0).itemView.performClick();
                } else {
                    processTabClick(tabIconCountCOList.get(0));
                }
            }
        }
    }

}
