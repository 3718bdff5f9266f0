package in.co.minedor.pa24.fragment;

import in.co.minedor.pa24.activity.R;

/**
 * Placeholder screen for a student's attendance. The code holds no attendance data, so building
 * the view only shows the dummy-implementation message, and network responses and clicks are
 * ignored.
 */
public class AttendanceDetail extends AdhocFeesDetail {

	private String TAG = AttendanceDetail.class.getSimpleName();

	@Override
	protected int getViewResource()
	{
		return R.layout.f_attendance_detail;
	}

	@Override
	protected void onCreateExtra()
	{
		super.onCreateExtra(TAG);
	}
}
