/*
 * Declares only String constants; as interface fields they are implicitly public, static and
 * final, so other classes can read the same key text by name. There are no methods, no mutable
 * state and no required call order. Each value is a compile-time constant that javac copies into
 * every class that reads it, so an edited value reaches those classes only after they are
 * recompiled. Several constants hold identical text, so a key seen at run time does not by itself
 * tell which constant produced it.
 */
package in.co.minedor.pa24.constants;

public interface IReqParams {
	
	/**
	 * Sits outside the commented groups below, and no other constant here shares its text.
	 */
	String MY_WORLD_PLATFORM_VERSION = "MWPV";
	
	// Generic Request parameter
	String ACTION_REQUEST_PARAMETER 		  = "ACTION";
	String APPLICATION_TYPE_REQUEST_PARAMETER = "REQ_SOURCE";
	String SERVER_SUCCESS_MESSAGE 			  = "SUCCESS_MSG";
	String ERROR_LIST 						  = "ERROR_LIST";
	String BACKGROUND_REQUEST_PARAMETER 	  = "background";
	String AGE_REQUEST_PARAMETER 			  = "age";
	String INITIAL_AUTH_REQUEST_PARAMETER 	  = "INITIAL_AUTH";
	/**
	 * These two hold different text, "DEVICE_GCM_REG_ID" and "gcmRegId", so they are separate keys
	 * rather than two names for one.
	 */
	String DEVICE_GCM_REG_ID 				  = "DEVICE_GCM_REG_ID";
	String GCM_REGISTRATION_ID_REQUEST_PARAMETER = "gcmRegId";
	String LIST 							  = "LIST";
	String OBJECT 							  = "OBJECT";
	String MAP 								  = "MAP";
	String NAME 							  = "NAME";
	String CODE 							  = "CODE";
	/**
	 * CODE, CODE2 and CODE3 are three distinct keys. The same numbering recurs later with LIST2
	 * and OBJECT2 beside LIST and OBJECT.
	 */
	String CODE2 							  = "CODE2";
	String CODE3 							  = "CODE3";
	/**
	 * Java string equality is case-sensitive, so "DESCRIPTION" is not equal to the lower-case
	 * "description" held by NOTIFICATION_DESCRIPTION and ORGANIZATION_DESCRIPTION.
	 */
	String DESCRIPTION 						  = "DESCRIPTION";
	/**
	 * Unlike its all-capitals neighbours this value is lower case, and it differs from
	 * EXAM_RESULT, which is "examResult".
	 */
	String RESULT 							  = "result";
	String IS_MODIFIED_ON_CHECK				  = "IS_MODIFIED_ON_CHECK";
	String MODIFIED_ON 						  = "MODIFIED_ON";
	String IS_LOGIN_REQUIRED 				  = "IS_LOGIN_REQUIRED";
	String APP_VERSION_TAG_REQUEST_PARAMETER  = "APP_VERSION_TAG";
	// Application Parameter
	String APP_LOGO_REQUEST_PARAMETER 			     = "appLogo";
	String LOGO_REQUEST_PARAMETER 				     = "logo";
	String DOCUMENT_REQUEST_PARAMETER 			     = "document";
	String UPLOADED_FILE_REQUEST_PARAMETER 		     = "uploadedfile";
	String APP_HEADER_TITLE_REQUEST_PARAMETER 	     = "appHeaderTitle";
	String APP_HEADER_TAG_LINE_REQUEST_PARAMETER     = "headerTagLine";
	String APP_AD_OBJECT_REQUEST_PARAMETER 		     = "APP_AD_OBJECT";
	String APP_SPONSOR_AD_OBJECT_REQUEST_PARAMETER   = "APP_SPONSOR_AD_OBJECT";
	String CATEGORY_ID_REQUEST_PARAMETER 			 = "CATEGORY_ID";
	String ADVERTISEMENT_REQUEST_PARAMETER 		   	 = "advertisement";

