/*
 * Binds one tile of a RecyclerView grid and turns a tap on it into navigation. Id, set on the
 * holder after construction, picks the action: 0 rebuilds CalendarFragment's static list of tiles
 * not yet shown and passes it to show_wiget.show, while 1 to 11 swap a fragment into
 * R.id.fragment_holder of the hosting activity. The holder shares state with the rest of the app
 * only through CalendarFragment's static lists, ReminderFragment.type and
 * MainActivity.menuPosition.
 */
package com.evtanex.dralanex.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralanex.tabligh.R;
import com.evtanex.dralanex.function.show_wiget;
import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.tabligh.view.fragment.CalendarFragment;
import com.dralanex.tabligh.view.fragment.CompassFragment1;
import com.dralanex.tabligh.view.fragment.ConverterFragment;
import com.evtanex.dralanex.view.fragment.EventFragment;
import com.evtanex.dralanex.view.fragment.GanjinehFragment;
import com.evtanex.dralanex.view.fragment.MultiFragment;
import com.evtanex.dralanex.view.fragment.NewsFragment;
import com.evtanex.dralanex.view.fragment.PrayFragment;
import com.evtanex.dralanex.view.fragment.ReminderFragment;
import com.evtanex.dralanex.view.fragment.ZekrFragment;

 public class HolderView extends RecyclerView.ViewHolder implements View.OnClickListener {

     public TextView itemtext;
     public ImageView itemPic,itemClose;
     /**
      * Chooses the onClick branch; an int field starts at 0, so a holder whose Id is never
      * assigned opens the tile picker.
      */
     public int Id;
     /**
      * Must be an AppCompatActivity for any Id other than 0, because onClick casts it to reach the
      * support fragment manager.
      */
     Context context;

     public HolderView(View itemView, Context context) {
         super(itemView);
         this.context=context;
         // The root view, text and image all register this holder, so a tap on any of them reaches
         // onClick; itemClose gets no listener here.
         itemView.setOnClickListener(this);

         itemtext= itemView.findViewById(R.id.wiget_txt);
         itemPic= itemView.findViewById(R.id.wiget_img);
         itemClose= itemView.findViewById(R.id.wiget_close);
         itemtext.setOnClickListener(this);
         itemPic.setOnClickListener(this);
     }

     @Override
     public void onClick(View view) {
         Log.e("click","click");
         // Every tap hides the close icon, whatever the Id.
         itemClose.setVisibility(View.GONE);
         if(Id==0)
         {
             // collect the widgets that are not shown yet and offer them
             CalendarFragment.wigetListNotShow.clear();
             // Starts from a full copy and then removes matches, so the result is wigetList minus
             // every tile whose text equals that of a shown tile; for example, with wigetList A,
             // B, C and wigetListshow holding a tile with B's text, A and C remain.
             CalendarFragment.wigetListNotShow.addAll(CalendarFragment.wigetList);
             for(int j=0;j<CalendarFragment.wigetList.size();j++){
                 for(int i=0;i<CalendarFragment.wigetListshow.size();i++) {
                             if (CalendarFragment.wigetList.get(j).getText().equals(CalendarFragment.wigetListshow.get(i).getText())) {
                                 // Removal is by the element itself, which finds it because the
                                 // copy holds the same references as wigetList; a second match for
                                 // the same tile just removes nothing.
                                 CalendarFragment.wigetListNotShow.remove(CalendarFragment.wigetList.get(j));
                             }

                 }
             }
             show_wiget.show(context,CalendarFragment.wigetListNotShow);
         }
         else {
             // Throws ClassCastException if context is not an AppCompatActivity.
             FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
             FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
             if(Id==1){
                 // Writes the static ReminderFragment.type before the replace, so it already holds
                 // "event" when the transaction commits.
                 ReminderFragment.type="event";
                 // Each branch tags the new fragment with its class name, so the fragment manager
                 // can find it later by that tag.
                 fragmentTransaction.replace(R.id.fragment_holder,new ReminderFragment(), ReminderFragment.class.getName());
             }
             else if(Id==2){
                 fragmentTransaction.replace(R.id.fragment_holder,new PrayFragment(), PrayFragment.class.getName());
             }
             else if(Id==3){
                 fragmentTransaction.replace(R.id.fragment_holder,new EventFragment(), EventFragment.class.getName());
             }
             else if(Id==4){
                 fragmentTransaction.replace(R.id.fragment_holder,new CompassFragment1(), CompassFragment1.class.getName());
             }
             else if(Id==5){
                 fragmentTransaction.replace(R.id.fragment_holder,new ConverterFragment(), ConverterFragment.class.getName());
             }
             else if(Id==6){
                 fragmentTransaction.replace(R.id.fragment_holder,new ZekrFragment(), ZekrFragment.class.getName());
             }
             else if(Id==7){
                 fragmentTransaction.replace(R.id.fragment_holder,new MultiFragment(), MultiFragment.class.getName());
             }
             else if(Id==8){
                 fragmentTransaction.replace(R.id.fragment_holder,new NewsFragment(), NewsFragment.class.getName());
             }
             else if(Id==9){
                 fragmentTransaction.replace(R.id.fragment_holder,new GanjinehFragment(), GanjinehFragment.class.getName());
             }
             else if(Id==10){
                 fragmentTransaction.replace(R.id.fragment_holder,new GanjinehFragment(), GanjinehFragment.class.getName());
             }
             else if(Id==11){
                 fragmentTransaction.replace(R.id.fragment_holder,new ApplicationPreferenceFragment(), ApplicationPreferenceFragment.class.getName());
             }
             // Reached for every Id except 0, including values above 11 that match no branch and
             // so commit a transaction with no operations.
             MainActivity.menuPosition =11;
             // Lets the commit go through even after the activity has saved its state, at the cost
             // that the change may be lost if the activity is later restored.
             fragmentTransaction.commitAllowingStateLoss();
         }

     }

 }
