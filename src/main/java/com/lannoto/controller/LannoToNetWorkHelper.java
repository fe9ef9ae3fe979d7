package com.lannoto.controller;

import com.lannoto.util.LannoToLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP calls of the ad library: JSON ad requests, GETs and tracker pings. */
public class LannoToNetWorkHelper {

    private final int timeout;

    public LannoToNetWorkHelper() {
        this(10000);
    }

    public LannoToNetWorkHelper(int timeout) {
        this.timeout = timeout;
    }

    /** POSTs the JSON request and answers the body (null when the request fails). */
    public String SendRequestAPI(String url, String json) {
        return call(url, json == null ? "" : json);
    }

    /** GETs the URL and answers the body (null when the request fails). */
    public String doGet(String url) {
        return call(url, null);
    }

    /** A GET, or a POST of json when there is one; the body of a 200 answer, else null. */
    private String call(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, null);
            if (json != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(conn.getInputStream());
        } catch (Exception e) {
            LannoToLog.e("adslefee SDK", (json != null ? "SendRequestAPI" : "doGet") + " error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Pings a tracker URL and answers its status code (-1 when it can't be reached). */
    public int getStatusCodeByGetType(String url) {
        return getStatusCodeByGetType(url, null);
    }

    public int getStatusCodeByGetType(String url, String ua) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, ua);
            return conn.getResponseCode();
        } catch (Exception e) {
            LannoToLog.e("adslefee SDK", "tracker error: " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url, String ua) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        if (ua != null && ua.length() > 0) {
            conn.setRequestProperty("User-Agent", ua);
        }
        return conn;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
