/*
 * Lets the user set up automatic bidding. Two text views pick a minimum and a maximum loan term
 * from a 13-item dialog, a toggle sets the status, and two edit boxes give the amount to invest
 * and the balance to keep. Pressing save copies the screen values into fields on the main thread.
 * A worker thread then checks the network and posts the values to the server's auto setting
 * endpoint. The result returns to the main thread through the handler as code 0 (saved), 1
 * (failed) or 3 (no network), each shown as a toast.
 */
package com.bridenia.my;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.togglebutton.ToggleButton;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *自动投标页面
 *
 */
public class AutotbActivity extends BaseActivity {
	private TextView tv_yue,tv_jiekuanqixian,tv_jiekuanqixiantwo;
	private EditText edit_minmoney,edit_bljine;
	private Button btn_save;
	/**
	 * Request values for commitdata: status is set only by the toggle listener, and the others are
	 * filled by the save button just before the worker thread starts.
	 */
	private String status,money_invest,money_keep,rate_min,rate_max,duration_min,duration_max;
	private ToggleButton togglebtn;
	private ListView lv;
	private AlertDialog.Builder dialog;
	private int position=0;
	private String[] strdate;
	private List<String> strlist;
	@Override
	public void setView() {
		setContentView(R.layout.my_autotoubiao2);
		setMid("自动投标");
		setLeft();
		systemBarColor();
	}
	@Override
	public void initView() {
		tv_jiekuanqixian=(TextView)findViewById(R.id.tv_jiekuanqixian);
		tv_jiekuanqixiantwo=(TextView)findViewById(R.id.tv_jiekuanqixiantwo);
		tv_yue=(TextView)findViewById(R.id.tv_yue);
		edit_minmoney=(EditText)findViewById(R.id.edit_minmoney);
		edit_bljine=(EditText)findViewById(R.id.edit_bljine);
		togglebtn=(ToggleButton)findViewById(R.id.togglebtn);
		btn_save=(Button)findViewById(R.id.btn_save);
		// The cached usable balance is shown only when it is present and non-empty; otherwise the
		// layout's own text stays.
		if(SharePreferenceUtils.getNameValue(mActivity, "usableMoney")!=null&&(!"".equals(SharePreferenceUtils.getNameValue(mActivity, "usableMoney")))){
			tv_yue.setText(SharePreferenceUtils.getNameValue(mActivity, "usableMoney"));
		}
		
		
	}

	@Override
	public void setListener() {
		tv_jiekuanqixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Index 0 is the no-limit entry and indexes 1 to 12 are month counts, 13 items in
				 // all. The clicked text view is passed along with them as the dialog's target.
				 strdate=new String[13];
				for(int i=0;i<=12;i++){
					if(i==0){
						strdate[0]="不限";
					}else{
						strdate[i] =i+"个月";
					}
				}
				MycscUtils.getDialogselect(mActivity, strdate, tv_jiekuanqixian);
				
			}
		});
		tv_jiekuanqixiantwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 strdate=new String[13];
					for(int i=0;i<=12;i++){
						if(i==0){
							strdate[0]="不限";
						}else{
							strdate[i] =i+"个月";
						}
					}
					MycscUtils.getDialogselect(mActivity, strdate, tv_jiekuanqixiantwo);
			}
		});
	
		 togglebtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
	                @Override
	                public void onToggle(boolean on) {
	                    if (on) {
	                        status="enable";
	                        System.out.println("status"+status);
	                    } else {
	                        status="disable";
	                        System.out.println("status"+status);
	                    }
	                }
	            });
		 btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Terms are read back from the text views, so durationOf must turn display text
				// such as "6个月" into "6".
				duration_max=durationOf(tv_jiekuanqixiantwo);
				duration_min=durationOf(tv_jiekuanqixian);
				money_invest=edit_minmoney.getText().toString();
				money_keep=edit_bljine.getText().toString();
				// The rate range is fixed at 10 to 20 on every save; nothing on this screen
				// changes it.
				rate_min="10";
				rate_max="20";
				new Thread(){
					@Override
					public void run() {
						if (Utils.hasNet(mActivity)) {
							commitdata();
						}else{
							Message mes = handler.obtainMessage();
							mes.what = 3;
							handler.sendMessage(mes);
						}
					}
				}.start();
			}
		});
	}
	// 取借款期限中的月数，"不限"等其他文字取首字
	private String durationOf(TextView textView) {
		String text = textView.getText().toString();
		// For a month entry the two-character suffix is cut, so "12个月" gives "12". Any other text,
		// such as the no-limit entry "不限", is cut down to its first character, "不".
		if (text.endsWith("个月")) {
			return text.substring(0, text.length() - 2);
		}
		return text.substring(0, 1);
	}
	@Override
	public void updata(){
	}
	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on the main thread, where the toasts are shown.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			if (msg.what == 3) {
				ToastUtils.show(mActivity, "网络连接有误请检查网络连接");
			}
			if(msg.what==0){
				ToastUtils.show(mActivity, "保存成功！");
			}
			if(msg.what==1){
				ToastUtils.show(mActivity, "保存失败！");
			}
		};
		
	};
	 
	/**
	 * Runs on the worker thread. It sends the seven values with the stored token and turns the
	 * verdict from getDateValues into message 0 or 1.
	 */
	public void commitdata(){
		 Map<String, Object> map=new HashMap<String,Object>();
		 map.put("status", status);
		 map.put("money_invest", money_invest);
		 map.put("money_keep", money_keep);
		 map.put("rate_min", rate_min);
		 map.put("rate_max", rate_max);
		 map.put("duration_max", duration_max);
		 //下面是一个空格
		 map.put("duration_min ", duration_min);
		 String values=BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=setting&a=auto",map, SharePreferenceUtils.getNameValue(mActivity, "token"));
		if (getDateValues(values)) {
			Message mes = handler.obtainMessage();
			mes.what = 0;
			handler.sendMessage(mes);

		} else {
			Message mes = handler.obtainMessage();
			mes.what = 1;

			handler.sendMessage(mes);
		}
	}
	
}
