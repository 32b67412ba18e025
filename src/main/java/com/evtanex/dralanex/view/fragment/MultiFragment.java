/*
 * Downloads a JSON list of multimedia entries from the address stored in the database under the
 * multimedia key and lists their titles. onCreateView prepares the database, reads that address
 * and calls connect. connect checks connectivity, parses the response on a worker thread into
 * messageList and hands the view work back through handler. Tapping an entry recolors its title,
 * marks it seen and passes its video address to show_multi. Parse or network errors hide the
 * progress bar and show an error toast, while having no connection shows a disconnect toast
 * instead.
 */
package com.evtanex.dralanex.view.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.adapter.LazyAdapterMessage;
import com.evtanex.dralanex.database.DatabaseHelper;
import com.dralanex.tabligh.function.hasConnection;
import com.evtanex.dralanex.function.show_multi;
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

public class MultiFragment extends Fragment {
    Context context;
    ListView newslist;
    View view;
    /**
     * Created with the no-argument constructor, so its posts run on the looper of the thread that
     * creates this fragment; every view change after the download goes through it.
     */
    Handler handler = new Handler();
    String url;
    /**
     * Filled by the download thread and read by the adapter and the click handler after the post;
     * connect's thread clears it at the start of each download.
     */
    List<MESSAGE> messageList = new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout rel;
    Snackbar snackbar;

    public MultiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        rel = view.findViewById(R.id.rel);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newslist = view.findViewById(R.id.newslist);
        context = getContext();

        final DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

        // The request address is looked up in the database by the key multimedia; connect reads it
        // from this field.
        url = db.getUrl("multimedia");
        Log.e("url", url);
        connect();
        return view;
    }

    public void connect() {
        // Connectivity is checked before any thread starts. Without a connection, the progress bar
        // is hidden and only the disconnect toast appears.
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            Thread t = new Thread() {

                public void run() {
                    // Emptied on the worker thread so that a repeated connect does not append to
                    // an earlier result.
                    messageList.clear();
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet request;
                    request = new HttpGet(url);
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-Type", "application/json");
                    try {
                        HttpResponse response = httpclient.execute(request);
                        // EntityUtils decodes as UTF-8 here when no charset is declared, so a
                        // UTF-8 byte order mark shows up as this character. JSONArray would
                        // reject it.
                        String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
                        answer = answer.replace("\uFEFF", "");// to remove error in read String in json include utf-8 in first char
                        Log.e("jArraylist", answer);
                        // The response must be a top-level JSON array. Each element needs title,
                        // field_video.uri and field_image_video.uri; a missing one throws
                        // JSONException, which sends the whole load to the error path, so no list
                        // is bound.
                        JSONArray jArraylist = new JSONArray(answer);
                        for (int j = 0; j < jArraylist.length(); j++) {
                            MESSAGE message = new MESSAGE();
                            JSONObject obj = jArraylist.getJSONObject(j);
                            message.setTitle(obj.getString("title"));
                            String uri = obj.getJSONObject("field_video").getString("uri").replace("public:/", "");
                            uri = "http://content.example/sites/default/files" + uri;
                            Log.e("uri", uri);
                            message.setMessage(uri);
                            // Same conversion for the preview image address, which is stored as
                            // the message image.
                            uri = obj.getJSONObject("field_image_video").getString("uri").replace("public:/", "");
                            uri = "http://content.example/sites/default/files" + uri;
                            Log.e("uri", uri);
                            message.setImg(uri);
                            messageList.add(message);
                        }
                        // Views may only be changed on the thread that owns them, so binding the
                        // adapter and hiding the progress bar are posted to handler.
                        handler.post(new Runnable() {
                            public void run() {

                                LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList);
                                newslist.setAdapter(adapter);
                                progressBar.setVisibility(View.INVISIBLE);

                                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Recolors the tapped row's title at once and marks the
                                        // item seen with t before opening its video address.
                                        TextView title = view.findViewById(R.id.title);
                                        title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                                        messageList.get(position).setSeen("t");
                                        show_multi.show(context, messageList.get(position).getMessage());

                                    }
                                });
                            }
                        });


                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());
                        // Both failure types end the same way: the progress bar is hidden and the
                        // generic error toast is shown, while messageList keeps whatever was
                        // parsed before the failure.
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                }
            };
            t.start();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

}
