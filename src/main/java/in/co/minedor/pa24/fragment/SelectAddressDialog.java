/*
 * Dialog that lists the user's saved addresses from the local database and hands the tapped one to
 * the listener, then closes. CLICKED_FOR is read before the list is built, because in location
 * mode it drops addresses without a latitude. Edit and delete clicks do nothing here, and network
 * responses are ignored. setOnDialogClickListener has to be called before a row is tapped.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.impl.AddressRVAdapter;

import java.util.ArrayList;

public class SelectAddressDialog extends AbstractDialogFragment implements View.OnClickListener{

    private ArrayList<AddressCO> addressCOList;
    private AddressRVAdapter addressRVAdapter;

    private OnDialogFragmentListener mListener;
    /**
     * Read from CLICKED_FOR before initializeAddressList, which depends on it to decide whether to
     * filter.
     */
    private int clickedFor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_recycler_view_list_dialog, container, false);
        getDialog().setTitle(R.string.select_address);

        // Must stay above initializeAddressList, since the filter there compares against this
        // value.
        clickedFor = getArguments().getInt("CLICKED_FOR");

        initializeAddressList();

        //Adding Recycler View
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.app_recycler_view_list);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // specify an adapter
        addressRVAdapter = new AddressRVAdapter(addressCOList, Boolean.FALSE);
        recyclerView.setAdapter(addressRVAdapter);
        addressRVAdapter.setOnItemClickListener(new AddressRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {

                // The position indexes addressCOList, the same list the adapter was built with.
                AddressCO addressCO = addressCOList.get(position);

                mListener.onDialogInteraction(addressCO);

                dismiss();
            }

            @Override
            public void onEditClick(View view, int position) {

            }

            @Override
            public void onDeleteClick(View view, int position) {

            }
        });

        // Checked after filtering, so location mode can show this message even when addresses
        // exist. The dialog still opens with an empty list.
        if(AppValidate.isEmpty(addressCOList)){
            AppUtilities.showUserMessage(R.string.no_address_add_one);
        }

        return view;
    }

    private void initializeAddressList(){

        addressCOList = AppDbUtilities.getAddressList();

        //For CLICKED_FOR_LOCATION_ADDRESS_LIST only addresses that have a latitude are kept
        if(IConstants.CLICKED_FOR_LOCATION_ADDRESS_LIST == clickedFor){

            // Kept addresses go into a new list, leaving the list returned by getAddressList
            // unchanged. For example, three addresses with one empty latitude give two rows.
            ArrayList<AddressCO> finalAddressCOList = new ArrayList<AddressCO>();

            for(AddressCO addressCO : addressCOList){

                // Only the latitude is tested; the longitude is not looked at.
                if(AppValidate.isNotEmpty(addressCO.latitude)){
                    finalAddressCOList.add(addressCO);
                }
            }

            addressCOList = finalAddressCOList;
        }
    }

    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){

        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    /**
     * Callback notified with the address chosen in this dialog.
     */
    public interface OnDialogFragmentListener {
        void onDialogInteraction(AddressCO addressCO);
    }
}
