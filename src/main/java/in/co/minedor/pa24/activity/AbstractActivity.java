package in.co.minedor.pa24.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.fragment.AbstractFragment;

/**
 * Base activity of the app. It hosts the AbstractFragment screens in R.id.home_main_frame, so it is
 * also their OnFragmentInteractionListener.
 */
public abstract class AbstractActivity extends AppCompatActivity implements AbstractFragment.OnFragmentInteractionListener {

    /**
     * Not final because createCustomTAG appends the subclass tag. It is the context in exception
     * reports.
     */
    private String TAG = AbstractActivity.class.getSimpleName();

    /**
     * Set to false before onCreateExtra by screens whose layout has no R.id.app_toolbar.
     */
    protected boolean isAppToolbarPresent = true;

    protected abstract boolean isRefresheable();

    /**
     * Called by onCreateExtra once the content view is set, so the views can be looked up.
     */
    protected abstract void initializeUIValues();

    /**
     * Receives only the SUCCESS results of processCloudInteraction.
     */
    protected abstract void onNetworkSuccessResponse(NetworkResult processedResult);

    /**
     * Common setup: content view, toolbar as action bar, status bar colour, custom TAG, then
     * initializeUIValues. A second call (ShopHome after Home) sets the new layout up again.
     */
    protected void onCreateExtra(int layoutResId, String TAG) {
        Utilities.logMessage(TAG, "onCreateExtra called", 0);
        setContentView(layoutResId);
        if (isAppToolbarPresent) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
            setSupportActionBar(toolbar);
        }
        setToolbarBgColor();
        createCustomTAG(TAG);
        initializeUIValues();
    }

    protected void setToolbarBgColor() {
        // The status bar color API exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_dark_primary_color));
        }
    }

    /**
     * create a custom TAG used for processing the Exception in this activity.
     * @param TAG a string representing the activity, mainly classname
     */
    protected void createCustomTAG(String TAG) {
        this.TAG = this.TAG + "_" + TAG;
    }

    /**
     * The menu holds R.id.action_search, which every AbstractFragment looks up and shows or hides.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Without Google Play services (as on this host) this only logs and returns false; a
     * resolvable problem of an installed Play services shows Google's error dialog.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (resultCode != ConnectionResult.SERVICE_MISSING && apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, ISysCodes.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Utilities.logMessage(TAG, "Google Play services not available: " + resultCode, 0);
            }
            return false;
        }
        return true;
    }

    protected void loadClickedFragment(AbstractFragment targetFragment) {
        loadClickedFragment(targetFragment, null);
    }

    /**
     * A drawer or notification choice starts a new back stack: every entry is popped, then the
     * target replaces the main frame and is pushed under its class name. bundle may be null.
     */
    protected void loadClickedFragment(AbstractFragment targetFragment, Bundle bundle) {
        String fragmentTag = targetFragment.getClass().getName();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        targetFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.home_main_frame, targetFragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    /**
     * Shares the app's store page through the chooser, as AbstractFragment.shareText does.
     */
    protected void tellAFriend() {
        String appName = AppUtilities.getMessage(R.string.app_name, null);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(appName + ": " +
                "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * 1: a fragment entered full screen, so the action bar is hidden; 2: it left full screen, so
     * the action bar is shown again.
     */
    @Override
    public Object onAbstractFragmentInteraction(int requestCode, Object dataObject) {
        ActionBar actionBar = getSupportActionBar();
        switch (requestCode) {
            case 1:
                if (actionBar != null) {
                    actionBar.hide();
                }
                break;
            case 2:
                if (actionBar != null) {
                    actionBar.show();
                }
                break;
        }
        return null;
    }

    /**
     * The quick variants are short Toasts, the others long ones; Toasts stay visible after the
     * activity finishes.
     */
    protected void showQuickUserMessage(int message) {
        AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
    }

    protected void showQuickUserMessage(String message) {
        AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
    }

    protected void showUserMessage(String message) {
        AppUtilities.showUserMessage(message);
    }

    protected void showUserMessage(int message) {
        AppUtilities.showUserMessage(message);
    }

    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        processCloudInteraction(connectPrivateCloudBasic, false, false);
    }

    /**
     * With no connection the task never starts. A silent call shows no progress dialog. An
     * indeterminate call shows one without percent text.
     */
    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {
        if (AppUtilities.isInternetConnectionAvailable()) {
            new PrivateCloudInteractionTask(connectPrivateCloudBasic, isSilentNetworkCall, isIndeterminate).execute();
        }
    }

    private void initializeDialog(ProgressDialog progressDialog, boolean isIndeterminate) {
        progressDialog.setMessage(AppController.getInstance().getString(R.string.default_progress_dialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_light_action_settings);
        progressDialog.setIndeterminate(isIndeterminate);
        progressDialog.setCancelable(true);
        if (isIndeterminate) {
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);
        } else {
            progressDialog.setProgress(0);
        }
        progressDialog.show();
    }

    private class PrivateCloudInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        private final boolean isIndeterminate;
        private final boolean isSilentNetworkCall;
        ProgressDialog progressDialog;

        private PrivateCloudInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
            this.isSilentNetworkCall = isSilentNetworkCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isSilentNetworkCall) {
                progressDialog = new ProgressDialog(AbstractActivity.this);
                initializeDialog(progressDialog, isIndeterminate);
            }
        }

        @Override
        protected NetworkResult doInBackground(Object... inputs) {
            publishProgress(30);
            connectPrivateCloudBasic.processCloudInteraction();
            publishProgress(70);
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (!isSilentNetworkCall && !isIndeterminate) {
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult processedResult) {
            if (!isSilentNetworkCall) {
                progressDialog.dismiss();
            }
            processNetworkPostExecute(processedResult);
        }
    }

    /**
     * A success shows the response message, then calls the subclass directly, or after OK on the
     * server popup when a user message is present. A failure shows the response message and any
     * user message popup.
     */
    private void processNetworkPostExecute(NetworkResult processedResult) {
        try {
            if ("SUCCESS".equals(processedResult.getResponseType())) {
                showUserMessage(processedResult.getResponseMessage());
                if (AppValidate.isEmpty(processedResult.getUserMessage())) {
                    onNetworkSuccessResponseCommon(processedResult);
                } else {
                    showUserPopUpMessage(processedResult.getUserMessage(), processedResult);
                }
            } else {
                showUserMessage(processedResult.getResponseMessage());
                showUserPopUpMessage(processedResult.getUserMessage());
            }
        } catch (Exception ex) {
            showUserMessage(R.string.unexpected_server_data_processing_app_exception);
            AppUtilities.processException(ex, "processNetworkPostExecute", null, TAG + " : " + AppController.gson.toJson(processedResult));
        }
    }

    private void onNetworkSuccessResponseCommon(NetworkResult processedResult) {
        try {
            onNetworkSuccessResponse(processedResult);
        } catch (Exception ex) {
            showUserMessage(R.string.unexpected_server_data_processing_app_exception);
            AppUtilities.processException(ex, "onNetworkSuccessResponseCommon", null, TAG + " : " + AppController.gson.toJson(processedResult));
        }
    }

    /**
     * The result is dispatched only when OK is pressed; the dialog is not cancelable.
     */
    private void showUserPopUpMessage(String message, final NetworkResult processedResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(R.string.server_message);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_action_light_email);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onNetworkSuccessResponseCommon(processedResult);
            }
        });
        builder.create().show();
    }

    /**
     * Informational only; an empty message shows nothing.
     */
    private void showUserPopUpMessage(String message) {
        if (!AppValidate.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setTitle(R.string.server_message);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_action_light_email);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
