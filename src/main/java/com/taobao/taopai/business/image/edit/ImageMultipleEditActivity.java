/*
 * Hosts the multi-image editing screen. It starts an editing session, checks that the native
 * libraries loaded, and hands the launch over to the degraded editor if they did not. It then
 * validates or rebuilds the launch parameters and adds the editing fragment that does the real
 * work. isParamsAvailable may write the parsed TaopaiParams and a PREVIEW_CHECKED image list back
 * into the intent, so it runs before anything reads those extras. The session client, bootstrap
 * and Dagger component built in onCreate are handed to other code through locate, and the session
 * is closed in onDestroy.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.edit.DegradeImageEditActivity;
import com.taobao.taopai.business.draft.DraftHelper;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.util.CheckSoUtils;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.List;

public class ImageMultipleEditActivity extends AppCompatActivity implements ObjectLocator<Activity>, ICheckParamsAvailable {

    private DraftHelper mDraftHelper;
    private ImageMultipleEditFragment mFragment;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private EditorComponent component;
    private TaopaiParams taopaiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Taopai", "ImageMultipleEditActivity");
        // The session is created before any early return because onDestroy always calls
        // session.close(), including after the degrade and finish paths below.
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);
        session.setUsageHint(SessionUsage.IMAGE_EDIT);

        KitKatCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new KitKatCompat.OnApplyWindowInsetsListenerCompat() {
            @Override
            public KitKatCompat.WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets) {
                return insets;
            }
        });
        // A base theme is applied before super.onCreate; it is replaced by the theme from the
        // launch parameters once they are known.
        setTheme(R.style.Theme_AppBase_Light);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The static flag skips the check once loading has succeeded. If checkSo also fails, the
        // same intent is forwarded to the degraded editor and this activity ends.
        if (!CheckSoUtils.isSoLoadSuccess) {
            if (!CheckSoUtils.checkSo()) {
                Log.e("Taopai","start degrade image edit");
                startDegradePicture();
                return;
            }
        }

        // This must run before the extra is read on the next step, because for URI launches
        // isParamsAvailable is what puts the serialized params into the intent.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_taopai_param", TaopaiParams.class);
        // The component is tied to this activity, its params and its session, and other code
        // reaches it through locate.
        component = DaggerEditorComponent.builder()
                .setActivity(this)
                .setParams(taopaiParams)
                .setSessionClient(session)
                .get();
        Log.e("Taopai","taopai params: " + JSON.toJSONString(taopaiParams));
        setTheme(taopaiParams.theme);
        // The fragment gets every intent extra, including the PREVIEW_CHECKED list that
        // isParamsAvailable may have added.
        mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());

        FragmentManager fm = getSupportFragmentManager();
        Fragment restored = fm.findFragmentById(android.R.id.content);
        if (restored instanceof ImageMultipleEditFragment) {
            mFragment = (ImageMultipleEditFragment) restored;
        } else {
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            fm.beginTransaction()
                    .add(android.R.id.content, mFragment)
                    .commitAllowingStateLoss();
        }

        //开启草稿箱自动保存
        if (taopaiParams.isOpenDraftAutoSave()) {
            // A draft helper exists only when auto-save is on; otherwise the fragment is never
            // given one.
            mDraftHelper = new DraftHelper(session.getProject());
            mFragment.setDraftHelper(mDraftHelper);
        }
        // A custom analytics event is sent only when creation gets this far, not on the degrade or
        // invalid-parameter paths.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("imageedit-old");
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
    /**
     * 进入降级的图片编辑页
     */
    private void startDegradePicture() {
        Intent intent = getIntent();
        // The current intent is reused so the degraded editor receives the same extras and data
        // URI.
        intent.setClass(this, DegradeImageEditActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, the super handler is never called and the fragment's return
        // value alone decides whether the key is consumed.
        if (mFragment != null) {
            return mFragment.onKeyDownChild(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageEditPageTracker.TRACKER.onActivityResume(this, taopaiParams);
        if (mFragment != null)
            mFragment.onResume();
    }

    @Override
    protected void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public boolean isParamsAvailable(Intent params) {
        if (params == null) {
            return false;
        }

        if (getIntent().getSerializableExtra("pissaro_taopai_param") == null) {
            Uri data = params.getData();
            TaopaiParams taopaiParams = TaopaiParams.from(data);
            if (taopaiParams == null) {
                return false;
            } else {
                ArrayList<MediaImage> images = new ArrayList<>();
                // elements is a JSON array string. Each entry becomes a remote MediaImage whose
                // path is fileUrl, or cdnUrl when fileUrl is empty.
                if (taopaiParams.elements != null && !taopaiParams.elements.equals("")) {

                    List<Elements> elements = JSONObject.parseArray(taopaiParams.elements, Elements.class);
                    for(Elements element : elements) {
                        MediaImage mediaImage = new MediaImage();
                        String url = element.getFileUrl();

                        if (TextUtils.isEmpty(url)) {
                            url = element.getCdnUrl();
                        }

                        mediaImage.setPath(url);
                        mediaImage.setLocal(false);
                        mediaImage.setDraftId(element.getDraftId());
                        images.add(mediaImage);
                    }

                    int version = 0;
                    ImageConfig.Config(taopaiParams,version);
                    // Storing the results in the intent lets onCreate and the fragment read them
                    // as if the caller had passed them directly.
                    getIntent().putExtra("pissaro_taopai_param", taopaiParams);
                    getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", images);
                    return true;
                } else {
                    return false;
                }


            }

        } else {
            // In this path the image list is rebuilt only when elements is non-empty, uses fileUrl
            // with no cdnUrl fallback and leaves the local flag unset.
            TaopaiParams params1 = (TaopaiParams) getIntent().getSerializableExtra("pissaro_taopai_param");

            if (params1.elements != null && !params1.elements.equals("")) {
                ArrayList<MediaImage> images = new ArrayList<>();
                List<Elements> elements = JSONObject.parseArray(params1.elements, Elements.class);
                for(Elements element : elements) {
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(element.getFileUrl());
                    mediaImage.setDraftId(element.getDraftId());
                    images.add(mediaImage);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", images);
            }
            return true;
        }
    }

    @Override
    public <T> T locate(Activity activity, Class<T> type) {
        if (SessionClient.class == type) {
            return type.cast(session);
        }
        if (SessionBootstrap.class == type) {
            return type.cast(bootstrap);
        }
        if (EditorComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }
}
