/*
 * Shows a push message as a dialog built from the text, title, url, msg_type and msgId extras of
 * the launching intent, and finishes at once when there are no extras. With an empty url the
 * dialog is a plain alert; otherwise it is a confirm whose OK button uses the activity_agoo_see
 * string. OK routes the user onward, and both buttons finish the activity.
 */
package com.tmall.mmaster2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.dialog.DialogBuilder;
import com.tmall.mmaster2.message.MessageCenterActivity;
import com.tmall.mmaster2.model.message.MMessageData;

public class AgooMessageDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String text = bundle.getString("text");
            String title = bundle.getString("title");
            String url = bundle.getString("url");
            String msg_type = bundle.getString("msg_type");
            String msgId = bundle.getString("msgId");
            init(text, title, url, msg_type, msgId);
        } else {
            finish();
        }
    }

    private void init(final String text, final String title, final String url, final String msg_type, final String msgId) {
        // True for a null or empty url, which selects alert() below.
        Boolean isAlert = TextUtils.isEmpty(url);
        DialogBuilder.Dialog dialog = DialogBuilder.build(this)
                .setTitle(title)
                .setMessage(text)
                .setOnOkClick(new Runnable() {
                    @Override
                    public void run() {
                        // Routing order: msg_type "newTask" wins and opens the work-order tab
                        // whatever the url is. Otherwise a non-empty url opens the web view, and
                        // failing both, the message centre receives all the fields.
                        if (TextUtils.equals("newTask", msg_type)) {
                            Bundle bundle = new Bundle();
                            Nav from = Nav.from(AgooMessageDialogActivity.this);
                            from.withExtras(bundle).toUri("alimsf://home?tab=workorder");
                        } else if (!TextUtils.isEmpty(url)) {
                            // Marks the message read before navigating, and only when an id came
                            // with it.
                            if (!TextUtils.isEmpty(msgId)) {
                                MMessageData.readSingle(msgId, null);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Nav from = Nav.from(AgooMessageDialogActivity.this);
                            from.withExtras(bundle).toUri("alimsf://webview");
                        } else {
                            // Reached only with an empty url, so the url extra here is null or
                            // empty.
                            Intent messageIntent = new Intent(AgooMessageDialogActivity.this, MessageCenterActivity.class);
                            messageIntent.putExtra("title", title);
                            messageIntent.putExtra("text", text);
                            messageIntent.putExtra("url", url);
                            messageIntent.putExtra("msgId", msgId);
                            startActivity(messageIntent);
                        }
                        // Runs after every branch, so this dialog activity does not stay behind
                        // the screen it opened.
                        finish();
                    }
                })
                .setOnCancelClick(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
        if (isAlert) {
            dialog.alert();
        } else {
            dialog.setOkText(getString(R.string.activity_agoo_see)).confirm();
        }
    }
}
