/*
 * One image entry of a product: the image value, a description and a display sequence, linked by
 * productCode. It moves between cursor rows, ContentValues saved through AppDbUtilities, and
 * Parcels. sequenceComparator gives the numeric display order.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

import java.util.Comparator;

public class ProductImageCO implements Parcelable {
    public String code;
    public String productCode;
    public String image;
    public String description;
    public String sequence;

    /**
     * Compares numerically: sequences "3", "12", "1" sort as 1, 3, 12, where string order would
     * give "1", "12", "3". A null or non-numeric sequence throws NumberFormatException during
     * sorting.
     */
    public static Comparator<ProductImageCO> sequenceComparator = new Comparator<ProductImageCO>() {
        @Override
        public int compare(ProductImageCO productImageCO1, ProductImageCO productImageCO2) {
            return Integer.valueOf(productImageCO1.sequence).compareTo(Integer.valueOf(productImageCO2.sequence));
        }
    };

    public ProductImageCO() {

    }
    /**
     * Saves through AppDbUtilities using the current field values; nothing here checks that
     * productCode or code is set.
     */
    public void saveInDB() {
        AppDbUtilities.saveProductImage(getContentValue());
    }
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("product_code", productCode);
        cv.put("image", image);
        cv.put("description", description);
        cv.put("sequence", sequence);
        return cv;
    }

    /**
     * The cursor must be positioned on a row that contains all five columns.
     */
    public ProductImageCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        image = cursor.getString(cursor.getColumnIndex("image"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));
    }

    // Parcelling part
    public ProductImageCO(Parcel in) {
        // The read order must mirror writeToParcel: code, productCode, image, description,
        // sequence.
        this.code = in.readString();
        this.productCode = in.readString();
        this.image = in.readString();
        this.description = in.readString();
        this.sequence = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.productCode);
        dest.writeString(this.image);
        dest.writeString(this.description);
        dest.writeString(this.sequence);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductImageCO createFromParcel(Parcel in) {
            return new ProductImageCO(in);
        }

        public ProductImageCO[] newArray(int size) {
            return new ProductImageCO[size];
        }
    };

}
