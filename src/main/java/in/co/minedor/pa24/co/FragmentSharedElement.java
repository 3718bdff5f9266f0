/*
 * Pairs a view with the transition name used for a shared element transition between fragments.
 */
package in.co.minedor.pa24.co;

import android.view.View;

public class FragmentSharedElement {
    public View sharedView;
    public String transitionName;

    public FragmentSharedElement(View sharedView, String transitionName) {
        this.sharedView = sharedView;
        this.transitionName = transitionName;
    }


}
