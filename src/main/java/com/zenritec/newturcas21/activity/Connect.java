/*
 * Static helpers that issue HTTP requests and turn responses into streams or strings. Each request
 * method builds a fresh DefaultHttpClient with its own connect and read timeouts, sends one
 * request with fixed headers, logs every response header, and returns the body stream, wrapped in
 * a GZIPInputStream when Content-Encoding mentions gzip. Exceptions are printed and become null,
 * or "" for the string form of the generic Post. Callers consume the returned stream themselves or
 * pass it to convertStreamToString or readInputStream. GetNetu also writes the shared static
 * tokengt. The remaining helpers probe a URL's status, dump headers, report the network type and
 * build a multipart body.
 */
package com.zenritec.newturcas21.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Connect {

    /**
     * Written by GetNetu whenever a response header value contains "gt="; it stores that value.
     * Shared by all callers and left unchanged when no such header appears.
     */
    static String tokengt;
    private ArrayAdapter<String> msgArrayAdapter;

    /**
     * Besides returning the body, it overwrites tokengt whenever a response header value contains
     * "gt=", so later readers of tokengt see the value from the most recent such response.
     */
    public static InputStream GetNetu(String Url, String vid) {
        try {

            // (int)(Math.random() * 9.0) yields 0 to 8, and adding 1 gives 1 to 9; with numero1 =
            // 3 and numero2 = 7 the agent reads "Chrome/83.7 Safari/533.36", so the version
            // changes from call to call.
            int numero1 = (int) (Math.random() * 9.0) + 1;
            int numero2 = (int) (Math.random() * 9.0) + 1;

            String useragent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/8" + numero1 + "." + numero2 + " Safari/53" + numero1 + ".36";
            UtilitiesMsg.log("RequestTube1: " + Url);


            // Create an HttpGet
            HttpGet httpGet = new HttpGet(Url);
            httpGet.addHeader("Content-Type", "application/json; charset=UTF-8");
            httpGet.addHeader("User-Agent", useragent);
            httpGet.addHeader("Referer", "https://www.google.com/");

            // Timeouts are in milliseconds: 10 s to connect and 10 s between reads, and either one
            // ending the wait lands in the catch and returns null.
            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpGet);

            // Only the first Content-Encoding header decides decoding, and it is matched by
            // substring, so "x-gzip" also counts as gzip.
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            InputStream stream = response.getEntity().getContent();
            for (Header header : response.getAllHeaders()) {
                UtilitiesMsg.log("GET Lopaulo " + header.getName() + " " + header.getValue());

                // Header values are tested, not names, so if several values contain "gt=", the
                // last one in header order is what tokengt keeps.
                if (header.getValue().contains("gt=")) {
                    tokengt = header.getValue();
                    UtilitiesMsg.log("GET GT: " + tokengt);
                }


            }
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                UtilitiesMsg.log("GET: GZipped output");
                // The GZIPInputStream constructor reads the gzip header immediately, so a body
                // that is not really gzip throws here and the method returns null.
                return new GZIPInputStream(stream);
            } else {
                UtilitiesMsg.log("GET: NOT GZipped output");
                return stream;
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            // Every failure, including connection, timeout and gzip errors, comes back as null, so
            // callers must null-check before reading.
            return null;
        }
    }

    /**
     * Sends a POST with no body: 6 s to connect, then up to 36 s between reads for slow responses.
     */
    public static InputStream Post(String Url) {
        try {
            UtilitiesMsg.log("Post: " + Url);

            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 6000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 36000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpPost httpPost = new HttpPost(Url);

            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36");


            HttpResponse response = client.execute(httpPost);

            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            InputStream stream = response.getEntity().getContent();
            for (Header header : response.getAllHeaders()) {
                UtilitiesMsg.log("POST Lopaulo " + header.getName() + " " + header.getValue());
            }
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {

                UtilitiesMsg.log("POST: GZipped output");
                return new GZIPInputStream(stream);
            } else {
                UtilitiesMsg.log("POST: NOT GZipped output");
                return stream;
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Explicitly asks for gzip, so the decoding branch below is the expected path when the server
     * honours Accept-Encoding.
     */
    public static InputStream Get(String Url) {
        try {

            UtilitiesMsg.log("RequestTube1: " + Url);


            // Create an HttpGet
            HttpGet httpGet = new HttpGet(Url);
            httpGet.addHeader("Accept-Encoding", "gzip");
            httpGet.addHeader("Accept", "text/html,application/html");
            httpGet.addHeader("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");
            httpGet.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.132 Safari/537.36");

            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpGet);

            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            InputStream stream = response.getEntity().getContent();
            for (Header header : response.getAllHeaders()) {
                UtilitiesMsg.log("GET Lopaulo " + header.getName() + " " + header.getValue());


            }
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                UtilitiesMsg.log("GET: GZipped output");
                return new GZIPInputStream(stream);
            } else {
                UtilitiesMsg.log("GET: NOT GZipped output");
                return stream;
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The Host header is fixed regardless of the host in Url. The Referer comes from
     * MainActivity.Refere() on every call, a fixed cookie string is sent, and the User-Agent is
     * randomised as in GetNetu.
     */
    public static InputStream GetGamo(String Url) {
        try {

            int numero1 = (int) (Math.random() * 9.0) + 1;
            int numero2 = (int) (Math.random() * 9.0) + 1;

            String useragent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/8" + numero1 + "." + numero2 + " Safari/53" + numero1 + ".36";
            UtilitiesMsg.log("RequestTube1: " + Url);


            // Create an HttpGet
            HttpGet httpGet = new HttpGet(Url);

            httpGet.addHeader("Host", "gamovideo.com");

            httpGet.addHeader("Accept-Encoding", "gzip");
            httpGet.addHeader("Accept", "text/html,application/html");
            httpGet.addHeader("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");
            httpGet.addHeader("Referer", MainActivity.Refere());
            httpGet.addHeader("Cookie", "gul=1; gkyl=1; gyns=1; pytb=1");
            httpGet.addHeader("User-Agent", useragent);

            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httpGet);

            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            InputStream stream = response.getEntity().getContent();
            for (Header header : response.getAllHeaders()) {
                UtilitiesMsg.log("GET Lopaulo " + header.getName() + " " + header.getValue());


            }
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                UtilitiesMsg.log("GET: GZipped output");
                return new GZIPInputStream(stream);
            } else {
                UtilitiesMsg.log("GET: NOT GZipped output");
                return stream;
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts a UTF-8 form body with two fields; for id "abc" the body is "op=embed&token=abc". It
     * has the same 6 s and 36 s timeouts as the no-body Post.
     */
    public static InputStream PostPowvideo(String Url, String id) {
        try {
            UtilitiesMsg.log("Post: " + Url);

            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 6000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 36000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpPost httpPost = new HttpPost(Url);

            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.addHeader("Referer", "http://powvideo.me/");
            httpPost.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
            httpPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("op", "embed"));
            nameValuePairs.add(new BasicNameValuePair("token", id));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));


            HttpResponse response = client.execute(httpPost);

            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            InputStream stream = response.getEntity().getContent();
            for (Header header : response.getAllHeaders()) {
                UtilitiesMsg.log("POST Lopaulo " + header.getName() + " " + header.getValue());
            }
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {

                UtilitiesMsg.log("POST: GZipped output");
                return new GZIPInputStream(stream);
            } else {
                UtilitiesMsg.log("POST: NOT GZipped output");
                return stream;
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generic POST. When string is true it returns the body as a String, or "" on failure; when
     * false it returns the InputStream, or null on failure. key must be non-null: an empty key
     * adds no extra header, and a null key throws inside the try and ends in the failure return.
     */
    public static Object Post(String Url, List<NameValuePair> params, String key, String param, Boolean string) {
        try {
            UtilitiesMsg.log("Post: " + Url);

            HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 6000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 36000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpPost httpPost = new HttpPost(Url);
            httpPost.addHeader("Accept-Encoding", "gzip");
            // The target URL itself is sent as the Referer.
            httpPost.addHeader("Referer", Url);
            httpPost.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            httpPost.addHeader("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");
            httpPost.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.132 Safari/537.36");
            if (key.length() > 0)
                httpPost.addHeader(key, param);

            // A null params list sends the POST with no body.
            if (params != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = client.execute(httpPost);

            // Decompression is applied before the string-or-stream choice, so both return forms
            // carry decoded bytes.
            InputStream stream = response.getEntity().getContent();
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().contains("gzip")) {
                UtilitiesMsg.log("POST: GZipped output");
                stream = new GZIPInputStream(stream);
            }
            if (!string) {
                return stream;
            } else {
                UtilitiesMsg.log("POST: NOT GZipped output");
                return convertStreamToString(stream);
            }
        } catch (Exception e) {
            // Log exception
            e.printStackTrace();
            if (string)
                return "";
            else {
                return null;
            }
        }
    }

    /**
     * Returns true only for 200. A 404 returns false early, and any other status (for example 500)
     * or an IOException also ends in the false at the bottom.
     */
    public static Boolean checkUrl(String url) {


        HttpURLConnection httpUrlConn = null;
        try {
            httpUrlConn = (HttpURLConnection) new URL(
                    url).openConnection();

            httpUrlConn.setRequestMethod("GET");
            httpUrlConn.connect();
            int response = httpUrlConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_NOT_FOUND)
                return false;
            else if (response == HttpURLConnection.HTTP_OK)
                return true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including both early returns, so the
            // connection is always disconnected.
            if (httpUrlConn != null)
                httpUrlConn.disconnect();
        }
        return false;
    }

    /**
     * toString() decodes with the platform default charset. A read error is thrown, not returned as
     * a truncated body. The input stream is not closed here.
     */
    public static String convertStreamToString(InputStream input) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(input, out);
        String s = out.toString();

        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;

    }


    /**
     * Copies in 1 KB chunks until read() returns -1; a read error ends the copy and is thrown.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Builds multipart parts from String values only; values of other types are skipped without
     * notice. No opening boundary is written, only a boundary after each part, so the caller must
     * supply the first one. For {a:"1"} with boundary "B", the result is "Content-Disposition:
     * form-data; name=\"a\"\r\n\r\n1\r\n--B\r\n". A null Bundle gives "".
     */
    public static String encodePostBody(Bundle parameters, String boundary) {
        if (parameters == null) return "";
        StringBuilder sb = new StringBuilder();

        for (String key : parameters.keySet()) {
            Object parameter = parameters.get(key);
            if (!(parameter instanceof String)) {
                continue;
            }

            sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + parameter);
            sb.append("\r\n--" + boundary + "\r\n");
        }

        return sb.toString();
    }

    /**
     * Returns "wifi", "3g" or "" when neither type is both available and connected. Later array
     * entries overwrite earlier ones, so if Wi-Fi and mobile are both connected, the result is
     * whichever comes last in the array.
     */
    public static String getConnectionType(Context context) {
        String resulttype = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isAvailable() && ni.isConnected())
                    resulttype = "wifi";
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isAvailable() && ni.isConnected())
                    resulttype = "3g";

        }
        return resulttype;
    }

    /**
     * Prints every response header to standard output. Opening the connection does not send the
     * request; the first getHeaderFieldKey call does. Every exception is swallowed, so the
     * declared IOException never reaches the caller.
     */
    public static void getHttpHeaders(String url) throws IOException {
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            // Walk the headers by index until none are left
            for (int i = 0; ; i++) {

                String headerName = urlConnection.getHeaderFieldKey(i);
                String headerValue = urlConnection.getHeaderField(i);

                if (headerName == null && headerValue == null) break;

                // Index 0 usually has no key and holds the status line, for example "HTTP/1.1 200
                // OK", which is printed under its own heading.
                if (headerName == null) {
                    System.out.println("Server HTTP version, Response code:");
                    System.out.println(headerValue);
                    System.out.print("\n");
                } else System.out.println(headerName + "=" + headerValue);
            }
        } catch (Exception a) {

        }
    }

    /**
     * Joins lines without their terminators, so "a\nb" becomes "ab". It decodes with the platform
     * default charset through a 1000-char buffer, and closing the reader also closes the passed
     * stream.
     */
    public static String readInputStream(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();

        BufferedReader in = new BufferedReader(new InputStreamReader(stream), 1000);
        for (String line = in.readLine(); line != null; line = in.readLine()) sb.append(line);
        in.close();
        return sb.toString();

    }


}
