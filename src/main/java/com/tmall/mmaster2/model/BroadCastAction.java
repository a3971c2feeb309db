package com.tmall.mmaster2.model;

/**
 * Action值统一管理类
 */
public class BroadCastAction {
    //首页Action
    public static final String BROADCAST_HOME_ACTION = "action.home";

    //Login初始化成功Action
    public static final String BROADCAST_LOGIN_INIT_SUCCESS_ACTION = "action.login.init.success";
}
