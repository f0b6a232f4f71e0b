/*
 * Base activity on top of the network activity. It keeps itself as mContext and hides the
 * navigation bar on creation. By default it ignores response results and supplies no cookies.
 */
package com.welvevio.common.base;

import android.content.Context;
import android.os.Bundle;

import com.welvevio.libs.ui.activity.BaseNetworkActivity;

import org.json.JSONObject;

public class BaseWelvevioActivity extends BaseNetworkActivity {
	protected Context mContext;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Assigned right after super.onCreate, so subclasses can use mContext from their own
		// onCreate onward.
		mContext = this;
		showNavigationBar( false );
	}

	@Override
	protected void onResponseResult( JSONObject json, int requestCode ) {

	}

	@Override
	protected String getCookies() {
		return null;
	}

}
