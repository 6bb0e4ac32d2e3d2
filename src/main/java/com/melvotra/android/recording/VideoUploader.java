/*
 * Uploads recorded replay files from the video directory, where each subdirectory holds one
 * session's files. uploadPendingVideos, uploadSessionVideos and uploadWebp send nothing when
 * canUpload rejects the current network; the latter two also delete their files unsent when the
 * remote config disables the SDK or video. uploadFile does the transfer, a multipart POST to the
 * replay URL for the file's session id, deleting the file only after an HTTP 200; when
 * AppSettings.useAlternateUpload is set it hands the work to uploadToUrl. Session uploads and
 * session deletions share the class lock.
 */
package com.melvotra.android.recording;

import android.content.Context;
import android.text.TextUtils;

import com.melvotra.android.AppInsightCore;
import com.melvotra.android.AppSettings;
import com.melvotra.android.RemoteConfig;
import com.melvotra.android.net.DataSender;
import com.melvotra.android.util.FileUtils;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class VideoUploader {
    /**
     * Uploads from every non-empty session directory: plain files at the top level are skipped,
     * empty directories are deleted, and each file inside is passed to uploadFile with its result
     * ignored, so files that fail remain for a later call while sent ones are deleted. An
     * exception ends the scan and is only logged.
     */
    public static void uploadPendingVideos(Context context, String sessionId) {
        if (!canUpload(context)) {
            Logger2.debug("uploadVideosWebp do not send video");
        } else {
            // Each directory in the video directory is treated as one session directory.
            File pendingVideoDir = FileUtils.getVideoDir();
            Logger2.debug("upload video:" + pendingVideoDir.getAbsolutePath());

            try {
                if (pendingVideoDir.isDirectory()) {
                    File[] files = pendingVideoDir.listFiles();
                    int length = files.length;
                    int count = 0;

                    for(int i = 0; i < length; ++i) {
                        File file1 = files[i];
                        if (!file1.isDirectory()) {
                            continue;
                        } else if (file1.listFiles().length == 0) {
                            FileUtils.deleteFile(file1);
                        } else {
                            if (file1.isDirectory()) {
                                File[] children = file1.listFiles();

                                for (File f : children) {
                                    uploadFile(f);
                                }
                            }

                            // at most a few non-empty session directories per call
                            if (count == 5) {
                                return;
                            }

                            // count is checked before it is incremented, so the call returns right
                            // after the sixth non-empty directory: counts 0 through 4 pass, and at
                            // count 5 that directory has already been uploaded. Deleted empty
                            // directories do not count.
                            ++count;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }

        }
    }

    /**
     * Runs entirely under the class lock, shared with deleteSessionDir, so a session directory
     * cannot be deleted through that method while its files are being sent here. The directory is
     * videoDir/sessionId; a null or empty id or a missing directory returns without a callback.
     */
    public static void uploadSessionVideos(Context context, String sessionId) {
        synchronized(VideoUploader.class) {
            if (TextUtils.isEmpty(sessionId)) {
                return;
            }

            File f = FileUtils.getVideoDir();
            String sessionCachePath = f.getAbsolutePath() + File.separator + sessionId;
            Logger2.debug("uploadVideoWithSessionIdWebP videoDir:" + sessionCachePath);
            File sessionCacheDir = new File(sessionCachePath);
            if (!sessionCacheDir.exists()) {
                Logger2.debug("file is empty");
                return;
            }

            // With the SDK or video disabled the files are not sent and the directory is deleted
            // recursively; when uploads are merely not allowed on this network the files are kept
            // for later.
            if (!RemoteConfig.getInstance().isSdkDisabled() && RemoteConfig.getInstance().isVideoEnabled()) {
                if (!canUpload(context)) {
                    Logger2.debug("do not send video");
                    return;
                }

                Logger2.debug("upload file:" + sessionCacheDir.getAbsolutePath());
                File[] files = sessionCacheDir.listFiles();

                // One callback per file: a result counts as failed when it contains "failed",
                // which every error string from uploadFile and uploadToUrl does, and the callback
                // then receives that string.
                for (File file : files) {
                    String result = uploadFile(file);
                    if (!result.contains("failed")) {
                        AppInsightCore.getInstance().getVideoUploadCallback().onUploadFinished(true, "");
                    } else {
                        AppInsightCore.getInstance().getVideoUploadCallback().onUploadFinished(false, result);
                    }
                }

                return;
            }

            FileUtils.deleteRecursively(sessionCacheDir);
        }
    }

    /**
     * Single-file version of uploadSessionVideos for the file FileUtils.getWebpFile gives for this
     * session and sequence number, with the same disabled, network and callback rules but without
     * the class lock; a missing file only logs.
     */
    public static void uploadWebp(Context context, String sessionId, int seq) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        File file = FileUtils.getWebpFile(sessionId, seq);
        if (file != null && file.exists()) {
            Logger2.debug("upload webpFile:" + file.getAbsolutePath());
            if (!RemoteConfig.getInstance().isSdkDisabled() && RemoteConfig.getInstance().isVideoEnabled()) {
                if (!canUpload(context)) {
                    Logger2.debug("do not send video");
                    return;
                }

                Logger2.debug("upload file:" + file.getAbsolutePath());
                String result = uploadFile(file);
                if (!result.contains("failed")) {
                    AppInsightCore.getInstance().getVideoUploadCallback().onUploadFinished(true, "");
                } else {
                    AppInsightCore.getInstance().getVideoUploadCallback().onUploadFinished(false, result);
                }

                return;
            }

            FileUtils.deleteRecursively(file);
        } else {
            Logger2.debug("file is empty");
        }
    }

    /**
     * Session id of an upload id: the text before the first "-", or the whole id when it has none.
     * Example: "s1-0002" gives "s1".
     */
    public static String sessionIdOf(String uploadId) {
        if (uploadId.contains("-")) {
            String[] ids = uploadId.split("-");
            return ids[0];
        } else {
            return uploadId;
        }
    }

    /**
     * Like sessionIdOf, but a name without "-" is cut at its first "." instead. Examples:
     * "s1-0002.webp" gives "s1", and "s1.webp" gives "s1".
     */
    public static String sessionIdOfFile(File file) {
        String name = file.getName();
        if (name.contains("-")) {
            String[] ids = name.split("-");
            return ids[0];
        } else {
            String[] ids = name.split("\\.");
            return ids[0];
        }
    }

    /**
     * Builds one gzip-compressed multipart part named "replay": boundary line, headers, a blank
     * line, the body and a trailing CRLF, with no closing boundary.
     */
    public static byte[] buildGzipPayload(byte[] body, String boundaryCode, String fileName) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bout);
        out.write(
                (new StringBuffer()).append("--").append("Boundary-" + boundaryCode).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"replay\";filename=\"" + fileName + "\"\r\n")
                        .append("Content-Type:application/octet-stream\r\n").append("\r\n").toString().getBytes()
        );
        out.write(body);
        out.write("\r\n".getBytes());
        out.flush();
        // Closing the gzip stream writes its trailer, so toByteArray must come after close or the
        // compressed data would be incomplete.
        out.close();
        byte[] bytes = bout.toByteArray();
        bout.close();
        return bytes;
    }

    /**
     * Alternate transfer used by uploadFile: the same multipart POST, but the part is named
     * "file", the URL uses the session id taken from uploadId, and a sent file is removed with
     * FileUtils.deleteFile. It returns the server's response body, joined without line breaks,
     * after an HTTP 200, and otherwise a string beginning "failed".
     */
    public static String uploadToUrl(File file, String uploadId) {
        // Fixed multipart boundary; the Content-Type header, the opening part line and the final
        // closing line all use "Boundary-" plus this value, and they must stay in step for the
        // body to parse as multipart.
        final String boundary = "asdfghjklqwe";

        try {
            String sessionId = sessionIdOf(uploadId);
            String serverUrlStr = DataSender.buildReplayUrl(sessionId, "replay");
            Logger2.debug("url:" + serverUrlStr);
            URL serverUrl = new URL(serverUrlStr);
            Logger2.debug("buginsight upload to:" + serverUrlStr + ", file path:" + file.getAbsolutePath() + ", sessionId:" + sessionId);
            HttpURLConnection connection = (HttpURLConnection)serverUrl.openConnection();
            // 100000 ms (100 s) for each timeout, so a stalled upload gives up rather than hold the
            // class lock for hours.
            connection.setReadTimeout(100000);
            connection.setConnectTimeout(100000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=Boundary-" + boundary);
            if (file == null) {
                return "failed file not found";
            }

            OutputStream output = connection.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(output);
            outputStream.write(
                    (new StringBuffer()).append("--").append("Boundary-" + boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"file\";filename=\"" + file.getName() + "\"\r\n")
                            .append("Content-Type:application/octet-stream\r\n").append("\r\n").toString().getBytes()
            );
            InputStream input = new FileInputStream(file);
            // The file is copied in 1024-byte chunks; a write failure closes the input and
            // rethrows, which the outer catch turns into a "failed" result.
            byte[] buffer = new byte[1024];

            while(true) {
                int c = input.read(buffer);
                if (c == -1) {
                    input.close();
                    String name = file.getName();
                    if (TextUtils.isEmpty(name)) {
                        return "failed!";
                    }

                    // split drops trailing empty strings, so a name made only of dashes yields an
                    // empty array and ends with "failed!"; any other non-empty name gives at least
                    // one element.
                    String[] members = name.split("-");
                    if (members != null && members.length != 0) {
                        // the closing boundary of the file's own payload is sent gzip-compressed
                        byte[] payloadEnd = ("--Boundary-" + members[0] + "--\r\n").getBytes();
                        // Example: for "s1-0003.webp" the compressed bytes encode
                        // "--Boundary-s1--" plus CRLF, followed by a plain CRLF and the outer
                        // closing boundary line.
                        ByteArrayOutputStream gzipBytes = new ByteArrayOutputStream();
                        GZIPOutputStream gzipOut = new GZIPOutputStream(gzipBytes);
                        gzipOut.write(payloadEnd);
                        gzipOut.flush();
                        gzipOut.close();
                        outputStream.write(gzipBytes.toByteArray());
                        gzipBytes.close();
                        outputStream.write("\r\n".getBytes());
                        String boundaryEnd = "--Boundary-" + boundary + "--\r\n";
                        byte[] boundaryEndBytes = boundaryEnd.getBytes();
                        outputStream.write(boundaryEndBytes);
                        outputStream.flush();
                        // getResponseCode waits for the status; anything but 200, including other
                        // 2xx codes, is a failure and leaves the file on disk.
                        int responseCode = connection.getResponseCode();
                        Logger2.debug("response code:" + responseCode);
                        if (responseCode != 200) {
                            connection.disconnect();
                            return "failed response code is " + responseCode;
                        }

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuffer response = new StringBuffer();

                        String line;
                        while((line = reader.readLine()) != null) {
                            response.append(line);
                        }

                        reader.close();
                        connection.disconnect();
                        // The file is deleted only after the full response body has been read.
                        FileUtils.deleteFile(file);
                        return response.toString();
                    }

                    return "failed!";
                }

                try {
                    outputStream.write(buffer, 0, c);
                } catch (IOException writeError) {
                    input.close();
                    throw writeError;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug(e.getMessage());
            return "failed " + e.getMessage();
        }
    }

    /**
     * Main transfer. With AppSettings.useAlternateUpload set, the work goes to uploadToUrl with
     * sessionIdOfFile(file) as the upload id, which sessionIdOf then returns unchanged since it
     * has no "-". Otherwise it posts the file as a part named "replay", deletes it recursively
     * after an HTTP 200 and returns the response body; every failure returns a string beginning
     * "failed".
     */
    public static String uploadFile(File file) {
        final String boundary = "asdfghjklqwe";

        try {
            if (AppSettings.useAlternateUpload) {
                return uploadToUrl(file, sessionIdOfFile(file));
            }

            String sessionId = sessionIdOfFile(file);
            String serverUrlStr = DataSender.buildReplayUrl(sessionId, "replay");
            URL serverUrl = new URL(serverUrlStr);
            Logger2.info("upload to:" + serverUrlStr + ", file path:" + file.getAbsolutePath());
            HttpURLConnection connection = (HttpURLConnection)serverUrl.openConnection();
            connection.setReadTimeout(100000);
            connection.setConnectTimeout(100000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=Boundary-" + boundary);
            if (file == null) {
                return "failed file not found";
            }

            OutputStream output = connection.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(output);
            outputStream.write(
                    (new StringBuffer()).append("--").append("Boundary-" + boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"replay\";filename=\"" + file.getName() + "\"\r\n")
                            .append("Content-Type:application/octet-stream\r\n").append("\r\n").toString().getBytes()
            );
            InputStream input = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            while(true) {
                int c = input.read(buffer);
                if (c == -1) {
                    input.close();
                    String name = file.getName();
                    if (TextUtils.isEmpty(name)) {
                        return "failed!";
                    }

                    // Same split rule as uploadToUrl: a dash-only name gives an empty array and
                    // "failed!".
                    String[] members = name.split("-");
                    if (members != null && members.length != 0) {
                        // the closing boundary of the file's own payload is sent gzip-compressed
                        byte[] payloadEnd = ("--Boundary-" + members[0] + "--\r\n").getBytes();
                        ByteArrayOutputStream gzipBytes = new ByteArrayOutputStream();
                        GZIPOutputStream gzipOut = new GZIPOutputStream(gzipBytes);
                        gzipOut.write(payloadEnd);
                        gzipOut.flush();
                        gzipOut.close();
                        outputStream.write(gzipBytes.toByteArray());
                        gzipBytes.close();
                        outputStream.write("\r\n".getBytes());
                        String boundaryEnd = "--Boundary-" + boundary + "--\r\n";
                        byte[] boundaryEndBytes = boundaryEnd.getBytes();
                        outputStream.write(boundaryEndBytes);
                        outputStream.flush();
                        int responseCode = connection.getResponseCode();
                        Logger2.info("uploadFileImp response code:" + responseCode);
                        // Any status other than 200 returns a failure string and keeps the file
                        // for a later attempt.
                        if (responseCode != 200) {
                            connection.disconnect();
                            return "failed response code is " + responseCode;
                        }

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuffer response = new StringBuffer();

                        String line;
                        while((line = reader.readLine()) != null) {
                            response.append(line);
                        }

                        reader.close();
                        connection.disconnect();
                        // Deleted recursively here, whereas uploadToUrl uses FileUtils.deleteFile.
                        FileUtils.deleteRecursively(file);
                        Logger2.info("uploadFileImp response body is:" + response.toString());
                        return response.toString();
                    }

                    return "failed!";
                }

                try {
                    outputStream.write(buffer, 0, c);
                } catch (IOException writeError) {
                    input.close();
                    throw writeError;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "failed " + e.getMessage();
        }
    }

    /**
     * Deletes videoDir/sessionDir under the class lock shared with uploadSessionVideos; a null or
     * empty name or a missing directory does nothing.
     */
    public static void deleteSessionDir(String sessionDir) {
        synchronized(VideoUploader.class) {
            if (TextUtils.isEmpty(sessionDir)) {
                return;
            }

            File dir = FileUtils.getVideoDir();
            String sessionCachePath = dir.getAbsolutePath() + File.separator + sessionDir;
            File sessionCacheDir = new File(sessionCachePath);
            if (sessionCacheDir.exists()) {
                Logger2.debug("delete webp file dir:" + sessionCacheDir.getName());
                FileUtils.deleteDirectory(sessionCacheDir);
            }

        }
    }

    /**
     * Lets RemoteConfig.shouldUploadVideo decide from the current network type reported by
     * NetworkUtils.
     */
    public static boolean canUpload(Context context) {
        return RemoteConfig.shouldUploadVideo(NetworkUtils.getNetworkType(context));
    }
}
