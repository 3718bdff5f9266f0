/*
 * initializeUIValues first tells the user the data is a sample, then calls fetchOnlineTestList to
 * fill onlineTestList and ruleList, and only after that builds one SimpleListItem row per test. A
 * row tap maps its position back into onlineTestList and opens an options dialog, whose choice
 * index picks the rules dialog, TestSummaryDialog or OLTQuestionPaper. The sample data comes from
 * three small factory methods. The summary of each subject and the totals of the test are added up
 * from the questions rather than set by hand, so those counters follow any change to the sample
 * questions.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.Exam;
import in.co.minedor.pa24.co.ExamSubject;
import in.co.minedor.pa24.co.ExamSubjectResultSummary;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OLTOption;
import in.co.minedor.pa24.co.OLTQuestion;
import in.co.minedor.pa24.co.OLTRule;
import in.co.minedor.pa24.co.OnlineTestCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * Lists the online tests of the organization. Tapping a test offers its rules (a list dialog),
 * its summary (TestSummaryDialog) and the review of its answers (OLTQuestionPaper); both get the
 * test under "ONLINE_TEST". The server has no online test request yet, so the tests are sample
 * data built in code, and the user is told so.
 */
public class OnlineTest extends AbstractFragment {

    /**
     * Passed to onCreateExtra for this screen.
     */
    private String TAG = OnlineTest.class.getSimpleName();
    /**
     * Filled by fetchOnlineTestList; row positions in the RecyclerView index straight into it.
     */
    private ArrayList<OnlineTestCO> onlineTestList;
    /**
     * Set together with the tests and read only by showRuleListDialog.
     */
    private ArrayList<OLTRule> ruleList;