	// Account Profile Request Parameters
	String USER_CODE_REQUEST_PARAMETER 					= "userCode";
	String USER_ROLE_ID_REQUEST_PARAMETER 				= "USER_ROLE_ID";
	String USER_PERSONAL_DETAIL_REQUEST_PARAMETER 		= "PERSONAL_DETAILS";
	String USER_ID_REQUEST_PARAMETER 		              = "USER_ID";
	String USER_OBJECT_REQUEST_PARAMETER 		          = "USER_OBJECT";
	String FIRST_NAME_REQUEST_PARAMETER 				= "firstName";
	String MIDDLE_NAME_REQUEST_PARAMETER 				= "middleName";
	String LAST_NAME_REQUEST_PARAMETER 					= "lastName";
	String FULL_NAME_REQUEST_PARAMETER 					= "fullName";
	String EMAIL1_REQUEST_PARAMETER 					= "email1";
	String EMAIL2_REQUEST_PARAMETER 					= "email2";
	String MOBILE1_REQUEST_PARAMETER 					= "mobile1";
	String MOBILE2_REQUEST_PARAMETER 					= "mobile2";
	String DOB_REQUEST_PARAMETER 						= "dob";
	String GENDER_REQUEST_PARAMETER 					= "gender";
	/**
	 * Lacks the _REQUEST_PARAMETER suffix used around it. Its text also differs from
	 * PROFILE_IMAGE_REQUEST_PARAMETER's "profileImg", so the two are separate keys.
	 */
	String PROFILE_IMAGE_FILE_CODE 				    = "profileImgFileCode";
	// New Profile Request Parameters
	String RELIGION_REQUEST_PARAMETER 					= "religion";
	String PROFESSION_REQUEST_PARAMETER 				= "profession";
	String MARITAL_STATUS_REQUEST_PARAMETER 			= "maritalStatus";
	String USER_CONTACT_DETAIL_REQUEST_PARAMETER 		= "CONTACT_DETAILS";
	String ADDRESS_LINE_1ST_REQUEST_PARAMETER 			= "address1stLine";
	String ADDRESS_LINE_2ND_REQUEST_PARAMETER 			= "address2ndLine";
	/**
	 * ORGANIZATION_PINCODE holds the same "pincode" text, so both names produce one key.
	 */
	String PINCODE_REQUEST_PARAMETER 					= "pincode";
	String LAND_LINE_REQUEST_PARAMETER 					= "landline";
	String PROFILE_IMAGE_REQUEST_PARAMETER 			    = "profileImg";
	String USER_SETTINGS_REQUEST_PARAMETER 				= "CONFIG_DETAILS";
	String MOBILE_NOTIF_REQUEST_PARAMETER 				= "mobileNotif";
	String EMAIL_NOTIF_REQUEST_PARAMETER 				= "emailNotif";
	String SMS_NOTIF_REQUEST_PARAMETER 				    = "smsNotif";
	String MOB_BG_REQUEST_PARAMETER 					= "mobBg";
	String INFORMATION_REQUEST_PARAMETER 				= "information";
	/**
	 * "queries" and "surveys" are also the values of USER_ORG_QUERIES and USER_ORG_SURVEYS.
	 */
	String QUERIES_REQUEST_PARAMETER 					= "queries";
	String SURVEYS_REQUEST_PARAMETER 					= "surveys";

