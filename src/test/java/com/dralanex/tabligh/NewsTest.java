package com.dralanex.tabligh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dralanex.tabligh.view.activity.MainActivity;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.function.Function;

import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news and multimedia screens against the news server stand-in on 127.0.0.1:8090, as tbUrl names. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void noImageDownloads() {
        // The rows' images name outside hosts: Picasso gets a downloader that fails at once.
        try {
            // Picasso allows one singleton per process and throws IllegalStateException once one
            // exists, which is why a repeat call from a later test is caught below.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new Downloader() {
                        // Every load fails with the URI as its message, so image requests end at
                        // once instead of waiting on the network.
                        public Response load(Uri uri, int policy) throws IOException {
                            throw new IOException(uri.toString());
                        }

                        public void shutdown() {
                        }
                    }).build());
        } catch (IllegalStateException alreadySet) {
            // kept from an earlier test in this sandbox
        }
    }

    /** Opens a list screen from the menu and waits for its fetch to end. */
    static ListView open(MainActivity activity, int item) throws InterruptedException {
        // Cleared first so getTextOfLatestToast reports only a toast raised by this open.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
        View v = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        // Polls at most 200 times with 50 ms between tries, about ten seconds in all; each sleep
        // gives the fetch time and each idle runs whatever it posted to the main looper.
        for (int i = 0; i < 200 && v.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A fetch still running after the wait fails here, and the bar must end INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.progressBar).getVisibility());
        return v.findViewById(R.id.newslist);
    }

    /** The stand-in server's stored items for "news" or "multimedia". */
    static String stored(String name) {
        // With the "\\A" delimiter, next() returns the whole stream as one token. The name is
        // resolved beside NewsServer, so "news" reads news.json.
        return new Scanner(NewsServer.class.getResourceAsStream(name + ".json"), "UTF-8").useDelimiter("\\A").next();
    }

    static JSONArray served(String name) throws Exception {
        return new JSONArray(stored(name));
    }

    /**
     * Builds a fresh view from the adapter with no convertView, so it reflects the adapter's
     * current data even for rows not laid out.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** A server on 127.0.0.1:8090 that answers each path ("news", "multimedia") with body's text, naming no charset. */
    static HttpServer serve(final Function<String, String> body) throws IOException {
        // Binds the same fixed address NewsServer uses, so only one server can run at a time, and
        // every test stops its server in finally.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The request path without its leading slash picks the body, so "/news" gives
                // "news". The body is sent as UTF-8 with no Content-Type, which leaves the charset
                // for the client to decide.
                byte[] bytes = body.apply(exchange.getRequestURI().getPath().substring(1)).getBytes("UTF-8");
                // The length comes from the encoded bytes, not from the string: each Persian
                // letter takes two bytes in UTF-8, so a character count would cut the body short.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void listsNewsAndMultimediaAndOpensTheTappedItem() throws Exception {
        HttpServer server = NewsServer.start(8090);
        try {
            MainActivity activity = TestApp.start();
            ListView list = open(activity, R.id.menu_news);
            JSONArray news = served("news");
            assertEquals(news.length(), list.getAdapter().getCount());
            for (int i = 0; i < news.length(); i++) {
                assertEquals(news.getJSONObject(i).getString("title"),
                        ((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
            }
            View tapped = row(list, 1);
            // Taps row 1 (position 1, id 1), which must open a dialog whose WebView gets a
            // right-to-left style block followed by the item's body.
            list.performItemClick(tapped, 1, 1);
            WebView body = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            assertEquals("<style>* {direction: rtl;text-align: right;}</style>" + news.getJSONObject(1).getString("body"),
                    shadowOf(body).getLastLoadDataWithBaseURL().data);
            // After the tap, the title turns to the seen colour on the tapped view and on a
            // freshly built row 1, so the seen state has to live in the adapter's data, not just
            // in the view.
            int seen = activity.getResources().getColor(R.color.dark_text_day_name);
            assertEquals(seen, ((TextView) tapped.findViewById(R.id.title)).getCurrentTextColor());
            assertEquals(seen, ((TextView) row(list, 1).findViewById(R.id.title)).getCurrentTextColor());

            list = open(activity, R.id.menu_multi);
            JSONArray multi = served("multimedia");
            assertEquals(multi.length(), list.getAdapter().getCount());
            assertEquals(multi.getJSONObject(2).getString("title"),
                    ((TextView) row(list, 2).findViewById(R.id.title)).getText().toString());
            // Tapping a multimedia row opens a dialog with a VideoView instead of a WebView; the
            // check is on the path handed to it.
            list.performItemClick(row(list, 2), 2, 2);
            VideoView video = ShadowDialog.getLatestDialog().findViewById(R.id.video);
            assertEquals("http://media.example/sites/default/files/video/namaz.mp4", shadowOf(video).getVideoPath());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noServerOrABodyThatIsNotAJsonArrayGivesTheErrorToast() throws Exception {
        // With nothing listening on the port the fetch fails, and each screen must end with an
        // empty list and the generic error toast.
        MainActivity activity = TestApp.start();
        String error = activity.getString(R.string.error);
        for (int item : new int[]{R.id.menu_news, R.id.menu_multi}) {
            assertEquals(0, open(activity, item).getCount());
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }
        // Every path now answers a JSON object, which parses but is not an array, and must give
        // the same empty list and error toast.
        HttpServer server = serve(name -> "{\"title\": \"not an array\"}");
        try {
            for (int item : new int[]{R.id.menu_news, R.id.menu_multi}) {
                assertEquals(0, open(activity, item).getCount());
                assertEquals(error, ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aUtf8BodyThatNamesNoCharsetKeepsItsPersianTitles() throws Exception {
        // Prefixes a U+FEFF byte order mark to the stored text; the first title must still match
        // exactly, so the client has to read the body as UTF-8 and drop that mark.
        HttpServer server = serve(name -> "\uFEFF" + stored(name));
        try {
            MainActivity activity = TestApp.start();
            for (String name : new String[]{"news", "multimedia"}) {
                ListView list = open(activity, name.equals("news") ? R.id.menu_news : R.id.menu_multi);
                assertEquals(served(name).getJSONObject(0).getString("title"),
                        ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noConnectionGivesTheDisconnectToast() throws Exception {
        // With no active network, each screen must show the disconnect toast instead of the error
        // one and list nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = TestApp.start();
        for (int item : new int[]{R.id.menu_news, R.id.menu_multi}) {
            assertEquals(0, open(activity, item).getCount());
            assertEquals(activity.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
        }
    }
}
