/*
 * Carries three wallet amounts in yuan as nullable Double fields, with no logic of its own.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class WalletInfoBean implements IEntity {

    public Double depositAmountYuan;// 保证金
    public Double unsettledAmountYuan;// 未入账
    public Double unwithdrawnAmountYuan;// 可提现
}
