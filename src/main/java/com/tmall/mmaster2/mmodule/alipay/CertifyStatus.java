package com.tmall.mmaster2.mmodule.alipay;

import com.tmall.mmaster2.mbase.entity.IEntity;

/**
 * 核身状态
 */
public enum CertifyStatus implements IEntity {

    /**
     * 刚刚创建，还没开始认证
     */
    IDLE,

    /**
     * 认证中，等待结果
     */
    WAITING,

    /**
     * 本地认证成功
     */
    LOCAL_SUCCESS,

    /**
     * 本地与服务端均认证成功
     */
    SERVER_SUCCESS,

    /**
     * 网络异常的错误结果
     */
    ERROR_NETWORK,

    /**
     * 用户自己操作，点击取消的错误结果
     */
    ERROR_CANCEL,

    /**
     * 系统错误
     */
    ERROR_SYSTEM,

    /**
     * 未知结果
     */
    UNKNOW,

}
