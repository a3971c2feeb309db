/*
 * Switches the signed-in user's role. switchRole wipes the home and role caches and the stored
 * role, then requests the role list asynchronously. roleListInfoCallback passes that list to
 * handRoleInfo, which picks a destination screen and stores it in mainIntent. With several roles
 * the role picker opens at once; with zero or one role a config request is sent first, and
 * configInfoCallback applies the theme before starting mainIntent and finishing the activity. The
 * activity and mainIntent fields are shared across these callbacks, so one switch should complete
 * before the next begins.
 */
package com.tmall.mmaster2.home.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.RoleChangeActivity;
import com.tmall.mmaster2.assistant.AssistantTabActivity;
import com.tmall.mmaster2.assistant.bean.MWidgetLruCache;
import com.tmall.mmaster2.bean.RoleInfoBean;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.mbase.cache.MHomeCache;
import com.tmall.mmaster2.mbase.cache.MRoleCache;
import com.tmall.mmaster2.mbase.cache.MWidgetCache;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;

import java.util.List;

public class SwitchingUserRolesModel {


    /**
     * The holder class is initialised on the first instance() call, giving one lazily created
     * shared model.
     */
    private static class SingletonHolder {
        private static final SwitchingUserRolesModel INSTANCE = new SwitchingUserRolesModel();
    }

    public static SwitchingUserRolesModel instance() {
        return SwitchingUserRolesModel.SingletonHolder.INSTANCE;
    }

    /**
     * Activity passed to the latest switchRole call; later callbacks start the next screen from it
     * and then finish it.
     */
    private Activity activity;
    Intent mainIntent;

    public void switchRole(Activity activity) {
        this.activity = activity;
        MHomeCache.instance().clear();
        MBusinessConfig.removeAllRole();// 清除角色
        MRoleCache.instance().clear();
        // 加载角色信息
        MHomeData.loadRoleListInfo(this.roleListInfoCallback);
    }

    /**
     * The success flag and exception are ignored, so a null or empty list takes the no-role path.
     */
    private IMtopCallback<List<RoleInfoBean>> roleListInfoCallback = new BaseMtopCallback<List<RoleInfoBean>>() {

        @Override
        public void onFinish(boolean success, List<RoleInfoBean> content,
                             MMtop<List<RoleInfoBean>> mtop, MtopException exception) {
            handRoleInfo(content);
        }

    };

    private void handRoleInfo(List<RoleInfoBean> content) {
        mainIntent = null;
        boolean proGuide = false;
        Bundle bundle = new Bundle();
        // No roles: the main tab opens once the general config response arrives.
        if (content == null || content.size() == 0) {
            proGuide = false;
            MHomeData.loadConfigInfo(this.configInfoCallback);
            mainIntent = new Intent(activity, MainTabActivity.class);
        } else if (content.size() == 1) {// 单角色
            proGuide = false;
            MBusinessConfig.setRoleType(content.get(0).role);
            MRoleCache.instance().setRoleType(content.get(0).role);
            // The single role is stored in both config and cache first; then the literal role name
            // assistant selects the assistant tab and its own config request.
            if (TextUtils.equals("assistant",
                    content.get(0).role)) {
                MHomeData.loadAssistantConfigInfo(this.configInfoCallback);
                mainIntent = new Intent(activity, AssistantTabActivity.class);
            } else {
                MHomeData.loadConfigInfo(this.configInfoCallback);
                mainIntent = new Intent(activity, MainTabActivity.class);
            }
        } else {// 多角色
            // Several roles: the role picker is opened directly with no config request, and both
            // widget caches record that an assistant is present.
            proGuide = true;
            mainIntent = new Intent(activity, RoleChangeActivity.class);
            MWidgetCache.instance().setHasAssistant(true);
            MWidgetLruCache.getInstance().setHasAssistant(true);
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtras(bundle);
        // Only the multi-role path navigates here; the other paths wait for handleConfigInfoData.
        if (proGuide) {
            activity.startActivity(mainIntent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
            activity = null;
        }
    }

    private final IMtopCallback<MsfConfigInfoBean> configInfoCallback = new BaseMtopCallback<MsfConfigInfoBean>() {

        @Override
        public void onFinish(boolean sucess,
                             MsfConfigInfoBean msfConfigInfoBean,
                             MMtop<MsfConfigInfoBean> mtop, MtopException exception) {
            handleConfigInfoData(msfConfigInfoBean);
        }
    };

    private void handleConfigInfoData(MsfConfigInfoBean msfConfigInfoBean) {
        // 主题设置
        if (msfConfigInfoBean != null) {
            MsfThemeConfigStyle.getInstance().setMsfThemeConfig(
                    msfConfigInfoBean);
        }
        // Starts the destination chosen by handRoleInfo even when the config response was null, so
        // navigation does not depend on the theme loading.
        if (mainIntent != null) {
            activity.startActivity(mainIntent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
            activity = null;
        }
    }
}
