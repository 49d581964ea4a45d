package com.obvoria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown one name a row (android.R.layout.simple_list_item_1), searchable by that name.
 * Subclasses only say how an item is named; an item without a name shows an empty row and never
 * matches a search.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    private final LayoutInflater infalter;
    /**
     * These are the rows shown, not the full list. filter rebuilds them from a list the caller
     * keeps.
     */
    private final ArrayList<T> data = new ArrayList<>();

    protected NameListAdapter(LayoutInflater infalter) {
        this.infalter = infalter;
    }

    /**
     * The name shown for the item and matched by filter.
     */
    protected abstract String getName(T item);

    /**
     * Replaces the whole list; a null list leaves it empty.
     */
    public void addAll(List<? extends T> items) {
        // Clearing first makes this a replacement, so a repeated fetch never shows rows twice.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list.
     */
    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from origin, keeping the items whose name contains the search text
     * (ignoring case); an empty search restores every item.
     */
    public void filter(String strSearch, List<? extends T> origin) {
        // strSearch must not be null. Lower-casing uses the default locale, for both the search
        // and the names.
        String charText = strSearch.toLowerCase();
        data.clear();
        for (T item : origin) {
            String name = getName(item);
            // An empty search keeps every item, even those with a null name.
            if (charText.length() == 0 || (name != null && name.toLowerCase().contains(charText))) {
                data.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = infalter.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String name = getName(data.get(position));
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name == null ? "" : name);
        return convertView;
    }
}
