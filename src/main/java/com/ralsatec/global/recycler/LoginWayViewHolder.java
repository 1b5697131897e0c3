/*
 * Holds one list cell's root view and caches its child views by id, so each successful
 * findViewById runs once per id; the typed getters only narrow that cached lookup.
 */
package com.ralsatec.global.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one login-way cell and finds its child views by id, once each.
 */
public class LoginWayViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public LoginWayViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id the cell lacks is stored as null, so it misses the cache and is searched again on
        // each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The unchecked cast fails only at the caller, as a ClassCastException when T differs from
        // the view's real type.
        return (T) view;
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public TextView getTextView(int id) {
        return getView(id);
    }
}
