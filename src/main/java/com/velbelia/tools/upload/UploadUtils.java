/*
 * Uploads bitmaps or files as multipart/form-data POST requests on background threads and reports
 * each outcome through a Handler. init must run before addUploadTask, because each worker thread
 * reads the URL and headers only when it runs. A worker opens the connection, writes the form
 * fields, the file part and the closing boundary, then reads the body of a 200 reply and pulls a
 * path out of its JSON. The Handler then decrements the task counter and calls the listener. After
 * destroy, running uploads still finish, but their results are dropped.
 */
package com.velbelia.tools.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.velbelia.tools.utils.ConvertUtil;
import com.velbelia.tools.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {
    private static final String TAG = "UploadUtils";

    /**
     * Both the connect and read timeouts use this value, 30 * 1000 = 30000 ms, which is 30
     * seconds.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;
    private static final String DEFAULT_CHARSET = "utf-8";
    private static final String LINEEND = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Counts tasks that have started but whose result has not reached the Handler yet. It goes up
     * in addUploadTask and down only in handleMessage.
     */
    private int taskCount = 0;
    private String mUrl;
    private Map<String, String> mHeaders;

    private OnUploadFinishedListener mListener;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * results and the taskCount decrement run on that thread, not on the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The count drops before the listener runs, so a listener that calls isTaskFinished
            // sees this task already finished. With two tasks, the first result leaves 1 and the
            // second leaves 0.
            taskCount--;
            if (mListener != null) {
                // Only arg1 200 counts as success, and only then does obj carry the path. Any
                // other code reports failure with a null url.
                if (msg.arg1 == 200) {
                    mListener.onUploadFinished(msg.what, true, (String) msg.obj);
                } else {
                    mListener.onUploadFinished(msg.what, false, null);
                }
            }
        }
    };

    public UploadUtils(OnUploadFinishedListener listener) {
        mListener = listener;
    }

    public void init(String url, Map<String, String> header) {
        mUrl = url;
        mHeaders = header;
    }

    public void addUploadTask(int id, Bitmap bitmp) {
        taskCount++;
        // A new thread per task means uploads run in parallel, so results can arrive in a
        // different order than the tasks were added.
        Thread task = new Thread() {
            @Override
            public void run() {
                String url = mUrl;
                Map<String, String> headers = mHeaders;
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("fileDesc", "");
                params.put("system", "2");
                // The part's file name is the current time in milliseconds plus ".png", so two
                // bitmaps started in the same millisecond get the same name.
                String filename = String.format("%d.png", System.currentTimeMillis());

                LogUtil.e(TAG, "upload Bitmap: " + id + ", " + filename);
                String ret = uploadBitmap(url, headers, params, DEFAULT_CHARSET, "file", filename, bitmp);
                LogUtil.e(TAG, "upload Bitmap ret: " + id + ", " + ret);
                String path = parseResult(ret);
                Message message = new Message();
                // A null path covers every failure: bad input, a connection that could not be set
                // up, a non-200 reply, an I/O error, or a reply that parseResult rejects.
                if (path == null) {
                    message.what = id; //表示是第几个上传任务
                    message.arg1 = 500; //表示task结束的code
                } else {
                    message.what = id; //表示是第几个上传任务
                    message.arg1 = 200; //表示task结束的code
                    message.obj = path; //表示uploadurl
                }
                // Copies the field into a local before the null check, because destroy may null
                // the field from another thread. Once destroyed, the result is not sent and
                // taskCount is not decremented.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        };
        task.start();
    }

    public void addUploadTask(int id, String filePath) {
        taskCount++;
        Thread task = new Thread() {
            @Override
            public void run() {
                String url = mUrl;
                Map<String, String> headers = mHeaders;
                Map<String, String> params = new HashMap<>();
                // Type "2" marks file uploads, where the bitmap path sends "1". Apart from that,
                // the form fields match.
                params.put("type", "2");
                params.put("fileDesc", "");
                params.put("system", "2");
                LogUtil.e(TAG, "upload file: " + id + ", " + filePath);
                String ret = uploadFile(url, headers, params, DEFAULT_CHARSET, "file", filePath);
                LogUtil.e(TAG, "upload file ret: " + id + ", " + ret);
                String path = parseResult(ret);
                Message message = new Message();
                if (path == null) {
                    message.what = id; //表示是第几个上传任务
                    message.arg1 = 500; //表示task结束的code
                } else {
                    message.what = id; //表示是第几个上传任务
                    message.arg1 = 200; //表示task结束的code
                    message.obj = path; //表示uploadurl
                }
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        };
        task.start();
    }

    public void destroy() {
        if (mHandler != null) {
            // A null token removes every pending message and callback, so results already queued
            // are discarded before the handler is released.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mListener = null;
    }

    public boolean isTaskFinished() {
        // Reads true before any task is added, and again once every added task's result has gone
        // through the Handler.
        return (taskCount == 0);
    }

    private String parseResult(String ret) {
        if (ret == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(ret);
            // optInt gives 0 for a missing or non-numeric key, so a reply passes only when
            // "status" or "code" is 200. For example, {"code":200,"fileName":"x"} returns "x", and
            // a reply that is not JSON returns null.
            if (jsonObject.optInt("status") == 200) {
                return jsonObject.optString("data", null);
            }
            if (jsonObject.optInt("code") == 200) {
                return jsonObject.optString("fileName", null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //上传PNG
    private static String uploadBitmap(String url, Map<String, String> headers, Map<String, String> params,
                                       String charset, String name, String filename, Bitmap bitmap) {
        // The return value is the raw response body of a 200 reply, or null on bad input, a failed
        // connection setup, a non-200 code or an IOException.
        if (url == null || url.isEmpty() || bitmap == null) {
            return null;
        }
        String path = null;

        UUID uuid = UUID.randomUUID();
        String boundary = uuid.toString();

        HttpURLConnection conn;
        if (isHttps(url)) {
            conn = initPostHttps(url, headers, charset, boundary);
        } else {
            conn = initPostHttp(url, headers, charset, boundary);
        }
        if (conn == null) {
            return null;
        }

        try {
            // The body order matters: form fields, then the file part, then the closing boundary.
            // The server reads parts only up to that closing delimiter.
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            writeStreamWhitParams(outStream, params, charset, boundary);
            writeStreamWhitBitmap(outStream, name, filename, bitmap, charset, boundary);
            writeStreamEnd(outStream, boundary);

            outStream.flush();
            outStream.close();

            // 得到响应码
            int code = conn.getResponseCode();
            LogUtil.e(TAG, "response code: " + code);
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                path = readStreamAsString(inputStream, charset);
                return path;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect runs on every path that got a connection, including the early return of
            // the 200 body.
            conn.disconnect();
        }
        return path;
    }

    //上传文件
    private static String uploadFile(String url, Map<String, String> headers, Map<String, String> params,
                                     String charset, String name, String filepath) {
        if (url == null || url.isEmpty() || filepath == null) {
            return null;
        }
        File file = new File(filepath);
        // Rejects paths that are missing or point to a directory, before any connection is opened.
        if (!file.isFile() || !file.exists()) {
            return null;
        }

        String path = null;

        UUID uuid = UUID.randomUUID();
        String boundary = uuid.toString();

        HttpURLConnection conn;
        if (isHttps(url)) {
            conn = initPostHttps(url, headers, charset, boundary);
        } else {
            conn = initPostHttp(url, headers, charset, boundary);
        }
        if (conn == null) {
            return null;
        }

        try {
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            writeStreamWhitParams(outStream, params, charset, boundary);
            writeStreamWhitFile(outStream, name, file, charset, boundary);
            writeStreamEnd(outStream, boundary);

            outStream.flush();
            outStream.close();

            // 得到响应码
            int code = conn.getResponseCode();
            LogUtil.e(TAG, "response code: " + code);
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                path = readStreamAsString(inputStream, charset);
                return path;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            conn.disconnect();
        }
        return path;
    }

    private static void writeStreamWhitParams(DataOutputStream outStream, Map<String, String> params,
                                              String charset, String boundary) throws IOException {
        if (outStream == null || params == null || params.isEmpty()) {
            return;
        }
        StringBuilder textEntity = new StringBuilder();
        // Each entry becomes its own part: a boundary line, three header lines, a blank line, the
        // value and a line end. An empty map writes nothing. HashMap gives no fixed field order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            textEntity.append(PREFIX);
            textEntity.append(boundary);
            textEntity.append(LINEEND);
            textEntity.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEEND);
            textEntity.append("Content-Type: text/plain; charset=" + charset + LINEEND);
            textEntity.append("Content-Transfer-Encoding: 8bit" + LINEEND);
            textEntity.append(LINEEND);
            textEntity.append(entry.getValue());
            textEntity.append(LINEEND);
        }
        // getBytes() with no argument encodes with the platform default charset. The charset
        // argument appears only in the header text.
        outStream.write(textEntity.toString().getBytes());
    }

    private static void writeStreamWhitBitmap(DataOutputStream outStream, String name, String filename,
                                              Bitmap bitmap, String charset, String boundary) throws IOException {
        if (outStream == null || bitmap == null) {
            return;
        }

        StringBuilder fileEntity = new StringBuilder();
        fileEntity.append(PREFIX);
        fileEntity.append(boundary);
        fileEntity.append(LINEEND);
        fileEntity.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"" + LINEEND);
        fileEntity.append("Content-Type: application/octet-stream; charset=" + charset + LINEEND);
        fileEntity.append(LINEEND);
        outStream.write(fileEntity.toString().getBytes());

        // The whole encoded bitmap is held in memory before it is written, while files are
        // streamed.
        byte[] bytes = ConvertUtil.bitmap2Bytes(bitmap);
        LogUtil.e(TAG, "bytes: " + bytes.length);
        outStream.write(bytes);

        // The trailing line end closes the part's data, so the next boundary line starts on a line
        // of its own.
        fileEntity.delete(0, fileEntity.length());
        fileEntity.append(LINEEND);
        outStream.write(fileEntity.toString().getBytes());
    }

    private static void writeStreamWhitFile(DataOutputStream outStream, String name, File file,
                                            String charset, String boundary) throws IOException {
        if (outStream == null || file == null) {
            return;
        }

        StringBuilder fileEntity = new StringBuilder();
        fileEntity.append(PREFIX);
        fileEntity.append(boundary);
        fileEntity.append(LINEEND);
        fileEntity.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINEEND);
        fileEntity.append("Content-Type: application/octet-stream; charset=" + charset + LINEEND);
        fileEntity.append(LINEEND);
        outStream.write(fileEntity.toString().getBytes());

        InputStream inputStream = new FileInputStream(file);
        try {
            // Copies the file in 1 KB chunks until read returns -1, so large files are never fully
            // in memory.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // The file stream is closed even if writing to the connection fails. The exception
            // still propagates to the caller.
            inputStream.close();
        }

        fileEntity.delete(0, fileEntity.length());
        fileEntity.append(LINEEND);
        outStream.write(fileEntity.toString().getBytes());
    }

    private static void writeStreamEnd(DataOutputStream outStream, String boundary) throws IOException {
        if (outStream == null) {
            return;
        }
        // The closing delimiter is the boundary with "--" both before and after it, which ends the
        // multipart body.
        String endline = PREFIX + boundary + PREFIX + LINEEND;
        outStream.write(endline.getBytes());
    }

    private static String readStreamAsString(InputStream stream, String charset) throws IOException {
        if (stream == null || charset == null || charset.isEmpty()) {
            return null;
        }
        BufferedReader bufferedReader = null;
        StringWriter writer = new StringWriter();
        String result = null;
        char[] buffer = new char[1024];
        int len;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(stream, charset));
            // read returns -1 at end of stream, which ends the loop. Any positive count is
            // appended.
            while ((len = bufferedReader.read(buffer)) > 0) {
                writer.write(buffer, 0, len);
            }
            //把buffer转化为字符串
            result = writer.toString();
        } finally {
            // Closes the raw stream and then the reader that wraps it, so both are released even
            // when decoding fails.
            stream.close();
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            writer.close();
        }
        return result;
    }

    private static boolean isHttps(String url) {
        if (url == null) {
            return false;
        } else {
            // The test is case-sensitive, so a URL starting with "HTTPS" goes to initPostHttp.
            // That still works, because HttpsURLConnection extends HttpURLConnection.
            return url.startsWith("https");
        }
    }

    private static HttpURLConnection initPostHttp(String url, Map<String, String> headers, String charset, String boundary) {
        HttpURLConnection httpConn = null;
        try {
            URL mURL = new URL(url);
            httpConn = (HttpURLConnection) mURL.openConnection();
            httpConn.setConnectTimeout(DEFAULT_TIMEOUT);
            httpConn.setReadTimeout(DEFAULT_TIMEOUT);
            httpConn.setDoInput(true);
            // setDoOutput is required to write a request body, and setUseCaches(false) keeps
            // replies from being served from a cache.
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("connection", "keep-alive");
            httpConn.setRequestProperty("Charsert", charset);
            // The boundary set here must be the same string the writers use in the body. Otherwise
            // the server cannot split the parts.
            httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // Caller headers are applied after the defaults, and setRequestProperty replaces
            // same-named values, so they can override Content-Type or connection.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            return httpConn;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an exception. Callers treat null as an upload failure.
        return null;
    }

    private static HttpsURLConnection initPostHttps(String url, Map<String, String> headers, String charset, String boundary) {
        HttpsURLConnection httpsConn = null;
        try {
            URL mURL = new URL(url);
            // The cast depends on openConnection returning an HttpsURLConnection for an https URL,
            // which isHttps checked by its prefix.
            httpsConn = (HttpsURLConnection) mURL.openConnection();
            httpsConn.setConnectTimeout(DEFAULT_TIMEOUT);
            httpsConn.setReadTimeout(DEFAULT_TIMEOUT);
            httpsConn.setDoInput(true);
            httpsConn.setDoOutput(true);
            httpsConn.setUseCaches(false);
            httpsConn.setRequestMethod("POST");
            httpsConn.setRequestProperty("connection", "keep-alive");
            httpsConn.setRequestProperty("Charsert", charset);
            httpsConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpsConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            return httpsConn;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called on the Handler's thread with the task id from addUploadTask. url is null whenever
     * isSuccess is false.
     */
    public interface OnUploadFinishedListener {
        void onUploadFinished(int id, boolean isSuccess, String url);
    }
}
