/*
 * Calls a subclass hook with AppConstant.APP_ID on every start whenever that id is not 1; the
 * default hook does nothing.
 */
package com.welvevio.grideasylib.common.fragment;

import com.welvevio.libs.AppConstant;
import com.welvevio.libs.ui.fragment.BaseNetWorkFragment;

public abstract class BaseCustomFragment extends BaseNetWorkFragment {

	@Override
	public void onStart() {
		super.onStart();
		if (AppConstant.APP_ID != 1) {
			updateViewForNewVersion(AppConstant.APP_ID);
		}
	}
	
	protected void updateViewForNewVersion(int appId) {
		
	}
	
}
