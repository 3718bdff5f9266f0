/*
 * Form for image-download and old-content deletion settings, stored as preferences under keys
 * "110" to "115". initializeUIValues binds the widgets, hooks up the reset and done buttons,
 * registers the editable views with the form base class and calls resetLayout to fill them from
 * preferences. Reset reloads the stored values. Done runs validateAndProcessSubmit.
 * customValidateData checks the download choice and the day counts, and processSubmit writes each
 * control's value back to its key.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.UserException;

public class NewsSettings extends AbstractFormFragment {
	
	private String TAG = NewsSettings.class.getSimpleName();
	/**
	 * There is one radio button per download choice, and each one is stored as its own boolean:
	 * "112" for always, "111" for Wi-Fi only and "110" for never.
	 */
	private RadioButton alwaysDownloadImagesRB, whenOnWifiDownloadImagesRB, neverDownloadImagesRB;
	private CheckBox neverDeleteOldImagesCB;
	private EditText deleteOldImagesInDaysET, deleteOldNewsInDaysET;
	
	@Override
    protected int getViewResource() {
        return R.layout.f_news_settings;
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
  		
  		//To get reference to all the views
  		alwaysDownloadImagesRB = (RadioButton) rootView.findViewById(R.id.ns_rb_download_images_always);
  		whenOnWifiDownloadImagesRB = (RadioButton) rootView.findViewById(R.id.ns_rb_download_only_over_wifi);
  		neverDownloadImagesRB = (RadioButton) rootView.findViewById(R.id.ns_rb_download_never);
  		neverDeleteOldImagesCB = (CheckBox) rootView.findViewById(R.id.ns_cb_never_delete_images);
  		deleteOldImagesInDaysET = (EditText) rootView.findViewById(R.id.ns_et_delete_images_after);
  		deleteOldNewsInDaysET = (EditText) rootView.findViewById(R.id.ns_et_delete_news_after);
  		
  		setListener(rootView);
  		setAllEditableViews(alwaysDownloadImagesRB, whenOnWifiDownloadImagesRB, neverDownloadImagesRB, 
  				neverDeleteOldImagesCB, deleteOldImagesInDaysET, deleteOldNewsInDaysET);
  		// Filling the form from preferences happens here on first display, and again each time the
  		// reset button is pressed.
  		resetLayout();
  	}
  	
  	@Override
  	protected void populateUIValues(){
  		
  	}  		
  		
    private void setListener(View rootView){
        // Both buttons use this fragment as their listener and are handled in onViewClick.
        rootView.findViewById(R.id.ns_button_reset).setOnClickListener(this);
        rootView.findViewById(R.id.ns_button_done).setOnClickListener(this);
    }
    
  	@Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
		
	}
    
    @Override
    protected void customValidateData() throws UserException{
    	// With no download option checked, the form is marked invalid and a message is shown, but
    	// the day fields below are still checked.
    	if(!alwaysDownloadImagesRB.isChecked() && !neverDownloadImagesRB.isChecked() && 
    			!whenOnWifiDownloadImagesRB.isChecked()){
    		isValidData = false;
    		showUserMessage("Please select a setting to download images.");
    	}
    	
    	// The image-day field is checked only while the never-delete box is unchecked, when its
    	// value is used.
    	if(!neverDeleteOldImagesCB.isChecked()){
    		runValidation(R.string.delete_old_images_after_days_string, deleteOldImagesInDaysET, false, true, 
        			1, 2, 9);
            // The image-day count is range-checked with bounds 1 and 90.
            checkIntRange(R.string.delete_old_images_after_days_string, deleteOldImagesInDaysET, false, 1, 90);
    	}
    	
    	runValidation(R.string.delete_old_news_after_days_string, deleteOldNewsInDaysET, false, true, 
    			1, 2, 9);
        // The news-day field is always checked, with the same bounds of 1 and 90.
        checkIntRange(R.string.delete_old_news_after_days_string, deleteOldNewsInDaysET, false, 1, 90);
    }
    
    @Override
    protected void processSubmit() {
    	AppUtilities.writeBooleanToPref("112", alwaysDownloadImagesRB.isChecked());
    	AppUtilities.writeBooleanToPref("111", whenOnWifiDownloadImagesRB.isChecked());
    	AppUtilities.writeBooleanToPref("110", neverDownloadImagesRB.isChecked());
    	AppUtilities.writeBooleanToPref("113", neverDeleteOldImagesCB.isChecked());
    	// The news-day count is always saved, parsed from the field text with Integer.valueOf.
    	AppUtilities.writeIntToPref("115", 
    			Integer.valueOf(deleteOldNewsInDaysET.getText().toString()));
    	// With never-delete checked, key "114" keeps whatever value it held before.
    	if(!neverDeleteOldImagesCB.isChecked())
    		AppUtilities.writeIntToPref("114", 
    				Integer.valueOf(deleteOldImagesInDaysET.getText().toString()));
    	
        showUserMessage(R.string.successfully_updated);
    }
    
    @Override
    protected void resetLayout(){
    	super.resetLayout();
    	// Each flag is read with a default of false, and a false result is written back, so after
    	// a reset all four keys exist.
    	if(AppUtilities.readBooleanFromPref("112", false)){
    		alwaysDownloadImagesRB.setChecked(true);
    	}
    	else{
    		alwaysDownloadImagesRB.setChecked(false);
    		AppUtilities.writeBooleanToPref("112", false);
    	}
    	if(AppUtilities.readBooleanFromPref("110", false)){
    		neverDownloadImagesRB.setChecked(true);
    	}
    	else{
    		neverDownloadImagesRB.setChecked(false);
    		AppUtilities.writeBooleanToPref("110", false);
    	}
    	if(AppUtilities.readBooleanFromPref("111", false)){
    		whenOnWifiDownloadImagesRB.setChecked(true);
    	}
    	else{
    		whenOnWifiDownloadImagesRB.setChecked(false);
    		AppUtilities.writeBooleanToPref("111", false);
    	}
    	if(AppUtilities.readBooleanFromPref("113", false)){
    		neverDeleteOldImagesCB.setChecked(true);
    	}
    	else{
    		neverDeleteOldImagesCB.setChecked(false);
    		AppUtilities.writeBooleanToPref("113", false);
    	}
    	// default to "always download" when no download option is stored
    	if(!(alwaysDownloadImagesRB.isChecked() || whenOnWifiDownloadImagesRB.isChecked()) && 
    			!neverDownloadImagesRB.isChecked()){
    		// For example, on a first run all three flags read false, so "always" gets checked and
    		// "112" is set to true.
    		alwaysDownloadImagesRB.setChecked(true);
    		AppUtilities.writeBooleanToPref("112", true);
    	}
    	int imageDiskCronLiveDaysMillis = AppUtilities.readIntFromPref("114");
    	// A stored 0 is replaced by 1 and written back, so the field shows at least 1 (for
    	// example, a first run shows 1).
    	if(imageDiskCronLiveDaysMillis == 0){
    		imageDiskCronLiveDaysMillis = 1;
    		AppUtilities.writeIntToPref("114", imageDiskCronLiveDaysMillis);
    	}
    	deleteOldImagesInDaysET.setText(Integer.toString(imageDiskCronLiveDaysMillis));
    	
    	int todayMillis = AppUtilities.readIntFromPref("115");
    	// Same rule for the news-day count under key "115": a stored 0 becomes 1.
    	if(todayMillis == 0){
    		todayMillis = 1;
    		AppUtilities.writeIntToPref("115", todayMillis);
    	}
    	deleteOldNewsInDaysET.setText(Integer.toString(todayMillis));
     }
    
	@Override
    protected void onViewClick(View view) {
        // Validation errors from the last attempt are cleared before either button acts.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.ns_button_reset:
                resetLayout();
                break;
            case R.id.ns_button_done:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }

}
