/*
 * Lists countries with native name, name and calling code, marking the row whose calling code
 * equals the selected one. A copy of the initial list is kept as the filter source. filter
 * rewrites the shared list held by the base adapter, so the caller's list object changes too, and
 * then it refreshes the view.
 */
package com.jaltavo.gc.affinity.mgc.android.view.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.json.model.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CountryAdapter extends BaseListAdapter<Country> {

    private static final String TAG = CountryAdapter.class.getSimpleName();
    private String selectedCallingCode;
    private Comparator<Country> comparator;

    /**
     * Snapshot of the constructor's list; filtering always starts from it, never from the rows
     * currently shown.
     */
    private List<Country> allCountries = new ArrayList<>();

    public CountryAdapter(final Context context, final List<Country> list, final String selectedCallingCode,
                          final Comparator<Country> comparator) {
        super(context, list);
        this.selectedCallingCode = selectedCallingCode;
        this.comparator = comparator;
        if(list.size() > 0) {
            this.allCountries.addAll(list);
        }

    }

    private void bindCallingCode(final Country option, final View rowView) {
        TextView textViewCallingCode = rowView.findViewById(R.id.textViewCallingCode);
        textViewCallingCode.setText(option.getCallingCode());
    }

    private void bindName(final Country option, final View rowView) {
        TextView textViewName = rowView.findViewById(R.id.textViewName);
        textViewName.setText(option.getName());
    }

    private void bindNativeName(final Country option, final View rowView) {
        TextView textViewName = rowView.findViewById(R.id.textViewNative);
        textViewName.setText(option.getTheNative());
    }

    private void bindSelection(final Country option, final View rowView) {
        ImageView imageViewSelect = rowView.findViewById(R.id.ivSelect);
        int visibility = View.GONE;
        // A null selected code never matches, so no row shows the check mark.
        if(option.getCallingCode().equals(selectedCallingCode)) {
            visibility = View.VISIBLE;
        }
        imageViewSelect.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_calling_code;
    }

    @Override
    protected View bindView(final int position, final View convertView, final ViewGroup parent, final View rowView) {

        // Reads from the current, possibly filtered, list, so position refers to the rows shown.
        final Country option = getItems().get(position);
        bindNativeName(option, rowView);
        bindName(option, rowView);
        bindCallingCode(option, rowView);
        bindSelection(option, rowView);
        return rowView;
    }

    public void filter(String charText) {

        final List<Country> itemList = getItems();

        // A blank query restores every country from the initial list in its original order, not in
        // comparator order.
        if(StringUtils.isBlank(charText)) {
            itemList.clear();
            itemList.addAll(allCountries);
        } else {
            final List<Country> result = new ArrayList<>();
            // Matching is a case-insensitive substring test on name and native name, and a plain
            // substring test on calling code. E.g. "IND" becomes "ind" and matches India and
            // Indonesia by name.
            charText = charText.toLowerCase();
            for (final Country c: allCountries){
                final String name = c.getName();
                final String localName = c.getTheNative();
                final String callingCode = c.getCallingCode();

                final boolean match = name.toLowerCase().contains(charText) || localName.toLowerCase().contains(charText) ||
                        callingCode.contains(charText);

                if(match) {
                    result.add(c);
                }
            }

            // an empty result keeps the current list
            if(result.size() > 0) {
                // Only filtered results are sorted by the comparator.
                Collections.sort(result, comparator);
                itemList.clear();
                itemList.addAll(result);
            }
        }
        // notifyDataSetChanged runs on every path, for a blank query or a typed one, matched or
        // not.
        notifyDataSetChanged();
    }
}
