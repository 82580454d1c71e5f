package com.cynorix.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.tellerel.sdk2.utils.ActivityUitls;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start, not a test: the server stand-in, then App and QQActivity as the launcher
 * starts them; after the main looper has run, prints what the screen shows.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        QQActivity game = launch();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("top activity: " + ActivityUitls.getTopActivity().getClass().getName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        System.out.println("web view: " + game.webview.getUrl());
    }
}
