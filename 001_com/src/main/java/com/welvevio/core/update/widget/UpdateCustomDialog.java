/*
 * Builds the update prompt from a layout. The Builder collects texts and up to three click
 * listeners, then create() inflates the layout, fills three text views and wires the top close
 * button and the two bottom buttons. Each button passes its click to its listener along with the
 * dialog and a DialogInterface button code. No button dismisses the dialog by itself, and a button
 * without a listener is hidden.
 */
package com.welvevio.core.update.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvevio.R;

/**
 * 版本更新提示对话框
 */
public class UpdateCustomDialog extends Dialog {

    /**
     * theme is a style resource; Builder.create always passes R.style.baseDialog.
     */
    public UpdateCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 设置标题、说明、更新内容和按钮，create() 生成对话框；按钮的监听需自行 dismiss
     */
    public static class Builder {
        private Context context;
        private String title;
        private String titleDes;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * The close button has no text field of its own, so only its listener is stored.
         */
        private DialogInterface.OnClickListener negativeButtonTopClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleDes(String titleDes) {
            this.titleDes = titleDes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 右上角关闭按钮
         */
        public Builder setNegativeButtonTop(DialogInterface.OnClickListener listener) {
            this.negativeButtonTopClickListener = listener;
            return this;
        }

        public UpdateCustomDialog create() {
            // A new dialog and layout are made on each call, so one Builder can create several
            // separate dialogs that share the same listeners.
            final UpdateCustomDialog dialog = new UpdateCustomDialog(context, R.style.baseDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_custom_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_title_des)).setText(titleDes);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // The close button gets null text and reports BUTTON_NEGATIVE, the same code as the
            // bottom negative button. A listener shared by both cannot tell them apart by which.
            setButton(dialog, layout.findViewById(R.id.cancel), null, negativeButtonTopClickListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, layout.findViewById(R.id.positiveButton), positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, layout.findViewById(R.id.negativeButton), negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 没有监听的按钮不显示
         */
        private void setButton(final UpdateCustomDialog dialog, View button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Example: with only setPositiveButton called, the close button and the negative
            // button are both set to GONE and only the positive button shows.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            // Text is set only when the view is a Button. Any other view keeps its layout text,
            // which is why the close button can pass null.
            if (button instanceof Button) {
                ((Button) button).setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog itself is passed as the DialogInterface, so a listener can close
                    // it with dialog.dismiss().
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
