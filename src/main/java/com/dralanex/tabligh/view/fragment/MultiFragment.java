/*
 * Loads a multimedia list from a JSON web service and shows each entry's title and image, opening
 * its video when tapped. onCreateView reads the service URL from the database under the key
 * multimedia and calls connect. connect checks connectivity, then downloads and parses the array
 * on a new thread. Results go into the shared messageList, and every view change is posted back
 * through handler. A parse or network error hides the progress bar and shows an error toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.adapter.LazyAdapterMessage;
import com.dralanex.tabligh.database.DatabaseHelper;
import com.dralanex.tabligh.function.hasConnection;
import com.dralanex.tabligh.function.show_multi;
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

    ListView newslist;
    View view;
    Context context;
    Snackbar snackbar;
    ProgressBar progressBar;
    RelativeLayout rel;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; the worker
     * thread posts all view updates through it.
     */
    Handler handler=new Handler();
    String url;

    /**
     * Filled by the worker thread, then handed to the adapter on the handler's thread; item taps
     * index into it by position.
     */
    List<MESSAGE> messageList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);

        rel = view.findViewById(R.id.rel);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newslist=view.findViewById(R.id.newslist);

        context=this.getContext();

        DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());

        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }

        // The endpoint comes from the database; a prepareDatabase failure above is only logged
        // before this lookup.
        url=db.getUrl("multimedia");
        Log.e("url",url);

        connect();

        return view;
    }



    public void connect() {

        // Without a connection no thread starts: the spinner is hidden and a disconnect toast is
        // shown.
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);

            Thread thread = new Thread() {
                @Override
                public void run() {

                    // Cleared at the start of each run, so calling connect again replaces the
                    // earlier entries rather than appending to them.
                    messageList.clear();
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("Accept", "application/json");
                    httpget.setHeader("Content-Type", "application/json");

                    try {
                        HttpResponse response = httpclient.execute(httpget);
                        // A body that names no charset is read as UTF-8.
                        String answer = EntityUtils.toString(response.getEntity(), "UTF-8");
                        // strip the UTF-8 byte order mark
                        answer = answer.replace("\uFEFF", "");

                        Log.e("jArraylist", answer);

                        // The body must be a top-level JSON array; anything else throws
                        // JSONException and ends in the error toast.
                        JSONArray jArraylist = new JSONArray(answer);
                        for (int i = 0; i < jArraylist.length(); i++) {

                            MESSAGE message=new MESSAGE();

                            JSONObject jobject = jArraylist.getJSONObject(i);

                            message.setTitle(jobject.getString("title"));

                            // field_video and field_image_video must both be objects with a uri
                            // string; a missing one throws JSONException and aborts the whole
                            // load, so entries parsed before it are never shown.
                            JSONObject jfile = jobject.getJSONObject("field_video");
                            String uri = jfile.getString("uri");
                            uri=uri.replace("public:/", "");
                            uri="http://media.example/sites/default/files"+uri;
                            Log.e("uri",uri);
                            // The video address is stored as the message text, which the tap
                            // handler later passes to show_multi.
                            message.setMessage(uri);

                            jfile = jobject.getJSONObject("field_image_video");
                            uri = jfile.getString("uri");
                            uri=uri.replace("public:/", "");
                            uri="http://media.example/sites/default/files"+uri;
                            Log.e("uri",uri);
                            message.setImg(uri);

                            messageList.add(message);


                        }

                        // The adapter and tap listener are installed on the handler's thread only
                        // after the whole array has parsed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LazyAdapterMessage adapter = new LazyAdapterMessage(context,messageList);
                                newslist.setAdapter(adapter);
                                progressBar.setVisibility(View.INVISIBLE);

                                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView,
                                                            int position, long id) {

                                        TextView text = itemView.findViewById(R.id.title);
                                        // Recolors the tapped row's title and marks the entry seen
                                        // with t before opening its video.
                                        text.setTextColor( getResources().getColor(R.color.dark_text_day_name));


                                        messageList.get(position).setSeen("t");

                                        show_multi.show(context,messageList.get(position).getMessage());
                                    }
                                });
                            }
                        });


                    }
                    catch (JSONException e) {
                        Log.e("JSONException",e.toString());

                        // Both failure paths only hide the spinner and show the generic error
                        // toast.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();

                            }
                        });



                    }
                    catch (IOException e) {
                        Log.e("IOException",e.toString());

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
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }
}
