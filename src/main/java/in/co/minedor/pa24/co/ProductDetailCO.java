/*
 * One key/value parameter of a product, linked by productCode and ordered by sequence. It converts
 * between cursor rows, ContentValues saved through AppDbUtilities, and Parcels. sequenceComparator
 * sorts lists of these by numeric sequence.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.Comparator;

public class ProductDetailCO implements Parcelable {
    public String code;
    public String paramKey;
    public String paramValue;
    public String productCode;
    /**
     * Stored as a string but parsed as an int by sequenceComparator, so it must hold a decimal
     * integer whenever a list is sorted.
     */
    public String sequence;

    /**
     * Compares numerically, so "2" sorts before "10", where plain string order would put "10"
     * first. A null or non-numeric sequence makes Integer.valueOf throw NumberFormatException.
     */
    public static Comparator<ProductDetailCO> sequenceComparator = new Comparator<ProductDetailCO>() {
        @Override
        public int compare(ProductDetailCO productDetailCO1, ProductDetailCO productDetailCO2) {
            return Integer.valueOf(productDetailCO1.sequence).compareTo(Integer.valueOf(productDetailCO2.sequence));
        }
    };

    public ProductDetailCO() {

    }

    public void saveInDB() {
        AppDbUtilities.saveProductDetail(getContentValue());
    }

    /**
     * Field names differ from column names here: paramKey goes to "key" and paramValue to "value".
     * The cursor constructor reads back the same column names.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("key", paramKey);
        cv.put("value", paramValue);
        cv.put("product_code", productCode);
        cv.put("sequence", sequence);
        return cv;
    }

    public ProductDetailCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        paramKey = cursor.getString(cursor.getColumnIndex("key"));
        paramValue = cursor.getString(cursor.getColumnIndex("value"));
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));
    }

    // Parcelling part
    public ProductDetailCO(Parcel in) {
        // The order matches writeToParcel: code, paramKey, paramValue, productCode, sequence.
        this.code = in.readString();
        this.paramKey = in.readString();
        this.paramValue = in.readString();
        this.productCode = in.readString();
        this.sequence = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.paramKey);
        dest.writeString(this.paramValue);
        dest.writeString(this.productCode);
        dest.writeString(this.sequence);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductDetailCO createFromParcel(Parcel in) {
            return new ProductDetailCO(in);
        }

        public ProductDetailCO[] newArray(int size) {
            return new ProductDetailCO[size];
        }
    };
}
