package in.co.minedor.pa24.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations of the form base classes.
 */
public final class AnimUtilities {

    private AnimUtilities() {
    }

    /**
     * Turns each view half a turn about its vertical axis, back to its normal face.
     */
    public static void rotateViewsHorizontalHalf(View... views) {
        for (View view : views) {
            ObjectAnimator.ofFloat(view, "rotationY", 180f, 0f).setDuration(500).start();
        }
    }

    /**
     * Makes all the views blink together.
     */
    public static void blinkAllViews(List<View> views) {
        List<Animator> blinks = new ArrayList<>();
        for (View view : views) {
            ObjectAnimator blink = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f);
            blink.setRepeatCount(2);
            blinks.add(blink);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(blinks);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Shows the view and fades it in.
     */
    public static void revealView(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300).start();
    }
}
