/*
 * Fills a ViewGroup with small round views that drift endlessly in random steps, as a decorative
 * background. Each call to addFloatingBubbles clears the parent and then asks isPlayAnimations,
 * which both decides whether to draw at all and scales the bubble count by the device's total
 * memory. Each bubble gets a random color, size and screen position, and a listener on its
 * animator that picks its next target whenever a move ends. A global-layout listener, registered
 * in the constructor, rebuilds the bubbles when the parent becomes visible and removes them when
 * it is hidden.
 */
package in.co.minedor.pa24.impl;

import android.animation.Animator;
import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;

import java.util.Random;

public class FloatingBubblesView {

    /**
     * Only SHOW_ONLY_LIGHT_COLORS and SHOW_ONLY_DARK_COLORS pick one palette; every other value,
     * including GRAY_SHADE_COLORS and ORANGE_SHADE_COLORS, falls to the default branch that draws
     * from both.
     */
    public static final int SHOW_ONLY_LIGHT_COLORS = 0;
    public static final int SHOW_ONLY_DARK_COLORS = 1;
    public static final int GRAY_SHADE_COLORS = 2;
    public static final int ORANGE_SHADE_COLORS = 3;
    public static final int SHOW_ALL_COLORS = 4;
    public static final int DEFAULT_NO_OF_BUBBLES = 6;

    private static final int[] darkColorsArray = {
            new Color().parseColor("#ff0000"),
            new Color().parseColor("#a90101"),
            new Color().parseColor("#913c3c"),
            new Color().parseColor("#f09665"),
            new Color().parseColor("#ff5e00"),
            new Color().parseColor("#c25603"),
            new Color().parseColor("#ff9d00"),
            new Color().parseColor("#b39202"),
            new Color().parseColor("#756313"),
            new Color().parseColor("#778808"),
            new Color().parseColor("#339a03"),
            new Color().parseColor("#039a83"),
            new Color().parseColor("#037c9a"),
            new Color().parseColor("#0263c3"),
            new Color().parseColor("#2902c3"),
            new Color().parseColor("#ba01a5"),
            new Color().parseColor("#ba0151")
    };

    private static final int[] lightColorsArray = {
            new Color().parseColor("#fc9696"),
            new Color().parseColor("#f94141"),
            new Color().parseColor("#f77326"),
            new Color().parseColor("#fea058"),
            new Color().parseColor("#fcc772"),
            new Color().parseColor("#ffcf00"),
            new Color().parseColor("#ffd000"),
            new Color().parseColor("#ddff00"),
            new Color().parseColor("#51ff00"),
            new Color().parseColor("#00ffd8"),
            new Color().parseColor("#00ccff"),
            new Color().parseColor("#63b1ff"),
            new Color().parseColor("#9074ff"),
            new Color().parseColor("#d561ff"),
            new Color().parseColor("#f74f98"),
            new Color().parseColor("#ffffff"),
            new Color().parseColor("#EAE9E9"),
            new Color().parseColor("#ff5aec")
    };

    /**
     * Side lengths in pixels, used for both width and height, so every bubble is a square from 8
     * to 17 px before rounding.
     */
    private static final int[] possibleSizeArray = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

    /**
     * The base count from the constructor; calculatedNumOfBubbles is rebuilt from it on each
     * addFloatingBubbles call.
     */
    int fixedNumOfBubbles;
    int calculatedNumOfBubbles;
    int colorIndicator = SHOW_ALL_COLORS;

    public FloatingBubblesView(final ViewGroup parentView) {
        this(parentView, SHOW_ALL_COLORS, DEFAULT_NO_OF_BUBBLES);
    }

    public FloatingBubblesView(final ViewGroup parentView, int colorIndicator) {
        this(parentView, colorIndicator, DEFAULT_NO_OF_BUBBLES);
    }

