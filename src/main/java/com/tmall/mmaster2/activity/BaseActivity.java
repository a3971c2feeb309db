package com.tmall.mmaster2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taobao.login4android.Login;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.databinding.LoadingDialogBinding;
import com.tmall.mmaster2.dialog.DialogControl;

import java.util.List;

/**
 * Base of the app's screens: the wait dialog, the login guard, and activity results handed on to
 * the fragments (the web pages' plugins start activities on the activity and get their answer
 * through their fragment).
 */
public class BaseActivity extends AppCompatActivity implements DialogControl {

    /**
     * Request codes at or above this one belong to the ActivityResultRegistry (results of
     * Fragment.startActivityForResult / registerForActivityResult), which delivers them itself.
     */
    private static final int REGISTRY_REQUEST_CODE_START = 0x10000;

    protected String UTPageName;

    private Dialog mWaitDialog;
    private LoadingDialogBinding mWaitBinding;

    /**
     * Without a valid session opens the login guide and finishes this screen.
     *
     * @return true when the user is logged in
     */
    public boolean checkLogin() {
        if (Login.checkSessionValid()) {
            return true;
        }
        Intent intent = new Intent(this, LoginAliUserSsoActivity.class);
        startActivity(intent);
        finish();
        return false;
    }

    /**
     * Whether an installed activity can handle the intent.
     */
    public boolean hasActivity(Intent intent) {
        return intent != null && intent.resolveActivity(getPackageManager()) != null;
    }

    @Override
    public Dialog showWaitDialog() {
        return showWaitDialog("加载中...");
    }

    @Override
    public Dialog showWaitDialog(int messageId) {
        return showWaitDialog(getString(messageId));
    }

    @Override
    public Dialog showWaitDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return mWaitDialog;
        }
        if (mWaitDialog == null) {
            mWaitBinding = LoadingDialogBinding.inflate(getLayoutInflater());
            mWaitDialog = new Dialog(this, R.style.Dialog);
            mWaitDialog.setContentView(mWaitBinding.getRoot());
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        mWaitBinding.tvContent.setText(message);
        mWaitBinding.tvContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing() && !isDestroyed()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode < REGISTRY_REQUEST_CODE_START) {
            dispatchActivityResult(getSupportFragmentManager().getFragments(), requestCode, resultCode, data);
        }
    }

    private static void dispatchActivityResult(List<Fragment> fragments, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                dispatchActivityResult(fragment.getChildFragmentManager().getFragments(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
        super.onDestroy();
    }
}
