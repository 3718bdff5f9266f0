package in.co.minedor.pa24.fragment;

import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

/**
 * Placeholder profile of a teacher picked from the (dummy) teacher list. The code holds no teacher
 * data, so building the view only shows the dummy-implementation message, and network responses
 * and clicks are ignored.
 */
public class TeacherProfile extends AbstractFragment {

	private String TAG = TeacherProfile.class.getSimpleName();
	
	@Override
	protected int getViewResource()
	{
		return R.layout.f_teacher_profile;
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
