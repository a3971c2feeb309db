/*
 * Wraps the single result object that MsfBaseModel.initBaseInfo parses out of the config-init
 * response JSON.
 */
package com.tmall.mmaster2.network.dto;

import java.io.Serializable;

public class MsfBaseDTO implements Serializable {

    public MsfBaseInfoDTO getResult() {
        return result;
    }

    public void setResult(MsfBaseInfoDTO result) {
        this.result = result;
    }

    private MsfBaseInfoDTO result;
}
