/*
 * Activity that overrides the four BaseActivity hooks, setView, initView, setListener and updata,
 * with empty bodies.
 */
package com.bridenia.my;

import com.bridenia.baseactivity.BaseActivity;

public class MyPayActivity extends BaseActivity {

	@Override
	public void setView() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void updata() {
	}


}
