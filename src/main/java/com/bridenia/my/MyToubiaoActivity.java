/*
 * Shows the user's bids in three swipeable pages, each a CustomListView filled from the same loan
 * endpoint with a different tab parameter: repayment on page 0, collect on page 1 and finish on
 * page 2. Network calls run in getcoltblist on plain worker threads, which post a Message to
 * handler. The handler runs on the main thread, copies the received list into the list the adapter
 * holds and refreshes it. On start, the collect page triggers a chained first load of collect,
 * then repayment, then finish, with a progress dialog shown meanwhile. Pull-down and load-more
 * listeners keep a page counter per list, and a cursor image slides under the selected tab header.
 */
package com.bridenia.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bridenia.adapter.MyPagerAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setListener uses the three list views that initViewPager assigns, so initView must have run
 * before it.
 */
public class MyToubiaoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_zijinwater,tv_chargetixian,tv_shaixuan;
	private ViewPager viewpager;
	//动画图片
	private ImageView cursor;
	//屏幕宽度
	private int width;
	//当前页卡编号
	private int currIndex = 0;
	//单个水平动画宽度
	private int textViewW=0;
	private LinearLayout linearLayout1; 
	private CustomListView colllistview,repaylistview,finlistview;
	private List<Account> collacountlist;
	private List<View> listViews;
	/**
	 * One adapter per list, each created when the handler receives arg1 0 for its list.
	 */
	private MycolAdapter mycolAdapter,myrepaAdapter,myfiniAdapter;//列表适配器
	private String tab;
	/**
	 * Row counts of the last page received for each list; a count of zero turns load-more off for
	 * that list.
	 */
	private int repaysize,colsize,finisize;
	private List<Account> repayacountlist;
	private List<Account> finisacclist;
	/**
	 * The totallist fields hold the last accumulated list a worker sent, which getcoltblist copies
	 * to append a load-more page. The datalist fields are the lists the adapters hold, cleared and
	 * refilled in place by the handler.
	 */
	private List<Account> repaytotallist=new ArrayList<Account>();//回款总集合
	private List<Account> colltotallist=new ArrayList<Account>();//收款总集合
	private List<Account> finishtotlist=new ArrayList<Account>();//完成项目集合
	private List<Account> repaydatalist=new ArrayList<Account>();//回款总集合
	private List<Account> colldatalist=new ArrayList<Account>();//收款总集合
	private List<Account> finidatalist=new ArrayList<Account>();//完成项目集合
	/**
	 * Pages start at 1. Load-more adds one before requesting, and a failed load-more takes it
	 * back, so repaypage 3 becomes 4 and then returns to 3 if the request fails.
	 */
	private int repaypage=1,finipage=1,colpage=1;//下拉刷新加载到第几页了
	@Override
	public void setView() {
		setContentView(R.layout.my_moneywater);
		setMid("我的投标");
		systemBarColor();
		setLeft();
	}

	@Override
	public void initView() {
		tv_zijinwater=(TextView) findViewById(R.id.tv_zijinwater);
		tv_chargetixian=(TextView) findViewById(R.id.tv_chargetixian);
		tv_shaixuan=(TextView) findViewById(R.id.tv_shaixuan);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);
		cursor=(ImageView) findViewById(R.id.cursor);
		tv_zijinwater.setText("投标项目持仓");
		tv_chargetixian.setText("投标进行中");
		tv_shaixuan.setText("已结束");
		initViewPager();
		
	}

	
	
	@Override
	public void updata() {

	}

	@Override
	public void setListener() {
		//投标进行中下拉刷新
		colllistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(Utils.hasNetwork(mActivity)){
					new Thread(){

						@Override
						public void run() {
							colpage=1;
							// Mode 1 also yields arg1 0, so this refresh runs through the same
							// chain as the first load: the handler then requests repayment, and
							// after it finish.
							getcoltblist("collect", 1, 1);
						}
						
					}.start();
				}
			}
		});
		//投标进行中上拉加载
		colllistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				if(Utils.hasNetwork(mActivity)){
					// The counter is raised on the main thread before the worker starts, so the
					// worker asks for the new page, e.g. page 2 after page 1.
					colpage+=1;
					new Thread(){

						@Override
						public void run() {
							getcoltblist("collect", colpage,2);
						}
						
					}.start();
				}
			}
		});
		//投标项目持仓下拉刷新
		repaylistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(Utils.hasNetwork(mActivity)){
					repaypage=1;
					new Thread(){

						@Override
						public void run() {
							// The handler's arg1 0 path for repayment also starts a finish
							// request, so this refresh reloads the finish list as well.
							getcoltblist("repayment", 1,1);
						}
						
					}.start();
				}
			}
		});
		//投标项目持仓上拉加载
		repaylistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				if(Utils.hasNetwork(mActivity)){
					repaypage+=1;
					new Thread(){

						@Override
						public void run() {
							getcoltblist("repayment", repaypage,2);
						}
						
					}.start();
					
				}
			}
		});
		//已结束下拉刷新
		finlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if(Utils.hasNetwork(mActivity)){
					finipage=1;
					new Thread(){

						@Override
						public void run() {
							getcoltblist("finish", 1,1);
						}
						
					}.start();
				}
			}
		});
		//已结束上拉加载
				finlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
					
					@Override
					public void onLoadMore() {
						if(Utils.hasNetwork(mActivity)){
							finipage+=1;
							new Thread(){

								@Override
								public void run() {
									getcoltblist("finish", finipage,2);
								}
								
							}.start();
						}
					}
				});
	}
	/**
	 * Closes the repayment list's indicator: 1 ends a pull-down refresh, 2 ends a load-more, and
	 * any other value, such as mode 0, changes nothing. The two methods below do the same for the
	 * collect and finish lists.
	 */
	public void onreprefMore(int i) {
		System.out.println("i=="+i);
		
		if (i == 1) {
			repaylistview.onRefreshComplete();
		} else if (i == 2) {
			repaylistview.onLoadMoreComplete();
		}
	}
	public void oncolrefMore(int i) {
		System.out.println("i=="+i);
		
		if (i == 1) {
			colllistview.onRefreshComplete();
		} else if (i == 2) {
			colllistview.onLoadMoreComplete();
		}
	}
	public void onfinirefMore(int i) {
		System.out.println("i=="+i);
		
		if (i == 1) {
			finlistview.onRefreshComplete();
		} else if (i == 2) {
			finlistview.onLoadMoreComplete();
		}
	}
	
