/*
 * Base dialog fragment that swaps fragments into the activity's main frame and runs back-end calls
 * off the UI thread. processCloudInteraction checks connectivity and then starts a
 * PrivateCloudInteractionTask. The task shows a non-cancelable progress dialog unless the call is
 * silent, runs the ConnectPrivateCloudBasic request in the background, and passes its
 * NetworkResult to processNetworkPostExecute on the UI thread. A SUCCESS result reaches the
 * subclass's onNetworkSuccessResponse either at once or after the user taps Ok on a server message
 * popup; any other result only shows messages.
 */
package in.co.minedor.pa24.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;

public abstract class AbstractDialogFragment extends DialogFragment {

    private String TAG = AbstractDialogFragment.class.getSimpleName();

    /**
     * With clearStack true the whole back stack is popped first (null name with
     * POP_BACK_STACK_INCLUSIVE), so the new fragment becomes the only entry. className serves as
     * both the fragment tag and the back stack entry name.
     */
    protected void loadFragment(AbstractFragment fragment,String className,
            int containerLayoutResId, Bundle bundle, boolean clearStack) {

            if (clearStack) {
                getActivity().getSupportFragmentManager().popBackStack(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            fragment.setArguments(bundle);
            FragmentTransaction tx = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            tx.replace(containerLayoutResId, fragment,className);
            tx.addToBackStack(className);
            tx.commit();
    }

    /**
     * Loads a new fragment inside the main frame of the current activity.
     */
    protected void loadFragment(AbstractFragment fragment,String className, Bundle bundle) {
        loadFragment(fragment, className, R.id.home_main_frame,bundle, false);
    }

    /**
     * Based on the web service the outcome could be different, write here as
     * per the service outcomes
     *
     * @param response
     *            <code>NetworkResult</code> the response handler from web
     *            service
     */
    private void onNetworkSuccessResponseCommon(NetworkResult response) {
        // An exception from the subclass handler is caught here, so it does not escape into the UI
        // callback that called this. It is shown as a generic processing error and reported with
        // TAG and the response serialized by AppController.gson.
        try {
            onNetworkSuccessResponse(response);
        } catch (Exception ex) {
            AppUtilities
                    .showUserMessage(R.string.unexpected_server_data_processing_app_exception);
            AppUtilities.processException(ex, "onNetworkSuccessResponseCommon",
                    null,
                    new StringBuilder().append(TAG).append(" : ").append(AppController.gson.toJson(response)).toString());
        }
    }

    protected abstract void onNetworkSuccessResponse(
            NetworkResult response);


    // Process back-end interaction
    // -----------------------------------------------------------------

    protected void processCloudInteraction(
            ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Uses a visible progress dialog with determinate progress.
        processCloudInteraction(connectPrivateCloudBasic, false, false);
    }

    protected void processCloudInteraction(
            ConnectPrivateCloudBasic connectPrivateCloudBasic,
            boolean isSilentNetworkCall, boolean isIndeterminate) {
        // Without a connection no task starts and onUnsuccessfulNetworkCall runs instead, so
        // nothing reaches onNetworkSuccessResponse.
        if (!AppUtilities.isInternetConnectionAvailable()) {
            onUnsuccessfulNetworkCall();
        } else {
            // A fresh task is created per call because an AsyncTask instance can execute only
            // once.
            new PrivateCloudInteractionTask(connectPrivateCloudBasic,
                    isSilentNetworkCall, isIndeterminate).execute();
        }

    }

    private class PrivateCloudInteractionTask extends
            AsyncTask<Object, Integer, NetworkResult> {

        private final boolean isSilentNetworkCall;
        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        private final boolean isIndeterminate;
        /**
         * Stays null for silent calls; every later use is guarded by isSilentNetworkCall.
         */
        ProgressDialog progressDialog;

        private PrivateCloudInteractionTask(
                ConnectPrivateCloudBasic connectPrivateCloudBasic,
                boolean isSilentNetworkCall, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
            this.isSilentNetworkCall = isSilentNetworkCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isSilentNetworkCall) {
                progressDialog = new ProgressDialog(getActivity());
                initializeDialog(progressDialog, isIndeterminate);
            }

        }

        @Override
        protected NetworkResult doInBackground(Object... params) {
            // With a determinate dialog the bar goes from 10 (set at creation) to 30 before the
            // request and to 70 after it, then the dialog closes.
            publishProgress(30);
            // Blocking call on the background thread; the result is read from the same object once
            // it returns.
            connectPrivateCloudBasic.processCloudInteraction();
            publishProgress(70);
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!isSilentNetworkCall && !isIndeterminate) {
                progressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult networkResult) {
            // The dialog is dismissed before the result is handled, so it is gone before any popup
            // from processNetworkPostExecute appears.
            if (!isSilentNetworkCall) {
                progressDialog.dismiss();
            }
            processNetworkPostExecute(networkResult);
        }
    }

    /**
     *
     * Initialize the dialog for the given user interaction
     *
     * @param progressDialog
     * @param isIndeterminate
     */
    private void initializeDialog(ProgressDialog progressDialog,
                                  boolean isIndeterminate) {
        progressDialog.setMessage(AppController.getInstance().getString(R.string.default_progress_dialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_light_action_settings);
        progressDialog.setIndeterminate(isIndeterminate);
        // The user cannot cancel the dialog, so it stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        if (isIndeterminate) {
            // Null formats remove the percent and count text, which an indeterminate bar has no
            // values for.
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);
        } else {
            progressDialog.setProgress(10);
        }
        progressDialog.show();
    }

    /**
     * This method will be called if no internet connection is available
     */
    private void onUnsuccessfulNetworkCall() {
    }

    /**
     * Used for a SUCCESS result that carries a user message. The dialog cannot be cancelled, so it
     * closes only through Ok, and Ok runs the success handling; onNetworkSuccessResponse therefore
     * waits for the user.
     */
    private void showUserPopUpMessage(String message, final NetworkResult response) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(R.string.server_message);
        builder.setCancelable(false);
        builder.setInverseBackgroundForced(true);
        builder.setIcon(R.drawable.ic_action_light_email);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onNetworkSuccessResponseCommon(response);
                    }
                }

        );

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This method has the common functionality which can be uniformly applied
     * on any post execution of the network call from UI
     * <p/>
     * It shows the response and user messages and passes successful results
     * on to <code>onNetworkSuccessResponse</code>
     *
     * @param networkResult
     */
    private void processNetworkPostExecute(NetworkResult networkResult) {
        // The constant comes first, so a null response type takes the failure branch. Example:
        // SUCCESS with an empty user message calls the success handler directly, SUCCESS with a
        // user message shows the popup first, and any other type shows only the message popup.
        if ("SUCCESS".equals(networkResult.getResponseType())) {
            AppUtilities.showUserMessage(networkResult.getResponseMessage());
            if (AppValidate.isEmpty(networkResult.getUserMessage())) {
                onNetworkSuccessResponseCommon(networkResult);
            } else {
                showUserPopUpMessage(networkResult.getUserMessage(), networkResult);
            }
        } else {
            AppUtilities.showUserMessage(networkResult.getResponseMessage());
            showUserPopUpMessage(networkResult.getUserMessage());
        }
    }

    /**
     * Used for results other than SUCCESS: an empty message shows nothing, and Ok only dismisses,
     * never calling the success handler.
     */
    private void showUserPopUpMessage(String message) {
        if (!AppValidate.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(message).setTitle(R.string.server_message);
            builder.setCancelable(false);
            builder.setInverseBackgroundForced(true);
            builder.setIcon(R.drawable.ic_action_light_email);
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }

            );

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
