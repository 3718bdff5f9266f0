/*
 * Shows one query passed in as a parcelable "OBJECT" argument: its fields, its main image, its
 * answer image when resolved, and its history of detail entries read from the local database.
 * manipulateUI redraws the details and the status-dependent title and reopen button, and is called
 * both on setup and after a server update. The reopen button asks for a comment in a dialog and
 * sends a reopen request; the server's reply is parsed back into a QueryCO, saved with its
 * details, and its status and details are copied onto the shown query before the redraw.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.QueryDetailCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class ViewQuery extends AbstractFragment {
	private QueryCO queryCO;
	private String TAG = ViewQuery.class.getSimpleName();

	private Button reopenButton;
	private LinearLayout queryDetailLL;
	private TextView titleTV;

	@Override
	protected int getViewResource() {
		return R.layout.f_view_query;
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
		// The fragment needs a parcelable query under "OBJECT" in its arguments; every later step
		// reads this field.
		queryCO = getArguments().getParcelable("OBJECT");

		titleTV = (TextView) view.findViewById(R.id.vq_tv_title);
		queryDetailLL = (LinearLayout) view.findViewById(R.id.vq_ll_query_details);
		reopenButton = (Button) view.findViewById(R.id.vq_button_reopen);
		// Clicks reach onViewClick through the fragment itself as listener.
		reopenButton.setOnClickListener(this);

		((TextView) view.findViewById(R.id.vq_tv_query_code)).setText(queryCO.code);
		((TextView) view.findViewById(R.id.vq_tv_intended_for)).setText(queryCO.intendedFor);
		((TextView) view.findViewById(R.id.vq_tv_priority)).setText(queryCO.priority);
		((TextView) view.findViewById(R.id.vq_tv_query)).setText(queryCO.description);
		((TextView) view.findViewById(R.id.vq_tv_raised_by)).setText(queryCO.raisedByDesc);
		((TextView) view.findViewById(R.id.vq_tv_type)).setText(queryCO.type);
		((TextView) view.findViewById(R.id.vq_tv_answer)).setText(queryCO.answer);

		ImageView imageIV = (ImageView) view.findViewById(R.id.vq_iv_question_image);
		String queryImageFilePath;
		// The main image view is hidden when the query has no image of type "MAIN"; otherwise it
		// is shown and filled.
		if (queryCO.getQueryImageCOByForType("MAIN") == null) {
			imageIV.setVisibility(View.GONE);
		} else {
			imageIV.setVisibility(View.VISIBLE);
			// The target file name is built from the query code plus "_MAIN", e.g. code "Q12"
			// gives the temp image name for "Q12_MAIN" inside the "Queries" directory.
			queryImageFilePath = AppUtilities.getPublicStorageDirectory(true, "Queries", Utilities.getTempImageName(queryCO.code + "_MAIN"));
			// An empty path counts as a write failure: the user sees an error and the view stays
			// visible but is not loaded.
			if (AppValidate.isEmpty(queryImageFilePath)) {
				showUserMessage(R.string.file_writing_error_plz_try_again);
			} else {
				AppUtilities.loadImageUsingVolley(imageIV, queryCO.getQueryImageCOByForType("MAIN").getFileInfoCO(), queryImageFilePath);
			}
		}

		// The same variable is reused for the answer image, which stays hidden unless the status
		// is exactly "RESOLVED" and an "ANSWER" image exists.
		imageIV = (ImageView) view.findViewById(R.id.vq_iv_answer_image);
		imageIV.setVisibility(View.GONE);
		if ("RESOLVED".equals(queryCO.currentStatus)) {
			if (queryCO.getQueryImageCOByForType("ANSWER") != null) {
				imageIV.setVisibility(View.VISIBLE);
				queryImageFilePath = AppUtilities.getPublicStorageDirectory(true, "Queries", Utilities.getTempImageName(queryCO.code + "_ANSWER"));
				if (AppValidate.isEmpty(queryImageFilePath)) {
					showUserMessage(R.string.file_writing_error_plz_try_again);
				} else {
					AppUtilities.loadImageUsingVolley(imageIV, queryCO.getQueryImageCOByForType("ANSWER").getFileInfoCO(), queryImageFilePath);
				}
			}
		}

		manipulateUI();
	}

	/**
	 * Order matters only in that the details are rebuilt from the database first; the status step
	 * then sets title and button from currentStatus.
	 */
	private void manipulateUI() {
		showCompleteQueryDetailsUI();
		manipulateByStatus();
	}

	private void manipulateByStatus() {
		// The title is the query title followed by the status in brackets, e.g. title "Leak" and
		// status "REJECTED" give "Leak[ REJECTED]".
		titleTV.setText(queryCO.title + "[ " + queryCO.currentStatus + "]");
		// Reopen is offered only for "REJECTED" or "RESOLVED"; every other status, including null,
		// hides it.
		if ("REJECTED".equals(queryCO.currentStatus)) {
			reopenButton.setVisibility(View.VISIBLE);
		} else if ("RESOLVED".equals(queryCO.currentStatus)) {
			reopenButton.setVisibility(View.VISIBLE);
		} else {
			reopenButton.setVisibility(View.GONE);
		}
	}

	private void showCompleteQueryDetailsUI() {
		// Expected to fill queryCO.queryDetailList from the local database, which the next check
		// reads; this is why server details are saved before the redraw.
		AppDbUtilities.populateAllQueryDetailList(queryCO);
		if (AppValidate.isEmpty(queryCO.queryDetailList)) {
			queryDetailLL.setVisibility(View.GONE);
		} else {
			queryDetailLL.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View queryDetailView;
			// Old rows are cleared first so a redraw after a server update does not stack a second
			// copy of the history.
			queryDetailLL.removeAllViews();

			for (QueryDetailCO queryDetailCO : queryCO.queryDetailList) {
				queryDetailView = inflater.inflate(R.layout.c_query_detail, null, false);
				addQueryDetailUI(queryDetailView, queryDetailCO);
				queryDetailLL.addView(queryDetailView);
			}
		}
	}

	/**
	 * createdOn must be a numeric millisecond string, since it goes through Long.valueOf before
	 * formatting.
	 */
	private void addQueryDetailUI(View view, QueryDetailCO queryDetailCO) {
		((TextView) view.findViewById(R.id.qd_tv_performer_label)).setText(getPerformerLabel(queryDetailCO.paramName));
		((TextView) view.findViewById(R.id.qd_tv_performer_name)).setText(queryDetailCO.userName);
		((TextView) view.findViewById(R.id.qd_tv_performed_on)).setText(Utilities.getTimeString(Long.valueOf(queryDetailCO.createdOn)));

		((TextView) view.findViewById(R.id.qd_tv_param_name)).setText(getParamName(queryDetailCO.paramName));
		((TextView) view.findViewById(R.id.qd_tv_param_value)).setText(queryDetailCO.paramValue);
	}

	/**
	 * Maps a detail's parameter name to the label of its value; the literal-first equals makes
	 * null or unknown names fall through to "Additional Information : ".
	 */
	private String getParamName(String paramName) {
		if ("COMMENT_REJECT".equals(paramName)) {
			return "Rejection comment : ";
		}
		if ("COMMENT_REOPEN".equals(paramName)) {
			return "Reopen comment : ";
		}
		if ("COMMENT_FORWARD".equals(paramName)) {
			return "Forwarded to : ";
		}
		if ("ESC_FRWD_TO".equals(paramName)) {
			return "Escalated and Forwarded by : ";
		}
		return "Additional Information : ";
	}

	/**
	 * Gives the performer line for the same parameter names, e.g. "COMMENT_REOPEN" yields "Query
	 * is reopened by : " while getParamName yields "Reopen comment : ".
	 */
	private String getPerformerLabel(String paramName) {
		if ("COMMENT_REJECT".equals(paramName)) {
			return "Query is rejected by : ";
		}
		if ("COMMENT_REOPEN".equals(paramName)) {
			return "Query is reopened by : ";
		}
		if ("COMMENT_FORWARD".equals(paramName)) {
			return "Query is forwarded by : ";
		}
		if ("ESC_FRWD_TO".equals(paramName)) {
			return "Query is Escalated and Forwarded to : ";
		}
		return "Action is performed by : ";
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// The response is an untyped Gson map, and the updated query sits under its "OBJECT" key.
		LinkedTreeMap linkedTreeMap = (LinkedTreeMap) result.getResponseData();
		linkedTreeMap = (LinkedTreeMap) linkedTreeMap.get("OBJECT");
		updateQueryCOFromServer(linkedTreeMap);
	}

	private void updateQueryCOFromServer(LinkedTreeMap queryCOMap) {
		// The map is written back to JSON and read again so Gson can build a typed QueryCO from
		// the untyped tree.
		String str = AppController.gson.toJson(queryCOMap);
		QueryCO updatedQueryCO = AppController.gson.fromJson(str, QueryCO.class);
		// The query and each of its details are stored before updateLocalQueryCO, so the database
		// reload inside manipulateUI sees the new entries.
		updatedQueryCO.saveInDB();
		if (AppValidate.isNotEmpty(updatedQueryCO.queryDetailList)) {
			for (QueryDetailCO queryDetailCO : updatedQueryCO.queryDetailList) {
				queryDetailCO.saveInDB();
			}
		}
		updateLocalQueryCO(updatedQueryCO);
	}

	private void updateLocalQueryCO(QueryCO updatedQueryCO) {
		// Only status and details are copied; every other field of the shown query keeps the value
		// it arrived with.
		queryCO.currentStatus = updatedQueryCO.currentStatus;
		queryCO.queryDetailList = updatedQueryCO.queryDetailList;
		manipulateUI();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.vq_button_reopen:
			processReopen();
			break;
		default:
			break;
		}
	}

	/**
	 * A null or empty comment is refused with a message and nothing is sent; otherwise a
	 * "COMMENT_REOPEN" detail carrying the comment, query code and stored "USER_ID" is sent with
	 * the organization id and the status before reopening.
	 */
	private void processReopen() {
		showSelectCommentDialog(new InteractionListener() {
			@Override
			public void onInteraction(Object value, int clickedFor) {
				if (value == null || AppValidate.isEmpty(value.toString())) {
					showUserMessage(R.string.comment_mandatory);
				} else {
					QueryDetailCO queryDetailCO = new QueryDetailCO();
					queryDetailCO.paramName = "COMMENT_REOPEN";
					queryDetailCO.queryCode = queryCO.code;
					queryDetailCO.userCode = AppUtilities.readFromPref("USER_ID");
					queryDetailCO.paramValue = value.toString();

					ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.reopenQuery);
					connectPrivateCloudBasic.addReqParams("ORG_ID", queryCO.orgId);
					connectPrivateCloudBasic.addReqParams("STATUS", queryCO.currentStatus);
					connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(queryDetailCO));

					processCloudInteraction(connectPrivateCloudBasic);
				}
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by tapping outside; OK hands the entered text and -1 to the
	 * listener, while Cancel closes it without calling the listener at all.
	 */
	protected void showSelectCommentDialog(final InteractionListener interactionListener) {
		LayoutInflater li = LayoutInflater.from(getContext());
		final View promptsView = li.inflate(R.layout.c_select_comment_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(promptsView);

		final EditText editText = (EditText) promptsView.findViewById(R.id.std_et_text);

		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), -1);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
}
