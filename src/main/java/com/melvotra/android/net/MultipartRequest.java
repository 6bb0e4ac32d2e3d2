/*
 * Prepares an HTTP multipart/form-data request with a fixed boundary string.
 */
package com.melvotra.android.net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartRequest {

    public final String boundary;
    public HttpURLConnection connection;
    public OutputStream output;

    public MultipartRequest(String urlString, String charset) throws IOException {
        boundary = "insightboundary";

        URL url = new URL(urlString);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Headers must be set before getOutputStream, which connects.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        output = connection.getOutputStream();
        // The writer autoflushes on println and encodes text with the given charset.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charset), true);

    }


}
