/*
 * Adapts a list of BookListBean for a RecyclerView. Callers fill it with refreshItems or addItems,
 * and each call redraws the whole list. Rows are built from item_book_list. One click listener,
 * read when a click happens, gets the row's current position.
 */
package com.example.lefee.ireader.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Books as cells of a grid (isGrid: title only) or rows of a list (title and author).
 */
public class BookListAdapterHengXiang extends RecyclerView.Adapter<BookListAdapterHengXiang.Holder> {

    private final boolean isGrid;
    private final List<BookListBean> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public BookListAdapterHengXiang(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * Appends the new items and redraws every row; an empty list changes nothing but still
     * notifies.
     */
    public void addItems(List<BookListBean> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears the list first so the rows are replaced, then reuses addItems for the append and the
     * notify.
     */
    public void refreshItems(List<BookListBean> items) {
        mList.clear();
        addItems(items);
    }

    /**
     * A position outside 0 to size-1 throws from the list.
     */
    public BookListBean getItem(int position) {
        return mList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BookListBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        holder.author.setText(bean.getAuthor());
        // Grid cells hide the author and list rows show it; this is set on every bind because
        // holders are reused.
        holder.author.setVisibility(isGrid ? View.GONE : View.VISIBLE);
        // The listener is looked up when the click happens, so one set after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Uses the holder's current adapter position rather than the bound position, which
                // may be stale.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Keeps the title and author views so binding does not search the tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.book_list_tv_title);
            author = itemView.findViewById(R.id.book_list_tv_author);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
