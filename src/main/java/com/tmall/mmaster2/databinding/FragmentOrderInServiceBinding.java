/*
 * Wraps the fragment_order_in_service layout, exposing rv_type as a RecyclerView, v_line as a
 * plain View and vp_main as a ViewPager2, with a LinearLayout root. Calls go through inflate to
 * bind, which looks up the three ids in order. The views are passed to the private constructor
 * only if none of them is null.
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

public final class FragmentOrderInServiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvType;

    @NonNull
    public final View vLine;

    @NonNull
    public final ViewPager2 vpMain;

    private FragmentOrderInServiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvType,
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
    public static FragmentOrderInServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView on it throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentOrderInServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the result the layout root so bind can cast it; the parent, if any,
        // only lends layout params.
        View root = inflater.inflate(R.layout.fragment_order_in_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderInServiceBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out to the throw below with id still naming the missing view.
        // The first absent id in the order rv_type, v_line, vp_main is the one reported.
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

            return new FragmentOrderInServiceBinding((LinearLayout) rootView, rvType, vLine,
                    vpMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
