/*
 * Sends form-encoded POST requests to a fixed cloud endpoint, downloads files and images over
 * HTTP, and uploads a Bitmap as a multipart request, recording the outcome in a NetworkResult.
 * Callers fill the shared params map through addReqParams and then call one process method.
 * processCloudInteraction checks ORG_ID, adds default parameters, posts, stores the parsed JSON
 * reply and passes the result to Utilities.processCloudResult. Downloads read FILE_DOWNLOAD_PATH
 * and FILE_STORAGE_DESTINATION_PATH from the same map. Network failures become AppException codes,
 * which the process methods turn into an ERROR response type and a message instead of throwing.
 * The upload path needs setExtraParam to hold a Bitmap first.
 */
package in.co.minedor.pa24.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.co.NetworkActivity;
import in.co.minedor.pa24.co.NetworkResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ConnectPrivateCloudBasic {

    /**
     * Shared formatter producing "name=value" pairs; getHttpParameters fills both slots with text
     * that is already URL-encoded.
     */
    private static final MessageFormat reqParamMF = new MessageFormat( "{0}={1}" );
    private static final String TAG = ConnectPrivateCloudBasic.class.getSimpleName();
    /**
     * A guessed content type containing any of these substrings is downloaded through the
     * character path; all others, including an unguessable null type, go through the binary path.
     */
    private static final String[] characterContentTypeArray = new String[] { "text" };

    /**
     * Null only when built with the no-argument constructor; processCloudInteraction and
     * processMultipartCloudInteraction read fields of it, so an instance built that way suits the
     * download and image calls.
     */
    private final NetworkActivity networkActivity;
    private final NetworkResult networkResult;
    /**
     * Public and mutable: it carries the POST and multipart form fields and also the
     * FILE_DOWNLOAD_PATH and FILE_STORAGE_DESTINATION_PATH keys for downloads; getHttpParameters
     * sends every entry in it.
     */
    public final Map<String, String> params = new HashMap<String, String>();

    /**
     * Holds the object that uploadImageToServer casts to Bitmap and writes to a temporary file
     * before the multipart upload.
     */
    private Object extraParam;

    /**
     * The download loops call this with whole percentages from 0 to 100, and only when the server
     * reports a content length.
     */
    public interface ProgressListener {
        public void progress(int percentage);
    }

    /**
     * The result is tagged with the activity's mobRole, the same role later passed to
     * putDefaultReqParameters.
     */
    public ConnectPrivateCloudBasic(NetworkActivity networkActivity) {
        this.networkActivity = networkActivity;
        this.networkResult = new NetworkResult(networkActivity.mobRole);
    }

    /**
     * Gives the result an empty role; see networkActivity for which calls then work.
     */
    public ConnectPrivateCloudBasic() {
        this.networkActivity = null;
        this.networkResult = new NetworkResult("");
    }

    /**
     * Values pass through getNotNullValue before storage; a repeated name replaces the earlier
     * value, as with any HashMap put.
     */
    public void addReqParams(String paramName, String paramValue) {
        params.put(paramName, Utilities.getNotNullValue(paramValue));
    }

    /**
     * Steps run in order and stop at the first AppException: ORG_ID check, default parameters,
     * POST, then result processing, with ErrorCO.deleteAll reached only when all of them succeed.
     * Errors are reported through the NetworkResult rather than thrown, so callers must check its
     * response type.
     */
    public void processCloudInteraction() {
        try {
            checkOrgParam();

            Utilities.putDefaultReqParameters(params, networkActivity.mobRole);

            interactWithCloud();

            Utilities.processCloudResult(networkResult);

            ErrorCO.deleteAll();
        }
        catch(AppException e) {
            getNetworkResult().setResponseType("ERROR");

            // Code thrown by handleIOException for a SocketTimeoutException, e.g. when no reply
            // arrives within the 6000 ms read timeout, so timeouts get their own message.
            String paramName = "100011";
            if( paramName.equals(e.getMessage()) ) {
                getNetworkResult().setResponseMessage(AppUtilities.getMessage(R.string.connection_timed_out, null));
            }
            else if("100013_Cross_Org".equals(e.getMessage())){
                // Raised by checkOrgParam; unlike the other codes it is also passed to
                // processException.
                getNetworkResult().setResponseMessage("Invalid request for the organization.");
                AppUtilities.processException(e,"processCloudInteraction",null, this);
            }
            else {
                // Every other code, such as 100006 for a non-200 reply, is shown inside the
                // general connection message.
                getNetworkResult().setResponseMessage(AppUtilities.getMessage(R.string.general_connection_exception, new Object[] {e.getMessage()}));
            }
        }
        catch(Exception ex) {
            // Rethrowing needs no throws clause because only unchecked exceptions can reach this
            // handler; they are logged and then propagate to the caller.
            AppUtilities.processException(ex,"processCloudInteraction",null, this);
            throw ex;
        }
    }

    // With validation on, ORG_ID is required; otherwise a given ORG_ID must be "24".
    private void checkOrgParam() throws AppException {
        boolean isParamFound = false;
        String orgID = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if( "ORG_ID".equals(param.getKey()) ) {
                isParamFound = true;
                orgID = param.getValue();
                break;
            }
        }

        // Examples: validation on and no ORG_ID throws; validation off with ORG_ID "25" throws;
        // validation off with no ORG_ID passes.
        if(networkActivity.validateOrgParameter) {
            if( ! isParamFound ) {
                throw new AppException("100013" + "_Cross_Org");
            }
        }
        else {
            if (isParamFound) {
                if( ! orgID.equals("24") ) {
                    throw new AppException("100013" + "_Cross_Org");
                }
            }
        }
    }

    /**
     * Posts every entry of params as a UTF-8 form body to the fixed endpoint and stores the reply
     * through readResponse; connect and read each give up after 6000 ms.
     */
    private void interactWithCloud() throws AppException {

        Utilities.logMessage(TAG, "inside interactWithCloud"+params, 0);

        HttpURLConnection httpURLConnection = null;

        try {
            final URL url = new URL("http://cloud-server.example:8080/myworld/mobile/ajaxCall");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // setDoOutput must be set before getOutputStream, otherwise HttpURLConnection refuses
            // to supply a body stream.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setReadTimeout(6000);
            httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            OutputStream output = null;
            try {
                // The body is written and closed before readResponse, because asking for the
                // response code completes the request.
                output = httpURLConnection.getOutputStream();
                output.write(getHttpParameters().getBytes("UTF-8"));
                output.flush();
            } finally {
                if (output != null) output.close();
            }

            readResponse(httpURLConnection);
        } catch (MalformedURLException ex) {
            // MalformedURLException is itself an IOException, so it is caught first to get its own
            // code 100002.
            Utilities.processException(TAG, ex);
            throw new AppException("100002");
        } catch (IOException ex) {
            handleIOException(ex);
        } finally {
            // Runs on every outcome, including a thrown AppException, so the connection is always
            // released.
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }

        Utilities.logMessage(TAG, "Exiting interactWithCloud", 0);

    }

    /**
     * Always throws, so the caller never continues after it. NoRouteToHostException is a
     * SocketException subclass and must be tested before it; any unlisted IOException becomes
     * 100007.
     */
    private void handleIOException(IOException ex) throws AppException {
        Utilities.processException(TAG, ex);
        if (ex instanceof NoRouteToHostException) {
            throw new AppException("100003");
        } else if (ex instanceof SocketTimeoutException) {
            throw new AppException("100011");
        } else if (ex instanceof SocketException) {
            throw new AppException("100004");
        } else if (ex instanceof UnknownHostException) {
            throw new AppException("100005");
        } else {
            throw new AppException("100007");
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. Example: ORG_ID=24 and NAME="a b" give
     * "ORG_ID=24&NAME=a+b" or the reverse order, since HashMap iteration order is unspecified. An
     * empty map yields an empty string.
     */
    private String getHttpParameters() throws UnsupportedEncodingException {
        StringBuilder paramSB = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            Object[] paramArguments = new Object[] {
                    URLEncoder.encode(param.getKey(), "UTF-8"),
                    URLEncoder.encode(param.getValue(), "UTF-8")
            };

            // The ampersand goes only between pairs, never before the first one.
            if (paramSB.length() == 0) {
                paramSB.append(reqParamMF.format(paramArguments));
            } else {
                paramSB.append("&").append(reqParamMF.format(paramArguments));
            }
        }

        return paramSB.toString();
    }

    public NetworkResult getNetworkResult() {
        return networkResult;
    }

    /**
     * Downloads FILE_DOWNLOAD_PATH to FILE_STORAGE_DESTINATION_PATH; SUCCESS is set only when the
     * copy finished, and an AppException becomes an ERROR result with its code in the message. No
     * ORG_ID check, default parameters or result processing happen here.
     */
    public void processCloudFileDownloadInteraction(ProgressListener progressListener) {
        try {
            getRemoteFile(progressListener);
            networkResult.setResponseType("SUCCESS");
        }
        catch(AppException e) {
            getNetworkResult().setResponseType("ERROR");
            getNetworkResult().setResponseMessage(AppUtilities.getMessage(R.string.general_connection_exception, new Object[] {e.getMessage()}));

        }
    }

    /**
     * The route depends on the path's extension alone: "notes.txt" guesses text/plain and is
     * copied as characters, while "photo.jpg" (image/jpeg) or a name with no known extension is
     * copied byte for byte.
     */
    private void getRemoteFile(ProgressListener progressListener) throws AppException {
        try {
            boolean binaryContent = true;
            String contentType = URLConnection.guessContentTypeFromName(params.get( "FILE_DOWNLOAD_PATH" ));
            for (String characterContentType : characterContentTypeArray) {
                if( contentType != null && contentType.contains(characterContentType) ) {
                    binaryContent = false;
                    break;
                }
            }
            if( binaryContent ) {
                getRemoteBinaryFile(progressListener);
            }
            else {
                getRemoteCharacterFile(progressListener);
            }
        } catch (MalformedURLException ex) {
            // Raised when FILE_DOWNLOAD_PATH is not a valid URL; the other IOException cases below
            // map to the same codes as handleIOException.
            Utilities.processException(TAG, ex);
            throw new AppException("100002");
        } catch (IOException ex) {
            Utilities.processException(TAG, ex);
            if (ex instanceof NoRouteToHostException) {
                throw new AppException("100003");
            } else if (ex instanceof SocketTimeoutException) {
                throw new AppException("100011");
            } else if (ex instanceof SocketException) {
                throw new AppException("100004");
            } else if (ex instanceof UnknownHostException) {
                throw new AppException("100005");
            } else {
                throw new AppException("100007");
            }
        }
    }

    /**
     * Copies the body unchanged in chunks of up to 1024 bytes. total is a long so total * 100
     * cannot overflow; with lengthOfFile 2048 a first full chunk reports 1024 * 100 / 2048 = 50.
     * getContentLength returns -1 when the length is unknown, and then no progress is reported. A
     * non-200 status throws 100006, and I/O errors propagate to getRemoteFile.
     */
    public void getRemoteBinaryFile(ProgressListener progressListener) throws AppException, IOException {
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(params.get( "FILE_DOWNLOAD_PATH" ));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setReadTimeout(6000);
            httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            int lengthOfFile = httpURLConnection.getContentLength();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedInputStream is = null;
                FileOutputStream fos = null;
                try {
                    // download the file
                    is = new BufferedInputStream(httpURLConnection.getInputStream(), 5120);

                    // The destination is created or overwritten, and only after a 200 status, so a
                    // failed request leaves an existing file untouched.
                    fos = new FileOutputStream(params.get( "FILE_STORAGE_DESTINATION_PATH" ));

                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        if (lengthOfFile > 0) {
                            progressListener.progress((int)(total * 100 / lengthOfFile));
                        }
                        // writing data to file
                        fos.write(data, 0, count);
                    }

                } finally {
                    // Close failures are ignored so that both streams get closed and the
                    // download's own outcome is kept.
                    if( fos != null ) {
                        try {fos.close();} catch (IOException e) {}
                    }
                    if( is != null ) {
                        try {is.close();} catch (IOException e) {}
                    }
                }
            } else {
                throw new AppException("100006");
            }
        } finally {
            if( httpURLConnection != null ) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Same flow as getRemoteBinaryFile, but the body is decoded as UTF-8 and written back as
     * UTF-8, with progress counted in characters; no request method is set, so HttpURLConnection
     * uses its default GET.
     */
    public void getRemoteCharacterFile(ProgressListener progressListener) throws AppException, IOException {

        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL(params.get( "FILE_DOWNLOAD_PATH" ));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setReadTimeout(6000);
            httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            int lengthOfFile = httpURLConnection.getContentLength();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {

                BufferedReader response = null;
                Writer output = null;
                try {
                    response = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 5120);

                    output = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(params.get( "FILE_STORAGE_DESTINATION_PATH" )), "UTF-8") );

                    char data[] = new char[1024];

                    long total = 0;
                    int count;
                    while ((count = response.read(data)) != -1) {
                        total += count;
                        if (lengthOfFile > 0) {
                            progressListener.progress((int)(total * 100 / lengthOfFile));
                        }
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // Flushing inside the try makes a write failure surface as an IOException
                    // instead of being swallowed by the silent close below.
                    output.flush();
                } finally {
                    if (output != null) {
                        try {output.close();} catch (IOException e) {}
                    }
                    if (response != null) {
                        try {response.close();} catch (IOException e) {}
                    }
                }
            } else {
                throw new AppException("100006");
            }
        } finally {
            if( httpURLConnection != null ) {
                httpURLConnection.disconnect();
            }
        }

    }

    /**
     * Static and independent of params: fetches an image URL and decodes it into a Bitmap.
     * BitmapFactory returns null for bytes it cannot decode, so callers can get null even after a
     * 200 status. Failures map to the same AppException codes as the other methods.
     */
    public static Bitmap getRemoteImageSynchronously(String aURL) throws AppException {
        Bitmap bm = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(aURL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setReadTimeout(6000);

            // getResponseCode sends the request; the call on the next line reuses the status
            // already read instead of sending again.
            Utilities.logMessage(TAG, "Http response code : " + httpURLConnection.getResponseCode(), 0);

            if (httpURLConnection.getResponseCode() == 200) {
                Utilities.logMessage(TAG, "Connection successful for image", 0);
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(httpURLConnection.getInputStream());
                    bm = BitmapFactory.decodeStream(bis);
                } finally {
                    if (bis != null) bis.close();
                }
            } else {
                throw new AppException("100006");
            }
        } catch (MalformedURLException ex) {
            Utilities.processException(TAG, ex);
            throw new AppException("100002");
        } catch (IOException ex) {
            Utilities.processException(TAG, ex);
            if (ex instanceof NoRouteToHostException) {
                throw new AppException("100003");
            } else if (ex instanceof SocketTimeoutException) {
                throw new AppException("100011");
            } else if (ex instanceof SocketException) {
                throw new AppException("100004");
            } else if (ex instanceof UnknownHostException) {
                throw new AppException("100005");
            } else {
                throw new AppException("100007");
            }
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }

        Utilities.logMessage(TAG, "Exiting interactWithCloud", 0);

        return bm;


    }

    /**
     * Reads a 200 reply into networkResult; any other status throws 100006 without reading the
     * body.
     */
    private void readResponse(HttpURLConnection httpURLConnection) throws IOException, AppException {
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader response = null;
            try {
                response = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
                StringBuilder responseSb = new StringBuilder();

                String line;
                // readLine drops line breaks, so a reply split into "{"a":" and "1}" becomes
                // "{"a":1}", which parses the same.
                while( ( line = response.readLine() ) != null ) {
                    responseSb.append( line );
                }

                networkResult.setResponseData( responseSb.toString() );

                // Replaces the raw string just stored with Gson's generic parse of it: a JSON
                // object becomes a Map, an array a List, numbers Double. Malformed JSON makes Gson
                // throw an unchecked JsonSyntaxException.
                networkResult.setResponseData( AppController.gson.fromJson(responseSb.toString(), Object.class) );
            }
            finally {
                if( response != null ) {
                    response.close();
                }
            }
        } else {
            throw new AppException("100006");
        }
    }

    /**
     * Uploads the Bitmap from setExtraParam together with params as a multipart request. It adds
     * default parameters but performs no ORG_ID check and no ErrorCO cleanup; AppException codes
     * become an ERROR result, while unchecked exceptions, such as a ClassCastException when
     * extraParam is not a Bitmap, reach the caller.
     */
    public void processMultipartCloudInteraction(ProgressListener progressListener) {
        try {
            Utilities.putDefaultReqParameters(params, networkActivity.mobRole);

            uploadImageToServer(progressListener);

            Utilities.processCloudResult(networkResult);

        }
        catch(AppException e) {
            getNetworkResult().setResponseType("ERROR");
            getNetworkResult().setResponseMessage(AppUtilities.getMessage(R.string.general_connection_exception, new Object[] {e.getMessage()}));
        }
    }

    /**
     * Order matters: form fields and the image part are written, finish completes the body, and
     * only then does readResponse ask for the status.
     */
    private void uploadImageToServer(ProgressListener progressListener) throws AppException {
        HttpURLConnection httpURLConnection = null;

        try {
            URL url = new URL("http://cloud-server.example:8080/myworld/mobile/uploadservlet");

            httpURLConnection = (HttpURLConnection) url.openConnection();

            HttpMultipartUtility multipart = new HttpMultipartUtility(httpURLConnection);

            multipart.addFormFields(params);

            String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), ((Bitmap)extraParam));
            // A null path becomes a plain IOException, which handleIOException reports as code
            // 100007.
            if (imagePath == null) {
                throw new IOException("The image to upload could not be written");
            }
            File sourceFile = new File(imagePath);
            // The image is sent under the fixed file name profile.jpg, whatever the temporary file
            // is called.
            multipart.addImageFilePartUsingPath(sourceFile, "profile.jpg", progressListener);

            multipart.finish();

            readResponse(httpURLConnection);
        } catch (MalformedURLException ex) {
            Utilities.processException(TAG, ex);
            throw new AppException("100002");
        } catch (IOException ex) {
            handleIOException(ex);
        } finally {
            if (httpURLConnection != null) httpURLConnection.disconnect();
        }
    }

    public void setExtraParam(Object extraParam) {
        this.extraParam = extraParam;
    }

    public Object getExtraParam() {
        return extraParam;
    }
}
