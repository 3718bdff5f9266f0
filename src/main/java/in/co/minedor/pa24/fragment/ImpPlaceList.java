/*
 * Shows a list of important places in one of three modes chosen from the fragment's arguments: a
 * fixed list passed in, a free-text search over every stored place, or all places of one type
 * code. In type mode the places are read from the local database and fetched from the server,
 * either fully when none are stored or as changes since the type's stored modifiedOn. Every reload
 * goes through initializeList, which re-sorts the list and, once an address is known, stamps each
 * place with its distance before the adapter is refreshed. A static addressCO is shared by all
 * instances and set from the options dialog.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.FragmentSharedElement;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list fragment; impPlaceCOList is the one list that initializeList, the search filter, the
 * network handler and the click handlers all read or replace, and the adapter is refreshed with it
 * after each change.
 */
@SuppressWarnings("unchecked")
public class ImpPlaceList extends AbstractFragment {

    /**
     * Passed to onCreateExtra as this fragment's tag.
     */
    private String TAG = ImpPlaceList.class.getSimpleName();
    private RecyclerView recyclerView;
    private AlertDialog optionsDialog;
    /**
     * True only when the arguments carried a non-empty "LIST"; that list is then shown as given
     * and never reloaded from the database.
     */
    private boolean isFixedList;
    private ArrayList<ImpPlaceCO> impPlaceCOList;
    private TextView addressNameTV;
    /**
     * Static, so an address chosen or looked up once stays in effect for later instances of this
     * fragment, and the adapter reads it directly to decide what each distance cell shows.
     */
    private static AddressCO addressCO;
    private ImpPlaceAdapter impPlaceAdapter;
    /**
     * True when neither "LIST" nor "CODE" was supplied; the list then starts empty and only the
     * search box fills it.
     */
    private boolean isSearching;
    private EditText searchTextET;
    /**
     * Set only in type mode; the database lookup, both server requests and the add-place option
     * all read its code.
     */
    private ImpPlaceTypeCO impPlaceTypeCO;
    /**
     * Lets initializeList offer the add-address dialog on its first call only; later calls just
     * show the no-address text.
     */
    private boolean isFirstTime = true;

