/*
 * Base class for the app's screens: it inflates each subclass layout, runs a shared setup (login
 * check, logging tag, toolbar, UI init), and offers navigation, user messages, dialogs, sharing
 * and server calls. Server requests run through one of three AsyncTask inner classes or a Volley
 * path. The general and multipart task results meet in processNetworkPostExecute, which shows
 * messages, may hold a result behind a popup, sends the logout action to the Login screen and
 * otherwise hands data to the subclass's onNetworkSuccessResponse. Navigation swaps fragments in
 * the home_main_frame container, puts each on the back stack under its tag, and uses up any shared
 * elements queued by addSharedView. State kept across calls lives in the fields: the growing TAG,
 * the listener set in onAttach, the captured options menu that stops the refresh spinner, and
 * rootView, which decides between Snackbar and Toast.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.Login;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.AudioMetaDataCO;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.FragmentSharedElement;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.FileUtils;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base {@link Fragment} of the app. Activities that contain this fragment
 * must implement the {@link OnFragmentInteractionListener} interface.
 */
@SuppressWarnings("All")
public abstract class AbstractFragment extends Fragment implements View.OnClickListener {
    /**
     * Logging and error-report tag. It is not final because createCustomTAG appends the subclass
     * name to it, and every later processException call and Volley request uses the extended
     * value.
     */
    private String TAG = AbstractFragment.class.getSimpleName();
    /**
     * Hosting activity cast in onAttach; it is set from onAttach until onDetach and null outside
     * that window.
     */
    protected OnFragmentInteractionListener mListener;
    /**
     * Menu captured in onCreateOptionsMenu so resetRefresh can find the refresh item later; it
     * stays null until the menu has been created, and resetRefresh then does nothing.
     */
    private Menu optionMenu;
    /**
     * The activity's home_main_frame container, not this fragment's own view. It is set in
     * onCreateExtra(String), and while it is null every showUserMessage variant falls back to a
     * Toast.
     */
    protected View     rootView;
    /**
     * Layout inflated by onCreateView; it must be a valid layout resource for this screen.
     */
    protected abstract int getViewResource();
    /**
     * Receives getView() from onCreateExtra(String), after the login check, tag and toolbar steps
     * have run.
     */
    protected abstract void initializeUIValues(View rootView);
    /**
     * Called through onClick, so any exception thrown here is caught, shown and reported instead
     * of crashing the screen.
     */
    protected abstract void onViewClick(View view);
    /**
     * Called from onViewCreated. The base class never calls onCreateExtra(String) itself, so the
     * shared setup in that overload runs only when a subclass calls it from here.
     */
    protected abstract void onCreateExtra();
    /**
     * Receives every successful AsyncTask result except the logout action, and only while the
     * fragment is attached to an activity.
     */
    protected abstract void onNetworkSuccessResponse(NetworkResult processedResult);
    /**
     * Controls both whether the Refresh item is added to the menu and whether
     * processNetworkPostExecute stops the spinner after a result.
     */
    protected abstract boolean isRefresheable();
    /**
     * Views queued by addSharedView for the next loadFragment. On API 21 and above, loadFragment
     * adds them to its transaction and sets this field to null, so each queued view is used for
     * one navigation only.
     */
    protected ArrayList<FragmentSharedElement> sharedElementList;

    /**
     * Turns on the options menu for every subclass and shows any USER_MESSAGE passed in the
     * arguments. At this point rootView is normally still null, so that message appears as a long
     * Toast rather than a Snackbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and the share, refresh and search
        // items never appear.
        setHasOptionsMenu(true);
        Utilities.logMessage(TAG, "onCreate called", 0);
        if(this.getArguments()!=null && AppValidate.isNotEmpty(this.getArguments().getString("USER_MESSAGE"))) {
            showUserMessage(this.getArguments().getString("USER_MESSAGE"));
        }
        AppUtilities.checkForBackgroundProcess();
    }

    /**
     * Clears the whole back stack before loading, so the target becomes the only entry and Back
     * leaves this flow.
     */
    protected void clearAndLoadFragment(AbstractFragment targetFragment, String fragmentTag, Bundle bundle) {
        loadFragment(targetFragment, fragmentTag, R.id.home_main_frame, bundle, true);
    }

    protected void clearAndLoadFragment(AbstractFragment targetFragment, String fragmentTag) {
        loadFragment(targetFragment, fragmentTag, R.id.home_main_frame, null, true);
    }

    /**
     * Pushes the target on top of the current back stack in home_main_frame, so Back returns to
     * this screen.
     */
    protected void loadFragment(AbstractFragment targetFragment, String fragmentTag, Bundle bundle) {
        loadFragment(targetFragment, fragmentTag, R.id.home_main_frame, bundle, false);
    }

    protected void loadFragment(AbstractFragment targetFragment, String fragmentTag) {
        loadFragment(targetFragment, fragmentTag, R.id.home_main_frame, null, false);
    }

