/*
 * Shows the day-based or month-based financing screen, chosen by the "dateTag" intent extra. It
 * then posts a "trade" request whose action is that same tag. The title is set in setView, and the
 * request is sent from initView through xUtils HttpUtils.
 */
package com.bridenia.home;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;

public class AssetInformationActivity extends BaseActivity {
	//按日配资,按月配资
	private String dateTag;
	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.month_day);
		// "dateTag" must be present: a missing extra makes the equals calls below throw. Any value
		// other than "month" gets the day title.
		dateTag=getIntent().getStringExtra("dateTag");
		
		if(dateTag.equals("month")){
			setMid("按月配资");
		}else{
			setMid("按日配资");
		}
		setLeft();

	}

	@Override
	public void initView() {
		getTradeData();
	}

	@Override
	public void setListener() {
		
	}

	void getTradeData(){
		BaseParams params=new BaseParams(mActivity);
		params.addBodyParameter("m", "trade");
		// Only "month" and "day" add the "a" parameter. Any other tag sends m=trade with no
		// action.
		if(dateTag.equals("month")){
			params.addBodyParameter("a", dateTag);
		}else if(dateTag.equals("day")){
			params.addBodyParameter("a", dateTag);
		}
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL,params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
	}

	@Override
	public void updata() {
		
	}
	
	
	
}
