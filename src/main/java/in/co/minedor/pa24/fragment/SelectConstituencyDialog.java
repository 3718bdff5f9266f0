/*
 * Works as a small state machine. showLevel replaces the adapter's strings and remembers the level
 * and its items. onItemClick uses the remembered level to store the clicked item in
 * userConstituencyCO and build the next list. Each next list is loaded on demand from the parent
 * CO and filtered by the matching allowed array in PoliticalAppCustomizations.
 * showNextLevelOrFinish decides whether to go deeper or stop, and onSelectionDone hands the filled
 * object and the CLICKED_FOR value to the listener. One UserConstituencyCO is built per dialog
 * view, and only the fields along the chosen path are set.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.BlockTehsilCO;
import in.co.minedor.pa24.co.CityCO;
import in.co.minedor.pa24.co.GramPanchayatCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.PanchayatVillageCO;
import in.co.minedor.pa24.co.UserConstituencyCO;
import in.co.minedor.pa24.co.WardNoCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.PoliticalAppCustomizations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a constituency from the stored location lists, one level per step: the city, then urban
 * (ward) or rural (block/tehsil, gram panchayat, village). PoliticalAppCustomizations restricts
 * the city, the urban/rural choice and the allowed codes. The last level chosen, or a level with
 * nothing stored below it, ends the choice: the listener gets the UserConstituencyCO and the dialog
 * closes.
 */
