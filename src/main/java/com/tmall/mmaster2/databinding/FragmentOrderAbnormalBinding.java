/*
 * Wraps the fragment_order_abnormal layout, exposing a RecyclerView, a plain View and a ViewPager2
 * as typed fields under a LinearLayout root. The inflate overloads end in bind, which finds
 * rv_type, v_line and vp_main in that order and builds the binding only when all three are
 * present.
 */
package com.tmall.mmaster2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tmall.mmaster2.R;

public final class FragmentOrderAbnormalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvType;

    @NonNull
    public final View vLine;

    @NonNull
    public final ViewPager2 vpMain;

    /**
     * Private, and bind is its only caller, so every field is non-null once an instance exists.
     */
    private FragmentOrderAbnormalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvType,
            @NonNull View vLine, @NonNull ViewPager2 vpMain) {
        this.rootView = rootView;
        this.rvType = rvType;
        this.vLine = vLine;
        this.vpMain = vpMain;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAbnormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOrderAbnormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout root, not the
        // parent. With attachToParent true, a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_order_abnormal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAbnormalBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the exception. For example, if only vp_main is
        // missing, id still holds the vp_main id and the message names it.
        missingId: {
            id = R.id.rv_type;
            RecyclerView rvType = rootView.findViewById(R.id.rv_type);
            if (rvType == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = rootView.findViewById(R.id.v_line);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.vp_main;
            ViewPager2 vpMain = rootView.findViewById(R.id.vp_main);
            if (vpMain == null) {
                break missingId;
            }

            return new FragmentOrderAbnormalBinding((LinearLayout) rootView, rvType, vLine, vpMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
