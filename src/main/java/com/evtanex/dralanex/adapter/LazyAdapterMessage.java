/*
 * Fills an inbox list from MESSAGE items, inflating a new item_inbox row for each position. The
 * row's image is fetched with Picasso from the message's image address, showing the primary colour
 * while loading and on failure, and the title's colour depends on whether the message is marked
 * seen.
 */
package com.evtanex.dralanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dralanex.tabligh.R;
import com.dralanex.tabligh.item.MESSAGE;
import com.dralanex.tabligh.util.Utils;

import java.util.List;

public class LazyAdapterMessage extends BaseAdapter {
	Context context;
	List<MESSAGE> messages;
	private LayoutInflater inflater = null;
	Utils utils;
	public LazyAdapterMessage(Context context,
							  List<MESSAGE> messages) {
		this.context = context;
		this.messages = messages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the message, so callers must read the list to get the
		// MESSAGE.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}     public View getView(int position, View convertView, ViewGroup parent) {
		final MESSAGE message = messages.get(position);

		View vi = inflater.inflate(R.layout.item_inbox, parent, false);
		TextView title = vi.findViewById(R.id.title);
		ImageView img = vi.findViewById(R.id.img);
		Picasso.with(context)
				.load(message.getImg())
				.error(R.color.colorPrimary)
				.placeholder(R.color.colorPrimary)
				.into(img);
		title.setText(message.getTitle());
		 utils=Utils.getInstance(context);
		// Only the exact string "t" counts as seen and gets the dark colour; any other value gets
		// the bg colour.
		if (message.getSeen().equals("t")) {
			title.setTextColor(context.getResources().getColor(
					R.color.dark_text_day_name));
		} else {
			title.setTextColor(context.getResources().getColor(
					R.color.bg));
		}


		return vi;
	}
}
