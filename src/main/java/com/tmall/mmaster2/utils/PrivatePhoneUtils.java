/*
 * Starts a phone call to a work order's buyer, picking the route from the number's form. A
 * hyphenated number is split into main number and extension and handed to callPhoneByDialog, which
 * shows a dialog coloured from the current theme. A plain number opens the system dialer directly
 * and logs a click event.
 */
package com.tmall.mmaster2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aes.AES;
import com.tmall.mmaster2.callback.CommonCallBack;
import com.tmall.mmaster2.dialog.PhoneExtensionDialog;
import com.tmall.mmaster2.home.bean.MsfConfigInfoBean;
import com.tmall.mmaster2.home.model.MsfThemeConfigStyle;

import java.util.HashMap;
import java.util.Map;

public class PrivatePhoneUtils {
    
    /**
     * 使用工单的电话号码进行拨号
     */
    public static void handlePrivatePhoneByWorkCard(Context xContext , String dialogContent , String dialogEndContent , String workCardId , String tpId , String buyerPhone){
        // buyerPhone must be non-null. For example "01012345678-123" gives phone "01012345678" and
        // extension "123#". A value like "123-" splits to a single piece, so nothing happens.
        if (buyerPhone.contains("-")){//此电话为带分机号的电话
            String[] phones = buyerPhone.split("-");
            if (phones.length>1){
                String phone = phones[0];
                String phoneExtension = phones[1];
                // An empty dialogContent falls back to the built-in prompt text.
                PrivatePhoneUtils.callPhoneByDialog(xContext , workCardId , tpId ,TextUtils.isEmpty(dialogContent) ? "请在拨通后，输入以下分机号，与消费者通话过程可能将被记录。" : dialogContent , phone , phoneExtension + "#");
            }
        }else {
            xContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buyerPhone)));
            Map<String, String> param = new HashMap<String, String>();
            // The event carries workCardId as c1 only when it is non-empty.
            if (!TextUtils.isEmpty(workCardId)) {
                param.put("c1", workCardId);
            }
            AES.sendClickEvent("call_private_phone", param);
        }
    }
    /**
     * 根据workCardId和phone 显示拨号框,进行自动拨通分机号
     * @param xContext
     * @param workCardId
     * @param content
     * @param phone
     * @param phoneExtension
     */
    //拉起弹出框进行电话的拨号
    public static void callPhoneByDialog(Context xContext , String workCardId , String tpId, String content , String phone , String phoneExtension){
        // If there is no theme config, both colour arguments fall back to the same fixed hex
        // colour.
        MsfConfigInfoBean msfThemConfig = MsfThemeConfigStyle.getInstance().getMsfThemeConfig();
        PhoneExtensionDialog phoneExtensionDialog = new PhoneExtensionDialog(
                xContext,
                content ,
                phoneExtension ,
                phone ,
                workCardId ,
                tpId,
                msfThemConfig != null ? msfThemConfig.themeColor : "#00AAFF",
                msfThemConfig != null ? msfThemConfig.themeColor : "#00AAFF");
        // The callback body is empty, so values the dialog reports are ignored.
        phoneExtensionDialog.setCommonCallBack(new CommonCallBack() {
            @Override
            public void callBack(int value) {
            }
        });
        // The back key and outside taps cannot close the dialog.
        phoneExtensionDialog.setCancelable(false);
        phoneExtensionDialog.setCanceledOnTouchOutside(false);
        phoneExtensionDialog.show();
    }
}
