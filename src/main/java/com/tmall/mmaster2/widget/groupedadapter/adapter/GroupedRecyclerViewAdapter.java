/*
 * Maps flat adapter positions onto groups, each group giving an optional header row, then its
 * child rows, then an optional footer row. getItemCount and locate both walk the groups from the
 * first and ask the subclass for the header, footer and child counts each time, so those answers
 * must agree between calls. onCreateViewHolder picks the layout by row kind. onBindViewHolder
 * attaches tap listeners to header and child rows, then hands each row to the matching abstract
 * bind method. Footers get no tap handling.
 */
package com.tmall.mmaster2.widget.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.mmaster2.widget.groupedadapter.holder.BaseViewHolder;

/**
 * List of groups, each an optional header, its children and an optional footer, flattened into
 * one RecyclerView. Subclasses describe the groups; taps on headers and children are reported with
 * their group (and child) position.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These row kinds are the view types; onCreateViewHolder chooses the header, footer or child
     * layout from them.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * Number of rows a group takes: the header and footer add one each when present, so a group
     * with neither and no children takes zero rows.
     */
    private int countGroupItem(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /**
     * {type, groupPosition, childPosition} of an adapter position (childPosition -1 for headers
     * and footers).
     */
    private int[] locate(int position) {
        // Example: group 0 has a header and 2 children (3 rows), and group 1 has a header, 1 child
        // and a footer. Position 4 becomes 1 inside group 1, then 0 after its header, so it is
        // child 0 of group 1. Position 5 lands on group 1's footer.
        for (int group = 0; group < getGroupCount(); group++) {
            int size = countGroupItem(group);
            if (position < size) {
                if (hasHeader(group)) {
                    if (position == 0) {
                        return new int[]{TYPE_HEADER, group, -1};
                    }
                    position--;
                }
                if (position < getChildrenCount(group)) {
                    return new int[]{TYPE_CHILD, group, position};
                }
                // Any position left after the header and the children must be the footer, since
                // size counted it.
                return new int[]{TYPE_FOOTER, group, -1};
            }
            position -= size;
        }
        // A position beyond every group yields the child type with group and child both -1.
        return new int[]{TYPE_CHILD, -1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout method receives the view type itself, and that value is fixed for each row
        // kind.
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int[] item = locate(position);
        final int group = item[1];
        final int child = item[2];
        if (item[0] == TYPE_HEADER) {
            // The listener field is read at tap time, so a listener set after binding still gets
            // later taps. The group and child values are the ones captured when the row was bound.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, group);
                }
            });
            onBindHeaderViewHolder(holder, group);
        } else if (item[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(this, holder, group, child);
                }
            });
            onBindChildViewHolder(holder, group, child);
        }
    }

    /**
     * Every refresh method here, insertChildren and removeChildren included, notifies a full data
     * set change, so counts are recomputed and all visible rows are rebound.
     */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /**
     * The group's children were added (the group was expanded).
     */
    public void insertChildren(int groupPosition) {
        notifyDataSetChanged();
    }

    /**
     * The group's children were removed (the group was collapsed).
     */
    public void removeChildren(int groupPosition) {
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
