/*
 * Static helpers shared across the app, grouped by theme rather than by owner: user messages via
 * Toast or Snackbar, key-value storage in the single "appPrefFile" SharedPreferences file, caching
 * of login and organization data, notifications and alarms, image files and Volley image loading,
 * and mappings from codes to resource ids or display strings. Most methods reach the Android
 * context through AppController.getInstance(), so the application object must exist before they
 * are called. Several preference keys written here are read back by other methods in the same
 * class, among them USER_ID, the org-prefixed STUDENT_LIST, APP_REGISTRATION_ID and
 * BACKGROUND_ALARM_STARTED, so renaming a key string breaks both sides. Network responses arrive
 * as Gson LinkedTreeMap trees. They are either flattened into preferences or round-tripped through
 * Gson into typed objects that are saved to the database.
 */
package in.co.minedor.pa24.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.activity.ShowPage;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.AppBusinessRules;
import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.co.ExamSubject;
import in.co.minedor.pa24.co.FeatureReminderCO;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.OrgModifiedOnCO;
import in.co.minedor.pa24.co.OrgPreferenceCO;
import in.co.minedor.pa24.co.OrgShpPreferenceCO;
import in.co.minedor.pa24.co.OrgTypeRules;
import in.co.minedor.pa24.co.OrgUserConfigCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.receivers.AlarmReceiver;
import in.co.minedor.pa24.receivers.ReminderReceiver;
import in.co.minedor.pa24.service.AppFireBaseMessagingService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is merging together some of the non related utilities.
 * The reason for this is that only few functions belong to a single area
 * and there are a few of such functions. Creating small set of utility
 * classes is un-necessary.
 */
public final class AppUtilities {
	
	/**
	 * Log tag passed to Utilities.processException when writing or closing the image stream in
	 * saveToInternalSorage fails.
	 */
	private static final String TAG = AppUtilities.class.getSimpleName();
	
