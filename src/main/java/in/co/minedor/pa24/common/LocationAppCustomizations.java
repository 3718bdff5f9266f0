/*
 * Seeds local storage with a fixed food catalogue: eight categories, six links between prime
 * products and categories, and six milk product items, each with two detail rows. createDatabase
 * runs four steps in a fixed order, and every record is built the same way: create a fresh object,
 * assign its public fields, then call saveInDB. The methods share no fields. The only links
 * between them are the string codes: link rows name category codes "1" and "2" and product codes
 * "1" to "3", and detail rows carry the code of the item they belong to.
 */
package in.co.minedor.pa24.common;

import in.co.minedor.pa24.co.ProductDetailCO;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.co.ShpPrimeCategoryCO;
import in.co.minedor.pa24.co.ShpPrimeProductCO;

import java.util.ArrayList;

public final class LocationAppCustomizations {

    private static final String TAG = LocationAppCustomizations.class.getSimpleName();

    /**
     * Identifiers are kept as strings because every code field assigned in this class is a string.
     */
    public static final String OWNER_ORG_ID = "1";
    /**
     * These six constants match, in the same order, the code values given to the six ProductItem
     * records in addFoodProducts; for example, the Gold one-litre item is saved with code "1" and
     * the Super half-litre item with code "4".
     */
    public static final String MILK_GOLD_ONE_LITRE_PRODUCT_ITEM = "1";
    public static final String MILK_GOLD_HALF_LITRE_PRODUCT_ITEM = "2";
    public static final String MILK_SUPER_ONE_LITRE_PRODUCT_ITEM = "3";
    public static final String MILK_SUPER_HALF_LITRE_PRODUCT_ITEM = "4";
    public static final String MILK_SMART_ONE_LITRE_PRODUCT_ITEM = "5";
    public static final String MILK_SMART_HALF_LITRE_PRODUCT_ITEM = "6";

    /**
     * Nothing is returned; the results exist only through the saveInDB calls. Categories are
     * written first, so each category row is saved before any link row that names its code.
     */
    public static void createDatabase() {
        addShpPrimeCategories();
        addFoodPrimeProductsForBreakFast();
        addFoodPrimeProductsForLunchDinner();
        addFoodProducts();
    }

    /**
     * Saves eight categories with codes "1" to "8", all of type "FOOD". Each category uses its own
     * new object, so every saveInDB call writes a distinct record rather than reusing one
     * instance.
     */
    private static void addShpPrimeCategories() {
        ShpPrimeCategoryCO shpPrimeCategoryCO1 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO1.code = "1";
        shpPrimeCategoryCO1.name = "Breakfast";
        shpPrimeCategoryCO1.type = "FOOD";
        shpPrimeCategoryCO1.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO2 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO2.code = "2";
        shpPrimeCategoryCO2.name = "Main Course";
        shpPrimeCategoryCO2.type = "FOOD";
        shpPrimeCategoryCO2.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO3 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO3.code = "3";
        shpPrimeCategoryCO3.name = "South Indian";
        shpPrimeCategoryCO3.type = "FOOD";
        shpPrimeCategoryCO3.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO4 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO4.code = "4";
        shpPrimeCategoryCO4.name = "Pizza";
        shpPrimeCategoryCO4.type = "FOOD";
        shpPrimeCategoryCO4.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO5 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO5.code = "5";
        shpPrimeCategoryCO5.name = "Beverages";
        shpPrimeCategoryCO5.type = "FOOD";
        shpPrimeCategoryCO5.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO6 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO6.code = "6";
        shpPrimeCategoryCO6.name = "Special";
        shpPrimeCategoryCO6.type = "FOOD";
        shpPrimeCategoryCO6.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO7 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO7.code = "7";
        shpPrimeCategoryCO7.name = "Sweets";
        shpPrimeCategoryCO7.type = "FOOD";
        shpPrimeCategoryCO7.saveInDB();

        ShpPrimeCategoryCO shpPrimeCategoryCO8 = new ShpPrimeCategoryCO();
        shpPrimeCategoryCO8.code = "8";
        shpPrimeCategoryCO8.name = "Burger";
        shpPrimeCategoryCO8.type = "FOOD";
        shpPrimeCategoryCO8.saveInDB();
    }

