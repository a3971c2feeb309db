/*
 * Handles a tapped push notification delivered through the agoo base activity. onMessage reads the
 * "body" extra as JSON, parses it with fastjson into a MessageDTO, and then finishes. If
 * MainTabActivity.isRunInMemory is set, the title, text, url and optional msg_type and msgId go to
 * AgooMessageDialogActivity. Otherwise the app's launch intent is started, carrying the same
 * fields as extras.
 */
package com.tmall.mmaster2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.network.dto.MessageDTO;

public class ThirdNotifyClickedActivity extends BaseNotifyClickActivity {

    private static final String TAG = "ThirdNotifyClickedActivity";
    /**
     * Set to this activity when it is constructed, and used as the Context for both launch paths.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(final Intent intent) {
        // All the handling is posted to the UI thread, so both launches and the finish call run
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != intent) {
                    /**
                     * agoo 有通知打开， 则直接转入目标页面
                     * 需要在这里处理消息内容
                     */
                    String msgBody = intent.getStringExtra("body");//获取消息体
                    if (!TextUtils.isEmpty(msgBody)) {
                        Log.d(TAG, "body="+msgBody);

                        //将返回的结果，解析成实体对象
                        MessageDTO result= JSON.parseObject(msgBody, new TypeReference<MessageDTO>(){});
                        // A body that parses to null, such as the literal text null, launches
                        // nothing, but finish below still runs.
                        if (result!=null){

                            //判断主页面是否在运行
                            if (MainTabActivity.isRunInMemory){
                                showDialog(context,result);
                            }else {

                                Log.d(TAG,"打开app");

                                //app不在运行，先将app打开
                                Intent backIntent=context.getPackageManager().getLaunchIntentForPackage("com.tmall.mmaster2");

                                // With CLEAR_TOP, if the launched activity already exists in the
                                // task, the activities above it are cleared instead of a new copy
                                // being stacked.
                                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                Bundle bundle=new Bundle();
                                bundle.putString("title",result.title);//消息标题
                                bundle.putString("text",result.text);//消息内容体

                                bundle.putString("url",result.url);

                                // exts is optional; without it, msg_type and msgId are simply
                                // absent from the extras.
                                if (result.exts!=null) {
                                    bundle.putString("msg_type", result.exts.msg_type);//自定义消息类型
                                    bundle.putString("msgId", result.exts.msgId);//服务端消息id
                                }
                                backIntent.putExtras(bundle);
                                context.startActivity(backIntent);
                            }
                        }
                        // finish is reached only for a non-empty body; a missing or empty body
                        // leaves this activity open.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 打开弹出框
     * @param context 上下文
     * @param message 消息内容实体
     */
    private void showDialog(Context context, MessageDTO message) {

        Intent intent=new Intent(context,AgooMessageDialogActivity.class);
        // NEW_TASK lets the start work from any Context; with CLEAR_TOP, an existing dialog
        // instance in the task has the activities above it cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title",message.title);
        intent.putExtra("text",message.text);
        intent.putExtra("url",message.url);

        if (message.exts!=null) {
            intent.putExtra("msg_type", message.exts.msg_type);
            intent.putExtra("msgId", message.exts.msgId);
        }

        context.startActivity(intent);



    }

}
