package in.co.minedor.pa24.common;

/**
 * Shop variant settings. Static members only.
 */
public final class ShopAppCustomizations {
    private static final String TAG = ShopAppCustomizations.class.getSimpleName();

    /**
     * Pincodes that delivery is limited to; empty means no limit.
     */
    public final static String[] allowedPinCodesForDelivery = {};

    /**
     * Seeds the fixed product data of org "24": the seed of LocationAppCustomizations.
     */
    public static void createProductDatabase() {
        LocationAppCustomizations.createDatabase();
    }
}