    @Override
    protected int getViewResource() {
        return R.layout.f_imp_place_list;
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
        // Mode order matters: a non-empty "LIST" wins even if "CODE" is also present, and an empty
        // "CODE" means search mode. getArguments() must not be null here.
        this.isFixedList = false;

        if (AppValidate.isNotEmpty(getArguments().getParcelableArrayList("LIST"))) {
            this.isFixedList = true;
            this.isSearching = false;
            this.impPlaceCOList = getArguments().getParcelableArrayList("LIST");
            // The search box is hidden in fixed and type modes, so the text watcher below can only
            // fire in search mode.
            view.findViewById(R.id.ipl_til_search_text).setVisibility(View.GONE);
        } else if (AppValidate.isEmpty(getArguments().getString("CODE"))) {
            this.isSearching = true;
            this.impPlaceCOList = new ArrayList<>();
        } else {
            this.isSearching = false;
            this.impPlaceTypeCO = ImpPlaceTypeCO.getImpPlaceTypeCOByCode(getArguments().getString("CODE"));
            view.findViewById(R.id.ipl_til_search_text).setVisibility(View.GONE);
        }

        this.addressNameTV = (TextView) view.findViewById(R.id.ipl_tv_current_address);
        this.searchTextET = (EditText) view.findViewById(R.id.ipl_et_search_text);

        // initializeList must run before initializeRV so that the adapter is built around the
        // loaded and sorted list, and so that initializeRV can test whether the type list is empty
        // before choosing a request.
        initializeList();
        initializeRV(view);

        view.findViewById(R.id.ipl_fab_filter).setOnClickListener(this);
        // Debounces typing: each edit cancels the pending timer and starts a new 400 ms one.
        // Typing "ab" quickly cancels the task for "a", so only one search runs, 400 ms after "b".
        searchTextET.addTextChangedListener(new TextWatcher() {
            final long DELAY = 400; // milliseconds
            private Timer timer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // Captured so the task cancels the timer that scheduled it, even if a later edit
                // has already replaced the field.
                final Timer scheduledTimer = timer;
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the timer's background thread and only builds the
                                // filtered list. Handing it to impPlaceCOList and refreshing the
                                // adapter are posted to the UI thread, and are skipped once the
                                // fragment has no activity. The timer ends after this single task.
                                scheduledTimer.cancel();
                                filterImpPlaces(Utilities.getNotNullValue(editable));
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(myRunnable);
                                }
                            }
                        },
                        DELAY
                );
            }
        });
    }

    /**
     * Splits the query into lowercase words, collapsing runs of whitespace, and keeps each stored
     * place whose search text contains at least one word. The count of matches is stored as a
     * rank: with two words the start value is 3, a place matching both gets sequence "1" and a
     * place matching one gets "2". Empty text does nothing, so the previous results stay and are
     * simply redrawn.
     */
    private void filterImpPlaces(String userSearchText) {
        if (!AppValidate.isEmpty(userSearchText)) {
            String[] searchTextArray = userSearchText.toLowerCase().replaceAll("\\s+", " ").split(" ");
            // Searches the full stored set from the database, not the current results, so deleting
            // characters widens the result again.
            ArrayList<ImpPlaceCO> completeImpPlaceCOList = AppDbUtilities.getImpPlaceCOList();
            final ArrayList<ImpPlaceCO> filteredImpPlaceCOList = new ArrayList<>();
            for (int i = 0; i < completeImpPlaceCOList.size(); i++) {
                ImpPlaceCO currentImpPlaceCO = completeImpPlaceCOList.get(i);
                String impPlaceSearchText = currentImpPlaceCO.getSearchText();
                int sequence = searchTextArray.length + 1;
                boolean isMatchFound = false;
                for (String currentSearchText : searchTextArray) {
                    if (impPlaceSearchText.contains(currentSearchText)) {
                        sequence--;
                        isMatchFound = true;
                    }
                }
                if (isMatchFound) {
                    currentImpPlaceCO.sequence = Integer.toString(sequence);
                    filteredImpPlaceCOList.add(currentImpPlaceCO);
                }
            }
            if (getActivity() != null) {
                // The new list is swapped in on the UI thread. This runnable is posted before the
                // timer task posts myRunnable, so the refresh sees the filtered list.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        impPlaceCOList = filteredImpPlaceCOList;
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread after each debounced search: it re-sorts and restamps distances
     * through initializeList, pushes the list to the adapter and shows a message when nothing
     * matched.
     */
    final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            initializeList();
            impPlaceAdapter.refresh(impPlaceCOList);

            if (AppValidate.isEmpty(impPlaceCOList)) {
                showUserMessage(R.string.nothing_to_show);
            }
        }
    };

    /**
     * In type mode this reloads from the database on every call, so places saved by
     * processResponse appear at once; search and fixed modes keep their current list. The list is
     * always re-sorted by sequenceComparator, which undoes any earlier distance sort.
     */
    private void initializeList() {
        if (!isSearching && !isFixedList) {
            this.impPlaceCOList = AppDbUtilities.getImpPlaceCOListByType(impPlaceTypeCO.code);
        }
        Collections.sort(impPlaceCOList, ImpPlaceCO.sequenceComparator);

        // Looked up only while the static field is null, so a selection made from the options
        // dialog is not overwritten.
        if (addressCO == null) {
            addressCO = AddressCO.getAddressWithLocation();
        }

        if (addressCO == null) {
            addressNameTV.setText(R.string.no_address);
            if (isFirstTime) {
                // The confirm dialog opens address management; it is shown on the first call only.
                showConfirmDialog(R.string.add_address_for_distance_calculations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadFragment(new ManageAddressList(), ManageAddressList.class.getName());
                    }
                });
            }
        } else {
            addressNameTV.setText(addressCO.getSmallText());

            for (ImpPlaceCO impPlaceCO : impPlaceCOList) {
                // Distances are rounded to two decimals; the adapter shows location_unavailable
                // for a place whose fromDistance stays null.
                impPlaceCO.fromDistance = Utilities.round(Utilities.distFrom(addressCO.getLocationCO(), impPlaceCO.getLocationCO()), 2);
            }
        }
        // Cleared after the first call whatever the address state, so a later reload never shows
        // the dialog again.
        isFirstTime = false;
    }

    private void initializeRV(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.ipl_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The place-type column is shown for search and fixed lists, which can mix types, and
        // hidden for a single-type list.
        this.impPlaceAdapter = new ImpPlaceAdapter(impPlaceCOList, isSearching || isFixedList);
        recyclerView.setAdapter(impPlaceAdapter);
        impPlaceAdapter.setOnItemClickListener(new ImpPlaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter, which shares impPlaceCOList, so it indexes
                // the list shown on screen.
                ImpPlaceCO impPlaceCO = impPlaceCOList.get(position);

                Bundle bundle = new Bundle();
                // ViewImpPlace receives only the place code under "CODE".
                bundle.putString("CODE", impPlaceCO.code);

                addSharedView(view.findViewById(R.id.ipi_tv_place_name), "TN1");

                Fragment fragment = ViewImpPlace.instantiate(getActivity(), ViewImpPlace.class.getName());
                fragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                // Shared-element and fade transitions use the framework Transition classes, which
                // need API 21 or later, so older devices get only the plain open transition.
                // sharedElementList is reset after use so views from this click do not carry over
                // to the next one.
                if (android.os.Build.VERSION.SDK_INT > 20) {
                    for (FragmentSharedElement test : Utilities.getNotNullList(sharedElementList)) {
                        fragmentTransaction.addSharedElement(view.findViewById(R.id.ipi_tv_place_name), "TN1");
                    }

                    sharedElementList = null;

                    fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.transition));
                    fragment.setEnterTransition(new Fade());
                    setExitTransition(new Fade());
                    fragment.setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.transition));
                }

                // Replacing and adding to the back stack lets Back return to this list.
                fragmentTransaction.replace(R.id.home_main_frame, fragment, ViewImpPlace.class.getName());
                fragmentTransaction.addToBackStack(ViewImpPlace.class.getName());
                fragmentTransaction.commit();
            }
        });

        // Network fetching is done in type mode only. With nothing stored, a full fetch goes
        // through processCloudInteraction; with stored data a silent Volley request asks only for
        // changes, so the cached list stays visible meanwhile.
        if (!isSearching && !isFixedList) {
            if (AppValidate.isEmpty(impPlaceCOList)) {
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchImpPlaceList);
                connectPrivateCloudBasic.addReqParams("CODE", impPlaceTypeCO.code);
                connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
                processCloudInteraction(connectPrivateCloudBasic);
            } else {
                refreshStoredItemsByModifiedOnFromServer();
            }
        }
    }

    /**
     * Volley and the basic connection both end in processResponse; requests are only sent in type
     * mode, so impPlaceTypeCO is set whenever it runs.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        processResponse(response);
    }

    /**
     * Expects response data as a map with "LIST" and "MODIFIED_ON". Each list entry is serialised
     * back to JSON and parsed as ImpPlaceCO, then saved; a missing list is treated as empty, so
     * only the timestamps are updated. The type's server stamp and the local time in milliseconds
     * are stored so that refreshStoredItemsByModifiedOnFromServer can decide when to ask again.
     */
    private void processResponse(NetworkResult response) {
        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : Utilities.getNotNullList(arrayList)) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);

            ImpPlaceCO impPlaceCO = AppController.gson.fromJson(jsonString, ImpPlaceCO.class);
            impPlaceCO.saveInDB(true, false);
        }

        String modifiedOnServer = (String) ((LinkedTreeMap) response.getResponseData()).get("MODIFIED_ON");
        impPlaceTypeCO.modifiedOn = modifiedOnServer;
        impPlaceTypeCO.modifiedOnApp = Long.toString(new Date().getTime());
        impPlaceTypeCO.saveInDB(false, false);

        // Reloads from the database, which now holds the merged rows, rather than using the parsed
        // objects directly.
        initializeList();
        impPlaceAdapter.refresh(impPlaceCOList);
    }

    /**
     * Skips the request unless Utilities.isRefreshRequired reports the stored modifiedOnApp as
     * stale against the 86400 threshold. The server stamp, a millisecond value, is moved by
     * addMinutes(-1) before sending, so changes right at the boundary are fetched again. An empty
     * stamp is sent as it is.
     */
    private void refreshStoredItemsByModifiedOnFromServer() {
        if (Utilities.isRefreshRequired(impPlaceTypeCO.modifiedOnApp, 86400)) {
            String impPlaceTypeListMOServer = impPlaceTypeCO.modifiedOn;
            if (AppValidate.isNotEmpty(impPlaceTypeCO.modifiedOn)) {
                impPlaceTypeListMOServer = Long.toString((Utilities.addMinutes(new Date(Long.valueOf(impPlaceTypeCO.modifiedOn)), -1)).getTime());
            }

            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchImpPlaceList);
            connectPrivateCloudVolley.addReqParams("CODE", impPlaceTypeCO.code);
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", impPlaceTypeListMOServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Only the filter button is wired to this listener in initializeUIValues.
        switch (view.getId()) {
            case R.id.ipl_fab_filter:
                showOptionDialog();
                break;
        }
    }

    /**
     * Option indexes follow the order of the imp_place_list_options array: 0 picks an address, 1
     * sorts by distance, 2 opens the map, 3 adds a place. The dialog is stored so each choice can
     * dismiss it after acting.
     */
    private void showOptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_action);
        builder.setItems(R.array.imp_place_list_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_LOCATION_ADDRESS_LIST);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        SelectAddressDialog selectAddressDialog = new SelectAddressDialog();
                        selectAddressDialog.setArguments(bundle);
                        selectAddressDialog.setOnDialogClickListener(new SelectAddressDialog.OnDialogFragmentListener() {
                            @Override
                            public void onDialogInteraction(AddressCO selectedAddressCO) {
                                // Replaces the shared static address, then recomputes every
                                // distance and redraws the list.
                                addressCO = selectedAddressCO;
                                initializeList();
                                impPlaceAdapter.refresh(impPlaceCOList);
                            }
                        });
                        selectAddressDialog.show(fragmentManager, "LOCAL_DIALOG");
                        break;
                    case 1:
                        // With no address there are no distances to sort by, so this only reloads;
                        // isFirstTime is already false, so no dialog appears.
                        if (addressCO == null) {
                            initializeList();
                        } else {
                            Collections.sort(impPlaceCOList, ImpPlaceCO.distanceComparator);
                            impPlaceAdapter.refresh(impPlaceCOList);
                        }
                        break;
                    case 2:
                        Bundle bundle1 = new Bundle();

                        // One location per listed place, in list order, sent under "LIST"; the
                        // address location is added under "OBJECT" only when an address is set.
                        ArrayList<LocationCO> locationCOList = new ArrayList<>();
                        for (ImpPlaceCO impPlaceCO : impPlaceCOList) {
                            locationCOList.add(impPlaceCO.getLocationCO());
                        }
                        bundle1.putParcelableArrayList("LIST", locationCOList);

                        if (addressCO != null) {
                            bundle1.putParcelable("OBJECT", addressCO.getLocationCO());
                        }

                        // The map opens if there is either an address or at least one place
                        // location.
                        if (addressCO == null && AppValidate.isEmpty(locationCOList)) {
                            showUserMessage(R.string.nothing_to_show);
                        } else {
                            bundle1.putBoolean("BOOLEAN", true);
                            loadFragment(new ShowGoogleMapLocations(), ShowGoogleMapLocations.class.getName(), bundle1);
                        }
                        break;
                    case 3:
                        // Adding needs a single place type, so it is refused in search and fixed
                        // modes.
                        if (isSearching || isFixedList) {
                            showUserMessage(R.string.operation_not_allowed);
                        } else {
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("ACTION", "ADD");
                            // The type code goes under "CODE2", not "CODE", for CreateImpPlace.
                            bundle2.putString("CODE2", impPlaceTypeCO.code);
                            loadFragment(new CreateImpPlace(), CreateImpPlace.class.getName(), bundle2);
                        }
                        break;
                }
                optionsDialog.dismiss();
            }
        });
        optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * Holds the same list reference the fragment passes in, so the mutation methods below change
     * that list in place, while refresh swaps in a new reference and redraws everything.
     */
    static class ImpPlaceAdapter extends RecyclerView.Adapter<ImpPlaceAdapter.ImpPlaceViewHolder> {
        List<ImpPlaceCO> impPlaceCOList;
        /**
         * Receives isSearching || isFixedList, so it really means the type column should be shown.
         */
        boolean isSearching;

        OnItemClickListener mItemClickListener;

        class ImpPlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView iconTV;
            TextView nameTV;
            TextView distanceTV;
            TextView descriptionTV;
            TextView addressTV;
            ImageView phoneIV;
            ImageView imageIV;
            ImageView organizationIV;
            ImageView placeTypeIV;
            LinearLayout placeTypeContainerLL;
            TextView placeTypeName;

            ImpPlaceViewHolder(View itemView) {
                super(itemView);
                iconTV = (TextView) itemView.findViewById(R.id.ipi_tv_icon);
                nameTV = (TextView) itemView.findViewById(R.id.ipi_tv_place_name);
                distanceTV = (TextView) itemView.findViewById(R.id.ipi_tv_place_distance);
                descriptionTV = (TextView) itemView.findViewById(R.id.ipi_tv_description);
                addressTV = (TextView) itemView.findViewById(R.id.ipi_tv_address);
                phoneIV = (ImageView) itemView.findViewById(R.id.ipi_iv_phone);
                imageIV = (ImageView) itemView.findViewById(R.id.ipi_iv_image);
                organizationIV = (ImageView) itemView.findViewById(R.id.ipi_iv_organization);
                placeTypeIV = (ImageView) itemView.findViewById(R.id.ipi_iv_place_type);
                placeTypeContainerLL = (LinearLayout) itemView.findViewById(R.id.ipi_ll_place_type_container);
                placeTypeName = (TextView) itemView.findViewById(R.id.ipi_tv_place_type_name);

                // Only the inner container is clickable; the click reports that container view and
                // the current adapter position.
                itemView.findViewById(R.id.ipi_ll_container).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        public ImpPlaceAdapter(List<ImpPlaceCO> impPlaceCOList, boolean isSearching) {
            this.impPlaceCOList = impPlaceCOList;
            this.isSearching = isSearching;
        }

        /**
         * Redraws all rows without item animations; the fragment uses this after every reload,
         * search or sort.
         */
        public void refresh(List<ImpPlaceCO> impPlaceCOList) {
            this.impPlaceCOList = impPlaceCOList;
            notifyDataSetChanged();
        }


        @Override
        public ImpPlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_imp_place_item, parent, false);
            ImpPlaceViewHolder impPlaceViewHolder = new ImpPlaceViewHolder(view);
            return impPlaceViewHolder;
        }

        @Override
        public void onBindViewHolder(ImpPlaceViewHolder impPlaceViewHolder, int position) {
            // Each bind sets every view state in both branches, because recycled holders keep
            // values from the row they showed before.
            ImpPlaceCO impPlaceCO = impPlaceCOList.get(position);
            impPlaceViewHolder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(impPlaceCO.name));

            // Takes the first character of the name as the letter icon, so the name must be
            // non-null and non-empty.
            impPlaceViewHolder.iconTV.setText(impPlaceCO.name.substring(0, 1).toUpperCase());

            impPlaceViewHolder.nameTV.setText(impPlaceCO.name);
            impPlaceViewHolder.addressTV.setText(impPlaceCO.address);

            impPlaceViewHolder.descriptionTV.setText(impPlaceCO.description);

            // Reads the outer class's static addressCO, so rows switch between no_address and
            // distance text as soon as an address is set.
            if (addressCO == null) {
                impPlaceViewHolder.distanceTV.setText(R.string.no_address);
            } else {
                if (impPlaceCO.fromDistance == null) {
                    impPlaceViewHolder.distanceTV.setText(R.string.location_unavailable);
                } else {
                    impPlaceViewHolder.distanceTV.setText(Double.toString(impPlaceCO.fromDistance));
                }
            }

            if (AppValidate.isEmpty(impPlaceCO.phone)) {
                impPlaceViewHolder.phoneIV.setVisibility(View.GONE);
            } else {
                impPlaceViewHolder.phoneIV.setVisibility(View.VISIBLE);
            }

            // imageCount is a numeric string; the image icon shows only when it parses to more
            // than zero.
            if (Integer.valueOf(impPlaceCO.imageCount) > 0) {
                impPlaceViewHolder.imageIV.setVisibility(View.VISIBLE);
            } else {
                impPlaceViewHolder.imageIV.setVisibility(View.GONE);
            }

            if (AppValidate.isEmpty(impPlaceCO.orgCode)) {
                impPlaceViewHolder.organizationIV.setVisibility(View.GONE);
            } else {
                impPlaceViewHolder.organizationIV.setVisibility(View.VISIBLE);
                if (AppDbUtilities.isOrganizationJoined(impPlaceCO.orgCode)) {
                    impPlaceViewHolder.organizationIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.app_accent_color), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // recycled views may still carry the tint of a joined organization
                    impPlaceViewHolder.organizationIV.clearColorFilter();
                }
            }

            // Looks up each row's type by code to show its icon and name.
            if (isSearching) {
                impPlaceViewHolder.placeTypeIV.setVisibility(View.VISIBLE);
                impPlaceViewHolder.placeTypeContainerLL.setVisibility(View.VISIBLE);
                impPlaceViewHolder.placeTypeIV.setImageResource(AppUtilities.getImageResourceForImpPlaceType(impPlaceCO.typeCode));
                impPlaceViewHolder.placeTypeName.setText(ImpPlaceTypeCO.getImpPlaceTypeCOByCode(impPlaceCO.typeCode).name);
            } else {
                impPlaceViewHolder.placeTypeIV.setVisibility(View.GONE);
                impPlaceViewHolder.placeTypeContainerLL.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return impPlaceCOList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }


        /**
         * Turns the current list into newModels in three passes with item animations: removals
         * first, then insertions at their target index, then moves. All compare items with
         * contains/indexOf, so they depend on ImpPlaceCO equality.
         */
        public void animateTo(List<ImpPlaceCO> models) {
            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<ImpPlaceCO> newModels) {
            // Walks backwards so removing index i does not shift the indexes still to be checked.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                final ImpPlaceCO model = impPlaceCOList.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<ImpPlaceCO> newModels) {
            // Inserting in ascending order places each new item at its final index, because every
            // earlier index already holds its target item or an item to be moved.
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final ImpPlaceCO model = newModels.get(i);
                if (!impPlaceCOList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<ImpPlaceCO> newModels) {
            // For newModels [A, B] and a current list [B, A], the pass starting at index 1 moves A
            // from 1 to 1? No: A is found at 1, so nothing moves; then B is found at 1 for target
            // 0 and is moved, giving [A, B].
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final ImpPlaceCO model = newModels.get(toPosition);
                final int fromPosition = impPlaceCOList.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Removes by identity; an item not in the list is ignored.
         */
        public void removeItem(ImpPlaceCO item) {
            int indexOfItem = impPlaceCOList.indexOf(item);
            if (indexOfItem != -1) {
                impPlaceCOList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        public ImpPlaceCO removeItem(int position) {
            final ImpPlaceCO item = impPlaceCOList.remove(position);
            notifyItemRemoved(position);
            return item;
        }

        /**
         * Removing first and then inserting at toPosition matches the notifyItemMoved contract.
         */
        public void moveItem(int fromPosition, int toPosition) {
            final ImpPlaceCO item = impPlaceCOList.remove(fromPosition);
            impPlaceCOList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Duplicates are skipped, so calling it twice with the same item inserts once.
         */
        public void addItem(int position, ImpPlaceCO item) {
            if (!impPlaceCOList.contains(item)) {
                impPlaceCOList.add(position, item);
                notifyItemInserted(position);
            }
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
