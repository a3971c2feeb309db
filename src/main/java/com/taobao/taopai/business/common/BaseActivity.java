/*
 * Base of the video SDK's pages. It reads the flow parameters (the "taopai_enter_param" extra, else
 * the query of the intent's URL), opens the page's session, and calls init() when
 * isParamsAvailable accepts the intent; otherwise the page closes. goNext moves the flow on.
 */
package com.taobao.taopai.business.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity {
    protected TaopaiParams mTaopaiParams;
    protected SessionBootstrap bootstrap;
    protected SessionClient session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable params = getIntent().getSerializableExtra("taopai_enter_param");
        mTaopaiParams = params instanceof TaopaiParams ? (TaopaiParams) params : TaopaiParams.from(getIntent().getData());
        bootstrap = new SessionBootstrap(this);
        session = bootstrap.createSessionClient();
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }
        init();
    }

    protected abstract void init();

    public abstract boolean isParamsAvailable(Intent intent);

    protected void goNext() {
        goToNormalNext();
    }

    protected abstract void goToNormalNext();
}
