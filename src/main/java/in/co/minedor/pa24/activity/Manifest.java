/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package in.co.minedor.pa24.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.co.minedor.pa24.activity.permission.C2D_MESSAGE";
    }
}
