/*
 * Displays a static page whose layout resource is passed under "LAYOUT_NAME", falling back to
 * f_contact_us. The layout is inflated directly in onCreateView, and getViewResource returns 0.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

public class ShowPage extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutName = getArguments().getInt("LAYOUT_NAME", R.layout.f_contact_us);
        View view = inflater.inflate(layoutName, container, false);

        // Only layouts that contain lit_iv_location_image get the image listener supplied by the
        // base class; other layouts are shown unchanged.
        if (view.findViewById(R.id.lit_iv_location_image) != null) {
            view.findViewById(R.id.lit_iv_location_image).setOnClickListener(getViewImageListener());
        }

        return view;
    }

    @Override
    protected int getViewResource() {
        return 0;
    }

    @Override
    protected void onCreateExtra() {

    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {

    }

    @Override
    protected void onViewClick(View view) {
        if (view instanceof ImageView) {
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }
}
