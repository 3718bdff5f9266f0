package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * Class to represent and hold information regarding Shop screen, Prime products.
 */
public class ShpPrimeProductCO  implements Parcelable
{
	/**
	 * Primary key of the prime product row.
	 */
	public String code;
	public String productCode;
    /**
     * Stored in the column "product_cat_code", not "category_code". getContentValue and the Cursor
     * constructor must keep that name.
     */
    public String categoryCode;

	/* **************************************************************************************************
	 * ShpPrimeProductCO SQLite related functions
	 */
	public void saveInDB() {
        // Save the prime product record.
        AppDbUtilities.saveShpPrimeProduct(getContentValue());
	}

	public ShpPrimeProductCO() {	}

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		// Keys must match the columns read by the Cursor constructor.
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("product_code", productCode);
		cv.put("product_cat_code", categoryCode);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public ShpPrimeProductCO(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		productCode = c.getString(c.getColumnIndex("product_code"));
        categoryCode = c.getString(c.getColumnIndex("product_cat_code"));
	}

    /* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
    public ShpPrimeProductCO(Parcel pc) {
        // Read order must match writeToParcel: code, productCode, categoryCode.
        code = pc.readString();
        productCode = pc.readString();
        categoryCode = pc.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel pc, int i) {
        pc.writeString(code);
        pc.writeString(productCode);
        pc.writeString(categoryCode);
    }

    public static final Creator CREATOR =  new Creator() {
        @Override
        public ShpPrimeProductCO createFromParcel(Parcel pc) {
            return new ShpPrimeProductCO(pc);
        }

        @Override
        public ShpPrimeProductCO[] newArray(int size) {
            return new ShpPrimeProductCO[size];
        }
    };
}
