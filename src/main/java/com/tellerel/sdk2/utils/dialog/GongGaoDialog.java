/*
 * Shows the announcement at most once a day. isTodayFirstStartApp compares today's formatted date
 * with the last saved day. The dialog's only button saves today and then calls the listener, so a
 * dismissed announcement makes later checks that day return false.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.tellerel.sdk2.listener.EmptyListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告弹窗：每天第一次启动时显示
 */
public class GongGaoDialog {

    /**
     * 今天是否第一次启动；save 为 true 时记下今天
     */
    public static boolean isTodayFirstStartApp(Context context, boolean save) {
        SharedPreferences sp = context.getSharedPreferences("kyzh_gonggao", Context.MODE_PRIVATE);
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device language, so
        // saved and fresh strings compare equal; the day follows the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // With nothing saved yet the default cannot match a formatted date, so a fresh install
        // counts as the first start.
        boolean first = !today.equals(sp.getString("day", ""));
        if (save) sp.edit().putString("day", today).apply();
        return first;
    }

    /**
     * 显示公告，关闭后记下今天再回调
     */
    public static void loadingStart(final Context context, String gonggao, final EmptyListener listener) {
        // Not cancelable, so back or an outside tap cannot close it; the button is the only way
        // on, and listener must not be null.
        new AlertDialog.Builder(context)
                .setTitle("公告")
                .setMessage(gonggao)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isTodayFirstStartApp(context, true);
                        listener.notice();
                    }
                }).show();
    }
}