public class SelectConstituencyDialog extends AbstractDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Values of level. They only select the branch in onItemClick.
     */
    private static final int LEVEL_CITY = 0;
    private static final int LEVEL_AREA_TYPE = 1;
    private static final int LEVEL_WARD = 2;
    private static final int LEVEL_BLOCK = 3;
    private static final int LEVEL_GRAM_PANCHAYAT = 4;
    private static final int LEVEL_VILLAGE = 5;

    /**
     * These texts are shown as rows at the area type level and then compared with the clicked
     * item, so the row text also serves as the key.
     */
    private static final String URBAN = "Urban (Ward)";
    private static final String RURAL = "Rural (Block/Tehsil)";

    private OnDialogFragmentListener mListener;
    /**
     * Not used by the dialog itself. It is handed back unchanged with the result.
     */
    private int clickedFor;

    private UserConstituencyCO userConstituencyCO;
    /**
     * Set by every showLevel call. It tells onItemClick how to read the clicked item.
     */
    private int level;
    /**
     * The COs (or the area type texts) shown at the current level, in list order.
     */
    private List<?> levelItems;
    /**
     * Holds only display names, and its positions match levelItems.
     */
    private ArrayAdapter<String> adapter;

    public SelectConstituencyDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        clickedFor = getArguments().getInt("CLICKED_FOR");
        // A fresh result object is created each time the view is created.
        userConstituencyCO = new UserConstituencyCO();

        AbsListView listView = (AbsListView) view.findViewById(android.R.id.list);
        // Starts empty; showLevel fills it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ArrayList<CityCO> cityCOList = new ArrayList<CityCO>();
        for (CityCO cityCO : AppDbUtilities.getCityCOList()) {
            // An empty restrictToCityCode keeps every stored city. Otherwise only the city with
            // that exact code is kept.
            if (AppValidate.isEmpty(PoliticalAppCustomizations.restrictToCityCode) || PoliticalAppCustomizations.restrictToCityCode.equals(cityCO.code)) {
                cityCOList.add(cityCO);
            }
        }
        // After the message, the dialog still opens with an empty city list.
        if (AppValidate.isEmpty(cityCOList)) {
            AppUtilities.showUserMessage(R.string.nothing_found);
        }
        showLevel(LEVEL_CITY, "Select City", cityCOList);
        return view;
    }

    private void showLevel(int level, String title, List<?> items) {
        this.level = level;
        this.levelItems = items;
        getDialog().setTitle(title);
        // Clearing and then adding in list order keeps adapter row i and levelItems.get(i) on the
        // same item, which onItemClick relies on.
        adapter.clear();
        for (Object item : items) {
            adapter.add(getName(item));
        }
        adapter.notifyDataSetChanged();
    }

    private String getName(Object item) {
        if (item instanceof CityCO) {
            return ((CityCO) item).name;
        } else if (item instanceof WardNoCO) {
            // Wards show their number with a prefix; for example, wardNo "7" shows as "Ward 7".
            return "Ward " + ((WardNoCO) item).wardNo;
        } else if (item instanceof BlockTehsilCO) {
            return ((BlockTehsilCO) item).name;
        } else if (item instanceof GramPanchayatCO) {
            return ((GramPanchayatCO) item).name;
        } else if (item instanceof PanchayatVillageCO) {
            return ((PanchayatVillageCO) item).name;
        }
        // Only the two area type strings reach this cast.
        return (String) item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the items of the current level, as set by the last showLevel.
        Object item = levelItems.get(position);
        switch (level) {
            case LEVEL_CITY:
                userConstituencyCO.cityCO = (CityCO) item;
                // isOnlyUrban is tested first. If both settings are true, the ward path is taken
                // and the area type step is skipped.
                if (PoliticalAppCustomizations.isOnlyUrban) {
                    showWards();
                } else if (PoliticalAppCustomizations.isOnlyRural) {
                    showBlocks();
                } else {
                    showLevel(LEVEL_AREA_TYPE, "Select Area Type", Arrays.asList(URBAN, RURAL));
                }
                break;
            case LEVEL_AREA_TYPE:
                // Any row other than URBAN leads to blocks.
                if (URBAN.equals(item)) {
                    showWards();
                } else {
                    showBlocks();
                }
                break;
            case LEVEL_WARD:
                userConstituencyCO.wardNoCO = (WardNoCO) item;
                onSelectionDone();
                break;
            case LEVEL_BLOCK:
                userConstituencyCO.blockTehsilCO = (BlockTehsilCO) item;
                // Loads the block's gram panchayats before the list is read below.
                userConstituencyCO.blockTehsilCO.populateGramPanchayatList();
                ArrayList<GramPanchayatCO> gramPanchayatCOList = new ArrayList<GramPanchayatCO>();
                for (GramPanchayatCO gramPanchayatCO : userConstituencyCO.blockTehsilCO.gramPanchayatCOList) {
                    if (isAllowed(PoliticalAppCustomizations.allowedGramPanchayatArray, gramPanchayatCO.code)) {
                        gramPanchayatCOList.add(gramPanchayatCO);
                    }
                }
                // If none pass the filter, the choice ends here with the block as the last level
                // set. For example, allowedGramPanchayatArray {"GP1"} against a block that holds
                // only "GP2" ends here.
                showNextLevelOrFinish(LEVEL_GRAM_PANCHAYAT, "Select Gram Panchayat", gramPanchayatCOList);
                break;
            case LEVEL_GRAM_PANCHAYAT:
                userConstituencyCO.gramPanchayatCO = (GramPanchayatCO) item;
                // Loads the village list before it is read below.
                userConstituencyCO.gramPanchayatCO.populatePanchayatVillageList();
                ArrayList<PanchayatVillageCO> panchayatVillageCOList = new ArrayList<PanchayatVillageCO>();
                for (PanchayatVillageCO panchayatVillageCO : userConstituencyCO.gramPanchayatCO.panchayatVillageList) {
                    if (isAllowed(PoliticalAppCustomizations.allowedPanchayatVillageArray, panchayatVillageCO.code)) {
                        panchayatVillageCOList.add(panchayatVillageCO);
                    }
                }
                showNextLevelOrFinish(LEVEL_VILLAGE, "Select Village", panchayatVillageCOList);
                break;
            case LEVEL_VILLAGE:
                userConstituencyCO.panchayatVillageCO = (PanchayatVillageCO) item;
                onSelectionDone();
                break;
        }
    }

    private void showWards() {
        // Loads the city's wards before the list is read below.
        userConstituencyCO.cityCO.populateWardNoList();
        ArrayList<WardNoCO> wardNoCOList = new ArrayList<WardNoCO>();
        for (WardNoCO wardNoCO : userConstituencyCO.cityCO.wardNoCOList) {
            // Wards are filtered by wardNo, while blocks, gram panchayats and villages are
            // filtered by code.
            if (isAllowed(PoliticalAppCustomizations.allowedWardNumbersArray, wardNoCO.wardNo)) {
                wardNoCOList.add(wardNoCO);
            }
        }
        showNextLevelOrFinish(LEVEL_WARD, "Select Ward", wardNoCOList);
    }

    private void showBlocks() {
        // Loads the city's blocks before the list is read below.
        userConstituencyCO.cityCO.populateBlockTehsilCOList();
        ArrayList<BlockTehsilCO> blockTehsilCOList = new ArrayList<BlockTehsilCO>();
        for (BlockTehsilCO blockTehsilCO : userConstituencyCO.cityCO.blockTehsilCOList) {
            if (isAllowed(PoliticalAppCustomizations.allowedBlocksArray, blockTehsilCO.code)) {
                blockTehsilCOList.add(blockTehsilCO);
            }
        }
        showNextLevelOrFinish(LEVEL_BLOCK, "Select Block/Tehsil", blockTehsilCOList);
    }

    /**
     * An empty allowed array allows every code.
     */
    private boolean isAllowed(String[] allowedArray, String code) {
        // For example, {"3","5"} with code "5" gives true and with code "4" gives false.
        return allowedArray.length == 0 || Arrays.asList(allowedArray).contains(code);
    }

    /**
     * With nothing stored below the level chosen so far, that level ends the choice.
     */
    private void showNextLevelOrFinish(int nextLevel, String title, List<?> items) {
        // A list that is empty after filtering counts the same as nothing stored.
        if (AppValidate.isEmpty(items)) {
            onSelectionDone();
        } else {
            showLevel(nextLevel, title, items);
        }
    }

    private void onSelectionDone() {
        // The listener gets the object before the dialog closes.
        mListener.onConstituencySelection(userConstituencyCO, clickedFor);
        dismiss();
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * This dialog makes no request.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    public interface OnDialogFragmentListener {
        void onConstituencySelection(UserConstituencyCO userConstituencyCO, int clickedFor);
    }
}
