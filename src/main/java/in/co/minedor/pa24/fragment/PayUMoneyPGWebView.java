/*
 * Opens a WebView that posts a signed payment form to the PayU gateway and carries the gateway's
 * result back into the app's stored order. initializeUIValues reads the payment and gateway
 * objects from the fragment arguments and sets up the WebView. It then builds the form through
 * getPostString, which fills params, signs it with SHA-512 and joins it via getHttpParameters, and
 * posts it. The loaded page reports its outcome through the PayUMoney JavaScript bridge, whose
 * callback is posted onto mHandler's thread and ends in handleResponse. Failures while building
 * the form go to handleLocalError instead, and both handlers act only for the SHOPPING_ORDER pay
 * type.
 */
package in.co.minedor.pa24.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.PayUMoneyCO;
import in.co.minedor.pa24.co.PaymentGatewayCO;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUMoneyPGWebView extends AbstractFragment {
	private String TAG = PayUMoneyPGWebView.class.getSimpleName();
	private PayUMoneyCO payUMoneyCO;
	private PaymentGatewayCO paymentGatewayCO;
	private WebView browserWV;
	private ProgressDialog progressDialog;
	/**
	 * Form fields written by getPostString and read by getHttpParameters; each call to
	 * getPostString overwrites the same keys.
	 */
	private Map<String, String> params;
	/**
	 * Bound to the thread that constructs the fragment, so bridge callbacks arriving on a
	 * JavaScript thread can be moved onto it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shared pattern that turns one encoded key and value into a single key=value pair.
	 */
	private static final MessageFormat reqParamMF = new MessageFormat("{0}={1}");

	@Override
	protected int getViewResource() {
		return R.layout.f_launch_payment_gateway_wv;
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
		// OBJECT carries the order-side payment details and OBJECT2 the gateway key and salt;
		// getPostString reads fields from both directly, so both arguments must be present.
		payUMoneyCO = (PayUMoneyCO) this.getArguments().getParcelable("OBJECT");
		paymentGatewayCO = (PaymentGatewayCO) this.getArguments().getParcelable("OBJECT2");

		/* Initialize the progress dialog */
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getResources().getString(R.string.default_progress_dialog_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgressPercentFormat(null);
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setIcon(R.drawable.ic_action_light_email);
		// Not cancelable, so the user cannot dismiss the spinner while a gateway page is loading.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);

		browserWV = (WebView) view.findViewById(R.id.lpgwv_wv_browser);
		params = new HashMap<String, String>();

		browserWV.getSettings().setJavaScriptEnabled(true);
		browserWV.getSettings().setDomStorageEnabled(true);
		browserWV.getSettings().setLoadWithOverviewMode(true);
		browserWV.getSettings().setUseWideViewPort(true);
		browserWV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		browserWV.getSettings().setSupportMultipleWindows(true);
		browserWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts reach this bridge as the global PayUMoney object; only methods marked
		// @JavascriptInterface, here success, are callable from them.
		browserWV.addJavascriptInterface(new PayUJavaScriptInterface(this.getActivity()), "PayUMoney");

		try
		{
			// The body is the URL-encoded form sent as UTF-8 bytes; if building it throws
			// AppException, neither the post nor the client setup below runs.
			browserWV.postUrl("https://test.payu.in/_payment", getPostString().getBytes("UTF-8"));
			browserWV.setWebViewClient(new WebViewClient(){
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
				public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
					progressDialog.dismiss();
				}

				// Loading the URL in this same view and returning true keeps every navigation
				// inside the WebView rather than handing it to another app.
				@Override
				public boolean shouldOverrideUrlLoading (WebView view, String url){
					view.loadUrl(url);
					return true;
				}
			});
		}
		catch (UnsupportedEncodingException e)
		{
			// An encoding failure is reported with a fixed error code, while an AppException
			// supplies its own code as its message.
			handleLocalError(AppUtilities.getMessage(R.string.general_exception_with_error_code, "100017"));
		} catch (AppException e) {
			handleLocalError(AppUtilities.getMessage(R.string.general_exception_with_error_code, e.getMessage()));
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
	}

	@Override
	protected void onViewClick(View view) {
	}

	/**
	 * Builds the full POST body: it computes the request hash from the payment and gateway fields,
	 * stores every form field in params, and returns them encoded. It throws AppException when
	 * SHA-512 or UTF-8 is unavailable.
	 */
	private String getPostString() throws AppException {
		String key=paymentGatewayCO.key;
		String salt=paymentGatewayCO.salt;
		String txnid=payUMoneyCO.txnId;
		String amount=payUMoneyCO.amount;
		String firstname=payUMoneyCO.firstName;
		String email=payUMoneyCO.email;
		String phone=payUMoneyCO.phone;
		String productInfo=payUMoneyCO.productInfo;

		StringBuilder hashMac = new StringBuilder();
		String hash;

		try {
			MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
			// The signed string is key|txnid|amount|productinfo|firstname|email, then eleven pipe
			// characters, then the salt; phone and service_provider are posted but not signed, and
			// the salt itself is never sent.
			hashMac.append(key);hashMac.append("|");
			hashMac.append(txnid);hashMac.append("|");
			hashMac.append(amount);hashMac.append("|");
			hashMac.append(productInfo);hashMac.append("|");
			hashMac.append(firstname);hashMac.append("|");
			hashMac.append(email);hashMac.append("|||||||||||");
			hashMac.append(salt);

			// getBytes() here uses the platform default charset, unlike the UTF-8 used for the
			// request body.
			sha512.update(hashMac.toString().getBytes());
			hash = bytesToHexString(sha512.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new AppException("100015");
		}

		params.put("key", key);
		params.put("txnid", txnid);
		params.put("amount", amount);
		params.put("productinfo", productInfo);
		params.put("firstname", firstname);
		params.put("email", email);
		params.put("phone", phone);
		params.put("surl", "http://payment-server.example:8080/app/pg/responseHandler");
		params.put("furl", "http://payment-server.example:8080/app/pg/responseHandler");
		params.put("hash", hash);
		params.put("service_provider", payUMoneyCO.serviceProvider);

		return getHttpParameters();
	}

	/**
	 * Builds a fixed JSON object holding one payment part and one payment identifier, each wrapped
	 * in an array; returns null if any put fails.
	 */
	private JSONObject getProductInfo()
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			final JSONObject jsonPaymentPart = new JSONObject();
			jsonPaymentPart.put("name", "TapFood");
			jsonPaymentPart.put("description", "Lunchcombo");
			jsonPaymentPart.put("value", "500");
			jsonPaymentPart.put("isRequired", "true");

			jsonPaymentPart.put("settlementEvent", "EmailConfirmation");
			final JSONArray jsonPaymentPartsArr = new JSONArray();
			jsonPaymentPartsArr.put(jsonPaymentPart);

			final JSONObject jsonPaymentIdent = new JSONObject();
			jsonPaymentIdent.put("field", "CompletionDate");
			jsonPaymentIdent.put("value", "31/10/2012");
			final JSONArray jsonPaymentIdentArr = new JSONArray();
			jsonPaymentIdentArr.put(jsonPaymentIdent);
			jsonObject.put("paymentParts", jsonPaymentPartsArr);
			jsonObject.put("paymentIdentifiers", jsonPaymentIdentArr);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Masking with 0xFF keeps negative bytes positive and single digits are zero-padded, so -1
	 * gives "ff" and 10 gives "0a"; a 64-byte SHA-512 digest becomes 128 characters.
	 */
	private static String bytesToHexString(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<bytes.length; i++) {
			String hex=Integer.toHexString(0xFF & bytes[i]);
			if(hex.length()==1) sb.append('0');
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Joins every params entry as key=value with both parts URL-encoded in UTF-8, for example
	 * firstname "A B" becomes firstname=A+B. HashMap order is unspecified, so the pair order can
	 * vary, and each value must be non-null for URLEncoder.
	 */
	private String getHttpParameters() throws AppException {
		StringBuilder paramSB=new StringBuilder();

		for(Map.Entry<String,String> param : params.entrySet()) {
			Object[] paramArguments = null;
			try {
				paramArguments = new Object[]{URLEncoder.encode(param.getKey(), "UTF-8"),URLEncoder.encode(param.getValue(), "UTF-8")};
			} catch (UnsupportedEncodingException e) {
				throw new AppException("100016");
			}

			// The first pair gets no leading ampersand; every later pair is prefixed with one.
			if(paramSB.length() == 0){
				paramSB.append(reqParamMF.format(paramArguments));
			}
			else paramSB.append("&" ).append(reqParamMF.format(paramArguments));
		}
		return paramSB.toString();
	}

	/**
	 * For shopping orders, shows the message, marks the stored order and its payment as failed
	 * (F), and replaces the screen with that order's details. Other pay types do nothing.
	 */
	private void handleLocalError(String errorMsg) {
		switch (payUMoneyCO.payType) {
			case "SHOPPING_ORDER":
				showUserMessage(errorMsg);
				Order order = Order.getOrderCO(payUMoneyCO.payObjectCode);
				order.status = "F";
				order.payStatus = "F";
				order.saveInDB();
				Bundle bundle =new Bundle();
				bundle.putString("USER_MESSAGE", errorMsg);
				bundle.putString("CODE", order.code);
				bundle.putBoolean("CODE2", Boolean.TRUE);
				clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
				break;
		}
	}

	/**
	 * For shopping orders, response type S marks only the payment complete (C) and shows a success
	 * message. Any other type marks both order and payment failed and shows the gateway's message.
	 * Either way it opens the order's detail screen, and objectCode is not used.
	 */
	private void handleResponse(String responseType, String objectCode, String msg) {
		switch (payUMoneyCO.payType) {
			case "SHOPPING_ORDER":
				Bundle bundle =new Bundle();
				Order order = Order.getOrderCO(payUMoneyCO.payObjectCode);

				if ("S".equals(responseType))
				{
					order.payStatus = "C";
					order.saveInDB();
					bundle.putString("USER_MESSAGE", getResources().getString(R.string.order_placed_successfully));
				} else {
					showUserMessage(msg);
					order.status = "F";
					order.payStatus = "F";
					order.saveInDB();
					bundle.putString("USER_MESSAGE", msg);
				}

				bundle.putString("CODE", order.code);
				bundle.putBoolean("CODE2", Boolean.TRUE);
				clearAndLoadFragment(new ViewOrderDetail(), ViewOrderDetail.class.getName(), bundle);
				break;
		}
	}

	/**
	 * Bridge object exposed to the gateway page; the context is stored but not read by the shown
	 * method.
	 */
	public class PayUJavaScriptInterface {
		Context mContext;
		/** Instantiate the interface and set the context */
		PayUJavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void success(final String responseType,final String objectCode, final String msg) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mHandler=null;
					handleResponse(responseType, objectCode, msg);
				}
			});
		}
	}
}
