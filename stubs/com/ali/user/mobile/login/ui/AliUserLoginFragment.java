/*
 * Stand-in for the sign-in SDK's account login fragment: inflates the layout the subclass names and, in
 * initViews, wires the layout's login button (id aliuser_login_login_btn) to the local sign-in (Login).
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.login4android.Login;

public abstract class AliUserLoginFragment extends Fragment {

    protected abstract int getLayoutContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutContent(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View view) {
        int id = view.getResources().getIdentifier("aliuser_login_login_btn", "id", view.getContext().getPackageName());
        View loginButton = id != 0 ? view.findViewById(id) : null;
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Login.signIn(v.getContext());
                }
            });
        }
    }
}
