/*
 * Shows one student's final exam results as a clickable list and lets the user fetch a single
 * result by exam code. The list is always rebuilt from the local database by student code. When
 * that read comes back empty, the results are requested from the server, each returned record is
 * saved to the database, and the list is reread and pushed into the adapter. Tapping a row, or
 * receiving a result fetched by exam code, opens StuExamPerformance with that record's code and an
 * organisation id. The "CODE" and "ORG_ID" arguments must be set before the view is initialised,
 * since every request and lookup uses them.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

public class StuExamFinalResultList extends AbstractFragment {

    private String TAG = StuExamFinalResultList.class.getSimpleName();
    /**
     * Backing list for the adapter; replaced with a fresh list on each fetchExamResults response
     * and handed to the adapter through refresh.
     */
    private ArrayList<SimpleListItem> stuExamFinalResultList;
    SimpleListItemRVAdapter simpleListItemRVAdapter;
    private String stuCode, orgId;

    @Override
    protected int getViewResource() {
        return R.layout.f_stu_exam_final_result_list;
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
        // Both arguments are read once here and kept in fields so later network requests and the
        // click handler can reuse them.
        stuCode = getArguments().getString("CODE");
        orgId = getArguments().getString("ORG_ID");
        // The local database is read first; the server is only consulted by checkList when this
        // read yields nothing.
        ArrayList<StudentFinalResultCO> studentFinalResultCOList = AppDbUtilities.getStudentFinalResultCOListByStuCode(stuCode);
        stuExamFinalResultList = StudentFinalResultCO.convertToSimpleItemList(studentFinalResultCOList);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sefrl_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The adapter starts on the list read from the database; later updates go through refresh
        // rather than by changing this reference.
        simpleListItemRVAdapter = new SimpleListItemRVAdapter(stuExamFinalResultList,R.layout.c_recycler_view_item_9);
        recyclerView.setAdapter(simpleListItemRVAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        simpleListItemRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem item) {
                Bundle bundle = new Bundle();
                // item.id is passed as CODE because StuExamPerformance looks up its
                // StudentFinalResultCO by that code.
                bundle.putString("CODE",item.id);
                bundle.putString("ORG_ID",orgId);
                loadFragment(new StuExamPerformance(),StuExamPerformance.class.getName(),bundle);
            }
        });
        view.findViewById(R.id.sefrl_fab_more).setOnClickListener(this);
        // Called after the adapter exists, because the network response handler calls refresh on
        // simpleListItemRVAdapter.
        checkList();
    }

    /**
     * Sends fetchExamResults with stuCode and ORG_ID only when the local list is empty, so a
     * student with saved results causes no request on open.
     */
    private void checkList() { if(AppValidate.isEmpty(stuExamFinalResultList)) { ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchExamResults); connectPrivateCloudBasic.addReqParams("stuCode",stuCode); connectPrivateCloudBasic.addReqParams("ORG_ID",orgId); processCloudInteraction(connectPrivateCloudBasic); } }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Responses are routed by comparing the action string with each request type's mobRole,
        // since one handler serves both requests this fragment can send.
        if(NetworkInteractionActivities.fetchExamResults.mobRole.equals(response.getAction())) {
            // The response data is a Gson LinkedTreeMap, and the rows are under
            // "STUDENT_FINAL_RESULT_LIST" as further maps.
            ArrayList<LinkedTreeMap> stuFinalResultList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("STUDENT_FINAL_RESULT_LIST");
            stuExamFinalResultList = new ArrayList<SimpleListItem>();
            if(AppValidate.isEmpty(stuFinalResultList)) {
                showUserMessage(R.string.empty_stu_final_result_list_message);
            } else {
                // Each generic map is written back to JSON and parsed as StudentFinalResultCO,
                // turning the loosely typed Gson map into the typed class before it is saved.
                for( LinkedTreeMap stuFinalResultMap : stuFinalResultList ) {
                    String jsonString = AppController.gson.toJson(stuFinalResultMap);
                    StudentFinalResultCO studentFinalResultCO = AppController.gson.fromJson(jsonString,StudentFinalResultCO.class);
                    studentFinalResultCO.saveInDB();
                }
            }
            // The list is reread from the database instead of built from the response, so it shows
            // every row stored for stuCode; on an empty response the adapter is still refreshed.
            ArrayList<StudentFinalResultCO> studentFinalResultCOList = AppDbUtilities.getStudentFinalResultCOListByStuCode(stuCode);
            stuExamFinalResultList = StudentFinalResultCO.convertToSimpleItemList(studentFinalResultCOList);
            simpleListItemRVAdapter.refresh(stuExamFinalResultList);
        } else if(NetworkInteractionActivities.fetchStuExamResults.mobRole.equals(response.getAction())) {
            // The fetchStuExamResults reply carries a single record under "OBJECT", which goes
            // through the same map to JSON to object conversion.
            LinkedTreeMap stuFinalResultMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            String jsonString = AppController.gson.toJson(stuFinalResultMap);
            StudentFinalResultCO studentFinalResultCO = AppController.gson.fromJson(jsonString,StudentFinalResultCO.class);
            studentFinalResultCO.saveInDB();
            Bundle bundle = new Bundle();
            bundle.putString("CODE",studentFinalResultCO.code);
            // The organisation id comes from the record's exam result instance rather than from
            // the orgId field.
            bundle.putString("ORG_ID",studentFinalResultCO.getExamResultInstance().orgCode);
            loadFragment(new StuExamPerformance(),StuExamPerformance.class.getName(),bundle);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sefrl_fab_more:
                showSelectExamCodeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a modal prompt for an exam code; the entered text is sent to fetchExamFromServer only
     * when it is not empty.
     */
    private void showSelectExamCodeDialog() {
        // Inflated with a null parent because the view is handed to the AlertDialog builder, which
        // attaches it itself.
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.c_select_exam_code_dialog, null);
        // Generates dialouge prompt and inflates it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set the inflated layout as the view of the alertdialog builder
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.secd_et_text);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                  // The entered text is passed through Utilities.getNotNullValue
                                  // before the empty check, and the same call is repeated to build
                                  // the argument for the request.
                                  if(AppValidate.isEmpty(Utilities.getNotNullValue(editText.getText()))){
                                      showUserMessage(R.string.nothing_to_process);
                                  } else {
                                      fetchExamFromServer(Utilities.getNotNullValue(editText.getText()));
                                  }
                              }
                          }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                  dialog.cancel();
                              }
                          });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Sends the student code as CODE and the typed exam code as CODE2; the reply is handled by the
     * fetchStuExamResults branch of onNetworkSuccessResponse.
     */
    private void fetchExamFromServer(String examCode) {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchStuExamResults);
        connectPrivateCloudBasic.addReqParams("CODE",stuCode);
        connectPrivateCloudBasic.addReqParams("CODE2",examCode);
        connectPrivateCloudBasic.addReqParams("ORG_ID",orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }
}
