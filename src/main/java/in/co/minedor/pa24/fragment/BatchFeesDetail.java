package in.co.minedor.pa24.fragment;

import in.co.minedor.pa24.activity.R;

/**
 * Placeholder page for the batch fee details tab of FeesTab. The code holds no fee data, so
 * building the view only shows the dummy-implementation message, and network responses and clicks
 * are ignored.
 */
public class BatchFeesDetail extends AdhocFeesDetail {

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
}
