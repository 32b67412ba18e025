/*
 * Builds the settings screen from R.xml.preferences and gives the city and calculation-method
 * preferences one shared change listener. A city change also stores the chosen city's latitude and
 * longitude, looked up by index in two parallel arrays, and any change rebuilds the calendar's
 * view.
 */
package com.dralanex.tabligh.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.dralanex.tabligh.R;
import com.dralanex.tabligh.util.Utils;

/**
 * Settings: the city (saved with its coordinates, as Utils reads them) and the prayer-time
 * calculation method.
 */
public class ApplicationPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
        Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().equals(Utils.PREF_CITY)) {
                    // The city arrays must follow the list's entry order: a value at index 3 takes
                    // cities_latitude[3] and cities_longitude[3], and an unknown value gives -1,
                    // which throws on lookup.
                    int i = ((ListPreference) preference).findIndexOfValue((String) newValue);
                    preference.getSharedPreferences().edit()
                            .putString(Utils.PREF_LATITUDE, getResources().getStringArray(R.array.cities_latitude)[i])
                            .putString(Utils.PREF_LONGITUDE, getResources().getStringArray(R.array.cities_longitude)[i])
                            .apply();
                }
                // The calendar stays alive behind this screen: rebuilding its view makes it read the new city or method.
                Fragment calendar = getFragmentManager().findFragmentByTag(CalendarFragment.class.getName());
                // The commit is scheduled, not run at once, so the rebuild happens after returning
                // true has saved the new value.
                getFragmentManager().beginTransaction().detach(calendar).attach(calendar).commit();
                return true;
            }
        };
        findPreference(Utils.PREF_CITY).setOnPreferenceChangeListener(listener);
        findPreference(Utils.PREF_CALC_METHOD).setOnPreferenceChangeListener(listener);
    }
}
