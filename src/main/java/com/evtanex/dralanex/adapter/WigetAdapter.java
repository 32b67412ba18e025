/*
 * Shows the widgets on the calendar screen in a RecyclerView and lets the user remove them.
 * Binding copies each WIGET's text, icon and id into a HolderView and wires its listeners. A long
 * press reveals the close button, and tapping close removes the widget from the static
 * CalendarFragment.wigetListshow list, refreshes CalendarFragment.wigetadapter and deletes the id
 * from the saved "wiget" preference, so the shown list and the stored string change together.
 */
package com.evtanex.dralanex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.function.SharedPref;
import com.evtanex.dralanex.item.HolderView;
import com.dralanex.tabligh.item.WIGET;
import com.dralanex.tabligh.view.fragment.CalendarFragment;

import java.util.List;

public class WigetAdapter extends RecyclerView.Adapter<HolderView> {
    private Context activity;
    private List<WIGET> ITEMS;


    public WigetAdapter(Context context, List<WIGET> items) {
        this.ITEMS = items;
        activity = context;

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
        holder.Id = ITEMS.get(position).getId();
        // The listener is set at bind time, so it acts on the widget at the position given to this
        // bind.
        holder.itemClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WIGET wiget = ITEMS.get(position);
                // remove(Object) drops the first element equal to this widget, not the entry at
                // this position.
                CalendarFragment.wigetListshow.remove(wiget);
                CalendarFragment.wigetadapter.notifyDataSetChanged();
                holder.itemClose.setVisibility(View.GONE);
                String s= SharedPref.getDefaults("wiget",activity);
                // The id is removed from the saved comma string as a whole number, and its comma
                // stays behind. For example, removing 1 from "1,12,7" gives ",12,7".
                s=s.replaceAll("\\b" + wiget.getId() + "\\b","");
                SharedPref.setDefaults("wiget",s,activity);

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    // Widgets with id 0 never show the close button, so they cannot be removed
                    // here. Returning true consumes the long press so no click follows it.
                    if (ITEMS.get(position).getId() != 0) {
                        holder.itemClose.setVisibility(View.VISIBLE);
                    }
                return true;
            }
        });
        // The text and icon repeat the row's long-press check, so pressing any part of the item
        // reveals close.
        holder.itemtext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (ITEMS.get(position).getId() != 0) {
                    holder.itemClose.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        holder.itemPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (ITEMS.get(position).getId() != 0) {
                    holder.itemClose.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return ITEMS.size();
    }

}
