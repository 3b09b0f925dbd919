package com.zenritec.newturcas21.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;


import com.zenritec.newturcas21.TestServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends TestServer {

    private static final String URL = "http://127.0.0.1:8000/";
    /** No server listens there. */
    private static final String CLOSED = "http://127.0.0.1:1/";

    @Test
    public void getsReadPagesPlainOrGzipped() throws Exception {
        // Newlines are removed because readInputStream joins lines without them, as the stream
        // test below shows.
        String page = new String(Files.readAllBytes(Paths.get("stubs/pages/series.html"))).replace("\n", "");
        assertEquals(page, Connect.readInputStream(Connect.Get(URL + "series.html")));
        // Get asks for gzip, and the ?gzip request checks that a gzipped answer is decoded to the
        // same text.
        assertEquals("gzip", TestServer.headers.getFirst("Accept-Encoding"));
        assertEquals(page, Connect.readInputStream(Connect.Get(URL + "series.html?gzip")));
        // A failed connection gives null rather than an exception.
        assertNull(Connect.Get(CLOSED));

        assertEquals(page, Connect.readInputStream(Connect.GetNetu(URL + "series.html?gzip", "vid")));
        // GetNetu keeps the Set-Cookie value of the answer in tokengt.
        assertEquals("gt=abc", Connect.tokengt);
        assertEquals("https://www.google.com/", TestServer.headers.getFirst("Referer"));

        // Fills MainActivity's static referer from resources, which GetGamo sends; its Host header
        // names another site while the socket still goes to 127.0.0.1.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(page, Connect.readInputStream(Connect.GetGamo(URL + "series.html")));
        assertEquals(MainActivity.Refere(), TestServer.headers.getFirst("Referer"));
        assertEquals("gamovideo.com", TestServer.headers.getFirst("Host"));
    }

    @Test
    public void postsSendTheirForms() throws Exception {
        // With no form the body is empty, and the echo answers with empty text.
        assertEquals("", Connect.convertStreamToString(Connect.Post(URL + "echo")));
        assertEquals("POST", TestServer.method);
        // Form encoding turns the space into "+"; the echo/gzip path also gzips the reply, which
        // must be decoded.
        assertEquals("op=embed&token=a+b", Connect.convertStreamToString(Connect.PostPowvideo(URL + "echo/gzip", "a b")));
        assertEquals("http://powvideo.me/", TestServer.headers.getFirst("Referer"));

        List<NameValuePair> params = List.of(new BasicNameValuePair("q", "kara sevda"));
        // With the last flag true Post returns the reply as text, with false as a stream, hence
        // the cast below; the given header is sent and Referer is the URL itself.
        assertEquals("q=kara+sevda", Connect.Post(URL + "echo/gzip", params, "X-Key", "k1", true));
        assertEquals("k1", TestServer.headers.getFirst("X-Key"));
        assertEquals(URL + "echo/gzip", TestServer.headers.getFirst("Referer"));
        assertEquals("q=kara+sevda", Connect.convertStreamToString((InputStream) Connect.Post(URL + "echo", params, "", "", false)));
        // An empty header name is not sent.
        assertFalse(TestServer.headers.containsKey(""));
        // On failure text mode gives an empty string and stream mode null.
        assertEquals("", Connect.Post(CLOSED, params, "", "", true));
        assertNull(Connect.Post(CLOSED, params, "", "", false));
    }

    @Test
    public void checkUrlAndHeaders() throws Exception {
        // True only for a 200 answer; a 404 and a closed port both give false.
        assertTrue(Connect.checkUrl(URL + "series.html"));
        assertFalse(Connect.checkUrl(URL + "missing.html"));
        assertFalse(Connect.checkUrl(CLOSED));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // System.out is restored even if the call throws, so later tests print normally.
        try {
            Connect.getHttpHeaders(URL + "series.html");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Server HTTP version, Response code:\nHTTP/1.1 200 OK\n"));
        // The test server's Headers class stores names with only their first letter capitalised,
        // hence "Set-cookie".
        assertTrue(printed.toString().contains("Set-cookie=gt=abc\n"));
    }

    @Test
    public void connectionTypeFollowsTheConnectedNetworks() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        // No connected network gives an empty string, a connected Wi-Fi "wifi", and a connected
        // mobile network with Wi-Fi down "3g".
        assertEquals("", Connect.getConnectionType(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        assertEquals("wifi", Connect.getConnectionType(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        assertEquals("3g", Connect.getConnectionType(context));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so it is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void streamsAndFormBodiesBecomeText() throws Exception {
        // readInputStream drops line breaks while convertStreamToString keeps them.
        assertEquals("ab", Connect.readInputStream(new ByteArrayInputStream("a\nb".getBytes())));
        assertEquals("a\nb", Connect.convertStreamToString(new ByteArrayInputStream("a\nb".getBytes())));

        Bundle parameters = new Bundle();
        parameters.putString("name", "Ezel");
        parameters.putInt("season", 1);
        // Only String values are written, so the int season is absent; each part is followed by
        // "\r\n--B\r\n".
        assertEquals("Content-Disposition: form-data; name=\"name\"\r\n\r\nEzel\r\n--B\r\n", Connect.encodePostBody(parameters, "B"));
        // A null bundle gives an empty body.
        assertEquals("", Connect.encodePostBody(null, "B"));
    }

    @Test
    public void downloadSongQueuesTheVideo() {
        Context context = RuntimeEnvironment.getApplication();
        DownTask.downloadSong(context, URL + "video/ezel-1.mp4", "Ezel/1", "Capitulo 1/2");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(URL + "video/ezel-1.mp4", shadowOf(request).getUri().toString());
        // The slashes in the folder and title become "|", and ".mp4" is appended to the file name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/NarcoSeries/Ezel|1/Capitulo 1|2.mp4"));
    }
}