	/**
	 * This will return the true/false based on the availability of
	 * internet connection. 
	 * @param isSilentCheck - if this is true then no message will be thrown to UI.
	 * @return
	 */
	public static boolean isInternetConnectionAvailable(boolean isSilentCheck) {
		// getActiveNetworkInfo returns null when the device has no default network, which is why
		// the null check must come before isConnected.
		ConnectivityManager connMgr = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) { 			
			return true;
		} else {
			// Silent callers only get the boolean. Other callers also see a long Toast built from
			// the internet_connection_unavailable string.
			if (!isSilentCheck) {
				showUserMessage(R.string.internet_connection_unavailable);
			}			
			return false;
		}
	}	
	
	/**
	 * This will return the true/false based on the availability of
	 * internet connection. 
	 * @return
	 */
	public static boolean isInternetConnectionAvailable() {
		// Defaults to the non-silent check, so a missing connection is also reported to the user.
		return isInternetConnectionAvailable(false);
	}	
	
	/**
	 * Resolves the string resource first, then applies the same formatting as the String overload.
	 */
	public static String getMessage(int msgCode, Object... arguments) {
		String message = AppController.getInstance().getString(msgCode);
		return getMessage(message, arguments);
	}

	
	public static String getMessage(String message, Object... arguments) {
		// A null arguments array skips MessageFormat entirely, so the text comes back untouched.
		// This matters because MessageFormat treats single quotes and braces specially. Example:
		// "{0} left" with arguments {"3"} becomes "3 left", but with null it stays "{0} left".
		if (arguments != null) {
			MessageFormat messageMF = new MessageFormat(message);
			message = messageMF.format(arguments);
		}
		return message;
	}

	/**
	 * This method will display user message
	 * @param userMsgKey - key of the user message.
	 */
	public static void showUserMessage(int userMsgKey) {
		// Passes null as the whole varargs array, so the resource text is shown verbatim without
		// any MessageFormat processing.
		showUserMessage(getMessage(userMsgKey, null), Toast.LENGTH_LONG);
	}

	/**
	 * This method will display the message with required time
	 * @param userMsgKey
	 * @param msgTime
	 */
	public static void showUserMessage(int userMsgKey, int msgTime) {
		showUserMessage(getMessage(userMsgKey, null), msgTime);
	}

	/**
	 * This method will display user message
	 * @param userMessage
	 */
	public static void showUserMessage(String userMessage) {
		// The text goes through getMessage with null arguments, which returns it unchanged, and is
		// then shown as a long Toast.
		showUserMessage(getMessage(userMessage, null), Toast.LENGTH_LONG);
	}

	/**
	 * @param userMsgKey
	 * @param arguments
	 */
	public static void showUserMessage(int userMsgKey, Object[] arguments) {
		// Formats the resource with MessageFormat before showing it. With a non-null array, any
		// single quote in the resource text is treated as MessageFormat quoting and disappears
		// from the output.
		showUserMessage(getMessage(userMsgKey, arguments), Toast.LENGTH_LONG);
	}

	/**
	 * @param message
	 * @param arguments
	 */
	public static void showUserMessage(String message, Object[] arguments) {
		showUserMessage(getMessage(message, arguments), Toast.LENGTH_LONG);
	}	
	
	/**
	 * @param view
	 * @param userMsgKey
	 * @param msgTime
	 */
	public static void showUserMessage(View view, int userMsgKey, int msgTime) {
		// Resolves the resource text without formatting and shows it as a Snackbar anchored on the
		// given view.
		showUserMessage(view, getMessage(userMsgKey, null), msgTime);
	}

	/**
	 * @param view
	 * @param userMessage
	 * @param msgTime
	 */
	public static void showUserMessage(View view, String userMessage, int msgTime) {
		// Empty text is dropped rather than shown as a blank Snackbar. Snackbar.make needs the
		// view to sit inside a hierarchy where it can find a suitable parent.
		if (!AppValidate.isEmpty(userMessage)) {
			Snackbar.make(view, userMessage, msgTime).show();			
		}		
	}
	
	/**
	 * This method will display user message
	 * @param userMessage
	 * @param msgTime
	 */
	public static void showUserMessage(final String userMessage, final int msgTime) {
		// Uses the application context, so this can be called without an Activity. Empty text is
		// skipped.
		if (!AppValidate.isEmpty(userMessage)) {
			Toast.makeText(AppController.getInstance(), userMessage, msgTime).show();
		}		
	}

	/**
	 * This will provide common way to log message instead of
	 * using the the direct methods throughout the code.
	 * @param TAG
	 * @param msg
	 * @param e
	 */
	public static void logException(String TAG, String msg, Throwable e) {
		// Exceptions are logged with mode 1, which logMsg routes to the error level with the
		// throwable attached.
		logMsg(TAG , msg, 1, e);
	}	
	
	
	/**
	 * This will provide common way to log message instead of
	 * using the the direct methods throughout the code.
	 * @param TAG
	 * @param msg
	 * @param logMode
	 */
	public static void logMessage(String TAG, String msg, int logMode) {
		// Callers pick the level: 0 means info, and any other value means error without a
		// throwable.
		logMsg(TAG , msg, logMode, null);
	}		
	
	/**
	 * Under the build-type check, mode 0 goes to Log.i and any other mode to Log.e, with the
	 * throwable attached when one is given. Nothing is thrown back to the caller.
	 */
	private static void logMsg(String TAG, String msg, int logMode, Throwable e) {
		if ("PRODUCTION".equals("DEVELOPMENT")) {
			if (logMode == 0) {
				Log.i(TAG, msg);
			} else if (e == null) {
				Log.e(TAG, msg);
			} else {
				Log.e(TAG, msg, e);
			}		
		}
	}

	
	/**
	 * Builds a path in internal storage, one subfolder per organization. Example: orgId "8" and
	 * fileName "a.json" give <data dir>/8/a.json.
	 */
	public static String getAppPrivateStoragePath(String orgId, String fileName) {
		ContextWrapper cw = new ContextWrapper(AppController.getInstance());
        // getDir creates the directory in the app's internal storage if it does not exist yet.
        File directory = cw.getDir("data", Context.MODE_PRIVATE);
        String finalPath;
        // A null or empty org id uses the shared "app" subfolder.
        if (AppValidate.isNotEmpty(orgId)) {
        	finalPath = orgId;
        } else {
        	finalPath = "app";
        }
        File finalDirPath = new File(directory, finalPath);
        // Creates the subfolder so callers can open the returned path for writing directly. The
        // file itself is not created here.
        finalDirPath.mkdirs();
        File filePath = new File(finalDirPath, fileName);
    	return filePath.getAbsolutePath();
	}
	
	/**
	 * Writes the bitmap into the private imageDir folder, overwriting any file that already has
	 * that name.
	 */
	public static String saveToInternalSorage(Bitmap bitmapImage, String fileName){
        ContextWrapper cw = new ContextWrapper(AppController.getInstance());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try {           
            fos = new FileOutputStream(mypath);
            // The image is stored as JPEG at quality 50, whatever extension the file name carries.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (Exception e) {
        	// On failure the stream is closed here. Both a close failure and the original
        	// exception are handed to Utilities.processException.
        	if (fos != null) {
        		try {
					fos.close();
				} catch (IOException e1) {
					Utilities.processException(TAG, e1);
				}
        	}
        	Utilities.processException(TAG, e);
        }
        // Returns the directory, not the file path, so callers must append the file name
        // themselves, as saveUserProfileImage does. The directory path is returned even when the
        // write failed.
        return directory.getAbsolutePath();
    }	

	/**
	 * All preference helpers share the "appPrefFile" file and use commit(). commit writes
	 * synchronously before returning, so a later read in the same process sees the value.
	 */
	public static void removeFromPref(String key) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.commit();
		return;
	}

	public static void writeToPrefForOrg(String orgId, String key, String value) {
		// Org-scoped keys are the org id, an underscore, then the key. Example: orgId "8" with key
		// "STUDENT_LIST" is stored as "8_STUDENT_LIST".
		writeToPref(orgId + "_" + key, value);
		return;
	}
	
	public static String readFromPrefForOrg(String orgId, String key) {
		// Reads with the same "<orgId>_<key>" composition as writeToPrefForOrg, so both must be
		// given the same org id.
		return readFromPref(orgId + "_" + key);
	}
	
	public static void writeToPref(String key, String value) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
		return;
	}
	
	public static void writeLongToPref(String key, Long value) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The value is a boxed Long that is unboxed here, so passing null throws
		// NullPointerException.
		editor.putLong(key, value);
		editor.commit();
		return;
	}
	
	public static void writeIntToPref(String key, Integer value) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The Integer is unboxed, so a null value throws NullPointerException.
		editor.putInt(key, value);
		editor.commit();
		return;
	}	

	public static String readFromPref(String key) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		// A missing key reads as an empty string, never null, which lets callers such as
		// getRegistrationId call isEmpty on the result directly.
		return pref.getString(key, "");
	}
	
	public static Boolean readBooleanFromPref(String key, boolean defaultValue) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		return pref.getBoolean(key, defaultValue);
	}
	
	public static void writeBooleanToPref(String key, boolean value) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return;
	}	
	
	public static long readLongFromPref(String key) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		// Zero is the default for a missing key, and isRefreshRequired and
		// checkForBackgroundProcess treat 0 as "never recorded".
		return pref.getLong(key, 0);
	}
	
	public static int readIntFromPref(String key) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}		
	
	public static void saveCommonObjectToSharedPreferences(String userId) {

		SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only USER_ID is stored here. clearOldDataIfNewLogin calls this after wiping all
		// preferences, so the new id survives the wipe.
		editor.putString("USER_ID", userId);
		editor.commit();
		return;
	}
	
	public static void setDefaultReqParamsFromSP(Map<String, String> reqParamsMap) {
		SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		// Adds USER_ID to an outgoing request map, using an empty string when no user has been
		// saved.
		reqParamsMap.put("USER_ID", sharedPreferences.getString("USER_ID", ""));
	}	

	/**
	 * This method should be called once user is successfully logged in.
	 * This will save all the required fields in sharedpreferences.
	 * @param userMap
	 */
	public static void saveUserObjectToSharedPreferences(LinkedTreeMap userMap) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Expects the login response map. Each value is cast to String, and Gson parses JSON
		// numbers into Double, so a numeric value here throws ClassCastException.
		editor.putString("userCode", (String)userMap.get("userCode"));
		editor.putString("primaryOrgId", (String)userMap.get("primaryOrgId"));
		// The profile image is not downloaded here. A FileInfoCO marked as not downloaded,
		// carrying the remote path, is saved, and its database id is kept as profileImgFileCode.
		// loadImageUsingVolley fetches records in this state.
		FileInfoCO fileInfoCO = new FileInfoCO();
		fileInfoCO.isDownloaded = false;
		fileInfoCO.remotePath = (String)userMap.get("profileImg");
		editor.putString("profileImgFileCode", Long.toString(fileInfoCO.saveInDB()));
		// Each of the three helpers opens and commits its own editor. Their values are therefore
		// stored before this method's editor commits userCode, primaryOrgId and
		// profileImgFileCode.
		saveUserPersonalDtlToSharedPreferences(userMap);
		saveUserContactDtlToSharedPreferences(userMap);
		saveUserConfigDtlToSharedPreferences(userMap);
		editor.commit();
	}
	
	public static void saveUserPersonalDtlToSharedPreferences(LinkedTreeMap userMap) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("firstName", (String)userMap.get("firstName"));
		editor.putString("middleName", (String)userMap.get("middleName"));
		editor.putString("lastName", (String)userMap.get("lastName"));
		editor.putString("fullName", (String)userMap.get("fullName"));
		editor.putString("dob", (String)userMap.get("dob"));
		editor.putString("age", (String)userMap.get("age"));
		editor.putString("gender", (String)userMap.get("gender"));
		editor.putString("religion", (String)userMap.get("religion"));			
		editor.putString("profession", (String)userMap.get("profession"));
		editor.putString("orgName", (String)userMap.get("orgName"));
		editor.putString("maritalStatus", (String)userMap.get("maritalStatus"));
		editor.putString("loginId", (String)userMap.get("loginId"));
		editor.commit();
	}
	
	public static void saveUserConfigDtlToSharedPreferences(LinkedTreeMap userConfigMap) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Each flag is cast to Boolean and unboxed by putBoolean. A missing key or null value
		// throws NullPointerException, so all four flags must be present in the map.
		editor.putBoolean("mobileNotif", (Boolean)userConfigMap.get("mobileNotif"));
		editor.putBoolean("smsNotif", (Boolean)userConfigMap.get("smsNotif"));
		editor.putBoolean("emailNotif", (Boolean)userConfigMap.get("emailNotif"));
		editor.putString("languageCode", (String)userConfigMap.get("languageCode"));	
		editor.putBoolean("advertisement", (Boolean)userConfigMap.get("advertisement"));
		editor.commit();
	}
	
	
	public static void saveUserContactDtlToSharedPreferences(LinkedTreeMap userContactDtlMap) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("address1stLine", (String)userContactDtlMap.get("address1stLine"));
		editor.putString("address2ndLine", (String)userContactDtlMap.get("address2ndLine"));			
		editor.putString("landline", (String)userContactDtlMap.get("landline"));
		editor.putString("mobile1", (String)userContactDtlMap.get("mobile1"));			
		editor.putString("mobile2", (String)userContactDtlMap.get("mobile2"));
		editor.putString("email1", (String)userContactDtlMap.get("email1"));			
		editor.putString("email2", (String)userContactDtlMap.get("email2"));
		editor.putString("facebookId", (String)userContactDtlMap.get("facebookId"));
		editor.putString("tweeterId", (String)userContactDtlMap.get("tweeterId"));
		editor.putString("pincode", (String)userContactDtlMap.get("pincode"));
		editor.commit();
	}	
	

	/**
	 * This method will save organization preferences into the shared preferences.
	 * If organization preferences are null then simply store default values(show all settings).
	 * @param orgUserPrefMap
	 */
	public static void saveOrgUserPrefToSharedPreferences(LinkedTreeMap orgUserPrefMap) {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// A null map stores defaults: all five content sections are shown. PRIMARY_ORG_ID and the
		// branding keys keep whatever values they held before.
		if (orgUserPrefMap == null) {
			editor.putBoolean("news", true);
			editor.putBoolean("surveys", true);
			editor.putBoolean("queries", true);
			editor.putBoolean("information", true);
			editor.putBoolean("document", true);
		} else {
			// PRIMARY_ORG_ID is written only when a map is given. Each of the five section flags
			// is unboxed and must be present.
			editor.putString("PRIMARY_ORG_ID", (String)orgUserPrefMap.get("orgId"));
			editor.putBoolean("news", (Boolean)orgUserPrefMap.get("news"));
			editor.putBoolean("surveys", (Boolean)orgUserPrefMap.get("surveys"));
			editor.putBoolean("queries", (Boolean)orgUserPrefMap.get("queries"));
			editor.putBoolean("information", (Boolean)orgUserPrefMap.get("information"));
			editor.putBoolean("document", (Boolean)orgUserPrefMap.get("document"));
			// Branding strings are stored as given. In SharedPreferences, putString with null
			// removes the key, so a later readFromPref returns an empty string.
			String appHeaderTitle = (String)orgUserPrefMap.get("appHeaderTitle");
			String appLogo = (String)orgUserPrefMap.get("appLogo");
			String headerTagLine = (String)orgUserPrefMap.get("headerTagLine");
			String mobBg = (String)orgUserPrefMap.get("mobBg");
			editor.putString("mobBg", mobBg);
			editor.putString("appHeaderTitle", appHeaderTitle);
			editor.putString("headerTagLine", headerTagLine);
			editor.putString("appLogo", appLogo);
		}
		editor.commit();
	}	
	
	public static void refreshAppBusinessRules() {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		// Rebuilds AppBusinessRules from preferences and installs it on AppController. It sets the
		// date of birth from "dob" and two flags that are true when no logo or background path is
		// stored.
		AppBusinessRules appBusinessRules = new AppBusinessRules();
		// getString never returns null here, because an empty default is supplied. An empty dob is
		// passed to Utilities.getDateFromString as is.
		appBusinessRules.userDOB = Utilities.getDateFromString(pref.getString("dob", ""));
		
		if (AppValidate.isEmpty(pref.getString("APP_LOGO_PATH", ""))) {
			appBusinessRules.showDefaultLogo = true;
		} else {
			appBusinessRules.showDefaultLogo = false;
		}
		
		if (AppValidate.isEmpty(pref.getString("APP_BG_PATH", ""))) {
			appBusinessRules.showDefaultPageBG = true;
		} else {
			appBusinessRules.showDefaultPageBG = false;
		}
		// Replaces any earlier rules object on AppController. clearDatabase sets this back to
		// null.
		AppController.getInstance().setAppBusinessRules(appBusinessRules);
	}
	
	public static OrgTypeRules getOrgTypeBusinessRules(String orgType) {
		boolean isAnyOrgAdded;
		Map<String, Object> singleOrganizationData = null;
		boolean isSingleOrgAdded = false;
		// Classifies the user's organizations of one type into none, exactly one, or several. Only
		// the single-organization case loads the full organization record into the rules.
		ArrayList<SimpleListItem> orgList = AppDbUtilities.getUserOrgListByType(orgType);
		if (AppValidate.isEmpty(orgList)) {
			// Empty list: no organization is added, the single flag stays false and no data is
			// loaded.
			isAnyOrgAdded = false;
		} else if (orgList.size() == 1) {
			isAnyOrgAdded = true;
			isSingleOrgAdded = true;
			// The single organization's id is taken from the list item and used to fetch its
			// complete record from the database.
			singleOrganizationData = AppDbUtilities.getCompleteUserOrgById(orgList.get(0).id);
		} else {
			isAnyOrgAdded = true;
			isSingleOrgAdded = false;
		}
		
		OrgTypeRules orgTypeRule = new OrgTypeRules(orgType, isAnyOrgAdded, isSingleOrgAdded, singleOrganizationData);
		
		return orgTypeRule;
	}
	
	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public static String getRegistrationId() {
		String registrationId;
		if ("PRODUCTION".equals("DEVELOPMENT")) {
			registrationId = "DUMMY";
		} else {
			// An id is kept only if storeRegistrationId saved it under the currently installed
			// version code. Example: an id stored with version 12 while version 13 is running
			// gives an empty string, which callers read as "not registered".
			registrationId = readFromPref("APP_REGISTRATION_ID");
			if (registrationId.isEmpty()) {
				registrationId = "";
			} else {
			    // Check if app was updated; if so, it must clear the registration ID
			    // since the existing regID is not guaranteed to work with the new
			    // app version.
				int registeredVersion = readIntFromPref("REGISTRATION_APP_VERSION");
				int currentVersion = getAppVersion();
			    if (registeredVersion != currentVersion) {
			    	registrationId = "";
			    }
			}
		}
		
	    return registrationId;
	}	
	
	
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	public static int getAppVersion() {
	    // Reads the versionCode of this app's own package. NameNotFoundException cannot normally
	    // happen for the running package, so it is rethrown unchecked.
	    try {
	        PackageInfo packageInfo = AppController.getInstance().getPackageManager()
	                .getPackageInfo(AppController.getInstance().getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}	
	
	public static void storeRegistrationId(String regId) {
		// Stores the id together with the current version code. getRegistrationId compares the two
		// on every read.
		writeToPref("APP_REGISTRATION_ID", regId);
		writeIntToPref("REGISTRATION_APP_VERSION", getAppVersion());
	}
	
	public static void sendNotification(String title, String message, Intent resultIntent, int smallIconId, int largeIconId) {
		AppController context = AppController.getInstance();
		// Returns without posting anything unless IS_USER_LOGGED_IN is stored as true. A missing
		// key counts as false.
		if ("PRODUCTION".equals("PRODUCTION") && !AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
			return;
		}
		if (resultIntent == null) {
			// Without an explicit intent, a tap opens the home class with IS_NOTIF_CLICK set to
			// true and FORWARD_TO set to IConstants.NOTIFICATIONS.
			resultIntent = new Intent(context, Utilities.getHomeClass());
			resultIntent.putExtra("IS_NOTIF_CLICK", true);
			resultIntent.putExtra("FORWARD_TO", IConstants.NOTIFICATIONS);
		}
		// TaskStackBuilder adds the parent activities declared for the home class ahead of the
		// target intent, so the opened screen has a back stack.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(Utilities.getHomeClass());
		stackBuilder.addNextIntent(resultIntent);
		// Each notification's id is its request code, so each keeps its own PendingIntent and extras.
		int notificationId = Utilities.getRandomInteger(1000,0);
		// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has the same
		// request code and intent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId,PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager mNotificationManager = (NotificationManager) AppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// Negative ids select the default icons. The three-argument overload passes -1 for both.
		if (smallIconId < 0) {
			smallIconId = R.drawable.app_small_notif_icon;
		}
		if (largeIconId < 0) {
			largeIconId = R.drawable.app_large_notif_icon;
		}
		// Maximum priority with vibration, a red light and the default notification sound.
		// Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(AppController.getInstance())
		        .setSmallIcon(smallIconId)
	    		.setLargeIcon(BitmapFactory.decodeResource(AppController.getInstance().getResources(), largeIconId))
	    		.setColor(context.getResources().getColor(R.color.app_dark_primary_color))
		    	.setContentTitle(title)
		        .setContentText(message)
		        .setAutoCancel(true)
		        .setVibrate(new long[]{500, 500, 500, 500, 500})
		        .setLights(Color.RED, 3000, 3000)
		        .setPriority(NotificationCompat.PRIORITY_MAX)
		        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		        .setContentIntent(resultPendingIntent);
		// BigTextStyle lets a long message expand past one line. It is skipped when the message is
		// empty.
		if (AppValidate.isNotEmpty(message)) {
			mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}
		// If a later notification draws the same random id, it replaces this one on screen.
		mNotificationManager.notify(notificationId, mBuilder.build());
	}
	
	public static void sendNotification(String title, String message, Intent resultIntent) {
		sendNotification(title, message, resultIntent, -1, -1);
	}
	
	public static void sendDefaultNotification(String title, String message, Intent resultIntent) {
		// Delegates with the default small and large icons.
		AppUtilities.sendNotification(title, message, resultIntent);
	}
	
	/**
	 * This method is used to add the user message to the intent, so that
	 * it can be shown on any activity where user expects.
	 * @param intent
	 * @param userMessage
	 */
	public static void addUserMessageOnActivity(Intent intent, String userMessage) {
		// Stores the text under the USER_MESSAGE extra key of the given intent.
		intent.putExtra("USER_MESSAGE", userMessage);
	}
	
	/**
	 * This method will remove old login id references and clear database in case
	 * if another login with different id happens.
	 * @param newUserId
	 */
	public static void clearOldDataIfNewLogin(String newUserId) {
		// readFromPref returns an empty string when no user is stored, so the equals call works on
		// a first login. newUserId itself must not be null.
		String oldUserId = AppUtilities.readFromPref("USER_ID");
		if (!newUserId.equals(oldUserId)) {
			// Data is wiped only when an earlier, different user existed. On a first login the id
			// is simply recorded.
			if (AppValidate.isNotEmpty(oldUserId)) {
				AppUtilities.clearDatabase();				
			}
			// Saved after clearDatabase, which clears every preference including USER_ID.
			AppUtilities.saveCommonObjectToSharedPreferences(newUserId);
		}
	}
	
	
	public static void clearDatabase() {
		SharedPreferences pref = AppController.getInstance().getSharedPreferences("appPrefFile", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in appPrefFile, including the login flag, registration id, student
		// lists and alarm flags.
		editor.clear();
		editor.commit();

		// AppController holds no rules until refreshAppBusinessRules runs again.
		AppController.getInstance().setAppBusinessRules(null);
		try {
			// The helper is closed before the file is deleted. Failures to close are printed and
			// ignored, so the delete is still attempted.
			DbHelper.getInstance().closeDatabase();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Deletes the local database file kalal.db through the application context.
		AppController.getInstance().deleteDatabase("kalal.db");
		// Written after the clear, so CLEAR_DATABASE reads false afterwards.
		AppUtilities.writeBooleanToPref("CLEAR_DATABASE", false);
	}
 	
    public static void saveUserProfileImage(Bitmap profileImage) {
        // saveToInternalSorage returns the directory, so the file name is appended to build the
        // full path stored in USER_PROFILE_IMAGE_PATH.
        String pathName = saveToInternalSorage(profileImage, "profileImage.png");
        AppUtilities.writeToPref("USER_PROFILE_IMAGE_PATH", pathName + File.separator + "profileImage.png");
    }
    
    /**
     * This method will return the list item for particular student's batch from the available list available on 
     * shared preferences.
     * @param orgId
     * @param stuUserCode
     * @param batchCode
     * @return
     */
    public static SimpleListItem getStuCourseListItem(String orgId, String stuUserCode, String batchCode) {
    	// STUDENT_LIST holds the JSON array that processRefreshOrgResponse stored for this org,
    	// and Gson parses it into LinkedTreeMap elements. When nothing is stored, readFromPref
    	// gives an empty string and fromJson returns null.
    	ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgId, "STUDENT_LIST"), ArrayList.class);
    	SimpleListItem simpleListItem = null;
    	// Both a null and an empty list show empty_stu_list_message and return null.
    	if (AppValidate.isEmpty(stuList)) {
    		AppUtilities.showUserMessage(R.string.empty_stu_list_message);
    	} else {
    		for (LinkedTreeMap stuMap : stuList) {
    			// Every student and every batch is checked, so if several pairs match, the last
    			// one wins. Null is returned when nothing matches.
    			if (stuUserCode.equals(stuMap.get("stuUserCode"))) {
    				ArrayList<LinkedTreeMap> stuBatchList = (ArrayList<LinkedTreeMap>)stuMap.get("studentBatchList");
    				if (AppValidate.isNotEmpty(stuBatchList)) {
    					for (LinkedTreeMap batchMap : stuBatchList) {
    						if (batchCode.equals(batchMap.get("batchCode"))) {
    			        		// The id is the student code and the batch code joined by an
    			        		// underscore, e.g. "12" and "B3" give "12_B3". A missing value
    			        		// appears as the text "null".
    			        		simpleListItem = new SimpleListItem((String)(stuMap.get("stuUserCode") + "_" + batchMap.get("batchCode")),
					                       							(String)stuMap.get("stuName"),
					                                                 "Your relation : " + stuMap.get("relation"),
					                                                 Integer.toString(R.drawable.ic_student),
					                                                 batchMap.get("courseName") + " : " + batchMap.get("batchName"));
    						}
    					}
    				} else {
    					// Shown when a student with the requested code has no batches at all.
    					AppUtilities.showUserMessage(R.string.no_stu_edu_batch_found);
    				}
    			}
    		}
    	}
    	return simpleListItem;    	    	
    }
    
    
    /**
     * This method is used to get the student + course list. One list item for each student and their current course.
     * @param orgId
     * @return
     */
    public static ArrayList<SimpleListItem> getListItemForStuCourseList(String orgId) {
    	ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgId, "STUDENT_LIST"), ArrayList.class);
    	ArrayList<SimpleListItem> stuCourseListItemList = new ArrayList<SimpleListItem>();
    	// When nothing is stored, the result is an empty list plus a Toast, never null.
    	if (AppValidate.isEmpty(stuList)) {
    		AppUtilities.showUserMessage(R.string.empty_stu_list_message);
    	} else {
    		for (LinkedTreeMap stuMap : stuList) {
				// Produces one item per student and batch pair: two students with two and one
				// batches give three items. A student without batches adds nothing but shows a
				// Toast, once per such student.
				ArrayList<LinkedTreeMap> stuBatchList = (ArrayList<LinkedTreeMap>)stuMap.get("studentBatchList");
				if (AppValidate.isNotEmpty(stuBatchList)) {
					for (LinkedTreeMap batchMap : stuBatchList) {
		        		SimpleListItem simpleListItem = new SimpleListItem(
		        										(String)(stuMap.get("stuUserCode") + "_" + batchMap.get("batchCode")),
		        										(String)stuMap.get("stuName"),
		                                                "Your relation : " + stuMap.get("relation"),
		                                                Integer.toString(R.drawable.ic_student),
		                                                batchMap.get("courseName") + " : " + batchMap.get("batchName"));
		        		stuCourseListItemList.add(simpleListItem);							
					}
				} else {
					AppUtilities.showUserMessage(R.string.no_stu_edu_batch_found);
				}
    		}

    	}
    	return stuCourseListItemList;    	
    }
    
    /**
     * Returns true if there is some stu student for given organization.
     * @param orgId
     * @return
     */
    public static boolean isStuPresent(String orgId) {
    	ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgId, "STUDENT_LIST"), ArrayList.class);
    	// True only when the stored JSON parses to a non-empty list.
    	return !AppValidate.isEmpty(stuList);
    }
    
    public static ArrayList<SimpleListItem> getListItemForStuList(String orgId) {
    	ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgId, "STUDENT_LIST"), ArrayList.class);
    	ArrayList<SimpleListItem> stuListItemList = new ArrayList<SimpleListItem>();
    	// An empty store gives an empty list and a Toast.
    	if (AppValidate.isEmpty(stuList)) {
    		AppUtilities.showUserMessage(R.string.empty_stu_list_message);
    	} else {
    		for (LinkedTreeMap stuMap : stuList) {
        		// The item id here is the plain student code and the extra text is empty, unlike
        		// the course variants above.
        		SimpleListItem simpleListItem = new SimpleListItem(
        										(String)stuMap.get("stuUserCode"),
        										(String)stuMap.get("stuName"),
                                                "Your relation : " + stuMap.get("relation"),
                                                Integer.toString(R.drawable.ic_student),
                                                "");
                stuListItemList.add(simpleListItem);
    		}    		
    	}
    	return stuListItemList;
    }
    
    /**
     * Gets the student map from the student list available in the shared preferences against given user code.
     * Returns null if no record found.
     * @param orgId
     * @param userCode
     * @return
     */
    public static LinkedTreeMap getStudentMapFromStuList(String orgId, String userCode) {
    	ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgId, "STUDENT_LIST"), ArrayList.class);
    	// An empty stored list shows a Toast and returns null. A non-empty list without a match
    	// returns null silently.
    	if (!AppValidate.isEmpty(stuList)) {
    		for (LinkedTreeMap stuMap : stuList) {
    			// Returns the first match. An entry without stuUserCode makes this comparison
    			// throw NullPointerException.
    			if (((String)stuMap.get("stuUserCode")).equals(userCode)) {
    				return stuMap;
    			}
    		}
    	} else {
    		AppUtilities.showUserMessage(R.string.empty_stu_list_message);
    	}
    	return null;
    }
    
	/**
	 * Takes student json and returns it's course list in the form of simple list item.
	 * @param stuJson
	 * @return
	 */
	public static ArrayList<SimpleListItem> getCourseListItemForStudent(String stuJson) {
		ArrayList<SimpleListItem> stuListItemList = new ArrayList<SimpleListItem>(2);
		// stuJson must be a single student JSON object. Its batch list is read without touching
		// preferences.
		LinkedTreeMap stuMap = AppController.gson.fromJson(stuJson, LinkedTreeMap.class);
		ArrayList<LinkedTreeMap> stuBatchList = (ArrayList<LinkedTreeMap>)stuMap.get("studentBatchList");
		// A student without batches yields an empty list and a Toast.
		if (AppValidate.isEmpty(stuBatchList)) {
			AppUtilities.showUserMessage(R.string.empty_batch_list_message);
		} else {
			for (LinkedTreeMap batchMap : stuBatchList) {
				// The id is the batch code and the subtitle shows the roll number, e.g. "Roll
				// Number : 7".
				SimpleListItem simpleListItem = new SimpleListItem((String)batchMap.get("batchCode"),
										                           batchMap.get("courseName") + " : " + batchMap.get("batchName"),
										                           "Roll Number : " + batchMap.get("rollNumber"),
										                           Integer.toString(R.drawable.ic_subject),
										                           "");
				stuListItemList.add(simpleListItem);
			}
		}	
		return stuListItemList;
	}
	
	/**
	 * Returns null after a Toast when the needed storage access is unavailable. Otherwise it
	 * builds <external root>/Kalal/<directoryType>/<fileName>; e.g. "Temp" and "x.jpg" give
	 * .../Kalal/Temp/x.jpg.
	 */
	public static String getPublicStorageDirectory(boolean isForWrite, String directoryType, String fileName) {
		String publicFilePath = null;
		if (isForWrite) {
			if (!AppUtilities.isExternalStorageWritable()) {
				AppUtilities.showUserMessage(R.string.storage_not_available_to_write);
				return publicFilePath;
			}
		} else {
			if (!AppUtilities.isExternalStorageReadable()) {
				AppUtilities.showUserMessage(R.string.storage_not_available_to_read);
				return publicFilePath;
			}			
		}

		// getExternalStorageDirectory is the shared storage root, not an app-specific folder, so
		// files written here stay after the app is removed.
		File externalDirRootFile = Environment.getExternalStorageDirectory();
		String targetPath = externalDirRootFile.getAbsolutePath() + File.separator + "Kalal" + File.separator + directoryType;
		File targetDirectory = new File(targetPath);
		// Folders are created even for read requests. The file itself is not created.
		targetDirectory.mkdirs();
		publicFilePath = targetPath + File.separator + fileName;
		return publicFilePath;
	}	
    
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static Bitmap getCompressedImageBitMap(Bitmap bitMap) {
    	FileOutputStream out = null;
    	String filename = null;
    	Bitmap outputBitMap;
    	try {
        	// If storage is unavailable, filename is null and the FileOutputStream constructor
        	// throws. The catch then returns the input bitmap unchanged.
        	filename = AppUtilities.getPublicStorageDirectory(true, "Temp", Utilities.getTempImageName());
            out = new FileOutputStream(filename);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            // Decoding the written JPEG gives a new bitmap with the quality-50 loss applied. The
            // temporary file is deleted in finally whether decoding worked or not.
            outputBitMap =  BitmapFactory.decodeFile(filename);
        } catch (Exception e) {
        	outputBitMap = bitMap;
        } finally {
        	if ( out != null ) {
        		try {
					out.close();
				} catch (Exception e) {
				}
        	}
        	// filename is null when the directory lookup failed, and then there is no file to
        	// delete.
        	if (AppValidate.isNotEmpty(filename)) {
        		try {
            		File file = new File(filename);
            		file.delete();
        		} catch (Exception e) {
        			// Do nothing
        		}
        	}
        }
    	return outputBitMap;
    }  
    
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static String writeImageToPath(String filename, Bitmap bitMap) {
    	FileOutputStream out = null;
    	try {
            // Overwrites any existing file at filename with a quality-50 JPEG. Returns the same
            // path on success and null on IOException.
            out = new FileOutputStream(filename);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch (IOException e) {
        	if ( out != null ) {
        		try {
					out.close();
				} catch (IOException e1) {
				}
        	}
        	return null;
        } finally {
        	if ( out != null ) {
        		try {
					out.close();
				} catch (IOException e) {
				}
        	}
        }    	
    	return filename;
    }    
    
    public static String writeImageToDir(File dir, String fileName, Bitmap bitMap) {
    	// Joins with "/", which is the same character as File.separator on Android.
    	String filename = dir.getAbsolutePath() + "/" + fileName;
    	return writeImageToPath(filename, bitMap);
    }
    
    public static String writeImageToTemp(String fileName, Bitmap bitMap) {
    	// Returns null when external storage is not writable, after getPublicStorageDirectory has
    	// shown its Toast.
    	String filePath = getPublicStorageDirectory(true, "Temp", fileName);
    	if (AppValidate.isNotEmpty(filePath)) {
    		return writeImageToPath(filePath, bitMap);
    	}
    	return null;
    }
    
    public static ArrayList<SimpleListItem> getOrgDetailItemsList(Organization organization) {
    	ArrayList<SimpleListItem> orgDetailList = new ArrayList<SimpleListItem>();
    	// Seven rows in a fixed order, each with id "1". The field value is passed before its
    	// label in every row.
    	orgDetailList.add(getOrgDetailItem(organization.orgName, "Full Name"));
    	orgDetailList.add(getOrgDetailItem(organization.description, "Description"));
    	orgDetailList.add(getOrgDetailItem(organization.mobile, "Contact Number"));
    	orgDetailList.add(getOrgDetailItem(organization.website, "Website address"));
    	orgDetailList.add(getOrgDetailItem(organization.email, "Email ID"));
    	orgDetailList.add(getOrgDetailItem(organization.address, "Address"));
    	orgDetailList.add(getOrgDetailItem(organization.pincode, "Pincode"));
    	return orgDetailList;    	    	
    }
    
    private static SimpleListItem getOrgDetailItem(String value, String description) {
    	return new SimpleListItem("1", value, description, Integer.toString(R.drawable.ic_detail), "");
    }
    
	/**
	 * This method is responsible for processing the complete customer data
	 * came as a part of refresh organization request.
	 * @param response network result data which came as a part of response.
	 * @param organization  organization which is refreshed.
	 */
	public static void processRefreshOrgResponse(NetworkResult response, Organization organization) {
		/**
		 * store modified on in org modified on CO.
		 */
		String modifiedOnServer = (String)((LinkedTreeMap)response.getResponseData()).get("MODIFIED_ON");
		// The refresh timestamp is recorded under modified-on type "2" as the server's MODIFIED_ON
		// text and the device time in epoch milliseconds. This happens before the details check,
		// so it is saved even when no details came back.
		OrgModifiedOnCO orgModifiedOnCO = OrgModifiedOnCO.getOrgModifiedOnCOByType(organization.orgId, "2");
		orgModifiedOnCO.modifiedOn = modifiedOnServer;
		orgModifiedOnCO.modifiedOnApp = Long.toString(new Date().getTime());
		orgModifiedOnCO.saveInDB();
		
		/**
		 * Process customer data
		 */
		LinkedTreeMap orgDetailMap = (LinkedTreeMap)((LinkedTreeMap)response.getResponseData()).get("ORGANIZATION_DETAILS");
		// Without ORGANIZATION_DETAILS nothing else is stored. With it, the shared organization
		// sections are saved first, then the type-specific data.
		if (orgDetailMap != null) {
			// Saves the organization, user-org link, user config, org list and org preference from
			// the same response.
			AppUtilities.storeJoinedOrgData(response);
			if ("2".equals(organization.type)) {
				ArrayList stuList = (ArrayList)((LinkedTreeMap)response.getResponseData()).get("STUDENT_LIST");
				
				// An empty or missing list keeps whatever list was stored earlier and only shows a
				// message.
				if (AppValidate.isEmpty(stuList)) {
					AppUtilities.showUserMessage(R.string.empty_stu_list_message);
				} else {
					// The list is serialized back to JSON under "<orgId>_STUDENT_LIST", the key
					// read by the student helpers above.
					AppUtilities.writeToPrefForOrg(organization.orgId, "STUDENT_LIST", AppController.gson.toJson(stuList));
				}			
			} else if ("4".equals(organization.type)) {
				// Shop preferences are converted by serializing the LinkedTreeMap back to JSON and
				// parsing it as OrgShpPreferenceCO.
				String jsonString = AppController.gson.toJson((LinkedTreeMap)((LinkedTreeMap)response.getResponseData()).get("SHOP_ORGANISATION_PREFERENCE"));
				OrgShpPreferenceCO orgShpPreferenceCO = AppController.gson.fromJson(jsonString, OrgShpPreferenceCO.class);
				orgShpPreferenceCO.saveInDB(true);
			}
		}
	}
	
    public static String getNewsIconByType(String type) {
    	int resId;
    	// Resource ids are returned as decimal strings because SimpleListItem receives its icon as
    	// text. Unknown or null types use ic_info2.
    	if ("MEDIUM".equals(type)) {
    		resId = R.drawable.ic_info1; 
    	} else if ("HIGH".equals(type)) {
    		resId = R.drawable.ic_urgent2;
    	} else {
    		resId = R.drawable.ic_info2;
    	}
    	return Integer.toString(resId);
    }
	public static ArrayList<SimpleListItem> getDummySimpleItemSubjectList(String courseId) {
		ArrayList<SimpleListItem> subjectList = new ArrayList<SimpleListItem>();
		// Four fixed subjects, each with id "1" and the subject icon.
		subjectList.add(new SimpleListItem("1", "Maths","", Integer.toString(R.drawable.ic_subject), ""));
		subjectList.add(new SimpleListItem("1", "Science","", Integer.toString(R.drawable.ic_subject), ""));
		subjectList.add(new SimpleListItem("1", "Hindi","", Integer.toString(R.drawable.ic_subject), ""));
		subjectList.add(new SimpleListItem("1", "English","", Integer.toString(R.drawable.ic_subject), ""));
		return subjectList;
	}
	
	public static int[] getColorListForCharts() {
		Resources resources = AppController.getInstance().getResources();
		// Eleven color values resolved in a fixed order on every call.
		int[] colorList = new int[]{resources.getColor(R.color.light_blue_color),resources.getColor(R.color.red_color),resources.getColor(R.color.light_orange_color)
				                   ,resources.getColor(R.color.light_green_color),resources.getColor(R.color.light_yellow_color),resources.getColor(R.color.light_green_color)
				                   ,resources.getColor(R.color.light_pink_color),resources.getColor(R.color.yellow_color),resources.getColor(R.color.green_color)
				                   ,resources.getColor(R.color.blue_color),resources.getColor(R.color.light_red_color)};
		return colorList;
	}
	
	public static ArrayList<SimpleListItem> getSubjectListFromOnlineTest(List<ExamSubject> examSubjectList) {
		ArrayList<SimpleListItem> examSubjectSIList = new ArrayList<SimpleListItem>();
		for(ExamSubject examSubject : examSubjectList) {
			// One row per exam subject, keyed by examSubjectId. A null list throws
			// NullPointerException.
			examSubjectSIList.add(new SimpleListItem(examSubject.examSubjectId, examSubject.name,"", Integer.toString(R.drawable.ic_subject), ""));
		}		
		return examSubjectSIList;
	}
	
	
	public static Bundle getFeedbackBundle(String fFor, String fForId, String subType, String[] feedbackArray) {
		Bundle feedbackBundle = new Bundle();
		// The four values travel under fixed keys that the receiving screen must read with the
		// same names.
		feedbackBundle.putString("FEEDBACK_FOR", fFor);
		feedbackBundle.putString("FEEDBACK_FOR_ID", fForId);
		feedbackBundle.putString("FEEDBACK_FOR_SUB_TYPE", subType);
		feedbackBundle.putStringArray("FEEDBACK_ARRAY", feedbackArray);
		return feedbackBundle;
	}

	/**
	 * This will create a bundle and put the parcelable object
	 * into the bundle.
	 * @param parcelable
	 */
	public static Bundle getBundleWithParcelable(Parcelable parcelable) {
		Bundle bundle = new Bundle();
		// Stored under the fixed key "OBJECT".
		bundle.putParcelable("OBJECT", parcelable);
		return bundle;
	}
	
	public static Intent getIntentForShowPage(Context context, int layoutResId) {
		Intent intent = new Intent(context, ShowPage.class);
		// The layout resource id travels as an int extra named LAYOUT_NAME.
		intent.putExtra("LAYOUT_NAME", layoutResId);
		return intent;
	}
	
	public static boolean isWhatsAppInstalled() {
		boolean isWhatsAppInstalled = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// the flag false.
			AppController.getInstance().getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
			isWhatsAppInstalled = true;
		} catch (Exception e) {
		}
		return isWhatsAppInstalled;
	}
	
	public static String getLoggedInUserIdentityDesc(boolean keepContactDetailPrivate) {
		// Example: firstName "F", USER_ID "42" and mobile1 "9" give "F[ 42] : 9". With
		// keepContactDetailPrivate the part after the bracket is omitted.
		String detailName = readFromPref("firstName")+"[ "+readFromPref("USER_ID")+"]";
		if (!keepContactDetailPrivate) {
			detailName += " : "+readFromPref("mobile1");
		}		
		return detailName;
	}
	
	public static int getColorByImportance(String importance) {
		int resId;
		// Returns a color resource id, not a resolved color, so callers must resolve it with
		// getColor. Anything but HIGH or MEDIUM, including null, gets the primary color.
		if ("HIGH".equals(importance)) {
			resId = R.color.critical_button_color;
		} else if ("MEDIUM".equals(importance)) {
			resId = R.color.positive_color;
		} else {
			resId = R.color.app_primary_color;
		}
		return resId;
	}
	
	public static String getIconByImportance(String importance) {
		int resId;
		// Uses the same importance levels as getColorByImportance, mapped to icon ids as strings.
		// Anything but HIGH or MEDIUM gets ic_info2.
		if ("HIGH".equals(importance)) {
			resId = R.drawable.ic_urgent2;
		} else if ("MEDIUM".equals(importance)) {
			resId = R.drawable.ic_info1;
		} else {
			resId = R.drawable.ic_info2;
		}
		return Integer.toString(resId);
	}
	
	
	public static Animation getMarqueeAnimation() {
		// Slides from one own width right of the start to one own width left of it, with no
		// vertical move, so the text enters at the right edge and leaves at the left.
		Animation animation = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 1.0f,
		        Animation.RELATIVE_TO_SELF, -1.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.0f);

		// A repeat count of -1 repeats forever. Each pass takes 10000 ms and restarts from the
		// right.
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		animation.setDuration(10000);		
		return animation;
		
	}
	
	public static View prepareAdViewByAppAdCO(LayoutInflater inflater, AppAdCO appAdCO) {
		// The layout is chosen from the ad type first. adType must not be null, since equals is
		// called on it.
		int layoutResource = getAdResourceByAdType(appAdCO.adType);
		View adLayout = inflater.inflate(layoutResource, null, false);
		if (appAdCO.adType.equals("T_T_T")) {
			// For the text ad type, a downloaded image replaces the text block. Otherwise the text
			// block is shown and filled, each field only when the layout has that view and the ad
			// has a value.
			if (appAdCO.getFileInfoCO().isDownloaded) {
				adLayout.findViewById(R.id.ad_ll_text_container).setVisibility(View.GONE);
				adLayout.findViewById(R.id.ad_iv_image).setVisibility(View.VISIBLE);				
			} else {
				adLayout.findViewById(R.id.ad_ll_text_container).setVisibility(View.VISIBLE);
				adLayout.findViewById(R.id.ad_iv_image).setVisibility(View.GONE);	
				if (adLayout.findViewById(R.id.ad_title) != null && appAdCO.title != null) {
					((TextView)adLayout.findViewById(R.id.ad_title)).setText(appAdCO.title);
				}
				if (adLayout.findViewById(R.id.ad_description) != null && appAdCO.description != null) {
					((TextView)adLayout.findViewById(R.id.ad_description)).setText(appAdCO.description);
				}			
				if (adLayout.findViewById(R.id.ad_marquee_text) != null && appAdCO.marqueeText != null) {
					((TextView)adLayout.findViewById(R.id.ad_marquee_text)).setText(appAdCO.marqueeText);
					// The marquee runs only in the text path, and only when marquee text exists.
					adLayout.findViewById(R.id.ad_marquee_text).startAnimation(getMarqueeAnimation());
				}
			}
		} else if (appAdCO.adType.equals("T_I")) {
			if (adLayout.findViewById(R.id.ad_description) != null && appAdCO.description != null) {
				((TextView)adLayout.findViewById(R.id.ad_description)).setText(appAdCO.description);
			}				
		}
		// The image is requested in every case, even while its view is hidden. A successful
		// download marks the FileInfoCO as downloaded, so the next build of a text ad shows the
		// image instead of the text.
		loadImageUsingVolley((ImageView)adLayout.findViewById(R.id.ad_iv_image), appAdCO.getFileInfoCO(), null);
		return adLayout;
	}
	
	public static int getAdResourceByAdType(String adType) {
		int layoutResource;
		if (adType.equals("T_T_T")) {
			layoutResource = R.layout.c_ad_1;
		} else if (adType.equals("T_I")) {
			layoutResource = R.layout.c_ad_2_sponsored_by;
		} else {
			// Unknown types reuse the text ad layout.
			layoutResource = R.layout.c_ad_1;
		}		
		return layoutResource;
	}
	
	public static View getDefaultAd(LayoutInflater inflater) {
		View adLayout = inflater.inflate(R.layout.c_ad_1, null, false);
		// The default ad always animates its marquee view, so c_ad_1 must contain ad_marquee_text.
		adLayout.findViewById(R.id.ad_marquee_text).startAnimation(getMarqueeAnimation());		
		return adLayout;
	}
	
	public static int getNotifIconByType(String notifIdString) {
		int iconResId = IConstants.EMPTY_RESOURCE_ID;
		// The code must be numeric text. Integer.valueOf throws NumberFormatException otherwise,
		// and NullPointerException-like failure for null.
		int notifId = Integer.valueOf(notifIdString);
		switch(notifId) {
			case ISysCodes.ATTENDANCE_ABSENT:
				//User : ATTENDENCE Absent
				iconResId = R.drawable.notif_attabsent1;
				break;
			case ISysCodes.USER_REGISTRATION:
				//User : User Registration request has been sent
				iconResId = R.drawable.notif_userreg4;
				break;
			case ISysCodes.EXAM_RESULTS:
				//User: EXAM RESULT
				iconResId = R.drawable.notif_result1;
				break;
			case ISysCodes.BIRTHDAY_WISHES:
				//User : USER BIRTHDAY
				iconResId = R.drawable.notif_birthday1;
				break;
			case 7:
				//User : ORG BIRTHDAY
				iconResId = R.drawable.notif_occasion7;
				break;
			case ISysCodes.PASSWORD_CHANGE:
				//User : Password change notification
				iconResId = R.drawable.notif_chngpasswd1;
				break;
			case ISysCodes.PASSWORD_RESET:
				//User : RESET_PASSWORD_LINK_GENERATED
				iconResId = R.drawable.notif_rstpswd3;
				break;
			case 10:
				//User : User Registration request accepted
				iconResId = R.drawable.notif_userreg4;
				break;
			case ISysCodes.ATTENDANCE_PRESENT:
				//User : ATTENDENCE Present
				iconResId = R.drawable.notif_attpresent1;
				break;
			case ISysCodes.ANNOUNCEMENTS:
				//User : Announcement notification
				iconResId = R.drawable.notif_announce2;
				break;
			case ISysCodes.ACTIVITY:
				//User : Activity notification
				iconResId = R.drawable.notif_activity1;
				break;
			case ISysCodes.QUERY_RAISED:
				//User : Query/complaint received notification
				iconResId = R.drawable.notif_qryrcvd4;
				break;
			case ISysCodes.QUERY_RESOLVED:
				//User : Query/complaint answered notification
				iconResId = R.drawable.notif_qryanswrd5;
				break;
			case ISysCodes.QUERY_REJECTED:
				//User : Query/complaint closed notification
				iconResId = R.drawable.notif_qryrjctd3;
				break;
			case ISysCodes.QUERY_REOPENED:
				//User : Query/complaint Reopen notification
				iconResId = R.drawable.notif_qryreopen1;
				break;
			case 18:
				//User : Survey notification
				iconResId = R.drawable.notif_survey1;
				break;
			case ISysCodes.UNREG_OCCASION_WISHES:
				//User : Occasion notification
				iconResId = R.drawable.notif_occasion7;
				break;
			case ISysCodes.UNREG_BIRTHDAY_WISHES:
				//User : Birthday notification
				iconResId = R.drawable.notif_birthday1;
				break;
			case ISysCodes.BATCH_FEES_REMINDER:
				//User : Fees reminder notification
				iconResId = R.drawable.notif_feesrem1;
				break;
			case 22:
				//User : book request status
				iconResId = R.drawable.notif_bookreqexpired2;
				break;
			case ISysCodes.BOOK_SUBMISSION_REMINDER:
				//User : book submit notification
				iconResId = R.drawable.notif_booksubrem1;
				break;
			case 24:
				//User : fee paid notification
				iconResId = R.drawable.notif_feesrem1;
				break;
			case 30:
				//Org : Notification of new query/complaint received
				iconResId = R.drawable.notif_qryrcvd4;
				break;
			case 31:
				//User : Survey notification
				iconResId = R.drawable.notif_survey1;
				break;
			case 32:
				//User : Survey notification
				iconResId = R.drawable.notif_survey2;
				break;

		}
		// Any code without a matching case leaves the sentinel in place and reaches this fallback.
		if (iconResId == IConstants.EMPTY_RESOURCE_ID) {
			//Default to the announcement icon.
			iconResId = R.drawable.notif_announce1;
		}
		return iconResId;
	}
	
	public static int getFileTypeIconByName(String fileName) {
		int iconResId = R.drawable.ic_custom_file_type_unknown;
		// Each check asks whether the lower-cased extension occurs inside a comma-separated list.
		// For example, "docx" is found in "doc,docx" and gets the Word icon. Unmatched extensions
		// keep the unknown icon.
		String extension = FileUtils.getExtension(fileName);
		if (AppValidate.isEmpty(extension)) {
			iconResId = R.drawable.ic_custom_file_type_unknown;
		} else if ("pdf".contains(extension.toLowerCase())) {
			iconResId = R.drawable.ic_custom_file_type_pdf;
		} else if ("doc,docx".contains(extension.toLowerCase())) {
			iconResId = R.drawable.ic_custom_file_type_msdoc;
		} else if ("xls,xlsx".contains(extension.toLowerCase())) {
			iconResId = R.drawable.ic_custom_file_type_excel;
		} else if ("txt".contains(extension.toLowerCase())) {
			iconResId = R.drawable.ic_custom_file_type_text;
		} else if ("jpg,jpeg,png,gif".contains(extension.toLowerCase())) {
			iconResId = R.drawable.ic_custom_file_type_image;
		}
		return iconResId;
	}
	
	public static void processException(Throwable t, String type, String orgID, Object relevantData) {
		// Builds an ErrorCO record and saves it to the database. Failures while filling its fields
		// are swallowed, so the record is saved with whatever was set up to that point.
		ErrorCO errorCO = new ErrorCO();
		if ("PRODUCTION".equals("DEVELOPMENT")) {
			t.printStackTrace();
		}
		try {
			errorCO.type = type;
			errorCO.orgId = orgID;
			errorCO.createdOn = Long.toString(new Date().getTime());
			errorCO.stackTrace = Utilities.getStackTrace(t);
			String stringRelevantData = "";
			if (relevantData != null) {
				// Strings are stored as they are. Any other object is serialized with Gson.
				if (relevantData instanceof String) {
					stringRelevantData = relevantData.toString();
				} else {
					stringRelevantData = AppController.gson.toJson(relevantData);
				}
			}
			errorCO.relevantContent = stringRelevantData;
			errorCO.identifier = AppUtilities.getAppCurrentStateIdentifier();
		} catch (Exception exception) {
		}	
		// Runs outside the try, so the save happens even if building the stack trace or the
		// identifier threw.
		errorCO.saveInDB();
	}
	
	public static String getAppCurrentStateIdentifier() {
		String appCurrentStateIdentifier = "";
		// Each part ends with the line separator and the next starts with ", ". getAppVersion and
		// the preference reads run again on every call.
		appCurrentStateIdentifier += "AppType : " + "CUSTOMER_ANDROID_APP" + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", MWPVersion : " + "16" + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", AndroidAPI : " + Build.VERSION.SDK_INT + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", AppVersion : " + Integer.toString(getAppVersion()) + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", UserId : " + readFromPref("USER_ID") + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", FirstName : " + readFromPref("firstName") + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", PersonalApp" + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", AppName : " + AppController.getInstance().getResources().getString(R.string.app_name) + IConstants.SYSTEM_LINE_SEPARATOR;
		appCurrentStateIdentifier += ", OrgID : " + "24" + IConstants.SYSTEM_LINE_SEPARATOR;
		return appCurrentStateIdentifier;
	}
	
	public static String dumpIntent(Intent i){
	    String stringRepresentation = "";
	    // A null intent, or an intent without extras, gives an empty string.
	    if (i != null) {
	    	Bundle bundle = i.getExtras();
	    	stringRepresentation += dumpBundle(bundle);
	    }
	    return stringRepresentation;
	}

	public static String dumpBundle(Bundle bundle) {
	    String stringRepresentation = "";
	    if (bundle != null) {
	    	// keySet unparcels the bundle, which can throw for unknown classes. Any exception ends
	    	// the loop, and the text gathered so far is returned.
	    	try {
		        Set<String> keys = bundle.keySet();
		        if (keys != null) {
			        Iterator<String> it = keys.iterator();
			        while (it != null && it.hasNext()) {
			            String key = it.next();
			            // Pairs are appended as "[key=value]", e.g. two extras give "[A=1][B=x]".
			            // The order follows the bundle's key set.
			            stringRepresentation += "[" + key + "=" + bundle.get(key) + "]";
			        }
		        }
	    	} catch (Exception exception) {
	    	}	
	    }
	    return stringRepresentation;
	}
	
	private static String getNextMsgId() {
		// A counter persisted in preferences. A missing key reads 0, so the first call stores and
		// returns "1", the next "2".
		long nextMsgId = readLongFromPref("CURRENT_GCM_MESSAGE_ID");
		nextMsgId++;
		writeLongToPref("CURRENT_GCM_MESSAGE_ID", nextMsgId);
		return Long.toString(nextMsgId);
	}
	
	/**
	 * Volley's ImageLoader shows defaultImageResId while loading and errorImageResId on failure. A
	 * null url is first passed through Utilities.getNotNullValue.
	 */
	public static void loadImageUsingVolley(final ImageView imageView, String url, int defaultImageResId, int errorImageResId) {
	    // loading or default image
		AppController.getInstance().getImageLoader().get(Utilities.getNotNullValue(url),
		         ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId));
	}
	
	/**
	 * Prefers the local copy: a downloaded file that still exists is decoded directly. A
	 * downloaded record whose file is gone is reset to not downloaded, then fetched again. Records
	 * never downloaded are fetched too, but only if they have a remote path.
	 */
	public static void loadImageUsingVolley(final ImageView imageView, final FileInfoCO fileInfoCO, final String localFilePath) {
		boolean loadImage = false;
		if (fileInfoCO.isDownloaded) {
			File file = new File(fileInfoCO.localPath);
			if (file.exists()) {
			    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
				imageView.setImageBitmap(bmp);
			} else {
				loadImage = true;
				fileInfoCO.isDownloaded = false;
				// Saving the reset flag means later calls go straight to the network until a
				// download succeeds again.
				fileInfoCO.saveInDB();
			}
		} else {
			loadImage = true;
		}
		if (loadImage && AppValidate.isNotEmpty(fileInfoCO.remotePath)) {
			// The request is asynchronous. The listener uses imageView, fileInfoCO and
			// localFilePath, which is why they are final.
			AppController.getInstance().getImageLoader().get(Utilities.getNotNullValue(fileInfoCO.remotePath), new ImageLoader.ImageListener() {
				
				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// ImageLoader calls onResponse first with a null bitmap when the image is not
					// cached, then again when it arrives, so only a call carrying a bitmap is
					// used.
					if (response.getBitmap() != null) {
						imageView.setImageBitmap(response.getBitmap());
						// Without an explicit target, the file goes to the public Images folder,
						// named by Utilities.getTempImageName from the file code. That lookup
						// returns null when storage is unwritable, which skips the save below.
						if (AppValidate.isEmpty(localFilePath)) {
							fileInfoCO.localPath = AppUtilities.getPublicStorageDirectory(true, "Images", Utilities.getTempImageName(fileInfoCO.code));
						} else {
							fileInfoCO.localPath = localFilePath;
						}

						// isDownloaded is set only when writeImageToPath returns the path, which
						// it does when the write succeeded.
						if (AppValidate.isNotEmpty(fileInfoCO.localPath)) {
							fileInfoCO.isDownloaded = AppUtilities.writeImageToPath(fileInfoCO.localPath, response.getBitmap()) != null;
							fileInfoCO.saveInDB();
						}
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any load error shows default_image in the view.
					imageView.setImageResource(R.drawable.default_image);
				}
			});			
		}
	}
	
	public static void animateView(View view, int resId) {
		// Loads the animation with the application context and starts it on the view at once.
		Animation animation = AnimationUtils.loadAnimation(AppController.getInstance(), resId);
		view.startAnimation(animation);		
	}
	
	public static int getLetterDrawable(String letter) {
		String letterName;
		// Empty input falls back to letter_a.
		if (AppValidate.isEmpty(letter)) {
			letterName = "a";
		} else {
			// Only the first character matters, lower-cased: "Zed" looks up letter_z.
			letterName = letter.substring(0,1).toLowerCase();
			if (AppValidate.isNumeric(letterName)) {
				// Digits map to every other letter, "0" to a up to "9" to s, so "7abc" selects
				// letter_o.
				switch (letterName) {
					case "0":
						letterName = "a";
						break;
					case "1":
						letterName = "c";
						break;
					case "2":
						letterName = "e";
						break;
					case "3":
						letterName = "g";
						break;
					case "4":
						letterName = "i";
						break;
					case "5":
						letterName = "k";
						break;
					case "6":
						letterName = "m";
						break;	
					case "7":
						letterName = "o";
						break;	
					case "8":
						letterName = "q";
						break;
					case "9":
						letterName = "s";
						break;
					default:
						letterName = "a";
				}				
			}
		}
		
		// Drawables are looked up by name in this app's package. getIdentifier returns 0 when no
		// such drawable exists, e.g. for "#", and letter_general is used instead.
		int resId = AppController.getInstance().getResources().getIdentifier("letter_"+letterName , "drawable", "in.co.minedor.pa24.activity");
		if (resId == 0) {
			resId = AppController.getInstance().getResources().getIdentifier("letter_general" , "drawable", "in.co.minedor.pa24.activity");
		}
	    return resId;
	}
	
	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    // MEDIA_MOUNTED is the only state that allows writes.
	    return Environment.MEDIA_MOUNTED.equals(state);
	}	

	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    // Reading also works on media mounted read-only.
	    return Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
	
	/**
	 * Refreshes the given spinner view. Sets it to the default value "Select" by passing the empty array.
	 * 
	 */
	public static void refreshSpinner(Context context, Spinner spinnerView) {
		// Resets the spinner with a fresh adapter over the empty_array resource, discarding the
		// previous adapter and selection.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				R.array.empty_array,
                android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerView.setAdapter(adapter);
		// notifyDataSetChanged makes the spinner redraw with the new content.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Gets the validation failed message id depending on the validation.
	 * 
	 * @param validationIdentifier
	 * @return message id of failure message.
	 */
	public static int getValidationFailMsg(int validationIdentifier) {
		int msgId;
		// Codes 10 to 12, and any other unlisted value, fall to the generic invalid-value message.
		switch(validationIdentifier) {
		case 1:
			msgId = R.string.alphabetic_validation_error_msg;
			break;
		case 2:
			msgId = R.string.date_validation_error_msg;
			break;
		case 3:
			msgId = R.string.pincode_validation_error_msg;
			break;
		case 4:
			msgId = R.string.landline_validation_error_msg;
			break;
		case 5:
			msgId = R.string.mobile_number_validation_error_msg;
			break;
		case 6:
			msgId = R.string.email_id_validation_error_msg;
			break;
		case 7:
			msgId = R.string.alpha_numeric_validation_error_msg;
			break;
		case 8:
			msgId = R.string.numeric_validation_error_msg;
			break;
		case 9:
			msgId = R.string.positive_integer_validation_error_msg;
			break;
		case 13:
			msgId = R.string.alphabetic_with_spaces_validation_error_msg;
			break;
		case 14:
			msgId = R.string.alphanumeric_with_spaces_validation_error_msg;
			break;
		case 15:
			msgId = R.string.decimal_validation_error_msg;
			break;
		case 16:
			msgId = R.string.alphanumeric_comma_separated_validation_error_msg;
			break;
		case 17:
			msgId = R.string.alphanumeric_allowed_special_chars_validation_error_msg;
			break;
		case 18:
			msgId = R.string.alphanumeric_allowed_special_chars_spaces_validation_error_msg;
			break;
		case 19:
			msgId = R.string.percentage_validation_error_msg;
			break;
		case 20:
			msgId = R.string.boolean_validation_error_msg;
			break;
		case 21:
			msgId = R.string.positive_long_validation_error_msg;
			break;
		case 22:
			msgId = R.string.positive_decimal_validation_error_msg;
			break;		
			
		default:
			msgId = R.string.invalid_value_label;
		}
		return msgId;
	}
	
	/**
	 * This method takes the payment type code and returns friendly name for it.
	 * @param payType
	 * @return
	 */
	public static String getPaymentType(String payType) {
		Resources resources = AppController.getInstance().getResources();
		String payTypeName;
		// P and C are the two known codes. Anything else gives the undefined label, and a null
		// payType throws, since equals is called on it.
		if (payType.equals("P")) {
			payTypeName = resources.getString(R.string.pay_now_payment_type);
	    } else if (payType.equals("C")) {
			payTypeName = resources.getString(R.string.cod_payment_type);
	    } else {
	    	payTypeName = resources.getString(R.string.undefined_status);
	    }
		return payTypeName;		    
	}	
	
	public static String getStatusName(String status) {
		Resources resources = AppController.getInstance().getResources();
		String statusName;
		// The base mapping from one-letter status codes to labels, reused by the variants below.
		// Unknown codes give undefined_status, and a null status throws.
		if (status.equals("S")) {
			statusName = resources.getString(R.string.submitted_status);
	    } else if (status.equals("Y")) {
	    	statusName = resources.getString(R.string.active_status);
	    } else if (status.equals("N")) {
	    	statusName = resources.getString(R.string.inactive_status);
	    } else if (status.equals("P")) {
	    	statusName = resources.getString(R.string.partially_completed_status);
	    } else if (status.equals("R")) {
	    	statusName = resources.getString(R.string.running_status);
	    } else if (status.equals("C")) {
	    	statusName = resources.getString(R.string.completed_status);
	    } else if (status.equals("F")) {
	    	statusName = resources.getString(R.string.failed_status);
	    } else if (status.equals("A")) {
	    	statusName = resources.getString(R.string.aborted_status);
	    } else if (status.equals("J")) {
	    	statusName = resources.getString(R.string.rejected_status);
	    } else if (status.equals("B")) {
	    	statusName = resources.getString(R.string.booked_string);
	    } else if (status.equals("X")) {
	    	statusName = resources.getString(R.string.expired_status);
	    } else {
	    	statusName = resources.getString(R.string.undefined_status);
	    }
		return statusName;		    
	}	
	
	public static String getStatusNameForDonationNeed(String status) {
		Resources resources = AppController.getInstance().getResources();
		// For donation needs, S reads as available. All other codes use the base mapping.
		if (status.equals("S")) {
			return resources.getString(R.string.available_string);
	    } else {
	    	return getStatusName(status);
	    }
	}
	
	public static String getStatusNameForUserContact(String status) {
		Resources resources = AppController.getInstance().getResources();
		// For user contacts, S and P get approval wording. The rest use the base mapping.
		if (status.equals("S")) {
			return resources.getString(R.string.sent_for_approval);
	    } else if (status.equals("P")) {
			return resources.getString(R.string.waiting_for_your_approval);
	    } else {
	    	return getStatusName(status);
	    }
	}
	
	public static String getStatusNameForOrder(String status) {
		Resources resources = AppController.getInstance().getResources();
		// Orders override R and P, which mean running and partially completed in the base mapping.
		if (status.equals("R")) {
			return resources.getString(R.string.received_status);
	    } else if (status.equals("P")) {
			return resources.getString(R.string.processing_status);
	    } else {
	    	return getStatusName(status);
	    }
	}	
	
	public static String getOrgTypeNameByType(String orgType) {
		Resources resources = AppController.getInstance().getResources();
		String orgTypeName;
		// Known organization type codes map to their labels. Unknown codes get the generic
		// "selected" string, and a null code throws.
		if (orgType.equals("2")) {
			orgTypeName = resources.getString(R.string.educational_org_type_string);
	    } else if (orgType.equals("3")) {
			orgTypeName = resources.getString(R.string.medical_org_type_string);
	    } else if (orgType.equals("4")) {
			orgTypeName = resources.getString(R.string.shopping_org_type_string);
	    } else if (orgType.equals("1")) {
			orgTypeName = resources.getString(R.string.general_org_type_string);
	    } else {
	    	orgTypeName = resources.getString(R.string.selected);
	    }
		return orgTypeName;		    
	}	
	
	public static String getWeekByNumber(int dayNumber) {
		Resources resources = AppController.getInstance().getResources();
		String dayName;
		// Day 1 is Monday through 7 as Sunday, unlike java.util.Calendar where 1 is Sunday. Values
		// outside 1 to 7 give invalid_value_label.
		switch(dayNumber) {
			case 1:
				dayName = resources.getString(R.string.monday);
				break;
			case 2:
				dayName = resources.getString(R.string.tuesday);
				break;
			case 3:
				dayName = resources.getString(R.string.wednesday);
				break;
			case 4:
				dayName = resources.getString(R.string.thursday);
				break;
			case 5:
				dayName = resources.getString(R.string.friday);
				break;
			case 6:
				dayName = resources.getString(R.string.saturday);
				break;
			case 7:
				dayName = resources.getString(R.string.sunday);
				break;
			default:
				dayName = resources.getString(R.string.invalid_value_label);
		}
		return dayName;
	}
	
	public static String getChildTypeString(String childType) {
		Resources resources = AppController.getInstance().getResources();
		String childTypeString;
		// Only "S" gives son. Any other value, including null, gives daughter.
		if ("S".equals(childType)) {
			childTypeString = resources.getString(R.string.son_string);
		} else {
			childTypeString = resources.getString(R.string.daughter_string);
		}
		return childTypeString;
	}
	
	public static String getMaritalStatusString(String maritalStatus) {
		Resources resources = AppController.getInstance().getResources();
		String maritalStatusString;
		// Only "M" gives married. Any other value, including null, gives single.
		if ("M".equals(maritalStatus)) {
			maritalStatusString = resources.getString(R.string.married_string);
		} else {
			maritalStatusString = resources.getString(R.string.single_string);
		}
		return maritalStatusString;
	}
	
	public static String getBooleanStringRepresentation(Boolean bool) {
		Resources resources = AppController.getInstance().getResources();
		String booleanString;
		// A null Boolean throws on unboxing.
		if (bool) {
			booleanString = resources.getString(R.string.yes_string);
		} else {
			booleanString = resources.getString(R.string.no_string);
		}
		return booleanString;
	}
	
	public static void showFeatureReminder(FeatureReminderCO featureReminderCO, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Title and description are each formatted with their own argument array through
		// MessageFormat. A null array leaves that text as it is.
		builder.setMessage(AppUtilities.getMessage(featureReminderCO.featureDesc, featureReminderCO.descArguments))
			   .setTitle(AppUtilities.getMessage(featureReminderCO.featureTitle, featureReminderCO.titleArguments));
		builder.setCancelable(true);
		builder.setInverseBackgroundForced(true);
		builder.setIcon(R.drawable.ic_action_light_email);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	// OK only dismisses the dialog. It can also be cancelled with Back because it is
		    	// cancelable.
		    	dialog.dismiss();
		    }
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public static int getOrganizationDrawableByType(String orgType) {
		int drawableResId;
		// A switch on a String calls hashCode, so a null orgType throws NullPointerException.
		// Unknown types get the generic organization icon.
		switch(orgType) {
		case "2" :
			drawableResId = R.drawable.ic_custom_education;
			break;
		case "4" :
			drawableResId = R.drawable.ic_custom_shopping_3;
			break;
		default :
			drawableResId = R.drawable.ic_custom_organization_2;
		}
		return drawableResId;
	}
	
	public static void createDummyGcmMessage() {
		// Under the build-type check, a fixed update message is built and passed directly to
		// processGcmUpdateNotification, without going through Firebase delivery.
		if ("PRODUCTION".equals("DEVELOPMENT")) {
			Map<String, String> data = new HashMap<String, String>();
	        data.put("NOTIF_TYPE", "UPDATE");
	        data.put("ORG_ID", "8");
			data.put("USER_ID", AppUtilities.readFromPref("USER_ID"));
			data.put("UPDATE_TYPE", Integer.toString(38));
			data.put("UPDATE_DATA", "{\"code\":\"926\",\"rollNumber\":\"1\",\"examInstId\":\"116\",\"stuCode\":\"189\",\"stuUserCode\":\"592\",\"totalMarks\":\"20\",\"passingMarks\":\"8.0\",\"obtainedMarks\":\"17.0\",\"percentage\":\"85.0\",\"stuPresence\":\"P\",\"stuGrade\":\"A\",\"stuRank\":\"1\",\"examResult\":\"PASS\",\"examResultInstance\":{\"code\":\"116\",\"examName\":\"Class Test\",\"examCode\":\"116\",\"orgCode\":\"8\",\"courseName\":\"10th\",\"batchName\":\"10th\",\"startDate\":\"1476469800000\",\"status\":\"C\",\"totalStudents\":\"8\",\"totalPresentStu\":\"5\",\"avgScore\":\"69.0\",\"avgResult\":\"62.5\",\"bet90_100\":\"0\",\"bet80_90\":\"2\",\"bet70_80\":\"2\",\"bet60_70\":\"0\",\"bet50_60\":\"0\",\"bet40_50\":\"1\",\"bet30_40\":\"0\",\"bet20_30\":\"0\",\"bet10_20\":\"0\",\"bet00_10\":\"0\",\"examSubResList\":[{\"code\":\"126\",\"examInstCode\":\"116\",\"subjectName\":\"Maths\",\"examSubCode\":\"126\",\"subjectCode\":\"59\",\"examTime\":\"15-Oct-2016 12:00 AM\",\"venue\":\"School\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"examDuration\":\"60\",\"totalStudents\":\"5\",\"totalPresentStu\":\"5\",\"avgScore\":\"78.0\",\"avgResult\":\"100.0\",\"bet90_100\":\"2\",\"bet80_90\":\"1\",\"bet70_80\":\"1\",\"bet60_70\":\"0\",\"bet50_60\":\"1\",\"bet40_50\":\"0\",\"bet30_40\":\"0\",\"bet20_30\":\"0\",\"bet10_20\":\"0\",\"bet00_10\":\"0\"},{\"code\":\"127\",\"examInstCode\":\"116\",\"subjectName\":\"Science\",\"examSubCode\":\"127\",\"subjectCode\":\"60\",\"examTime\":\"15-Oct-2016 11:00 AM\",\"venue\":\"School\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"examDuration\":\"60\",\"totalStudents\":\"5\",\"totalPresentStu\":\"5\",\"avgScore\":\"60.0\",\"avgResult\":\"80.0\",\"bet90_100\":\"1\",\"bet80_90\":\"1\",\"bet70_80\":\"0\",\"bet60_70\":\"0\",\"bet50_60\":\"1\",\"bet40_50\":\"1\",\"bet30_40\":\"1\",\"bet20_30\":\"0\",\"bet10_20\":\"0\",\"bet00_10\":\"0\"}]},\"stuCoursePerformanceCO\":{\"courseCode\":\"47\",\"rollNumber\":\"1\",\"totalMarks\":\"20\",\"passingMarks\":\"8.0\",\"obtainedMarks\":\"17.0\",\"percentage\":\"85.0\",\"rank\":\"1\",\"result\":\"FAIL HE BE TU\",\"examCount\":\"1\",\"subjectPerformanceList\":[{\"courseCode\":\"47\",\"subjectCode\":\"59\",\"subjectName\":\"Maths\",\"rollNumber\":\"1\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"obtainedMarks\":\"7.0\",\"percentage\":\"70.0\",\"rank\":\"4\",\"result\":\"PASS\",\"examCount\":\"1\"},{\"courseCode\":\"47\",\"subjectCode\":\"60\",\"subjectName\":\"Science\",\"rollNumber\":\"1\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"obtainedMarks\":\"10.0\",\"percentage\":\"100.0\",\"rank\":\"1\",\"result\":\"PASS\",\"examCount\":\"1\"}]},\"stuSubResultList\":[{\"code\":\"380\",\"stuSubResId\":\"380\",\"subjectName\":\"Maths\",\"subjectCode\":\"59\",\"stuCode\":\"189\",\"examInstId\":\"116\",\"examSubCode\":\"126\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"obtainedMarks\":\"7.0\",\"percentage\":\"70.0\",\"stuPresence\":\"P\",\"stuGrade\":\"A\",\"stuRank\":\"4\",\"examResult\":\"PASS\"},{\"code\":\"385\",\"stuSubResId\":\"385\",\"subjectName\":\"Science\",\"subjectCode\":\"60\",\"stuCode\":\"189\",\"examInstId\":\"116\",\"examSubCode\":\"127\",\"totalMarks\":\"10\",\"passingMarks\":\"4.0\",\"obtainedMarks\":\"10.0\",\"percentage\":\"100.0\",\"stuPresence\":\"P\",\"stuGrade\":\"A\",\"stuRank\":\"1\",\"examResult\":\"PASS\"}]}");
			AppFireBaseMessagingService messagingService = new AppFireBaseMessagingService();
			messagingService.processGcmUpdateNotification(data);
		}
	}
	
	public static void setReminder(ReminderCO reminderCO) {
		Date current = new Date();
		// remindOn holds epoch milliseconds as text. Reminders already in the past are skipped
		// rather than fired immediately.
		if (current.after(new Date(Long.valueOf(reminderCO.remindOn)))) {
			return;
		}
		AlarmManager alarmManager = (AlarmManager) AppController.getInstance().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time. set schedules a single,
		// non-repeating alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, Long.valueOf(reminderCO.remindOn), getReminderPendingIntent(reminderCO));
	}
	
	public static PendingIntent getReminderPendingIntent(ReminderCO reminderCO) {
		// The receiver gets the reminder code in the CODE extra.
		Intent myIntent = new Intent(AppController.getInstance(), ReminderReceiver.class);
		myIntent.putExtra("CODE", reminderCO.code);
		// The reminder code, parsed as an int, is the request code, so each reminder gets its own
		// PendingIntent. The code must be numeric text. FLAG_ONE_SHOT allows the PendingIntent to
		// be sent only once.
		return PendingIntent.getBroadcast(AppController.getInstance(), Integer.valueOf(reminderCO.code), myIntent, PendingIntent.FLAG_ONE_SHOT);		
	}
	
	public static String distanceFrom(AddressCO addressCO, LocationCO locationCO) {
		if (addressCO == null) {
			// Messages cover a missing address and an address without latitude. Only latitude is
			// tested before the coordinates are used.
			return AppUtilities.getMessage(R.string.add_address_for_distance_calculations, null);
		} else if  (AppValidate.isEmpty(addressCO.latitude)) {
			return AppUtilities.getMessage(R.string.selected_address_does_not_have_location, null);
		} else {
			// Otherwise the address's stored coordinates are compared through getLocationCO.
			return distanceFrom(addressCO.getLocationCO(), locationCO);
		}
	}	
	
	
	public static String distanceFrom(LocationCO locationCO1, LocationCO locationCO2) {
		if (AppValidate.isEmpty(locationCO1.latitude) || AppValidate.isEmpty(locationCO2.latitude)) {
			return AppUtilities.getMessage(R.string.location_information_missing, null);
		} else {
			// Utilities.distFrom gives the raw distance, Utilities.round keeps three decimals, and
			// " KM" is appended, e.g. "2.346 KM".
			return Double.toString(Utilities.round(Utilities.distFrom(locationCO1, locationCO2), 3)) + " KM";
		}		
	}
	
	public static void checkForBackgroundProcess() {
		// The alarm is (re)started when it was never flagged as started, when no last run time is
		// stored, or when the last run is at least 600000 ms old. Example: a last run at 1000000
		// ms allows a restart from 1600000 ms.
		if (!AppUtilities.readBooleanFromPref("BACKGROUND_ALARM_STARTED", false)) {
			AppUtilities.startAlarmService(null);
		} else {
			Long alarmLastOn = AppUtilities.readLongFromPref("BACKGROUND_ALARM_LAST_TIME");
			long nextAlarmOnTimeMS;
			if (alarmLastOn == 0) {
				AppUtilities.startAlarmService(null);
			} else {
				// Restart the alarm if it has not run for ten minutes.
				nextAlarmOnTimeMS = alarmLastOn + 600000L;
				if (System.currentTimeMillis() >= nextAlarmOnTimeMS) {
					AppUtilities.startAlarmService(null);
				}	
			}			
		}
	}

	public static void startAlarmService(Context context) {
		// A null context falls back to the application context.
		if (context == null) {
			context = AppController.getInstance();
		}
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT makes every call reuse the same
        // PendingIntent, so AlarmManager replaces the previous repeating alarm instead of adding
        // another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 99999999, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Repeats every five minutes.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000L, pendingIntent);		
        // The flag is set after scheduling and stays true until clearDatabase wipes preferences.
        AppUtilities.writeBooleanToPref("BACKGROUND_ALARM_STARTED", true);
	}	

	public static boolean isWiFiConnected(Context context) {
        if (context == null) {
        	context = AppController.getInstance();
        }
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only the Wi-Fi interface, so a device on mobile data alone returns false.
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable() && info.isConnected()){
				return true;
			}
		}
		return false;
	}

	public static Organization storeJoinedOrgData(NetworkResult response) {
		// Each response section is a LinkedTreeMap. Serializing it to JSON and parsing it again
		// converts it into the typed object. A missing section serializes as "null" and parses
		// back to null, so all five sections must be present before saveInDB is called.
		String jsonString = AppController.gson.toJson((LinkedTreeMap)(((LinkedTreeMap)response.getResponseData()).get("ORGANIZATION_DETAILS")));
		Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
		organization.saveInDB();
				
		jsonString = AppController.gson.toJson((LinkedTreeMap)(((LinkedTreeMap)response.getResponseData()).get("USER_ORG_PREFERENCES")));
		UserOrganization userOrganization = AppController.gson.fromJson(jsonString, UserOrganization.class);
		userOrganization.saveInDB();
		
		jsonString = AppController.gson.toJson((LinkedTreeMap)(((LinkedTreeMap)response.getResponseData()).get("ORG_USER_PREFERENCES")));
		OrgUserConfigCO orgUserConfigCO = AppController.gson.fromJson(jsonString, OrgUserConfigCO.class);
		orgUserConfigCO.saveInDB(true);	

		jsonString = AppController.gson.toJson((LinkedTreeMap)(((LinkedTreeMap)response.getResponseData()).get("ORGANIZATION_LIST")));
		OrgListCO orgListCO = AppController.gson.fromJson(jsonString, OrgListCO.class);
		orgListCO.saveInDB(true);

		jsonString = AppController.gson.toJson((LinkedTreeMap)(((LinkedTreeMap)response.getResponseData()).get("ORGANISATION_PREFERENCE")));
		OrgPreferenceCO orgPreferenceCO = AppController.gson.fromJson(jsonString, OrgPreferenceCO.class);
		orgPreferenceCO.saveInDB(true);
		
		return organization;		
	}	

	public static void handleVolleyError(VolleyError error) {
		// Non-silent by default, so the user sees a message for each error.
		handleVolleyError(error, false);
	}

	public static void handleVolleyError(VolleyError error, boolean isSilentError) {
		// In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested before
		// the NetworkError branch. Otherwise it would show the raw error message.
		if(error instanceof NoConnectionError) {
			if (!isSilentError) {
				AppUtilities.showUserMessage(R.string.internet_connection_unavailable);
			}
		} else if (error instanceof ServerError) {
			if (!isSilentError) {
				// The code string fills the placeholder of general_connection_exception through
				// MessageFormat.
				AppUtilities.showUserMessage(AppUtilities.getMessage(R.string.general_connection_exception, new Object[]{"100018"}));
			}
		} else if (error instanceof TimeoutError) {
			if (!isSilentError) {
				AppUtilities.showUserMessage(R.string.connection_timed_out);										
			}
		} else if (error instanceof NetworkError) {
			if (!isSilentError) {
				// Other network errors show Volley's own message. An empty message is dropped by
				// showUserMessage.
				AppUtilities.showUserMessage(error.getMessage());
			}
		} else if (error.getMessage() == null) {
			// Errors of any other type with no message get the generic text with their own code.
			if (!isSilentError) {
				AppUtilities.showUserMessage(AppUtilities.getMessage(R.string.general_connection_exception, new Object[]{"100019"}));
			}
		} else if ("INTERNET_NOT_AVAILABLE".equals(error.getMessage())) {
			//Do nothing
		} else if (error.getCause() instanceof AppException) {
			// When the cause is an AppException, the error's own message is shown as is.
			if (!isSilentError) {
				AppUtilities.showUserMessage(error.getMessage());
			}
		} else {
			// Only this last branch records the error through processException, and it does so
			// even when the error is silent.
			AppUtilities.processException(error, "onErrorResponse(VolleyError error)", null, null);
			if (!isSilentError) {
				AppUtilities.showUserMessage(R.string.unexpected_error_send_error_report);
			}
		}		
	}	
	
	public static int getImageResourceForImpPlaceType(String code) {
		int drawableResId;
		
		// Codes are numeric strings, and several codes share one icon. Unlisted codes, like 7, 58
		// and 90, get the generic organization icon, and a null code throws.
		switch(code) {
			case "1":
				drawableResId = R.drawable.ic_custom_police_stations;
				break;
			case "2":
				drawableResId = R.drawable.ic_custom_hospital;
				break;
			case "4":
				drawableResId = R.drawable.ic_custom_atm;
				break;
			case "5":
				drawableResId = R.drawable.ic_custom_bank;
				break;
			case "6":
			case "12":
				drawableResId = R.drawable.ic_custom_government_offices;
				break;
			case "8":
			case "20":
			case "21":
				drawableResId = R.drawable.ic_custom_hostels;
				break;
			case "9":
				drawableResId = R.drawable.ic_custom_real_state;
				break;
			case "10":
				drawableResId = R.drawable.ic_custom_bike_mechanic;
				break;
			case "11":
				drawableResId = R.drawable.ic_custom_mall_building;
				break;
			case "13":
				drawableResId = R.drawable.ic_custom_fun;
				break;
			case "14":
			case "15":
			case "59":
			case "60":
			case "61":
				drawableResId = R.drawable.ic_custom_education;
				break;
			case "16":
				drawableResId = R.drawable.ic_custom_industry;
				break;
			case "17":
			case "26":
			case "27":
			case "28":
			case "29":
			case "57":
			case "62":
			case "63":
			case "77":
			case "78":
			case "91":
			case "95":
			case "97":
			case "102":
				drawableResId = R.drawable.ic_custom_shopping_3;
				break;
			case "18":
			case "19":
			case "30":
			case "31":
			case "32":
			case "33":
			case "36":
			case "44":
			case "96":
				drawableResId = R.drawable.ic_custom_restaurants;
				break;
			case "22":
				drawableResId = R.drawable.ic_custom_car_mechanic;
				break;
			case "23":
				drawableResId = R.drawable.ic_custom_mobile_repairing;
				break;
			case "24":
			case "25":
			case "76":
				drawableResId = R.drawable.ic_custom_home_services;
				break;
			case "34":
				drawableResId = R.drawable.ic_custom_drink_beverage;
				break;	
			case "35":
				drawableResId = R.drawable.ic_custom_dairy_milk;
				break;	
			case "37":
			case "38":
			case "39":
			case "40":
			case "41":
			case "46":
				drawableResId = R.drawable.ic_custom_contractor;
				break;
			case "42":
				drawableResId = R.drawable.ic_custom_tent;
				break;
			case "43":
				drawableResId = R.drawable.ic_custom_photographer;
				break;
			case "45":
				drawableResId = R.drawable.ic_custom_music;
				break;
			case "47":
			case "101":
				drawableResId = R.drawable.ic_custom_electrician;
				break;
			case "48":
				drawableResId = R.drawable.ic_custom_carpenter;
				break;	
			case "49":
				drawableResId = R.drawable.ic_custom_plumber;
				break;
			case "50":
				drawableResId = R.drawable.ic_custom_news_2;
				break;
			case "51":
				drawableResId = R.drawable.ic_custom_user_group;
				break;
			case "52":
			case "53":
			case "54":
			case "55":
			case "56":
			case "86":
				drawableResId = R.drawable.ic_custom_finance_money_payment;
				break;	
			case "64":
				drawableResId = R.drawable.ic_custom_fabric_thread;
				break;	
			case "65":
				drawableResId = R.drawable.ic_custom_decoration_interior;
				break;
			case "66":
				drawableResId = R.drawable.ic_custom_gift;
				break;		
			case "67":
				drawableResId = R.drawable.ic_custom_hotel;
				break;
			case "68":
				drawableResId = R.drawable.ic_custom_petrol_pump;
				break;
			case "69":
				drawableResId = R.drawable.ic_custom_electronic_electrical;
				break;		
			case "70":
				drawableResId = R.drawable.ic_custom_kitchen;
				break;		
			case "71":
			case "72":
			case "73":
			case "92":
				drawableResId = R.drawable.ic_custom_medical;
				break;							
			case "74":
				drawableResId = R.drawable.ic_custom_agriculture;
				break;	
			case "75":
			case "98":
				drawableResId = R.drawable.ic_custom_list;
				break;	
			case "79":
				drawableResId = R.drawable.ic_custom_legal_law;
				break;		
			case "80":
			case "81":
				drawableResId = R.drawable.ic_custom_tailor_scissor;
				break;
			case "82":
			case "83":
				drawableResId = R.drawable.ic_custom_parlour_saloon;
				break;
			case "84":
				drawableResId = R.drawable.ic_custom_jeweller;
				break;
			case "85":
				drawableResId = R.drawable.ic_custom_sport;
				break;
			case "87":
				drawableResId = R.drawable.ic_custom_footwear_shoe;
				break;	
			case "88":
				drawableResId = R.drawable.ic_custom_mobile_phone;
				break;
			case "89":
				drawableResId = R.drawable.ic_custom_computer_laptop;
				break;
			case "93":
				drawableResId = R.drawable.ic_custom_optical_spec_goggle;
				break;
			case "94":
				drawableResId = R.drawable.ic_custom_car;
				break;
			case "99":
				drawableResId = R.drawable.ic_custom_health;
				break;	
			case "100":
				drawableResId = R.drawable.ic_custom_globe_1;
				break;	
			case "7":
			case "58":
			case "90":
			default:
				drawableResId = R.drawable.ic_custom_organization_2;
				break;	
		}
		return drawableResId;
	}
    
    public static ActivityManager.MemoryInfo getMemoryInfo() {
    	// Fills a fresh MemoryInfo with the system's current figures, such as available memory and
    	// the low-memory flag.
    	ActivityManager actManager = (ActivityManager) AppController.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    	actManager.getMemoryInfo(memInfo);
		return memInfo;
    	
	}
    
	public static int calculateNoOfColumns(int widthOfOneItem) {
		//Default value 180dp.
		if (widthOfOneItem == 0) {
			// A width of zero falls back to 180 dp.
			widthOfOneItem = 180;
		}
	    // Define DisplayMetrics for the display
		DisplayMetrics displayMetrics = AppController.getInstance().getResources().getDisplayMetrics();
	    // The column count is screen width in dp divided by item width, truncated, with a minimum
	    // of 2. Example: 1080 px at density 3 is 360 dp, which gives 2 columns at 180 dp per item
	    // and 3 at 120.
	    float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
	    int noOfColumns = (int) (dpWidth / widthOfOneItem);
	    if(noOfColumns< 2) {
	    	noOfColumns =2;
	    }
	    return noOfColumns;
	}
	
	public static float getPixelFromDP(float dpNumber) {
		DisplayMetrics displayMetrics = AppController.getInstance().getResources().getDisplayMetrics();
		// Example: 16 dp at density 2.0 gives 32 pixels. The result is not rounded.
		return (dpNumber * displayMetrics.density);
	}
	
	/**
	 * This will check whether given event can be run or not. It will return
	 * true if the event is running for first time, OR if the minimum time
	 * between events got elapsed. Else it will return false.
	 * This method should be used only when run window should be started from
	 * the time first event happened.
	 * @param timeInSeconds
	 * @param prefNameLEO
	 * @return
	 */
	public static boolean isRefreshRequired(int timeInSeconds, String prefNameLEO) {
		boolean allowRun;
		// 0 means the event was never recorded, so it is always allowed to run.
		long lastExecutedOn = AppUtilities.readLongFromPref(prefNameLEO);
		if (lastExecutedOn == 0) {
			allowRun = true;
		} else {
			// Utilities.isRefreshRequired decides from the stored time, as text, and the window in
			// seconds.
			allowRun = Utilities.isRefreshRequired(Long.toString(lastExecutedOn), timeInSeconds);
		}
		
		if (allowRun) {
			// The timestamp is refreshed only when the run is allowed, so the window counts from
			// the last allowed run, not from the last check.
			AppUtilities.writeLongToPref(prefNameLEO, new Date().getTime());
		}
		
		return allowRun;
	}
	
	/**
	 * Rotates the given bitmap by given angle in degrees.
	 * @param bitmap
	 * @param angleInDegrees
	 * @return
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float angleInDegrees) {
		// A zero angle returns the same instance without copying.
		if (angleInDegrees == 0) {
			return  bitmap;
		}		
		Matrix matrix = new Matrix();
		// Rotation pivots on the bitmap's centre. createBitmap with filtering returns a new bitmap
		// sized to fit the rotated content, e.g. 100 x 200 rotated 90 degrees becomes 200 x 100.
		matrix.setRotate(angleInDegrees,bitmap.getWidth()/(float)2 ,bitmap.getHeight()/(float)2);        
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
	}
	
	/**
	 * Gives the compressed image by setting the quality og the bitmap.
	 * @param bitmap
	 * @param quality - This should be 0 to 100
	 * @return
	 */
	public static Bitmap compressImageByQuality(Bitmap bitmap, int quality) {
		// Round-trips the bitmap through an in-memory JPEG at the given quality. It returns a new
		// bitmap of the same dimensions with the quality loss applied.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		//Compress image to lower quality scale 1 - 100
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
		return BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
	}
	
	/**
	 * Compresses the given bitmap by trying to reduce its size by reducing its quality.
	 * @param bitmapPic
	 * @param MAX_IMAGE_SIZE_IN_KB
	 * @return
	 */
	public static Bitmap compressBitmapToLimitInKB(Bitmap bitmapPic,  int MAX_IMAGE_SIZE_IN_KB) {
		// The limit in bytes: 100 KB is 102400.
		final int MAX_IMAGE_SIZE = MAX_IMAGE_SIZE_IN_KB * 1024;
		byte[] bmpPicByteArray;
		int bmpPicSize;
		// Starts at 105 because the loop subtracts 5 before the first compress, so the qualities
		// tried are 100, 95, 90 and so on.
		int compressQuality = 105;
		ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
		// Stops at the first quality whose output is under the limit, or once quality reaches 5.
		// Example: with a 100 KB limit and sizes of 300000 bytes at 100, 150000 at 95 and 90000 at
		// 90, the loop ends at quality 90.
		do { //decrease the quality of image till its size is below max limit.
			try {
				// The stream is reset on each pass, so each measured size covers one encoding
				// only.
				bmpStream.flush();
				bmpStream.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
			compressQuality -= 5;
			bitmapPic.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
			bmpPicByteArray = bmpStream.toByteArray();
			bmpPicSize = bmpPicByteArray.length;
		} while (bmpPicSize >= MAX_IMAGE_SIZE
				&& compressQuality > 5);
		/* Once compression is complete, try to restore image from available byte array. */
		bitmapPic.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream);
		byte[] byteArray = bmpStream.toByteArray();
		Bitmap compressImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		return compressImage;
	}
	
}
