/*
 * Lists the user's saved addresses from the local database and lets the user add, edit and delete
 * them. On setup it reads the list and warns once if no address is the default or, failing that,
 * if any address lacks a latitude. It then wires the adapter's edit and delete callbacks. Add and
 * edit open AddNewAddressDialog, whose callback rereads the database and refreshes the adapter,
 * while delete asks for confirmation and then removes the row from the database and the list.
 * manipulateTutorialUI shows a tutorial view instead of the list whenever the list is empty.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.impl.AddressRVAdapter;

import java.util.ArrayList;

public class ManageAddressList extends AbstractFragment {

    //Class variables
    private ArrayList<AddressCO> addressCOList;
    private AddressRVAdapter addressRVAdapter;
    private View tutorialView;
    private RecyclerView recyclerView;

    private String TAG = ManageAddressList.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_address_list;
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
        //Initialize views
        tutorialView = view.findViewById(R.id.mi_layout_tutorial);
        initializeList(view);

        //Initialize onclick listeners
        view.findViewById(R.id.mi_button_add_new).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    private void initializeList(View view) {

        addressCOList = AppDbUtilities.getAddressList();
        // An empty list counts as having no default address, so a user with no addresses sees the
        // no-default message.
        checkAllAddresses();
        //setup list
        recyclerView = (RecyclerView) view.findViewById(R.id.mi_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The adapter gets the same list object that the delete path removes from before calling
        // refresh.
        addressRVAdapter = new AddressRVAdapter(addressCOList,true);
        recyclerView.setAdapter(addressRVAdapter);

        addressRVAdapter.setOnItemClickListener(new AddressRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View view, int position) {
            }

            @Override
            public void onEditClick(View view, int position) {

                // Passes the address under OBJECT with CODE set to EDIT, where the add button uses
                // ADD.
                final AddressCO addressCO = addressCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", "EDIT");
                bundle.putParcelable("OBJECT", addressCO);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
                addNewAddressDialog.setArguments(bundle);
                addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
                    @Override
                    public void onAddressAddedInteraction() {
                        // Rereads from the database rather than patching the list, so edits saved
                        // by the dialog appear; the fragment field and the adapter both get the
                        // new list.
                        addressCOList = AppDbUtilities.getAddressList();
                        addressRVAdapter.refresh(addressCOList);    
                    }
                });
                addNewAddressDialog.show(fragmentManager, "Dialog");
            }

            @Override
            public void onDeleteClick(View view, final int position) {
                showConfirmDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is captured when delete is tapped. The confirm click removes
                        // the row from the database first, then from the list, then updates the
                        // tutorial toggle before refreshing.
                        AddressCO addressCO = addressCOList.get(position);
                        addressCO.removeFromDB();
                        addressCOList.remove(position);
                        manipulateTutorialUI();
                        addressRVAdapter.refresh(addressCOList);
                    }
                });
            }
        });
        // Must run after recyclerView is assigned, because it sets that view's visibility.
        manipulateTutorialUI();
    }

    private void manipulateTutorialUI() {

        if (AppValidate.isEmpty(addressCOList)) {
            tutorialView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tutorialView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void checkAllAddresses() {
        // Both flags are gathered over the whole list; no-default takes precedence when both
        // apply, so at most one dialog appears.
        boolean isDefaultAddress = false;
        boolean isLocationNotDefined = false;
        for(AddressCO addressCO : addressCOList) {
            if(addressCO.isDefault) {
                isDefaultAddress = true;
            }
            if(AppValidate.isEmpty(addressCO.latitude)) {
                isLocationNotDefined = true;
            }
           
        }
        if(!isDefaultAddress) {
            showConfirmDialog(R.string.no_default_address_msg,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog only informs, so confirming just dismisses it.
                    dialog.dismiss();
                }
            });
        } else if(isLocationNotDefined) {
            showConfirmDialog(R.string.address_location_missing,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.mi_button_add_new:
                Bundle bundle = new Bundle();
                bundle.putString("CODE", "ADD");
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
                addNewAddressDialog.setArguments(bundle);
                addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
                    @Override
                    public void onAddressAddedInteraction() {
                        // A new address can end the empty state, so the tutorial toggle runs here,
                        // unlike in the edit callback.
                        addressCOList = AppDbUtilities.getAddressList();
                        manipulateTutorialUI();
                        addressRVAdapter.refresh(addressCOList);
                    }
                });
                addNewAddressDialog.show(fragmentManager, "Dialog");
                break;
        }
    }
}
