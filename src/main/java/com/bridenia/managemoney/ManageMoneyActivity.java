/*
 * Shows two paged lists of lending items, bid items on the first page and transfer items on the
 * second, with a tab strip above them that follows both tab clicks and swipes. updata starts the
 * first load on a worker thread. getData and getZrData request a page, parse the returned data
 * array into beans and merge it into an accumulating list under the activity lock, then pass it to
 * the UI-thread handler, which copies it into the list an adapter shows. Once the bid list's first
 * load or a bid refresh is shown, the transfer list's first page is loaded. Row clicks open detail
 * screens, passing the item id and the current tab in a Bundle.
 */
package com.bridenia.managemoney;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.MangeageBean;
import com.bridenia.bean.MangeageZrBean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageMoneyActivity extends BaseActivity {

	private TextView tb,zr;
	private LinearLayout linearLayout;
	private ViewPager vp;
	private List<View> listView; 
	private CustomListView listview1 = null;
	private int currIndex = 0;
	/**
	 * Half the display width, computed in initViewPager only while it is still zero.
	 */
	private int textViewW = 0;
	int width;
	WindowManager wm;
	/**
	 * blist holds the last page parsed, btotallist every page loaded since the last refresh, and
	 * bdatalist the copy the bid adapter displays; the three m-lists play the same roles for
	 * transfers.
	 */
	List<MangeageBean> blist = new ArrayList<MangeageBean>();
	List<MangeageBean> btotallist = new ArrayList<MangeageBean>();
	List<MangeageBean> bdatalist = new ArrayList<MangeageBean>();
	List<MangeageZrBean> mlist = new ArrayList<MangeageZrBean>();
	List<MangeageZrBean> mtotallist = new ArrayList<MangeageZrBean>();
	List<MangeageZrBean> mdatalist = new ArrayList<MangeageZrBean>();
	MyAdapter  myAdapter;
	MyListAdapter myListAdapter;
	View view1,view2;
	Bundle bundle=null;
	private CustomListView listview2;
	private TextView tv_zr_line;
	private TextView tv_tb_line;
	/**
	 * "0" while the bid page is current and "1" while the transfer page is; tab clicks and page
	 * swipes keep it in step, and it is forwarded to the detail screens.
	 */
	String clicktag="0";
	String tag;
	/**
	 * Next bid page to request: it starts at 1, is reset to 1 on refresh, is raised before each
	 * load-more and is lowered again when that request fails.
	 */
	private int tbpage=1;
	String licaitag;
	View view;
	//设置颜色
	private void morenColor() {
		// Highlights the bid tab and its underline and greys out the transfer tab; selectColor
		// below does the reverse.
		tb.setBackgroundColor(getResources().getColor(R.color.selected_button_color));
		zr.setBackgroundColor(getResources().getColor(R.color.white));
		tv_tb_line.setBackgroundColor(getResources().getColor(R.color.yellowtop));
		tv_zr_line.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
	
	}
	private void selectColor() {
		tb.setBackgroundColor(getResources().getColor(R.color.white));
		zr.setBackgroundColor(getResources().getColor(R.color.selected_button_color));
		tv_tb_line.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
		tv_zr_line.setBackgroundColor(getResources().getColor(R.color.yellowtop));
	}
	private int zrpage=1;
	@Override
	public void setView() {
		
		setContentView(R.layout.chujie);
	}
	protected void onResume() {
		super.onResume();
		
		
	}

	@Override
	public void initView() {
		
	    tb=(TextView) findViewById(R.id.tv_tb);
	    zr=(TextView) findViewById(R.id.tv_zr);
	    linearLayout=(LinearLayout) findViewById(R.id.linearLayout1);
	    vp=(ViewPager)findViewById(R.id.content);
	    // initViewPager later replaces this with the list inflated for the first page, so the
	    // listeners set in setListener attach to the paged list.
	    listview1=(CustomListView) findViewById(R.id.listview1);
	    view=findViewById(R.id.include1);
	    tv_zr_line=(TextView) findViewById(R.id.tv_zr_line);
	    tv_tb_line=(TextView) findViewById(R.id.tv_tb_line);
		initViewPager();
		//首页跳转过来设置头部
		licaitag=getIntent().getStringExtra("licaitag");
		System.out.println("测试————"+licaitag);
		// Only when the activity is opened with licaitag "1" does it show its own header
		// (include1), with a title set through setMid and setLeft; otherwise that header keeps its
		// layout visibility.
		if("1".equals(licaitag)){
			 MycscUtils.systemBarColor(this);
			 setMid("出借理财");
		     setLeft();
		     view.setVisibility(View.VISIBLE);
		}
		// Starts with the bid tab highlighted, matching the pager's initial page 0.
		morenColor();
	}

	@Override
	public void setListener() {
		//头部按钮点击监听事件
		tb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When this changes the page, onPageSelected sets the same clicktag and colours as
				// well.
				vp.setCurrentItem(0);
				clicktag="0";
				morenColor();
				
			}
		});
		zr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicktag="1";
				vp.setCurrentItem(1);
				selectColor();
				
			}
		});
		//投标赚钱点击跳转到详情
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("--------position:"+position);
				MangeageBean data=new MangeageBean();
				// The status comes from the clicked row, while id and remain come from bdatalist
				// at position-1: rows are offset by one, so position 1 reads index 0.
				data=(MangeageBean) parent.getItemAtPosition(position);
				// Status "2" opens details with tag "1" and the remaining amount. Status "11", a
				// complete value of exactly 100, or one below 100 all open details with tag "2"
				// and no amount. A complete value above 100 with any other status does nothing.
				// Each branch proceeds only when jumpTologin returns true and otherwise shows a
				// not-logged-in toast.
				if(data.getStatus().equals("2")){
					if(jumpTologin()){
					System.out.println("pos"+position);
					 bundle = new Bundle();
					 String tbId = bdatalist.get(position-1).getId();
					 String money = bdatalist.get(position-1).getRemain();
					 bundle.putString("id", tbId);
					 bundle.putString("remain", money);
					 bundle.putString("tag", "1");
					 bundle.putString("clicktag", clicktag);
					 System.out.println("id"+tbId+"clicktag"+clicktag);
		             startIntent(bundle,ManageDetailsActivity.class);
					}else {	
					ToastUtils.show(mActivity, "您还没有登陆");}

				}else if(data.getStatus().equals("11")){//去预告标
					if(jumpTologin()){
					System.out.println("pos"+position);
					 bundle = new Bundle();
					 String tbId = bdatalist.get(position-1).getId();
					 bundle.putString("id", tbId);
					 bundle.putString("tag", "2");
					 bundle.putString("clicktag", clicktag);
		             startIntent(bundle,ManageDetailsActivity.class);
					}else {	
					ToastUtils.show(mActivity, "您还没有登陆");}
				}else if (data.getComplete()==100) {//判断是都投标已满，满了就跳转
					if(jumpTologin()){
					System.out.println("pos"+position);
					 bundle = new Bundle();
					 String tbId = bdatalist.get(position-1).getId();
					 bundle.putString("id", tbId);
					 bundle.putString("tag", "2");
					 bundle.putString("clicktag", clicktag);
					 startIntent(bundle,ManageDetailsActivity.class);
					}else {	
					ToastUtils.show(mActivity, "您还没有登陆");} 
			   		}else if(data.getComplete()<100){
			   			if(jumpTologin()){
			   		System.out.println("pos"+position);
			   		 bundle = new Bundle();
			   		 String tbId = bdatalist.get(position-1).getId();
			   		 bundle.putString("id", tbId);
			   		 bundle.putString("tag", "2");
			   		 bundle.putString("clicktag", clicktag);
			   		 startIntent(bundle,ManageDetailsActivity.class);
			   		}else {	
			   			ToastUtils.show(mActivity, "您还没有登陆");	
					}
				}
			}
		});
		//转让赚钱点击条目跳转
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Login is checked first, then the tab: the transfer detail opens only while
				// clicktag is "1", and a logged-in click while clicktag is "0" is ignored.
				if(jumpTologin()){
				if("1".equals(clicktag)){//赚钱1转让，0投标
					// Same one-row offset as the bid list: position 1 reads mdatalist index 0.
					String zrId=mdatalist.get(pos-1).getId();
					Bundle bundle = new Bundle();
					 bundle.putString("id", zrId);
					 bundle.putString("clicktag", clicktag);
					 System.out.println("zhuanrang"+zrId);
					 System.out.println("clicktag2:"+clicktag);
					 startIntent(bundle,ManageZrActivity.class);
		            
				}}else {	
		        	ToastUtils.show(mActivity, "您还没有登陆");	
				}
				
			}
		});
		//投资赚钱刷新
		listview1.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(Utils.hasNetwork(mActivity)){//判断网络
					// The request runs on a new thread because getData waits for the response
					// text. With no network, onRefreshComplete is never called here.
					new Thread(){
						public void run() {
							tbpage=1;
							getData(tbpage,1);
						};
					}.start();
				}
			}
		});
		//转让赚钱刷新
	    listview2.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(Utils.hasNetwork(mActivity)){//判断网络
					new Thread(){
						public void run() {
							
							zrpage=1;
							getZrData(1,1);
							
						};
					}.start();
				}
			}
		});
		
		//转让赚钱加载更多
		listview2.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(Utils.hasNetwork(mActivity)){//判断网络
					new Thread(){
						public void run() {
							// The page counter is raised before the request; getZrData lowers it
							// again on failure, so the next load-more retries the same page.
							zrpage++;
							getZrData(zrpage,2);
							
						};
					}.start();
				}
			}
		});
		//投资赚钱加载更多
		listview1.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(Utils.hasNetwork(mActivity)){//判断网络
					new Thread(){
						public void run() {
							// Same scheme as the transfer load-more: tbpage is raised first and
							// getData lowers it on failure.
							tbpage++;
							getData(tbpage,2);
							
						};
					}.start();
				}
			}
		});	
	}
	private void onrefMore(final int mode) {//投标赚钱
    	// Mode 1 ends a pull-to-refresh and mode 2 a load-more; mode 0, the initial load, has no
    	// indicator to stop.
    	if(mode==1){
    		listview1.onRefreshComplete();//刷新完毕
    	}else if (mode==2) {
    		listview1.onLoadMoreComplete();//加载完毕
		}	
    }
	private void onrefMore2(final int mode) {//转让赚钱
    	if(mode==1){
    		listview2.onRefreshComplete();//刷新完毕
    	}else if (mode==2) {
    		listview2.onLoadMoreComplete();//加载完毕
		}	    	
    }
	
	//数据请求总方法
	public void getData(final int page,final int mode) {
		tag="1";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page+"");//请求数据带的参数
		// Runs on a worker thread. getDateValues decides whether the response counts as a success,
		// and the list is then read from the data key of jsonObjectpost.
		String file = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+ "?m=invest&a=index",params);
		System.out.println("!!!!!!投标"+file);
		// Refresh, load-more and the handler's copy take turns on the lists (not during the request).
		synchronized (this) {
		if(getDateValues(file)){
			//投标赚钱解析
		Type type = new TypeToken<List<MangeageBean>>(){}.getType();
		blist = (List<MangeageBean>) JsonUtil.jsonToList(jsonObjectpost.optString("data"),type);
         //投标Tab标页面数据请求	
         Message msg = handler.obtainMessage();
         // Modes 0 and 1 clear the accumulated list and set arg1 to 0, which makes the handler
         // build a new adapter. Mode 2 keeps the earlier pages and sets arg1 to 1, which only
         // notifies the adapter. For example, a refresh followed by two load-mores leaves pages 1
         // to 3 in btotallist.
         switch (mode) {//根据不同模式刷新请求数据
         	case 0:
			case 1:
				msg.arg1 = 0;
				btotallist.clear();
				break;
		   case 2:
				msg.arg1 = 1;
				break;
		}		
		btotallist.addAll(blist);
		// The message carries btotallist itself, not a copy; the handler copies it into bdatalist
		// under the lock.
		msg.obj = btotallist;
		msg.what = 0;
		handler.sendMessage(msg);// 获取数据后 更新UI
    	// The refresh or load-more indicator is stopped half a second later on mHandler, after the
    	// list message has been queued.
    	mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onrefMore(mode);//刷新完毕
			}
		}, 500);
		}else {
			ToastUtils.show(mActivity, "数据请求异常");
			// A failure also closes the progress dialog and the indicator, and load-more asks for the
			// same page again next time.
			missProcess(mActivity);
			if(mode==2){
				tbpage--;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onrefMore(mode);
				}
			});
		}
		}

	}
	
	//转让赚钱数据请求方法
	void getZrData(int page,final int mode) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page+"");//请求数据带的参数
		String file = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+ "?m=invest&a=debt",params);
	     System.out.println("转让赚钱："+file);
		synchronized (this) {// as in getData
		if(getDateValues(file)){
		Type type = new TypeToken<List<MangeageZrBean>>(){}.getType();
		mlist = (List<MangeageZrBean>) JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);
		//转让Tab标页面数据请求	
		Message msg = handler.obtainMessage();
		// Same modes as in getData: 0 and 1 restart the transfer list, 2 appends to it.
		switch (mode) {//根据不同模式刷新请求数据
			case 0:
			case 1:
				msg.arg1 = 0;
				mtotallist.clear();
				break;
			case 2:
				msg.arg1 = 1;		 
				break;
		}		
		  mtotallist.addAll(mlist);
		  msg.obj = mtotallist;
		  msg.what = 1;
		  handler.sendMessage(msg);// 获取数据后 更新UI
		  mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onrefMore2(mode);//刷新完毕
					}
			  }, 500);
		}else{
			// On failure the page counter is rolled back for load-more and the indicator is
			// stopped at once; no progress dialog is closed here.
			if(mode==2){
				zrpage--;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onrefMore2(mode);
				}
			});
			// When the response is non-empty JSON with an info string, that string becomes message
			// 4 and is shown as a toast. An empty response, or JSON without info, shows nothing.
			Message mes=handler.obtainMessage();
			mes.what=4;
			if(file!=null&&!"".equals(file)){
				try {
					JSONObject json=new JSONObject(file);
					mes.obj=json.getString("info");
					handler.sendMessage(mes);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		}
	}
	
	private void InitImageView() {

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
	}

	private void initViewPager() {
		listView = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		
		tb.setText("投标赚钱");
		zr.setText("转让赚钱");
		
		// Both pages inflate the same layout, so each page's list has the id listview1 and is
		// found inside its own page view.
		view1 = mInflater.inflate(R.layout.chujie_list, null);
		view2 = mInflater.inflate(R.layout.chujie_list, null);
		listview1 = (CustomListView) view1.findViewById(R.id.listview1);
		listview2 = (CustomListView) view2.findViewById(R.id.listview1);
		listview1.setCanLoadMore(true);
		listview2.setCanLoadMore(true);
		view1.setTag("1");
		view2.setTag("2");
		listView.add(view1);
		listView.add(view2);
		// Page 0 is the bid list and page 1 the transfer list; the order of listView fixes the
		// positions used by the tab clicks and onPageSelected.
		vp.setAdapter(new MyPagerAdapter(listView));
		vp.setCurrentItem(0);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		width = wm.getDefaultDisplay().getWidth();
		if (textViewW == 0) {
			textViewW = width / 2;
		}

	}
	
	 private void setTextTitleSelectedColor(int index) {
	 
	 }
	 
	 private void setImageViewWidth(int w) {
	
	 }


	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// currIndex only records the page; the row clicks and the tab strip depend on clicktag
			// and the colours.
			currIndex = position;
			if (position == 0) {
				clicktag="0";
				morenColor();
			} else if (position == 1) {
				clicktag="1";
				selectColor();
				
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListView;

		public MyPagerAdapter(List<View> mListViews) {
			mListView = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListView.get(position));
			
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListView.size();
		}

		/**
		 * Each page view is added at index 0 and returned as its own key, so isViewFromObject can
		 * match it by identity; destroyItem removes the same view by position.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListView.get(position), 0);
	
			return mListView.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}
	
	//投资赚钱页面适配器
	class MyListAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in (bdatalist from the handler), so notifyDataSetChanged shows
		 * whatever the handler has copied into it.
		 */
		private List<MangeageBean> list = new ArrayList<MangeageBean>();

		public MyListAdapter(List<MangeageBean> list) {
			this.list = list;
			System.out.println("list" + list.toString());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			if (view == null) {
				view = LayoutInflater.from(mActivity).inflate(
						R.layout.chujie_item, null);
			}
			TextView name = ViewHolder.get(view, R.id.tv_name);
			TextView shouyi = ViewHolder.get(view, R.id.tv_shouyi);
			TextView rate = ViewHolder.get(view, R.id.tv_rate);
			TextView qixian = ViewHolder.get(view, R.id.tv_qixian);
			TextView time = ViewHolder.get(view, R.id.tv_time);
			TextView jindu = ViewHolder.get(view, R.id.tv_jindu);
			Button button = ViewHolder.get(view, R.id.toubiao_btn);
			ProgressBar jindutiao =ViewHolder.get(view, R.id.pb_jindutiao);
			TextView complete =ViewHolder.get(view, R.id.tv_num);
			TextView huankuan =ViewHolder.get(view, R.id.tv_huankuan);
			TextView money =ViewHolder.get(view, R.id.tv_kong1);
			//赋值
			name.setText(list.get(position).getName());
			rate.setText(list.get(position).getRate() + "%");
			time.setText(list.get(position).getDuration() + "个月");
			money.setText(list.get(position).getRemain() + "元");
			// Rounds the complete percentage to the nearest whole number for the bar: 99.6 plus
			// 0.5 is 100.1, cast to 100.
			jindutiao.setProgress((int) (list.get(position).getComplete()+0.5));
			complete.setText(list.get(position).getComplete()+"%");
			button.setTag(position);
			button.setTag(position);
			// Labels follow the same order as the bid click handler: status "2" is open for bids
			// and "11" is not yet started. After that, a complete value below 100 gets the
			// failed-bid label and anything else the full label.
			if(list.get(position).getStatus().equals("2")){
				button.setText("立即投标");
			}else if(list.get(position).getStatus().equals("11")){
				button.setText("未开始");
			}else if(list.get(position).getComplete()<100){
				button.setText("已流标");
			}else {
				button.setText("投标已满");
			}
			return view;
		}
	}
	
	//转让赚钱页面适配器
	class MyAdapter extends BaseAdapter{;
	/**
	 * Like MyListAdapter, this keeps the list it is given (mdatalist), not its own copy.
	 */
	private List<MangeageZrBean> mlist = new ArrayList<MangeageZrBean>(); 
	
	public MyAdapter(List<MangeageZrBean> mlist){
		this.mlist = mlist;
		System.out.println("mlist"+mlist.toString());
	}

	@Override
	public int getCount() {
		 return mlist.size();
	}

	@Override
	public Object getItem(int i) {
		return mlist.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.chujie_item2, null);
		}
		//赋值
		TextView name1 = ViewHolder.get(view, R.id.tv_name1);
		TextView shouyi1 = ViewHolder.get(view, R.id.tv_shouyi1);
		TextView rate1 = ViewHolder.get(view, R.id.tv_rate1);
	    TextView qixian1 = ViewHolder.get(view, R.id.tv_qixian1);
		TextView time1 = ViewHolder.get(view, R.id.tv_time1);
		TextView mianzhi=ViewHolder.get(view, R.id.tv_mianzhi);
		TextView yuan1=ViewHolder.get(view, R.id.tv_money1);
		TextView jiage=ViewHolder.get(view, R.id.tv_jiage);
		TextView yuan2=ViewHolder.get(view, R.id.tv_money2);
		Button button = ViewHolder.get(view, R.id.toubiao_btn1);
		name1.setText(mlist.get(position).getName());
		rate1.setText(mlist.get(position).getRate()+"%");
		time1.setText(mlist.get(position).getDuration()+"个月");
		yuan1.setText(mlist.get(position).getMoney()+"元");
		yuan2.setText(mlist.get(position).getPrice()+"元");
		System.out.println("=============="+"测试"+mlist.get(position).getStatus());
		button.setTag(position);
		// Only statuses "2" and "9" show the buy label and the normal button background; every
		// other status shows the transfer-complete label with the second selector.
		if(!mlist.get(position).getStatus().equals("2")&&!mlist.get(position).getStatus().equals("9")){
		  button.setText("转让完成");	
		  button.setBackgroundResource(R.drawable.btn_selector2);
		}else {
		   button.setText("立即受让");
		   button.setBackgroundResource(R.drawable.btn_selector);
		}		
		return view;
	}
	
}
	@Override
	public void updata() {
		showProcess(mActivity);
		new Thread() {
			public void run() {
				// Shows the progress dialog before the first load; it is hidden in message 0
				// handling or when getData fails. Without network, message 3 hides it and shows
				// the error toast instead.
				if (Utils.hasNet(mActivity)) {
					//方法请求数据
					getData(1, 0);
				} else {
					// 无网络连接
					Message mes = handler.obtainMessage();
					mes.what = 3;
					handler.sendMessage(mes);
				}

			}
		}.start();
}
	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread. Message
	 * 0 carries the bid list and message 1 the transfer list; message 3 reports no network and
	 * message 4 carries a server message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {	
			
				case 0:
					// The adapter holds bdatalist, a separate copy refilled only on the UI thread,
					// while btotallist is the list the background loader clears and appends to
					// under the same lock as this copy.
					synchronized (ManageMoneyActivity.this) {
					bdatalist.clear();
					btotallist=(List<MangeageBean>) msg.obj;
					bdatalist.addAll(btotallist);
					}
					// An arg1 of 0 (initial load or refresh) replaces the adapter; an arg1 of 1
					// (load-more) only notifies it.
					int model=msg.arg1;
					if(model==0){
						myListAdapter = new MyListAdapter(bdatalist);
						listview1.setAdapter(myListAdapter);
					}else {
						myListAdapter.notifyDataSetChanged();
					}
					missProcess(mActivity);
				    // After the bid list's first load or a bid refresh, page 1 of the transfer
				    // list is reloaded too, so a bid pull-to-refresh also restarts the transfer
				    // list.
				    if(model==0){
				    	if(Utils.hasNetwork(mActivity)){
						new Thread() {
							public void run() {
								zrpage=1;
								getZrData(1, 0);
							};
						}.start();
				    	}
				    }
					// btotallist is the whole accumulated list here, so the toast appears only
					// when no bid item is loaded at all, not when a load-more page comes back
					// empty.
					if(btotallist.size()==0){
			    		ToastUtils.show(mActivity, "没有更多数据");
			    	}
					break;
			
				case 1:
					// As on the bid tab, the adapter holds mdatalist, a copy refilled only on the UI
					// thread, while mtotallist is the list getZrData clears and appends to.
					synchronized (ManageMoneyActivity.this) {
					mdatalist.clear();
					 mtotallist=(List<MangeageZrBean>) msg.obj;
					mdatalist.addAll(mtotallist);
					}
    		         int model1=msg.arg1;
					if(model1==0){
						myAdapter = new MyAdapter(mdatalist);
						listview2.setAdapter(myAdapter);
					}else {
						myAdapter.notifyDataSetChanged();
					}

					// As above, only a transfer list that is empty as a whole triggers the toast;
					// this case leaves the progress dialog as it is.
					if(mtotallist.size()==0){
			    		ToastUtils.show(mActivity, "没有更多数据");
			    	}
					break;
			
				case 3:
					missProcess(mActivity);
					ToastUtils.show(mActivity, "网络连接有误，请检查网络连接");
					break;
					
				case 4:
					ToastUtils.show(mActivity, (String)msg.obj);
					break;
			
			}

		}
	};  

}
