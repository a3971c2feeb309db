/*
 * Static helpers that send MTOP requests marking messages as read: all notifications, one
 * notification by id, or one assistant message by id. Each request needs a session and ecode and
 * expects a MtopResultPojo<String> result. Only the result string is forwarded to the caller's
 * callback, with null data when the call failed or returned no body.
 */
package com.tmall.mmaster2.model.message;

import com.alibaba.fastjson.TypeReference;
import com.tmall.mmaster2.mbase.mtop.BaseMtopCallback;
import com.tmall.mmaster2.mbase.mtop.IMtopCallback;
import com.tmall.mmaster2.mbase.mtop.MMtop;
import com.tmall.mmaster2.mbase.mtop.MtopException;
import com.tmall.mmaster2.mbase.mtop.MtopResultPojo;

public class MMessageData {
    private static final String TAG = "MMessageData";

    /**
     * Sends no parameters. The callback receives null in place of the MMtop object, so callers
     * cannot read a trace id from it.
     */
    public static void readAll(final IMtopCallback<String> callback) {
        new MMtop<MtopResultPojo<String>>()
            .api("mtop.supplychain.msf.service.update.allnotification.status")
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<String>>(){}.getType())
            .request(new BaseMtopCallback<MtopResultPojo<String>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<String> dataList, MMtop<MtopResultPojo<String>> mmtop, MtopException e) {
                    // data holds the result string only when success is true and a body exists.
                    // Otherwise null is passed along with the exception.
                    String data = success && dataList != null? dataList.getResult() : null;
                    // A null callback is allowed; the response is then discarded.
                    if(callback != null){
                        callback.onFinish(success, data, null, e);
                    }
                }
            });
    }

    /**
     * Follows the same flow as readAll, with the message id sent as the id parameter.
     */
    public static void readSingle(String id, final IMtopCallback<String> callback) {
        new MMtop<MtopResultPojo<String>>()
            .api("mtop.supplychain.msf.service.update.singlenotification.status")
            .data("id", id)
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<String>>(){}.getType())
            .request(new BaseMtopCallback<MtopResultPojo<String>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<String> dataList, MMtop<MtopResultPojo<String>> mmtop, MtopException e) {
                    String data = success && dataList != null? dataList.getResult() : null;
                    if(callback != null){
                        callback.onFinish(success, data, null, e);
                    }
                }
            });
    }

    /**
     * Marks the assistant message with the given id as read, like readSingle.
     */
    public static void readAssistantSingle(String id, final IMtopCallback<String> callback) {
        // Same flow as readSingle, but it calls the assistant read API instead of the notification
        // one.
        new MMtop<MtopResultPojo<String>>()
            .api("mtop.supplychain.msf.assistant.message.read")
            .data("id", id)
            .needEcode(true)
            .needSession(true)
            .setResultType(new TypeReference<MtopResultPojo<String>>(){}.getType())
            .request(new BaseMtopCallback<MtopResultPojo<String>>() {
                @Override
                public void onFinish(boolean success, MtopResultPojo<String> dataList, MMtop<MtopResultPojo<String>> mmtop, MtopException e) {
                    String data = success && dataList != null? dataList.getResult() : null;
                    if(callback != null){
                        callback.onFinish(success, data, null, e);
                    }
                }
            });
    }

}
