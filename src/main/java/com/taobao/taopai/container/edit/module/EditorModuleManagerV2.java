/*
 * Routes named edit groups to module factories, lazily builds one CustomModuleGroup per group
 * name, and swaps each group's panel and overlay fragments into the activity's fixed containers.
 * Each shown group gets its own MediaEditorSession in mSessions until moduleCommit or
 * moduleRollback settles and drops it. The hub module instead uses the single session made in
 * setMediaEditManager. setMediaEditManager must run before showHubModule or showModule, since both
 * read the manager or its session. Module names come from the group name plus the suffix "-panel"
 * or "-overlay", and destroy tears down every cached group and drops both customizers.
 */
package com.taobao.taopai.container.edit.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.taopai.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EditorModuleManagerV2{

    /**
     * Maps each supported group name to the factory that builds it; a later factory claiming the
     * same name replaces the earlier entry.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private final FragmentManager mFragmentManager;
    /**
     * Held weakly so this manager does not keep the activity reachable; every view lookup goes
     * through get().
     */
    private WeakReference<Activity> mActivity;

    /**
     * Groups already built by getModuleGroup, keyed by group name, so repeated show and close
     * calls reuse one group instance.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Per-group sessions, created on the first showModule and removed on commit or rollback, so
     * reopening a group after either starts a fresh session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();

    private EditorVideoHubCustomizer mCustomizer;
    private EditorVideoCustomizer mCustomizerTool;
    private TaopaiParams mTaopaiParameters;

    /**
     * Placeholder that closeModule puts into the control panel container in place of a group's
     * panel fragment.
     */
    private final EmptyFragment mHideFragment;

    public EditorModuleManagerV2(FragmentManager fm, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fm;

        // Kept only when the instance has the expected type; otherwise mCustomizer stays null and
        // the hub methods do nothing.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(4);
        if (customizer instanceof EditorVideoHubCustomizer) {
            mCustomizer = (EditorVideoHubCustomizer) customizer;
        }
        customizer = CustomManager.getInstance().getCustomizer(2);
        if (customizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) customizer;
        }

        // The built-in factory is registered first, so the customizer tool added next overrides it
        // for any group name both support.
        addModuleFactory(new BuildInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }

        mHideFragment = new EmptyFragment();
    }

    public final static String PROPERTY_SHOW_TYPE = "showType";

    public final static String PROPERTY_SHOW_NAME = "name";

    /**
     * Null factories and factories with no group names are ignored.
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        if (factory.getSupportedModuleGroupNames() == null) {
            return;
        }

        for (String groupName : factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(groupName, factory);
        }
    }

    public final void setMediaEditManager(MediaEditorManager manager, TaopaiParams taopaiParameters) {
        mEditorManager = manager;
        // This session backs the hub module and is also committed by every moduleCommit call.
        mEditorSession = mEditorManager.createSession();
        mTaopaiParameters = taopaiParameters;
    }

    public final void initHub() {
        if (mCustomizer != null) {
            showHubModule("customizer_hub");
        }
    }

    public final void showHubModule(String moduleName) {
        if (mCustomizer == null) {
            return;
        }
        CustomModule module = mCustomizer.getModule(moduleName);
        if (module == null) {
            return;
        }

        // The hub module gets the shared session, unlike group modules, which get per-group
        // sessions.
        module.setEditSession(mEditorSession).setTaopaiParameters(mTaopaiParameters);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CustomFragment fragment = module.getFragment();

        // When the module has no fragment, nothing is committed and the hub container is left as
        // it was.
        if (fragment != null) {
            transaction.replace(R.id.ly_edit_container_hub, fragment);
        }

        if (fragment != null) {
            transaction.commit();
        }
    }

    /**
     * param is handed to both the panel and the overlay module through setBundle.
     */
    public final void showModule(String editGroupName, Bundle param) {
        CustomModuleGroup soundGroup = getModuleGroup(editGroupName);
        if (soundGroup == null) {
            return;
        }
        // An open session is reused on repeated shows, so edits across show and close calls build
        // up until commit or rollback.
        if (!mSessions.containsKey(editGroupName)) {
            mSessions.put(editGroupName, mEditorManager.createSession());
        }

        CustomModule panelModule = soundGroup.getModule(editGroupName + "-panel");
        if (panelModule != null) {
            panelModule.setEditSession(mSessions.get(editGroupName)).setTaopaiParameters(mTaopaiParameters).setBundle(param);
            View container = mActivity.get().findViewById(R.id.edit_container);

            // These are the container's current laid-out sizes, so they are 0 if it has not been
            // measured yet.
            int parentWidth = container.getWidth();
            int parentHeight = container.getHeight();
            // The module's own size wins; on null the fallback is full width and a third of the
            // height, e.g. a 1080x1920 container gives 1080x640.
            Size size = panelModule.getCandidateSize(parentWidth, parentHeight);
            if (size == null) size = getDefaultSize(parentWidth, parentHeight);

            View panel = mActivity.get().findViewById(R.id.ly_taopai_control_panel);
            ViewGroup.LayoutParams lp = panel.getLayoutParams();
            lp.height = size.height;
            lp.width = size.width;
            panel.setLayoutParams(lp);
            panel.setVisibility(View.VISIBLE);
            // Not added to the back stack, so the Back key does not undo this swap.
            mFragmentManager.beginTransaction()
                            .replace(R.id.ly_taopai_control_panel, panelModule.getFragment())
                            .disallowAddToBackStack()
                            .commit();
        }

        CustomModule overlayModule = soundGroup.getModule(editGroupName + "-overlay");
        if (overlayModule != null) {
            overlayModule.setEditSession(mSessions.get(editGroupName)).setTaopaiParameters(mTaopaiParameters).setBundle(param);
            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction()
                            .replace(R.id.ly_taopai_preview_overlay, overlayModule.getFragment())
                            .disallowAddToBackStack()
                            .commit();
        }
    }

    /**
     * Integer division drops any remainder, e.g. a height of 1000 gives 333.
     */
    private Size getDefaultSize(int parentWidth, int parentHeight) {
        return new Size(parentWidth, parentHeight / 3);
    }

    /**
     * getModuleGroup may create the group here if it is not cached yet; the group's session stays
     * in mSessions for a later commit or rollback.
     */
    public final void closeModule(String editGroupName) {
        CustomModuleGroup soundGroup = getModuleGroup(editGroupName);
        if (soundGroup == null) {
            return;
        }

        CustomModule panelModule = soundGroup.getModule(editGroupName + "-panel");
        if (panelModule != null) {
            // The panel container gets the empty placeholder; its size and visibility stay as
            // showModule set them.
            mFragmentManager.beginTransaction()
                            .replace(R.id.ly_taopai_control_panel, mHideFragment)
                            .disallowAddToBackStack()
                            .commit();
        }

        CustomModule overlayModule = soundGroup.getModule(editGroupName + "-overlay");
        if (overlayModule != null) {
            // The overlay fragment is removed outright and its container hidden.
            mFragmentManager.beginTransaction()
                            .remove(overlayModule.getFragment())
                            .commit();
            mActivity.get().findViewById(R.id.ly_taopai_preview_overlay).setVisibility(View.GONE);
        }
    }

    /**
     * Reads only the cache, so a group never shown is not created here; the group rolls back
     * before its session, and then the session is dropped.
     */
    public final void moduleRollback(String editGroupName) {
        CustomModuleGroup soundGroup = mEditGroupInstance.get(editGroupName);
        if (soundGroup != null) {
            soundGroup.rollback();
        }

        MediaEditorSession session = mSessions.get(editGroupName);
        if (session != null) {
            session.rollback();
        }

        mSessions.remove(editGroupName);
    }

    /**
     * Order is the group, then the shared session, then the group's own session, which is then
     * dropped so the next show starts afresh.
     */
    public final void moduleCommit(String editGroupName) {
        CustomModuleGroup soundGroup = mEditGroupInstance.get(editGroupName);
        if (soundGroup != null) {
            soundGroup.commit();
        }

        if (mEditorSession != null) {
            mEditorSession.commit();
        }

        MediaEditorSession session = mSessions.get(editGroupName);
        if (session != null) {
            session.commit();
        }

        mSessions.remove(editGroupName);
    }

    /**
     * Returns the cached group if there is one; otherwise asks the factory registered for the
     * name, falling back to the customizer tool, and caches only non-null results, so a failed
     * lookup is tried again on the next call.
     */
    private CustomModuleGroup getModuleGroup(String groupName) {
        if (mEditGroupInstance.containsKey(groupName)) {
            return mEditGroupInstance.get(groupName);
        }
        IModuleFactory factory = mFactoryMap.get(groupName);
        if (factory == null) {
            factory = mCustomizerTool;
        }
        if (factory == null) {
            return null;
        }
        CustomModuleGroup soundGroup = factory.createModuleGroup(groupName);
        if (soundGroup == null) {
            return null;
        }
        mEditGroupInstance.put(groupName, soundGroup);
        return soundGroup;
    }

    /**
     * Sessions are cleared without being committed or rolled back, then each cached group is
     * destroyed, the cache emptied and both customizers released.
     */
    public final void destroy() {
        mSessions.clear();

        for (String key : mEditGroupInstance.keySet()) {
            CustomModuleGroup group = mEditGroupInstance.get(key);
            if (group != null) {
                group.destroy();
            }
        }
        mEditGroupInstance.clear();

        if (mCustomizer != null) {
            if (mCustomizer != null) {
                mCustomizer = null;
            }
        }

        if (mCustomizerTool != null) {
            if (mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }
}
