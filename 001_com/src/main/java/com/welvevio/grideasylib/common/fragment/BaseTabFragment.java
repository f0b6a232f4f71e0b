package com.welvevio.grideasylib.common.fragment;

/**
 * 首页各 Tab 的 Fragment。每次切换到该 Tab 时 MainActivity 调用 updateRequestData 刷新数据。
 */
public abstract class BaseTabFragment extends BaseRequestFragment {

    public abstract void updateRequestData();
}
