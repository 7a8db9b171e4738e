/*
 * Posts one form-encoded request and parses the reply as a JSON object. The address comes from
 * setting's static field, so a setting must have been constructed first. Any I/O or parse failure
 * is printed and becomes null.
 */
package com.exlusoft.otoreport.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the app's server at the address that setting holds.
 */
public class ServerFunctions {
    /**
     * The order must match the values array in requestData: the i-th name labels the i-th value.
     */
    private static final String[] FIELDS = {"idmem", "regid", "cmd", "data1", "data2", "data3", "data4", "cid", "lac", "mcc", "mnc"};

    /**
     * Posts the eleven values as a form (a null value is sent empty) and returns the server's
     * JSON answer, or null when the request fails or the answer is not a JSON object.
     */
    public JSONObject requestData(String idmem, String regid, String cmd, String data1, String data2, String data3,
            String data4, String cid, String lac, String mcc, String mnc) {
        String[] values = {idmem, regid, cmd, data1, data2, data3, data4, cid, lac, mcc, mnc};
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i < FIELDS.length; i++) {
                // For example, idmem "M 1" and regid null begin the form as "idmem=M+1&regid=".
                form.append(i == 0 ? "" : "&").append(FIELDS[i]).append('=')
                        .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
            }
            // With no setting built yet, the address is null. new URL then throws
            // MalformedURLException, an IOException, so the method returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(setting.serverAddress()).openConnection();
            // Connecting and reading may each take up to 15 seconds before an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // setDoOutput with a body makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // For an HTTP error status, getInputStream throws IOException, so the method returns
            // null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // An answer that is a JSON array or plain text throws JSONException, which also yields
            // null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** True when the text is a JSON object or array. */
    public boolean isJson(String text) {
        try {
            // nextValue reads only the first value, so trailing text after it does not change the
            // result.
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean containsText(String text, String part) {
        // A null text throws NullPointerException.
        return text.contains(part);
    }
}
