package in.co.minedor.pa24.fragment;

import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

/**
 * Placeholder page for the batch fee details tab of FeesTab. The code holds no fee data, so
 * building the view only shows the dummy-implementation message, and network responses and clicks
 * are ignored.
 */
public class BatchFeesDetail extends AbstractFragment {

	private String TAG = BatchFeesDetail.class.getSimpleName();
	
	@Override
	protected int getViewResource()
	{
		return R.layout.f_batch_fees_detail;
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
	protected void initializeUIValues(View v) {
		
		showDummyImplementationMessage();
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		

	}

	@Override
	protected void onViewClick(View v) {
		

	}

}
