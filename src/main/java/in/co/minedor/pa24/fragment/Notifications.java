/*
 * Shows the user's notifications in a fragment with two tabs: an important tab backed by main
 * notifications and a quick tab backed by quick notifications, both read from the local database
 * through AppDbUtilities. Tab header clicks and horizontal swipes go through
 * refreshUIByTabSelection, which sets currentTab, reloads notificationCOList and hands the new
 * list to the RecyclerView adapter. When the important list is empty for a logged-in user who has
 * never fetched, a network call is made, and onNetworkSuccessResponse saves and shows the results.
 * Tapping a row opens a screen picked from the notification's codes, falling back to an
 * organization dashboard. Tapping the audio strip plays a local file, or downloads it first and
 * finishes in onSuccessfulFileDownload.
 */
package in.co.minedor.pa24.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AudioMetaDataCO;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.OrgFileCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.FileUtils;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Notifications extends AbstractFragment {

	/**
	 * Passed to the base class in onCreateExtra.
	 */
	private String TAG = Notifications.class.getSimpleName();

	/**
	 * Tab keys, also accepted as the CLICKED_FOR argument that picks the starting tab.
	 */
	public static final String QUICK_TAB = "QUICK_TAB";
	public static final String IMPORTANT_TAB = "IMPORTANT_TAB";

	private View importantTabIndicatorView;
	private View quickTabIndicatorView;
	private TextView quickNotifCountTV;

	/**
	 * Replaced by a new list on each fetch, while the adapter keeps its own reference, so every
	 * replacement must be followed by notificationRVAdapter.refresh for the screen to match.
	 */
	private ArrayList<NotificationCO> notificationCOList;

	/**
	 * Read by initialFetchList to choose a data source, and by the swipe handlers to decide
	 * whether a swipe changes tab.
	 */
	private String currentTab = IMPORTANT_TAB;

	private NotificationRVAdapter notificationRVAdapter;

	@Override
	protected int getViewResource() {
		return R.layout.f_notifications;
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
	protected void initializeUIValues(View popupView) {

		// Any non-null CLICKED_FOR string is taken as is. A value matching neither tab constant
		// leaves both indicators hidden and the list empty, because refreshUIByTabSelection and
		// initialFetchList act only on the two constants.
		if (getArguments() != null && getArguments().getString("CLICKED_FOR") != null) {
			currentTab = getArguments().getString("CLICKED_FOR");
		} else {
			currentTab = IMPORTANT_TAB;
		}

		importantTabIndicatorView = popupView.findViewById(R.id.notif_view_important_tab_indicator);
		quickTabIndicatorView = popupView.findViewById(R.id.notif_view_quick_tab_indicator);

		popupView.findViewById(R.id.notif_ll_important).setOnClickListener(this);
		popupView.findViewById(R.id.notif_ll_quick).setOnClickListener(this);

		// Starts empty so the adapter has a list before the first fetch, which then swaps in a
		// different list.
		notificationCOList = new ArrayList<>();

		quickNotifCountTV = (TextView) popupView.findViewById(R.id.notif_tv_quick_count);

		RecyclerView rv = (RecyclerView) popupView.findViewById(R.id.notif_rv_list);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(llm);
		// Starts in icon mode; refreshUIByTabSelection switches to letter mode for the quick tab.
		notificationRVAdapter = new NotificationRVAdapter(notificationCOList, false);
		rv.setAdapter(notificationRVAdapter);
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setHasFixedSize(true);

		notificationRVAdapter.setOnItemClickListener(new NotificationRVAdapter.OnItemClickListener() {

			@Override
			public void onViewClick(View view, int pos, NotificationCO notificationCO) {
				handleNotificationClick(notificationCO);
			}

			@Override
			public void onAudioClick(View view, int pos, NotificationCO notificationCO) {
				// Downloads when the file info is not marked downloaded, or when it is marked but
				// the local file no longer exists on disk; otherwise plays at once.
				boolean processFileDownload = false;
				if (notificationCO.getAudioFileInfoCO().isDownloaded) {
					File audioFile = new File(notificationCO.getAudioFileInfoCO().localPath);
					if (audioFile.exists()) {
						playAudio(notificationCO.getAudioFileInfoCO());
					} else {
						processFileDownload = true;
					}
				} else {
					processFileDownload = true;
				}

				if (processFileDownload) {
					String fileExtension = FileUtils.getExtension(notificationCO.getAudioFileInfoCO().remotePath);

					// The download lands in a temporary file named by the current time in
					// milliseconds plus the remote file's extension, so a remote path ending in
					// .mp3 gives a name of the form <millis>.mp3.
					String pathPublic = AppUtilities.getPublicStorageDirectory(true, "Temp", Long.toString((new Date()).getTime()) + FileUtils.getExtensionWithDot(notificationCO.getAudioFileInfoCO().remotePath));
					ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic();
					connectPrivateCloudBasic.addReqParams("FILE_DOWNLOAD_PATH", notificationCO.getAudioFileInfoCO().remotePath);
					connectPrivateCloudBasic.addReqParams("FILE_STORAGE_DESTINATION_PATH", pathPublic);
					// The row position travels with the request so onSuccessfulFileDownload can
					// find the same notification.
					connectPrivateCloudBasic.setExtraParam(pos);
					processCloudFileDownloadInteraction(connectPrivateCloudBasic, null);
				}

			}
		});

		// Swiping right goes to the quick tab and swiping left to the important tab. A swipe
		// toward the tab already shown does nothing, so the list is not reloaded.
		popupView.findViewById(R.id.notif_rv_list).setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			public void onSwipeRight() {
				if (!currentTab.equals(QUICK_TAB)) {
					refreshUIByTabSelection(QUICK_TAB);
				}
			}

			public void onSwipeLeft() {
				if (!currentTab.equals(IMPORTANT_TAB)) {
					refreshUIByTabSelection(IMPORTANT_TAB);
				}
			}

			public void onSwipeTop() {
			}

			public void onSwipeBottom() {
			}

		});

		// The badge is read after the starting tab loads, so it counts after any
		// updateQuickNotificationsRead call made for a quick-tab start.
		refreshUIByTabSelection(currentTab);
		showQuickNotificationCount();

	}

	/**
	 * Wraps the file info in a fresh AudioMetaDataCO, the form startPlayAudio takes.
	 */
	private void playAudio(FileInfoCO speakerFileInfoCO) {
		AudioMetaDataCO audioMetaDataCO = new AudioMetaDataCO();
		audioMetaDataCO.fileInfoCO = speakerFileInfoCO;
		startPlayAudio(audioMetaDataCO);
	}

	@Override
	protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
		// The position saved in onAudioClick is looked up in whatever list the fragment holds now.
		int itemPosition = (Integer) connectPrivateCloudBasic.getExtraParam();
		NotificationCO notificationCO = notificationCOList.get(itemPosition);

		String extension = FileUtils.getExtensionWithDot(notificationCO.getAudioFileInfoCO().remotePath);
		// Builds a final path in the Audio directory, again named by current milliseconds plus the
		// remote extension, and stores it on the file info before the move. An empty result is
		// reported as a file-writing error.
		notificationCO.getAudioFileInfoCO().localPath = AppUtilities.getPublicStorageDirectory(true, "Audio", Long.toString(System.currentTimeMillis()) + extension);
		if (AppValidate.isEmpty(notificationCO.getAudioFileInfoCO().localPath)) {
			showUserMessage(R.string.file_writing_error_plz_try_again);
		} else {

			// Moves the temp file recorded in the request params to the final path. Only when the
			// move succeeds is the item marked downloaded, saved, redrawn with the downloaded tint
			// and played; if it fails, nothing is shown.
			if (Utilities.moveFile(connectPrivateCloudBasic.params.get("FILE_STORAGE_DESTINATION_PATH"), notificationCO.getAudioFileInfoCO().localPath)) {
				notificationCO.getAudioFileInfoCO().isDownloaded = true;
				notificationCO.getAudioFileInfoCO().saveInDB();

				notificationRVAdapter.notifyItemChanged(itemPosition);

				playAudio(notificationCO.getAudioFileInfoCO());
			}

		}
	}

	private void refreshUIByTabSelection(String selectedTab) {
		// Set first because initialFetchList chooses its source from currentTab.
		this.currentTab = selectedTab;

		// Both indicators are hidden, then only the selected tab's indicator is shown again.
		importantTabIndicatorView.setVisibility(View.GONE);
		quickTabIndicatorView.setVisibility(View.GONE);

		initialFetchList();

		if (selectedTab.equals(IMPORTANT_TAB)) {

			// Passes the newly fetched list, because initialFetchList replaced the field. The
			// false flag shows type icons, while the quick branch passes true for title-letter
			// icons.
			notificationRVAdapter.refresh(notificationCOList, false);

			importantTabIndicatorView.setVisibility(View.VISIBLE);
		} else if (selectedTab.equals(QUICK_TAB)) {
			notificationRVAdapter.refresh(notificationCOList, true);
			quickTabIndicatorView.setVisibility(View.VISIBLE);

			AppDbUtilities.updateQuickNotificationsRead();
		}
	}

	private void initialFetchList() {
		// When the important list is empty and the user is logged in, the IS_NOTIF_REFRESHED flag
		// decides the outcome. If a fetch already succeeded, a "nothing to show" message appears;
		// otherwise a network fetch starts and its result arrives in onNetworkSuccessResponse. A
		// logged-out user just gets the empty list.
		if (currentTab.equals(IMPORTANT_TAB)) {
			notificationCOList = AppDbUtilities.getAllMainNotifications();

			if (AppValidate.isEmpty(notificationCOList) && AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				if (AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false)) {
					showUserMessage(R.string.nothing_to_show);
				} else {
					ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.notifications);
					processCloudInteraction(connectPrivateCloudBasic);
				}
			}

		} else if (currentTab.equals(QUICK_TAB)) {
			// Opening the quick tab marks its notifications read, and that read state is what the
			// badge counts.
			notificationCOList = AppDbUtilities.getAllQuickNotifications();
			AppDbUtilities.updateQuickNotificationsRead();
		}

	}

	/**
	 * The badge is hidden by default and shown only for a positive unread count: 3 unread shows
	 * "3", while 0 leaves it hidden.
	 */
	private void showQuickNotificationCount() {
		quickNotifCountTV.setVisibility(View.GONE);
		long unReadNotificationsCount = AppDbUtilities.getUnReadQuickNotificationCount();
		if (unReadNotificationsCount > 0) {
			quickNotifCountTV.setVisibility(View.VISIBLE);
			quickNotifCountTV.setText(Long.toString(unReadNotificationsCount));
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult networkResult) {
		// Expects responseData to be a map holding NOTIFICATION_DATA, which in turn holds
		// LAST_NOTIF_ID as a string and LIST as a list of maps. A response of another shape throws
		// a ClassCastException or NullPointerException here.
		LinkedTreeMap notifDataMap = (LinkedTreeMap) (((LinkedTreeMap) networkResult.getResponseData()).get("NOTIFICATION_DATA"));
		AppUtilities.writeToPref("LAST_NOTIF_ID", (String) notifDataMap.get("LAST_NOTIF_ID"));
		List<LinkedTreeMap> notificationMapList = (ArrayList<LinkedTreeMap>) notifDataMap.get("LIST");
		notificationCOList = new ArrayList<>();
		// Gson parses untyped JSON into LinkedTreeMap, so each entry is serialized back to JSON
		// and parsed again as NotificationCO to get a typed object. Each object is saved to the
		// database as it is built.
		for (LinkedTreeMap<String, String> aLocalityMap : notificationMapList) {
			String mapInJSON = AppController.gson.toJson(aLocalityMap);
			NotificationCO notificationCO = AppController.gson.fromJson(mapInJSON, NotificationCO.class);
			notificationCO.saveInDB();//Save in DB
			notificationCOList.add(notificationCO);
		}

		// Sorted with NotificationCO.timeComparator and shown in icon mode, whichever tab is
		// current.
		Collections.sort(notificationCOList, NotificationCO.timeComparator);
		notificationRVAdapter.refresh(notificationCOList, false);
		// Records that a fetch has succeeded, so a later empty important list shows a message
		// instead of fetching again.
		AppUtilities.writeBooleanToPref("IS_NOTIF_REFRESHED", true);
	}

	/**
	 * Picks a destination screen for a tapped notification. dataProcessed records whether a screen
	 * was opened, and clickedOnOrganization enables the dashboard fallback at the end.
	 */
	public void handleNotificationClick(NotificationCO notificationCO) {
		boolean dataProcessed = false;
		Organization clickedOnOrganization = null;
		try {
			// A notification with a non-empty orgId goes on only when that orgId is "24" and a
			// stored organization is found for it; otherwise the tap returns with no navigation. A
			// notification with no orgId skips this check and gets no dashboard fallback.
			if (AppValidate.isNotEmpty(notificationCO.orgId)) {
				if (!notificationCO.orgId.equals("24")) {
					return;
				}

				clickedOnOrganization = AppDbUtilities.getOrganizationById(notificationCO.orgId);
				if (clickedOnOrganization==null) {
					if (!"1".equals(notificationCO.orgId)) {
						return;
					}
					Organization.saveDefaultOrganization();
					clickedOnOrganization = AppDbUtilities.getOrganizationById(notificationCO.orgId);
				}
			}

			// Without a notifId, updateNotifId picks the case. Each case looks up the record whose
			// code is notifTypeId and opens its screen only if the record is found; otherwise
			// dataProcessed stays false. Integer.valueOf throws on a null or non-numeric id, and
			// the catch below turns that into an unprocessed click.
			if (notificationCO.notifId == null) {

				switch (Integer.valueOf(notificationCO.updateNotifId)) {
					case 29:
						ScheduledOrderCO scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(notificationCO.notifTypeId);
						if (scheduledOrderCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("CODE", scheduledOrderCO.code);
							loadFragment(new ViewScheduleOrder(), ViewScheduleOrder.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 28:
						OrgFileCO orgFileCO = OrgFileCO.getOrgFileCO(notificationCO.notifTypeId);
						if (orgFileCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("ORG_ID", notificationCO.orgId);
							loadFragment(new OrgFileList(), OrgFileList.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 27:
						OrgCsvInfoCO orgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(notificationCO.notifTypeId);
						if (orgCsvInfoCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("ORG_ID", notificationCO.orgId);
							loadFragment(new OrgCsvInfoList(), OrgCsvInfoList.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 31:
						FamilyCO familyCO = FamilyCO.getFamilyCOByCode(notificationCO.notifTypeId);
						if (familyCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("CODE", familyCO.code);
							loadFragment(new ViewFamily(), ViewFamily.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 32:
						FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(notificationCO.notifTypeId);
						if (familyMemberCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("CODE", familyMemberCO.code);
							loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 33:
						FamilyNewsCO familyNewsCO = FamilyNewsCO.getFamilyNewsCOByCode(notificationCO.notifTypeId);
						// The news item opens only when its parent family is also stored, and the
						// list screen gets the news item's org and family codes.
						FamilyCO parentFamilyCO = familyNewsCO == null ? null : FamilyCO.getFamilyCOByCode(familyNewsCO.familyCode);
						if (familyNewsCO == null || parentFamilyCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("ORG_ID", familyNewsCO.orgCode);
							paramsBundle.putString("CODE", familyNewsCO.familyCode);
							loadFragment(new OrgFamilyNewsList(), OrgFamilyNewsList.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 37:
						ReminderCO reminderCO = ReminderCO.getReminderCOByCode(notificationCO.notifTypeId);
						if (reminderCO == null) {
							dataProcessed = false;
						} else {
							Bundle reminderBundle = new Bundle();
							reminderBundle.putString("CODE", reminderCO.code);
							loadFragment(new ViewReminder(), ViewReminder.class.getName(), reminderBundle);
							dataProcessed = true;
						}
						break;
					case 38:
						StudentFinalResultCO studentFinalResultCO = StudentFinalResultCO.getStudentFinalResultCOByCode(notificationCO.notifTypeId);
						if (studentFinalResultCO == null) {
							dataProcessed = false;
						} else {
							Bundle resultBundle = new Bundle();
							resultBundle.putString("CODE", studentFinalResultCO.code);
							// The org comes from the result's exam result instance, not from the
							// notification.
							resultBundle.putString("ORG_ID", studentFinalResultCO.getExamResultInstance().orgCode);
							loadFragment(new StuExamPerformance(), StuExamPerformance.class.getName(), resultBundle);
							dataProcessed = true;
						}
						break;
					case 35:
						FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByCode(notificationCO.notifTypeId);
						if (familyMemberMatrimonialCO == null) {
							dataProcessed = false;
						} else {
							Bundle paramsBundle = new Bundle();
							paramsBundle.putString("CODE", familyMemberMatrimonialCO.getMemberCO().code);
							loadFragment(new ViewFamilyMemberMatrimonial(), ViewFamilyMemberMatrimonial.class.getName(), paramsBundle);
							dataProcessed = true;
						}
						break;
					case 36:
						UserContactCO userContactCO = UserContactCO.getUserContactCOByCode(notificationCO.notifTypeId);
						if (userContactCO == null) {
							dataProcessed = false;
						} else {
							// Only checks that the contact exists; the contact list opens with no
							// arguments.
							loadFragment(new ContactList(), ContactList.class.getName(), null);
							dataProcessed = true;
						}
						break;
					// Here notifTypeId picks the news screen: "VIDEONEWS" opens the video
					// channels, and any other value opens the newspaper list.
					case ISysCodes.NEW_NEWS_QUICK_NOTIFICATION_TYPE:
						String newsTabType = notificationCO.notifTypeId;
						if ("VIDEONEWS".equals(newsTabType)) {
							loadFragment(new VideoNewsChannelList(), VideoNewsChannelList.class.getName());
						} else {
							loadFragment(new NewsPaperList(), NewsPaperList.class.getName());
						}
						dataProcessed = true;
						break;
					case ISysCodes.DAILY_NEWS_UPDATE_QUICK_NOTIFICATION_TYPE:
						loadFragment(new NewsHome(), NewsHome.class.getName());
						dataProcessed = true;
						break;
				}

			} else {
				// With a notifId set, survey codes go to forwardToViewSurvey and query codes to
				// forwardToViewQuery, each using notifTypeId as the record code. Codes matching no
				// case leave dataProcessed false.
				switch (Integer.valueOf(notificationCO.notifId)) {
					case ISysCodes.SURVEY_ACTIVATED:
						dataProcessed = forwardToViewSurvey(notificationCO.notifTypeId);
						break;
					case ISysCodes.SURVEY_COMPLETED:
						dataProcessed = forwardToViewSurvey(notificationCO.notifTypeId);
						break;
					case ISysCodes.QUERY_RESOLVED:
						dataProcessed = forwardToViewQuery(notificationCO.notifTypeId);
						break;
					case ISysCodes.QUERY_REJECTED:
						dataProcessed = forwardToViewQuery(notificationCO.notifTypeId);
						break;
					case ISysCodes.QUERY_REOPENED:
						dataProcessed = forwardToViewQuery(notificationCO.notifTypeId);
						break;
					case ISysCodes.QUERY_FORWARDED:
						dataProcessed = forwardToViewQuery(notificationCO.notifTypeId);
						break;
				}
			}

		} catch (Exception e) {
			// Any exception during routing is reported along with the notification and treated as
			// unprocessed, which still allows the dashboard fallback.
			dataProcessed = false;
			AppUtilities.processException(e, "handleNotificationClick", null, notificationCO);
		}

		// Fallback when no screen opened: organization "1" goes to the main Dashboard. Any other
		// organization goes to the dashboard from Utilities.getDashboardClassInfo, whose true call
		// supplies the fragment and false call its tag, with the orgId passed as an argument.
		if (!dataProcessed && clickedOnOrganization != null) {

			// Forwarding to Dashboard
			if (clickedOnOrganization.orgId.equals("1")) {
				loadFragment(new Dashboard(), Dashboard.class.getName());
			} else {
				Bundle orgDashboardBundle = new Bundle();
				orgDashboardBundle.putString("ORG_ID", clickedOnOrganization.orgId);
				loadFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), (String) Utilities.getDashboardClassInfo(false), orgDashboardBundle);
			}
		}

	}

	/**
	 * Opens SurveyVote when canVoteInSurvey is true and ViewSurvey otherwise, both receiving the
	 * survey as the Parcelable "OBJECT". Returns false only when no survey has that code.
	 */
	private boolean forwardToViewSurvey(String surveyCode) {
		boolean dataProcessed;
		SurveyCO surveyCO = SurveyCO.getSurveyCO(surveyCode);
		if (surveyCO == null) {
			dataProcessed = false;
		} else {
			if (surveyCO.canVoteInSurvey()) {
				Bundle surveyBundle = new Bundle();
				surveyBundle.putParcelable("OBJECT", surveyCO);
				loadFragment(new SurveyVote(), SurveyVote.class.getName(), surveyBundle);
			} else {
				Bundle surveyBundle = new Bundle();
				surveyBundle.putParcelable("OBJECT", surveyCO);
				loadFragment(new ViewSurvey(), ViewSurvey.class.getName(), surveyBundle);
			}
			dataProcessed = true;
		}
		return dataProcessed;
	}

	/**
	 * Opens ViewQuery with the query as the Parcelable "OBJECT", and returns false when no query
	 * has that code.
	 */
	private boolean forwardToViewQuery(String queryCode) {
		boolean dataProcessed;
		QueryCO queryCO = QueryCO.getQueryCO(queryCode);
		if (queryCO == null) {
			dataProcessed = false;
		} else {
			Bundle queryBundle = new Bundle();
			queryBundle.putParcelable("OBJECT", queryCO);
			loadFragment(new ViewQuery(), ViewQuery.class.getName(), queryBundle);
			dataProcessed = true;
		}
		return dataProcessed;
	}

	@Override
	protected void onViewClick(View view) {
		// Unlike a swipe, clicking the header of the tab already shown reloads it.
		switch (view.getId()) {
			case R.id.notif_ll_important:
				refreshUIByTabSelection(IMPORTANT_TAB);
				break;

			case R.id.notif_ll_quick:
				refreshUIByTabSelection(QUICK_TAB);
				break;
		}
	}

	/**
	 * Holds a list reference and an icon mode, which refresh sets together. Row clicks go to the
	 * fragment's OnItemClickListener with the row's current position and item.
	 */
	static class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.NotificationItemHolder> {

		List<NotificationCO> notificationCOList;

		boolean isLetterIcon;

		OnItemClickListener mItemClickListener;

		public NotificationRVAdapter(List<NotificationCO> mainCOList, boolean isLetterIcon) {
			this.notificationCOList = mainCOList;
			this.isLetterIcon = isLetterIcon;
		}

		/**
		 * Swaps the list and icon mode, then redraws every row. The list is held by reference, so
		 * later changes to it appear on the next redraw.
		 */
		public void refresh(List<NotificationCO> mainCOList, boolean isLetterIcon) {
			this.notificationCOList = mainCOList;
			this.isLetterIcon = isLetterIcon;
			notifyDataSetChanged();
		}

		// Create new views (invoked by the layout manager)
		@Override
		public NotificationItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_notification_item, parent, false);

			NotificationItemHolder dataObjectHolder = new NotificationItemHolder(v);
			return dataObjectHolder;
		}

		@Override
		public void onBindViewHolder(NotificationItemHolder holder, final int position) {
			// Letter mode shows the title's first character upper-cased on a background picked
			// from the title, so "meeting" shows "M"; an empty title throws here. Icon mode shows
			// an image chosen by notifId, and only when the icon field is non-empty; otherwise no
			// icon view is touched.
			if (isLetterIcon) {
				holder.iconTV.setVisibility(View.VISIBLE);
				holder.iconIV.setVisibility(View.GONE);
				holder.iconTV.setBackgroundResource(AppUtilities.getLetterDrawable(notificationCOList.get(position).title));
				holder.iconTV.setText(notificationCOList.get(position).title.substring(0, 1).toUpperCase());
			} else {
				if (AppValidate.isNotEmpty(notificationCOList.get(position).icon)) {
					holder.iconTV.setVisibility(View.GONE);
					holder.iconIV.setVisibility(View.VISIBLE);
					holder.iconIV.setImageResource(AppUtilities.getNotifIconByType(notificationCOList.get(position).notifId));
				}
			}
			holder.nameTV.setText(notificationCOList.get(position).title);
			holder.descriptionTV.setText(notificationCOList.get(position).description);

			// createdOn must parse as a long; a non-numeric value throws NumberFormatException.
			holder.footerTV.setText(Utilities.getTimeString(Long.valueOf(notificationCOList.get(position).createdOn)));

			// With orgName "Acme" the line reads "[ Acme]"; with no org name the line is hidden.
			if (AppValidate.isNotEmpty(notificationCOList.get(position).orgName)) {
				holder.subNameTV.setText("[ " + notificationCOList.get(position).orgName + "]");
			} else {
				holder.subNameTV.setVisibility(View.GONE);
			}

			// The audio strip appears only when fileInfoCode is set. Its icons are tinted
			// positive_color once the file is downloaded and dark gray before, with SRC_ATOP
			// recoloring the drawable's opaque pixels.
			if (AppValidate.isEmpty(notificationCOList.get(position).fileInfoCode)) {
				holder.audioLL.setVisibility(View.GONE);
			} else {
				holder.audioLL.setVisibility(View.VISIBLE);

				if (notificationCOList.get(position).getAudioFileInfoCO().isDownloaded) {
					holder.audioIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
					holder.audioPlayIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
				} else {
					holder.audioIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
					holder.audioPlayIconIV.setColorFilter(AppController.getInstance().getResources().getColor(R.color.dark_gray_color), PorterDuff.Mode.SRC_ATOP);
				}

				// fileSize is parsed as a long before being formatted for display.
				holder.fileSizeTV.setText(Utilities.getReadableFileSize(Long.valueOf(notificationCOList.get(position).getAudioFileInfoCO().fileSize)));
			}
		}

		@Override
		public int getItemCount() {
			return notificationCOList.size();
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
		}

		public void setOnItemClickListener(OnItemClickListener itemClickListener) {
			this.mItemClickListener = itemClickListener;
		}

		public interface OnItemClickListener {

			void onViewClick(View view, int position, NotificationCO notificationCO);

			void onAudioClick(View view, int position, NotificationCO notificationCO);
		}

		/**
		 * Holds one row's views; the top container and the audio strip are its two click targets.
		 */
		public class NotificationItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			TextView nameTV;
			TextView descriptionTV;
			TextView footerTV;

			TextView subNameTV;
			TextView iconTV;
			ImageView iconIV;

			LinearLayout audioLL;
			ImageView audioIconIV;
			ImageView audioPlayIconIV;
			TextView fileSizeTV;

			public NotificationItemHolder(View itemView) {
				super(itemView);
				nameTV = (TextView) itemView.findViewById(R.id.ni_tv_name);
				descriptionTV = (TextView) itemView.findViewById(R.id.ni_tv_desc);
				footerTV = (TextView) itemView.findViewById(R.id.ni_tv_footer);

				subNameTV = (TextView) itemView.findViewById(R.id.ni_tv_sub_name);
				iconTV = (TextView) itemView.findViewById(R.id.ni_tv_icon);
				iconIV = (ImageView) itemView.findViewById(R.id.ni_iv_icon);


				audioLL = (LinearLayout) itemView.findViewById(R.id.ni_ll_audio);
				audioIconIV = (ImageView) itemView.findViewById(R.id.ni_iv_audio_icon);
				audioPlayIconIV = (ImageView) itemView.findViewById(R.id.ni_iv_audio_play);
				fileSizeTV = (TextView) itemView.findViewById(R.id.ni_tv_file_size);

				itemView.findViewById(R.id.ni_ll_audio).setOnClickListener(this);
				itemView.findViewById(R.id.ni_rl_top_container).setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Clicks are dropped until a listener is set. The position is read at click time,
				// so it matches the item even after inserts or removals.
				if (mItemClickListener != null) {
					switch (v.getId()) {
						case R.id.ni_rl_top_container:
							mItemClickListener.onViewClick(v, getAdapterPosition(), notificationCOList.get(getAdapterPosition()));
							break;
						case R.id.ni_ll_audio:
							mItemClickListener.onAudioClick(v, getAdapterPosition(), notificationCOList.get(getAdapterPosition()));
							break;

					}
				}
			}
		}
	}

}
