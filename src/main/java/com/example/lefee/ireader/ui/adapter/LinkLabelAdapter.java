/*
 * Shows LinkLabelBean entries in a RecyclerView. An entry without a comma is a title row; any
 * other entry is a selectable label. Selection is stored on the bean itself, which lives in the
 * list the caller passed in, so the caller reads the choices from that same list.
 */
package com.example.lefee.ireader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.LinkLabelBean;

import java.util.List;

/**
 * The reading-preference grid: entries without a comma are titles (view type 99, a full row);
 * the others are labels showing their name, and a tap selects or unselects one.
 */
public class LinkLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE = 99;
    private static final int TYPE_LABEL = 0;

    private final Context mContext;
    private final List<LinkLabelBean> mList;

    public LinkLabelAdapter(Context context, List<LinkLabelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // A title returns 99 and a label returns 0; any comma in the text makes the entry a label.
        return mList.get(position).getStr().contains(",") ? TYPE_LABEL : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.item_link_label_title : R.layout.item_link_label;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinkLabelBean bean = mList.get(position);
        // Both layouts must have a TextView as their root, or this cast fails.
        TextView text = (TextView) holder.itemView;
        // Shows the text before the first comma: "Love,12" shows "Love", and a title with no comma
        // shows whole.
        text.setText(bean.getStr().split(",")[0]);
        if (getItemViewType(position) == TYPE_TITLE) {
            return;
        }
        // The selected state is set again on every bind, because a reused view may still show
        // another bean's state.
        text.setSelected(bean.isSelect());
        text.setOnClickListener(v -> {
            // The toggle is stored on the bean first, so the state survives recycling and the
            // caller can see it.
            bean.setSelect(!bean.isSelect());
            v.setSelected(bean.isSelect());
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
