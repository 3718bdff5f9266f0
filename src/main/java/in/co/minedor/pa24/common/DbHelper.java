package in.co.minedor.pa24.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database, "kalal.db", reached through getInstance().getDatabase().
 * Every save in AppDbUtilities is insertWithOnConflict(CONFLICT_REPLACE), so each table has a
 * PRIMARY KEY: code, unless the statement names another column. Where the app saves rows without
 * a code and reads the new row id back, or counts and orders rows by code, code is INTEGER
 * PRIMARY KEY and SQLite assigns it. Columns that are ordered or compared as numbers (sequence and
 * the epoch-millisecond times) are INTEGER; the rest are TEXT, so flags saved as Boolean read
 * back as "1"/"0" and compare with '0'/'1' in SQL.
 * AppUtilities.clearDatabase closes the database and deletes the file; the next getDatabase()
 * opens a new, empty one.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "kalal.db";
	private static final int DATABASE_VERSION = 1;

	private static final String[] CREATE_TABLE_STATEMENTS = {
			"CREATE TABLE addresses (addr_name TEXT, city TEXT, code INTEGER PRIMARY KEY, email_id TEXT, first_line TEXT, is_default TEXT, latitude TEXT, longitude TEXT, name TEXT, phone TEXT, pincode TEXT, second_line TEXT)",
			"CREATE TABLE advertiser_profile (address TEXT, app_ad_code TEXT, business_name TEXT, code TEXT PRIMARY KEY, description TEXT, email_id TEXT, facebook_link TEXT, file_code TEXT, image_path TEXT, in_app_link TEXT, land_line TEXT, mobile_no TEXT, org_code TEXT, short_desc TEXT, watsapp_no TEXT, website TEXT)",
			"CREATE TABLE app_ads (ad_for TEXT, ad_type TEXT, code TEXT PRIMARY KEY, created_on INTEGER, description TEXT, effective_from TEXT, end_on TEXT, file_code TEXT, image_path TEXT, marquee_text TEXT, param1 TEXT, param2 TEXT, title TEXT)",
			"CREATE TABLE block_tehsils (city_code TEXT, code TEXT PRIMARY KEY, name TEXT, panchayat_no TEXT)",
			"CREATE TABLE city (block_no TEXT, code TEXT PRIMARY KEY, name TEXT, state_code TEXT, ward_no TEXT)",
			"CREATE TABLE contacts (code TEXT PRIMARY KEY, file_code TEXT, image_path TEXT, relation TEXT, reminder TEXT, status TEXT, user_code TEXT, user_name TEXT)",
			"CREATE TABLE daily_activity (absent_comment TEXT, batch_code TEXT, code TEXT PRIMARY KEY, comment TEXT, completed TEXT, date INTEGER, description TEXT, duration TEXT, is_new_date TEXT, present TEXT, stu_user_code TEXT, subject_name TEXT, teacher_name TEXT, timing TEXT, topic TEXT)",
			"CREATE TABLE donation_need_timeline (code INTEGER PRIMARY KEY, created_on INTEGER, delivered_by_code TEXT, delivered_by_name TEXT, donation_code TEXT, file_code TEXT, image_path TEXT, need_code TEXT, org_code TEXT, read TEXT)",
			"CREATE TABLE donations (alt_mobile_no TEXT, code INTEGER PRIMARY KEY, comment TEXT, contact_details TEXT, created_by TEXT, created_on INTEGER, description TEXT, donation_type TEXT, donor_name TEXT, file_code TEXT, hide_me TEXT, image_path TEXT, item_name TEXT, latitude TEXT, longitude TEXT, need_code TEXT, org_code TEXT, packed TEXT, perishable TEXT, quantity TEXT, read TEXT, status TEXT, usable_for TEXT, washed TEXT)",
			"CREATE TABLE epaper_editions (channel_code TEXT, code TEXT PRIMARY KEY, edition_name TEXT)",
			"CREATE TABLE epaper_instances (code TEXT PRIMARY KEY, created_on INTEGER, edition_code TEXT, i_date TEXT, pages TEXT, title TEXT)",
			"CREATE TABLE epaper_resources (code TEXT PRIMARY KEY, created_on INTEGER, file_code TEXT, file_size TEXT, instance_code TEXT, page_no TEXT, resource_path TEXT, title TEXT)",
			"CREATE TABLE error_report (_ID INTEGER PRIMARY KEY AUTOINCREMENT, created_on INTEGER, identifier TEXT, org_id TEXT, relevant_content TEXT, stack_trace TEXT, type TEXT)",
			"CREATE TABLE exam_result (avg_result TEXT, avg_score TEXT, batch_code TEXT, batch_name TEXT, code TEXT PRIMARY KEY, course_code TEXT, exam_code TEXT, exam_name TEXT, org_code TEXT, start_date TEXT, stu_bet_00_10 TEXT, stu_bet_10_20 TEXT, stu_bet_20_30 TEXT, stu_bet_30_40 TEXT, stu_bet_40_50 TEXT, stu_bet_50_60 TEXT, stu_bet_60_70 TEXT, stu_bet_70_80 TEXT, stu_bet_80_90 TEXT, stu_bet_90_100 TEXT, total_present_stu TEXT, total_stu TEXT)",
			"CREATE TABLE exam_sub_result (avg_result TEXT, avg_score TEXT, code TEXT PRIMARY KEY, exam_duration TEXT, exam_inst_code TEXT, exam_time TEXT, exam_venue TEXT, passing_marks TEXT, stu_bet_00_10 TEXT, stu_bet_10_20 TEXT, stu_bet_20_30 TEXT, stu_bet_30_40 TEXT, stu_bet_40_50 TEXT, stu_bet_50_60 TEXT, stu_bet_60_70 TEXT, stu_bet_70_80 TEXT, stu_bet_80_90 TEXT, stu_bet_90_100 TEXT, sub_code TEXT, sub_name TEXT, total_marks TEXT, total_present_stu TEXT, total_stu TEXT)",
			"CREATE TABLE family (address TEXT, anniversary INTEGER, code TEXT PRIMARY KEY, daughters TEXT, description TEXT, female_member_code TEXT, file_code TEXT, gotra TEXT, image_path TEXT, male_member_code TEXT, modified_on TEXT, modified_on_app TEXT, name TEXT, org_code TEXT, read TEXT, sons TEXT)",
			"CREATE TABLE family_child (child_type TEXT, code TEXT PRIMARY KEY, family_code TEXT, family_member_code TEXT)",
			"CREATE TABLE family_member (age TEXT, blood_group TEXT, code TEXT PRIMARY KEY, dob TEXT, dod TEXT, email_id TEXT, file_code TEXT, gender TEXT, image_path TEXT, marital_status TEXT, mobile_no TEXT, modified_on TEXT, modified_on_app TEXT, name TEXT, occupation TEXT, org_code TEXT, qualification TEXT, user_code TEXT)",
			"CREATE TABLE family_member_matrimonial (birth_place TEXT, birth_time TEXT, code TEXT PRIMARY KEY, complexion TEXT, created_by TEXT, description TEXT, family_origin TEXT, file_code TEXT, habits TEXT, height TEXT, hobbies TEXT, image_path TEXT, joint_family TEXT, manglik TEXT, member_code TEXT, modified_on TEXT, modified_on_app TEXT, monthly_income TEXT, name_by_zodiac TEXT, org_code TEXT, requirement TEXT, weight TEXT, read TEXT)",
			"CREATE TABLE family_news (added_by_member_code TEXT, code TEXT PRIMARY KEY, \"desc\" TEXT, family_code TEXT, file_code TEXT, image_path TEXT, news_date INTEGER, org_code TEXT, read TEXT, sponsored TEXT, title TEXT)",
			"CREATE TABLE file_info (code INTEGER PRIMARY KEY, created_on INTEGER, file_size TEXT, is_downloaded TEXT, local_path TEXT, remote_path TEXT)",
			"CREATE TABLE frequency (code TEXT PRIMARY KEY, f_type TEXT, frequency TEXT, start_from TEXT)",
			"CREATE TABLE gram_panchayat (block_code TEXT, code TEXT PRIMARY KEY, name TEXT, village_no TEXT)",
			"CREATE TABLE group_contacts (code TEXT PRIMARY KEY, contact_code TEXT, group_code TEXT)",
			"CREATE TABLE groups (code TEXT PRIMARY KEY, group_name TEXT)",
			"CREATE TABLE imp_place_img (code TEXT PRIMARY KEY, description TEXT, file_code TEXT, img_path TEXT, modified_on TEXT, place_code TEXT, sequence INTEGER)",
			"CREATE TABLE imp_place_type (cat_name TEXT, code TEXT PRIMARY KEY, count TEXT, description TEXT, modified_on TEXT, modified_on_app TEXT, name TEXT, sequence INTEGER)",
			"CREATE TABLE imp_places (address TEXT, code TEXT PRIMARY KEY, description TEXT, image_count TEXT, images_modified_on_app TEXT, imp_person TEXT, latitude TEXT, longitude TEXT, modified_on TEXT, modified_on_app TEXT, name TEXT, org_code TEXT, phone TEXT, sequence INTEGER, type_code TEXT)",
			"CREATE TABLE landmark (code TEXT PRIMARY KEY, importance TEXT, latitude TEXT, longitude TEXT, modified_on TEXT, modified_on_app TEXT, name TEXT)",
			"CREATE TABLE needs (alt_mobile_no TEXT, code INTEGER PRIMARY KEY, comment TEXT, contact_details TEXT, created_by TEXT, created_on INTEGER, description TEXT, donation_code TEXT, file_code TEXT, image_path TEXT, item_name TEXT, latitude TEXT, longitude TEXT, need_for TEXT, need_type TEXT, needy_org_code TEXT, org_code TEXT, read TEXT, receiver_name TEXT, self_collect TEXT, status TEXT)",
			"CREATE TABLE notifications (code INTEGER PRIMARY KEY, created_on INTEGER, \"desc\" TEXT, file_info_code TEXT, icon TEXT, notif_id TEXT, notif_type_id TEXT, org_id TEXT, org_name TEXT, read TEXT, title TEXT, update_notif_id TEXT)",
			"CREATE TABLE org_csv_info (cat_name TEXT, code TEXT PRIMARY KEY, created_on INTEGER, data_size TEXT, description TEXT, file_path TEXT, is_downloaded TEXT, local_path TEXT, modified_on_app TEXT, modified_on_server TEXT, name TEXT, new_available TEXT, org_code TEXT, read TEXT, sequence INTEGER, status TEXT, total_columns TEXT, total_rows TEXT)",
			"CREATE TABLE org_data_refresh (org_id TEXT PRIMARY KEY, refreshed_families TEXT, refreshed_family_matrimonials TEXT, refreshed_family_news TEXT, refreshed_news TEXT, refreshed_orders TEXT, refreshed_org_csv_info TEXT, refreshed_org_files TEXT, refreshed_scheduled_orders TEXT, refreshed_sent_queries TEXT, refreshed_survey TEXT)",
			"CREATE TABLE org_files (cat_name TEXT, code TEXT PRIMARY KEY, created_on INTEGER, description TEXT, file_path TEXT, file_size TEXT, file_type TEXT, is_downloaded TEXT, local_path TEXT, modified_on_app TEXT, modified_on_server TEXT, name TEXT, new_available TEXT, org_code TEXT, read TEXT, sequence INTEGER, status TEXT)",
			"CREATE TABLE org_list (address TEXT, code NUMERIC PRIMARY KEY, latitude TEXT, longitude TEXT, modified_on TEXT, modified_on_app TEXT, org_code TEXT, org_name TEXT, rating TEXT, sub_type_code TEXT, type TEXT, users TEXT)",
			"CREATE TABLE org_modified_on (code INTEGER PRIMARY KEY, data_type TEXT, modified_on TEXT, modified_on_app TEXT, org_code TEXT)",
			"CREATE TABLE org_news (code TEXT PRIMARY KEY, created_on INTEGER, description TEXT, file_code TEXT, image TEXT, org_id TEXT, read TEXT, title TEXT, type TEXT)",
			"CREATE TABLE org_product_categories (cat_name TEXT, code TEXT PRIMARY KEY, modified_on TEXT, modified_on_app TEXT, org_code TEXT)",
			"CREATE TABLE org_server_preferences (code TEXT PRIMARY KEY, join_msg TEXT, modified_on TEXT, modified_on_app TEXT, org_code TEXT)",
			"CREATE TABLE org_sub_type (code TEXT PRIMARY KEY, modified_on TEXT, modified_on_app TEXT, org_type TEXT, type_count TEXT, type_name TEXT, type_seq TEXT)",
			"CREATE TABLE org_type (code TEXT PRIMARY KEY, modified_on TEXT, modified_on_app TEXT, name TEXT)",
			"CREATE TABLE org_user_preferences (app_header_title TEXT, app_logo TEXT, background TEXT, code TEXT PRIMARY KEY, document TEXT, header_tag_line TEXT, information TEXT, logo TEXT, modified_on TEXT, modified_on_app TEXT, news TEXT, org_code TEXT, queries TEXT, surveys TEXT)",
			"CREATE TABLE organizations (address TEXT, description TEXT, email TEXT, header_title TEXT, icon TEXT, mobile TEXT, org_code TEXT, org_id TEXT PRIMARY KEY, org_name TEXT, pincode TEXT, type TEXT, website TEXT)",
			"CREATE TABLE user_orgs (app_notifs TEXT, birth_notifs TEXT, daily_activity_notifs TEXT, emails TEXT, fest_notifs TEXT, news TEXT, offers TEXT, org_id TEXT PRIMARY KEY, queries TEXT, sms TEXT, surveys TEXT)",
			"CREATE TABLE panchayat_villages (code TEXT PRIMARY KEY, name TEXT, panchayat_code TEXT)",
			"CREATE TABLE ward_no (city_code TEXT, code TEXT PRIMARY KEY, ward_no TEXT)",
			"CREATE TABLE product_detail (code TEXT PRIMARY KEY, \"key\" TEXT, product_code TEXT, sequence INTEGER, value TEXT)",
			"CREATE TABLE product_details_mo (mo_app TEXT, mo_server TEXT, product_code TEXT PRIMARY KEY)",
			"CREATE TABLE product_images (code TEXT PRIMARY KEY, description TEXT, image TEXT, product_code TEXT, sequence INTEGER)",
			"CREATE TABLE product_item (available TEXT, cat_code TEXT, code TEXT PRIMARY KEY, description TEXT, discount_percentage TEXT, image TEXT, is_quantity_allowed TEXT, measurement_unit TEXT, modified_on TEXT, name TEXT, org_id TEXT, sequence INTEGER, type TEXT, type_id TEXT, unit_price TEXT)",
			"CREATE TABLE queries (answer TEXT, code TEXT PRIMARY KEY, current_status TEXT, description TEXT, intended_for TEXT, modified_by TEXT, modified_on TEXT, org_id TEXT, priority TEXT, raised_by TEXT, raised_by_desc TEXT, raised_on INTEGER, raised_to TEXT, sub_type TEXT, sub_type_id TEXT, title TEXT, type TEXT, query_id TEXT)",
			"CREATE TABLE query_details (created_on INTEGER, param_name TEXT, param_value TEXT, query_detail_id TEXT PRIMARY KEY, query_id TEXT, user_id TEXT, user_name TEXT)",
			"CREATE TABLE query_images (code TEXT PRIMARY KEY, file_code TEXT, image_path TEXT, qi_for TEXT, qi_for_id TEXT, query_code TEXT)",
			"CREATE TABLE reminders (code INTEGER PRIMARY KEY, created_on INTEGER, description TEXT, notify_self TEXT, remind_on INTEGER, send_to_code TEXT, send_to_type TEXT, set_by_user_code TEXT, title TEXT)",
			"CREATE TABLE rss_channels (code TEXT PRIMARY KEY, complete_news TEXT, description TEXT, epaper TEXT, language TEXT, modified_on TEXT, modified_on_app TEXT, national TEXT, org_code TEXT, rating TEXT, title TEXT, type TEXT, unread_count TEXT, website TEXT)",
			"CREATE TABLE rss_channels_feeds (category_name TEXT, channel_code TEXT, code TEXT PRIMARY KEY, feed_type TEXT, last_fetched_on TEXT, refreshable TEXT, rss_link TEXT, sequence INTEGER, unread_count TEXT)",
			"CREATE TABLE rss_feed_item (category TEXT, code INTEGER PRIMARY KEY, created_on INTEGER, description TEXT, ext_code TEXT, feed_code TEXT, file_code TEXT, image_path TEXT, link TEXT, published_on TEXT, read TEXT, saved TEXT, title TEXT, video_url TEXT)",
			"CREATE TABLE schedule (batch_code TEXT, code TEXT PRIMARY KEY, days_on TEXT, name TEXT, room_no TEXT, teacher_name TEXT, time_from TEXT, time_to TEXT)",
			"CREATE TABLE scheduled_order (code TEXT PRIMARY KEY, created_on INTEGER, freq_code TEXT, order_code TEXT, org_code TEXT, status TEXT, user_code TEXT)",
			"CREATE TABLE scheduled_order_skip_on (code TEXT PRIMARY KEY, created_on INTEGER, org_code TEXT, scheduled_order_code TEXT, skip_on INTEGER)",
			"CREATE TABLE shp_org_preferences (code TEXT PRIMARY KEY, modified_on TEXT, modified_on_app TEXT, order_msg TEXT, org_code TEXT, tax TEXT)",
			"CREATE TABLE shp_prime_products (code TEXT PRIMARY KEY, product_cat_code TEXT, product_code TEXT)",
			"CREATE TABLE stu_exam_final_result (code NUMERIC PRIMARY KEY, exam_inst_id TEXT, grade TEXT, obtained_marks TEXT, passing_marks TEXT, percentage TEXT, presence TEXT, rank TEXT, result TEXT, roll_no TEXT, stu_id TEXT, stu_user_code TEXT, total_marks TEXT)",
			"CREATE TABLE stu_exam_sub_result (code TEXT PRIMARY KEY, exam_inst_code TEXT, exam_sub_code TEXT, grade TEXT, obtained_marks TEXT, passing_marks TEXT, percentage TEXT, presence TEXT, rank TEXT, result TEXT, stu_code TEXT, sub_code TEXT, total_marks TEXT)",
			"CREATE TABLE orders (code TEXT PRIMARY KEY, order_id TEXT, org_id TEXT, ordered_on INTEGER, status TEXT, pay_type TEXT, pay_status TEXT, quantity TEXT, sub_total TEXT, tax TEXT, delivery TEXT, total TEXT, address TEXT, user_id_type TEXT, user_id_type_id TEXT)",
			"CREATE TABLE order_products (code INTEGER PRIMARY KEY, order_code TEXT, product_code TEXT, quantity TEXT, price TEXT, measurement_unit TEXT)",
			"CREATE TABLE order_details (code TEXT PRIMARY KEY, order_code TEXT, created_on INTEGER)",
			"CREATE TABLE survey (code TEXT PRIMARY KEY, org_id TEXT, name TEXT, status TEXT, activate_on INTEGER, read TEXT)",
			"CREATE TABLE survey_option (code TEXT PRIMARY KEY, survey_code TEXT, sequence INTEGER, description TEXT, votes TEXT)",
			"CREATE TABLE survey_response (code TEXT PRIMARY KEY, survey_code TEXT, survey_option_code TEXT)",
			"CREATE TABLE server_message_tracker (message_id TEXT PRIMARY KEY, created_on INTEGER)",
			"CREATE TABLE shp_prime_category (code TEXT PRIMARY KEY, name TEXT, type TEXT)",
			"CREATE TABLE org_preferences (org_id TEXT PRIMARY KEY, refreshed_products_on_app TEXT, refreshed_products_on_server TEXT, refreshed_p_count_on_app TEXT, refreshed_p_count_on_server TEXT, total_products TEXT)"
	};

	private static DbHelper mInstance;

	private SQLiteDatabase database;

	private final Context appContext;

	private DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		appContext = context;
	}

	/**
	 * The singleton, built on the application context; built again when the application object
	 * is a new one (each Robolectric test starts its own application and database files).
	 */
	public static synchronized DbHelper getInstance() {
		if (mInstance == null || mInstance.appContext != AppController.getInstance()) {
			mInstance = new DbHelper(AppController.getInstance());
		}
		return mInstance;
	}

	/**
	 * The open, writable database. It is opened again, and created with every table, when it was
	 * closed or its file was deleted.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		if (database != null && (!database.isOpen() || !AppController.getInstance().getDatabasePath(DATABASE_NAME).exists())) {
			closeDatabase();
		}
		if (database == null) {
			database = getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		close();
		database = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String createTableStatement : CREATE_TABLE_STATEMENTS) {
			db.execSQL(createTableStatement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
