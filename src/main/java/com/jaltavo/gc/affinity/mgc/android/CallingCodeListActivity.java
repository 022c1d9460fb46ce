/*
 * Lets the user pick a country's calling code and returns it as an activity result.
 * readIntentExtras takes the current code. setupViews then starts an asynchronous load of the
 * country list through RequestManager, and CountriesCallback sorts the result and builds the
 * adapter that marks that code. Until the list arrives the adapter field is null, so typing has no
 * effect and there are no rows to tap. A tap returns the chosen country with RESULT_OK, and the
 * back button returns RESULT_CANCELED.
 */
package com.jaltavo.gc.affinity.mgc.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavo.gc.affinity.mgc.android.country.loader.CountryListTask;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.json.model.Country;
import com.jaltavo.gc.affinity.mgc.android.json.model.CountryComparator;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.view.list.CountryAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Calling-code picker: lists the bundled countries (res/raw/countries), marks the current code,
 * filters on the typed text and returns the chosen country's calling code, national example
 * number and ISO code.
 */
public class CallingCodeListActivity extends PortraitActivity {
    private static final String TAG = CallingCodeListActivity.class.getSimpleName();
    /**
     * Every extra in and out uses this prefix: CALLING_CODE comes in and the three SELECTED_ keys
     * go back, so callers must build the same full names.
     */
    private static final String EXTRA_PREFIX = "com.jaltavo.gc.affinity.mgc.android.intent.extra.";

    /**
     * This is null when the caller sent no CALLING_CODE, and it is handed to the adapter as it is.
     */
    private String selectedCallingCode;
    private View backButton;
    private EditText searchField;
    private ListView listView;
    /**
     * This stays null until CountriesCallback runs, which is why the search watcher checks it.
     */
    private CountryAdapter adapter;

    private class CountriesCallback implements ApiCallbacks.ApiCallback<ArrayList<Country>> {
        @Override
        public void onComplete(ArrayList<Country> countries) {
            // The list that came back is sorted in place before the adapter gets it, and a second
            // comparator is handed to the adapter as well.
            Collections.sort(countries, new CountryComparator());
            adapter = new CountryAdapter(CallingCodeListActivity.this, countries, selectedCallingCode, new CountryComparator());
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void readIntentExtras() {
        selectedCallingCode = getIntent().getStringExtra(EXTRA_PREFIX + "CALLING_CODE");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calling_code_list;
    }

    @Override
    protected void bindViews() {
        backButton = findViewById(R.id.componentTitleBarBackButton);
        searchField = findViewById(R.id.editTextSearch);
        listView = findViewById(R.id.listViewCallingCode);
    }

    @Override
    protected void initHelpers() {
        // nothing to prepare
    }

    @Override
    protected void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This guards against text typed before CountriesCallback has created the adapter.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnCountry((Country) adapter.getItem(position));
            }
        });
        // The load starts only after every listener is in place.
        RequestManager.getInstance().enqueue(new CountryListTask(this, new CountriesCallback(), true));
    }

    @Override
    protected void restoreState(Bundle state) {
        // the list is reloaded and the search text is restored by its view
    }

    @Override
    protected void saveState(Bundle state) {
        // nothing beyond the views' own state
    }

    /**
     * Returns RESULT_OK with the country's calling code, its national number as the example and
     * its ISO alpha-2 code, then closes the screen.
     */
    private void returnCountry(Country country) {
        final Intent data = new Intent();
        data.putExtra(EXTRA_PREFIX + "SELECTED_CALLING_CODE", country.getCallingCode());
        // The hint goes into the local-number field, so it is the national number, as the portal
        // takes it from CallingCodeResolver.
        data.putExtra(EXTRA_PREFIX + "SELECTED_EXAMPLE_NUMBER", country.getNationalNumber());
        data.putExtra(EXTRA_PREFIX + "SELECTED_EXAMPLE_COUNTRY", country.getIsoA2());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
