/*
 * Shows a fixed contact-us layout: it loads no data, ignores network responses and clicks, and
 * only supplies the base fragment with its layout, its TAG and false from isRefresheable.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

public class ContactUs extends AbstractFragment {
	
	private String TAG = ContactUs.class.getSimpleName();
	
	@Override
	protected int getViewResource() {
		return R.layout.f_org_contact_us;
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
	protected void initializeUIValues(View rootView) {
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}

	@Override
	protected void onViewClick(View view) {
		view.getId();
	}
}