	// Notification Parameters
	String MESSAGE_ID_REQUEST_PARAMETER 			    	= "MESSAGE_ID";
	String NOTIFICATION_TYPE_REQUEST_PARAMETER 		    	= "NOTIF_TYPE";
	String USER_ORG_LIST 							    	= "USER_ORG_LIST";
	String COMMON_GCM_MESSAGE 						    	= "CGM";
	String CURRENT_GCM_MESSAGE_ID					    	= "CURRENT_GCM_MESSAGE_ID";
	String EXAM_INSTANCE_CODE 						    	= "examInstId";
	String EXAM_COUNT 								    	= "examCount";
	String NOTIFICATION_DATA 						    	= "NOTIFICATION_DATA";	
	/**
	 * Several notification keys repeat text found elsewhere. "title" and "createdOn" match
	 * NEWS_TITLE and NEWS_CREATED_ON, and "icon" and "description" match ORGANIZATION_ICON and
	 * ORGANIZATION_DESCRIPTION.
	 */
	String NOTIFICATION_TITLE 						    	= "title";
	String NOTIFICATION_CREATED_ON 					    	= "createdOn";
	String NOTIFICATION_DESCRIPTION 				    	= "description";
	String NOTIFICATION_ICON 						    	= "icon";
	String NOTIFICATION_ORG_NAME 					    	= "orgName";
	/**
	 * "orgId" is held by five constants: this one, CONFIG_ORG_ID_REQUEST_PARAMETER, NEWS_ORG_ID,
	 * ORGANIZATION_ORG_ID and USER_ORG_ORG_ID. "orgName" is shared by three: this group's
	 * NOTIFICATION_ORG_NAME, ORG_NAME_REQUEST_PARAMETER and ORGANIZATION_ORG_NAME.
	 */
	String NOTIFICATION_ORG_ID 						    	= "orgId";
	String LAST_NOTIF_ID 								    = "LAST_NOTIF_ID";
	String FOREIGN_LIST 								    = "FOREIGN_LIST";
	String NOTIFICATIONS								    = "NOTIFICATIONS";
	String FOREIGN_CODE 								    = "FOREIGN_CODE"; 
	
	
	
	String LANGUAGE_CODE_REQUEST_PARAMETER     = "languageCode";
	String TOTAL_STUDENTS					   = "totalStudents";
	String TOTAL_PRESENT_STUDENTS 			   = "totalPresentStu";
	//Organization Details
	String ORGANIZATION_DETAILS                        = "ORGANIZATION_DETAILS";
	/**
	 * ORGANIZATION_ORG_CODE holds the same "orgCode" text. ORGANIZATION_EMAIL's "emails" also
	 * matches USER_ORG_EMAILS.
	 */
	String ORGANIZATION_CODE_REQUEST_PARAMETER         = "orgCode";
	String ORGANIZATION_EMAIL 					       = "emails";
	String ORGANIZATION_MOBILE 					       = "mobile";
	String ORGANIZATION_ADDRESS 					   = "address";
	String ORGANIZATION_PINCODE 					   = "pincode";
	String ORGANIZATION_HEADER_TITLE 				   = "headerTitle";
	String ORGANIZATION_DESCRIPTION 				   = "description";
	String ORGANIZATION_ICON 						   = "icon";
	
