package in.co.minedor.pa24.fragment;

import in.co.minedor.pa24.activity.R;

/**
 * Placeholder screen for the syllabus of a subject. The code holds no syllabus data, so building
 * the view only shows the dummy-implementation message, and network responses and clicks are
 * ignored.
 */
public class ViewSyllabus extends AdhocFeesDetail {

	private String TAG = ViewSyllabus.class.getSimpleName();

	@Override
	protected int getViewResource()
	{
		return R.layout.f_view_syllabus;
	}

	@Override
	protected void onCreateExtra()
	{
		super.onCreateExtra(TAG);
	}
}
