/*
 * Read-only review of an online test received as the "ONLINE_TEST" argument. For each question it
 * shows the text, marks, subject, time spent, visit count and options. It also lists the correct
 * option numbers and, if the question was answered, the user's choices with a smiley for right or
 * wrong. The previous and next buttons, swipes on the upper scroll view and the go-to dialog all
 * call loadQuestionByIndex. That method checks bounds through isValidQuestionIndex, stores the
 * index in onlineTestCO.currentQuestionIndex and redraws through showCurrentQuestion.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OLTOption;
import in.co.minedor.pa24.co.OLTQuestion;
import in.co.minedor.pa24.co.OnlineTestCO;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

public class OLTQuestionPaper extends AbstractFragment {    
    
    private String TAG = OLTQuestionPaper.class.getSimpleName();
    /**
     * Holds the question list and the current index; every navigation handler works out its target
     * from currentQuestionIndex stored here.
     */
    private OnlineTestCO onlineTestCO;
        
    private TextView currentQuestionLabelTV, currentQuestionDescTV, currentQuestionMarksTV, 
    currentQuestionSubjectTV, currentQuestionTimeSpentTV, currentQuestionNoOfVisitTV;
    private LinearLayout optionLayoutLL;
    private ScrollView upperLayoutSV;
    
    private LinearLayout answerInnerLayout;
    private TextView questionAnswerTV, userAnswerValueTV;
    private ImageView correctSmileyIV;
    
    /**
     * Set only by loadQuestionByIndex and read by showCurrentQuestion to fill the views.
     */
    private OLTQuestion currentQuestion;
    
    @Override
    protected int getViewResource() {
        return R.layout.f_olt_question_paper;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

	@Override
    protected boolean isRefresheable() {
        return false;
    }
    
    //To initialize all the values
  	@Override
  	protected void initializeUIValues(View rootView){
  	    // The test must have been passed in the arguments as a parcelable under "ONLINE_TEST".
  	    onlineTestCO = getArguments().getParcelable("ONLINE_TEST");

  		
  		//To get reference to all the views
  		rootView.findViewById(R.id.qp_rl_next_button).setOnClickListener(this);
  		rootView.findViewById(R.id.qp_rl_prev_button).setOnClickListener(this);
  		rootView.findViewById(R.id.qp_button_goto).setOnClickListener(this);

  		//Start reviewing from first question
  		onlineTestCO.currentQuestionIndex = 0;
  		currentQuestionLabelTV = (TextView) rootView.findViewById(R.id.qp_tv_question_label);
  		currentQuestionDescTV = (TextView) rootView.findViewById(R.id.qp_tv_question);
  		currentQuestionMarksTV = (TextView) rootView.findViewById(R.id.qp_tv_question_marks_value);
  		currentQuestionSubjectTV = (TextView) rootView.findViewById(R.id.qp_tv_question_subject_name);
  		currentQuestionTimeSpentTV = (TextView) rootView.findViewById(R.id.qp_tv_question_time_spent);
  		currentQuestionNoOfVisitTV = (TextView) rootView.findViewById(R.id.qp_tv_question_visited);
  		optionLayoutLL = (LinearLayout) rootView.findViewById(R.id.qp_ll_option_layout);
  		upperLayoutSV = (ScrollView) rootView.findViewById(R.id.qp_sv_upper_layout);
  		
  		answerInnerLayout = (LinearLayout) rootView.findViewById(R.id.qp_user_answer_inner_layout);
  		questionAnswerTV = (TextView) rootView.findViewById(R.id.qp_tv_answer_value);
  		userAnswerValueTV = (TextView) rootView.findViewById(R.id.qp_tv_user_answer_value);
  		correctSmileyIV = (ImageView) rootView.findViewById(R.id.qp_iv_correct_smiley);
  		
        // A right swipe moves back one question, a left swipe moves forward one, a downward swipe
        // jumps to the first and an upward swipe jumps to the last.
        upperLayoutSV.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            public void onSwipeRight() {
                loadQuestionByIndex(onlineTestCO.currentQuestionIndex - 1);
            }
            public void onSwipeLeft() {
                loadQuestionByIndex(onlineTestCO.currentQuestionIndex + 1);
            }
            public void onSwipeBottom() {
                loadQuestionByIndex(0);
            }
            public void onSwipeTop() {
                // With an empty question list this asks for index -1, which isValidQuestionIndex
                // rejects.
                loadQuestionByIndex(onlineTestCO.questionList.size() - 1);
            }
        });
  		
  		((TextView)rootView.findViewById(R.id.qp_tv_exam_name)).setText(onlineTestCO.exam.name);
  		
  		//load question with index
  		loadQuestionByIndex(onlineTestCO.currentQuestionIndex);
  		
  	}
  	
  	@Override
  	protected void onNetworkSuccessResponse(NetworkResult result) {
  		//Do nothing
  	}
    
  	private void loadQuestionByIndex(int questionIndex){
  	    // An out-of-range index leaves both the stored index and the shown question unchanged;
  	    // only the toast appears.
  	    if(isValidQuestionIndex(questionIndex)){
  	        onlineTestCO.currentQuestionIndex = questionIndex;
  	        currentQuestion = onlineTestCO.questionList.get(questionIndex);
            showCurrentQuestion();
  	    }
  	}
  	
  	private boolean isValidQuestionIndex(int questionIndex) {
        boolean isValidQuestionIndex = true; 
        // The upper bound is tested first. With 10 questions, index 10 shows last_reached and -1
        // shows start_reached. With an empty list even -1 meets -1 >= 0, so last_reached is shown.
        if(questionIndex >= onlineTestCO.questionList.size()){
            isValidQuestionIndex = false;
            showQuickUserMessage(R.string.last_reached);
        }
        else if(questionIndex < 0){
            isValidQuestionIndex = false;
            showQuickUserMessage(R.string.start_reached);
        }
        return isValidQuestionIndex;
    }

    private void showCurrentQuestion(){
        // The label uses the question's own sequence number, not its position in the list.
        currentQuestionLabelTV.setText("Q "+currentQuestion.sequence+" :");
        currentQuestionDescTV.setText(currentQuestion.question);
        currentQuestionMarksTV.setText(currentQuestion.marks.toString());
        currentQuestionSubjectTV.setText(currentQuestion.examSubjectID.name);
        currentQuestionTimeSpentTV.setText(Utilities.getTimeFromMilliSeconds(currentQuestion.timeSpent));
        currentQuestionNoOfVisitTV.setText(currentQuestion.noOfVisits.toString());

        // The correct options are joined with ", "; for example, if options 2 and 4 are answers,
        // the text is "2, 4".
        String answerOptions = "";
        
        // The previous question's option rows are removed before this question's rows are added.
        optionLayoutLL.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for(int i=0; i<currentQuestion.optionList.size(); i++) {
            OLTOption oltOption = currentQuestion.optionList.get(i);
            addOptionToView(inflater, optionLayoutLL, oltOption);
            if(oltOption.isAnswer){
                // The separator is added before every answer after the first, so no trailing comma
                // appears.
                if(!answerOptions.isEmpty())
                    answerOptions += ", ";
                answerOptions += oltOption.sequence;
            }
        }
        questionAnswerTV.setText(answerOptions);
        
        // An answered question shows the user's choices and a thumbs-up or thumbs-down smiley from
        // isCorrect; an unanswered one hides that section and shows a sleeping smiley.
        if(currentQuestion.isAnswered){
            answerInnerLayout.setVisibility(View.VISIBLE);
            String userAnswerOptions = "";
            for(int i=0; i<currentQuestion.userSelectedOptionList.size(); i++) {
                OLTOption oltOption = currentQuestion.userSelectedOptionList.get(i);
                userAnswerOptions += oltOption.sequence;
                // The separator goes after every choice except the last; for example, selections 1
                // and 3 give "1, 3".
                if((i+1) != currentQuestion.userSelectedOptionList.size())
                    userAnswerOptions += ", ";
            }
            if(currentQuestion.isCorrect)
                correctSmileyIV.setImageResource(R.drawable.ic_custom_happy_smiley_thumbs_up);
            else
                correctSmileyIV.setImageResource(R.drawable.ic_custom_sad_smiley_thumbs_down);
            userAnswerValueTV.setText(userAnswerOptions);
        }
        else{
            correctSmileyIV.setImageResource(R.drawable.ic_custom_sleeping_smiley);
            answerInnerLayout.setVisibility(View.GONE);
        }
    }

    private void addOptionToView(LayoutInflater inflater, LinearLayout outerLL, OLTOption option){
        // The row is inflated without attaching it to a parent and is added to outerLL below.
        View inflatedLayout = inflater.inflate(R.layout.c_simple_numbered_list_2, null, false);

        TextView itemSequenceTV = (TextView) inflatedLayout.findViewById(R.id.textview_listitem_name);
        itemSequenceTV.setText(option.sequence.toString());
        TextView itemDescTV = (TextView) inflatedLayout.findViewById(R.id.textview_listitem_desc);
        itemDescTV.setText(option.description);
        
        outerLL.addView(inflatedLayout);        
    }  	    
    
  	@Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.qp_rl_prev_button:
                loadQuestionByIndex(onlineTestCO.currentQuestionIndex - 1);
                break;
            case R.id.qp_button_goto:
                showSelectNumberDialog();
                break;
            case R.id.qp_rl_next_button:
                loadQuestionByIndex(onlineTestCO.currentQuestionIndex + 1);
                break;
            default:
                break;
        }
    }
    
    private void showSelectNumberDialog(){
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.c_select_number_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity(), 2);
        // set c_select_number_dialog to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // Declared final so the OK listener can read the number typed.
        final EditText editText = (EditText) promptsView.findViewById(R.id.snd_et_number);

        // Because the dialog cannot be cancelled, it closes only through OK or Cancel.
        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    processUserSelectionForGoTo(Utilities.getNotNullValue(editText.getText()));
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
            });

        // create alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    
    private void processUserSelectionForGoTo(String userSelection){
        try{
            // Numbers typed by the user start at 1, so "5" opens index 4 and "0" becomes -1, which
            // shows start_reached. Non-numeric text throws NumberFormatException.
            Integer questionNumber = new Integer(userSelection);
            // Checking here means an invalid number gives a single toast, because
            // loadQuestionByIndex is then not called.
            if(isValidQuestionIndex(questionNumber - 1)){
                loadQuestionByIndex(questionNumber - 1);
            }
        }
        catch(NumberFormatException nfe){
            // Text that is not a whole number leaves the current question unchanged.
            showQuickUserMessage("Invalid Question number");
        }
    }

}
