/*
 * Horizontal scrolling strip of six status filters, each a TextView tagged with its
 * WorkOrderStatus. The InService entry is labelled as all and is selected at start. A tap or
 * setSelectedIndex goes through setSelectedView, which selects that child alone, scrolls it to the
 * middle and passes its status to the listener set by setOrderStatusChangedListener. The initial
 * selection in init does not call the listener.
 */
package com.tmall.mmaster2.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.aes.autolog.AESAutoLogHelper;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.model.order.WorkOrderStatus;

public class OrderFilterView extends HorizontalScrollView {

    private static final String TAG = "OrderFilterView";
    /**
     * The order here is the left-to-right order of the filters and the index used by
     * setSelectedIndex.
     */
    private static final WorkOrderStatus[] filterStatus = new WorkOrderStatus[]{
            WorkOrderStatus.InService,
            WorkOrderStatus.Accepted,
            WorkOrderStatus.Reserved,
            WorkOrderStatus.ReserveFailed,
            WorkOrderStatus.SignIn,
            WorkOrderStatus.Suspend
    };
    private IOrderStatusChanged iOrderStatusChanged;
    private ViewGroup itemWrap = null;
    /**
     * Shared by all filter items. Besides selecting the tapped item, it reports the click to the
     * AES auto-log helper.
     */
    private final OnClickListener onFilterClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setSelectedView(v);
            AESAutoLogHelper.trackViewOnClick(v);
        }
    };

    public void setOrderStatusChangedListener(IOrderStatusChanged callback) {
        this.iOrderStatusChanged = callback;
    }

    public OrderFilterView(Context context) {
        super(context);
        init();

    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final LinearLayout layout = new LinearLayout(getContext());
        // Layout direction is forced left-to-right on both the row and this view, so the filter
        // order and scroll offsets do not flip in right-to-left locales.
        layout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        for (int i = 0; i < filterStatus.length; ++i) {
            WorkOrderStatus status = filterStatus[i];
            TextView item = (TextView) inflater.inflate(R.layout.order_filter_item, layout, false);
            if (status == WorkOrderStatus.InService){
                item.setText(R.string.order_state_all);
            } else {
                item.setText(status.desc());
            }
            item.setTag(status);
            layout.addView(item);
            // Only the first item starts selected, and no listener is called here.
            if (i == 0) {
                item.setSelected(true);
            }
            item.setOnClickListener(onFilterClick);
        }

        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        itemWrap = layout;
        addView(layout, lp2);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setHorizontalScrollBarEnabled(false);

    }

    /**
     * 将 view 滚动到容器中间
     *
     * @param view 待滚动到视图容器中间的视图
     */
    private void scrollToSelectedCenter(final View view) {
        // Example: a child spanning 300–500 has its centre at 400. With this view 360 wide, its
        // centre is 180, so scrolling to 220 centres the child. Targets past either
        // end are clamped by HorizontalScrollView.
        final int scrollTo = (view.getLeft() + view.getRight()) / 2 - getWidth() / 2;
        smoothScrollTo(scrollTo, 0);
    }

    private void performOrderChanged(WorkOrderStatus status) {
        if (iOrderStatusChanged != null) {
            iOrderStatusChanged.onOrderStatusChanged(status);
        }
    }

    /**
     * An index outside the children finds no view, so setSelectedView(null) deselects every item
     * without scrolling or notifying.
     */
    public void setSelectedIndex(int selectedIndex) {
        View selectedView = null;
        for (int i = 0; i < itemWrap.getChildCount(); i++) {
            if (selectedIndex == i) {
                selectedView = itemWrap.getChildAt(i);
                break;
            }
        }
        setSelectedView(selectedView);
    }

    /**
     * A view whose tag is not a WorkOrderStatus is still selected and scrolled to, but it is
     * reported to no listener.
     */
    public void setSelectedView(View view) {
        for (int i = 0; i < itemWrap.getChildCount(); i++) {
            View child = itemWrap.getChildAt(i);
            if (child == view) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        if (view != null) {
            scrollToSelectedCenter(view);
            final Object tag = view.getTag();
            if (tag instanceof WorkOrderStatus) {
                performOrderChanged((WorkOrderStatus) tag);
            }
        }
    }

    public ViewGroup getItemWrap() {
        return itemWrap;
    }

    /**
     * Replacing the container makes later selection work on the new group's children, which need
     * WorkOrderStatus tags to reach the listener. The row built in init stays a child of this
     * view.
     */
    public void setItemWrap(ViewGroup itemWrap) {
        this.itemWrap = itemWrap;
    }

    public interface IOrderStatusChanged {
        void onOrderStatusChanged(WorkOrderStatus orderStatus);
    }
}
