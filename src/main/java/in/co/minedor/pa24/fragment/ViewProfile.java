/*
 * Shows the signed-in user's profile as a read-only expandable list built entirely from values
 * already stored in preferences, so no network call is made and the network callback is empty.
 * initializeUIValues first loads the profile image from a stored file code, then createData fills
 * the shared groups array with personal, contact and settings sections under keys 0, 1 and 2. Only
 * after that is the adapter created over the same array, so the sections must exist before the
 * adapter is set.
 */
package in.co.minedor.pa24.fragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.Group;
import in.co.minedor.pa24.co.GroupChild;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.impl.AppExpandableListAdapter;

public class ViewProfile extends AbstractFragment {
	private String TAG = ViewProfile.class.getSimpleName();
	/**
	 * Shared by createData and the adapter; the section keys fix the order the list shows them in
	 * (0 personal, 1 contact, 2 settings).
	 */
	SparseArray<Group> groups = new SparseArray<Group>();

	@Override
	protected int getViewResource() {
		return R.layout.f_view_profile;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {
		// Profile image
		ImageView profileImageIV = (ImageView) view.findViewById(R.id.imageView_vp_profile_image);
		// The image source is resolved from the "profileImgFileCode" preference; the null third
		// argument means no local file path is given, unlike the query images elsewhere that pass
		// a target path.
		AppUtilities.loadImageUsingVolley(profileImageIV, FileInfoCO.getFileInfoCO(AppUtilities.readFromPref("profileImgFileCode")), null);

		// Must run before the adapter is built, because the adapter receives this array at
		// construction.
		createData();
		ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		AppExpandableListAdapter adapter = new AppExpandableListAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {

	}

	/**
	 * SparseArray.append with a key that is not above the current largest one falls back to put,
	 * so if the view is rebuilt the three sections are replaced at keys 0 to 2 rather than
	 * duplicated.
	 */
	private void createData() {
		groups.append(0, getPersonalDetailsGroup());
		groups.append(1, getContactDetailsGroup());
		groups.append(2, getSettingsGroup());
	}

	private Group getSettingsGroup() {
		// Each child row takes a localized label, the displayed value, a fixed description and an
		// empty fourth argument; every group title here starts with a single space before the
		// resource text.
		Group settingsGroup = new Group(" " + getResources().getString(R.string.settings_string), "ic_custom_settings_small");
		// The three notification flags default to false when never stored, so an unset preference
		// shows the same text as a stored false.
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.sms_on_string), AppUtilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("smsNotif", false)), "Receive SMS notification for the user.", ""));
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.email_on_string), AppUtilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("emailNotif", false)), "Receive Email notification for the user.", ""));
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.receive_app_notifs_string), AppUtilities.getBooleanStringRepresentation(AppUtilities.readBooleanFromPref("mobileNotif", false)), "Receive App notification for the user.", ""));
		// The stored language is a code, turned into a readable name before display rather than
		// shown raw.
		settingsGroup.children.add(new GroupChild(getResources().getString(R.string.language_string), Utilities.getLanguageStringByCode(AppUtilities.readFromPref("languageCode")), "Preferred language for the user.", ""));
		return settingsGroup;
	}

	/**
	 * Builds the contact section from ten stored fields in fixed order, plus an optional eleventh
	 * row, so the section has 10 or 11 children.
	 */
	private Group getContactDetailsGroup() {
		Group contactDetailGroup = new Group(" " + getResources().getString(R.string.contact_details_string), "ic_custom_mobile_phone");
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.email_id_string), AppUtilities.readFromPref("email1"), "Email Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.alternate_email_id_string), AppUtilities.readFromPref("email2"), "Alternative Email Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.mobile_number_string), AppUtilities.readFromPref("mobile1"), "Primary mobile number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.alternate_mobile_no_string), AppUtilities.readFromPref("mobile2"), "Alternative mobile number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.land_line_string), AppUtilities.readFromPref("landline"), "Land line number of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.address_1st_line_string), AppUtilities.readFromPref("address1stLine"), "First address line of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.address_2nd_line_string), AppUtilities.readFromPref("address2ndLine"), "Second address line of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.facebook_id_string), AppUtilities.readFromPref("facebookId"), "Facebook Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.tweeter_id_string), AppUtilities.readFromPref("tweeterId"), "Tweeter Id of the user.", ""));
		contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.pincode_string), AppUtilities.readFromPref("pincode"), "Pincode of the address.", ""));

		// The constituency row is appended last and only when its stored text is non-empty; for
		// example, an empty value leaves the section at 10 rows.
		if (AppValidate.isNotEmpty(AppUtilities.readFromPref("constituencyRepresentText"))) {
			contactDetailGroup.children.add(new GroupChild(getResources().getString(R.string.constituency_string), AppUtilities.readFromPref("constituencyRepresentText"), "Your constituency.", ""));
		}
		return contactDetailGroup;
	}

	/**
	 * Builds the personal section: eleven rows in fixed order from user code to login id, each
	 * value read directly from preferences with no formatting.
	 */
	private Group getPersonalDetailsGroup() {
		Group personalDetailGroup = new Group(" " + getResources().getString(R.string.personal_details_string), "ic_light_action_person");
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.user_code_string), AppUtilities.readFromPref("userCode"), "Unique registration code of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.first_name_string), AppUtilities.readFromPref("firstName"), "First name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.middle_name_string), AppUtilities.readFromPref("middleName"), "Middle name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.last_name_string), AppUtilities.readFromPref("lastName"), "Last name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.gender_label), AppUtilities.readFromPref("gender"), "Gender of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.dob_string), AppUtilities.readFromPref("dob"), "[Date of Birth] of the user.", ""));
		// Age is shown as stored, not computed here from the date-of-birth value on the previous
		// row.
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.age_string), AppUtilities.readFromPref("age"), "Age as per [Date of Birth] of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.marital_status_string), AppUtilities.readFromPref("maritalStatus"), "Marital Status of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.profession_string), AppUtilities.readFromPref("profession"), "Profession of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.work_org_name_string), AppUtilities.readFromPref("orgName"), "Organization name of the user.", ""));
		personalDetailGroup.children.add(new GroupChild(getResources().getString(R.string.login_id_string), AppUtilities.readFromPref("loginId"), "LoginId of the user.", ""));
		return personalDetailGroup;
	}

	@Override
	protected void onViewClick(View view) {

	}
}
