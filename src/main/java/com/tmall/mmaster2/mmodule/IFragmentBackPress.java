package com.tmall.mmaster2.mmodule;

/**
 * 用于Fragment内部返回处理的接口
 *
 */
public interface IFragmentBackPress {

    /**
     * 返回键被调用
     *
     * @return true表示对返回键做了截获处理
     */
    boolean onBackPressed();
}