	//News
	String ORG_ID_REQUEST_PARAMETER            	= "ORG_ID";
	String ORG_NAME_REQUEST_PARAMETER           = "orgName";
	/**
	 * USER_ORG_NEWS holds the same "news" text.
	 */
	String ORG_NEWS_REQUEST_PARAMETER           = "news";
	String CONFIG_ORG_ID_REQUEST_PARAMETER        = "orgId";
	
	
	//Auth Response Parameter
	String PASSWORD_REQUEST_PARAMETER  = "PASSWORD";
	String ORGANIZATION_LIST           = "ORGANIZATION_LIST";
	/**
	 * NEWS_TYPE holds the same "type" text.
	 */
	String ORGANIZATION_TYPE           = "type";
	String LOGIN_ID_REQUEST_PARAMETER  = "loginId";
	//News
	String NEWS_TYPE                     =  "type";
	String NEWS_ORG_ID                   =  "orgId";
	String NEWS_CREATED_ON               =  "createdOn";
	String NEWS_TITLE                    =  "title";
	String NEWS_DESC                     =  "desc";
	
	
	//Organization
	String TWEETER_ID_REQUEST_PARAMETER                 = "tweeterId";
	String FACEBOOK_ID_REQUEST_PARAMETER                = "facebookId";
	String ORGANIZATION_WEBSITE                         = "website";
	String ORGANIZATION_ORG_ID                          = "orgId";
	String ORGANIZATION_ORG_CODE                        = "orgCode";
	String ORGANIZATION_ORG_NAME                        = "orgName";
	String JOIN_ORGANIZATION_CODE_REQUEST_PARAMETER     = "joinOrgCode";
	/**
	 * PRIMARY_ORG_APP_PREFERENCES_REQUEST_PARAMETER and PRIMARY_ORG_ID_REQUEST_PARAMETER are
	 * distinct keys. USER_ORG_PREFERENCES and ORG_USER_PREFERENCES differ only in word order, yet
	 * their texts are not equal.
	 */
	String PRIMARY_ORG_APP_PREFERENCES_REQUEST_PARAMETER= "PRIMARY_ORG_APP_PREFERENCES";
	String PRIMARY_ORG_ID_REQUEST_PARAMETER             = "primaryOrgId";
	String USER_ORG_PREFERENCES                         = "USER_ORG_PREFERENCES";
	String ORG_USER_PREFERENCES                         = "ORG_USER_PREFERENCES";
	
	// Organization preferences
		String USER_ORG_ORG_ID               = "orgId";
		String USER_ORG_NEWS                 = "news";
		String USER_ORG_EMAILS               = "emails";
		String USER_ORG_SMS                  = "sms";
		String USER_ORG_SURVEYS              = "surveys";
		String USER_ORG_QUERIES              = "queries";
		String USER_ORG_PRIMARY              = "primary";
		String USER_ORG_OFFERS               = "offers";
		String USER_ORG_FEST_NOTIFS          = "festNotifs";
		String USER_ORG_BIRTH_NOTIFS         = "birthNotifs";
		String ORGANISATION_PREFERENCE       = "ORGANISATION_PREFERENCE";
		String USER_ORG_APP_NOTIFS           = "appNotifs";
		
		///Exam
		String EXAM_NAME               = "examName";
		String EXAM_CODE               = "examCode";
		String COURSE_CODE             = "courseCode";
		String COURSE_NAME             = "courseName";
		String SUBJECT_CODE            = "subjectCode";
		String SUBJECT_NAME            = "subjectName";
		String EXAM_VENUE              = "venue";
		String EXAM_TIME               = "examTime"; 
		String TOTAL_MARKS             = "totalMarks";
		String PASSING_MARKS           = "passingMarks";
		String EXAM_START_DATE         = "startDate";
		/**
		 * An all-capitals key among camel-case exam keys. As with every other constant, it must be
		 * matched with exactly this case.
		 */
		String COMMENT                 = "COMMENT";
		
		String EXAM_RESULT_INSTANCE    = "examResultInstance";
		String OBTAINED_MARKS          = "obtainedMarks";
		
		String BATCH_NAME                   = "batchName";
		String BATCH_CODE                   = "batchCode";
		
		String STUDENT_NAME   = "stuName";
		String ROLL_NUMBER    = "rollNumber";
		String STUDENT_BATCH_LIST   = "studentBatchList";
		
		/**
		 * STUDENT_LIST and STUDENT_FINAL_RESULT_LIST are capitalised, while STUDENT_BATCH_LIST is
		 * camel case "studentBatchList". All three texts are distinct.
		 */
		String STUDENT_LIST   = "STUDENT_LIST";
		String STUDENT_FINAL_RESULT_LIST   = "STUDENT_FINAL_RESULT_LIST";
		
		String EXAM_RESULT             = "examResult";
		// Feedback
		String FEEDBACK_ARRAY        =   "FEEDBACK_ARRAY";	
		
