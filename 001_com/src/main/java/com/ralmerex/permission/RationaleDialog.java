package com.ralmerex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.ralmerex.permission.Callback.Rationale;
import com.ralmerex.permission.View.AlertDialog;
import com.ralmerex.permission.View.BaseDialog;

/**
 * Asks the user whether to go on with a permission request. The positive answer calls
 * rationale.resume() and the negative answer calls rationale.cancel(). There are two forms: a
 * builder-based dialog that is shown later through show(), and a BaseDialog that is shown at once.
 */
public class RationaleDialog {

    private AlertDialog.Builder builder;

    private Rationale rationale;

    /**
     * One listener serves both builder buttons and tells them apart by the which code. Any other
     * button code, such as neutral, is ignored.
     */
    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_NEGATIVE:
                    rationale.cancel();
                    break;

                case DialogInterface.BUTTON_POSITIVE:
                    rationale.resume();
                    break;
            }
        }
    };

    RationaleDialog(@NonNull Context context, @NonNull Rationale rationale) {
        // The default message and the two button labels are set here. The setters below replace
        // them but keep clickListener, so the button-to-callback mapping stays the same.
        builder = AlertDialog.build(context)
                .setCancelable(false)
                .setMessage("应用曾被拒绝授权，请您同意授权，否则功能将无法正常使用")
                .setPositiveButton("确定", clickListener)
                .setNegativeButton("取消", clickListener);
        // This runs after the builder is set up. That is fine because clickListener reads the
        // rationale field only when a button is clicked.
        this.rationale = rationale;
    }

    /**
     * 自定义dialog弹出框
     * @param activity
     * @param message
     * @param rationale
     */
    RationaleDialog(final Activity activity, String message, final Rationale rationale) {
        // This form shows the dialog immediately and never assigns builder. The setters and show()
        // belong only to the other constructor.
        this.rationale = rationale;
        final BaseDialog dialog = new BaseDialog(activity, R.style.baseDialog);
        dialog.setTitleText(R.string.hint);
        dialog.setContentText(message);
        dialog.setLeftButton(activity.getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                // The callback fires before dismiss, so the request goes on or stops while the
                // dialog is still on screen.
                rationale.cancel();
                dialog.dismiss();
            }
        });
        dialog.setRightButton(activity.getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                rationale.resume();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets the title to display in the dialog.
     * <p>
     * @param title The string to use as the title.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setTitle(@NonNull String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Set the title using the given resource id.
     * <p>
     * @param title
     *          The desired resource identifier of the string to use as the
     *          title.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setTitle(@StringRes int title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Sets the message to display.
     * <p>
     * @param message The string to use as the message.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setMessage(@NonNull String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * Set the message to display using the given resource id.
     * <p>
     * @param message The desired resource identifier of the string to use as
     *          the message.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setMessage(@StringRes int message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * Set the text of the negative button, which cancels the request.
     * <p>
     * @param text
     *          The text to display as the negative button.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setNegativeButton(@NonNull String text) {
        // The shared clickListener is passed again so a relabelled negative button still calls
        // cancel().
        builder.setNegativeButton(text, clickListener);
        return this;
    }

    /**
     * Set the text of the negative button, which cancels the request.
     * <p>
     * @param text
     *          The resource id of the text to display as the negative button.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setNegativeButton(@StringRes int text) {
        builder.setNegativeButton(text, clickListener);
        return this;
    }

    /**
     * Set the text of the positive button, which resumes the request.
     * <p>
     * @param text
     *          The text to display as the positive button.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setPositiveButton(@NonNull String text) {
        // The shared clickListener is passed again so a relabelled positive button still calls
        // resume().
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    /**
     * Set the text of the positive button, which resumes the request.
     * <p>
     * @param text
     *          The resource id of the text to display as the positive button.
     * @return This object to allow for chaining of calls to set
     *         methods
     */
    @NonNull
    public RationaleDialog setPositiveButton(@StringRes int text) {
        builder.setPositiveButton(text, clickListener);
        return this;
    }

    /**
     * Display AlertDialog.
     */
    public void show() {
        builder.show();
    }

}
