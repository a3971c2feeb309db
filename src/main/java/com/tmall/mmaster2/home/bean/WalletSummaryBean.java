/*
 * Carries one nullable Double total in yuan; it holds the field and nothing more.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class WalletSummaryBean implements IEntity {

    public Double incomeTotalAmountYuan;// 累计收入
}