		String FEEDBACK_FOR                       = "FEEDBACK_FOR";
		String FEEDBACK_FOR_ID                    = "FEEDBACK_FOR_ID";
		String FEEDBACK_FOR_SUB_TYPE              = "FEEDBACK_FOR_SUB_TYPE";
		
		// Exam Result
		String EXAM_SUB_RESULT_LIST               = "examSubResList";
		/**
		 * STU_RANK's "stuRank" is not RANK's "rank". STU_SUB_RESULT_CODE holds "stuSubResId", so
		 * its text does not match the CODE in its name.
		 */
		String STU_RANK                           = "stuRank";
		String STU_PRESENCE                       = "stuPresence";
		String STU_SUB_RESULT_CODE                = "stuSubResId";
		//COURSE PERFORMANCE
		String SUBJECT_PERFORMANCE_LIST           = "subjectPerformanceList";
		String AVERAGE_RESULT                     = "avgResult";
		String STATUS                             = "STATUS";
	
		/**
		 * SHOP_ORGANISATION_PREFERENCE and the three PERSONAL_APP_ORG_ keys have all-capitals
		 * texts, each different from the camel-case org keys above.
		 */
		String SHOP_ORGANISATION_PREFERENCE		  = "SHOP_ORGANISATION_PREFERENCE";
		String PERSONAL_APP_ORG_ID                = "PERSONAL_APP_ORG_ID";
		String PERSONAL_APP_ORG_CODE              = "PERSONAL_APP_ORG_CODE";
		String PERSONAL_APP_ORG_TYPE              = "PERSONAL_APP_ORG_TYPE";
		
		////Percentage
		String AVERAGE_SCORE  = "avgScore";
		/**
		 * Ten keys follow one pattern: "bet" plus the two bounds in the name, joined by an
		 * underscore. For example, BETWEEN_40_50 gives "bet40_50". No two share text.
		 */
		String BETWEEN_00_10  = "bet00_10";
		String BETWEEN_10_20  = "bet10_20";
		String BETWEEN_20_30  = "bet20_30";
		String BETWEEN_30_40  = "bet30_40";
		String BETWEEN_40_50  = "bet40_50";
		String BETWEEN_50_60  = "bet50_60";
		String BETWEEN_60_70  = "bet60_70";
		String BETWEEN_70_80  = "bet70_80";
		String BETWEEN_80_90  = "bet80_90";
		String BETWEEN_90_100 = "bet90_100";
		// Password change
		String OLD_PASSWORD_REQUEST_PARAMETER     = "oldPassword";
		String NEW_PASSWORD_REQUEST_PARAMETER     = "newPassword";
		String CONFIRM_PASSWORD_REQUEST_PARAMETER = "confirmPassword";

		String CONSTITUENCY_REPRESENT_TEXT_REQUEST_PARAMETER = "constituencyRepresentText";
		
		String STU_SUB_RESULT_LIST = "stuSubResultList";
		/**
		 * STU_CODE and STU_USER_CODE are two distinct keys, "stuCode" and "stuUserCode".
		 */
		String STU_CODE = "stuCode";
		String STU_USER_CODE = "stuUserCode";
		String STU_GRADE = "stuGrade";
		String LIST2 = "LIST2";
		String OBJECT2 = "OBJECT2";
		String RELATION = "relation";
		
		String IS_PERSONAL_APP = "IS_PERSONAL_APP";
		String RANK = "rank";
		/**
		 * PERCENTAGE's "percentage" differs from AVERAGE_SCORE's "avgScore" and AVERAGE_RESULT's
		 * "avgResult"; all three are separate keys.
		 */
		String PERCENTAGE = "percentage";
		
		/**
		 * Holds "coursePerformance", which is distinct from SUBJECT_PERFORMANCE_LIST's
		 * "subjectPerformanceList".
		 */
		String COURSE_PERFORMANCE = "coursePerformance";
		
}
