/*
 * Keeps the app's local SQLite store behind static helpers, one group per table, and every helper
 * runs on the database that DbHelper.getInstance().getDatabase() returns. Readers pass a statement
 * with placeholders to executeQuery, build one model object per row from the open Cursor, release
 * it through closeCursor, and return either a list (empty when nothing matches) or a single
 * object. Most single lookups stay null on no match and otherwise hold the last row read. Writers
 * upsert a caller-built ContentValues through insertWithOnConflict with CONFLICT_REPLACE, while
 * deletes and read-flag updates go through executeDelete and execSQL. A few reads also write:
 * missing org types and modified-on markers are created and stored on first lookup, and the ad
 * lookup deletes ads whose end time has passed.
 */
package in.co.minedor.pa24.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.AdvertiserProfileCO;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.BlockTehsilCO;
import in.co.minedor.pa24.co.CityCO;
import in.co.minedor.pa24.co.DailyActivityItem;
import in.co.minedor.pa24.co.DonationNeedCO;
import in.co.minedor.pa24.co.DonationsCO;
import in.co.minedor.pa24.co.EpaperEditionCO;
import in.co.minedor.pa24.co.EpaperInstanceCO;
import in.co.minedor.pa24.co.EpaperResourceCO;
import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.co.ExamResultCO;
import in.co.minedor.pa24.co.ExamSubjectResultCO;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyChildCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.FrequencyCO;
import in.co.minedor.pa24.co.GramPanchayatCO;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.GroupContactCO;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceImgCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.LandmarkCO;
import in.co.minedor.pa24.co.NeedCO;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrderDetail;
import in.co.minedor.pa24.co.OrderProduct;
import in.co.minedor.pa24.co.OrgAppPreferencesCO;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.OrgFileCO;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.OrgModifiedOnCO;
import in.co.minedor.pa24.co.OrgNewsCO;
import in.co.minedor.pa24.co.OrgPreferenceCO;
import in.co.minedor.pa24.co.OrgProductCategoryCO;
import in.co.minedor.pa24.co.OrgShpPreferenceCO;
import in.co.minedor.pa24.co.OrgSubTypeCO;
import in.co.minedor.pa24.co.OrgTypeCO;
import in.co.minedor.pa24.co.OrgUserConfigCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.PanchayatVillageCO;
import in.co.minedor.pa24.co.ProductDetailCO;
import in.co.minedor.pa24.co.ProductDetailsMO;
import in.co.minedor.pa24.co.ProductImageCO;
import in.co.minedor.pa24.co.ProductItem;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.QueryDetailCO;
import in.co.minedor.pa24.co.QueryImageCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.co.ScheduleCO;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa24.co.ServerMessageTrackerCO;
import in.co.minedor.pa24.co.ShpPrimeCategoryCO;
import in.co.minedor.pa24.co.ShpPrimeProductCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.co.StudentSubjectResultCO;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.SurveyOptionCO;
import in.co.minedor.pa24.co.SurveyResponseCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.co.WardNoCO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppDbUtilities {
	
	
	  // PRODUCT_ITEM
   
    public static ProductItem getProductBySequence(String orgId, String sequence)
    {
        // Stays null when no product has this org and sequence. The loop overwrites on each row,
        // so if sequences repeat within an org, whichever row the cursor yields last is returned.
        // The sequence is bound as a string argument, like every argument passed through
        // executeQuery.
        ProductItem productItem = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_item WHERE org_id = ? AND sequence = ?",
                        orgId, sequence
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	productItem = new ProductItem(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productItem;
    }
    
    /**
     * Returns the highest sequence stored for the org, or 0 when the org has no products. If the
     * org's sequences run gaplessly from 1 to n, the result is n, so n plus one is the next unused
     * value.
     */
    public static int getLastSeqOfProducts(String orgId)
    {
    	// This starting 1 survives only if the cursor has no row at all. A MAX query without GROUP
    	// BY always gives SQLite one result row, even when no product matches.
    	int maxSeq = 1;
        Cursor cursor = executeQuery
                (
                        "SELECT MAX(sequence) FROM product_item WHERE org_id = ?",
                        orgId
                );

        if (cursor.moveToFirst()) {
            do {
            	// The column is found by the expression text that SQLite uses as its name, so the
            	// query must keep the exact spelling MAX(sequence). With no matching rows MAX
            	// yields NULL, and the method then reports 0.
            	if(cursor.getString(cursor.getColumnIndex("MAX(sequence)")) == null){
            		maxSeq = 0;
            	}else{
            		// The maximum is read as text and parsed, so a stored 7 gives 7. A value that
            		// is not a plain integer makes Integer.valueOf throw NumberFormatException.
            		maxSeq = Integer.valueOf( cursor.getString(cursor.getColumnIndex("MAX(sequence)")) );
            	}
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return maxSeq;
    }
    
    /**
     * Looks a product up by code alone, across every org. Returns null when the code is absent,
     * and the last row read when the code appears more than once.
     */
    public static ProductItem getProductItem(String code)
    {
        ProductItem productItem = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_item WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	productItem = new ProductItem(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productItem;
    }
    /**
     * Reads the org's sequences in ascending order and checks that they run 1, 2, 3 and so on,
     * with no gaps or repeats. At the first break it deletes every row of that org whose sequence
     * is above the last value that passed. Example: with sequences 1, 2, 4, 5, the check passes
     * for 1 and 2 and fails at 4, so the rows with 4 and 5 are deleted. An org with no products is
     * left untouched.
     */
    public static void reconstructProductItemSequences(String orgId)
    {
    	// Holds the value that the current row's sequence plus one must equal. Starting at 2 means
    	// the first row must carry sequence 1.
    	int expectedNextSeqNo = 2;
    	boolean isCorrectSeq = true;
        Cursor cursor = executeQuery
                (
                        "SELECT sequence FROM product_item WHERE org_id = ? ORDER BY sequence asc",
                        orgId
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	// Example with repeats: for 1, 1, 2 the second row gives 2 against an expected 3,
            	// so the walk stops there; the later delete keeps everything up to 2, both rows
            	// with 1 included. A first row of 0 gives 1 against 2, so the walk stops at once
            	// and only rows above 1 are deleted.
            	int nextSeqNo = cursor.getInt(cursor.getColumnIndex("sequence")) + 1;
            	if(nextSeqNo != expectedNextSeqNo){
            		isCorrectSeq = false;
            		break;
            	}
            	// Advances only after a row passes, so when the walk breaks it still holds the
            	// value the failing row should have produced.
            	expectedNextSeqNo++;
            }while (cursor.moveToNext());
        }
        // The cursor is released before the delete runs. The break inside the loop still reaches
        // this line, because it only leaves the do-while.
        closeCursor(cursor);
    	
    	if(isCorrectSeq == false){ //Clear the db item of the org having sequence greater than the expected last seq
    		// expectedNextSeqNo - 1 is the last sequence that passed. In the 1, 2, 4, 5 example,
    		// expected had reached 4 when row 4 failed, so everything above 3 is deleted.
    		executeDelete("DELETE FROM product_item WHERE org_id = ? AND sequence > ?", orgId, Integer.toString(expectedNextSeqNo - 1));
    	}
    	
    }
    
    /**
     * COUNT(code) counts only rows whose code is not NULL. The aggregate always yields one row, so
     * an org with no products gives 0 rather than nothing.
     */
    public static int getProductCount(String orgId)
    {
        int productCount = 0;
        Cursor cursor = executeQuery
                (
                        "SELECT COUNT(code) FROM product_item WHERE org_id = ?",
                        orgId
                );

        if (cursor.moveToFirst()) {
            do {
                // Read by the literal column name COUNT(code). Aliasing or respelling the
                // expression in the query would make getColumnIndex miss.
                productCount = cursor.getInt(cursor.getColumnIndex("COUNT(code)"));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productCount;
    }
    
	/**
	 * Products of one category in ascending sequence order. The query does not filter by org, so a
	 * category code present under several orgs returns products from each of them.
	 */
	public static ArrayList<ProductItem> getProductItemListByCatCode(String catCode) {
        ArrayList<ProductItem> productItemList = new ArrayList<ProductItem>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_item WHERE cat_code = ? ORDER BY sequence asc",
                        catCode
                );

        if (cursor.moveToFirst()) {
            do {
            	productItemList.add(new ProductItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productItemList;
    }

    /**
     * Every product of the org in ascending sequence order, the same order that
     * reconstructProductItemSequences walks when checking for gaps.
     */
    public static ArrayList<ProductItem> getProductItemList(String orgId) {
        ArrayList<ProductItem> productItemList = new ArrayList<ProductItem>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_item WHERE org_id = ? ORDER BY sequence asc",
                        orgId
                );

        if (cursor.moveToFirst()) {
            do {
            	productItemList.add(new ProductItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productItemList;
    }

    /**
     * Upserts one product row. When cv clashes with an existing row on a unique or primary key,
     * SQLite deletes the old row and inserts the new one, so any column missing from cv becomes
     * NULL or its default instead of keeping its old value. The same whole-row replace applies to
     * every save method here.
     */
    public static void saveProductItem(ContentValues cv){
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("product_item", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END PRODUCT_ITEM
    
    
    // PRODUCT_DETAILS_MO
    public static ProductDetailsMO getProductDetailsMO(String productCode)
    {
        // One details record per product code. Returns null when none is stored, and the last row
        // read when several share the code.
        ProductDetailsMO productDetailsMO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_details_mo WHERE product_code = ?",
                        productCode
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	productDetailsMO = new ProductDetailsMO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productDetailsMO;
    }

    public static void saveProductDetailsMO(ContentValues cv){
    	// Replaces any product_details_mo row that clashes on a key with exactly the columns in
    	// cv.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("product_details_mo", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END PRODUCT_DETAILS_MO
    
    
    // PRODUCT_DETAIL
    public static ArrayList<ProductDetailCO> getProductDetailList(String productCode) {
        // Detail rows of one product in ascending sequence order. Returns an empty list when the
        // product has none.
        ArrayList<ProductDetailCO> productDetailCOList = new ArrayList<ProductDetailCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_detail WHERE product_code = ? ORDER BY sequence asc",
                        productCode
                );

        if (cursor.moveToFirst()) {
            do {
            	productDetailCOList.add(new ProductDetailCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productDetailCOList;
    }
    
    public static void saveProductDetail(ContentValues cv){
    	// Upserts a single product_detail row. A product's old detail rows that are not in the new
    	// data stay until deleteProductDetailByProductCode removes them, because replace only
    	// touches rows whose key clashes.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("product_detail", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END PRODUCT_DETAIL
	
	
	// PRODUCT_IMAGE
	public static ArrayList<ProductImageCO> getProductImageList(String productCode) {
        // Images of one product in ascending sequence order. Returns an empty list when no image
        // is stored.
        ArrayList<ProductImageCO> productImageCOList = new ArrayList<ProductImageCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM product_images WHERE product_code = ? ORDER BY sequence asc",
                        productCode
                );

        if (cursor.moveToFirst()) {
            do {
            	productImageCOList.add(new ProductImageCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return productImageCOList;
    }
	
	public static void deleteProductImageByProductCode(String productCode){
		// Removes every image row of the product in one statement. A code with no images changes
		// nothing.
		executeDelete("DELETE FROM product_images where product_code = ?", productCode);
	}
	
	public static void deleteProductDetailByProductCode(String productCode){
		// Removes every detail row of the product. It leaves product_item and product_images as
		// they are.
		executeDelete("DELETE FROM product_detail where product_code = ?", productCode);
	}
	
	public static void saveProductImage(ContentValues cv){
    	// Upserts one image row under the same whole-row replace rule as the other saves.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("product_images", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END PRODUCT_IMAGE
	
	// ORDER_PRODUCT Cart items
	public static long getMyCartProductsCount(String orgId){
		// Counts only cart lines whose product exists in product_item under this org. A cart line
		// whose product row is missing drops out of the join and is not counted. Cart lines are
		// the order_products rows whose order_code is the literal "CART".
		long count = 0;
        Cursor cursor = executeQuery
                (
                        "SELECT COUNT(order_code) FROM order_products op, product_item pi WHERE order_code = ? " +
                        "AND op.product_code = pi.code AND pi.org_id = ?",
                        "CART", orgId
                );

        if (cursor.moveToFirst()) {
            do {
                // COUNT always produces one row. Its text form is parsed to a long, so an empty
                // cart gives 0.
                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(order_code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return count;
	}
	
	public static OrderProduct getOrderProductInCart(String productCode){
		// The cart line for one product. Returns null when the product is not in the cart, and the
		// last row read when it sits on more than one cart line. Unlike getMyCartOrderProducts, it
		// does not check which org the product belongs to.
		OrderProduct orderProduct = null;
		Cursor cursor = executeQuery
		        (
		                "SELECT * FROM order_products WHERE order_code = ? and product_code = ?",
		                "CART", productCode
		        );
		if (cursor.moveToFirst())
		{
		    do
		    {
		    	orderProduct = new OrderProduct(cursor);
		    }while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return orderProduct;
	}
	
	public static boolean isProductInCart(String productCode){
		// Collects every cart line for the product, then returns the negation of
		// AppValidate.isEmpty on that list, so one or more lines give true. There is no org
		// filter.
		ArrayList<OrderProduct> orderProductList = new ArrayList<OrderProduct>();
		Cursor cursor = executeQuery
		        (
		                "SELECT * FROM order_products WHERE order_code = ? and product_code = ?",
		                "CART", productCode
		        );
		if (cursor.moveToFirst())
		{
		    do
		    {
		    	orderProductList.add(new OrderProduct(cursor));
		    }while (cursor.moveToNext());
		}
		closeCursor(cursor);
    return !AppValidate.isEmpty(orderProductList);
    }
	
	public static void removePurchasedProductsFromMyCart(ArrayList<OrderProduct> purchasedOrderProductList){
		// Deletes the cart lines of each listed product, one statement per element. A list that
		// AppValidate.isEmpty reports as empty skips the loop. Every element must carry a non-null
		// product, because its code is read for the delete.
		if(AppValidate.isEmpty(purchasedOrderProductList) == false){
			for(OrderProduct orderProduct: purchasedOrderProductList){
				// Removes every "CART" row for the product code, so repeated cart lines for one
				// product all go at once. Rows of placed orders, which carry other order codes,
				// are untouched.
				executeDelete("DELETE FROM order_products WHERE order_code = ? AND product_code = ?", "CART", orderProduct.product.code);
			}
		}
	}
	
    public static ArrayList<OrderProduct> getMyCartOrderProducts(String orgId) {
        // Cart lines for one org, filtered through the join to product_item and ordered by line
        // code ascending. Only op.* is selected, so OrderProduct receives the same columns as from
        // a plain select on order_products.
        ArrayList<OrderProduct> orderProductList = new ArrayList<OrderProduct>();
        Cursor cursor = executeQuery
                (
        "SELECT op.* FROM order_products op, product_item pi WHERE op.order_code = ? " +
        "AND op.product_code = pi.code AND pi.org_id = ? ORDER BY op.code asc",
                        "CART", orgId
                );

        if (cursor.moveToFirst()) {
            do {
            	orderProductList.add(new OrderProduct(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orderProductList;
    }
	
    public static ArrayList<OrderProduct> getOrderProductList(String orderCode) {
        // All lines of one order, ordered by line code ascending. Passing "CART" returns the cart
        // lines of every org together.
        ArrayList<OrderProduct> orderProductList = new ArrayList<OrderProduct>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM order_products WHERE order_code = ? ORDER BY code asc",
                        orderCode
                );

        if (cursor.moveToFirst()) {
            do {
            	orderProductList.add(new OrderProduct(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orderProductList;
    }

    public static void saveOrderProduct(ContentValues cv){
    	// Upserts an order line. Cart lines and lines of placed orders share this table and differ
    	// only in their order_code value.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("order_products", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END ORDER_PRODUCT
    
    
    // ORDER_DETAIL
    public static ArrayList<OrderDetail> getOrderDetailList(String orderCode) {
        // Detail rows of one order, oldest created_on first.
        ArrayList<OrderDetail> orderDetailList = new ArrayList<OrderDetail>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM order_details WHERE order_code = ? ORDER BY created_on asc",
                        orderCode
                );

        if (cursor.moveToFirst()) {
            do {
            	orderDetailList.add(new OrderDetail(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orderDetailList;
    }

    public static void saveOrderDetail(ContentValues cv){
    	// Upserts one order_details row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("order_details", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END ORDER_DETAIL
    
    
    // PANCHAYAT_VILLAGE
    public static PanchayatVillageCO getPanchayatVillageCO(String code)
    {
        // Looks a village up by its code. Returns null when missing, and the last row read if the
        // code repeats.
        PanchayatVillageCO panchayatVillageCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM panchayat_villages WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	panchayatVillageCO = new PanchayatVillageCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return panchayatVillageCO;
    }
    
    public static ArrayList<PanchayatVillageCO> getPanchayatVillageCOList(String panchayatCode) {
        // Villages under one panchayat code. There is no ORDER BY, so the list follows whatever
        // order SQLite returns.
        ArrayList<PanchayatVillageCO> panchayatVillageCOList = new ArrayList<PanchayatVillageCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM panchayat_villages WHERE panchayat_code = ?",
                        panchayatCode
                );

        if (cursor.moveToFirst()) {
            do {
            	panchayatVillageCOList.add(new PanchayatVillageCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return panchayatVillageCOList;
    }

    public static void savePanchayatVillage(ContentValues cv){
    	// Upserts one panchayat_villages row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("panchayat_villages", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END PANCHAYAT_VILLAGE
    
    
    // GRAM_PANCHAYAT
    public static GramPanchayatCO getGramPanchayatCO(String code)
    {
        // Gram panchayat by code. Returns null when no row has that code.
        GramPanchayatCO gramPanchayatCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM gram_panchayat WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	gramPanchayatCO = new GramPanchayatCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return gramPanchayatCO;
    }
    
    public static ArrayList<GramPanchayatCO> getGramPanchayatCOList(String blockCode) {
        // Gram panchayats of one block, in no set order.
        ArrayList<GramPanchayatCO> gramPanchayatCOList = new ArrayList<GramPanchayatCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM gram_panchayat WHERE block_code = ?",
                        blockCode
                );

        if (cursor.moveToFirst()) {
            do {
            	gramPanchayatCOList.add(new GramPanchayatCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return gramPanchayatCOList;
    }

    public static void saveGramPanchayat(ContentValues cv){
    	// Upserts one gram_panchayat row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("gram_panchayat", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END GRAM_PANCHAYAT
    
    
    // BLOCK_TEHSIL
    public static BlockTehsilCO getBlockTehsilCO(String code)
    {
        // Block or tehsil by code. Returns null when missing.
        BlockTehsilCO blockTehsilCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM block_tehsils WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	blockTehsilCO = new BlockTehsilCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return blockTehsilCO;
    }
    
    public static ArrayList<BlockTehsilCO> getBlockTehsilCOList(String cityCode) {
        // Blocks of one city, in no set order.
        ArrayList<BlockTehsilCO> blockTehsilCOList = new ArrayList<BlockTehsilCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM block_tehsils WHERE city_code = ?",
                        cityCode
                );

        if (cursor.moveToFirst()) {
            do {
            	blockTehsilCOList.add(new BlockTehsilCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return blockTehsilCOList;
    }

    public static void saveBlockTehsil(ContentValues cv){
    	// Upserts one block_tehsils row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("block_tehsils", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END BLOCK_TEHSIL
    
    
    // CITY
    public static CityCO getCityCO(String code)
    {
        // City by code. Returns null when missing.
        CityCO cityCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM city WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	cityCO = new CityCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return cityCO;
    }
    
	public static ArrayList<CityCO> getCityCOList() {
        // Every city in the table, unfiltered and unordered. No argument follows the SQL, so
        // executeQuery receives an empty argument array.
        ArrayList<CityCO> cityCOList = new ArrayList<CityCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM city "
                );

        if (cursor.moveToFirst()) {
            do {
            	cityCOList.add(new CityCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return cityCOList;
    }

    public static void saveCity(ContentValues cv){
    	// Upserts one city row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("city", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END CITY
    
    
    // WARD_NO
    public static WardNoCO getWardNoCO(String code)
    {
        // Ward by code. Returns null when missing.
        WardNoCO wardNoCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM ward_no WHERE code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	wardNoCO = new WardNoCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return wardNoCO;
    }
    
    public static ArrayList<WardNoCO> getWardNoCOList(String cityCode) {
        // Wards of one city, in no set order.
        ArrayList<WardNoCO> wardNoCOList = new ArrayList<WardNoCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM ward_no WHERE city_code = ?",
                        cityCode
                );

        if (cursor.moveToFirst()) {
            do {
            	wardNoCOList.add(new WardNoCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return wardNoCOList;
    }

    public static void saveWardNo(ContentValues cv){
    	// Upserts one ward_no row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("ward_no", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END WARD_NO
    
    
    // ORDER_PRODUCT
    public static void deleteOrderProduct(String code){
    	// Deletes one order line by its own code. It removes a cart line just as it removes a line
    	// of a placed order.
    	executeDelete("DELETE FROM order_products where code = ?", code);
    }
    // END ORDER_PRODUCT
    
    
    // ORDER
    public static Order getOrderByOrderID(String ordId)
    {
	    	// Matches on the order_id column, which is separate from the code column that getOrder
	    	// searches. Returns null when no order carries that id.
	    	Order order = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM orders WHERE order_id = ?",
	                       ordId
	               );
	    	
	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    	   		order = new Order(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return order;
    }
    
    public static Order getOrder(String code)
    {
	    	Order order = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM orders WHERE code = ?",
	                       code
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    	   		order = new Order(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return order;
    }

    public static ArrayList<Order> getOrderList(String orgId) {
        // Orders of one org, latest ordered_on first.
        ArrayList<Order> orderList = new ArrayList<Order>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM orders WHERE org_id = ? ORDER BY ordered_on desc",
                        orgId
                );

        if (cursor.moveToFirst()) {
            do {
            	orderList.add(new Order(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orderList;
    }

    public static void saveOrder(ContentValues cv){
    	// Upserts one orders row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("orders", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END ORDER
    
    
    // ADDRESS
    
    public static void updateAllAddressesAsNonDefault(){
    	// Clears the default flag on every address that has it; the flags are stored as the text
    	// '0' and '1'. The call passes no extra arguments, so executeDelete receives an empty
    	// array and takes its binding path.
    	String query = "UPDATE addresses SET is_default = '0' where is_default = '1'";
    	executeDelete(query);
    }

    public static AddressCO getLatestAddress()
    {
	    	AddressCO addressCO = null;
	    	// The lone null is passed as the whole varargs array, so rawQuery receives null
	    	// selection arguments; that is valid because the statement has no placeholders.
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM addresses ORDER BY code desc",
	                       null
	               );
	    	if (cursor.moveToFirst())
	    	{
	    		addressCO = new AddressCO(cursor);
	    	}
	       closeCursor(cursor);
	       return addressCO;
    }
    
    public static AddressCO getDefaultAddress()
    {
	    	AddressCO addressCO = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM addresses WHERE is_default = '1'"
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		addressCO = new AddressCO(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return addressCO;
    }
    
    public static AddressCO getAddress(String code)
    {
	    	AddressCO addressCO = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM addresses WHERE code = ?",
	                       code
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		   addressCO = new AddressCO(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return addressCO;
    }

    public static ArrayList<AddressCO> getAddressList() {
        // All addresses, lowest code first.
        ArrayList<AddressCO> addressCOList = new ArrayList<AddressCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM addresses ORDER BY code asc",
                        null
                );

        if (cursor.moveToFirst()) {
            do {
            	addressCOList.add(new AddressCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return addressCOList;
    }

    public static void saveAddress(ContentValues cv){
    	// Upserts an address. Setting is_default '1' here does not clear the flag on other rows.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("addresses", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteAddress(String code){
    	// Deletes by code. If the default address is deleted, getDefaultAddress returns null until
    	// another row gets is_default '1'.
    	executeDelete("DELETE FROM addresses where code = ?", code);
    }
    // END ADDRESS
    
    
    // FREQUENCY
    public static FrequencyCO getFrequencyCO(String code)
    {
	    	// Frequency by code. Returns null when missing.
	    	FrequencyCO frequencyCO = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM frequency WHERE code = ?",
	                       code
	               );
	    	
	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		   frequencyCO = new FrequencyCO(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return frequencyCO;
    }

    public static void saveFrequencyCO(ContentValues cv){
    	// Upserts one frequency row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("frequency", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteFrequencyCO(String code){
    	// Deletes the frequency with this code. Rows in other tables that store the code are not
    	// touched.
    	executeDelete("DELETE FROM frequency where code = ?", code);
    }
    // END FREQUENCY
    
    
    // SCHEDULED_ORDER_SKIP_ON
    
    
    public static ArrayList<SimpleListItem> getScheduledOrderSkipOnListByScheduledOrderCode(String scheduledOrderCode){
    	// Skip dates of one scheduled order, latest skip_on first. Each row becomes a
    	// SimpleListItem through ScheduledOrderSkipOnCO.getSimpleListItem.
    	ArrayList<SimpleListItem> scheduledOrderSkipOnList = new ArrayList<SimpleListItem>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM scheduled_order_skip_on WHERE scheduled_order_code = ? ORDER BY skip_on desc",
                        scheduledOrderCode
                );

        if (cursor.moveToFirst()) {
            do {
            	scheduledOrderSkipOnList.add(ScheduledOrderSkipOnCO.getSimpleListItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return scheduledOrderSkipOnList;
    }
    
    
    public static ArrayList<ScheduledOrderSkipOnCO> getScheduledOrderSkipOnCOListByScheduledOrderCode(String scheduledOrderCode)
    {
	    	ArrayList<ScheduledOrderSkipOnCO> scheduledOrderSkipOnCOList = new ArrayList<ScheduledOrderSkipOnCO>();
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM scheduled_order_skip_on WHERE scheduled_order_code = ? ORDER BY skip_on desc",
                        scheduledOrderCode
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		scheduledOrderSkipOnCOList.add(new ScheduledOrderSkipOnCO(cursor));
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return scheduledOrderSkipOnCOList;
    }
    
    public static ScheduledOrderSkipOnCO getScheduledOrderSkipOnCO(String code)
    {
	    	// A single skip entry by its own code. Returns null when missing.
	    	ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM scheduled_order_skip_on WHERE code = ?",
	                       code
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		   scheduledOrderSkipOnCO = new ScheduledOrderSkipOnCO(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return scheduledOrderSkipOnCO;
    }

    public static void saveScheduledOrderSkipOnCO(ContentValues cv){
    	// Upserts one scheduled_order_skip_on row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("scheduled_order_skip_on", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteScheduledOrderSkipOnCO(String code){
    	// Deletes one skip entry. The scheduled order it belongs to remains.
    	executeDelete("DELETE FROM scheduled_order_skip_on where code = ?", code);
    }
    // END SCHEDULED_ORDER_SKIP_ON
    
    
    // SCHEDULED_ORDER

    public static ArrayList<SimpleListItem> getScheduledOrderList(String orgId) {
        // Filters on the org_code column using the orgId argument, newest created_on first. Each
        // row is reduced to a SimpleListItem through ScheduledOrderCO.getSimpleListItem.
        ArrayList<SimpleListItem> scheduledOrderList = new ArrayList<SimpleListItem>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM scheduled_order WHERE org_code = ? ORDER BY created_on desc",
                        orgId
                );

        if (cursor.moveToFirst()) {
            do {
            	scheduledOrderList.add(ScheduledOrderCO.getSimpleListItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return scheduledOrderList;
    }
    
    
    public static ArrayList<ScheduledOrderCO> getScheduledOrderCOList(String orgId)
    {
	    	ArrayList<ScheduledOrderCO> scheduledOrderCOList = new ArrayList<ScheduledOrderCO>();
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM scheduled_order WHERE org_code = ? ORDER BY created_on desc",
	                       orgId
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		   scheduledOrderCOList.add(new ScheduledOrderCO(cursor));
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return scheduledOrderCOList;
    }
    
    public static ScheduledOrderCO getScheduledOrderCO(String code)
    {
	    	// Scheduled order by code. Returns null when missing.
	    	ScheduledOrderCO scheduledOrderCO = null;
	    	Cursor cursor = executeQuery
	               (
	                       "SELECT * FROM scheduled_order WHERE code = ?",
	                       code
	               );

	    	if (cursor.moveToFirst())
	    	{
	    	   do
	    	   {
	    		   scheduledOrderCO = new ScheduledOrderCO(cursor);
	    	   }while (cursor.moveToNext());
	    	 }
	       closeCursor(cursor);
	       return scheduledOrderCO;
    }

    public static void saveScheduledOrderCO(ContentValues cv){
    	// Upserts one scheduled_order row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("scheduled_order", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteScheduledOrderCO(String code){
    	// Deletes the scheduled order only. Its scheduled_order_skip_on rows are left in place.
    	executeDelete("DELETE FROM scheduled_order where code = ?", code);
    }
    // END SCHEDULED_ORDER
    
    
	// SURVEY
    public static void populateSurveyOptionList(SurveyCO surveyCO){
    	// Replaces the survey's option list with a fresh one rather than appending to it, so
    	// calling it twice does not duplicate options. It reads surveyCO.code, which must be set,
    	// and adds options in ascending sequence order.
    	surveyCO.surveyOptionList = new ArrayList<SurveyOptionCO>();
    	Cursor cursor = executeQuery("SELECT * FROM survey_option WHERE survey_code = ? ORDER BY sequence asc", surveyCO.code);
    	if (cursor.moveToFirst())
    	{
    	   do
    	   {
    		   SurveyOptionCO surveyOptionCO = new SurveyOptionCO(cursor);
    		   surveyCO.surveyOptionList.add(surveyOptionCO);
    	   }while (cursor.moveToNext());
    	 }
       closeCursor(cursor);
    }
    
    public static SurveyCO getSurveyCOByCode(String code){
    	// Survey by code. Returns null when missing.
    	SurveyCO surveyCO = null;
    	Cursor cursor = executeQuery("SELECT * FROM survey where code = ?", code);
    	
    	if (cursor.moveToFirst())
    	{
    	   do
    	   {
    		   surveyCO = new SurveyCO(cursor);
    	   }while (cursor.moveToNext());
    	 }
       closeCursor(cursor);
       return surveyCO;
    }
    
    public static ArrayList<SurveyCO> getSurveyCOList(String orgId){
    	// Surveys of one org, latest activate_on first. Options are not loaded;
    	// populateSurveyOptionList does that per survey.
    	ArrayList<SurveyCO> surveyCOList = new ArrayList<SurveyCO>();
    	Cursor cursor = executeQuery("SELECT * FROM survey WHERE org_id = ? ORDER BY activate_on desc", orgId);
    	if (cursor.moveToFirst())
    	{
    	   do
    	   {
    		   SurveyCO surveyCO = new SurveyCO(cursor);
    		   surveyCOList.add(surveyCO);
    	   }while (cursor.moveToNext());
    	 }
       closeCursor(cursor);
       return surveyCOList;
    }
    
	public static long getUnReadSurveyCount(String orgId){
    	// Counts the org's surveys whose read flag is the text '0'. After updateSurveyReadByOrgId
    	// runs, this returns 0 until new unread rows arrive.
    	long count = 0;
        Cursor cursor = executeQuery("SELECT COUNT(code) FROM survey WHERE read = '0' AND org_id = ?", orgId);
        if (cursor.moveToFirst()) {
            do {
                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return count;
    }
	
    public static void updateSurveyReadByOrgId(String orgId){
    	// Sets read to '1' only on the org's unread surveys. It runs through executeDelete, which
    	// executes any non-query SQL, not just deletes.
    	executeDelete("UPDATE survey SET read = '1' where org_id = ? AND read = '0'", orgId);
    }
    
    public static void saveSurvey(ContentValues cv){
    	// Upserts one survey row. Options are saved separately through saveSurveyOption.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("survey", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void saveSurveyOption(ContentValues cv){
    	// Upserts one survey_option row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("survey_option", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END SURVEY
    
    
    
	// SURVEY_RESPONSE
public static SurveyResponseCO getSurveyResponseCOBySurveyCode(String surveyCode)
    {
        // Response for a survey code. Returns null when the survey has none, and the last row read
        // when more than one exists.
        SurveyResponseCO surveyResponseCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM survey_response where survey_code = ?",
                        surveyCode
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	surveyResponseCO = new SurveyResponseCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return surveyResponseCO;
    }
    
    public static void saveSurveyResponse(ContentValues cv){
    	// Upserts one survey_response row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("survey_response", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    // END SURVEY_RESPONSE
	
	
	// APP_AD
    public static AppAdCO getAppAdByAdFor(String adFor)
    {
        // Loads every ad for the given placement, newest created_on first, in full before the
        // cursor closes, so expired ads can be deleted while the list is walked.
        List<AppAdCO> appAdCOList = new ArrayList<AppAdCO>();
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM app_ads where ad_for = ? ORDER BY created_on desc",
                        adFor
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	appAdCOList.add(new AppAdCO(cursor));
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        
        // First ad that is already effective and not yet ended; ended ones are removed
        for (AppAdCO appAdCO: appAdCOList)
        {
	    		// A fresh Date is taken for each ad, so each comparison uses the epoch
	    		// milliseconds at that moment of the walk.
	    		Date currentDate = new Date();
	    		// effectiveFrom holds a millisecond timestamp as text. An ad that starts after now
	    		// is skipped but kept. Long.valueOf throws NumberFormatException on a null or
	    		// non-numeric value.
	    		if(Long.valueOf(appAdCO.effectiveFrom) > currentDate.getTime())
	    			continue;
	    		// An end time exactly equal to now still counts as live. Example: with now 1000
	    		// and ads in list order A (starts 2000), B (starts 500, ends 900), C (starts 0,
	    		// ends 5000), A is skipped, B is deleted and C is returned.
	    		if(Long.valueOf(appAdCO.endOn) >= currentDate.getTime()){
		    		return  appAdCO;
	    		}else{
	    			// The walk stops at the first live ad, so expired ads further down the list
	    			// stay stored until a later call reaches them.
	    			appAdCO.removeFromDB();
	    		}
        }
        	
	    
        // Reached when no ad has both started and not yet ended, including when the list is empty.
        return null;
    }
    
    public static AppAdCO getAppAdByCode(String code)
    {
    	// Ad by code. The ORDER BY matters only when the code repeats; the loop then keeps the
    	// last row, which is the oldest created one.
    	AppAdCO appAdCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM app_ads where code = ? ORDER BY created_on desc",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	appAdCO = new AppAdCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return  appAdCO;
        
    }
    
    public static void saveAppAd(ContentValues cv){
    	// Upserts one app_ads row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("app_ads", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteAppAd(String code){
    	// Deletes the ad by code. Any advertiser_profile row pointing at it through app_ad_code
    	// stays.
    	executeDelete("DELETE FROM app_ads where code = ?", code);
    }
    // END APP_AD
	
	
	// ADVERTISER_PROFILE
    public static AdvertiserProfileCO getAdvertiserProfileCOByCode(String code)
    {
        // Advertiser profile by its own code. Returns null when missing.
        AdvertiserProfileCO advertiserProfileCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM advertiser_profile where code = ?",
                        code
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	advertiserProfileCO = new AdvertiserProfileCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return advertiserProfileCO;
    }
    
    public static AdvertiserProfileCO getAdvertiserProfileCOByAppAdCode(String appAdCode)
    {
        // Profile linked to an ad through app_ad_code. Returns null when the ad has none, and the
        // last row read if several point at the same ad.
        AdvertiserProfileCO advertiserProfileCO = null;
        Cursor cursor = executeQuery
                (
                        "SELECT * FROM advertiser_profile where app_ad_code = ?",
                        appAdCode
                );
        if (cursor.moveToFirst())
        {
            do
            {
            	advertiserProfileCO = new AdvertiserProfileCO(cursor);
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return advertiserProfileCO;
    }
    
    public static void saveAdvertiserProfile(ContentValues cv){
    	// Upserts one advertiser_profile row.
    	DbHelper.getInstance().getDatabase().insertWithOnConflict("advertiser_profile", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    
    public static void deleteAdvertiserProfile(String code){
    	// Deletes a profile by its own code. The ads it was linked to are unaffected.
    	executeDelete("DELETE FROM advertiser_profile where code = ?", code);
    }
    // END ADVERTISER_PROFILE
	
	
	// SERVER_MESSAGE_TRACKER
	public static ServerMessageTrackerCO getServerMessageTrackerCOByMessageId(String messageId)
	    {
	        // Tracker row by message id. Returns null when no row for that id is stored.
	        ServerMessageTrackerCO serverMessageTrackerCO = null;
	        Cursor cursor = executeQuery
	                (
	                        "SELECT * FROM server_message_tracker where message_id = ?",
	                        messageId
	                );
	        if (cursor.moveToFirst())
	        {
	            do
	            {
	            	serverMessageTrackerCO = new ServerMessageTrackerCO(cursor);
	            }while (cursor.moveToNext());
	        }
	        closeCursor(cursor);
	        return serverMessageTrackerCO;
	    }
	    
	    public static void saveServerMessageTrackerCO(ContentValues cv){
	    	// Upserts one server_message_tracker row.
	    	DbHelper.getInstance().getDatabase().insertWithOnConflict("server_message_tracker", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	    }
	 // END SERVER_MESSAGE_TRACKER
	    
	 // ERROR_REPORT
		public static ArrayList<ErrorCO> getErrorCOList()
		    {
			    // Every stored error report, in no set order. The null argument reaches rawQuery
			    // as null selection arguments.
			    ArrayList<ErrorCO> errorCOList = new ArrayList<ErrorCO>();
		        Cursor cursor = executeQuery
		                (
		                        "SELECT * FROM error_report",
		                        null
		                );
		        if (cursor.moveToFirst())
		        {
		            do
		            {
		            	ErrorCO errorCO = new ErrorCO(cursor);
		            	errorCOList.add(errorCO);
		            }while (cursor.moveToNext());
		        }
		        closeCursor(cursor);
		        return errorCOList;
		    }
		    
		    public static void saveErrorReport(ContentValues cv){
		    	// Upserts one error_report row.
		    	DbHelper.getInstance().getDatabase().insertWithOnConflict("error_report", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		    }
		 // END ERROR_REPORT
			    
			    
			 // FILE_INFO
				public static FileInfoCO getFileInfoCOById(String code)
				    {
					    // File info by code. Returns null when missing.
					    FileInfoCO fileInfoCO = null;
				        Cursor cursor = executeQuery
				                (
				                        "SELECT * FROM file_info WHERE code = ?",
				                        code
				                );
				        if (cursor.moveToFirst())
				        {
				            do
				            {
				            	fileInfoCO = new FileInfoCO(cursor);
				            }while (cursor.moveToNext());
				        }
				        closeCursor(cursor);
				        return fileInfoCO;
				    }
				    
				    public static long saveFileInfo(ContentValues cv){
				    	// Returns the row id from insertWithOnConflict, which is -1 when the
				    	// insert fails.
				    	return  DbHelper.getInstance().getDatabase().insertWithOnConflict("file_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				    }
				    
				    public static void deleteFileInfo(String code){
				    	// Deletes the file_info row only.
				    	executeDelete("DELETE FROM file_info WHERE code = ?", code);
				    }
				 // END FILE_INFO
				 // ERROR_REPORT
					public static void deleteAllErrors()
					    {
					         // Empties error_report. The literal null arrives as a null array, so
					         // executeDelete runs execSQL without bind arguments.
					         executeDelete("DELETE FROM error_report", null);
					    }
					    
					 // END ERROR_REPORT
				// QUERY_DETAILS
					public static void populateAllQueryDetailList(QueryCO queryCO)
					    {
					    	// Replaces queryCO.queryDetailList with the rows whose query_id equals
					    	// queryCO.code, newest created_on first. queryCO.code must be set
					    	// before the call.
					    	queryCO.queryDetailList = new ArrayList<QueryDetailCO>();
					        Cursor cursor = executeQuery
					                (
					                        "SELECT * FROM query_details where query_id = ? order by created_on desc",
					                        queryCO.code
					                );
					        if (cursor.moveToFirst())
					        {
					            do
					            {
					                QueryDetailCO queryDetailCO = new QueryDetailCO(cursor);
					                queryCO.queryDetailList.add(queryDetailCO);
					            }while (cursor.moveToNext());
					        }
					        closeCursor(cursor);
					    }
					 // END QUERY_DETAILS
				    
				 // QUERY
					    public static QueryCO getQueryByCode(String code)
					    {
					    	 // Query by code. Details and images are not loaded; the populate
					    	 // methods add them afterwards.
					    	 QueryCO queryCO = null;
					        Cursor cursor = executeQuery
					                (
					                        "SELECT * FROM queries where code = ?",
					                        code
					                );
					        if (cursor.moveToFirst())
					        {
					            do
					            {
					            	 queryCO = new QueryCO(cursor);
					            }while (cursor.moveToNext());
					        }
					        closeCursor(cursor);
					        return  queryCO;
					    }
					    
					    public static ArrayList<QueryCO> getAllQueryListByOrg(String orgID){
					    	// Queries of one org, latest raised_on first.
					    	ArrayList<QueryCO> queryList = new ArrayList<QueryCO>();
					        Cursor cursor = executeQuery
					                (
					                        "SELECT * FROM queries where org_id = ? order by raised_on desc",
					                        orgID
					                );
					        if (cursor.moveToFirst())
					        {
					            do
					            {
					                QueryCO queryCO = new QueryCO(cursor);
					                queryList.add(queryCO);
					            }while (cursor.moveToNext());
					        }
					        closeCursor(cursor);
					        return queryList;
					    }
					    
					    public static void saveQuery(ContentValues cv){
					    	// Upserts one queries row.
					    	DbHelper.getInstance().getDatabase().insertWithOnConflict("queries", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
					    }
					    
					    public static void deleteQuery(String queryId){
					    	// Deletes queries rows whose query_id column equals the argument.
					    	executeDelete("DELETE FROM queries where query_id = ?", queryId);
					    }
					    
					 // END QUERY
					 // QUERY_DETAILS
						    public static void deleteQueryDetails(String queryDetailId){
						    	// Deletes query_details rows whose query_detail_id column equals
						    	// the argument.
						    	executeDelete("DELETE FROM query_details where query_detail_id = ?", queryDetailId);
						    }
						    
						    public static void saveQueryDetail(ContentValues cv){
						    	// Upserts one query_details row.
						    	DbHelper.getInstance().getDatabase().insertWithOnConflict("query_details", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
						    }
						 // END QUERY_DETAILS
					// QUERY_IMAGE
						    public static void populateAllQueryImageList(QueryCO queryCO)
						    {
						    	// Replaces queryCO.queryImageList with the images whose query_code
						    	// equals queryCO.code, in no set order.
						    	queryCO.queryImageList = new ArrayList<QueryImageCO>();
						        Cursor cursor = executeQuery
						                (
						                        "SELECT * FROM query_images where query_code = ?",
						                        queryCO.code
						                );
						        if (cursor.moveToFirst())
						        {
						            do
						            {
						                QueryImageCO queryImageCO = new QueryImageCO(cursor);
						                queryCO.queryImageList.add(queryImageCO);
						            }while (cursor.moveToNext());
						        }
						        closeCursor(cursor);
						    }
						    
						    public static void deleteQueryImage(String code){
						    	// Deletes one query image by code.
						    	executeDelete("DELETE FROM query_images where code = ?", code);
						    }
						    
						    public static void saveQueryImage(ContentValues cv){
						    	// Upserts one query_images row.
						    	DbHelper.getInstance().getDatabase().insertWithOnConflict("query_images", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
						    }
						 // END QUERY_IMAGE
						   
						 // COMMUNITY_MEMBER
						    public static String getMyFamilyMemberCodeByOrg(String orgCode, String userCode)
						    {
						    	// Returns only the code column of the member row linking this org
						    	// and user. Returns null when the user has no member row there,
						    	// and the last one read when there are several.
						    	String code = null;
						        Cursor cursor = executeQuery
						                (
						                        "SELECT code FROM family_member where org_code = ? AND user_code = ?",
						                        orgCode, userCode
						                );
						        if (cursor.moveToFirst())
						        {
						            do
						            {
						            	code = cursor.getString(cursor.getColumnIndex("code"));
						            }while (cursor.moveToNext());
						        }
						        closeCursor(cursor);
						        return code;
						    }
						    
						    public static FamilyMemberCO getFamilyMemberCOByCode(String code)
						    {
						    	// Full member row by code. Returns null when missing.
						    	FamilyMemberCO communityMemberCO = null;
						        Cursor cursor = executeQuery
						                (
						                        "SELECT * FROM family_member where code = ?",
						                        code
						                );
						        if (cursor.moveToFirst())
						        {
						            do
						            {
						            	communityMemberCO = new FamilyMemberCO(cursor);
						            }while (cursor.moveToNext());
						        }
						        closeCursor(cursor);
						        return communityMemberCO;
						    }
						    
						    public static void deleteCommunityMember(String code){
						    	// Deletes a family_member row by code. Rows in family,
						    	// family_child or matrimonial tables that reference it remain.
						    	executeDelete("DELETE FROM family_member where code = ?", code);
						    }
						    
						    public static void saveCommunityMember(ContentValues cv){
						    	// Upserts one family_member row.
						    	DbHelper.getInstance().getDatabase().insertWithOnConflict("family_member", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
						    }
						 // END COMMUNITY_MEMBER
						    
						 // FAMILY
							    public static long getUnReadFamilyCount(String orgId){
							    	// Counts the org's families whose read flag is '0', matching
							    	// on org_code.
							    	long count = 0;
							        Cursor cursor = executeQuery
							                (
							                        "SELECT COUNT(code) FROM family WHERE read = '0' AND org_code = ?",
							                        orgId
							                );
							
							        if (cursor.moveToFirst()) {
							            do {
							                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
							            } while (cursor.moveToNext());
							        }
							        closeCursor(cursor);
							        return count;
							    }
							    
							    public static void updateFamilyReadByOrgId(String orgId){
							    	// Marks all of the org's unread families as read.
							    	executeDelete("UPDATE family SET read = '1' where org_code = ? AND read = '0'", orgId);
							    }
							    
							    public static void updateFamilyReadByFamilyAndOrgId(String code, String orgId){
							    	// Marks one family read regardless of its current flag, and
							    	// only if it belongs to the given org.
							    	executeDelete("UPDATE family SET read = '1' where code = ? AND org_code = ?", code, orgId);
							    }
							    
							    public static ArrayList<FamilyCO> getFamilyListByOrgCode(String orgCode){
							    	// Families of one org, latest anniversary first.
							    	ArrayList<FamilyCO> familyCOList = new ArrayList<FamilyCO>();
							        Cursor cursor = executeQuery
							                (
							                        "SELECT * FROM family WHERE org_code = ? ORDER BY anniversary desc",
							                        orgCode
							                );
							
							        if (cursor.moveToFirst()) {
							            do {
							            	familyCOList.add(new FamilyCO(cursor));
							            } while (cursor.moveToNext());
							        }
							        closeCursor(cursor);
							        return familyCOList;
							    }
							    
							    public static FamilyCO getFamilyCOByMaleMemberCode(String maleMemberCode)
							    {
							    	// Family whose male_member_code matches. Returns null when the
							    	// member heads no family, and the last row read when several
							    	// match.
							    	FamilyCO familyCO = null;
							        Cursor cursor = executeQuery
							                (
							                        "SELECT * FROM family where male_member_code = ?",
							                        maleMemberCode
							                );
							        if (cursor.moveToFirst())
							        {
							            do
							            {
							            	familyCO = new FamilyCO(cursor);
							            }while (cursor.moveToNext());
							        }
							        closeCursor(cursor);
							        return familyCO;
							    }
							    
							    public static FamilyCO getFamilyCOByFemaleMemberCode(String femaleMemberCode)
							    {
							    	// Same lookup as the male one, but on female_member_code.
							    	FamilyCO familyCO = null;
							        Cursor cursor = executeQuery
							                (
							                        "SELECT * FROM family where female_member_code = ?",
							                        femaleMemberCode
							                );
							        if (cursor.moveToFirst())
							        {
							            do
							            {
							            	familyCO = new FamilyCO(cursor);
							            }while (cursor.moveToNext());
							        }
							        closeCursor(cursor);
							        return familyCO;
							    }
							    
							    public static FamilyCO getFamilyCOByCode(String code)
							    {
							    	// Family by code. Returns null when missing.
							    	FamilyCO familyCO = null;
							        Cursor cursor = executeQuery
							                (
							                        "SELECT * FROM family where code = ?",
							                        code
							                );
							        if (cursor.moveToFirst())
							        {
							            do
							            {
							            	familyCO = new FamilyCO(cursor);
							            }while (cursor.moveToNext());
							        }
							        closeCursor(cursor);
							        return familyCO;
							    }
							    
							    public static void deleteFamilyCO(String code){
							    	// Deletes the family row only. Its children and news rows
							    	// stay.
							    	executeDelete("DELETE FROM family where code = ?", code);
							    }
							    
							    public static void saveFamilyCO(ContentValues cv){
							    	// Upserts one family row.
							    	DbHelper.getInstance().getDatabase().insertWithOnConflict("family", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
							    }
							 // END FAMILY
							    
							 // FAMILY_CHILD
								    public static ArrayList<FamilyChildCO> getFamilyChildListByFamily(String familyCode){
								    	// Children of one family, in no set order.
								    	ArrayList<FamilyChildCO> familyChildCOList = new ArrayList<FamilyChildCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_child WHERE family_code = ?",
								                        familyCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	familyChildCOList.add(new FamilyChildCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyChildCOList;
								    }
								    
								    public static FamilyChildCO getFamilyChildCOByMemberCode(String memberCode)
								    {
								    	// Child row for a member. Returns null when the member is
								    	// not recorded as a child of any family.
								    	FamilyChildCO familyChildCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_child where family_member_code = ?",
								                        memberCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	familyChildCO = new FamilyChildCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyChildCO;
								    }
								    
								    public static FamilyChildCO getFamilyChildCOByCode(String code)
								    {
								    	// Child row by its own code. Returns null when missing.
								    	FamilyChildCO familyChildCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_child where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	familyChildCO = new FamilyChildCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyChildCO;
								    }
								    
								    public static void deleteFamilyChildCO(String code){
								    	// Deletes one family_child row by code.
								    	executeDelete("DELETE FROM family_child where code = ?", code);
								    }
								    
								    public static void saveFamilyChildCO(ContentValues cv){
								    	// Upserts one family_child row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("family_child", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END FAMILY_CHILD
								   
								 // FAMILY_NEWS
								    public static ArrayList<FamilyNewsCO> getFamilyNewsCOByFamilyCode(String familyCode)
								    {
								    	// News of one family, latest news_date first.
								    	ArrayList<FamilyNewsCO> familyNewsCOList = new ArrayList<FamilyNewsCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM family_news where family_code = ? ORDER BY news_date desc",
								                       familyCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   familyNewsCOList.add(new FamilyNewsCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return familyNewsCOList;
								    }
								    
								    public static ArrayList<FamilyNewsCO> getFamilyNewsCOByOrgId(String orgId)
								    {
								    	// All family news of an org, latest news_date first.
								    	ArrayList<FamilyNewsCO> familyNewsCOList = new ArrayList<FamilyNewsCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM family_news where org_code = ? ORDER BY news_date desc",
								                       orgId
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   familyNewsCOList.add(new FamilyNewsCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return familyNewsCOList;
								    }
								    
								    public static long getUnReadFamilyNewsCount(String orgId){
										   	// Counts the org's unread family news, where read is
										   	// the text '0'.
										   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM family_news WHERE read = '0' AND org_code = ?",
									                        orgId
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									    
									    public static void updateFamilyNewsReadByOrgId(String orgId){
									    	// Marks all of the org's unread family news as read.
									    	executeDelete("UPDATE family_news SET read = '1' where org_code = ? AND read = '0'", orgId);
									    }
									    
									    public static void updateFamilyNewsReadByFamilyAndOrgId(String familyCode, String orgId){
									    	// Marks every news row of one family within the org as
									    	// read, whatever its current flag.
									    	executeDelete("UPDATE family_news SET read = '1' where family_code = ? AND org_code = ?", familyCode, orgId);
									    }
									    
								    public static FamilyNewsCO getFamilyNewsCOByCode(String code)
								    {
								    	// News item by code. Returns null when missing.
								    	FamilyNewsCO familyNewsCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_news where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	familyNewsCO = new FamilyNewsCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyNewsCO;
								    }
								    
								    public static ArrayList<FamilyNewsCO> getFamilyNewsCOListByAddedByMemberCode(String addedByMemberCode)
								    {
								    	// News added by one member, across all families and orgs,
								    	// latest news_date first.
								    	ArrayList<FamilyNewsCO> familyNewsCOList = new ArrayList<FamilyNewsCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM family_news where added_by_member_code = ? ORDER BY news_date DESC",
								                       addedByMemberCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   familyNewsCOList.add(new FamilyNewsCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return familyNewsCOList;
								    }
								    
								    public static void deleteFamilyNewsCO(String code){
								    	// Deletes one news item by code.
								    	executeDelete("DELETE FROM family_news where code = ?", code);
								    }
								    
								    public static void saveFamilyNewsCO(ContentValues cv){
								    	// Upserts one family_news row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("family_news", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END FAMILY_NEWS
								    
								 // IMP_PLACES
									public static int getLastSeqOfImpPlaceByType(String typeCode)
								    {
								    	// Unlike getLastSeqOfProducts, both an empty result and a
								    	// NULL MAX give 1 here, so a type with no places and a
								    	// type whose highest place is 1 return the same value.
								    	int maxSeq = 1;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT MAX(sequence) FROM imp_places where type_code = ?",
								                        typeCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	// When no place has this type, MAX returns NULL and
								            	// the result stays 1.
								            	if(cursor.getString(cursor.getColumnIndex("MAX(sequence)")) == null){
								            		maxSeq = 1;
								            	}else{
								            		maxSeq = Integer.valueOf( cursor.getString(cursor.getColumnIndex("MAX(sequence)")) );
								            	}
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return maxSeq;
								    }
									/**
									 * Total count of places across all types. COUNT always yields
									 * one row, so an empty table gives 0.
									 */
									public static long getImpPlaceCount(){
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM imp_places"
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									public static ArrayList<ImpPlaceCO> getImpPlaceCOList(){
										// Every place, unfiltered and in no set order.
										ArrayList<ImpPlaceCO> impPlaceCOList = new ArrayList<ImpPlaceCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM imp_places"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   impPlaceCOList.add(new ImpPlaceCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return impPlaceCOList;
									}
									public static ArrayList<ImpPlaceCO> getImpPlaceCOListByType(String type){
										// Places of one type, sorted by name ascending.
										ArrayList<ImpPlaceCO> impPlaceCOList = new ArrayList<ImpPlaceCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM imp_places where type_code = ? order by name asc",
								                       type
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   impPlaceCOList.add(new ImpPlaceCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return impPlaceCOList;
									}
									public static ImpPlaceCO getImpPlaceCOByCode(String code)
								    {
								    	// Place by code. Returns null when missing.
								    	ImpPlaceCO impPlaceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM imp_places where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	impPlaceCO = new ImpPlaceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return impPlaceCO;
								    }
								    public static void deleteImpPlace(String code){
								    	// Deletes the place row. Its imp_place_img rows stay.
								    	executeDelete("DELETE FROM imp_places where code = ?", code);
								    }
								    public static void saveImpPlace(ContentValues cv){
								    	// Upserts one imp_places row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("imp_places", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END IMP_PLACES
								    
								 // IMP_PLACE_IMG
									public static ArrayList<ImpPlaceImgCO> getImpPlaceImgCOListByPlaceCode(String placeCode){
										// Images of one place, in no set order.
										ArrayList<ImpPlaceImgCO> impPlaceImgCOList = new ArrayList<ImpPlaceImgCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM imp_place_img where place_code = ?",
								                       placeCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   impPlaceImgCOList.add(new ImpPlaceImgCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return impPlaceImgCOList;
								    }
								    public static ImpPlaceImgCO getImpPlaceImgCOByCode(String code)
								    {
								    	// Place image by code. Returns null when missing.
								    	ImpPlaceImgCO impPlaceImgCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM imp_place_img where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	impPlaceImgCO = new ImpPlaceImgCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return impPlaceImgCO;
								    }
								    public static void deleteImpPlaceImgCO(String code){
								    	// Deletes one place image by code.
								    	executeDelete("DELETE FROM imp_place_img where code = ?", code);
								    }
								    public static void saveImpPlaceImgCO(ContentValues cv){
								    	// Upserts one imp_place_img row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("imp_place_img", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END IMP_PLACE_IMG
								    
								 // IMP_PLACE_TYPE
									public static ArrayList<ImpPlaceTypeCO> getImpPlaceTypeCOList(){
										// Every place type, sorted by name ascending.
										ArrayList<ImpPlaceTypeCO> impPlaceTypeCOList = new ArrayList<ImpPlaceTypeCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM imp_place_type order by name asc"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   impPlaceTypeCOList.add(new ImpPlaceTypeCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return impPlaceTypeCOList;
								    }
								    public static ImpPlaceTypeCO getImpPlaceTypeCOByCode(String code)
								    {
								    	// Place type by code. Returns null when missing.
								    	ImpPlaceTypeCO impPlaceTypeCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM imp_place_type where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	impPlaceTypeCO = new ImpPlaceTypeCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return impPlaceTypeCO;
								    }
								    public static void deleteImpPlaceType(String code){
								    	// Deletes a type row. Places carrying that type_code are
								    	// not removed.
								    	executeDelete("DELETE FROM imp_place_type where code = ?", code);								    }
								    public static void saveImpPlaceType(ContentValues cv){
								    	// Upserts one imp_place_type row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("imp_place_type", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END IMP_PLACE_TYPE
								    
								 // LANDMARK
									public static ArrayList<LandmarkCO> getLandmarkCOList(){
										// Every landmark, unfiltered and in no set order.
										ArrayList<LandmarkCO> landmarkCOList = new ArrayList<LandmarkCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM landmark"
								               );

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   landmarkCOList.add(new LandmarkCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return landmarkCOList;
								    }
									public static ArrayList<LandmarkCO> getLandmarkCOListByImportance(String importance){
										// Landmarks whose importance column equals the bound text
										// value exactly.
										ArrayList<LandmarkCO> landmarkCOList = new ArrayList<LandmarkCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM landmark WHERE importance = ?",
								                       importance
								               );

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   landmarkCOList.add(new LandmarkCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return landmarkCOList;
								    }
									public static LandmarkCO getLandmarkCOByCode(String code)
								    {
								    	// Landmark by code. Returns null when missing.
								    	LandmarkCO landmarkCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM landmark where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	landmarkCO = new LandmarkCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return landmarkCO;
								    }
								    public static void deleteLandmarkCO(String code){
								    	// Deletes one landmark by code.
								    	executeDelete("DELETE FROM landmark where code = ?", code);
								    }
								    public static void saveLandmarkCO(ContentValues cv){
								    	// Upserts one landmark row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("landmark", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END LANDMARK
								    
								 // ORG_SERVER_PREFERENCES
									public static OrgPreferenceCO getOrgPreferenceCOByOrgCode(String orgCode)
								    {
								    	// Server preferences for one org. Returns null when none
								    	// are stored, and the last row read when the org has
								    	// several.
								    	OrgPreferenceCO orgPreferenceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_server_preferences where org_code = ?",
								                        orgCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgPreferenceCO = new OrgPreferenceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgPreferenceCO;
								    }
									public static OrgPreferenceCO getOrgPreferenceCOByCode(String code)
								    {
								    	// Server preference row by its own code. Returns null when
								    	// missing.
								    	OrgPreferenceCO orgPreferenceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_server_preferences where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgPreferenceCO = new OrgPreferenceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgPreferenceCO;
								    }
								    public static void deleteOrgPreferenceCO(String code){
								    	// Deletes one org_server_preferences row by code.
								    	executeDelete("DELETE FROM org_server_preferences where code = ?", code);
								    }
								    public static void saveOrgPreferenceCO(ContentValues cv){
								    	// Upserts one org_server_preferences row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_server_preferences", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    } 
								 // END ORG_SERVER_PREFERENCES
								    
								 // ORG_USER_PREFERENCES
									public static OrgUserConfigCO getOrgUserConfigCOByOrgCode(String orgCode)
								    {
								    	// User configuration for one org from
								    	// org_user_preferences. Returns null when none is stored;
								    	// no default is created.
								    	OrgUserConfigCO orgUserConfigCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_user_preferences where org_code = ?",
								                        orgCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgUserConfigCO = new OrgUserConfigCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgUserConfigCO;
								    }
									public static OrgUserConfigCO getOrgUserConfigCOByCode(String code)
								    {
								    	// User configuration row by its own code.
								    	OrgUserConfigCO orgUserConfigCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_user_preferences where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgUserConfigCO = new OrgUserConfigCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgUserConfigCO;
								    }
								    public static void deleteOrgUserConfigCO(String code){
								    	// Deletes one org_user_preferences row by code.
								    	executeDelete("DELETE FROM org_user_preferences where code = ?", code);
								    }
								    public static void saveOrgUserConfigCO(ContentValues cv){
								    	// Upserts one org_user_preferences row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_user_preferences", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_USER_PREFERENCES
								    
								 // SHP_ORG_PREFERENCES
									public static OrgShpPreferenceCO getOrgShpPreferenceCOByOrgCode(String orgCode)
								    {
								    	// Shop preferences for one org. Returns null when none are
								    	// stored, and the last row read when several exist.
								    	OrgShpPreferenceCO orgShpPreferenceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM shp_org_preferences where org_code = ?",
								                        orgCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgShpPreferenceCO = new OrgShpPreferenceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgShpPreferenceCO;
								    }
									public static OrgShpPreferenceCO getOrgShpPreferenceCOByCode(String code)
								    {
								    	// Shop preference row by its own code.
								    	OrgShpPreferenceCO orgShpPreferenceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM shp_org_preferences where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgShpPreferenceCO = new OrgShpPreferenceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgShpPreferenceCO;
								    }
								    public static void deleteOrgShpPreferenceCO(String code){
								    	// Deletes one shp_org_preferences row by code.
								    	executeDelete("DELETE FROM shp_org_preferences where code = ?", code);
								    }
								    public static void saveOrgShpPreferenceCO(ContentValues cv){
								    	// Upserts one shp_org_preferences row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("shp_org_preferences", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END SHP_ORG_PREFERENCES
								    
								 // ORG_SUB_TYPE
									public static ArrayList<OrgSubTypeCO> getOrgSubTypeCOListByOrgType(String orgType){
										// Sub types belonging to one org type, in no set order.
										ArrayList<OrgSubTypeCO> orgSubTypeCOList = new ArrayList<OrgSubTypeCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_sub_type where org_type = ?",
								                        orgType
								                );

								        if (cursor.moveToFirst())
								        {
								        	do
								            {
								        		orgSubTypeCOList.add(new OrgSubTypeCO(cursor));
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgSubTypeCOList;
								    }
								    public static OrgSubTypeCO getOrgSubTypeCOByCode(String code)
								    {
								    	// Sub type by code. Returns null when missing.
								    	OrgSubTypeCO orgSubTypeCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_sub_type where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgSubTypeCO = new OrgSubTypeCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgSubTypeCO;
								    }
								    public static void deleteOrgSubTypeCO(String code){
								    	// Deletes one org_sub_type row by code.
								    	executeDelete("DELETE FROM org_sub_type where code = ?", code);
								    }
								    public static void saveOrgSubTypeCO(ContentValues cv){
								    	// Upserts one org_sub_type row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_sub_type", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_SUB_TYPE
								    
								 // ORG_TYPE
								    public static OrgTypeCO getOrgTypeCOByCode(String code)
								    {
								    	// Never returns null. A code with no row gets a new
								    	// OrgTypeCO carrying only that code, which is stored
								    	// through saveInDB(false) before it is returned, so this
								    	// read can insert into org_type.
								    	OrgTypeCO orgTypeCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_type where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgTypeCO = new OrgTypeCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        // The placeholder is written only after closeCursor, so no
								        // cursor over org_type is open when the row is stored.
								        if(orgTypeCO == null){
								        	orgTypeCO = new OrgTypeCO();
								        	orgTypeCO.code = code;
								        	orgTypeCO.saveInDB(false);
								        }
								        return orgTypeCO;
								    }
								    public static void deleteOrgTypeCO(String code){
								    	// Deletes the org type row. The next getOrgTypeCOByCode
								    	// for the same code creates a new bare row.
								    	executeDelete("DELETE FROM org_type where code = ?", code);
								    }
								    public static void saveOrgTypeCO(ContentValues cv){
								    	// Upserts one org_type row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_type", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_TYPE
								    
								 // ORG_MODIFIED_ON
							        public static OrgModifiedOnCO getOrgModifiedOnCOByType(String orgCode, String dataType)
							        {
							        	// Never returns null. A missing org and data-type pair
							        	// gets a new OrgModifiedOnCO holding just those two
							        	// fields, which is stored through saveInDB before it is
							        	// returned.
							        	OrgModifiedOnCO orgModifiedOnCO = null;
							            Cursor cursor = executeQuery
							                    (
							                    	"SELECT * FROM org_modified_on where org_code = ? AND data_type = ?",
							                    	orgCode, dataType
							                    );
							            if (cursor.moveToFirst())
							            {
							                do
							                {
							                	orgModifiedOnCO = new OrgModifiedOnCO(cursor);
							                }while (cursor.moveToNext());
							            }
							            closeCursor(cursor);
							            // Runs after closeCursor, so the insert does not overlap
							            // the open read.
							            if(orgModifiedOnCO == null){
							            	orgModifiedOnCO = new OrgModifiedOnCO();
							            	orgModifiedOnCO.orgCode = orgCode;
							            	orgModifiedOnCO.dataType = dataType;
							            	orgModifiedOnCO.saveInDB();
							            }
							            return orgModifiedOnCO;
							        }
							        public static OrgModifiedOnCO getOrgModifiedOnCOByCode(String code)
							        {
							        	// Marker row by its own code. Unlike the lookup by type,
							        	// this returns null when nothing matches.
							        	OrgModifiedOnCO orgModifiedOnCO = null;
							            Cursor cursor = executeQuery
							                    (
							                    	"SELECT * FROM org_modified_on where code = ?",
							                        code
							                    );
							            if (cursor.moveToFirst())
							            {
							                do
							                {
							                	orgModifiedOnCO = new OrgModifiedOnCO(cursor);
							                }while (cursor.moveToNext());
							            }
							            closeCursor(cursor);
							            return orgModifiedOnCO;
							        }
							        public static void deleteOrgModifiedOnCO(String code){
							        	// Deletes one marker by code. A later
							        	// getOrgModifiedOnCOByType for that pair creates a fresh
							        	// one.
							        	executeDelete("DELETE FROM org_modified_on where code = ?", code);
							        }
							        public static long saveOrgModifiedOnCO(ContentValues cv){
							        	// Returns the inserted row id, or -1 when
							        	// insertWithOnConflict fails.
							        	return DbHelper.getInstance().getDatabase().insertWithOnConflict("org_modified_on", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
							        }
								 // END ORG_MODIFIED_ON
								    
								 //ORG_PRODUCT_CATEGORY
									public static ArrayList<OrgProductCategoryCO> getOrgProductCategoryCOListByOrgCode(String orgCode){
										// Product categories of one org, in no set order.
										ArrayList<OrgProductCategoryCO> orgProductCategoryCOList = new ArrayList<OrgProductCategoryCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_product_categories where org_code = ?",
								                        orgCode
								                );

								        if (cursor.moveToFirst())
								        {
								        	do
								            {
								        		orgProductCategoryCOList.add(new OrgProductCategoryCO(cursor));
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgProductCategoryCOList;
								    }
								    public static OrgProductCategoryCO getOrgProductCategoryCOByCode(String code)
								    {
								    	// Category by code. Returns null when missing.
								    	OrgProductCategoryCO orgProductCategoryCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_product_categories where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgProductCategoryCO = new OrgProductCategoryCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgProductCategoryCO;
								    }
								    public static void deleteOrgProductCategoryCO(String code){
								    	// Deletes a single category by its code, whichever org it
								    	// belongs to.
								    	executeDelete("DELETE FROM org_product_categories where code = ?", code);
			
								    }
								    public static void saveOrgProductCategoryCO(ContentValues cv){
								    	// Upserts one org_product_categories row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_product_categories", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								    
								    /**
								     * Deletes every category of one org; the others' stay cached.
								     */
								    public static void deleteAllOrgProductCategoryCO(String orgCode){
								        executeDelete("DELETE FROM org_product_categories where org_code = ?", orgCode);
								    }
								 // END ORG_PRODUCT_CATEGORY
								    
								 // ORG_LIST
									public static long getOrgListCount(){
									   	// Total rows in org_list. COUNT always yields one row, so
									   	// an empty table gives 0.
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM org_list"
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
							        }
									public static int getLastCodeOfOrgListCO(){
								    	// Highest code in org_list, parsed from text. Returns 0
								    	// when the table is empty, because MAX then gives NULL.
								    	int maxCode = 0;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT MAX(code) FROM org_list"
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	// Looked up by the literal expression name
								            	// MAX(code). A NULL here means org_list is empty.
								            	if(cursor.getString(cursor.getColumnIndex("MAX(code)")) == null){
								            		maxCode = 0;
								            	}else{
								            		maxCode = Integer.valueOf( cursor.getString(cursor.getColumnIndex("MAX(code)")) );
								            	}
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return maxCode;
								    }
									public static ArrayList<OrgListCO> getOrgListCOBySubTypeCode(String subTypeCode){
										// Org list entries of one sub type, in no set order.
										ArrayList<OrgListCO> orgListCOList = new ArrayList<OrgListCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_list where sub_type_code = ?",
								                        subTypeCode
								                );

								        if (cursor.moveToFirst())
								        {
								        	do
								            {
								        		orgListCOList.add(new OrgListCO(cursor));
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgListCOList;
								    }
									public static OrgListCO getOrgListCOByOrgCode(String orgCode)
								    {
								    	// Entry whose org_code matches. Returns null when missing,
								    	// and the last row read if several share the org.
								    	OrgListCO orgListCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_list where org_code = ?",
								                        orgCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgListCO = new OrgListCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgListCO;
								    }
								    public static OrgListCO getOrgListCOByCode(String code)
								    {
								    	// Entry by its own code rather than by org_code.
								    	OrgListCO orgListCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_list where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgListCO = new OrgListCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgListCO;
								    }
								    public static void deleteOrgListCO(String code){
								    	// Deletes one org_list row by code.
								    	executeDelete("DELETE FROM org_list where code = ?", code);
			
								    }
								    public static void saveOrgListCO(ContentValues cv){
								    	// Upserts one org_list row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_list", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_LIST
								    
								 // MATRIMONIAL
									public static long getUnReadMatrimonialCount(String orgId){
									   	// Counts the org's unread matrimonial rows, where read is
									   	// '0'.
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM family_member_matrimonial WHERE read = '0' AND org_code = ?",
									                        orgId
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
							        }
								    public static void updateMatrimonialReadByOrgId(String orgId){
								    	// Marks all of the org's unread matrimonial rows as read.
								    	executeDelete("UPDATE family_member_matrimonial SET read = '1' where org_code = ? AND read = '0'", orgId);
								    }
								    public static void updateMatrimonialByCode(String matrimonialCode){
								    	// Marks one matrimonial row read by its code, without an
								    	// org check.
								    	executeDelete("UPDATE family_member_matrimonial SET read = '1' where code = ?", matrimonialCode);
								    }
								    public static ArrayList<FamilyMemberCO> getFamilyMemberListByMatrimonial(String orgCode){
								    	// Reads matrimonial rows, not family_member rows, and adds
								    	// whatever FamilyMemberMatrimonialCO.getMemberCO returns
								    	// for each, in row order.
								    	ArrayList<FamilyMemberCO> familyMemberCOList = new ArrayList<FamilyMemberCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_member_matrimonial WHERE org_code = ?",
								                        orgCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	FamilyMemberMatrimonialCO familyMemberMatrimonialCO = new FamilyMemberMatrimonialCO(cursor);
								            	familyMemberCOList.add(familyMemberMatrimonialCO.getMemberCO());
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyMemberCOList;
								    }
								    public static ArrayList<FamilyMemberMatrimonialCO> getFamilyMatrimonialListByOrgCode(String orgCode){
								    	// Same query as getFamilyMemberListByMatrimonial, but
								    	// keeps the matrimonial objects themselves.
								    	ArrayList<FamilyMemberMatrimonialCO> familyMemberMatrimonialCOList = new ArrayList<FamilyMemberMatrimonialCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_member_matrimonial WHERE org_code = ?",
								                        orgCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	FamilyMemberMatrimonialCO familyMemberMatrimonialCO = new FamilyMemberMatrimonialCO(cursor);
								            	familyMemberMatrimonialCOList.add(familyMemberMatrimonialCO);
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyMemberMatrimonialCOList;
								    }
								    public static FamilyMemberMatrimonialCO getFamilyMemberMatrimonialCOByMemberCode(String memberCode)
								    {
								    	// Matrimonial row for a member. Returns null when the
								    	// member has none, and the last row read when several
								    	// exist.
								    	FamilyMemberMatrimonialCO familyMemberMatrimonialCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_member_matrimonial where member_code = ?",
								                        memberCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	familyMemberMatrimonialCO = new FamilyMemberMatrimonialCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyMemberMatrimonialCO;
								    }
								    public static FamilyMemberMatrimonialCO getFamilyMemberMatrimonialCOByCode(String code)
								    {
								    	// Matrimonial row by its own code.
								    	FamilyMemberMatrimonialCO familyMemberMatrimonialCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM family_member_matrimonial where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	familyMemberMatrimonialCO = new FamilyMemberMatrimonialCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return familyMemberMatrimonialCO;
								    }
								    public static void deleteCommunityMemberMatrimonial(String code){
								    	// Deletes one family_member_matrimonial row by code. The
								    	// family_member row stays.
								    	executeDelete("DELETE FROM family_member_matrimonial where code = ?", code);
			
								    }
								    public static void saveCommunityMemberMatrimonial(ContentValues cv){
								    	// Upserts one family_member_matrimonial row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("family_member_matrimonial", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END MATRIMONIAL
								    
								 // DONATIONS
									public static ArrayList<DonationsCO> getDonationListByOrgCode(String orgCode){
										// Donations of one org, in no set order.
										ArrayList<DonationsCO> donationsCOList = new ArrayList<DonationsCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM donations WHERE org_code = ?",
								                        orgCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	donationsCOList.add(new DonationsCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return donationsCOList;
								    }
									public static ArrayList<DonationsCO> getDonationList(){
										// Every donation, across all orgs.
										ArrayList<DonationsCO> donationsCOList = new ArrayList<DonationsCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM donations"
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	donationsCOList.add(new DonationsCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return donationsCOList;
								    }
								    public static DonationsCO getDonationsCOByCode(String code)
								    {
								    	// Donation by code. Returns null when missing.
								    	DonationsCO donationsCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM donations where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	donationsCO = new DonationsCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return donationsCO;
								    }
								    public static void deleteDonationCO(String code){
								    	// Deletes one donation by code.
								    	executeDelete("DELETE FROM donations where code = ?", code);
								    }
								    public static long saveDonationCO(ContentValues cv){
								    	// Returns the inserted row id, or -1 when the insert
								    	// fails.
								    	return DbHelper.getInstance().getDatabase().insertWithOnConflict("donations", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END DONATIONS
								    
								 // USER_CONTACTS
									public static ArrayList<UserContactCO> getUserContactCOListByStatus(String status){
										// Contacts whose status equals the bound value exactly, in
										// no set order.
										ArrayList<UserContactCO> userContactCOList = new ArrayList<UserContactCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM contacts WHERE status = ?",
								                        status
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	userContactCOList.add(new UserContactCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return userContactCOList;
								    }
									public static UserContactCO getUserContactCOByCode(String code)
								    {
								    	// Contact by its own code. Returns null when missing.
								    	UserContactCO userContactCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM contacts where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	userContactCO = new UserContactCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return userContactCO;
								    }
									public static UserContactCO getUserContactCOByUserCode(String userCode)
								    {
								    	// Contact linked to a user through user_code. Returns null
								    	// when the user has no contact row.
								    	UserContactCO userContactCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM contacts where user_code = ?",
								                        userCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	userContactCO = new UserContactCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return userContactCO;
								    }
								    public static void deleteUserContactCO(String code){
								    	// Deletes one contact by code. group_contacts rows that
								    	// reference it stay.
								    	executeDelete("DELETE FROM contacts where code = ?", code);
			
								    }
								    public static void saveUserContactCO(ContentValues cv){
								    	// Upserts one contacts row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("contacts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END USER_CONTACTS
								    
								 // EPAPER_EDITION
									public static ArrayList<EpaperEditionCO> getEpaperEditionCOListByChannelCode(String channelCode){
										// Editions of one channel, in no set order.
										ArrayList<EpaperEditionCO> epaperEditionCOList = new ArrayList<EpaperEditionCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM epaper_editions where channel_code = ?",
								                        channelCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	epaperEditionCOList.add(new EpaperEditionCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return epaperEditionCOList;
								    }
									public static EpaperEditionCO getEpaperEditionCOByCode(String code)
								    {
								    	// Edition by code. Returns null when missing.
								    	EpaperEditionCO epaperEditionCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM epaper_editions where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	epaperEditionCO = new EpaperEditionCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return epaperEditionCO;
								    }
								    public static void deleteEpaperEditionCO(String code){
								    	// Deletes one epaper_editions row by code.
								    	executeDelete("DELETE FROM epaper_editions where code = ?", code);
								    }
								    public static void saveEpaperEditionCO(ContentValues cv){
								    	// Upserts one epaper_editions row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("epaper_editions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END EPAPER_EDITION
								    
								 // EPAPER_INSTANCE
									public static EpaperInstanceCO getEpaperInstanceCOByCode(String code)
								    {
								    	// Epaper instance by code. Returns null when missing.
								    	EpaperInstanceCO epaperInstanceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM epaper_instances where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	epaperInstanceCO = new EpaperInstanceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return epaperInstanceCO;
								    }
								    public static void deleteEpaperInstanceCO(String code){
								    	// Deletes one epaper_instances row by code.
								    	executeDelete("DELETE FROM epaper_instances where code = ?", code);
								    }
								    public static void saveEpaperInstanceCO(ContentValues cv){
								    	// Upserts one epaper_instances row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("epaper_instances", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END EPAPER_INSTANCE
								    
								 // EPAPER_RESOURCE
									public static ArrayList<EpaperResourceCO> getEpaperResourceCOList(){
										// Every epaper resource, newest created_on first.
										ArrayList<EpaperResourceCO> epaperResourceCOList = new ArrayList<EpaperResourceCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM epaper_resources order by created_on desc"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   epaperResourceCOList.add(new EpaperResourceCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return epaperResourceCOList;
									}
									public static EpaperResourceCO getEpaperResourceCOByCode(String code)
								    {
								    	// Resource by code. Returns null when missing.
								    	EpaperResourceCO epaperResourceCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM epaper_resources where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	epaperResourceCO = new EpaperResourceCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return epaperResourceCO;
								    }
								    public static void deleteEpaperResourceCO(String code){
								    	// Deletes one epaper_resources row by code.
								    	executeDelete("DELETE FROM epaper_resources where code = ?", code);
			
								    }
								    public static void saveEpaperResourceCO(ContentValues cv){
								    	// Upserts one epaper_resources row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("epaper_resources", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END EPAPER_RESOURCE
								    
								 // RSS_CHANNELS
									public static ArrayList<RssChannelCO> getRssChannelCOList(){
										// Every RSS channel, in no set order.
										ArrayList<RssChannelCO> rssChannelCOList = new ArrayList<RssChannelCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM rss_channels"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   rssChannelCOList.add(new RssChannelCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return rssChannelCOList;
									}
									public static ArrayList<RssChannelCO> getRssChannelCOListByType(String type){
										// Channels whose type equals the bound value exactly.
										ArrayList<RssChannelCO> rssChannelCOList = new ArrayList<RssChannelCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM rss_channels where type = ?",
								                       type
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   rssChannelCOList.add(new RssChannelCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return rssChannelCOList;
									}
									public static RssChannelCO getRssChannelCOByCode(String code)
								    {
								    	// Channel by code. Returns null when missing.
								    	RssChannelCO rssChannelCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM rss_channels where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	rssChannelCO = new RssChannelCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return rssChannelCO;
								    }
								    public static void deleteRssChannelCO(String code){
								    	// Deletes one channel by code. Its rss_channels_feeds rows
								    	// stay.
								    	executeDelete("DELETE FROM rss_channels where code = ?", code);
			
								    }
								    public static void saveRssChannelCO(ContentValues cv){
								    	// Upserts one rss_channels row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("rss_channels", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END RSS_CHANNELS
								    
								 // RSS_CHANNELS_FEEDS
									public static ArrayList<RssChannelFeedCO> getRssChannelFeedCOListByRefreshable(){
										// Only feeds whose refreshable flag is the text '1'. A
										// feed stored with any other value is left out.
										ArrayList<RssChannelFeedCO> rssChannelFeedCOList = new ArrayList<RssChannelFeedCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM rss_channels_feeds WHERE refreshable = '1'"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   rssChannelFeedCOList.add(new RssChannelFeedCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return rssChannelFeedCOList;
									}
									public static ArrayList<RssChannelFeedCO> getRssChannelFeedCOListByChannelCode(String channelCode){
										// Feeds of one channel, in no set order.
										ArrayList<RssChannelFeedCO> rssChannelFeedCOList = new ArrayList<RssChannelFeedCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM rss_channels_feeds where channel_code = ?",
								                       channelCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   rssChannelFeedCOList.add(new RssChannelFeedCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return rssChannelFeedCOList;
									}
									public static RssChannelFeedCO getRssChannelFeedCOByCode(String code)
								    {
								    	// Feed by code. Returns null when missing.
								    	RssChannelFeedCO rssChannelFeedCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM rss_channels_feeds where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	rssChannelFeedCO = new RssChannelFeedCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return rssChannelFeedCO;
								    }
								    public static void deleteRssChannelFeedCO(String code){
								    	// Deletes one feed by code. Its rss_feed_item rows stay.
								    	executeDelete("DELETE FROM rss_channels_feeds where code = ?", code);
			
								    }
								    public static void saveRssChannelFeedCO(ContentValues cv){
								    	// Upserts one rss_channels_feeds row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("rss_channels_feeds", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END RSS_CHANNELS_FEEDS
								    
								 // RSS_FEED_ITEM
								    
								    public static long getUnReadRssFeedItemCOCount(){
									   	// Counts unread items across every feed, with no channel
									   	// or org filter.
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM rss_feed_item WHERE read = '0'"
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									    public static void updateRssFeedItemCOReadFeedCode(String feedCode){
									    	// Marks only one feed's unread items as read, so items
									    	// of other feeds still add to
									    	// getUnReadRssFeedItemCOCount.
									    	executeDelete("UPDATE rss_feed_item SET read = '1' where feed_code = ? AND read = '0'", feedCode);
									    }
										public static ArrayList<RssFeedItemCO> getRssFeedItemCOListByBeforeCreatedOn(String createdOn){
											// Items whose created_on is strictly less than the
											// bound value, in no set order. An item created
											// exactly at that value is excluded.
											ArrayList<RssFeedItemCO> rssFeedItemCOList = new ArrayList<RssFeedItemCO>();
									    	Cursor cursor = executeQuery
									               (
									                       "SELECT * FROM rss_feed_item where created_on < ?",
									                       createdOn
									               );
									
									    	if (cursor.moveToFirst())
									    	{
									    	   do
									    	   {
									    		   rssFeedItemCOList.add(new RssFeedItemCO(cursor));
									    	   }while (cursor.moveToNext());
									    	 }
									       closeCursor(cursor);
									       return rssFeedItemCOList;
									}
										public static ArrayList<RssFeedItemCO> getRssFeedItemCOListByFeedCode(String feedCode){
											// Items of one feed, newest created_on first.
											ArrayList<RssFeedItemCO> rssFeedItemCOList = new ArrayList<RssFeedItemCO>();
									    	Cursor cursor = executeQuery
									               (
									                       "SELECT * FROM rss_feed_item where feed_code = ? order by created_on desc",
									                       feedCode
									               );
									
									    	if (cursor.moveToFirst())
									    	{
									    	   do
									    	   {
									    		   rssFeedItemCOList.add(new RssFeedItemCO(cursor));
									    	   }while (cursor.moveToNext());
									    	 }
									       closeCursor(cursor);
									       return rssFeedItemCOList;
									}
									public static long getRssFeedItemCOCountByVideoUrl(String videoUrl){
									   	// Counts items with this exact video_url. A result above
									   	// zero means such an item is already stored.
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM rss_feed_item WHERE video_url = ?",
									                        videoUrl
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									public static long getRssFeedItemCOCountByTitle(String itemTitle){
									   	// Counts items whose title matches exactly, case and
									   	// spacing included.
									   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM rss_feed_item WHERE title = ?",
									                        itemTitle
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									    public static long getRssFeedItemCOCountByLink(String itemLink){
										   	// Counts items whose link matches exactly. Zero means
										   	// no stored item has that link.
										   	long count = 0;
									        Cursor cursor = executeQuery
									                (
									                        "SELECT COUNT(code) FROM rss_feed_item WHERE link = ?",
									                        itemLink
									                );
									
									        if (cursor.moveToFirst()) {
									            do {
									                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
									            } while (cursor.moveToNext());
									        }
									        closeCursor(cursor);
									        return count;
									    }
									    public static ArrayList<RssFeedItemCO> getSavedRssFeedItemCOList(){
											// Items flagged saved = '1', across all feeds, newest
											// first.
											ArrayList<RssFeedItemCO> rssFeedItemCOList = new ArrayList<RssFeedItemCO>();
									    	Cursor cursor = executeQuery
									               (
									                       "SELECT * FROM rss_feed_item where saved = '1' order by created_on desc"
									               );
									
									    	if (cursor.moveToFirst())
									    	{
									    	   do
									    	   {
									    		   rssFeedItemCOList.add(new RssFeedItemCO(cursor));
									    	   }while (cursor.moveToNext());
									    	 }
									       closeCursor(cursor);
									       return rssFeedItemCOList;
									}
									public static RssFeedItemCO getRssFeedItemCOByCode(String code)
								    {
								    	// Item by code. Returns null when missing.
								    	RssFeedItemCO rssFeedItemCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM rss_feed_item where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	rssFeedItemCO = new RssFeedItemCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return rssFeedItemCO;
								    }
								    public static void deleteRssFeedItemCO(String code){
								    	// Deletes one feed item by code, whether or not it is
								    	// flagged saved.
								    	executeDelete("DELETE FROM rss_feed_item where code = ?", code);
			
								    }
								    public static void saveRssFeedItemCO(ContentValues cv){
								    	// Upserts one rss_feed_item row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("rss_feed_item", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END RSS_FEED_ITEM
								    
								 // REMINDERS
									public static ArrayList<ReminderCO> getReminderCOListByRemindOn(String remindOn, boolean findGreater){
										// Both branches use strict comparisons, so a reminder
										// whose remind_on equals the argument is returned by
										// neither. Both sort latest remind_on first.
										ArrayList<ReminderCO> reminderCOList = new ArrayList<ReminderCO>();
								        Cursor cursor;
								        // Example: with the argument 1000 and reminders at 500,
								        // 1000 and 1500, true returns only 1500 and false returns
								        // only 500.
								        if(findGreater){
								        	cursor = executeQuery
								                    (
								                    		"SELECT * FROM reminders WHERE remind_on > ? order by remind_on desc",
								                    		remindOn
								                    );
								        }else{
								        	cursor = executeQuery
								                    (
								                    		"SELECT * FROM reminders WHERE remind_on < ? order by remind_on desc",
								                    		remindOn
								                    );
								        }
								
								        if (cursor.moveToFirst())
								        {
								        	do
								            {
								        		reminderCOList.add(new ReminderCO(cursor));
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return reminderCOList;
									}
									public static ReminderCO getReminderCOByCode(String code)
								    {
									// Reminder by code. Returns null when missing.
									ReminderCO reminderCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM reminders where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	reminderCO = new ReminderCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return reminderCO;
								    }
								    public static void deleteReminderCO(String code){
								    	// Deletes one reminder by code.
								    	executeDelete("DELETE FROM reminders where code = ?", code);
								    }
								    public static long saveReminderCO(ContentValues cv){
								    	// Returns the inserted row id, or -1 when the insert
								    	// fails.
								    	return DbHelper.getInstance().getDatabase().insertWithOnConflict("reminders", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END REMINDERS
								    
								 // GROUP_CONTACTS
									public static ArrayList<GroupContactCO> getGroupContactCOListByGroupCode(String groupCode){
										// Members of one group, in no set order.
										ArrayList<GroupContactCO> groupContactCOList = new ArrayList<GroupContactCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM group_contacts WHERE group_code = ?",
								                        groupCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	groupContactCOList.add(new GroupContactCO(cursor));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return groupContactCOList;
								    }
									public static ArrayList<GroupContactCO> getGroupContactCOByContactCode(String contactCode){
										// Every group membership of one contact. The name says
										// singular, but the method returns a list.
										ArrayList<GroupContactCO> groupContactCOList = new ArrayList<GroupContactCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM group_contacts where contact_code = ?",
								                        contactCode
								                );

								        if (cursor.moveToFirst())
								        {
								        	do
								            {
								        		groupContactCOList.add(new GroupContactCO(cursor));
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return groupContactCOList;
								    }
									public static GroupContactCO getGroupContactCOByCode(String code)
								    {
									// Membership by its own code. Returns null when missing.
									GroupContactCO groupContactCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM group_contacts where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	groupContactCO = new GroupContactCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return groupContactCO;
								    }
									public static GroupContactCO getGroupContactCOByGroupAndUser(String groupCode, String contactCode)
								    {
									// Membership for one group and contact pair. Returns null when
									// the contact is not in the group, and the last row read if
									// the pair repeats.
									GroupContactCO groupContactCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM group_contacts where group_code = ? and contact_code = ?",
								                        groupCode, contactCode
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	groupContactCO = new GroupContactCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return groupContactCO;
								    }
								    public static void deleteGroupContactCO(String code){
								    	// Deletes one membership by code. The group and the
								    	// contact themselves stay.
								    	executeDelete("DELETE FROM group_contacts where code = ?", code);
			
								    }
								    public static void saveGroupContactCO(ContentValues cv){
								    	// Upserts one group_contacts row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("group_contacts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END GROUP_CONTACTS
								    
								 // GROUP_CO
									public static ArrayList<GroupCO> getGroupCOList(){
										// Every group, in no set order.
										ArrayList<GroupCO> groupCOList = new ArrayList<GroupCO>();
								    	Cursor cursor = executeQuery(
			                                    "SELECT * FROM groups"
			                            );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   groupCOList.add(new GroupCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return groupCOList;
									}
									public static GroupCO getGroupCOByCode(String code)
								    {
										// Group by code. Returns null when missing.
										GroupCO groupCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM groups where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	groupCO = new GroupCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return groupCO;
								    }
								    /**
								     * Deletes the group row only. Its group_contacts rows stay.
								     */
								    public static void deleteGroupCO(String code){executeDelete("DELETE FROM groups where code = ?", code);}
								    /**
								     * Upserts one groups row.
								     */
								    public static void saveGroupCO(ContentValues cv){
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("groups", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END GROUP_CO
								    
								 // NEEDS
									public static ArrayList<NeedCO> getNeedCOList(){
										// Every need, in no set order.
										ArrayList<NeedCO> needCOList = new ArrayList<NeedCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM needs"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   needCOList.add(new NeedCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return needCOList;
									}
									public static NeedCO getNeedCOByCode(String code)
								    {
										// Need by code. Returns null when missing.
										NeedCO needCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM needs where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	needCO = new NeedCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return needCO;
								    }
								    public static void deleteNeedCO(String code){
								    	// Deletes one need by code.
								    	executeDelete("DELETE FROM needs where code = ?", code);
			
								    }
								    public static long saveNeedCO(ContentValues cv){
								    	// Returns the inserted row id, or -1 when the insert
								    	// fails.
								    	return DbHelper.getInstance().getDatabase().insertWithOnConflict("needs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END NEEDS
								    
								 // DONATION_NEED
									public static ArrayList<DonationNeedCO> getDonationNeedCOList(){
										// Every row of donation_need_timeline, in no set order.
										ArrayList<DonationNeedCO> donationNeedCOList = new ArrayList<DonationNeedCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM donation_need_timeline"
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   donationNeedCOList.add(new DonationNeedCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return donationNeedCOList;
									}
									public static DonationNeedCO getDonationNeedCOByCode(String code)
								    {
										// Timeline entry by code. Returns null when missing.
										DonationNeedCO donationNeedCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM donation_need_timeline where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	donationNeedCO = new DonationNeedCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return donationNeedCO;
								    }
								    public static void deleteDonationNeedCO(String code){
								    	// Deletes one donation_need_timeline row by code.
								    	executeDelete("DELETE FROM donation_need_timeline where code = ?", code);
			
								    }
								    public static long saveDonationNeedCO(ContentValues cv){
								    	// Returns the inserted row id, or -1 when the insert
								    	// fails.
								    	return DbHelper.getInstance().getDatabase().insertWithOnConflict("donation_need_timeline", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END DONATION_NEED
								 // SCHEDULE
								    public static ArrayList<ScheduleCO> getScheduleListByBatch(String batchCode){
								    	// Schedule entries of one batch, in no set order.
								    	ArrayList<ScheduleCO> scheduleList = new ArrayList<ScheduleCO>();
								    	Cursor cursor = executeQuery
											(
												"SELECT * FROM schedule where batch_code = ?",
												batchCode
											);
										if(cursor.moveToFirst())
										{
											do
											{
												scheduleList.add(new ScheduleCO(cursor));
											}while(cursor.moveToNext());
										}
										closeCursor(cursor);
										return scheduleList;
								    }
								    
								    
								    /**
								     * Takes the model instead of ContentValues and upserts
								     * whatever its getContentValue produces.
								     */
								    public static void saveSchedule(ScheduleCO scheduleCO)
									{
									     DbHelper.getInstance().getDatabase().insertWithOnConflict("schedule", null, scheduleCO.getContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
									}
								 // END SCHEDULE
								    
								    public static void saveOrgNews(ContentValues cv){
								    	// Upserts one org_news row. Reads for this table are under
								    	// getNewsByOrgId and the unread count below.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_news", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
							 // SHP_PRIME
								    public static ArrayList<ShpPrimeCategoryCO> getShpPrimeCategoryCOListByType(String type){
								    	// Prime categories whose type equals the bound value, in
								    	// no set order.
								    	ArrayList<ShpPrimeCategoryCO> shpPrimeCategoryCOList = new ArrayList<ShpPrimeCategoryCO>();
								    	Cursor cursor = executeQuery
													(	
														"SELECT * FROM shp_prime_category where type = ?",
														type
													);
									    if(cursor.moveToFirst())
										{
											do
											{
												shpPrimeCategoryCOList.add(new ShpPrimeCategoryCO(cursor));
											}while(cursor.moveToNext());
										}
									   closeCursor(cursor);
									   return shpPrimeCategoryCOList;
								    }
								    
								    public static void saveShpPrimeCategory(ContentValues cv){
								    	// Upserts one shp_prime_category row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("shp_prime_category", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								    
								    public static ArrayList<ShpPrimeProductCO> getShpPrimeProductCOListByCat(String catCode){
								    	// Products of one prime category, matched on
								    	// product_cat_code.
								    	ArrayList<ShpPrimeProductCO> shpPrimeProductCOList = new ArrayList<ShpPrimeProductCO>();
								    	Cursor cursor = executeQuery(	
														"SELECT * FROM shp_prime_products where product_cat_code = ?",
														catCode
													);
									    if(cursor.moveToFirst())
										{
											do
											{
												shpPrimeProductCOList.add(new ShpPrimeProductCO(cursor));
											}while(cursor.moveToNext());
										}
									   closeCursor(cursor);
									   return shpPrimeProductCOList;
								    }
								    
								    public static void saveShpPrimeProduct(ContentValues cv){
								    	// Upserts one shp_prime_products row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("shp_prime_products", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END SHP_PRIME
								    
								 // DAILY ACTIVITY
								    public static void saveDailyActivity(DailyActivityItem dailyActivityItem)
									{
								    	// Like saveSchedule, builds its ContentValues from the
								    	// model through getContentValue.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("daily_activity", null, dailyActivityItem.getContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
									}
								    
								    public static ArrayList<DailyActivityItem> getDailyActivitiesByBatch(String batchCode)
								    {
								    	ArrayList<DailyActivityItem> activityList = new ArrayList<DailyActivityItem>();
								    	Cursor cursor = executeQuery
										(
											"SELECT * FROM daily_activity where batch_code = ? ORDER BY date desc",
											batchCode
										);
										if(cursor.moveToFirst())
										{
											do
											{
												DailyActivityItem dailyActivityItem = new DailyActivityItem(cursor);
												activityList.add(dailyActivityItem);
											}while(cursor.moveToNext());
										}
										closeCursor(cursor);
										return activityList;
								    }
								// END DAILY ACTIVITY
								 // USER_ORGS
								    public static void saveUserOrgData(ContentValues cv){
								    	// Upserts one user_orgs row. Reads go through
								    	// getUserOrganizationById and the joins further down.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("user_orgs", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END USER_ORGS
								    
								 // ORG_DATA_REFRESH
								    public static OrgDataRefreshCO findByOrgId(String orgId)
								    {
								    	// A missing row yields a new OrgDataRefreshCO that carries
								    	// only orgId and is not stored, unlike the org type and
								    	// modified-on lookups. Nothing reaches org_data_refresh
								    	// until saveOrgDataRefresh runs.
								    	OrgDataRefreshCO orgDataRefreshCO = null;
								    	Cursor cursor = executeQuery("SELECT * FROM org_data_refresh where org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   orgDataRefreshCO = new OrgDataRefreshCO(cursor);
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       // Never returns null, so callers can read fields without a
								       // null check even before any refresh has been saved.
								       if(orgDataRefreshCO == null){
								    	   orgDataRefreshCO = new OrgDataRefreshCO();
								    	   orgDataRefreshCO.orgId = orgId;
								       }
								       return orgDataRefreshCO;
								    }
								    public static void saveOrgDataRefresh(ContentValues cv){
								    	// Upserts one org_data_refresh row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_data_refresh", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_DATA_REFRESH
								    
								 // ORG_CSV_INFO
								    public static long getUnReadOrgCsvInfoCount(String orgId){
									   	// Counts the org's unread CSV entries, matching on
									   	// org_code.
									   	long count = 0;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT COUNT(code) FROM org_csv_info WHERE read = '0' AND org_code = ?",
								                        orgId
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return count;
								    }
								    public static void updateOrgCsvInfoReadByOrgId(String orgId){
								    	// Marks all of the org's unread CSV entries as read.
								    	executeDelete("UPDATE org_csv_info SET read = '1' where org_code = ? AND read = '0'", orgId);
								    }
								    public static OrgCsvInfoCO getOrgCsvInfoCO(String code)
								    {
								    	// CSV entry by code. Returns null when missing.
								    	OrgCsvInfoCO orgCsvInfoCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_csv_info where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgCsvInfoCO = new OrgCsvInfoCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgCsvInfoCO;
								    }
								    public static ArrayList<OrgCsvInfoCO> getOrgCsvInfoCOList(String orgCode){
								    	// CSV entries of one org, newest created_on first.
								    	ArrayList<OrgCsvInfoCO> orgCsvInfoCOList = new ArrayList<OrgCsvInfoCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_csv_info where org_code = ? ORDER BY created_on desc",
								                        orgCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	OrgCsvInfoCO orgCsvInfoCO = new OrgCsvInfoCO(cursor);
								            	orgCsvInfoCOList.add(orgCsvInfoCO);
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgCsvInfoCOList;
								    }
								    public static void saveOrgCsvInfo(ContentValues cv){
								    	// Upserts one org_csv_info row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_csv_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_CSV_INFO
								 
								 // ORG_FILES
								    public static long getUnReadOrgFileCount(String orgId){
									   	// Counts the org's unread files, where read is '0'.
									   	long count = 0;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT COUNT(code) FROM org_files WHERE read = '0' AND org_code = ?",
								                        orgId
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return count;
								    }
								    public static void updateOrgFileReadByOrgId(String orgId){
								    	// Marks all of the org's unread files as read.
								    	executeDelete("UPDATE org_files SET read = '1' where org_code = ? AND read = '0'", orgId);
								    }
								    public static OrgFileCO getOrgFileCO(String code)
								    {
								    	// File entry by code. Returns null when missing.
								    	OrgFileCO orgFileCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_files where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	orgFileCO = new OrgFileCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgFileCO;
								    }
								    public static ArrayList<OrgFileCO> getOrgFileCOList(String orgCode){
								    	// Files of one org, newest created_on first.
								    	ArrayList<OrgFileCO> orgFileCOList = new ArrayList<OrgFileCO>();
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM org_files where org_code = ? ORDER BY created_on desc",
								                        orgCode
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								            	OrgFileCO orgFileCO = new OrgFileCO(cursor);
								            	orgFileCOList.add(orgFileCO);
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return orgFileCOList;
								    }
								    public static void saveOrgFile(ContentValues cv){
								    	// Upserts one org_files row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_files", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORG_FILES
								    
								 // ORG_PREFERENCES
								    public static OrgAppPreferencesCO findOrgPreferencesByOrgId(String orgId)
								    {
								    	// App preferences for one org, matched on org_id. Returns
								    	// null when none are stored; no default is built here.
								    	OrgAppPreferencesCO orgAppPreferencesCO = null;
								    	Cursor cursor = executeQuery("SELECT * FROM org_preferences where org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    	       orgAppPreferencesCO = new OrgAppPreferencesCO(cursor);
								    		    
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgAppPreferencesCO;
								    }
								    public static void saveOrgPreferences(ContentValues cv){
								    	// Upserts one org_preferences row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("org_preferences", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								    
								 // END ORG_PREFERENCES 
								    
								 // ORGANIZATION
								    public static void saveOrganization(ContentValues cv){
								    	// Upserts one organizations row. The user_orgs row for the
								    	// same org is saved separately through saveUserOrgData.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("organizations", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END ORGANIZATION   
								    
								 // NOTIFICATIONS
								    public static void saveNotification(ContentValues cv){
								    	// Upserts one notifications row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("notifications", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END NOTIFICATIONS
								    
								 // STUDENT_FINAL_RESULT
								    public static ArrayList<StudentFinalResultCO> getStudentFinalResultCOListByStuCode(String stuCode)
								    {
								    	// Final results of one student, matched on the stu_id
								    	// column, highest code first.
								    	ArrayList<StudentFinalResultCO> studentFinalResultCOList = new ArrayList<StudentFinalResultCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM stu_exam_final_result where stu_id = ? order by code desc",
								                       stuCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   studentFinalResultCOList.add(new StudentFinalResultCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return studentFinalResultCOList;
								    }
								    public static StudentFinalResultCO getStudentFinalResultCOByCode(String code)
								    {
								    	// Final result by code. Returns null when missing.
								    	StudentFinalResultCO studentFinalResultCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM stu_exam_final_result where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	studentFinalResultCO = new StudentFinalResultCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return studentFinalResultCO;
								    }
								    public static void deleteStudentFinalResultCO(String code){
								    	// Deletes one stu_exam_final_result row by code.
								    	executeDelete("DELETE FROM stu_exam_final_result where code = ?", code);
			
								    }
								    public static void saveStudentFinalResultCO(ContentValues cv){
								    	// Upserts one stu_exam_final_result row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("stu_exam_final_result", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END STUDENT_FINAL_RESULT
								    
								 // STUDENT_SUBJECT_RESULT
								    public static ArrayList<StudentSubjectResultCO> getStudentSubjectResultCOListByExamNStuCode(String examInstCode, String stuCode)
								    {
								    	// Subject results where both the exam instance and the
								    	// student code match. Both values are bound as separate
								    	// arguments, in that order.
								    	ArrayList<StudentSubjectResultCO> studentSubjectResultCOList = new ArrayList<StudentSubjectResultCO>();
								    	Cursor cursor = executeQuery
								               (
								                       "SELECT * FROM stu_exam_sub_result where exam_inst_code = ? and "
								                       + "stu_code = ?", examInstCode, stuCode
								               );
								
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   studentSubjectResultCOList.add(new StudentSubjectResultCO(cursor));
								    	   }while (cursor.moveToNext());
								    	 }
								       closeCursor(cursor);
								       return studentSubjectResultCOList;
								    }
								    public static StudentSubjectResultCO getStudentSubjectResultCOByCode(String code)
								    {
								    	// Subject result by code. Returns null when missing.
								    	StudentSubjectResultCO studentSubjectResultCO = null;
								        Cursor cursor = executeQuery
								                ( 
								                        "SELECT * FROM stu_exam_sub_result where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	studentSubjectResultCO = new StudentSubjectResultCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return studentSubjectResultCO;
								    }
								    public static void deleteStudentSubjectResultCO(String code){
								    	// Deletes one stu_exam_sub_result row by code.
								    	executeDelete("DELETE FROM stu_exam_sub_result where code = ?", code);
			
								    }
								    public static void saveStudentSubjectResultCO(ContentValues cv){
								    	// Upserts one stu_exam_sub_result row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("stu_exam_sub_result", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END STUDENT_SUBJECT_RESULT
								    
								 // EXAM_RESULT
								    public static ExamResultCO getExamResultCOByCode(String code)
								    {
								    	// Exam result by code. Returns null when missing.
								    	ExamResultCO examResultCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM exam_result where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	examResultCO = new ExamResultCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return examResultCO;
								    }
								    public static void deleteExamResultCO(String code){
								    	// Deletes one exam_result row by code.
								    	executeDelete("DELETE FROM exam_result where code = ?", code);
								    }
								    public static void saveExamResultCO(ContentValues cv){
								    	// Upserts one exam_result row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("exam_result", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    } 
								 // END EXAM_RESULT
								    
								 // EXAM_SUBJECT_RESULT
								    public static ExamSubjectResultCO getExamSubjectResultCOByCode(String code)
								    {
								    	// Exam subject result by code. Returns null when missing.
								    	ExamSubjectResultCO examSubjectResultCO = null;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT * FROM exam_sub_result where code = ?",
								                        code
								                );
								        if (cursor.moveToFirst())
								        {
								            do
								            {
								            	examSubjectResultCO = new ExamSubjectResultCO(cursor);
								            }while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return examSubjectResultCO;
								    }
								    public static void deleteExamSubjectResultCO(String code){
								    	// Deletes one exam_sub_result row by code.
								    	executeDelete("DELETE FROM exam_sub_result where code = ?", code);
			
								    }
								    public static void saveExamSubjectResultCO(ContentValues cv){
								    	// Upserts one exam_sub_result row.
								    	DbHelper.getInstance().getDatabase().insertWithOnConflict("exam_sub_result", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
								    }
								 // END EXAM_SUBJECT_RESULT

									  
						//USER_ORGANIZATION
								    public static UserOrganization getUserOrganizationById(String orgId){
								    	// The user's membership row for an org, from user_orgs by
								    	// org_id. Returns null when there is no row.
								    	UserOrganization userOrganization = null;
								    	Cursor cursor = executeQuery("SELECT * FROM user_orgs where org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   userOrganization= new UserOrganization(cursor);
								    		    
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return userOrganization;
								    }
								   
								     
						// END USER_ORGANIZATION 
							 
						//ORGANIZATION
								    public static Organization getOrganizationByCode(String orgCode){
								    	// Organization matched on org_code rather than org_id.
								    	// Returns null when missing.
								    	Organization organization = null;
								    	Cursor cursor = executeQuery("SELECT * FROM organizations where org_code = ?", orgCode);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   organization= new Organization(cursor);
								    		    
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return organization;
								    }
								    
								    public static boolean isOrganizationJoined(String orgId){
								    	// Here joined means only that organizations holds a row
								    	// with this org_id; user_orgs is not consulted. The object
								    	// is built solely to test for a row.
								    	Organization organization = null;
								    	Cursor cursor = executeQuery("SELECT * FROM organizations where org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   organization= new Organization(cursor);
			
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return organization != null;
								    }
								    
								    public static Organization getOrganizationById(String orgId){
								    	// Organization matched on org_id. Returns null when
								    	// missing.
								    	Organization organization = null;
								    	Cursor cursor = executeQuery("SELECT * FROM organizations where org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   organization= new Organization(cursor);
								    		    
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return organization;
								    }
								    
								    public static HashMap<String, Object> getCompleteUserOrgById(String orgId)
								    	{
								    		// Joins organizations and user_orgs on org_id and
								    		// builds both objects from the same joined row.
								    		// Returns an empty map when either side is missing.
								    		HashMap<String, Object> resultMap = new HashMap<String,  Object>(2);
								    		Organization organization = null;
								    		UserOrganization userOrganization= null;
								    		
								    		// SELECT * over the join returns org_id twice. Both
								    		// copies are equal under the join condition, so
								    		// whichever one getColumnIndex picks gives the same
								    		// value.
								    		Cursor cursor = executeQuery("SELECT * " +
								    				" FROM organizations org, user_orgs uo " +
								    				"where org.org_id = uo.org_id " +
								    				"and uo.org_id = ?", orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   // Each row overwrites both map entries, so if
								    		   // several joined rows exist for one org, the last
								    		   // one read wins.
								    		   organization= new Organization(cursor);
								    		   userOrganization = new UserOrganization(cursor);
								    		   
								    		   resultMap.put("ORGANIZATION", organization);
								    		   resultMap.put("USER_ORGANIZATION",userOrganization);
								    		    
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return resultMap;
								    }
								    
							// END ORGANIZATION 
									
								    
								    
								    
							 // NOTIFICATIONS
								    public static NotificationCO getNotificationCOById(String code){
								    	// Notification by code. Returns null when missing.
								    	NotificationCO notificationCO = null;
								    	Cursor cursor = executeQuery("SELECT * " +
								    			" FROM notifications" +
								    			" WHERE code = ?", code);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   notificationCO= new NotificationCO(cursor);
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return notificationCO;
								    }
								    
								    /**
								     * Marks read only the unread quick notifications (notif_id
								     * NULL), the ones that getUnReadQuickNotificationCount
								     * counts.
								     */
								    public static void updateQuickNotificationsRead(){ 
								    	executeDelete("UPDATE notifications SET read = '1' where notif_id IS NULL AND read = '0'");
								    }
								    
								    public static long getUnReadQuickNotificationCount(){
									   	// Quick notifications are those with notif_id NULL. Only
									   	// the unread ones ('0') are counted.
									   	long count = 0;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT COUNT(code) FROM notifications" + 
								                        " WHERE notif_id IS NULL AND " +
								                        "read = '0'"
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return count;
								    }
								    
								    public static ArrayList<NotificationCO> getAllQuickNotifications(){
								    	// All quick notifications, read or not, newest created_on
								    	// first. The null argument reaches rawQuery as null
								    	// selection arguments.
								    	ArrayList<NotificationCO> notifList = new ArrayList<NotificationCO>();;
								    	Cursor cursor = executeQuery("SELECT *" +
								    			" FROM notifications" +
								    			" WHERE notif_id IS NULL" +
								    			" ORDER BY created_on desc", null);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   notifList.add(new NotificationCO(cursor));
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return notifList;
								    }
								    
								    public static ArrayList<NotificationCO> getAllMainNotifications(){
								    	// Main notifications are selected by update_notif_id being
								    	// NULL, a different column from the quick ones, so one row
								    	// can fall in both lists.
								    	ArrayList<NotificationCO> notifList = new ArrayList<NotificationCO>();;
								    	Cursor cursor = executeQuery("SELECT * " +
								    			" FROM notifications" +
								    			" WHERE update_notif_id IS NULL" +
								    			" ORDER BY created_on desc", null);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   notifList.add(new NotificationCO(cursor));
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return notifList;
								    }
								 // END NOTIFICATIONS
							 // ORG_NEWS
								    public static long getUnReadOrgNewsCount(String orgId){
									   	// Counts the org's unread news, matching on org_id here,
									   	// unlike the family tables, which use org_code.
									   	long count = 0;
								        Cursor cursor = executeQuery
								                (
								                        "SELECT COUNT(code) FROM org_news WHERE read = '0' AND org_id = ?",
								                        orgId
								                );
								
								        if (cursor.moveToFirst()) {
								            do {
								                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
								            } while (cursor.moveToNext());
								        }
								        closeCursor(cursor);
								        return count;
								    }
								    
								    public static void updateNewsReadByOrgId(String orgId){
								    	// Marks all of the org's unread news as read.
								    	executeDelete("UPDATE org_news SET read = '1' where org_id = ? AND read = '0'", orgId);
								    }
								    
								    public static ArrayList<OrgNewsCO> getNewsByOrgId(String orgId){
								    	// News of one org, newest created_on first.
								    	ArrayList<OrgNewsCO> orgNewsList = new ArrayList<OrgNewsCO>();;
								    	Cursor cursor = executeQuery("SELECT *" +
								    			" FROM org_news" +
								    			" where org_id = ? ORDER BY created_on desc",
								    			orgId);
								    	
								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   orgNewsList.add(new OrgNewsCO(cursor));
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgNewsList;
								    }
								    
							 // END ORG_NEWS 	    
								    
								 //SIMPLE_LIST
								    public static ArrayList<SimpleListItem> getUserOrgListByType(String orgType){
								    	// Only orgs that also have a user_orgs row. Each becomes a
								    	// SimpleListItem of id, name, an empty third field, the
								    	// organization icon's drawable resource id as text, and an
								    	// empty last field.
								    	ArrayList<SimpleListItem> orgList = new ArrayList<SimpleListItem>();
								    	Cursor cursor = executeQuery
								    			(
								    					"SELECT org.org_id, org.org_name " + 
										                " FROM organizations org, user_orgs uo" +
										                " where org.org_id = uo.org_id and " +
										                " org.type = ?", 
										                orgType
								    			);

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   // The columns are looked up by their bare names,
								    		   // which works because the query selects org.org_id
								    		   // and org.org_name without aliases.
								    		   orgList.add(new SimpleListItem
								    				   		(
								    				   				cursor.getString(cursor.getColumnIndex("org_id")), 
								    				   				cursor.getString(cursor.getColumnIndex("org_name")), 
								    				   				"", 
								    				   				Integer.toString(R.drawable.ic_custom_organization_2), 
								    				   				""
								    				   		)
								    		   );
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgList;
								    }
								    
								    public static ArrayList<SimpleListItem> getAllOrgListByOrgType(String orgType){
								    	ArrayList<SimpleListItem> orgList = new ArrayList<SimpleListItem>();
								    	// Every organization of one type, joined or not. Only the
								    	// six listed columns are selected, so
								    	// Organization.getSimpleListItem can read only from those.
								    	Cursor cursor = executeQuery
								    			(
								    					"SELECT " +
										    					"org_id, " + 
										    					"org_code, " +
										    					"org_name, " + 
										    					"description, " + 
										    					"website, " + 
										    					"type" +
										                " FROM organizations" +
										                " where type = ?", 
										                orgType
								    			);

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   orgList.add(Organization.getSimpleListItem(cursor));
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgList;
								    }
								    public static ArrayList<SimpleListItem> getAllOrgList(){
								    	ArrayList<SimpleListItem> orgList = new ArrayList<SimpleListItem>();
								    	// Same six columns as getAllOrgListByOrgType, with no type
								    	// filter. The null argument reaches rawQuery as null
								    	// selection arguments.
								    	Cursor cursor = executeQuery
								    			(
								    					"SELECT " +
										    					"org_id, " + 
										    					"org_code, " +
										    					"org_name, " + 
										    					"description, " + 
										    					"website, " + 
										    					"type" +
										                " FROM organizations", 
										                null
								    			);

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   orgList.add(Organization.getSimpleListItem(cursor));
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgList;
								    }
								    
								    public static ArrayList<SimpleListItem> getOrgListByType(String orgType){
								    	ArrayList<SimpleListItem> orgList = new ArrayList<SimpleListItem>();
								    	// Every organization of one type, joined or not, built
								    	// like getUserOrgListByType. The third field is null here,
								    	// where that method passes an empty string.
								    	Cursor cursor = executeQuery
								    			(
								    					"SELECT org_id, org_name " + 
										                " FROM organizations" +
										                " where type = ?", 
										                orgType
								    			);

								    	if (cursor.moveToFirst())
								    	{
								    	   do
								    	   {
								    		   // The icon is the drawable's resource id as text,
								    		   // the same value every row gets.
								    		   orgList.add(new SimpleListItem
								    				   		(
								    				   				cursor.getString(cursor.getColumnIndex("org_id")), 
								    				   				cursor.getString(cursor.getColumnIndex("org_name")), 
								    				   				null, 
								    				   				Integer.toString(R.drawable.ic_custom_organization_2), 
								    				   				""
								    				   		)
								    		   );
								    	   }while (cursor.moveToNext());
								    	} 
								       closeCursor(cursor);
								       return orgList;
								    }
								    
								    
								    public static ArrayList<SimpleListItem> getDummySimpleItemTeacherList(){
								    	// Touches no database and always returns the same five
								    	// hard-coded sample entries, with ids "1" to "5", each
								    	// using the profile drawable's resource id as text.
								    	ArrayList<SimpleListItem> teacherList = new ArrayList<SimpleListItem>();
								    	teacherList.add(new SimpleListItem("1", "Alex Doe", "Age: 35, Gender: Male", Integer.toString(R.drawable.ic_custom_profile_1), "Joined On : 10th June, 2014"));
								    	teacherList.add(new SimpleListItem("2", "Jamie Roe", "Age: 31, Gender: female", Integer.toString(R.drawable.ic_custom_profile_1), "Joined On : 10th June, 2013"));
								    	teacherList.add(new SimpleListItem("3", "Sam Poe", "Age: 28, Gender: Male", Integer.toString(R.drawable.ic_custom_profile_1), "Joined On : 10th June, 2013"));
								    	teacherList.add(new SimpleListItem("4", "Kim Loe", "Age: 28, Gender: Female", Integer.toString(R.drawable.ic_custom_profile_1), "Joined On : 5th Sep, 2012"));
								    	teacherList.add(new SimpleListItem("5", "Lee Moe", "Age: 32, Gender: Female", Integer.toString(R.drawable.ic_custom_profile_1), "Joined On : 7th June, 2013"));
								    	
								    	return teacherList;
								    }
								 //END SIMPLE_LIST
							 // ORGANIZATION and USER ORG delete
								    public static void deleteAllOrganizations()
								    {
								    	// Clears both tables with two separate statements and no
								    	// transaction. If the second statement fails,
								    	// organizations is already empty while user_orgs keeps its
								    	// rows.
								    	executeDelete("DELETE FROM organizations", null);
								    	executeDelete("DELETE FROM user_orgs", null);
								    }
								    
								    public static void deleteOrganizationByOrgId(String orgId) 
								    {
								    	// Removes only the organizations row. The matching
								    	// user_orgs row is removed separately by
								    	// deleteUserOrganizationByOrgId.
								    	executeDelete("DELETE FROM organizations where org_id = ?", orgId);
								    }
								    
								    public static void deleteUserOrganizationByOrgId(String orgId) 
								    {
								    	// Removes only the membership row. isOrganizationJoined
								    	// still reports true while the organizations row remains.
								    	executeDelete("DELETE FROM user_orgs where org_id = ?", orgId);
								    }
								    
								    // END ORGANIZATION and USER ORG delete
	//=========================================================================================================================================	    
	
	private static Cursor executeQuery(String queryString, String... arguments){

		// All reads go through the same DbHelper instance as the writes above.
		SQLiteDatabase db = DbHelper.getInstance().getDatabase();
		// rawQuery returns an open cursor that this method does not close. Every caller must
		// release it through closeCursor.
		Cursor cursor = db.rawQuery(queryString, arguments);
		return cursor;
	}
	
	/**
	 * Runs any statement that returns no rows, UPDATE as well as DELETE, and reports nothing back,
	 * so callers cannot learn how many rows changed.
	 */
	private static void executeDelete(String queryString, String... arguments){

		// A null array, from callers passing a literal null, runs the SQL without bind arguments.
		// A call with no extra arguments arrives as an empty array and goes to the binding
		// overload with zero values.
		if(arguments == null)
			DbHelper.getInstance().getDatabase().execSQL(queryString);
		else
			DbHelper.getInstance().getDatabase().execSQL(queryString, arguments);
	}
    
    private static void closeCursor(Cursor cursor) {
        // Accepts a null or already-closed cursor without error, so calling it twice on the same
        // cursor has no further effect.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