    /**
     * Links product codes "1", "2" and "3" to category "1", using link codes "1" to "3".
     */
    private static void addFoodPrimeProductsForBreakFast() {
        ShpPrimeProductCO shpPrimeProductCO1 = new ShpPrimeProductCO();
        shpPrimeProductCO1.code = "1";
        shpPrimeProductCO1.productCode = "1";
        shpPrimeProductCO1.categoryCode = "1";
        shpPrimeProductCO1.saveInDB();

        ShpPrimeProductCO shpPrimeProductCO2 = new ShpPrimeProductCO();
        shpPrimeProductCO2.code = "2";
        shpPrimeProductCO2.productCode = "2";
        shpPrimeProductCO2.categoryCode = "1";
        shpPrimeProductCO2.saveInDB();

        ShpPrimeProductCO shpPrimeProductCO3 = new ShpPrimeProductCO();
        shpPrimeProductCO3.code = "3";
        shpPrimeProductCO3.productCode = "3";
        shpPrimeProductCO3.categoryCode = "1";
        shpPrimeProductCO3.saveInDB();
    }

    /**
     * Links the same three product codes to category "2". The link codes continue at "4" to "6"
     * instead of restarting, so link codes stay distinct across both methods while product codes
     * repeat. For example, link "4" pairs product "1" with category "2".
     */
    private static void addFoodPrimeProductsForLunchDinner() {
        ShpPrimeProductCO shpPrimeProductCO1 = new ShpPrimeProductCO();
        shpPrimeProductCO1.code = "4";
        shpPrimeProductCO1.productCode = "1";
        shpPrimeProductCO1.categoryCode = "2";
        shpPrimeProductCO1.saveInDB();

        ShpPrimeProductCO shpPrimeProductCO2 = new ShpPrimeProductCO();
        shpPrimeProductCO2.code = "5";
        shpPrimeProductCO2.productCode = "2";
        shpPrimeProductCO2.categoryCode = "2";
        shpPrimeProductCO2.saveInDB();

        ShpPrimeProductCO shpPrimeProductCO3 = new ShpPrimeProductCO();
        shpPrimeProductCO3.code = "6";
        shpPrimeProductCO3.productCode = "3";
        shpPrimeProductCO3.categoryCode = "2";
        shpPrimeProductCO3.saveInDB();
    }

