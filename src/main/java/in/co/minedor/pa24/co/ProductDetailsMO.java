/*
 * Tracks two modification markers for a product, moApp and moServer, keyed by productCode. The
 * static getter returns the stored row. If AppDbUtilities finds no row, the getter creates one
 * with empty markers, saves it and returns it, so the getter itself never returns null.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

public class ProductDetailsMO implements Parcelable {
    public String productCode;
    public String moApp;
    public String moServer;

    /**
     * Works as get-or-create: a missing row is inserted with only productCode set and both markers
     * empty before the new object is returned.
     */
    public static ProductDetailsMO getProductDetailsMO(String code) {
        ProductDetailsMO productDetailsMO = AppDbUtilities.getProductDetailsMO(code);
        if (productDetailsMO == null) {
            productDetailsMO = new ProductDetailsMO();
            productDetailsMO.productCode =code;
            productDetailsMO.saveInDB();
        }
        return productDetailsMO;
    }

    /**
     * Because the markers start as empty strings rather than null, a freshly created row stores
     * empty strings in mo_app and mo_server.
     */
    public ProductDetailsMO() {
        moApp = "";
        moServer ="";
    }

    public void saveInDB() {
        AppDbUtilities.saveProductDetailsMO(getContentValue());
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("product_code", productCode);
        cv.put("mo_app", moApp);
        cv.put("mo_server", moServer);
        return cv;
    }

    /**
     * This constructor does not call the no-arg one, so the markers take the cursor's values as
     * they are, including null.
     */
    public ProductDetailsMO(Cursor cursor) {
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        moApp = cursor.getString(cursor.getColumnIndex("mo_app"));
        moServer = cursor.getString(cursor.getColumnIndex("mo_server"));
    }

    // Parcelling part
    public ProductDetailsMO(Parcel in) {
        // The Parcel order is productCode, moApp, moServer, the same as in writeToParcel.
        this.productCode = in.readString();
        this.moApp = in.readString();
        this.moServer = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        dest.writeString(this.moApp);
        dest.writeString(this.moServer);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductDetailsMO createFromParcel(Parcel in) {
            return new ProductDetailsMO(in);
        }

        public ProductDetailsMO[] newArray(int size) {
            return new ProductDetailsMO[size];
        }
    };
}
