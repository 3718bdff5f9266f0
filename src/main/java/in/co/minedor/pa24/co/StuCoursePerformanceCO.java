/*
 * Holds a student's totals for one course and per-subject entries, and stores them inside the
 * student list kept as JSON in the organisation's preferences. saveInDB parses that list into
 * generic Gson maps, finds the student, then the batch with this course code, attaches this object
 * there and writes the whole list back.
 */
package in.co.minedor.pa24.co;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;

import java.util.ArrayList;
import java.util.List;

public class StuCoursePerformanceCO {
    public String code;
    public String courseCode;
    public String examCount;
    public String totalMarks;
    public String passingMarks;
    public String obtainedMarks;
    public String percentage;
    public String rank;
    public String result;
    public String rollNumber;
    public List<StuSubjectPerformanceCO> subjectPerformanceList;

    public void saveInDB(String orgCode, String stuUserCode) {
        // With a raw ArrayList target, Gson turns each JSON object into a LinkedTreeMap, so the
        // loop works on maps, not typed objects.
        ArrayList<LinkedTreeMap> stuList = AppController.gson.fromJson(AppUtilities.readFromPrefForOrg(orgCode, "STUDENT_LIST"), ArrayList.class);

        if (!AppValidate.isEmpty(stuList)) {
            for (LinkedTreeMap stuMap : stuList) {
                if (((String) stuMap.get("stuUserCode")).equals(stuUserCode)) {
                    ArrayList<LinkedTreeMap> stuBatchList = (ArrayList) stuMap.get("studentBatchList");
                    if (AppValidate.isEmpty(stuBatchList)) {
                        AppUtilities.showUserMessage(R.string.empty_batch_list_message);
                        return;
                    } else {
                        for (LinkedTreeMap batchMap : stuBatchList) {
                            // Only the first batch with a matching courseCode is updated; if none
                            // matches, nothing is written and no message is shown.
                            if (courseCode.equals(batchMap.get("courseCode"))) {
                                String newCoursePerformanceJson = AppController.gson.toJson(this);
                                // Round-tripping through JSON turns this object,
                                // subjectPerformanceList included, into the same map form as the
                                // rest of the list; any earlier coursePerformance entry is
                                // replaced.
                                LinkedTreeMap newCoursePerformanceMap = (LinkedTreeMap) AppController.gson.fromJson(newCoursePerformanceJson, Object.class);
                                batchMap.put("coursePerformance", newCoursePerformanceMap);
                                AppUtilities.writeToPrefForOrg(orgCode, "STUDENT_LIST", AppController.gson.toJson(stuList));
                                return;
                            }
                        }
                        // only the first matching student is considered
                        return;
                    }
                }
            }
        } else {
            AppUtilities.showUserMessage(R.string.empty_stu_list_message);
        }
    }
}