private void initViewPager(){
		
		// All three pages inflate the same layout. Tags 1, 2 and 3 let initchildview tell which
		// list each page holds, and the add order makes page 0 repayment, page 1 collect and page
		// 2 finish, matching the tab strings in onPageSelected and onClick.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View view1 = mInflater.inflate(R.layout.my_transferlistview, null);
		View view2 = mInflater.inflate(R.layout.my_transferlistview, null);
		View view3 = mInflater.inflate(R.layout.my_transferlistview, null);

		view1.setTag(1);
		view2.setTag(2);
		view3.setTag(3);
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		initchildview(view1);
		initchildview(view2);
		initchildview(view3);
		viewpager.setAdapter(new MyPagerAdapter(listViews));
		viewpager.setCurrentItem(0);
		MycscUtils.setTextViewBackGroundSelectedColor(this, 0, listViews.size(), linearLayout1);

		//给ViewPager滑动添加事件  
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());  
		width = MycscUtils.getScreenWidth(mActivity);
		if(textViewW==0){
			// Computed only once. With a width of 1080 it gives 360, so the cursor for page 2 sits
			// at x = 720.
			textViewW= ((width/3));
		}
		
		setImageViewWidth(textViewW);
		// Duration 0 with fillAfter puts the cursor under the current tab at once and keeps it there.
		Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*currIndex, 0, 0);//平移动画   
		animation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态     
		animation.setDuration(0);//动画持续时间      
		cursor.startAnimation(animation);
	}
	public void initchildview(View view ){
		// Only the collect page starts a request here, because its handler case goes on to
		// repayment and that one to finish; the other two lists wait for that chain.
		switch ((Integer) view.getTag()) {
		case 1:
			repaylistview=(CustomListView) view.findViewById(R.id.customlistview);
			repaylistview.setCanLoadMore(true);
			break;
		case 2:
			colllistview=(CustomListView) view.findViewById(R.id.customlistview);
			colllistview.setCanLoadMore(true);
			if(Utils.hasNetwork(mActivity)){
				showProcess(mActivity);
				new Thread(){

					@Override
					public void run() {
						// Starts the first-load chain. The handler loads collect, then repayment,
						// then finish. The progress dialog shown here is dismissed when finish
						// arrives in handler case 2, or when a request of the chain fails.
						getcoltblist("collect", 1, 0);
					}
					
				}.start();
			}
			break;
		case 3:
			finlistview=(CustomListView) view.findViewById(R.id.customlistview);
			finlistview.setCanLoadMore(true);
			break;

		default:
			break;
		}
	}
	/*
	 * 将textView的内容设置为红色字体显示
	 */
	void setTxtRedColor(TextView tv, String endPos) {
		// Wraps the text in a font tag and renders it through Html.fromHtml, so the TextView shows
		// it in red.
		String color1 = "<font color='red'>" + endPos + "</font>";
		tv.setText(Html.fromHtml(color1));
	}
	/**
	 * 设置滚动条的宽度为控件的宽度
	 * 
	 * @param width
	 *            控件的宽度
	 */
	private void setImageViewWidth(int width) {
		// A view's width is 0 before its first layout, so the first call from initViewPager sets
		// the layout params. Later calls change nothing while textViewW stays the same. The cast
		// requires the cursor to sit in a LinearLayout.
		if (width != cursor.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) cursor
					.getLayoutParams();
			laParams.width = width;
			cursor.setLayoutParams(laParams);
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{


		
				public void onPageScrolled(int arg0, float arg1,
						int arg2) {
					
				}

		

				public void onPageScrollStateChanged(int arg0) {
					
				}

		

				public void onPageSelected(int arg0) {
					if(textViewW==0){
						textViewW= ((width/3));
					}
					
					//平移动画
		            Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*arg0, 0, 0); 
		            currIndex = arg0; 
		            //动画终止时停留在最后一帧，不然会回到没有执行前的状态 
		            animation.setFillAfter(true); 
		            //动画持续时间 
		            animation.setDuration(300);
		 
		            //开始动画      
		            cursor.startAnimation(animation);
		            System.out.println("jiantingarg:"+arg0);
		            MycscUtils.setTextViewBackGroundSelectedColor(mActivity, arg0, listViews.size(), linearLayout1);
		            setImageViewWidth(textViewW);
		            // tab records the server tab name of the page now in view.
		            switch (arg0) {
					case 0:
						 tab="repayment";
						break;
					case 1:
						tab="collect";
						break;
					case 2:
						tab="finish";
						break;
		            }
				}
	  }
	@Override
	public void onClick(View v) {
		// Each header maps to the same page index and tab string that onPageSelected uses.
		switch (v.getId()) {
		case R.id.tv_zijinwater:
			viewpager.setCurrentItem(0);
			tab="repayment";
			break;

		case R.id.tv_chargetixian:
			viewpager.setCurrentItem(1);
			tab="collect";
			break;
	
		case R.id.tv_shaixuan:
			viewpager.setCurrentItem(2);
			tab="finish";
			break;
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0, 1 and 2 come from the repayment, collect and finish requests. arg1 0 means a
			// first load or refresh and 1 a load-more, and arg2 is the row count of the page just
			// fetched.
			switch (msg.what) {
			case 0:
				// msg.obj is the worker's new list, which becomes repaytotallist for the next
				// load-more. The adapter holds repaydatalist, which is refilled in place,
				// so notifyDataSetChanged sees the new rows.
				repaydatalist.clear();
				repaysize=msg.arg2;
				 repaytotallist=(List<Account>) msg.obj;
				 repaydatalist.addAll(repaytotallist);
				int pos=msg.arg1;
				
				// On arg1 0 a new adapter is set over repaydatalist and the page counter returns
				// to 1; on a load-more the existing adapter is only notified.
				if(pos==0){
					myrepaAdapter=new MycolAdapter(repaydatalist,"1");
				repaylistview.setAdapter(myrepaAdapter);
				repaypage=1;
				}else{
				myrepaAdapter.notifyDataSetChanged();
				}
				// A page with zero rows shows a no-more-data toast and turns load-more off; a page
				// with any rows turns it back on.
				if(repaysize==0){
					ToastUtils.show(mActivity, "没有更多数据了");
					repaylistview.setCanLoadMore(false);
				}else{
					repaylistview.setCanLoadMore(true);
				}
				// Second link of the first-load chain: once repayment arrives, finish is requested
				// in mode 0. Unlike the collect case below, this start checks the network first.
				if(pos==0){
					if(Utils.hasNetwork(mActivity))
						new Thread(){

							@Override
							public void run() {
								getcoltblist("finish", 1,0);
							}
							
						}.start();
				}
				break;
				case 1:
					colldatalist.clear();
					colsize=msg.arg2;
					colltotallist=(List<Account>) msg.obj;
					colldatalist.addAll(colltotallist);
					int pos1=msg.arg1;
					if(pos1==0){
						mycolAdapter=new MycolAdapter(colldatalist,"2");
					   colllistview.setAdapter(mycolAdapter);
					}else{
					   mycolAdapter.notifyDataSetChanged();
					}
					if(colsize==0){
						colllistview.setCanLoadMore(false);
					}else{
						colllistview.setCanLoadMore(true);
					}
					// First link of the chain: once collect arrives, repayment is requested in
					// mode 0.
					if(pos1==0){
						new Thread(){

							@Override
							public void run() {
								getcoltblist("repayment", 1,0);
							}
							
						}.start();
					}
				
			    break;
				case 2:
					finidatalist.clear();
					finisize=msg.arg2;
					 finishtotlist=(List<Account>) msg.obj;
					finidatalist.addAll(finishtotlist);
					int pos2=msg.arg1;
					
					if(pos2==0){
					myfiniAdapter=new MycolAdapter(finidatalist,"3");
					finlistview.setAdapter(myfiniAdapter);
					finipage=1;
					}else{
					myfiniAdapter.notifyDataSetChanged();
					}
					if(finisize==0){
						finlistview.setCanLoadMore(false);
					}else{
						finlistview.setCanLoadMore(true);
					}
					// Closes the progress dialog opened in initchildview, which ends the
					// first-load chain.
					missProcess(mActivity);
				break;
			}
			
		}
	};
	
	
	/**
	 * 投标列表适配器
	 * 
	 *
	 */
	public    class MycolAdapter  extends BaseAdapter{
		/**
		 * acclist is the handler's data list itself, so clearing and refilling it in the handler
		 * changes what getCount and getView return.
		 */
		private List<Account> acclist;
		/**
		 * tag picks the row form: "1" for repayment, "2" for collect and "3" for finish.
		 */
		private String tag;
		private TextView colorLine;
		public MycolAdapter(List<Account> acclist,String tag) {
			super();
			this.acclist = acclist;
			this.tag=tag;
		}

		@Override
		public int getCount() {
			return acclist.size();
		}

		@Override
		public Object getItem(int position) {
			return acclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String starttime,endtime;
			 // Row views are inflated once and then reused, so each branch sets the visibility it
			 // needs: tag "2" hides the second table row and colorLine, and tag "3" shows the
			 // table row again.
			 if(convertView==null){
				 convertView=LayoutInflater.from(mActivity).inflate(R.layout.my_toubiaoitem, null);
			 }
			 TextView tv_username=(TextView) ViewHolder.get(convertView, R.id.tv_username);
			 
			 TextView tv_total=(TextView) ViewHolder.get(convertView, R.id.tv_total);
			 TextView tv_touzijine=(TextView) ViewHolder.get(convertView, R.id.tv_touzijine);
			 TextView tv_rate=(TextView) ViewHolder.get(convertView, R.id.tv_rate);
			 TextView tv_starttime=(TextView) ViewHolder.get(convertView, R.id.tv_starttime);
			 TextView tv_endtime=(TextView) ViewHolder.get(convertView, R.id.tv_endtime);
			 TextView tv_chiyouqixian=(TextView) ViewHolder.get(convertView, R.id.tv_chiyouqixian);
			 TextView tv_tbtime=(TextView) ViewHolder.get(convertView, R.id.tv_tbtime);
			 TableRow tbrow_two=(TableRow) ViewHolder.get(convertView, R.id.tbrow_two);
			 colorLine=(TextView) ViewHolder.get(convertView, R.id.colorLine);
			 final Button btn_zhuanrang=(Button) ViewHolder.get(convertView, R.id.btn_zhuanrang);
			 if("1".equals(tag)){
				  // Three zeros are appended to the stored value before formatting, so a start
				  // value of 123 is passed as "123000".
				  starttime=Utils.dateFormatYMD((acclist.get(position).getStart()+"000"));
				  endtime=Utils.dateFormatYMD(acclist.get(position).getFinish()+"000");
				  tv_starttime.setText(starttime);
				  tv_endtime.setText(endtime);
				  // The listener reads the row position from the button's tag at click time and
				  // opens MyWebviewActivity with that row's id and tag "1". The collect and finish
				  // branches below do the same.
				  btn_zhuanrang.setTag(position);
				  btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int reppos=(Integer) btn_zhuanrang.getTag();
						String repid=acclist.get(reppos).getId();
						Bundle bundle=new Bundle();
						 bundle.putString("id", repid);
						 bundle.putString("tag","1");
						 startIntent(bundle,MyWebviewActivity.class);
					}
				});
			 }else if("2".equals(tag)){
				 tbrow_two.setVisibility(View.GONE);
				 colorLine.setVisibility(View.GONE);
				 starttime=Utils.dateFormatYMD((acclist.get(position).getStart()+"000"));
				 tv_tbtime.setText(starttime);
				 btn_zhuanrang.setTag(position);
				 btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int pos=(Integer) btn_zhuanrang.getTag();
							 Bundle bundle=new Bundle();
							 String id=acclist.get(pos).getId();
								 bundle.putString("tag","1");
							   System.out.println("btnid"+id);
							 bundle.putString("id", id);
							 startIntent(bundle,MyWebviewActivity.class);
						}
					});
			 }else if("3".equals(tag)){
				 tbrow_two.setVisibility(View.VISIBLE);
				 starttime=Utils.dateFormatYMD((acclist.get(position).getStart()+"000"));
				  endtime=Utils.dateFormatYMD(acclist.get(position).getFinish()+"000");
				  tv_starttime.setText(starttime);
				  tv_endtime.setText(endtime);
				  btn_zhuanrang.setTag(position);
				  btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos=(Integer) btn_zhuanrang.getTag();
						 Bundle bundle=new Bundle();
						 String id=acclist.get(pos).getId();
							 System.out.println("btnid"+id);
							 bundle.putString("id", id);
						 bundle.putString("tag","1");
						 startIntent(bundle,MyWebviewActivity.class);
					}
				});
			 }
			// These fields are set for every tag; the rate gets a percent sign appended, so 8.5
			// shows as 8.5%.
			tv_username.setText(acclist.get(position).getName());
			 tv_total.setText(acclist.get(position).getTotal());
			 tv_touzijine.setText(acclist.get(position).getMoney());
			 tv_rate.setText(acclist.get(position).getRate()+"%");
			 tv_chiyouqixian.setText(acclist.get(position).getDuration());
			
			return convertView;
		}
		
	}
	/**
	 * Runs on a worker thread and passes results to the main thread through handler. mode 0 is the
	 * first load, 1 a pull-down refresh and 2 a load-more. Modes 0 and 1 restart the accumulated
	 * list; mode 2 appends to it. One worker at a time, as they share jsonObjectpost and
	 * collacountlist.
	 */
	public synchronized void getcoltblist(final String tab,final int page,final int mode ){


		// The request carries the tab name and the page number as strings, sent with the token
		// read from shared preferences.
		Map<String, Object> paras = new HashMap<String, Object>();
		  paras.put("tab", tab);
		  paras.put("page", String.valueOf(page));
		  System.out.println("page:"+page);
		 String result=BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=loan&a=index", paras,SharePreferenceUtils.getNameValue(mActivity, "token"));
		 // When this check is false, no message is sent: the dialog is closed and a failed
		 // load-more gives its page back.
		 if(getDateValues(result)){
		   Type typecolacc=new TypeToken<List<Account>>(){}.getType();
		 // The data field of jsonObjectpost is parsed into a list of Account; collacountlist holds
		 // only this page's rows.
		 collacountlist=(List<Account>) JsonUtil.jsonToList(jsonObjectpost.optString("data"), typecolacc);
		 Message msg=handler.obtainMessage();
		if("repayment".equals(tab)){
			// A copy: the handler may still be reading the list it was sent last.
			List<Account> repaytotallist=new ArrayList<Account>(this.repaytotallist);
			msg.what=0;
			// Modes 0 and 1 clear the copy, so the message carries this page alone. Mode 2 keeps
			// the earlier rows: 10 kept rows plus a 10-row page give 20 rows with arg2 10.
			if(mode==0||mode==1){
				msg.arg1=0;
				repaytotallist.clear();
			}else{
				msg.arg1=1;
			}
			repaytotallist.addAll(collacountlist);
			msg.obj=repaytotallist;
			// arg2 counts only the new page, not the accumulated list, which is how the handler
			// detects an empty page.
			msg.arg2=collacountlist.size();
		}else if("collect".equals(tab)){
			List<Account> colltotallist=new ArrayList<Account>(this.colltotallist);
			msg.what=1;
			if(mode==0||mode==1){
				colltotallist.clear();
				msg.arg1=0;
			}else{
			  msg.arg1=1;
			}
			colltotallist.addAll(collacountlist);
			msg.obj=colltotallist;
			msg.arg2=collacountlist.size();
		}else if("finish".equals(tab)){
			List<Account> finishtotlist=new ArrayList<Account>(this.finishtotlist);
			msg.what=2;
			if(mode==0||mode==1){
				msg.arg1=0;
				finishtotlist.clear();
			}else{
				msg.arg1=1;
			}
			finishtotlist.addAll(collacountlist);
			msg.obj=finishtotlist;
			msg.arg2=collacountlist.size();
		}
		 handler.sendMessage(msg);
		 }else{
			missProcess(mActivity);
			// Only mode 2 restores a counter, because modes 0 and 1 always request page 1.
			if(mode==2&&"repayment".equals(tab)){
				repaypage-=1;
			}else if(mode==2&&"collect".equals(tab)){
				colpage-=1;
			}else if(mode==2&&"finish".equals(tab)){
				finipage-=1;
			}
		 }
		// One second later, with or without data, the list's refresh or load-more indicator is
		// closed. mode 0 matches neither branch in the on*refMore methods, so a first load closes
		// nothing.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if("repayment".equals(tab)){
					onreprefMore(mode);
				}else if("collect".equals(tab)){
					oncolrefMore(mode);
				}else if("finish".equals(tab)){
					onfinirefMore(mode);
				}
			}
		}, 1000);
	}
}
