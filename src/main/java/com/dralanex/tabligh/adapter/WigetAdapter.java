/*
 * Binds the widgets that are currently shown into a RecyclerView through HolderView, with a text
 * label, an icon and an id for each. A long press on the row, its text or its icon reveals that
 * item's close button, unless the item's id is 0. Pressing close removes the item from
 * CalendarFragment.wigetListshow, refreshes CalendarFragment.wigetadapter and deletes the id from
 * the "wiget" preference string.
 */
package com.dralanex.tabligh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.SharedPref;
import com.dralanex.tabligh.item.HolderView;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.view.fragment.CalendarFragment;

import java.util.List;

public class WigetAdapter extends RecyclerView.Adapter<HolderView> {
    private List<WIGET> ITEMS;
    private Context activity;

    public WigetAdapter(Context context,List<WIGET> ITEMS) {
        this.ITEMS = ITEMS;
        activity=context;

    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wiget, null);
        return new HolderView(vi,activity);
    }

    @Override
    public void onBindViewHolder(final HolderView holder, final int position) {

        holder.itemtext.setText(ITEMS.get(position).getText());
        holder.itemPic.setImageResource(ITEMS.get(position).getIcon());
        // Stores the id on the holder so that HolderView code can tell which widget it shows.
        holder.Id=ITEMS.get(position).getId();
        holder.itemClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it points at the item this
                // holder showed when it was last bound.
                WIGET wiget=ITEMS.get(position);
                // List.remove(Object) deletes the first element equal to the widget.
                CalendarFragment.wigetListshow.remove(wiget);
                CalendarFragment.wigetadapter.notifyDataSetChanged();
                holder.itemClose.setVisibility(View.GONE);

                String s= SharedPref.getDefaults("wiget", activity);
                // The \b word boundaries stop an id from matching inside a longer one. Removing 5
                // from "3,15,5" gives "3,15,", and removing it from "3,5,7" gives "3,,7", leaving
                // the commas behind.
                s=s.replaceAll("\\b" + wiget.getId() + "\\b","");
                SharedPref.setDefaults("wiget",s, activity);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // An id of 0 never shows the close button, so that item can't be removed through
                // this adapter.
                if (ITEMS.get(position).getId() !=0)
                    holder.itemClose.setVisibility(View.VISIBLE);
                return true;
            }
        });

        holder.itemtext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (ITEMS.get(position).getId() !=0)
                    holder.itemClose.setVisibility(View.VISIBLE);
                return true;
            }
        });

        holder.itemPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (ITEMS.get(position).getId() !=0)
                    holder.itemClose.setVisibility(View.VISIBLE);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return ITEMS.size();
    }


}
