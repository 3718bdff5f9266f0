package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;

/**
 * One row per organisation recording when its products and its product count were last refreshed:
 * the "OnApp" values are epoch milliseconds of the device, the "OnServer" values the server's
 * MODIFIED_ON markers. totalProducts is the server's product count as numeric text.
 */
public class OrgAppPreferencesCO {
	public String orgId;
	public String refreshedProductsOnApp;
	public String refreshedProductsOnServer;
	public String refreshedPCountOnApp;
	public String refreshedPCountOnServer;
	public String totalProducts;

	public OrgAppPreferencesCO() {

	}

	/**
	 * Never returns null: an org without a stored row gets a new object with only orgId set. It is
	 * not saved until a caller saves it.
	 */
	public static OrgAppPreferencesCO findByOrgId(String orgId) {
		OrgAppPreferencesCO orgAppPreferencesCO = AppDbUtilities.findOrgPreferencesByOrgId(orgId);
		if (orgAppPreferencesCO == null) {
			orgAppPreferencesCO = new OrgAppPreferencesCO();
			orgAppPreferencesCO.orgId = orgId;
		}
		return orgAppPreferencesCO;
	}

	public void saveInDB() {
		AppDbUtilities.saveOrgPreferences(getContentValue());
	}

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("org_id", this.orgId);
		cv.put("refreshed_products_on_app", this.refreshedProductsOnApp);
		cv.put("refreshed_products_on_server", this.refreshedProductsOnServer);
		cv.put("refreshed_p_count_on_app", this.refreshedPCountOnApp);
		cv.put("refreshed_p_count_on_server", this.refreshedPCountOnServer);
		cv.put("total_products", this.totalProducts);
		return cv;
	}

	public OrgAppPreferencesCO(Cursor cursor) {
		this.orgId = cursor.getString(cursor.getColumnIndex("org_id"));
		this.refreshedProductsOnApp = cursor.getString(cursor.getColumnIndex("refreshed_products_on_app"));
		this.refreshedProductsOnServer = cursor.getString(cursor.getColumnIndex("refreshed_products_on_server"));
		this.refreshedPCountOnApp = cursor.getString(cursor.getColumnIndex("refreshed_p_count_on_app"));
		this.refreshedPCountOnServer = cursor.getString(cursor.getColumnIndex("refreshed_p_count_on_server"));
		this.totalProducts = cursor.getString(cursor.getColumnIndex("total_products"));
	}
}
