/*
 * Wraps the platform android.app.AlertDialog.Builder so that callers can chain setters and then
 * show the dialog. Every setter hands its value to the inner platform builder and returns this
 * wrapper, so calls can be strung together.
 */
package com.ralmerex.permission.View;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The system AlertDialog behind a builder whose setters chain.
 */
public class AlertDialog {

    /**
     * This is the only way to get a Builder, because its constructor is private. Each call makes a
     * new platform builder tied to the given context.
     */
    public static Builder build(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        /**
         * Every setting lives in the platform builder; the wrapper keeps no state of its own.
         */
        private final android.app.AlertDialog.Builder builder;

        private Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * The int overloads take string resource ids, which the platform builder resolves against
         * the context given to build.
         */
        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Ends the chain. The platform builder creates and shows the dialog and returns nothing
         * here, so callers keep no handle to dismiss it later.
         */
        public void show() {
            builder.show();
        }
    }
}
