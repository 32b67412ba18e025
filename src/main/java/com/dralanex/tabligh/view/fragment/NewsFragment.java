/*
 * Fetches a JSON array of news items from a URL stored in the app's database and shows them in a
 * list. onCreateView reads the URL and calls connect. If the device is online, connect runs the
 * request, the parsing and the list building on a new thread. That thread fills messageList, which
 * the list adapter and the item-click handler later read, then posts back through handler to bind
 * the adapter and hide the progress bar. A parse or network failure also posts back, hiding the
 * progress bar and showing an error toast; offline, the same happens at once with a disconnect
 * message.
 */
package com.dralanex.tabligh.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.LazyAdapterMessage;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.hasConnection;
import com.dralanex.tabligh.function.show_message;
import com.dralanex.tabligh.item.MESSAGE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    Context context;
    View view;

    /**
     * Built together with the fragment, so it posts to the looper of the thread that constructed
     * it. Views may only be changed on the thread that created them, which is why every UI step
     * that follows the worker's results goes through this handler.
     */
    Handler handler = new Handler();

    String url;

    ProgressBar progressBar;
    ListView newslist;
    Snackbar snackbar;

    /**
     * Filled by the worker thread in connect and read on the UI thread by the adapter and the
     * click handler.
     */
    List<MESSAGE> messageList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newslist = (ListView) view.
                findViewById(R.id.newslist);

        context = getContext();
        DatabaseHelper db;
        // The database lives in the app's files directory. A failure in prepareDatabase is only
        // logged, and the URL lookup below still runs.
        db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        // The key "news" selects the feed URL; connect's worker thread reads it from this field.
        url = db.getUrl("news");
        Log.e("url", url);
        connect(view);
        return view;
    }

    public void connect(View rootView) {
        // Offline, no thread starts: the progress bar is hidden and the disconnect toast is shown
        // directly on the calling thread.
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);

            Thread thread = new Thread() {

                public void run() {
                    // Cleared before each fetch, so a repeated call replaces the items rather than
                    // appending to them.
                    messageList.clear();
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("Accept", "application/json");
                    httpget.setHeader("Content-Type", "application/json");

                    try {
                        HttpResponse response = httpclient.execute(httpget);
                        // A body that names no charset is read as UTF-8.
                        String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
                        // Removes the byte order mark wherever it appears in the body. Left at
                        // the start, it would make the JSONArray constructor throw JSONException.
                        answer = answer.replace("\uFEFF", "");
                        Log.e("jArraylist", answer);

                        // The body must be a top-level JSON array; an object or any other text
                        // throws JSONException, which is caught below.
                        JSONArray jArraylist = new JSONArray(answer);

                        for (int i = 0; i < jArraylist.length(); i++) {
                            MESSAGE message = new MESSAGE();
                            JSONObject object = jArraylist.getJSONObject(i);
                            // getString throws if title or body is missing, and that abandons the
                            // whole list: the items parsed so far stay in messageList, but no
                            // adapter is set and the error toast appears instead.
                            message.setTitle(object.getString("title"));
                            message.setMessage(object.getString("body"));
                            try {
                                String uri_img = object.getJSONObject("field_image").getString("uri").replace("public:/", "");
                                uri_img = "http://news-host.example/sites/default/files" + uri_img;
                                Log.e("uri", uri_img);
                                message.setImg(uri_img);
                            }catch (Exception e){
                                message.setImg(null);
                            }


                            messageList.add(message);
                        }

                        // Binding happens on the handler's thread only after every item has been
                        // parsed, so the whole list appears at once.
                        handler.post(new Runnable() {
                            public void run() {

                                LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList);
                                newslist.setAdapter(adapter);
                                progressBar.setVisibility(View.INVISIBLE);

                                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Before opening the body through show_message, the tapped
                                        // row's title is given the dark colour and the item is
                                        // marked seen with "t".
                                        TextView text = view.findViewById(R.id.title);
                                        text.setTextColor(getResources().
                                                getColor(R.color.dark_text_day_name));
                                        messageList.get(position).setSeen("t");
                                        show_message.show(context,
                                                messageList.get(position).getMessage());
                                    }
                                });
                            }
                        });


                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());

                        // The toast and the progress bar must be handled on the UI thread, so the
                        // failure path posts to the handler rather than touching them from the
                        // worker.
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });

                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        // Same UI-thread handling as the JSON failure, here for a failed request
                        // or an unreadable body.
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);

                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            thread.start();
        } else {
            progressBar.setVisibility(View.INVISIBLE);

            Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

}
