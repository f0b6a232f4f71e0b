/*
 * Provides the small preview view that React Native renders as RCTGestureLockViewIndicator. When
 * its status prop becomes CORRECT, it draws the first pattern that GestureLockViewGroupManager
 * stored in LockPatternUtil. The reset prop returns it to its default look.
 */
package com.welvevio.reactnativelibs.core.widget.password;

import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.widget.passwordView.LockPatternIndicator;
import com.welvevio.libs.widget.passwordView.LockPatternView;
import com.welvevio.libs.widget.passwordView.util.LockPatternUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.List;

/**
 *
 * @desc GestureLockViewIndicator view
 */
public class GestureLockViewIndicatorManager extends SimpleViewManager<LockPatternIndicator> {
    public static final String RCT_CLASS = "RCTGestureLockViewIndicator";
    private List<LockPatternView.Cell> mChosenPattern;
    private LockPatternIndicator lockPatternIndicator;
    ThemedReactContext reactContext;

    @Override
    public String getName() {
        return RCT_CLASS;
    }

    @Override
    protected LockPatternIndicator createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        lockPatternIndicator = new LockPatternIndicator(reactContext);
        return lockPatternIndicator;
    }

    /**
     * 更新状态
     */
    private void updateLockPatternIndicator() {
        // Reads the pattern that the lock view manager stores after each creation attempt.
        mChosenPattern = LockPatternUtil.getChosenPattern();
        // A null value, meaning no pattern accepted yet, leaves the indicator as it was.
        if (mChosenPattern != null) {
            lockPatternIndicator.setIndicator(mChosenPattern);
        }
    }

    @ReactProp(name = "status")
    public void setStatus(LockPatternIndicator lockPatternIndicator, String status) {
        // Only the CORRECT status redraws the indicator. JavaScript has to pass the status from
        // onLockStatusChange through to this prop.
        if(GestureLockViewGroupManager.Status.CORRECT.name().equals(status)){
            updateLockPatternIndicator();
        }
    }

    @ReactProp(name = "reset", defaultBoolean = false)
    public void setReset(LockPatternIndicator lockPatternIndicator, boolean reset) {
        LogUtils.e("lockPatternIndicator reset = " + reset);
        // A false value, which is also the default, leaves the indicator as it is.
        if (reset) {
            lockPatternIndicator.setDefaultIndicator();
        }
    }
}
