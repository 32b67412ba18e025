/*
 * Builds the inbox list rows for MESSAGE items, with a title and an image that Picasso loads
 * asynchronously. The title colour shows whether the message has been seen. Rows are inflated anew
 * on each getView call, and each call reads straight from the supplied list.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.item.MESSAGE;
import com.dralanex.tabligh.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressWarnings("all")
/*
 * Adapter that shows the list of MESSAGE items, loading each item's image
 * with Picasso.
 */
public class LazyAdapterMessage extends BaseAdapter {

    /**
     * The context passed to this instance's constructor.
     */
    Context context;
    private LayoutInflater inflater = null;
    List<MESSAGE> messages ;

    Utils utils;

    public LazyAdapterMessage(Context context, List<MESSAGE> messages) {
        this.context = context;
        this.messages= messages;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the MESSAGE stored at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * create a method getView(int position, View
     * convertView,ViewGroup parent) which will return the view we want to show in our
     * listitem
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MESSAGE message= messages.get(position);

        View vi;
        // convertView is ignored, so every call inflates a new item_inbox view.
        vi = inflater.inflate(R.layout.item_inbox, parent, false);
        TextView title = vi.findViewById(R.id.title);
        ImageView img = vi.findViewById(R.id.img);

        // The primary colour fills the ImageView both while the image loads and if loading fails,
        // so an image slot is never left empty.
        Picasso.with(context)
                .load(message.getImg())
                .error(R.color.colorPrimary)
                .placeholder(R.color.colorPrimary)
                .into(img);
        title.setText(message.getTitle());
        utils= Utils.getInstance(context);
        // A seen value of exactly "t" selects the dark_text_day_name colour, and any other value
        // selects bg. getSeen() must not return null.
        if (message.getSeen().equals("t")){
            title.setTextColor(context.getResources().getColor(R.color.dark_text_day_name));
        }else {
            title.setTextColor(context.getResources().getColor(R.color.bg));
        }
        return vi;
    }
}
