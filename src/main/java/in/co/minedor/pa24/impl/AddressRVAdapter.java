/*
 * Binds a list of AddressCO records into recycled c_address_item rows, hiding each optional text
 * field whose value is empty and tinting the location icon by whether a latitude is set. The
 * caller passes the list at construction and can swap it through refresh, which redraws every row.
 * Clicks on a row's body, delete button or edit button go to a single OnItemClickListener, with
 * the row's adapter position. The showManageButtons flag, fixed at construction, decides whether
 * the row's button container is shown at all.
 */
package in.co.minedor.pa24.impl;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

public class AddressRVAdapter extends RecyclerView.Adapter<AddressRVAdapter.AddressViewHolder> {

    /**
     * Held by reference, since the constructor and refresh only assign it, so getItemCount and
     * onBindViewHolder read the caller's list directly; a caller that changes it must notify the
     * adapter.
     */
    private List<AddressCO> addressCOList;
    /**
     * Read only when a row's holder is built, and it has no setter, so it holds for the adapter's
     * whole lifetime.
     */
    private boolean showManageButtons;
    /**
     * Stays null until setOnItemClickListener is called; until then onClick drops every click.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * notifyDataSetChanged rebinds every visible row and runs no per-item animation.
     */
    public void refresh(List<AddressCO> addressCOList) {
        this.addressCOList = addressCOList;
        notifyDataSetChanged();
    }

    public AddressRVAdapter(List<AddressCO> addressCOList, boolean showManageButtons) {
        this.addressCOList = addressCOList;
        this.showManageButtons = showManageButtons;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still lets the layout's own layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c_address_item, viewGroup, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int position) {
        AddressCO addressCO = addressCOList.get(position);

        // Each optional field sets VISIBLE as well as GONE because holders are recycled; without
        // the VISIBLE branch, a view hidden for an earlier address would stay hidden when the row
        // shows one that has the value.
        if(AppValidate.isEmpty(addressCO.addrName)) {
            addressViewHolder.addressNameTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.addressNameTV.setVisibility(View.VISIBLE);
            addressViewHolder.addressNameTV.setText(addressCO.addrName);
        }

        // The checkbox is only ever shown checked, for the default address; for all others it is
        // hidden rather than shown unchecked.
        if(addressCO.isDefault) {
            addressViewHolder.defaultCB.setVisibility(View.VISIBLE);
            addressViewHolder.defaultCB.setChecked(true);
        } else {
            addressViewHolder.defaultCB.setVisibility(View.GONE);
        }

        if(AppValidate.isEmpty(addressCO.name)) {
            addressViewHolder.nameTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.nameTV.setVisibility(View.VISIBLE);
            addressViewHolder.nameTV.setText(addressCO.name);
        }
        // Phone has no empty check, so it is always set and never hidden.
        addressViewHolder.phoneTV.setText(addressCO.phone);

        if(AppValidate.isEmpty(addressCO.emailID)) {
            addressViewHolder.emailTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.emailTV.setVisibility(View.VISIBLE);
            // Email and city get a ", " prefix so each reads as a continuation of the field before
            // it.
            addressViewHolder.emailTV.setText(", " + addressCO.emailID);
        }

        if(AppValidate.isEmpty(addressCO.firstLine)) {
            addressViewHolder.firstLineTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.firstLineTV.setVisibility(View.VISIBLE);
            addressViewHolder.firstLineTV.setText(addressCO.firstLine);
        }

        if(AppValidate.isEmpty(addressCO.secondLine)) {
            addressViewHolder.secondLineTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.secondLineTV.setVisibility(View.VISIBLE);
            addressViewHolder.secondLineTV.setText(addressCO.secondLine);
        }

        if(AppValidate.isEmpty(addressCO.pincode)) {
            addressViewHolder.pincodeTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.pincodeTV.setVisibility(View.VISIBLE);
            addressViewHolder.pincodeTV.setText(addressCO.pincode);
        }

        if(AppValidate.isEmpty(addressCO.city)) {
            addressViewHolder.cityTV.setVisibility(View.GONE);
        } else {
            addressViewHolder.cityTV.setVisibility(View.VISIBLE);
            addressViewHolder.cityTV.setText(", " + addressCO.city);
        }

        // Only latitude is checked: gray without it, positive_color with it, so a record with
        // longitude but no latitude still shows gray. SRC_ATOP tints only the icon's opaque
        // pixels.
        if(AppValidate.isEmpty(addressCO.latitude)) {
            addressViewHolder.locationIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            addressViewHolder.locationIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount() {
        return addressCOList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Inner rather than static, so it can read the adapter's showManageButtons and
     * mItemClickListener.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView addressNameTV;
        TextView nameTV;
        TextView phoneTV;
        TextView emailTV;
        TextView firstLineTV;
        TextView secondLineTV;
        TextView pincodeTV;
        TextView cityTV;
        ImageView locationIconIV;
        CheckBox defaultCB;

        AddressViewHolder(View itemView) {
            super(itemView);

            addressNameTV = (TextView) itemView.findViewById(R.id.ai_tv_address_name);
            nameTV = (TextView) itemView.findViewById(R.id.ai_tv_name);
            phoneTV = (TextView) itemView.findViewById(R.id.ai_tv_phone);
            emailTV = (TextView) itemView.findViewById(R.id.ai_tv_email);
            firstLineTV = (TextView) itemView.findViewById(R.id.ai_tv_first_line);
            secondLineTV = (TextView) itemView.findViewById(R.id.ai_tv_second_line);
            pincodeTV = (TextView) itemView.findViewById(R.id.ai_tv_pincode);
            cityTV = (TextView) itemView.findViewById(R.id.ai_tv_city);
            locationIconIV = (ImageView) itemView.findViewById(R.id.ai_iv_location);
            defaultCB = (CheckBox) itemView.findViewById(R.id.ai_cb_default);

            // All three clickable views share this holder as their listener; onClick tells them
            // apart by view id.
            itemView.findViewById(R.id.ai_ll_rect).setOnClickListener(this);
            itemView.findViewById(R.id.ai_button_delete).setOnClickListener(this);
            itemView.findViewById(R.id.ai_button_edit).setOnClickListener(this);

            // Set once when the holder is built; onBindViewHolder never touches the container.
            if(showManageButtons) {
                itemView.findViewById(R.id.ai_rl_button_container).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.ai_rl_button_container).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                switch (view.getId()) {
                    case R.id.ai_ll_rect:
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // row is being removed or the data is changing, and the listener receives
                        // that value unchanged.
                        mItemClickListener.onViewClick(view, getAdapterPosition());
                        break;
                    case R.id.ai_button_delete:
                        mItemClickListener.onDeleteClick(view, getAdapterPosition());
                        break;
                    case R.id.ai_button_edit:
                        mItemClickListener.onEditClick(view, getAdapterPosition());
                        break;
                }
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onViewClick(View view, int position);
        public void onEditClick(View view, int position);
        public void onDeleteClick(View view, int position);
    }
}
