/*
 * Extends the push library's receiver without overriding anything, so all its behavior is
 * inherited.
 */
package com.tmall.mmaster2.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MyPushMsgReceiver extends MeizuPushReceiver {
}
