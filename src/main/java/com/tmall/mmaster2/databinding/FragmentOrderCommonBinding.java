/*
 * Wraps the fragment_order_common layout, exposing an MVRecyclerView and a SwipeRefreshLayout
 * under a LinearLayout root. Both inflate overloads end in bind, which finds rv_order and then
 * swipe_refresh. The binding is built only when both exist, so its two public fields are never
 * null.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tmall.mmaster2.R;
import com.tmall.mmaster2.widget.recyclerview.MVRecyclerView;

public final class FragmentOrderCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MVRecyclerView rvOrder;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentOrderCommonBinding(@NonNull LinearLayout rootView, @NonNull MVRecyclerView rvOrder,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.rvOrder = rvOrder;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes inflate return this layout's root rather than the parent.
        // Attaching, when asked, happens afterwards, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_order_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderCommonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup, so when rv_order is found but swipe_refresh is
            // not, the exception names swipe_refresh.
            id = R.id.rv_order;
            MVRecyclerView rvOrder = rootView.findViewById(R.id.rv_order);
            if (rvOrder == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The cast runs only after both lookups pass; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new FragmentOrderCommonBinding((LinearLayout) rootView, rvOrder, swipeRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
