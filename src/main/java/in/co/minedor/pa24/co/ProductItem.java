package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A product row together with its detail and image lists. It maps to database columns through
 * getContentValue and the Cursor constructor, and moves between components as a Parcelable.
 */
public class ProductItem implements Parcelable {

	/** It holds the comparator for Sequence */
	public static Comparator<ProductItem> sequenceComparator = new Comparator<ProductItem>() {
		@Override
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// sequence is parsed as an integer, so "9" sorts before "10". A non-numeric sequence
			// throws NumberFormatException.
			return (Integer.valueOf(productItem1.sequence).compareTo(Integer.valueOf(productItem2.sequence)));
		}
	};

	/** It holds the comparator for Name */
	public static Comparator<ProductItem> alphabeticComparator = new Comparator<ProductItem>() {
		@Override
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Items without a name sort after named ones and count as equal to each other.
			if (!AppValidate.isEmpty(productItem1.name) && !AppValidate.isEmpty(productItem2.name)) {
				return (productItem1.name.compareTo(productItem2.name));
			} else {
				return Boolean.valueOf(AppValidate.isEmpty(productItem1.name)).compareTo(Boolean.valueOf(AppValidate.isEmpty(productItem2.name)));
			}
		}
	};

	/** It holds the comparator for Price */
	public static Comparator<ProductItem> priceAscendingComparator = new Comparator<ProductItem>() {
		@Override
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Prices are compared as doubles, so "9.5" sorts before "10". Items without a price
			// sort after priced ones and count as equal to each other.
			if (!AppValidate.isEmpty(productItem1.unitPrice) && !AppValidate.isEmpty(productItem2.unitPrice)) {
				return (Double.valueOf(productItem1.unitPrice).compareTo(Double.valueOf(productItem2.unitPrice)));
			} else {
				return Boolean.valueOf(AppValidate.isEmpty(productItem1.unitPrice)).compareTo(Boolean.valueOf(AppValidate.isEmpty(productItem2.unitPrice)));
			}
		}
	};

	/** It holds the comparator for Price */
	public static Comparator<ProductItem> priceDescendingComparator = new Comparator<ProductItem>() {
		@Override
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			if (!AppValidate.isEmpty(productItem1.unitPrice) && !AppValidate.isEmpty(productItem2.unitPrice)) {
				// Same rule as the ascending comparator, with the arguments swapped.
				return (Double.valueOf(productItem2.unitPrice).compareTo(Double.valueOf(productItem1.unitPrice)));
			} else {
				// Items without a price still sort last.
				return Boolean.valueOf(AppValidate.isEmpty(productItem1.unitPrice)).compareTo(Boolean.valueOf(AppValidate.isEmpty(productItem2.unitPrice)));
			}
		}
	};

	/** It will hold the code of the product */
	public String code;

	/** It will hold the name of the product */
	public String name;

	/** It will hold the product description */
	public String description;

	/** It will hold the image of the product */
	public String image;

	/** It will hold the sort sequence of the product */
	public String sequence;

	/** It will hold the value true if the product is priced per item */
	public Boolean isQuantityAllowed;

	/** It will hold the unit price */
	public String unitPrice;

	/** It will hold the measurement unit of the product */
	public String measurementUnit;

	/** It will hold the code of the organisation */
	public String orgId;

	/** It will hold the category code of the category. */
	public String catCode;

	/**
	 * It will hold the value true if product can be available for sell
	 */
	public Boolean available;

	/** It will hold the code of the type. */
	public String type;

	/** It will hold the type details */
	public String typeId;

	/** It will hold the discount percent for this product */
	public String discountPercentage;

	/** It will hold the modified on timestamp */
	public String modifiedOn;

	/**
	 * Filled only by populateProductDetails. It is not parcelled.
	 */
	public ArrayList<ProductDetailCO> productDetailCOList;

	/**
	 * Filled only by populateProductImages. It is not parcelled.
	 */
	public ArrayList<ProductImageCO> productImageCOList;

	/**
	 * Returns unitPrice reduced by discountPercentage. Example: unitPrice "200" and
	 * discountPercentage "10" give 200 - 0.1 * 200 = "180.0", keeping the ".0" of double
	 * formatting. Both values must parse as numbers.
	 */
	public String getFinalPrice() {
		String finalPrice;
		if (Double.valueOf(discountPercentage) > 0) {
			Double percentageToDeduct = Double.valueOf(discountPercentage) * 0.01;
			finalPrice = Double.valueOf(unitPrice) - percentageToDeduct * Double.valueOf(unitPrice) + "";
		} else {
			// A zero or negative discount returns unitPrice unchanged, in its original text.
			finalPrice = unitPrice;
		}
		return finalPrice;
	}

	public String getPriceString() {
		String priceString;
		// The price shown is unitPrice, not the discounted final price. isQuantityAllowed must be
		// non-null here. When it is false, the readable measurement unit is passed as a second
		// argument.
		if (isQuantityAllowed) {
			Object[] msgObj = { "Rs " + unitPrice };
			priceString = AppUtilities.getMessage(R.string.price_msg_for_per_item, msgObj);
		} else {
			Object[] msgObj = { "Rs " + unitPrice, Utilities.getReadableName(measurementUnit) };
			priceString = AppUtilities.getMessage(R.string.price_msg_for_per_item_measurement, msgObj);
		}
		return priceString;
	}

	public static ProductItem getProductItem(String productCode) {
		return (AppDbUtilities.getProductItem(productCode));
	}

	public ProductDetailsMO getProductDetailsMO() {
		return (ProductDetailsMO.getProductDetailsMO(code));
	}

	public void populateProductDetails() {
		productDetailCOList = AppDbUtilities.getProductDetailList(code);
	}

	public void populateProductImages() {
		productImageCOList = AppDbUtilities.getProductImageList(code);
	}

	public void removeProductImagesFromDB() {
		AppDbUtilities.deleteProductImageByProductCode(code);
	}

	public void removeProductDetailsFromDB() {
		AppDbUtilities.deleteProductDetailByProductCode(code);
	}

	public void saveInDB() {
		// The product row is written before its details and images. Null or empty lists save
		// nothing extra.
		AppDbUtilities.saveProductItem(getContentValue());
		if (AppValidate.isNotEmpty(productDetailCOList)) {
			for (ProductDetailCO productDetailCO : productDetailCOList) {
				productDetailCO.saveInDB();
			}
		}
		if (AppValidate.isNotEmpty(productImageCOList)) {
			for (ProductImageCO productImageCO : productImageCOList) {
				productImageCO.saveInDB();
			}
		}
	}

	public String getSearchText() {
		StringBuilder searchText = new StringBuilder();
		searchText.append(Utilities.getNotNullSearchText(name)).append(Utilities.getNotNullSearchText(description))
				.append(Utilities.getNotNullSearchText(unitPrice)).append(Utilities.getNotNullSearchText(measurementUnit));
		// Details are read from the database, not from productDetailCOList, so unsaved details are
		// left out of the search text.
		ArrayList<ProductDetailCO> tempProductDetailCOList = AppDbUtilities.getProductDetailList(code);
		if (AppValidate.isNotEmpty(tempProductDetailCOList)) {
			for (ProductDetailCO productDetailCO : tempProductDetailCOList) {
				searchText.append(Utilities.getNotNullSearchText(productDetailCO.paramKey)).append(
						Utilities.getNotNullSearchText(productDetailCO.paramValue));
			}
		}
		// Lowercased so that matching can ignore case.
		return searchText.toString().toLowerCase();
	}

	public ContentValues getContentValue() {

		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("name", name);
		cv.put("description", description);
		cv.put("image", image);
		cv.put("sequence", sequence);
		cv.put("is_quantity_allowed", isQuantityAllowed);
		cv.put("unit_price", unitPrice);
		cv.put("measurement_unit", measurementUnit);
		cv.put("org_id", orgId);
		cv.put("cat_code", catCode);
		cv.put("available", available);
		cv.put("type", type);
		cv.put("type_id", typeId);
		cv.put("discount_percentage", discountPercentage);
		cv.put("modified_on", modifiedOn);

		// Report records that belong to another organisation
		if (!orgId.equals("24")) {
			// The values are still returned after the report. Any orgId other than "24" is
			// reported, and orgId must be non-null.
			AppUtilities.processException(new AppException("100013_Cross_Org"), "ProductItem getContentValue", null, this);
		}

		return cv;
	}

	public ProductItem() {

	}

	public ProductItem(Cursor cursor) {

		code = cursor.getString(cursor.getColumnIndex("code"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		description = cursor.getString(cursor.getColumnIndex("description"));
		image = cursor.getString(cursor.getColumnIndex("image"));
		sequence = cursor.getString(cursor.getColumnIndex("sequence"));
		// Boolean columns are read back as text through Utilities.getBooleanFromString.
		isQuantityAllowed = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("is_quantity_allowed")));
		unitPrice = cursor.getString(cursor.getColumnIndex("unit_price"));
		measurementUnit = cursor.getString(cursor.getColumnIndex("measurement_unit"));
		orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		catCode = cursor.getString(cursor.getColumnIndex("cat_code"));
		available = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("available")));
		type = cursor.getString(cursor.getColumnIndex("type"));
		typeId = cursor.getString(cursor.getColumnIndex("type_id"));
		discountPercentage = cursor.getString(cursor.getColumnIndex("discount_percentage"));
		modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));

		// The item is still built after the report, and orgId must be non-null.
		if (!orgId.equals("24")) {
			AppUtilities.processException(new AppException("100013_Cross_Org"), "ProductItem Cursor", null, this);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor exactly. The detail and image lists
		// are not written, so a restored item has them null until populated.
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(sequence);
		// isQuantityAllowed and available are written as "true" or "false" text, so both must be
		// non-null.
		dest.writeString(isQuantityAllowed.toString());
		dest.writeString(unitPrice);
		dest.writeString(measurementUnit);
		dest.writeString(orgId);
		dest.writeString(catCode);
		dest.writeString(available.toString());
		dest.writeString(type);
		dest.writeString(typeId);
		dest.writeString(discountPercentage);
		dest.writeString(modifiedOn);
	}

	public ProductItem(Parcel in) {
		code = in.readString();
		name = in.readString();
		description = in.readString();
		image = in.readString();
		sequence = in.readString();
		// Boolean.valueOf gives false for anything but "true", ignoring case.
		isQuantityAllowed = Boolean.valueOf(in.readString());
		unitPrice = in.readString();
		measurementUnit = in.readString();
		orgId = in.readString();
		catCode = in.readString();
		available = Boolean.valueOf(in.readString());
		type = in.readString();
		typeId = in.readString();
		discountPercentage = in.readString();
		modifiedOn = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public ProductItem createFromParcel(final Parcel in) {
			return new ProductItem(in);
		}

		@Override
		public ProductItem[] newArray(final int size) {
			return new ProductItem[size];
		}
	};
}