    /**
     * Central navigation method used by all other overloads. A detached fragment has no
     * FragmentManager, so it only shows a message and loads nothing.
     */
    protected void loadFragment(AbstractFragment targetFragment, String fragmentTag, int containerLayoutId, Bundle bundle, boolean isNewStack) {
        if(this.getActivity() == null) {
            showQuickUserMessage("Some unexpected error occurred while navigating. Please try again..");
        } else {
            // POP_BACK_STACK_INCLUSIVE with a null name pops every entry, which empties the stack
            // before the new fragment is added.
            if(isNewStack) {
                this.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // The bundle replaces any arguments already on the target; passing null leaves it with
            // no arguments.
            targetFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Shared-element and Fade transitions need API 21 or higher (SDK_INT greater than 20).
            // On older versions queued shared views are neither added nor cleared.
            if (Build.VERSION.SDK_INT > 20) {
                for (FragmentSharedElement fragmentSharedElement : Utilities.getNotNullList(sharedElementList)) {
                    fragmentTransaction.addSharedElement(fragmentSharedElement.sharedView, fragmentSharedElement.transitionName);
                }
                // Clearing the list after use keeps views from this navigation out of the next
                // transaction.
                sharedElementList = null;
                targetFragment.setSharedElementEnterTransition(TransitionInflater.from(this.getActivity()).inflateTransition(R.transition.transition));
                targetFragment.setEnterTransition(new Fade());
                this.setExitTransition(new Fade());
                targetFragment.setSharedElementReturnTransition(TransitionInflater.from(this.getActivity()).inflateTransition(R.transition.transition));
            }
            // replace removes whatever fragment is in the container, and addToBackStack under the
            // same tag lets removeFragmentFromBackStack(tag) pop exactly this entry and everything
            // above it.
            fragmentTransaction.replace(containerLayoutId, targetFragment, fragmentTag);
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Pops back to and including the entry pushed under tag. If no entry has that tag, the
     * FragmentManager pops nothing.
     */
    protected void removeFragmentFromBackStack(String tag) {
        if(this.getActivity() == null) {
            showQuickUserMessage("Some unexpected error occurred while navigating. Please try again...");
        } else {
            getActivity().getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(getViewResource(), container, false);
    }

    /**
     * Default for screens without an organization context; subclasses override it to supply one.
     */
    protected String getOrgId() {
        return null;
    }

    /**
     * The base does not call super here and hands straight to the subclass hook.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        onCreateExtra();
    }

    /**
     * Fails fast with a clear message if the host activity does not implement
     * OnFragmentInteractionListener, instead of failing at first use of mListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the activity reference so a detached fragment does not keep its host alive.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Single click entry point for all views that register this fragment as their listener;
     * subclasses handle clicks in onViewClick.
     */
    @Override
    public void onClick(View view) {
        try {
            onViewClick(view);
        } catch (Exception ex) {
            // Errors are reported with the fragment's arguments dumped alongside TAG, and are not
            // rethrown.
            showUserMessage(R.string.unexpected_error_send_error_report);
            AppUtilities.processException(ex, "onViewClick", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
        }
    }

    /**
     * Common setup for subclasses: login check, custom TAG, toolbar and UI initialization.
     */
    protected void onCreateExtra(String TAG) {
        // The order matters: the login check runs before any UI work, and createCustomTAG runs
        // before rootView and UI setup, so errors from those steps are reported under the extended
        // tag.
        try {
            Utilities.logMessage(TAG, "onCreateExtra called", 0);
            // The parameter is compared with "Login", so passing "Login" skips the check for the
            // login screen itself.
            checkIfUserLoggedIn(TAG);
            // Each call appends again, so calling onCreateExtra(String) twice on one instance
            // yields a tag like AbstractFragment_X_X.
            createCustomTAG(TAG);
            quickCheckGCMRegistration();
            // Looks the container up on the activity; this needs the fragment to be attached, or
            // getActivity() is null.
            rootView = getActivity().findViewById(R.id.home_main_frame);
            manipulateToolbar();
            // Exceptions are reported and then rethrown, so setup failures still reach the
            // framework.
            initializeUIValues(getView());
        } catch (Exception ex) {
            AppUtilities.processException(ex, "onCreateExtra", null, TAG + " : " + AppUtilities.dumpBundle(getArguments()));
            throw ex;
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect; on
     * versions below Lollipop nothing changes.
     */
    protected void setToolbarBgColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_dark_primary_color));
        }
    }

    /**
     * Empty hook run during onCreateExtra(String), before initializeUIValues.
     */
    protected void manipulateToolbar() {

    }

    /**
     * Builds the screen's action items from the subclass flags. Share and Refresh are added with
     * the same order value, 1.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(isSharable()) {
            menu.add(Menu.NONE, IConstants.SHARE_OPTION_MENU_ID, 1, "Share").setIcon(R.drawable.ic_action_share).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if(isRefresheable()) {
            menu.add(Menu.NONE, IConstants.REFRESH_OPTION_MENU_ID, 1, "Refresh").setIcon(R.drawable.ic_action_refresh).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // The search item is looked up rather than added, so the menu passed in must already
        // contain R.id.action_search; only its visibility is switched here.
        final MenuItem item = menu.findItem(R.id.action_search);
        if(isSearchable()) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView; filtering happens
                    // only as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Each keystroke is passed to the subclass filter, whose return value tells
                    // the SearchView whether the change was handled.
                    return filter(newText);
                }
            });
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        // Kept so resetRefresh can later stop the spinner on the refresh item.
        optionMenu = menu;
    }

    /**
     * Defaults to false; subclasses override it to add the Share item and have processShare
     * called.
     */
    protected boolean isSharable(){
        return false;
    }

    /**
     * Defaults to false, which hides the search item.
     */
    protected boolean isSearchable() {
        return false;
    }

    protected boolean filter(String newText) {
        // Default reports every query change as handled without filtering anything.
        return true;
    }

    /**
     * Refresh and share clicks are consumed (return true) even when the matching flag is false;
     * every other item goes to the superclass. Exceptions are reported and rethrown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        try {
            switch (item.getItemId()) {
                case IConstants.REFRESH_OPTION_MENU_ID:
                    if (isRefresheable()) {
                        processRefresh(item);
                    }
                    // Consumes the item even when isRefresheable() is false, so it never reaches
                    // the superclass.
                    return status;
                case IConstants.SHARE_OPTION_MENU_ID:
                    if (isSharable()) {
                        processShare();
                    }
                    return status;
                default:
                    break;
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "onOptionsItemSelected", null, TAG);
            throw ex;
        }

        // Only items that are neither refresh nor share reach here.
        status = super.onOptionsItemSelected(item);
        return status;
    }

    /**
     * Short message: Snackbar on rootView when both rootView and a context exist, otherwise a
     * short Toast.
     */
    protected void showQuickUserMessage(int message) {
        if(this.rootView != null && this.getContext() != null) {
            AppUtilities.showUserMessage(this.rootView, message, Snackbar.LENGTH_SHORT);
        } else {
            AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
        }
    }

    protected void showQuickUserMessage(String message) {
        if(this.rootView != null && this.getContext() != null) {
            AppUtilities.showUserMessage(this.rootView, message, Snackbar.LENGTH_SHORT);
        } else {
            AppUtilities.showUserMessage(message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Long-duration twin of showQuickUserMessage; the same rootView and context test picks
     * Snackbar or Toast.
     */
    protected void showUserMessage(String message) {
        if(this.rootView != null && this.getContext() != null) {
            AppUtilities.showUserMessage(this.rootView, message, Snackbar.LENGTH_LONG);
        } else {
            AppUtilities.showUserMessage(message, Toast.LENGTH_LONG);
        }
    }

    protected void showUserMessage(int message) {
        if(this.rootView != null && this.getContext() != null) {
            AppUtilities.showUserMessage(this.rootView, message, Snackbar.LENGTH_LONG);
        } else {
            // The Toast fallback for a resource id passes no duration, leaving that choice to
            // AppUtilities.
            AppUtilities.showUserMessage(message);
        }
    }

    /**
     * Empty hook called from onOptionsItemSelected when isSharable() is true.
     */
    protected void processShare(){

    }

    /**
     * Replaces the refresh item's icon with a spinning ImageView and then starts the subclass's
     * refresh work.
     */
    private void processRefresh(MenuItem getItem){
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView iv = (ImageView) inflater.inflate(R.layout.c_refresh_layout, null);

            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh);
            // INFINITE repeat keeps the icon spinning until resetRefresh clears the animation and
            // removes the action view.
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);
            getItem.setActionView(iv);

            // The spinner is set before the subclass work starts, so a refresh that fails
            // synchronously is reported with the spinner still running.
            processRefreshSpecific();
        } catch (Exception ex) {
            AppUtilities.processException(ex, "processRefresh", null, TAG);
            throw ex;
        }
    }

    /**
     * Empty hook; subclasses start their reload here, usually ending in a network result that
     * triggers resetRefresh.
     */
    protected void processRefreshSpecific(){

    }

    /**
     * Stops the refresh spinner by clearing its animation and restoring the plain icon. It does
     * nothing if the menu or the action view is missing, so it is harmless to call when no refresh
     * is running.
     */
    protected void resetRefresh(){
        if(optionMenu != null) {
            MenuItem m = optionMenu.findItem(IConstants.REFRESH_OPTION_MENU_ID);
            if(m != null && m.getActionView() != null) {
                //remove existing animations
                m.getActionView().clearAnimation();
                m.setActionView(null);
            }
        }
    }

    /**
     * Final step for a successful AsyncTask result. Results arriving after the fragment has been
     * detached are dropped, since the subclass handler and the Login navigation both need an
     * activity.
     */
    private void onNetworkSuccessResponseCommon(final NetworkResult processedResult){
        if(this.getActivity() != null) {
            try {
                // The logout action never reaches the subclass; its success always ends the
                // session in the UI by opening Login.
                if (processedResult.getAction().equals(NetworkInteractionActivities.logout.mobRole)) {
                    logoutFromApp();
                } else {
                    onNetworkSuccessResponse(processedResult);
                }
            } catch (Exception ex) {
                // A failing subclass handler is shown as a processing error and reported with the
                // whole result as JSON; it is not rethrown.
                showUserMessage(R.string.unexpected_server_data_processing_app_exception);
                AppUtilities.processException(ex, "onNetworkSuccessResponseCommon", null, TAG + " : " + AppController.gson.toJson(processedResult));
            }
        }
    }

    /**
     * Non-cancelable server-message popup. The result is passed on to
     * onNetworkSuccessResponseCommon only when OK is pressed, so the subclass handler waits for
     * the user.
     */
    private void showUserPopUpMessage(final String message, final NetworkResult processedResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(message)
                .setTitle(R.string.server_message);
        // With cancel turned off, Back or an outside tap cannot close the popup, so the only way
        // out is OK, which always delivers the held result.
        builder.setCancelable(false);
        builder.setInverseBackgroundForced(true);
        builder.setIcon(R.drawable.ic_action_light_email);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onNetworkSuccessResponseCommon(processedResult);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Informational popup for failed results; a null or empty message shows nothing.
     */
    private void showUserPopUpMessage(final String message) {
        if(!AppValidate.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage(message)
                    .setTitle(R.string.server_message);
            builder.setCancelable(false);
            builder.setInverseBackgroundForced(true);
            builder.setIcon(R.drawable.ic_action_light_email);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Default call: a visible, determinate progress dialog.
     */
    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic){
        processCloudInteraction(connectPrivateCloudBasic, false, false);
    }

    /**
     * Without a connection no task starts; onUnsuccessfulNetworkCall only stops the refresh
     * spinner, so the subclass gets no callback for this request.
     */
    protected void processCloudInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {
        if (!AppUtilities.isInternetConnectionAvailable()) {
            onUnsuccessfulNetworkCall();
        } else {
            // Each call starts a new task; two quick calls mean two requests and two result
            // callbacks.
            new PrivateCloudInteractionTask(connectPrivateCloudBasic, isSilentNetworkCall, isIndeterminate).execute();
        }
    }

    private void quickCheckGCMRegistration() {
    }

    /**
     * Sends a logout request whenever the IS_USER_LOGGED_IN preference is false or missing
     * (default false). When that request succeeds, onNetworkSuccessResponseCommon opens Login and
     * finishes this activity.
     */
    private void checkIfUserLoggedIn(String TAG) {
        if(!TAG.equals("Login")) {
            boolean isUserLoggedIn = AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false);
            if (!isUserLoggedIn) {
                logoutFromCloud();
            }
        }
    }

    /**
     * Runs the logout action through the standard AsyncTask path, so its result is handled by
     * onNetworkSuccessResponseCommon.
     */
    protected void logoutFromCloud() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.logout);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * Finishing the current activity after starting Login removes it from the task stack.
     */
    private void logoutFromApp(){
        startActivity(new Intent(getActivity(), Login.class));
        getActivity().finish();
    }

    /**
     * If WhatsApp is missing, falls back to a text-only share through the system chooser; the
     * image is dropped in that case.
     */
    protected void shareImageWithTextOnWhatsApp(Uri imageUri, String subject, String body){
        if (AppUtilities.isWhatsAppInstalled()){
            shareImageWithText(imageUri, subject, body, "com.whatsapp");
        } else {
            shareText(subject, body);
        }
    }

    protected void shareImage(Uri imageUri) {
        // A plain local path is shared as a file URI, so the receiving app can resolve it.
        if (imageUri.getScheme() == null) {
            imageUri = Uri.fromFile(new File(imageUri.getPath()));
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Sends subject, body and image in a single intent with the wildcard type so text and image
     * can travel together.
     */
    protected void shareImageWithText(Uri imageUri, String subject, String body, String packageName) {
        if (imageUri.getScheme() == null) {
            imageUri = Uri.fromFile(new File(imageUri.getPath()));
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body gets the app's standard prefix from Utilities before it is sent.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(body));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // A non-empty package name limits the chooser to that app; null or empty leaves every
        // matching app available.
        if(AppValidate.isNotEmpty(packageName)) {
            sharingIntent.setPackage(packageName);
        }
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Text-only share, also used as the fallback when WhatsApp is not installed.
     */
    protected void shareText(String subject, String body) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Utilities.addDefaultShareBodyStart(body));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Loads through the shared Volley ImageLoader; the launcher icon stands in both while loading
     * and if the load fails.
     */
    protected void setVolleyImageUrl(NetworkImageView nImageView, String imageUrl){
        nImageView.setImageUrl(imageUrl, AppController.getInstance().getImageLoader());
        nImageView.setDefaultImageResId(R.mipmap.ic_launcher);
        nImageView.setErrorImageResId(R.mipmap.ic_launcher);
    }

    /**
     * Configures and shows a horizontal progress dialog. In indeterminate mode both number formats
     * are set to null, which hides the percent and count labels.
     */
    private void initializeDialog(ProgressDialog progressDialog, boolean isIndeterminate) {
        progressDialog.setMessage(AppController.getInstance().getString(R.string.default_progress_dialog_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIcon(R.drawable.ic_light_action_settings);
        progressDialog.setIndeterminate(isIndeterminate);
        // Cancelable means the user can dismiss the dialog, but dismissing it does not stop the
        // running task.
        progressDialog.setCancelable(true);
        if(isIndeterminate){
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);
        } else {
            // Determinate dialogs start at 0, and the task's onProgressUpdate moves them on from
            // there.
            progressDialog.setProgress(0);
        }
        progressDialog.show();
    }

    /**
     * Downloads a file with progress shown on progressBar when one is given, or else in a dialog.
     * Without a connection nothing starts and no callback or message follows.
     */
    protected void processCloudFileDownloadInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, ProgressBar progressBar){
        if (AppUtilities.isInternetConnectionAvailable()) {
            new PrivateCloudFileDownloadInteractionTask(connectPrivateCloudBasic, progressBar).execute();
        }
    }

    /**
     * Empty hook run on the UI thread after a download whose response type is SUCCESS.
     */
    protected void onSuccessfulFileDownload(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
    }

    /**
     * Uploads or sends a multipart request behind a progress dialog. As with downloads, a missing
     * connection starts nothing and gives no feedback.
     */
    protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {
        if (AppUtilities.isInternetConnectionAvailable()) {
            new PrivateCloudMultiPartInteractionTask(connectPrivateCloudBasic, isIndeterminate).execute();
        }
    }

    protected void processCloudMultiPartInteraction(ConnectPrivateCloudBasic connectPrivateCloudBasic) {
        // Defaults to an indeterminate dialog.
        processCloudMultiPartInteraction(connectPrivateCloudBasic, true);
    }

    /**
     * General request task. The request runs in doInBackground, and onPostExecute runs on the UI
     * thread, where it closes the dialog and passes the result to processNetworkPostExecute.
     */
    private class PrivateCloudInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        private final boolean isIndeterminate;
        private final boolean isSilentNetworkCall;
        /**
         * Null when isSilentNetworkCall is true; every use is guarded by that flag.
         */
        ProgressDialog progressDialog;

        private PrivateCloudInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isSilentNetworkCall, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
            this.isSilentNetworkCall = isSilentNetworkCall;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Silent calls show no dialog at all, so the user sees nothing until the result
            // arrives.
            if(!isSilentNetworkCall){
                progressDialog = new ProgressDialog(getContext());
                initializeDialog(progressDialog, isIndeterminate);
            }
        }

        @Override
        protected NetworkResult doInBackground(Object... inputs) {
            // These are fixed steps, not measured progress: 30 before the blocking call and 70
            // after it. The dialog then closes without ever showing 100.
            publishProgress(30);
            connectPrivateCloudBasic.processCloudInteraction();
            publishProgress(70);
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Both checks are needed: a silent call has no dialog, and an indeterminate one
            // ignores numbers.
            if(!isSilentNetworkCall && !isIndeterminate){
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult processedResult) {
            if(!isSilentNetworkCall) {
                progressDialog.dismiss();
            }
            // The dialog is dismissed before any result message or popup appears.
            processNetworkPostExecute(processedResult);
        }
    }

    /**
     * Download task. Its result does not go through processNetworkPostExecute, so there is no
     * logout routing, popup, refresh reset or onNetworkSuccessResponse call; only
     * onSuccessfulFileDownload or an error message.
     */
    private class PrivateCloudFileDownloadInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        ProgressDialog progressDialog;
        ProgressBar progressBar;

        private PrivateCloudFileDownloadInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, ProgressBar progressBar) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is always built, but it is shown only when there is no progressBar; when a
            // progressBar is given it is never shown, and the dismiss call below is skipped.
            progressDialog = new ProgressDialog(getContext());
            if(progressBar == null) {
                initializeDialog(progressDialog, false);
            }
        }

        @Override
        protected NetworkResult doInBackground(Object... inputs) {
            // The listener runs on the background thread; publishProgress sends each value to
            // onProgressUpdate on the UI thread.
            connectPrivateCloudBasic.processCloudFileDownloadInteraction(new ConnectPrivateCloudBasic.ProgressListener() {
                @Override
                public void progress(int progress) {

                    publishProgress(progress);
                }
            });
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Progress goes to the caller's bar when one was given, otherwise to the dialog.
            if(progressBar == null) {
                progressDialog.setProgress(progress[0]);
            } else {
                progressBar.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult processedResult) {
            if(progressBar == null) {
                progressDialog.dismiss();
            } else {
                // The bar is set to 100 on every finish, including a failure, since this runs
                // before the response type is checked.
                progressBar.setProgress(100);
            }
            // Comparing the constant to the value means a null response type counts as failure
            // rather than throwing.
            if("SUCCESS".equals(processedResult.getResponseType())){
                onSuccessfulFileDownload(connectPrivateCloudBasic);
            } else {
                // A failed download shows only the response message, with no popup.
                showUserMessage(processedResult.getResponseMessage());
            }
        }
    }

    /**
     * Multipart task. It always shows a dialog, reports progress from the connection's listener,
     * and then shares the general result handling in processNetworkPostExecute.
     */
    private class PrivateCloudMultiPartInteractionTask extends AsyncTask<Object, Integer, NetworkResult> {
        final ConnectPrivateCloudBasic connectPrivateCloudBasic;
        final boolean isIndeterminate;
        ProgressDialog progressDialog;

        private PrivateCloudMultiPartInteractionTask(ConnectPrivateCloudBasic connectPrivateCloudBasic, boolean isIndeterminate) {
            this.connectPrivateCloudBasic = connectPrivateCloudBasic;
            this.isIndeterminate = isIndeterminate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the general task there is no silent mode, so this dialog always appears.
            progressDialog = new ProgressDialog(getContext());
            initializeDialog(progressDialog, isIndeterminate);
        }

        @Override
        protected NetworkResult doInBackground(Object... inputs) {
            connectPrivateCloudBasic.processMultipartCloudInteraction(new ConnectPrivateCloudBasic.ProgressListener() {
                @Override
                public void progress(int progress) {
                    publishProgress(progress);
                }
            });
            return connectPrivateCloudBasic.getNetworkResult();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Indeterminate dialogs ignore the reported numbers.
            if(!isIndeterminate) {
                progressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(NetworkResult processedResult) {
            progressDialog.dismiss();
            // Same handling as the general task after the dialog closes.
            processNetworkPostExecute(processedResult);
        }
    }

    /**
     * Shared result handling for the general and multipart tasks. For example, SUCCESS with user
     * message "Saved" shows the response message, opens a popup and calls the subclass only after
     * OK; SUCCESS with an empty user message calls the subclass at once.
     */
    private void processNetworkPostExecute(NetworkResult processedResult) {
        try {
            // Any response type other than exactly "SUCCESS", including null, takes the failure
            // branch.
            if ("SUCCESS".equals(processedResult.getResponseType())) {
                showUserMessage(processedResult.getResponseMessage());
                // An empty user message means there is nothing to confirm, so the result goes
                // straight on.
                if (AppValidate.isEmpty(processedResult.getUserMessage())) {
                    onNetworkSuccessResponseCommon(processedResult);
                } else {
                    // The result waits behind the popup; onNetworkSuccessResponseCommon runs only
                    // from its OK button.
                    showUserPopUpMessage(processedResult.getUserMessage(), processedResult);
                }
            } else {
                showUserMessage(processedResult.getResponseMessage());
                // On failure the popup is purely informational and no subclass callback runs; an
                // empty user message shows no popup.
                showUserPopUpMessage(processedResult.getUserMessage());
            }
            // This runs on both branches, and before a popup is answered, so the spinner stops
            // even while a success result is still held behind the popup.
            if(isRefresheable()) {
                resetRefresh();
            }
        } catch (Exception ex) {
            // Errors are shown and reported with the result serialized to JSON, and are not
            // rethrown.
            showUserMessage(R.string.unexpected_server_data_processing_app_exception);
            AppUtilities.processException(ex, "processNetworkPostExecute", null, TAG + " : " + AppController.gson.toJson(processedResult));
        }
    }

    /**
     * create a custom TAG used for processing the Exception in this fragment.
     * @param TAG a string representing the fragment, mainly classname
     */
    protected void createCustomTAG(String TAG) {
        // Example: the starting tag "AbstractFragment" with TAG "Login" becomes
        // "AbstractFragment_Login".
        this.TAG = this.TAG + "_" +TAG;
    }

    /**
     * Colors used by pie / other charts
     *
     * @return color list
     */
    protected int[] getColorListForCharts() {
        // Eleven colors in fixed order; a chart's first slice always gets light_blue, the second
        // red, and so on.
        int [] colorArray = {getResources().getColor(R.color.light_blue_color),
                getResources().getColor(R.color.red_color),
                getResources().getColor(R.color.light_orange_color),
                getResources().getColor(R.color.light_green_color),
                getResources().getColor(R.color.light_yellow_color),
                getResources().getColor(R.color.light_green_color),
                getResources().getColor(R.color.light_pink_color),
                getResources().getColor(R.color.yellow_color),
                getResources().getColor(R.color.green_color),
                getResources().getColor(R.color.blue_color),
                getResources().getColor(R.color.light_red_color)};
        return colorArray;
    }

    /**
     * Fresh start of the App: clears the database, keeps the user id and logs out
     */
    protected void resetApp() {
        // The user id is read before clearDatabase and written back after it, so it is kept
        // whatever the clear removes; reversing the order would lose it.
        String userId = AppUtilities.readFromPref("USER_ID");
        AppUtilities.clearDatabase();
        AppUtilities.writeToPref("USER_ID", userId);
        // After the reset, the logout request's success opens Login via
        // onNetworkSuccessResponseCommon.
        logoutFromCloud();
    }

    /**
     * Short notice for features that are not available yet.
     */
    protected void showDummyImplementationMessage(){
        showQuickUserMessage(R.string.feature_dummy_implementation);
    }

    /**
     * Called when no connection exists; it only stops the refresh spinner and shows no message.
     */
    private void onUnsuccessfulNetworkCall(){
        resetRefresh();
    }

    /**
     * Yes runs onClick; No has a null listener, so it only closes the dialog.
     */
    protected void showConfirmDialog(String message, DialogInterface.OnClickListener onClick){
        new android.support.v7.app.AlertDialog.Builder(AbstractFragment.this.getActivity())
                .setTitle(R.string.message_string).setMessage(message).setIcon(R.drawable.ic_info2).
                setPositiveButton(android.R.string.yes, onClick).
                setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Same as the String overload but takes a string resource id.
     */
    protected void showConfirmDialog(int message, DialogInterface.OnClickListener onClick){
        new android.support.v7.app.AlertDialog.Builder(AbstractFragment.this.getActivity())
                .setTitle(R.string.message_string).setMessage(message).setIcon(R.drawable.ic_info2).
                setPositiveButton(android.R.string.yes, onClick).
                setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Uses the standard confirmation text.
     */
    protected void showConfirmDialog(DialogInterface.OnClickListener onClick){
        showConfirmDialog(R.string.confirm_dialog_description, onClick);
    }

    /**
     * Text-entry dialog prefilled with text; null prefill becomes a not-null value via
     * Utilities.getNotNullValue. OK passes the entered text to the listener with position -1.
     */
    protected void showSelectTextDialog(final String text, final InteractionListener interactionListener){
        LayoutInflater li = LayoutInflater.from(getContext());
        final View promptView = li.inflate(R.layout.c_select_text_dialog, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.std_et_text);
        editText.setText(Utilities.getNotNullValue(text));
        // setCancelable(false) means Back and outside taps do nothing; only OK or Cancel closes
        // it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The listener always receives -1 as position because this dialog
                                // is not tied to a list row.
                                interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), -1);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Same dialog with no prefill.
     */
    protected void showSelectTextDialog(final InteractionListener interactionListener){
        showSelectTextDialog(null, interactionListener);
    }


    /**
     * Number-entry variant: no prefill, and the entered text reaches the listener with position
     * -1, just as in showSelectTextDialog.
     */
    protected void showSelectNumberDialog(final InteractionListener interactionListener){
        LayoutInflater li = LayoutInflater.from(getContext());
        final View promptView = li.inflate(R.layout.c_select_number_dialog, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.snd_et_number);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The value is passed as text as entered; any number conversion is
                                // up to the listener.
                                interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), -1);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Shows msg, and only after OK navigates to the org's dashboard. An unknown org is fetched
     * first through loadOrgDashboard, whose Volley path opens nothing by itself.
     */
    protected void clearAndLoadOrgDashboardWithMsg(int msg, final String orgID){
        showMessageDialog(msg, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The known check reads the local database at click time, not when the dialog
                // opened.
                if (!isOrganizationKnown(orgID)) {
                    // an org the phone does not know (a shop reached through an ad) is fetched first
                    loadOrgDashboard(orgID, false);
                    return;
                }
                // For a known org, the back stack is cleared and the dashboard class and tag from
                // Utilities.getDashboardClassInfo are loaded with ORG_ID.
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", orgID);
                // The same helper gives the fragment instance (true) and its tag (false);
                // isNewStack true empties the back stack first.
                loadFragment((AbstractFragment)Utilities.getDashboardClassInfo(true), (String)Utilities.getDashboardClassInfo(false), R.id.home_main_frame, bundle,true );
            }
        });
    }

    /**
     * Shortcut for the standard success-and-navigate message.
     */
    protected void clearAndLoadOrgDashboardOnSuccess(String orgID){
        clearAndLoadOrgDashboardWithMsg(R.string.operation_successfully_done_and_navigating, orgID);
    }

    /**
     * Single-button message dialog; onClick is the only action, and it also runs when OK closes
     * the dialog.
     */
    protected void showMessageDialog(int message, final DialogInterface.OnClickListener onClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message)
                .setTitle(R.string.message_string);
        // With cancel off, the user must press OK, so onClick always runs before the dialog goes
        // away.
        builder.setCancelable(false);
        builder.setInverseBackgroundForced(true);
        builder.setIcon(R.drawable.ic_action_light_email);
        builder.setPositiveButton(R.string.ok, onClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this with a ClassCastException.
     */
    public interface OnFragmentInteractionListener {
     Object onAbstractFragmentInteraction(int requestCode, Object dataObject);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Adds the ad for the given adFor to the container view, or hides the container when there is none.
     * This method internally covers getting the AppAdCO, preparing the adView and setting the click action.
     * @param adFor
     * @param adContainerView
     */
    protected void setAdView(String adFor, RelativeLayout adContainerView) {
        // Looks up the stored ad for this slot.
        AppAdCO tempAppAdCO = AppDbUtilities.getAppAdByAdFor(adFor);
        // With no ad, the container is hidden rather than left empty.
        if(tempAppAdCO == null) {
            adContainerView.setVisibility(View.GONE);
        } else {
            setAdView(tempAppAdCO, adContainerView);
        }
    }

    /**
     * Builds the ad view from appAdCO and makes the whole container open the ad's detail screen.
     * Any failure while building hides the container instead of breaking the screen.
     */
    protected void setAdView(final AppAdCO appAdCO, RelativeLayout adContainerView) {
        try {
            // Inflates with the application context, not the activity's.
            LayoutInflater inflater  = LayoutInflater.from(AppController.getInstance());
            View adLayout = AppUtilities.prepareAdViewByAppAdCO(inflater, appAdCO);
            if (adLayout == null) {
                adContainerView.setVisibility(View.GONE);
            } else {
                // The ad layout is added to whatever the container already holds; the container is
                // not cleared first.
                adContainerView.addView(adLayout);
                // The click listener is on the container, so a tap anywhere in it opens
                // ViewAdDetail with the ad under OBJECT.
                adContainerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("OBJECT", appAdCO);
                        loadFragment(new ViewAdDetail(), ViewAdDetail.class.getName(), bundle);
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception while preparing the ad only hides the slot; it is not reported.
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Volley call with the default error handling from AppUtilities.handleVolleyError.
     */
    protected void processVolleySilentCloudInteraction(ConnectPrivateCloudVolley connectPrivateCloudVolley) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtilities.handleVolleyError(error);
            }
        };
        processVolleySilentCloudInteraction(connectPrivateCloudVolley, errorListener);
    }

    /**
     * Volley request with no progress UI. Unlike the AsyncTask path it has no popup, logout
     * routing or refresh reset; success goes to onVolleyNetworkSuccessResponse.
     */
    protected void processVolleySilentCloudInteraction(ConnectPrivateCloudVolley connectPrivateCloudVolley, Response.ErrorListener errorListener) {
        // With no connection the error listener is called at once, on this thread, with a
        // VolleyError whose message is INTERNET_NOT_AVAILABLE, and no request is sent.
        boolean isAvailable = AppUtilities.isInternetConnectionAvailable(true);
        if (!isAvailable) {
            errorListener.onErrorResponse(new VolleyError("INTERNET_NOT_AVAILABLE"));
        } else {
            // The current TAG, including any suffix from createCustomTAG, is given to the
            // connection.
            connectPrivateCloudVolley.processCloudInteraction(TAG, errorListener, new Response.Listener<NetworkResult>() {
                @Override
                public void onResponse(NetworkResult networkResult) {
                    try {
                        // The response message goes through AppUtilities rather than rootView, so
                        // it appears even if the fragment is no longer attached.
                        AppUtilities.showUserMessage(networkResult.getResponseMessage());
                        // The subclass hook runs only while attached; a late response after
                        // navigation is shown but not processed.
                        if(getActivity() != null) {
                            onVolleyNetworkSuccessResponse(networkResult);
                        }
                    } catch (Exception ex) {
                        showUserMessage(R.string.volley_error);
                        AppUtilities.processException(ex, "connectPrivateCloudVolley onResponse", null, TAG + " : " + AppController.gson.toJson(networkResult));

                    }
                }
            });
        }
    }

    /**
     * Empty hook for Volley successes.
     */
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
    }

    /**
     * Opens a downloaded file in an external viewer. If no app can handle it, falls back to the
     * in-app ViewImage with the code. Nothing happens when infoCode is empty or the file is not
     * yet downloaded.
     */
    protected void handleViewImageClick(final String infoCode) {
        boolean isImageDownloaded;
        // The empty check must come first, because the next branch looks up FileInfoCO by this
        // code.
        if(AppValidate.isEmpty(infoCode)){
            isImageDownloaded = false;
        } else if (!FileInfoCO.getFileInfoCO(infoCode).isDownloaded) {
            isImageDownloaded = false;
        } else {
            isImageDownloaded = true;
        }
        if(isImageDownloaded) {
            FileInfoCO orgFileCO = FileInfoCO.getFileInfoCO(infoCode);
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the local file's extension; the external app is chosen by
            // that type.
            String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtension(orgFileCO.localPath));
            newIntent.setDataAndType(Uri.fromFile(new File(orgFileCO.localPath)), mimeType);
            // NEW_TASK starts the viewer in its own task rather than on top of this activity's
            // stack.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getActivity().startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                // The fallback passes only the code, so ViewImage must look the file up again
                // itself.
                Bundle bundle = new Bundle();
                bundle.putString("CODE", infoCode);
                loadFragment(new ViewImage(), ViewImage.class.getName(), bundle);
            }
        }
    }

    /**
     * Listener for ImageViews that opens their current picture full screen in ViewImage, passing
     * the Bitmap itself under OBJECT.
     */
    protected View.OnClickListener getViewImageListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be attached to an ImageView, or this cast throws.
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                Bitmap imageBitmap;
                if (drawable instanceof BitmapDrawable) {
                    imageBitmap = ((BitmapDrawable)drawable).getBitmap();
                } else {
                    // render the drawable into a bitmap of its intrinsic size
                    imageBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    // Drawing into a canvas of the drawable's intrinsic size needs a drawable
                    // whose intrinsic width and height are positive.
                    Canvas canvas = new Canvas(imageBitmap);
                    // Bounds must be set to the canvas size, or the drawable draws at its old
                    // bounds.
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                Bundle bundle = new Bundle();
                // The Bitmap is passed through the arguments bundle, so a large image makes the
                // bundle large.
                bundle.putParcelable("OBJECT", imageBitmap);
                loadFragment(new ViewImage(), ViewImage.class.getName(), bundle);
            }
        };
    }

