/*
 * Builds a plain message AlertDialog through a fluent Builder: the setters store the message,
 * button texts and confirm callback, and build(context) turns them into a dialog that is not yet
 * shown. The left button only closes the dialog, while the right one closes it and hands it to the
 * callback.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 简单提示框：右键为确定，左键文字为空时不显示
 */
public class QuickDialog {
    /**
     * Callback for the right button; it receives the clicked dialog.
     */
    public interface buttonClick {
        void click(AlertDialog dialog);
    }

    public static class Builder {
        private String content;
        private String leftText;
        private String rightText;
        private buttonClick sureListener;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setSureListener(buttonClick sureListener) {
            this.sureListener = sureListener;
            return this;
        }

        public AlertDialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content);
            // A null or empty left text leaves out the negative button, giving a one-button
            // dialog.
            if (!TextUtils.isEmpty(leftText)) builder.setNegativeButton(leftText, null);
            // The right button is always added; without a sureListener a click only closes the
            // dialog.
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (sureListener != null) sureListener.click((AlertDialog) dialog);
                }
            });
            // Uses create() rather than show(), so the caller decides when the dialog appears.
            return builder.create();
        }
    }
}
