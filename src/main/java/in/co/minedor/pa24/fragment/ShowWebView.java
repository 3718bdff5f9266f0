/*
 * Loads the page whose URL arrives under the "CODE" argument into a WebView, after first asking
 * the user whether images should load. initializeUIValues configures a spinner ProgressDialog and
 * the WebView settings, then installs a WebViewClient. That client shows the dialog when a page
 * starts, and dismisses it when the page finishes or an SSL error arrives. Finally a choice dialog
 * opens, and its buttons start the load.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;

public class ShowWebView extends AbstractFragment {
    private String TAG = ShowWebView.class.getSimpleName();

    String url;
    private WebView browserWV;
    private ProgressDialog progressDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_web_view;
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
        url = getArguments().getString("CODE");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.showing));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setIcon(R.drawable.ic_action_light_email);
        progressDialog.setCancelable(true);
        // Being indeterminate with null progress formats, the dialog shows only the spinner and
        // the message. It stays cancelable, so the user can dismiss it while a page loads.
        progressDialog.setIndeterminate(true);

        browserWV = (WebView) view.findViewById(R.id.wv_browser);
        browserWV.getSettings().setJavaScriptEnabled(true);
        browserWV.getSettings().setDomStorageEnabled(true);

        // Overview mode combined with a wide viewport renders the page at its own width and zooms
        // it out to fit the screen.
        browserWV.getSettings().setLoadWithOverviewMode(true);
        browserWV.getSettings().setUseWideViewPort(true);

        browserWV.getSettings().setSupportMultipleWindows(true);
        browserWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        browserWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The super call hands the error to the default WebViewClient handling, which
                // cancels the load, so the spinner is dismissed here as well.
                super.onReceivedSslError(view, handler, error);
                progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the fragment instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // Loading starts only from one of these buttons, so url is fetched after the image setting
        // has been chosen. The button labelled with the platform "no" string loads with images,
        // and the "yes" button turns automatic image loading off.
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.message_string)
                .setMessage(R.string.load_without_images)
                .setIcon(R.drawable.ic_info2)
                .setPositiveButton((android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        browserWV.getSettings().setLoadsImagesAutomatically(true);
                        browserWV.loadUrl(url);
                    }
                })
                .setNegativeButton((android.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        browserWV.getSettings().setLoadsImagesAutomatically(false);
                        browserWV.loadUrl(url);
                    }
                }).show();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
