/*
 * The route-registered React page. It keeps the base activity's permission handling and then
 * passes the same request code and arrays to the image picker package held by the application.
 */
package com.welvevio.reactnativelibs.common.base;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.App;
import com.welvevio.reactnativelibs.WelvevioActivityAliasConstant;

/**
 * 通用RN页面，组件名和参数取自跳转的bundle
 */
@Route(path = WelvevioActivityAliasConstant.WELVEVIO_REACT_PAGE)
public class WelvevioReactActivity extends BaseWelvevioReactActivity {

  /**
   * 页面模块（选图拍照）申请的权限结果交给它的模块
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ((App) getApplication()).getImagePickerPackage().handleRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
