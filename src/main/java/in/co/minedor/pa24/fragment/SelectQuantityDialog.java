/*
 * Dialog that asks for a quantity and a measurement unit for an order product passed in the
 * arguments under OBJECT. The spinner's choices come from that product's measurement unit; Save
 * checks the quantity text and, if it passes, hands the quantity text and the chosen unit text to
 * the listener set through setListener, then closes. The listener must be set before a valid Save
 * is pressed.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Measurement;

public class SelectQuantityDialog extends AbstractDialogFragment implements View.OnClickListener {

	private OrderProduct orderProduct;

	private EditText quantityET;
	private Spinner measurementSpinner;

	private OnDialogFragmentListener mListener;

	public SelectQuantityDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.c_quantity_measurement_selector, container, false);

		getDialog().setTitle("Select Quantity");

		// The arguments must hold an OrderProduct under OBJECT, since its product's measurement
		// unit is read right after.
		orderProduct = (OrderProduct) getArguments().getParcelable("OBJECT");

		quantityET = (EditText) view.findViewById(R.id.qms_et_quantity);

		measurementSpinner = (Spinner) view.findViewById(R.id.qms_spinner_measurement);

		// The adapter's entries are built from the product's measurement unit, so the spinner only
		// offers units derived from it.
		ArrayAdapter<String> measurementAdapter = Measurement.getMeasurementArrayAdapter(orderProduct.product.measurementUnit, getActivity());
		measurementAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		measurementSpinner.setAdapter(measurementAdapter);

		view.findViewById(R.id.qms_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.qms_button_save).setOnClickListener(this);

		return view;
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult networkResult) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.qms_button_cancel:
				dismiss();
				break;
			case R.id.qms_button_save: {
				processQuantitySelection();
				break;
			}
		}
	}

	private void processQuantitySelection() {

		// Checks run in order: an empty field gets one message, text that fails isSignedDouble,
		// such as "abc", gets another, and only input passing both reaches the listener.
		if (AppValidate.isEmpty(quantityET)) {
			AppUtilities.showUserMessage("Please provide quantity.");

		} else if (!AppValidate.isSignedDouble(quantityET.getText().toString())) {

			AppUtilities.showUserMessage("Invalid quantity value.");
		} else {

			// The quantity is passed on as the typed text, not a number, together with the
			// selected spinner item's text.
			mListener.onQuantityDialogInteraction(quantityET.getText().toString(), measurementSpinner.getSelectedItem().toString());
			dismiss();
		}
	}

	public void setListener(OnDialogFragmentListener listener) {
		mListener = listener;
	}

	public interface OnDialogFragmentListener {
		/**
		 * Receives the raw quantity text and the chosen unit label.
		 */
		void onQuantityDialogInteraction(String quantity, String measurementUnit);
	}
}
