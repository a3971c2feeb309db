/*
 * Builds themed AlertDialogs and short toasts on top of an Activity context. Every dialog starts
 * from getAlertDialog, which wraps the context in the theme chosen by getDialogTheme. The shorter
 * overloads resolve string resources or add a default button that only dismisses, then delegate to
 * the fullest confirm or alert variant. Each method that shows something first casts the context
 * to Activity and does nothing while that activity is finishing, so callers must pass an Activity.
 * The dialogs are made non-cancelable, so the back key and outside taps do not close them.
 */
package com.tmall.mmaster2.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.mmaster2.R;

public class DialogUtils
{

    /**
     * 返回AlertDialog对象，兼容3.0以前和以后的样式
     */
    public static Builder getAlertDialog(Context context, boolean isLight)
    {
        // The ContextThemeWrapper makes the builder inflate its views with the chosen dialog theme
        // instead of the caller's activity theme.
        return new Builder(new ContextThemeWrapper(context, getDialogTheme(isLight)));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getDialogTheme(boolean isLight)
    {
        // From API 11 on, a Holo dialog theme is used, light or dark according to isLight; older
        // platforms get the plain Theme_Dialog and isLight has no effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            return isLight ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
        }

        return android.R.style.Theme_Dialog;
    }

    public static void toast(Context context, String text)
    {
        // The cast throws ClassCastException for a non-Activity context; toasts are silently
        // dropped once the activity is finishing.
        if (!((Activity) context).isFinishing())
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId){toast(context, context.getString(resId));}

    public static void confirm(Context context, String title, String button, OnClickListener okClickListener)
    {
        // Content is passed as null, so the message view in the confirm layout is left untouched
        // and only the title is filled.
        confirm(context, title, null, button, okClickListener, context.getString(R.string.button_cancel), new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }


    /**
     * Both resource ids are resolved here before delegating, so a missing id fails before any
     * dialog is built.
     */
    public static void confirm(Context context, int titleResId, int okButtonResId, OnClickListener okClickListener)
    {
        String title = context.getString(titleResId);
        String okButton = context.getString(okButtonResId);
        confirm(context, title, okButton, okClickListener);
    }

    public static void confirm(Context context, String title, String content, String button, OnClickListener okClickListener)
    {
        confirm(context, title, content, button, okClickListener, context.getString(R.string.button_cancel), new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    /**
     * 定制的确认框
     */
    public static void confirm(Context context, String title, String content, String okButton, OnClickListener okClickListener, String cancelButton, OnClickListener cancelClickListener)
    {
        // The ok and cancel listeners go to the positive and negative buttons, so a listener's
        // which argument tells them apart.
        if (!((Activity) context).isFinishing())
        {
            Builder builer = DialogUtils.getAlertDialog(context, true);
            builer.setPositiveButton(okButton, okClickListener);
            builer.setNegativeButton(cancelButton, cancelClickListener);
            // The layout is inflated with no parent because the builder attaches it as the
            // dialog's content view.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
            builer.setView(view);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);

            // The message row is filled and made VISIBLE only for non-null content; an empty
            // string still shows the row.
            if (content != null)
            {
                TextView contentView = (TextView) view.findViewById(R.id.message);
                contentView.setText(content);
                contentView.setVisibility(View.VISIBLE);
            }

            AlertDialog dlg = builer.create();
            // Because the dialog is non-cancelable, its two buttons are the only way for the user
            // to close it.
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    public static void alert(Context context, String message)
    {
        // The default button only dismisses, giving a one-button notice.
        alert(context, message, context.getString(R.string.button_yes), new OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
    }

    public static void alert(Context context, int messageResId)
    {
        String msg = context.getString(messageResId);
        alert(context, msg);
    }

    public static void alert(Context context, String message, String button, OnClickListener clickListener)
    {
        if (!((Activity) context).isFinishing())
        {
            Builder builer = DialogUtils.getAlertDialog(context, true);
            // The single button is registered as the negative one, so its listener receives
            // DialogInterface.BUTTON_NEGATIVE as which.
            builer.setNegativeButton(button, clickListener);
            TextView view = new TextView(context);
            view.setText(message);
            // Padding is in raw pixels: 30 left and right, 50 top, 40 bottom. Line spacing is 1.3
            // times the font spacing plus 3 px.
            view.setPadding(30, 50, 30, 40);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setTextColor(Color.BLACK);
            view.setLineSpacing(3, 1.3f);
            builer.setView(view);
            AlertDialog dlg = builer.create();
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    public static void alert(Context context, int messageResId, int buttonResId, OnClickListener clickListener)
    {
        String message = context.getString(messageResId);
        String button = context.getString(buttonResId);
        alert(context, message, button, clickListener);
    }


    /**
     * 自定义的AlertDialog，内容区域由传入的View决定。
     */
    public static AlertDialog customDialog(Context context, View view, String text)
    {
        // Returns null when the activity is finishing, so callers must check the result before
        // using it.
        if (!((Activity) context).isFinishing())
        {
            Builder builder = DialogUtils.getAlertDialog(context, true);
            // A null listener means the positive button only closes the dialog.
            builder.setPositiveButton(text, null);
            builder.setNegativeButton(context.getString(R.string.button_cancel), new OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setView(view);
            AlertDialog dlg = builder.create();
            dlg.setCancelable(false); // 解决手机底部的"返回键"退出dialog问题
            dlg.show();
            // The dialog is returned already shown, so callers can still change its buttons or
            // views.
            return dlg;
        }

        return null;
    }

}
