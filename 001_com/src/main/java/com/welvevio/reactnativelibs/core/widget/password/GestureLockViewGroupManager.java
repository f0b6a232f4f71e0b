/*
 * Provides the native pattern-lock view that React Native renders as RCTGestureLockView. It works
 * in two modes. With no password prop set it creates a pattern: a first drawing of at least four
 * cells, then a matching confirmation. With a password set it checks each drawing against that
 * password. Every change is sent to JavaScript as an onLockStatusChange event carrying the status
 * name. On a confirmed match the event also carries the pattern's string form. The first pattern
 * is also placed in LockPatternUtil, where GestureLockViewIndicatorManager reads it.
 */
package com.welvevio.reactnativelibs.core.widget.password;

import android.widget.Toast;

import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.widget.passwordView.LockPatternView;
import com.welvevio.libs.widget.passwordView.util.LockPatternUtil;
import com.welvevio.reactnativelibs.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 *
 * @desc GestureLockViewGroup view
 */
public class GestureLockViewGroupManager extends SimpleViewManager<LockPatternView> {
    public static final String RCT_CLASS = "RCTGestureLockView";
    private byte[] gesturePassword;
    /**
     * Set through the password prop. When non-null, onPatternComplete checks drawings instead of
     * creating a pattern.
     */
    private String mPassword;
    /**
     * The first accepted pattern in creation mode. It stays until reset, so each confirmation is
     * compared against it.
     */
    private List<LockPatternView.Cell> mChosenPattern;
    /**
     * Each createViewInstance overwrites this, and the listener and status updates all act on the
     * view stored here.
     */
    private LockPatternView lockPatternView;
    ThemedReactContext reactContext;
    private RCTEventEmitter rctEventEmitter;

