package com.ralsatec.global.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of the login-way list: each cell is inflated from getLayoutId, filled by bindItem and
 * reports its clicks with its position.
 */
public abstract class LoginWayAdapter<T> extends RecyclerView.Adapter<LoginWayViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    protected final Context context;
    protected final List<T> items;
    private OnItemClickListener onItemClickListener;

    public LoginWayAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(LoginWayViewHolder holder, int index, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LoginWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoginWayViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final LoginWayViewHolder holder, final int position) {
        bindItem(holder, position, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
