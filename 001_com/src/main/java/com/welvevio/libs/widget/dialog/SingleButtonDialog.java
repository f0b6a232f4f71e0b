/*
 * Adds a footer row to the base dialog holding a hidden image followed by one full-width button.
 * Both constructors store the click listener and build the footer, so the button exists as soon as
 * the dialog is constructed. A click passes the view to the listener, if one is set, and then
 * dismisses the dialog. Callers can relabel the button and reveal the image through the accessors.
 */
package com.welvevio.libs.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvevio.libs.R;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;

public class SingleButtonDialog extends BaseDialog {

    private View.OnClickListener onClickListener;
    private Button button;
    private ImageView iv;

    public SingleButtonDialog(Context context, int theme, View.OnClickListener onClickListener) {
        super(context, theme);
        this.onClickListener = onClickListener;
        addFooterView();
    }

    public SingleButtonDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        addFooterView();
    }

    @SuppressWarnings("deprecation")
    private void addFooterView() {
        LinearLayout bottomView = new LinearLayout(mContext);
        ViewGroup.LayoutParams bottomParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bottomView.setLayoutParams(bottomParams);
        bottomView.setGravity(Gravity.CENTER);

        button = new Button(mContext);
        button.setTextSize(bottomTextSize);
        button.setTextColor(leftButtonTextColor);
        button.setBackgroundResource(ResourceIdUtils.getDrawableId(mContext,
                "adq_dialog_bottombutton_bg_selector"));
        // Padding on all four sides is 1.3 times the inherited padding, truncated; for example, 10
        // px gives 13 px.
        button.setPadding((int) (padding * 1.3), (int) (padding * 1.3), (int) (padding * 1.3),
                (int) (padding * 1.3));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(buttonParams);
        button.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing. With no
                // listener, a click only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }

        });

        // Added before the button and kept GONE, so it takes no room until a caller makes it
        // visible through getIv.
        iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.common_loading_bg60);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(ivParams);
        iv.setVisibility(View.GONE);
        bottomView.addView(iv);

        bottomView.addView(button);
        setBottomView(bottomView);
    }

    /**
     * An id of 0 is skipped and the current text stays. Any other id must resolve to a string
     * resource.
     */
    public void setButtonText(int id) {
        if (id != 0)
            button.setText(getContext().getResources().getString(id));
    }

    /**
     * Text that StringUtils.isEmpty reports as empty is ignored rather than clearing the label.
     */
    public void setButtonText(String text) {
        if (!StringUtils.isEmpty(text))
            button.setText(text);
    }

    /**
     * @return button
     */
    public Button getButton() {
        return button;
    }

    public ImageView getIv() {
        return iv;
    }
}