    public FloatingBubblesView(final ViewGroup parentView, int colorIndicator, int numOfBubbles) {
        this.colorIndicator = colorIndicator;
        this.fixedNumOfBubbles = numOfBubbles;

        // Puts the parent's current visibility, boxed as an Integer, into the parent's tag; this
        // replaces any existing tag, and the listener below casts it back, so nothing else may
        // store a different tag type on this parent.
        parentView.setTag(parentView.getVisibility());
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newVisibility = parentView.getVisibility();
                // Global layout fires often, so the listener acts only when visibility has
                // actually changed since it was last recorded.
                if (((Integer) parentView.getTag()).intValue() != newVisibility) {
                    parentView.setTag(parentView.getVisibility());
                    if (newVisibility == View.VISIBLE) {
                        addFloatingBubbles(parentView);
                    } else {
                        parentView.removeAllViews();
                    }
                }
            }
        });

        addFloatingBubbles(parentView);
    }

    public void addFloatingBubbles(final ViewGroup parentView) {
        // Clearing first keeps repeated calls, such as from the visibility listener, from stacking
        // extra bubbles.
        parentView.removeAllViews();

        // Reset before isPlayAnimations multiplies it, so the memory scaling does not compound
        // across calls.
        calculatedNumOfBubbles = fixedNumOfBubbles;

        if(isPlayAnimations()) {
            try {
                // Bubble positions and out-of-bounds checks use the screen's size from the app's
                // resources, while the drift checks in onAnimationEnd use the parent's size.
                final DisplayMetrics displayMetrics = AppController.getInstance().getResources().getDisplayMetrics();
                final int screenWidth = displayMetrics.widthPixels;
                final int screenHeight = displayMetrics.heightPixels;

                int[] possibleColorsArray;
                switch (colorIndicator) {
                    case SHOW_ONLY_LIGHT_COLORS: possibleColorsArray = lightColorsArray;
                        break;
                    case SHOW_ONLY_DARK_COLORS: possibleColorsArray = darkColorsArray;
                        break;
                    default: possibleColorsArray = Utilities.addArray(lightColorsArray, darkColorsArray);
                        break;
                }
                final int possibleColorsArrayLength = possibleColorsArray.length;
                final int possibleSizeArrayLength = possibleSizeArray.length;
                final Random rand = new Random();

                for(int i=0 ; i<calculatedNumOfBubbles ; i++) {
                    try {
                        final int randColor = possibleColorsArray[rand.nextInt(possibleColorsArrayLength)];
                        final int randSize = possibleSizeArray[rand.nextInt(possibleSizeArrayLength)];
                        // Keeps a 20 px margin from the right and bottom edges; a width or height
                        // of 20 or less makes nextInt throw, and the inner catch skips that
                        // bubble.
                        final int randPosX = rand.nextInt(screenWidth-20);
                        final int randPosY = rand.nextInt(screenHeight-20);

                        final View bubbleView = new View(parentView.getContext());
                        bubbleView.setX(randPosX);
                        bubbleView.setY(randPosY);
                        // The tag encodes drift direction per axis: "x+" or "x-", then "y+" or
                        // "y-". It starts moving toward positive x and y.
                        bubbleView.setTag("x+y+");
                        bubbleView.setEnabled(false);
                        // FrameLayout params are used even though the parent is typed as
                        // ViewGroup; the bubble's size is applied through these.
                        bubbleView.setLayoutParams(new FrameLayout.LayoutParams(randSize, randSize));

                        // View.setBackground exists only from API 16, so older versions fall back
                        // to setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT  > 15) {
                            // A corner radius of half the side turns the square into a circle,
                            // e.g. a 12 px bubble gets radius 6.
                            bubbleView.setBackground(getRoundDrawable(bubbleView.getLayoutParams().height / 2, randColor));
                        } else {
                            bubbleView.setBackgroundDrawable(getRoundDrawable(bubbleView.getLayoutParams().height / 2, randColor));
                        }

                        // animate() with no target properties still runs and ends, firing
                        // onAnimationEnd to start the first move. The listener stays on the view's
                        // ViewPropertyAnimator, so each later move set up inside it also calls it
                        // again when it ends, giving a drift that never stops.
                        bubbleView.animate().setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A random step from -200 to 199 on each axis, applied in the
                                // direction the tag names.
                                int xRand = rand.nextInt(400) - 200;
                                int yRand = rand.nextInt(400) - 200;

                                String bubbleViewTag = bubbleView.getTag().toString().trim();
                                if (bubbleViewTag.equals("x+y+")) {
                                    xRand = xRand + (int) bubbleView.getX();
                                    yRand = yRand + (int) bubbleView.getY();
                                } else if (bubbleViewTag.equals("x+y-")) {
                                    xRand = xRand + (int) bubbleView.getX();
                                    yRand = (int) bubbleView.getY() - yRand;
                                } else if (bubbleViewTag.equals("x-y+")) {
                                    xRand = (int) bubbleView.getX() - xRand;
                                    yRand = yRand + (int) bubbleView.getY();
                                } else if (bubbleViewTag.equals("x-y-")) {
                                    xRand = (int) bubbleView.getX() - xRand;
                                    yRand = (int) bubbleView.getY() - yRand;
                                }

                                // The first two characters hold the x direction and the last two
                                // the y direction; they change only when a bound is crossed.
                                String xdis = bubbleViewTag.substring(0, 2);
                                String ydis = bubbleViewTag.substring(2, 4);
                                if(parentView == null) {
                                    if (xRand > screenWidth) {
                                        xRand = xRand - 200;
                                        xdis = "x-";
                                    }
                                    if (xRand < 0) {
                                        xRand = xRand + 200;
                                        xdis = "x+";
                                    }
                                    if (yRand > screenHeight) {
                                        yRand = yRand - 200;
                                        ydis = "y-";
                                    }
                                    if (yRand < 0) {
                                        yRand = yRand + 200;
                                        ydis = "y+";
                                    }
                                } else {
                                    // A target past the parent's right edge is pulled back 200 px
                                    // and the direction flips to x-; a negative target snaps to
                                    // 200 and flips to x+. Example: with width 1080, a target of
                                    // 1150 becomes 950 with x-.
                                    if (xRand > parentView.getWidth()) {
                                        xRand = xRand - 200;
                                        xdis = "x-";
                                    }
                                    if (xRand < 0) {
                                        xRand = 200;
                                        xdis = "x+";
                                    }
                                    if (yRand > parentView.getHeight()) {
                                        yRand = yRand - 200;
                                        ydis = "y-";
                                    }
                                    if (yRand < 0) {
                                        yRand = 200;
                                        ydis = "y+";
                                    }
                                }

                                bubbleView.setTag(xdis + ydis);

                                // Each move takes 1000 to 4999 ms. The computed values are set as
                                // absolute translations, not added to the current one.
                                bubbleView.animate()
                                        .setDuration(rand.nextInt(4000) + 1000)
                                        .translationX(xRand)
                                        .translationY(yRand)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();

                        parentView.addView(bubbleView);
                    } catch (Exception e) {
                        // Catch a separate exception here. We don't want one view creation failure to abort the entire addFloatingBubbles operation
                    }
                }
            } catch (Exception e) {
                // Errors outside the per-bubble loop, such as in reading display metrics, are
                // passed to AppUtilities.processException and leave the parent with no bubbles.
                AppUtilities.processException(e, "FloatingBubbles constructor", null, null);
            }
        }
    }

    /**
     * Returns false below API 16, or when the system reports low memory and total memory is under
     * 1.1 GiB; otherwise it returns true. As a side effect it scales calculatedNumOfBubbles.
     */
    private boolean isPlayAnimations() {
        boolean playAnimations = false;

        final ActivityManager.MemoryInfo memoryInfo = AppUtilities.getMemoryInfo();
        if (Build.VERSION.SDK_INT  > 15) {
            // Both operands are integers, so this is whole gibibytes rounded down before the
            // double conversion: 3.8 GiB gives 3, which lands in the "> 2.9" branch.
            double memoryInGB = (AppUtilities.getMemoryInfo().totalMem / 1073741824);
            if(memoryInGB > 3.9) {                //RAM >= 4GB
                // With the default 6 bubbles: 48 at 4 GiB or more, 36 at 3, 24 at 2, 12 at 1.
                // Under 1 GiB the count stays 6.
                calculatedNumOfBubbles = calculatedNumOfBubbles*2*4;
            } else if(memoryInGB > 2.9) {        //3GB <= RAM < 4GB
                calculatedNumOfBubbles = calculatedNumOfBubbles*2*3;
            } else if(memoryInGB > 1.9) {        //2GB <= RAM < 3GB
                calculatedNumOfBubbles = calculatedNumOfBubbles*2*2;
            } else if(memoryInGB > 0.9) {        //1GB <= RAM < 2GB
                calculatedNumOfBubbles = calculatedNumOfBubbles*2*1;
            }

            if(memoryInfo.lowMemory) {
                // Since memoryInGB is a whole number, only 0 or 1 GiB counts as below 1.1; larger
                // devices in low memory keep animating with half the count, e.g. 48 becomes 24.
                if(memoryInGB < 1.1) {
                    return playAnimations;
                } else {
                    calculatedNumOfBubbles = calculatedNumOfBubbles/2;
                }
            }

            playAnimations = true;
        }

        return playAnimations;
    }

    /**
     * Creating circular drawable for view background.
     */
    public Drawable getRoundDrawable(int pixel, int color) {
        // The gradient runs from the lighter shade at the bottom to the given color at the top;
        // pixel is used only as the corner radius.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{getLighterColor(color), color});
        gd.setCornerRadius(pixel);
        return gd;
    }

    /**
     * Returns the lighter color from the supplied color
     */
    private int getLighterColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv); // convert to hsv
        // Moves brightness 80% of the way toward full: a value of 0.5 becomes 1 - 0.2 × 0.5 = 0.9,
        // and 1.0 stays 1.0. Hue and saturation are unchanged.
        hsv[2] = 1f - .2f * (1f - hsv[2]); // value component
        color = Color.HSVToColor(hsv);
        return color;
    }
}