    /**
     * JavaScript receives the name() of each constant as the status field, and the indicator
     * manager compares against CORRECT by name.
     */
    public enum Status {
        // 密码错误
        INPUT_ERROR(R.string.gesture_error, R.color.org_fcad4a),
        // 密码输入正确
        INPUT_CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5),
        // 默认没输入的 提示状态
        DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),
        // 第一次手势密码输入时状态
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        // 太短:至少4个点
        LESSERROR(R.string.create_gesture_less_error, R.color.org_fcad4a),
        // 设置的手势不一致
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.org_fcad4a),
        // 与确认手势一致
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5);

        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected LockPatternView createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        lockPatternView = new LockPatternView(reactContext);
        // The emitter has to be fetched before init, because init emits the DEFAULT status right
        // away.
        rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        init(reactContext);
        return lockPatternView;
    }

    /**
     * 初始化
     *
     * @param reactContext 上下文
     */
    private void init(ThemedReactContext reactContext) {
        // 内部类：监听图案密码长度是否符合标准，收集密码的手势
        lockPatternView.setOnPatternListener(patternListener);
        // 更新提示状态
        updateStatus(Status.DEFAULT);
    }

    /**
     * 两次选择做一致性判断
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        
        @Override
        public void onPatternStart() {
            // Cancels any pending clear left by an earlier error, so it cannot wipe the pattern
            // now being drawn.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if(mPassword == null) {
                // For example, a three-cell pattern gives LESSERROR and stores nothing, while five
                // cells are stored and give CORRECT.
                if (mChosenPattern == null && pattern.size() >= 4) {
                    mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                    updateStatus(Status.CORRECT, pattern);
                } else if (mChosenPattern == null && pattern.size() < 4) {// 密码过短
                    updateStatus(Status.LESSERROR, pattern);
                } else if (mChosenPattern != null) { // 第二次确认是否相同密码
                    // List equality compares the cells in order, so the same cells drawn in a
                    // different order do not match.
                    if (mChosenPattern.equals(pattern)) {
                        updateStatus(Status.CONFIRMCORRECT, pattern);
                    } else {
                        updateStatus(Status.CONFIRMERROR, pattern);
                    }
                }
                // This runs after every creation attempt, including one that stored nothing, when
                // the shared pattern may be null.
                LockPatternUtil.setChosenPattern(mChosenPattern);
            }else {
                // In verification mode nothing is stored. The drawing's string form is compared
                // with the password prop as it stands.
                String password = LockPatternUtil.patternToString(pattern);
                if(mPassword.equals(password)){
                    updateStatus(Status.INPUT_CORRECT);
                }else {
                    updateStatus(Status.INPUT_ERROR);
                }
            }
        }
    };

    /**
     * 更新状态
     *
     * @param status 状态
     */
    private void updateStatus(Status status) {
        // Handles the statuses of verification mode and DEFAULT. Any other status only sends the
        // event and leaves the view as it is.
        final WritableMap params = Arguments.createMap();
        switch (status) {
            case DEFAULT:
                 lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case INPUT_CORRECT:
                 lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case INPUT_ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // An error pattern stays shown for DELAYTIME and is then cleared, unless a new
                // drawing starts first.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
        }
        params.putString("status", status.name());
        // The event goes to the view's own id, so only that view's onLockStatusChange handler
        // receives it.
        rctEventEmitter.receiveEvent(lockPatternView.getId(), "onLockStatusChange", params);
    }

    /**
     * 更新状态
     *
     * @param status 状态
     */
    private void updateStatus(Status status , List<LockPatternView.Cell> pattern) {
        // Handles the statuses of creation mode. pattern is read only for CONFIRMCORRECT, so the
        // other statuses accept null.
        final WritableMap params = Arguments.createMap();
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                // The password goes into the same event as the status, so JavaScript gets both in
                // one onLockStatusChange.
                saveChosenPattern(params, pattern);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
        }
        params.putString("status", status.name());
        rctEventEmitter.receiveEvent(lockPatternView.getId(), "onLockStatusChange", params);
    }

    /**
     * 设置界面锁图案成功
     */
    private void setLockPatternSuccess() {
        Toast.makeText(reactContext, reactContext.getResources().getString(R.string.create_gesture_confirm_correct), Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registering the name as a direct event lets the onLockStatusChange prop on the
        // JavaScript side receive the events sent in updateStatus.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onLockStatusChange",
                MapBuilder.of("registrationName", "onLockStatusChange"));
        return builder.build();
    }

    /**
     * 数据校验正确   可进入APP
     */
    private void loginGestureSuccess() {
        Toast.makeText(reactContext, reactContext.getResources().getString(R.string.gesture_correct), Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存选择
     *
     * @param cells 手势列表
     */
    private void saveChosenPattern(WritableMap params, List<LockPatternView.Cell> cells) {
        // This is the same conversion used in verification mode, so a string received here can
        // later be passed back as the password prop.
        String password = LockPatternUtil.patternToString(cells);
        params.putString("password", password);
    }

    @ReactProp(name = "outerCircleColor")
    public void setOuterCirclyColor(LockPatternView lockPatternView, String outerCircleColor) {
        lockPatternView.setOuterCircleColor(outerCircleColor);
    }

    @ReactProp(name = "errorColor")
    public void setErrorColor(LockPatternView lockPatternView, String errorColor) {
        lockPatternView.setErrorColor(errorColor);
    }

    @ReactProp(name = "password")
    public void setPassword(LockPatternView lockPatternView, String password) {
        // Setting a non-null value switches the view to verification, and setting null returns it
        // to creation mode.
        this.mPassword = password;
    }

    /**
     * The delay passed to postClearPatternRunnable before an error pattern is cleared.
     */
    private static final long DELAYTIME = 600L;

    @ReactProp(name = "reset", defaultBoolean = false)
    public void setReset(LockPatternView lockPatternView, boolean reset) {
        LogUtils.e("lockPatternView reset = " + reset);
        // Only a true value acts. It drops the first pattern and sends DEFAULT, so the next
        // drawing starts creation over.
        if (reset) {
            mChosenPattern = null;
            updateStatus(Status.DEFAULT,null);
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }
    }
}
