/*
 * Shows a list of news items fetched from a URL stored in the local database. onCreateView
 * prepares the database, reads the "news" URL and calls connect, which either shows a disconnect
 * toast or starts a worker thread that downloads and parses a JSON array into messageList. The
 * worker never touches views itself: it posts runnables to handler, which bind the adapter and
 * click listener or hide the progress bar and show an error toast. messageList is shared by the
 * worker, the adapter and the click listener.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.adapter.LazyAdapterMessage;
import com.evtanex.dralanex.database.DatabaseHelper;
import com.dralanex.tabligh.function.hasConnection;
import com.evtanex.dralanex.function.show_message;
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
     View view;
     ListView newslist;
     Context context;

    /**
     * A Handler made with no arguments is bound to the Looper of the thread that constructs the
     * fragment, so runnables posted from the worker thread run there, where the views can be
     * changed.
     */
    Handler handler= new Handler();
    String url;
    /**
     * Cleared and refilled by the worker on each fetch, then handed to the adapter and indexed by
     * the click listener using the row position.
     */
    List<MESSAGE> messageList=new ArrayList<>();
    ProgressBar progressBar;
    Snackbar snackbar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_news,container,false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        progressBar=view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newslist=view.findViewById(R.id.newslist);
        context=getContext();
        // prepareDatabase has to run before getUrl. An IOException is only logged, so the lookup
        // still runs against whatever database is there.
        DatabaseHelper databaseHelper=new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try{
            databaseHelper.prepareDatabase();
        }catch (IOException e){
            Log.e("TAG",e.getMessage());
        }
        url=databaseHelper.getUrl("news");
        Log.e("url",url);
        connect(view);
        return view;



    }
    /**
     * Each call that passes the connection check starts its own thread. Nothing stops a second
     * call while the first is still running, and both use the same messageList.
     */
    public void connect(View view){

        if(!hasConnection.isConnected(context)){
            progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();

        }
        else{
            progressBar.setVisibility(View.VISIBLE);

            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Clearing first keeps a repeated fetch from appending a second copy of every
                    // item.
                    messageList.clear();

                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("Accept", "application/json");
                    httpget.setHeader("Content-Type", "application/json");

                    try {
                        // Blocks the worker until the response arrives. A network failure here or
                        // while reading the body goes to the IOException branch.
                        HttpResponse response = httpclient.execute(httpget);
                        // UTF-8 unless the body names another charset.
                        String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
                        // Removes every byte order mark, not only a leading one, before the text
                        // is parsed.
                        answer = answer.replace("\uFEFF", "");
                        Log.e("jArraylist", answer);

                        // The body has to be a top-level JSON array. An object or any other text
                        // throws JSONException, which ends in the error toast.
                        JSONArray jArraylist = new JSONArray(answer);
                        for (int i = 0; i < jArraylist.length() ; i++) {
                            MESSAGE message = new MESSAGE();
                            // getString throws if "title" or "body" is missing. That leaves the
                            // whole loop, so no items are shown and the error toast appears.
                            JSONObject object = jArraylist.getJSONObject(i);
                            message.setTitle(object.getString("title"));
                            message.setMessage(object.getString("body"));
                            try {
                                String uri_img = object.getJSONObject("field_image").getString("uri").replace("public:/", "");
                                uri_img = "http://content.example/sites/default/files" + uri_img;
                                Log.e("uri", uri_img);
                                message.setImg(uri_img);
                            }catch (Exception e){
                                message.setImg(null);
                            }
                            messageList.add(message);

                        }

                        // Posted only after the loop finishes, so the adapter sees the complete
                        // list.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LazyAdapterMessage lazyAdapterMessage = new LazyAdapterMessage(context,messageList);
                                newslist.setAdapter(lazyAdapterMessage);
                                progressBar.setVisibility(View.INVISIBLE);
                                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Recolours the tapped row's title and marks its item seen
                                        // with "t", then shows that item's body text.
                                        TextView textView=view.findViewById(R.id.title);
                                        textView.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                                        messageList.get(position).setSeen("t");

                                        show_message.show(context,messageList.get(position).getMessage());


                                    }
                                });


                            }
                        });

                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());
                        // Both failure branches post the same UI steps, so the spinner is hidden
                        // whether parsing or the network failed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                                            Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();

                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();

                            }
                        });
                    }

                }
            };
            thread.start();
        }

    }
}
