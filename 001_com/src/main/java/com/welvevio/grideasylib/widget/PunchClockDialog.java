/*
 * Builds a themed confirmation dialog from a layout resource through a chained Builder. Setters
 * store strings and listeners, resolving resource ids through context.getText. create then
 * inflates the layout, wires the top cancel control and the positive button, and returns the
 * dialog without showing it. Listeners receive the dialog and a DialogInterface button constant.
 * create never dismisses the dialog itself, so a listener that should close it must call dismiss.
 */
package com.welvevio.grideasylib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welvevio.grideasylib.R;

/**
 * 网格员签到退提示对话框
 */
public class PunchClockDialog extends Dialog {


    /**
     * Both constructors only pass through to Dialog; create uses the themed one.
     */
    public PunchClockDialog(Context context) {
        super(context);
    }

    public PunchClockDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns this, so calls can be chained before create.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String tv_title_des;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonTopClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the String cast holds only for plain resource
            // text; styled text throws ClassCastException. The other resource-id setters follow
            // the same rule.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog title description from resource
         */
        public Builder setTitleDes(int tv_title_des) {
            this.tv_title_des = (String) context.getText(tv_title_des);
            return this;
        }

        /**
         * Set the Dialog title description from String
         */

        public Builder setTitleDes(String tv_title_des) {
            this.tv_title_des = tv_title_des;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Stores both the label and the listener; a later call replaces both.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Sets the handler for the control with id cancel in the layout. When it is null, create
         * leaves that control without a click handler.
         */
        public Builder setNegativeButtonTop(DialogInterface.OnClickListener listener) {
            negativeButtonTopClickListener = listener;
            return this;
        }

        public PunchClockDialog create() {
            // The layout is inflated without a parent, so its size comes from the layout params
            // given to addContentView below.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PunchClockDialog dialog = new PunchClockDialog(context, R.style.updateVersionDialog);
            View layout = inflater.inflate(R.layout.punch_clock_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView view = (ImageView) layout.findViewById(R.id.iv_punch_dialog);
            // Taps on the top control report BUTTON_NEGATIVE to this listener.
            if (negativeButtonTopClickListener != null) {
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonTopClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // Text without a listener shows the button with no click handler set here, and no
                // text hides the button completely.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The positive listener receives the dialog together with
                                    // BUTTON_POSITIVE.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            // The returned dialog is not shown yet; the caller must call show().
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
