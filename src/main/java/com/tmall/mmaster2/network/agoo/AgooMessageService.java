/*
 * Receives push messages from the Agoo intent service and parses each body into a MessageDTO. It
 * shows the message as an in-app dialog activity when the app is in the foreground, or as a system
 * notification otherwise. Messages whose msg_type is "newTask" also play a sound, subject to an
 * API level check and a configuration switch. The registration and error callbacks only log.
 */
package com.tmall.mmaster2.network.agoo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.tmall.mmaster2.MBusinessConfig;
import com.tmall.mmaster2.R;
import com.tmall.mmaster2.activity.AgooMessageDialogActivity;
import com.tmall.mmaster2.home.MainTabActivity;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.network.dto.MessageDTO;
import com.tmall.mmaster2.utils.BaseUtils;

import java.io.IOException;

public class AgooMessageService extends TaobaoBaseIntentService {
    private static final String TAG = "AgooMessageService";
    
    @Override
    protected void onMessage(Context context, Intent intent) {
        // The service reads the message id and the JSON body from the "id" and "body" extras.
        String messageId = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");
        Log.d(TAG, "onMessage, messageId=" + messageId + ", message=" + message);
        MessageDTO messageDTO = JSON.parseObject(message, new TypeReference<MessageDTO>(){});
        // A body that does not yield a MessageDTO is dropped, with no dialog, notification or
        // sound.
        if (messageDTO != null) {
            if (BaseUtils.isRunningForeground()) {
                showDialog(context, messageDTO);
            } else {
                showNotification(context, messageDTO);
            }
            // The sound plays in both the foreground and background cases, after the dialog or
            // notification has been requested.
            if (messageDTO.exts != null
                    && TextUtils.equals("newTask", messageDTO.exts.msg_type)) {
                // 处理新工单来临
                playSound();
            }
        }
    }

    @Override
    protected void onError(Context context, String s) {
        Log.d(TAG, "error:" + s);
    }

    @Override
    protected void onRegistered(Context context, String s) {
        Log.d(TAG, "onRegistered:" + s);
    }

    @Override
    protected void onUnregistered(Context context, String s) {
        Log.d(TAG, "onUnregistered:" + s);
    }

    private void showDialog(Context context, MessageDTO messageDTO) {
        Intent intent = new Intent(context, AgooMessageDialogActivity.class);
        // NEW_TASK is needed because a service is not an activity context. CLEAR_TOP clears
        // activities above an existing instance instead of stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("text", messageDTO.text);
        intent.putExtra("title", messageDTO.title);
        intent.putExtra("url", messageDTO.url);
        if (messageDTO.exts != null) {
            intent.putExtra("msg_type", messageDTO.exts.msg_type);
            intent.putExtra("msgId", messageDTO.exts.msgId);
        }
        context.startActivity(intent);
    }

    private void showNotification(Context context, MessageDTO messageDTO) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // The keys differ from the dialog path: title, text and url are passed as pushTitle,
        // pushContent and outUrl.
        intent.putExtra("pushTitle", messageDTO.title);
        intent.putExtra("pushContent", messageDTO.text);
        intent.putExtra("outUrl", messageDTO.url);
        if (messageDTO.exts != null) {
            intent.putExtra("msg_type", messageDTO.exts.msg_type);
            intent.putExtra("msgId", messageDTO.exts.msgId);
        }
        // A fixed id of 0 means each new notification replaces the previous one. With request code
        // 0 and FLAG_UPDATE_CURRENT, the single PendingIntent is reused with the newest extras, so
        // tapping opens the latest message.
        int pushNotificationId = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification channels exist only from API 26. Recreating the channel on each message is
        // harmless, because creating an existing channel again with its original values has no
        // effect.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "新消息通知";
            String channelName = "喵师傅收到新消息时使用的通知类别";
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setContentTitle(messageDTO.title)
                    .setContentText(messageDTO.text)
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(pushNotificationId, notification);
        } else {
            // Below API 26 the compat builder is used without a channel id, and the priority
            // setting decides how prominently the notification shows.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(messageDTO.title)
                    .setContentText(messageDTO.text)
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(pushNotificationId, notification);
        }
    }
    
    private void playSound() {
        // setDataSource(AssetFileDescriptor) is only available from API 24, so the sound is
        // skipped on older versions as well as when the configuration switch is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && MBusinessConfig.newTaskSoundEnable()) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = null;
            try {
                afd = getResources().openRawResourceFd(R.raw.have_new_task);
                mediaPlayer.setDataSource(afd);
                // Both listeners release the player when playback ends or fails, since no
                // reference to it is kept after this method returns.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        return true;
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The descriptor can be closed once the player is prepared. Any failure is only
                // logged and the player released, so the dialog or notification is unaffected.
                afd.close();
            } catch (Exception e) {
                // On failure the player and descriptor are released here, because the completion
                // and error listeners would never fire.
                Log.e(TAG, "playSound Exception", e);
                mediaPlayer.release();
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