    /**
     * Adds the audio dialog fragment with no container and no back stack entry; CLICKED_FOR 0 and
     * the audio metadata go in its arguments.
     */
    protected void startPlayAudio(AudioMetaDataCO audioMetaDataCO) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PlayAudioDialog playAudioDialog = new PlayAudioDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("CLICKED_FOR", 0);
        bundle.putParcelable("OBJECT", audioMetaDataCO);
        playAudioDialog.setArguments(bundle);
        // Added by tag only, so more calls add more dialog instances under the same tag.
        fragmentTransaction.add(playAudioDialog, "Play Audio");
        fragmentTransaction.commit();
    }

    /**
     * Opens the image picker fragment. The caller's bundle is reused, with CLICKED_FOR always set
     * to 1 over any value already there.
     */
    protected void startImageSelector(Bundle bundle, FetchImage.ImageSelectionListener fetchImageFragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FetchImage fetchImage = new FetchImage();
        fetchImage.setListener(fetchImageFragment);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Overwrites any CLICKED_FOR the caller put in the bundle.
        bundle.putInt("CLICKED_FOR", 1);
        fetchImage.setArguments(bundle);
        fragmentTransaction.add(fetchImage, "Select Image");
        fragmentTransaction.commit();
    }

    /**
     * Profile variant of the picker: it forces a 200 by 200 size and CLICKED_FOR 1 over any values
     * the caller supplied.
     */
    protected void startProfileImageSelector(Bundle bundle, FetchImage.ImageSelectionListener imageSelectionListener) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FetchImage fetchImage = new FetchImage();
        fetchImage.setListener(imageSelectionListener);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // These replace any size keys already present in the caller's bundle.
        bundle.putInt("IMAGE_WIDTH", 200);
        bundle.putInt("IMAGE_HEIGHT", 200);
        bundle.putInt("CLICKED_FOR", 1);
        fetchImage.setArguments(bundle);
        fragmentTransaction.add(fetchImage, "Select Profile Image");
        fragmentTransaction.commit();
    }

    /**
     * The listener is set directly on the dialog before it is shown under the datePicker tag.
     */
    public void showDatePickerDialog(View v, AppDatePickerDialog.OnAppDatePickerDialogListener onAppDatePickerDialogListener) {
        AppDatePickerDialog newFragment = new AppDatePickerDialog();
        newFragment.setListener(onAppDatePickerDialogListener);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Always sets CLICKED_FOR 0, creating a bundle if none is given, and shows the dialog under
     * LOCAL_DIALOG.
     */
    protected void showSelectFamilyMemberDialog(Bundle bundle, SelectFamilyMemberDialog.OnDialogFragmentListener onDialogFragmentListener) {
        if(bundle == null) {
            bundle = new Bundle();
        }
        // Applied to caller bundles too, overriding any CLICKED_FOR they held.
        bundle.putInt("CLICKED_FOR", 0);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SelectFamilyMemberDialog appViewDialog = new SelectFamilyMemberDialog();
        appViewDialog.setArguments(bundle);
        appViewDialog.setOnDialogClickListener(onDialogFragmentListener);
        appViewDialog.show(fragmentManager, "LOCAL_DIALOG");
    }

    /**
     * Unlike the family member dialog, CLICKED_FOR 0 is added only when no bundle is given; a
     * caller's bundle is used exactly as passed.
     */
    protected void showSelectUserContactDialog(Bundle bundle, SelectUserContactDialog.OnDialogFragmentListener onDialogFragmentListener) {
        if(bundle == null) {
            bundle = new Bundle();
            bundle.putInt("CLICKED_FOR", 0);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SelectUserContactDialog appViewDialog = new SelectUserContactDialog();
        appViewDialog.setArguments(bundle);
        appViewDialog.setOnDialogClickListener(onDialogFragmentListener);
        appViewDialog.show(fragmentManager, "LOCAL_DIALOG");
    }

    /**
     * The picker starts at the current hour and minute; false for is24HourView gives the AM/PM
     * picker.
     */
    public void showTimePickerDialog(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        final Calendar currentTime = Calendar.getInstance();
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), onTimeSetListener, currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE), false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * The bundle is passed through unchanged and may be null.
     */
    protected void showSelectUserOrGroupDialog(Bundle bundle, SelectUserContactOrGroupDialog.OnDialogFragmentListener onDialogFragmentListener) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SelectUserContactOrGroupDialog selectUserContactOrGroupDialog = new SelectUserContactOrGroupDialog();
        // Shares the LOCAL_DIALOG tag with the other selection dialogs.
        selectUserContactOrGroupDialog.setArguments(bundle);
        selectUserContactOrGroupDialog.setOnDialogClickListener(onDialogFragmentListener);
        selectUserContactOrGroupDialog.show(fragmentManager, "LOCAL_DIALOG");
    }

    /** True when the phone knows the organization: joined, or listed in its OrgListCO. */
    protected static boolean isOrganizationKnown(String orgCode) {
        // Checks the joined list first; the OrgListCO lookup is the fallback, so either source is
        // enough.
        return AppDbUtilities.isOrganizationJoined(orgCode) || AppDbUtilities.getOrgListCOByOrgCode(orgCode) != null;
    }

    /**
     * Opens OrgDashboard for a known org, or fetches it first. Silent processing uses the
     * AsyncTask path, whose result reaches onNetworkSuccessResponse; otherwise the Volley path is
     * used, and its result reaches onVolleyNetworkSuccessResponse. An empty code does nothing.
     */
    protected void loadOrgDashboard(final String orgCode, boolean isSilentProcessing) {
        if(AppValidate.isNotEmpty(orgCode)) {
            // Known orgs open at once and are pushed onto the current back stack rather than
            // clearing it.
            if(isOrganizationKnown(orgCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", orgCode);
                // CODE2 "1" is sent with every dashboard opened from here and from
                // processServerResponse.
                bundle.putString("CODE2", "1");
                loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle);
            } else if (isSilentProcessing) {
                // Both fetch paths send the same three parameters: the code twice, as CODE and
                // ORG_ID, and IS_LOGIN_REQUIRED set to N.
                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgListForOrganization);
                connectPrivateCloudBasic.addReqParams("CODE", orgCode);
                connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
                connectPrivateCloudBasic.addReqParams("ORG_ID", orgCode);
                processCloudInteraction(connectPrivateCloudBasic);
            } else {
                // Same request sent through Volley, with the default error handling from
                // processVolleySilentCloudInteraction.
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgListForOrganization);
                connectPrivateCloudVolley.addReqParams("CODE", orgCode);
                connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
                connectPrivateCloudVolley.addReqParams("ORG_ID", orgCode);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
    }

    /**
     * Handles the org fetch result by saving the organization and opening its dashboard; results
     * for any other action are ignored.
     */
    protected void processServerResponse(NetworkResult networkResult) {
        if (NetworkInteractionActivities.fetchOrgListForOrganization.mobRole.equals(networkResult.getAction())) {
            // The response data arrives as Gson's generic LinkedTreeMap, and the organization sits
            // under its OBJECT key.
            LinkedTreeMap orgListCOMap =  (LinkedTreeMap)((LinkedTreeMap)networkResult.getResponseData()).get("OBJECT");
            // Serializing the map back to JSON and parsing it as OrgListCO turns the generic map
            // into the typed object.
            String jsonString = AppController.gson.toJson(orgListCOMap);
            OrgListCO orgListCO = AppController.gson.fromJson(jsonString, OrgListCO.class);
            // The organization is saved before its dashboard is pushed.
            orgListCO.saveInDB(true);
            Bundle bundle = new Bundle();
            bundle.putString("ORG_ID", orgListCO.orgCode);
            bundle.putString("CODE2", "1");
            loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle);
        }
    }

    /**
     * The link format is "<orgCode>-<page>". For example, "ABC-2" gives org "ABC" and page 2,
     * which opens ProductList with ORG_ID "ABC". "ABC" alone defaults to page 1 and opens the
     * dashboard. An unknown page such as "ABC-3" does nothing. Only the first two tokens are read,
     * so "ABC-1-X" acts like "ABC-1".
     */
    protected void processAppLink(String appLinkString, boolean isSilentProcessing) {
        // With silent processing on, an empty link is ignored without any message.
        if(AppValidate.isEmpty(appLinkString)) {
            if(!isSilentProcessing) {
                showUserMessage(R.string.nothing_to_process);
            }
        } else {
            // String.split drops trailing empty tokens, so "ABC-" gives ["ABC"] and counts as page
            // 1. "-1" gives an empty org code, which loadOrgDashboard ignores.
            String[] tokens = appLinkString.split("-");
            String orgCode = tokens[0];
            String pageCode;
            if(tokens.length > 1) {
                pageCode = tokens[1];
            } else {
                pageCode = "1";
            }
            int intPageCode = -1;
            // Maps the text page code to an internal index; any other text leaves -1, which
            // neither case below matches.
            switch (pageCode) {
                case "1" :
                    intPageCode = 0;
                    break;
                case "2" :
                    intPageCode = 1;
                    break;
            }
            // Page 1 goes through loadOrgDashboard, which may fetch an unknown org first. Page 2
            // opens ProductList directly without checking the org.
            switch (intPageCode) {
                case 0:
                    loadOrgDashboard(orgCode, isSilentProcessing);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("ORG_ID", orgCode);
                    loadFragment(new ProductList(), ProductList.class.getName(), bundle);
                    break;
            }
        }
    }

    /**
     * Callback used by the text and number dialogs, which pass -1 as position.
     */
    public interface InteractionListener{
        void onInteraction(Object object, int position);
    }

    /**
     * Queues a view and its transition name for the next loadFragment; the list is created on
     * first use.
     */
    protected void addSharedView(View sharedView, String transitionName){
        // Reuses an existing list, so several views can be queued for one transition.
        if(AppValidate.isEmpty(sharedElementList)){
            sharedElementList = new ArrayList<>();
        }
        sharedElementList.add(new FragmentSharedElement(sharedView, transitionName));
    }
}
