package com.welvevio.reactnativelibs.common.base;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.reactnativelibs.WelvevioActivityAliasConstant;

/**
 * 通用RN页面，组件名和参数取自跳转的bundle
 */
@Route(path = WelvevioActivityAliasConstant.WELVEVIO_REACT_PAGE)
public class WelvevioReactActivity extends BaseWelvevioReactActivity {
}
