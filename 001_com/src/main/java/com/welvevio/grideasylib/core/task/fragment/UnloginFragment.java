/*
 * Shows the screen for a user who is not logged in, with register and login buttons. Each button
 * starts its activity from the parent fragment using request code 2 or 1. When a result with
 * either code arrives here, the update callback runs.
 */
package com.welvevio.grideasylib.core.task.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.IUpdate;
import com.welvevio.grideasylib.common.fragment.BaseRequestFragment;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.core.my.activity.RegisterActivity;

public class UnloginFragment extends BaseRequestFragment {
	
	private IUpdate update;
	
	/**
	 * Callback run after a login or register result; when it is null, nothing happens.
	 */
	public void setUpdate(IUpdate update) {
		this.update = update;
	}
	
	private Context mContext;
	private View rootView;
	private View registerButton ;
	private View loginButton ;


	/**
	 * Of the two inflating paths, only this one hides the navigation bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		showNavigationBar(false);
		rootView = inflater.inflate(R.layout.unlogin_layout, null);
		this.mContext = getActivity();

		initView();
		addListener();
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.unlogin_layout, null);
		this.mContext = getActivity();

		initView();
		addListener();
		return rootView;
	}
	
	private void initView(){
		registerButton = rootView.findViewById(R.id.regist_button);
		loginButton = rootView.findViewById(R.id.login_button);
	}

	private void addListener() {
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent mIntent;
		int id = v.getId();
		if (id == R.id.regist_button) {
			mIntent = new Intent(mContext, RegisterActivity.class);
			// Codes 2 for register and 1 for login match the check in onActivityResult.
			getParentFragment().startActivityForResult(mIntent, 2);
		} else if (id == R.id.login_button) {
			mIntent = new Intent(mContext, LoginActivity.class);
			getParentFragment().startActivityForResult(mIntent, 1);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent date) {
		super.onActivityResult(requestCode, resultCode, date);
		// Any result code is accepted; only the request code and a set callback are checked.
		if((requestCode == 1 || requestCode == 2) && update != null){
			update.updateData();
		}
	}
	
	@Override
	protected void updateViewForNewVersion(int appId) {
		super.updateViewForNewVersion(appId);
		switch (appId) {
		// appId 2 hides the register button.
		case 2:
			registerButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
