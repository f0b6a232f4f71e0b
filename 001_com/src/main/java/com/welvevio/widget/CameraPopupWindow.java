/*
 * A full-width popup with take-photo, gallery and cancel buttons. It shows at the bottom of the
 * parent's window and routes each button through one click handler. The handler dismisses the
 * popup first and then calls the matching listener method; cancel only dismisses.
 */
package com.welvevio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvevio.R;

/**
 * 底部弹出的选择框：拍照、从相册选择、取消
 */
public class CameraPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Must not be null, because onClick calls it without a check.
     */
    private CameraStateListener listener;

    public interface CameraStateListener {
        /** 拍照 */
        void photoGraph();

        /** 相册 */
        void gallery();
    }

    public CameraPopupWindow(Context context, CameraStateListener listener) {
        // focusable=true lets the popup take touches and the back key so it can be dismissed; it
        // is full width, and its height comes from the layout.
        super(LayoutInflater.from(context).inflate(R.layout.camera_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        // A non-null background is needed on older Android versions for outside touches and the
        // back key to dismiss a PopupWindow.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_gallery).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * 在 parent 所在窗口的底部显示
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the popup is already gone when the listener opens
        // the camera or gallery.
        dismiss();
        if (v.getId() == R.id.btn_take_photo) {
            listener.photoGraph();
        } else if (v.getId() == R.id.btn_gallery) {
            listener.gallery();
        }
    }
}