    @Override
    protected int getViewResource() {
        return R.layout.f_online_test;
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
        showDummyImplementationMessage();
        // Must run before the loop below, which iterates onlineTestList and would otherwise meet a
        // null field.
        fetchOnlineTestList();

        ArrayList<SimpleListItem> testItemList = new ArrayList<>();
        for (OnlineTestCO onlineTestCO : onlineTestList) {
            // With the sample test and counters starting at zero, the second line reads "Questions
            // : 4, Answered : 3", and the duration text is made from 1800000 ms.
            testItemList.add(new SimpleListItem(onlineTestCO.exam.examID, onlineTestCO.exam.name,
                    "Questions : " + onlineTestCO.totalQuestions + ", Answered : " + onlineTestCO.questionsAnswered,
                    "", "Duration : " + Utilities.getTimeFromMilliSeconds(onlineTestCO.timeCounter.actualDuration)));
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.olt_recycler_view_test_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleListItemRVAdapter testListRVAdapter = new SimpleListItemRVAdapter(testItemList, R.layout.c_recycler_view_item_9);
        recyclerView.setAdapter(testListRVAdapter);
        testListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem item) {
                // The rows are built in the order of onlineTestList.
                showTestOptionsDialog(onlineTestList.get(position));
            }
        });
    }

    private void showTestOptionsDialog(final OnlineTestCO onlineTestCO) {
        // The order of this array fixes the indices 0, 1 and 2 handled by the switch below, so
        // reordering one means reordering the other.
        String[] testOptions = new String[]{getString(R.string.olt_rules_option), getString(R.string.olt_summary_option), getString(R.string.olt_review_option)};
        new AlertDialog.Builder(getActivity()).setTitle(onlineTestCO.exam.name)
                .setItems(testOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One bundle serves both the summary dialog and the question paper; the
                        // rules dialog builds its own.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(IConstants.ONLINE_TEST, onlineTestCO);
                        // Dialogs are shown through the activity's fragment manager, not this
                        // fragment's child manager.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        switch (which) {
                            case 0:
                                showRuleListDialog(fragmentManager);
                                break;
                            case 1:
                                TestSummaryDialog testSummaryDialog = new TestSummaryDialog();
                                testSummaryDialog.setArguments(bundle);
                                testSummaryDialog.show(fragmentManager, "TEST_SUMMARY");
                                break;
                            case 2:
                                loadFragment(new OLTQuestionPaper(), OLTQuestionPaper.class.getName(), bundle);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The rules are only shown, so the dialog gets no listener.
     */
    private void showRuleListDialog(FragmentManager fragmentManager) {
        ArrayList<SimpleListItem> ruleItemList = new ArrayList<>();
        for (OLTRule oltRule : ruleList) {
            // Each rule becomes a row whose title is "sequence. description", for example "2.
            // There is no negative marking.", with the other texts empty.
            ruleItemList.add(new SimpleListItem(oltRule.ruleID, oltRule.sequence + ". " + oltRule.description, "", "", ""));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", ruleItemList);
        bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_ONLINE_TEST_RULE_LIST);
        bundle.putString("DIALOG_TITLE", getString(R.string.olt_rules_option));
        AppListDialog ruleListDialog = new AppListDialog();
        ruleListDialog.setArguments(bundle);
        // The tag "RULE_LIST" names this dialog in the fragment manager.
        ruleListDialog.show(fragmentManager, "RULE_LIST");
    }

    /**
     * Builds the fixed sample tests and rules. The counters of each test and of each subject
     * summary are counted from its questions.
     */
    private void fetchOnlineTestList() {
        ruleList = new ArrayList<>();
        ruleList.add(getRule("1", 1, "Each question carries the marks shown beside it.", 'H'));
        ruleList.add(getRule("2", 2, "There is no negative marking.", 'M'));
        ruleList.add(getRule("3", 3, "The test ends when the time is over.", 'H'));

        // The same two subject objects are used in the exam and in every question, which the
        // reference match in the summary loop relies on.
        ExamSubject maths = getExamSubject("1", "Maths");
        ExamSubject science = getExamSubject("2", "Science");

        OnlineTestCO onlineTestCO = new OnlineTestCO();
        onlineTestCO.exam = new Exam();
        onlineTestCO.exam.examID = "1";
        onlineTestCO.exam.name = "Weekly Test 1";
        onlineTestCO.exam.examSubjectList = new ArrayList<>();
        onlineTestCO.exam.examSubjectList.add(maths);
        onlineTestCO.exam.examSubjectList.add(science);

        onlineTestCO.questionList = new ArrayList<>();
        // The two numbers after the options are the correct option and the user's option, both
        // counted from 1. Here option 2 (56) is correct and chosen.
        onlineTestCO.questionList.add(getQuestion("1", 1, "What is 7 x 8 ?", maths, new String[]{"54", "56", "58", "64"}, 2, 2));
        // Option 3 (9) is correct but the user picked option 1, so this question counts as
        // answered but incorrect.
        onlineTestCO.questionList.add(getQuestion("2", 2, "What is the square root of 81 ?", maths, new String[]{"7", "8", "9", "11"}, 3, 1));
        onlineTestCO.questionList.add(getQuestion("3", 3, "Which gas do plants take in for photosynthesis ?", science, new String[]{"Oxygen", "Nitrogen", "Carbon dioxide", "Hydrogen"}, 3, 3));
        // A userAnswer of 0 leaves this question visited but unanswered.
        onlineTestCO.questionList.add(getQuestion("4", 4, "Water boils at how many degrees Celsius at sea level ?", science, new String[]{"90", "100", "110", "120"}, 2, 0));

        // Times are in milliseconds: 30 minutes in total, 12 minutes left.
        onlineTestCO.timeCounter.actualDuration = 30 * 60 * 1000L;
        onlineTestCO.timeCounter.timeRemaining = 12 * 60 * 1000L;

        onlineTestCO.examSubjectResultSummaryList = new ArrayList<>();
        for (ExamSubject examSubject : onlineTestCO.exam.examSubjectList) {
            ExamSubjectResultSummary examSubjectResultSummary = new ExamSubjectResultSummary();
            examSubjectResultSummary.examSubject = examSubject;
            // Every sample subject is given rank 1.
            examSubjectResultSummary.rank = 1L;
            // Reset before adding each question's timeSpent: two questions of 60000 ms give 120000
            // ms per subject.
            examSubjectResultSummary.timeTaken = 0L;
            for (OLTQuestion oltQuestion : onlineTestCO.questionList) {
                // Subjects are matched by reference (==), so a question only counts if it points
                // to the very ExamSubject object held in exam.examSubjectList.
                if (oltQuestion.examSubjectID == examSubject) {
                    examSubjectResultSummary.totalQuestions++;
                    examSubjectResultSummary.totalMarks += oltQuestion.marks;
                    examSubjectResultSummary.timeTaken += oltQuestion.timeSpent;
                    // Every sample question has noOfVisits 1, so all count as visited, the
                    // unanswered one included.
                    if (oltQuestion.noOfVisits > 0) {
                        examSubjectResultSummary.questionsVisited++;
                    }
                    if (oltQuestion.isAnswered) {
                        examSubjectResultSummary.questionsAnswered++;
                        if (oltQuestion.isCorrect) {
                            examSubjectResultSummary.questionCorrect++;
                            examSubjectResultSummary.obtainedMarks += oltQuestion.marks;
                        } else {
                            examSubjectResultSummary.questionInCorrect++;
                        }
                    }
                }
            }
            // Maths gives 2 − 2 = 0 remaining; science gives 2 − 1 = 1.
            examSubjectResultSummary.questionsRemaining = examSubjectResultSummary.totalQuestions - examSubjectResultSummary.questionsAnswered;
            // Maths scores 2 of 4 marks and science 2 of 4, so both give 50.0. If a subject had no
            // questions, totalMarks would stay zero and the float division would give NaN.
            examSubjectResultSummary.percentage = examSubjectResultSummary.obtainedMarks * 100f / examSubjectResultSummary.totalMarks;
            // Test totals are sums over the subjects: 2 + 2 = 4 questions, 2 + 1 = 3 answered, 2 +
            // 2 = 4 visited.
            onlineTestCO.totalQuestions += examSubjectResultSummary.totalQuestions;
            onlineTestCO.questionsAnswered += examSubjectResultSummary.questionsAnswered;
            onlineTestCO.questionsVisited += examSubjectResultSummary.questionsVisited;
            onlineTestCO.examSubjectResultSummaryList.add(examSubjectResultSummary);
        }

        onlineTestList = new ArrayList<>();
        // The list holds this single sample test.
        onlineTestList.add(onlineTestCO);
    }

    /**
     * The importance character is stored as given and is not used on this screen.
     */
    private OLTRule getRule(String ruleID, int sequence, String description, char importance) {
        OLTRule oltRule = new OLTRule();
        oltRule.ruleID = ruleID;
        oltRule.sequence = sequence;
        oltRule.description = description;
        oltRule.importance = importance;
        return oltRule;
    }

    private ExamSubject getExamSubject(String examSubjectId, String name) {
        ExamSubject examSubject = new ExamSubject();
        examSubject.examSubjectId = examSubjectId;
        examSubject.name = name;
        return examSubject;
    }

    /**
     * answer and userAnswer are 1-based option numbers; userAnswer 0 means visited but not
     * answered.
     */
    private OLTQuestion getQuestion(String questionID, int sequence, String question, ExamSubject examSubject,
                                    String[] options, int answer, int userAnswer) {
        OLTQuestion oltQuestion = new OLTQuestion();
        oltQuestion.questionID = questionID;
        oltQuestion.sequence = sequence;
        oltQuestion.question = question;
        // Every sample question is worth 2 marks, is objective and allows a single choice, was
        // visited once and took one minute.
        oltQuestion.marks = 2;
        oltQuestion.isObjective = true;
        oltQuestion.isSingleChoice = true;
        oltQuestion.examSubjectID = examSubject;
        oltQuestion.noOfVisits = 1;
        oltQuestion.timeSpent = 60 * 1000L;
        oltQuestion.optionList = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            OLTOption oltOption = new OLTOption();
            // Options are numbered from 1, so that answer and userAnswer compare directly against
            // i + 1.
            oltOption.sequence = i + 1;
            oltOption.description = options[i];
            // Only the option whose number equals answer is flagged. An answer of 0, or one larger
            // than the option count, flags none.
            oltOption.isAnswer = (i + 1) == answer;
            oltQuestion.optionList.add(oltOption);
        }
        if (userAnswer > 0) {
            oltQuestion.isAnswered = true;
            // userAnswer − 1 turns the 1-based choice into a list index. A value above the option
            // count makes ArrayList.get throw IndexOutOfBoundsException.
            oltQuestion.userSelectedOptionList.add(oltQuestion.optionList.get(userAnswer - 1));
            // isCorrect is only set for answered questions; an unanswered one keeps its default
            // value.
            oltQuestion.isCorrect = userAnswer == answer;
        }
        return oltQuestion;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
