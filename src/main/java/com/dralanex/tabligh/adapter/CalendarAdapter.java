package com.dralanex.tabligh.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralanex.tabligh.view.fragment.MonthFragment;

/**
 * Month pages of the calendar pager. Page 2500 is today's month and page p lies p - 2500 months
 * before it, the same offset CalendarFragment.bringDate computes.
 */
public class CalendarAdapter extends FragmentStatePagerAdapter {

    public CalendarAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MonthFragment fragment = new MonthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MonthFragment.OFFSET, position - 2500);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 5000;
    }
}
