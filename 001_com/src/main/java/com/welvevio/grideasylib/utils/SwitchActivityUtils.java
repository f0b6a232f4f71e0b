/*
 * Opens app screens only when the network is connected: the web-view helpers start
 * DynamicTaskPreViewActivity with url and title extras, and switchReactActivity routes a bundle to
 * the React Native screen through ARouter. Offline, each shows the adq_network_fail toast; a null
 * context does nothing.
 */
package com.welvevio.grideasylib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.core.multitask.activity.DynamicTaskPreViewActivity;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.reactnativelibs.common.manager.WelvevioReactManager;

public class SwitchActivityUtils {
	public static void switchWebViewActivity(Context mContext, String url, String title){
		if(mContext != null){
			if(NetWorkUtils.isConnectNetWork(mContext)){
				Intent mIntent = new Intent(mContext, DynamicTaskPreViewActivity.class);
				mIntent.putExtra("url",url);
				mIntent.putExtra("title",title);
				mContext.startActivity(mIntent);
			}else{
				ToastUtils.showToast(mContext, mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 打开Webview页面
	 * @param mContext		上下文
	 * @param url			加载路径
	 * @param title			标题
	 * @param isLoadWebview	传给页面的isLoadWebview参数
     */
	public static void switchWebViewActivity(Context mContext, String url, String title, Boolean isLoadWebview){
		if(mContext != null){
			if(NetWorkUtils.isConnectNetWork(mContext)){
				Intent mIntent = new Intent(mContext, DynamicTaskPreViewActivity.class);
				mIntent.putExtra("url",url);
				mIntent.putExtra("title",title);
				// A Boolean argument binds to the Serializable overload of putExtra, so null is
				// passed through as null.
				mIntent.putExtra("isLoadWebview",isLoadWebview);
				mContext.startActivity(mIntent);
			}else{
				ToastUtils.showToast(mContext, mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")), Toast.LENGTH_SHORT);
			}
		}
	}

	public static void switchReactActivity(Context context, Bundle bundle, String modelName){
		// An empty modelName returns silently, without the offline toast.
		if(context != null && !StringUtils.isEmpty(modelName)){
			if(NetWorkUtils.isConnectNetWork(context)){

				// bundle must be non-null; the caller's bundle is changed in place, gaining
				// componentName and modelName, and the manager's component name is set to the same
				// GridRn.
				WelvevioReactManager.getInstance().setComponentName("GridRn");
				bundle.putString("componentName", "GridRn");
				bundle.putString("modelName", modelName);

				ARouter.getInstance().build("/welvevio/commoneReact").with(bundle).navigation();
			}else {
				ToastUtils.showToast(context, context.getString(ResourceIdUtils.getStringId(context, "adq_network_fail")), Toast.LENGTH_SHORT);
			}
		}
	}

}