    /**
     * Saves six items whose sequence equals their code. They share the description, image, "Litre"
     * unit and quantity flag, and differ in name and price: each half-litre price is half the
     * one-litre price before it, as in "50" and "25" for Gold.
     */
    private static void addFoodProducts() {
        ProductItem productItem1 = new ProductItem();
        productItem1.sequence = "1";
        productItem1.code = "1";
        productItem1.name = "Milk Gold, One Litre";
        productItem1.description = "Rich in content";
        productItem1.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem1.unitPrice = "50";
        productItem1.isQuantityAllowed = true;
        productItem1.measurementUnit = "Litre";
        // The shared defaults are applied before saveInDB, so the stored record already includes
        // them.
        addDefaultParamsForAFixedProduct(productItem1);
        productItem1.saveInDB();
        // Detail rows are written after the item itself and are keyed by the item's code. The
        // returned list is ignored here.
        addSampleProductDetail(productItem1.code);

        ProductItem productItem2 = new ProductItem();
        productItem2.sequence = "2";
        productItem2.code = "2";
        productItem2.name = "Milk Gold, Half Litre";
        productItem2.description = "Rich in content";
        productItem2.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem2.unitPrice = "25";
        productItem2.isQuantityAllowed = true;
        productItem2.measurementUnit = "Litre";
        addDefaultParamsForAFixedProduct(productItem2);
        productItem2.saveInDB();
        addSampleProductDetail(productItem2.code);

        ProductItem productItem3 = new ProductItem();
        productItem3.sequence = "3";
        productItem3.code = "3";
        productItem3.name = "Milk Super, One Litre";
        productItem3.description = "Rich in content";
        productItem3.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem3.unitPrice = "40";
        productItem3.isQuantityAllowed = true;
        productItem3.measurementUnit = "Litre";
        addDefaultParamsForAFixedProduct(productItem3);
        productItem3.saveInDB();
        addSampleProductDetail(productItem3.code);

        ProductItem productItem4 = new ProductItem();
        productItem4.sequence = "4";
        productItem4.code = "4";
        productItem4.name = "Milk Super, Half Litre";
        productItem4.description = "Rich in content";
        productItem4.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem4.unitPrice = "20";
        productItem4.isQuantityAllowed = true;
        productItem4.measurementUnit = "Litre";
        addDefaultParamsForAFixedProduct(productItem4);
        productItem4.saveInDB();
        addSampleProductDetail(productItem4.code);

        ProductItem productItem5 = new ProductItem();
        productItem5.sequence = "5";
        productItem5.code = "5";
        productItem5.name = "Milk Smart";
        productItem5.description = "Rich in content";
        productItem5.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem5.unitPrice = "30";
        productItem5.isQuantityAllowed = true;
        productItem5.measurementUnit = "Litre";
        addDefaultParamsForAFixedProduct(productItem5);
        productItem5.saveInDB();
        addSampleProductDetail(productItem5.code);

        ProductItem productItem6 = new ProductItem();
        productItem6.sequence = "6";
        productItem6.code = "6";
        productItem6.name = "Milk Smart, Half Litre";
        productItem6.description = "Rich in content";
        productItem6.image = "http://203.0.113.10:81/app/org/17/products/abc.jpg";
        productItem6.unitPrice = "15";
        productItem6.isQuantityAllowed = true;
        productItem6.measurementUnit = "Litre";
        addDefaultParamsForAFixedProduct(productItem6);
        productItem6.saveInDB();
        addSampleProductDetail(productItem6.code);
    }

    /**
     * Fills the fields common to every item: org id "24", available, a discount of "0", and null
     * type and typeId. Any value set on these fields earlier is overwritten, so callers must set
     * item-specific fields other than these.
     */
    private static void addDefaultParamsForAFixedProduct(ProductItem productItem) {
        productItem.orgId = "24";
        productItem.available = true;
        productItem.discountPercentage = "0";
        productItem.type = null;
        productItem.typeId = null;
    }

    /**
     * Writes two detail rows for the given product code, "FAT" at "3%" with sequence "1" and "SNF"
     * at "8.5%" with sequence "2", and returns them in that order. Each call creates new objects,
     * so the six calls from addFoodProducts produce twelve rows, two per item code.
     */
    private static ArrayList addSampleProductDetail(String productCode) {
        ProductDetailCO productDetailCO1 = new ProductDetailCO();
        productDetailCO1.productCode = productCode;
        productDetailCO1.paramKey = "FAT";
        productDetailCO1.paramValue = "3%";
        productDetailCO1.sequence = "1";
        productDetailCO1.saveInDB();

        ProductDetailCO productDetailCO2 = new ProductDetailCO();
        productDetailCO2.productCode = productCode;
        productDetailCO2.paramKey = "SNF";
        productDetailCO2.paramValue = "8.5%";
        productDetailCO2.sequence = "2";
        productDetailCO2.saveInDB();

        // The list is built after both saves and holds the very objects that were saved, so a
        // caller sees the same field values that were written.
        ArrayList<ProductDetailCO> productDetailCOList = new ArrayList<>();
        productDetailCOList.add(productDetailCO1);
        productDetailCOList.add(productDetailCO2);
        return productDetailCOList;
    }
}
