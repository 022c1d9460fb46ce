/*
 * Base ListView adapter over a list supplied by the caller and held by reference. Subclasses give
 * a row layout id and fill rows in bindView, and they may edit getItems() in place before
 * notifying the list.
 */
package com.jaltavo.gc.affinity.mgc.android.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> itemList;

    protected BaseListAdapter(final Context context, final List<T> items) {

        this.context = context;
        this.itemList = items;
    }

    public Context getContext() {
        return context;
    }

    protected abstract int getLayoutId();

    public List<T> getItems() {
        return itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(final int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are just positions, so they change when the list is reordered or filtered.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(getLayoutId(), parent, false);
        }
        // bindView gets the original convertView, which is null for a freshly inflated row, so
        // rowView is the one to fill; the return value of bindView is ignored.
        bindView(position, convertView, parent, rowView);

        return rowView;
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent, View rowView);
}
