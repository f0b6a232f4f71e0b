/*
 * Base activity for React Native screens that sets up the status bar, picks a launch Bundle and a
 * component name, and hands the Bundle to its delegate before ReactActivity starts. A subclass can
 * fill bundle in initBundle; otherwise the intent extras are used and the component name is read
 * from them. The delegate itself is built with the name stored in WelvevioReactManager, while
 * getMainComponentName returns this activity's own field. Each created activity is registered with
 * AppManager, and the analytics session follows onResume and onPause.
 */
package com.welvevio.reactnativelibs.common.base;

import android.os.Bundle;
import android.view.Window;

import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.StatusBarCompat;
import com.welvevio.reactnativelibs.R;
import com.welvevio.reactnativelibs.ReactConstant;
import com.welvevio.reactnativelibs.common.manager.WelvevioReactManager;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有的ReactNative的Activity须继承这个类<br/>
 * Comments: 1，修改了初始化ReactActivity的生命过程，添加了getIntent().getExtras()的处理
 */
public class BaseWelvevioReactActivity extends ReactActivity {

  /**
   * Null until initBundle or getIntentExtras sets it; passed to the delegate in onCreate.
   */
  protected Bundle bundle;//给Delegate接受的参数
  private String componentName;
  protected BaseReactActivityDelegate delegate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, because requestWindowFeature has to be called before any content
    // view is set.
    initStatusBar();
    initBundle();
    if(bundle == null){//如果初始化没有
      getIntentExtras();
    }
    // The delegate comes from createReactActivityDelegate; it gets the bundle only if it already
    // exists at this point, otherwise the bundle is not passed on.
    if (delegate != null){
      delegate.setBundle(bundle);
    }
    super.onCreate(savedInstanceState);
    // Registered after super.onCreate so AppManager can later close it, for example from the back
    // methods of the bridge modules.
    AppManager.getInstance().addActivity(this);
  }


  protected void initBundle(){

  }

  protected void initStatusBar() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    StatusBarCompat.compat(this, getResources().getColor(R.color.welvevio_title_bg));
  }


  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * 跳转过来的参数
   */
  private void getIntentExtras() {
    bundle = getIntent().getExtras();
    // Without extras, bundle stays null and componentName keeps its current value.
    if(bundle != null){
      if(bundle.containsKey(ReactConstant.COMPONENT_NAME))
        componentName = bundle.getString(ReactConstant.COMPONENT_NAME);
    }
  }


  /**
   * 初始化RN
   */
  protected String initComponentName() {
    return componentName;
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // By default initComponentName returns the current field, so this line keeps the field as it
    // is unless a subclass overrides initComponentName.
    componentName = initComponentName();
    // The delegate uses the name held by WelvevioReactManager, not the componentName field, so
    // that manager has to be set before this runs.
    delegate = new BaseReactActivityDelegate(this, WelvevioReactManager.getInstance().getComponentName());
    return delegate;
  }

  @Override
  protected String getMainComponentName() {
    return componentName;
  }
}
