package in.co.minedor.pa24.fragment;

import in.co.minedor.pa24.activity.R;

/**
 * Placeholder profile of a teacher picked from the (dummy) teacher list. The code holds no teacher
 * data, so building the view only shows the dummy-implementation message, and network responses
 * and clicks are ignored.
 */
public class TeacherProfile extends AdhocFeesDetail {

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
}
