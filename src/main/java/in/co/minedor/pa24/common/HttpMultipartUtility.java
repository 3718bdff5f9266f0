/*
 * Writes a multipart request body in three steps over one shared output stream. The constructor
 * sets up the connection and opens that stream. Next come any form fields and file parts, each
 * starting with the boundary. finish() must run last to write the terminating boundary and close
 * the stream. The boundary chosen in the constructor goes both into the Content-Type header and
 * before every part, so the server can split the body.
 */
package in.co.minedor.pa24.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Writes a multipart/form-data POST body on an opened, not yet connected HttpURLConnection: the
 * form fields, one image file part, then the closing boundary. The caller reads the response.
 */
public class HttpMultipartUtility {

    /**
     * Multipart framing needs CRLF line ends.
     */
    private static final String LINE_FEED = "\r\n";
    private static final String CHARSET = "UTF-8";

    private final String boundary;
    private final DataOutputStream outputStream;

    public HttpMultipartUtility(HttpURLConnection httpURLConnection) throws IOException {
        boundary = "===" + System.currentTimeMillis() + "===";
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(6000);
        httpURLConnection.setReadTimeout(6000);
        httpURLConnection.setRequestProperty("Accept-Charset", CHARSET);
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream connects the connection, so every request property above must already be
        // set by this point.
        outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
    }

    public void addFormFields(Map<String, String> params) throws IOException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            write("--" + boundary + LINE_FEED);
            write("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_FEED);
            write("Content-Type: text/plain; charset=" + CHARSET + LINE_FEED);
            write(LINE_FEED);
            // The value gets its own CRLF, so the next boundary starts on a fresh line.
            write(param.getValue() + LINE_FEED);
        }
    }

    /**
     * Streams the file as the "uploadedfile" part (IReqParams.UPLOADED_FILE_REQUEST_PARAMETER),
     * telling the listener the percentage sent so far.
     */
    public void addImageFilePartUsingPath(File file, String fileName, ConnectPrivateCloudBasic.ProgressListener progressListener) throws IOException {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: image/jpeg" + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);

        // Progress is integer percent of this length: a 10000-byte file after one 4096-byte read
        // gives 4096*100/10000 = 40.
        long fileLength = file.length();
        FileInputStream inputStream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            long total = 0;
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
                total += count;
                // An empty file skips progress, which avoids dividing by zero.
                if (fileLength > 0) {
                    progressListener.progress((int) (total * 100 / fileLength));
                }
            }
        } finally {
            inputStream.close();
        }
        // Ends the binary data so the next boundary starts on its own line.
        write(LINE_FEED);
    }

    /**
     * Writes the closing boundary and closes the body; the response is left to the caller.
     */
    public void finish() throws IOException {
        // The trailing "--" after the boundary marks the end of the body.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.flush();
        outputStream.close();
    }

    private void write(String text) throws IOException {
        // Every header and text value is encoded as UTF-8 bytes, matching the charset declared
        // above.
        outputStream.write(text.getBytes(CHARSET));
    }
}
