/*
 * Shows two pull-to-refresh lists in a two-page ViewPager, trading accounts on page 0 and
 * financing orders on page 1, each filled from a POST that carries the saved "token". Fetch
 * methods run on worker threads, append each reply to an accumulating list and post it as a
 * Message; the main-thread handler copies it into the list its adapter holds and turns load-more
 * on or off. The first account reply starts the first order fetch. A filter panel's two labels are
 * turned into type and status codes when searching, and page switches reset them. Page counters
 * and filter values are fields shared by all listeners and threads.
 */
package com.bridenia.my;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPeiziActivity extends BaseActivity {

	private TextView tv_caopanzhanghu;
	private TextView tv_peizidingdan;
	private TextView tv_shaixuan;
	private TextView tv_zhanghutype;
	private TextView tv_peizistatus;
	
	/**
	 * Intent extra: "1" opens on the account page and "2" on the order page; any other value
	 * leaves select and btntag null, so search and the status dialog do nothing until a tab is
	 * chosen.
	 */
	private String tag;
	/**
	 * Either "caopan" or "peizi"; it picks which list the search button reloads.
	 */
	private String select;
	
	private ViewPager viewpager;

	private CustomListView cuscaopanlistview;
	private CustomListView cuspeizilistview;
	/* 顶部的带动画背景 */
	private ImageView cursor;
	
	private LinearLayout linearLayout1;// 包括上面那个textview 的线性布局
	private LinearLayout linerlayout_shaixuan;
	 /* 当前页索引 */
    private int currIndex = 0;
    /* 宽 */
    private int textViewW = 0;
    /* 屏幕宽 */
    private int width; 
    private List<View> listViews;
    private Button btn_search;
	/**
	 * arg1 of the last account message: 0 means a new adapter was built, 1 means the existing one
	 * was notified.
	 */
	private int caopanMode;
	
	/**
	 * Row counts of the last account and order pages, compared with 10 to decide whether load-more
	 * stays on.
	 */
	private int cpsize;
	private int pzsize;
	private MycaopanAdapter myAdapter;
	private MypeiziAdapter myAdaptertwo;
	private AlertDialog.Builder dialog;
	
	private List<Account> actionlist;
	private List<Account> acountlist;
	private List<Account> acountlisttwo;
	/**
	 * The list objects the two adapters hold; the handler clears and refills them in place, so
	 * notifyDataSetChanged sees new rows without a new adapter.
	 */
	private List<Account> datatotallist;
	private List<Account> datatotallisttwo;
	/**
	 * Rows gathered across pages by the worker threads; each fetch sends this list as msg.obj.
	 */
	private List<Account> caopantotallist = new ArrayList<Account>();
	private List<Account> peizitotalist = new ArrayList<Account>();
	private int position;
	private String btntag;
	private String cppzztvalue;
	private String pzztvalue;
	private String cpzhanghtype;
	private String cppzstatus;
	
	private String pzzhtype;
	private String pzstatus;
	private String zhlxvalue;
	/**
	 * Element 0 is the header label meaning no filter; search maps the other labels to type codes
	 * 9, 8, 7, 5 and 6.
	 */
	private String[] strzhanghuArray = { "账户类型", "按月配资", "按天配资", "按周配资","免费体验","炒股大赛"};
	/**
	 * Order-page status choices; search maps them to codes 0, 1, 6, 7 and 8, with the header label
	 * giving "".
	 */
	private String[] peiziArray = { "配资状态", "等待审核", "审核未通过", "接盘中", "配资结束","已逾期"};
	/**
	 * One-based page numbers for the two lists; load-more raises them before fetching and a failed
	 * load-more lowers them back.
	 */
	private int page = 1;
	private int pagetwo = 1;
	
	
	@Override
	public void setView() {
		setContentView(R.layout.mypeizi_activity);
		systemBarColor();
		// The tag decides the title and which list search targets; initViewPager reads it again to
		// choose the starting page.
		tag = getIntent().getStringExtra("tag");
		if("1".equals(tag)){
			setMid("操盘账户");
			select = "caopan";
		}else if("2".equals(tag)){
			setMid("配资订单");
			select = "peizi";
		}
		setLeft();
	}

	@Override
	public void initView() {
		tv_caopanzhanghu = (TextView) findViewById(R.id.tv_kezhuanrang);
		tv_peizidingdan = (TextView) findViewById(R.id.tv_peizidingdan);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		tv_zhanghutype = (TextView) findViewById(R.id.tv_zhanghutype);
		tv_peizistatus = (TextView) findViewById(R.id.tv_peizistatus);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linerlayout_shaixuan = (LinearLayout) findViewById(R.id.linerlayout_shaixuan);
		cursor = (ImageView) findViewById(R.id.cursor);
		
		btn_search = (Button)findViewById(R.id.btn_search);
		
		datatotallist = new ArrayList<Account>();
		datatotallisttwo = new ArrayList<Account>();
		// Building the pages also assigns both list views and starts the first account fetch.
		initViewPager();
		MycscUtils.InitImageView(cursor);
	}

	
	/**
	 * The listeners below use cuspeizilistview and cuscaopanlistview, which initchildview assigns,
	 * so this depends on initView having run first.
	 */
	@Override
	public void setListener() {
		
		// btntag mirrors the starting page and decides which status labels the status dialog
		// offers.
		if("1".equals(tag)){
			btntag = "1";
		}else if("2".equals(tag)){
			btntag = "2";
		}
		
		tv_caopanzhanghu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides switching pages, the tab click clears the filter labels and the account
				// filter values, so a later refresh starts unfiltered.
				viewpager.setCurrentItem(0);
				btntag = "1";
				select = "caopan";
				tv_zhanghutype.setText("账户类型");
				tv_peizistatus.setText("配资状态");
				zhlxvalue = "";
				cppzztvalue = "";
				Toast.makeText(mActivity, "操盘账户", Toast.LENGTH_SHORT).show();
			}
		});
		
		tv_peizidingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same reset for the order tab; here pzztvalue is cleared, and cppzztvalue keeps
				// its value.
				viewpager.setCurrentItem(1);
				btntag = "2";
				select = "peizi";
				tv_zhanghutype.setText("账户类型");
				tv_peizistatus.setText("配资状态");
				zhlxvalue = "";
				pzztvalue = "";
				Toast.makeText(mActivity, "配资订单", Toast.LENGTH_SHORT).show();
			}
		});
		
		tv_shaixuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the filter panel; an INVISIBLE panel matches neither branch and stays as
				// it is.
				if (View.GONE== linerlayout_shaixuan.getVisibility()) {
					linerlayout_shaixuan.setVisibility(View.VISIBLE);
				} else if (linerlayout_shaixuan.getVisibility() == View.VISIBLE) {
					linerlayout_shaixuan.setVisibility(View.GONE);
				}
			}
		});
		tv_zhanghutype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is given the label view itself; search later reads its text back, so
				// the labels in the array are the values the mapping expects.
				MycscUtils.getDialogselect(mActivity, strzhanghuArray,
						tv_zhanghutype);
			}
		});
		
		tv_peizistatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Account statuses use other labels than peiziArray, yet search maps both sets to
				// the same codes 0, 1, 6, 7 and 8.
				String[] cparray = { "配资状态", "待开户", "未通过", "正常", "已完成","已逾期" };
				
				if ("1".equals(btntag)) {
					MycscUtils.getDialogselect(mActivity, cparray, tv_peizistatus);
				}else if ("2".equals(btntag)) {
					MycscUtils.getDialogselect(mActivity, peiziArray,
							tv_peizistatus);
				}
			}
		});
		
		cuspeizilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The click position runs one ahead of datatotallisttwo (the adapter's list, changed only
				// on the main thread), so position-1 is the index; the first data row maps to element 0.
				String idd= datatotallisttwo.get(position-1).getId();
				bundle.putString("id", idd);
				System.out.println("idd"+idd);
				startIntent(bundle, MypeiziDetailActivity.class);
			}
		});
		
		cuscaopanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// An account row tap only moves to the order page; the tapped position is
						// not used.
						viewpager.setCurrentItem(1);
			}
		});
		
		cuscaopanlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh runs the blocking request off the main thread; page is reset to 1 on
				// that worker thread before fetching.
				new Thread() {
					@Override
					public void run() {
						page = 1;
						getCaopanzhlist(zhlxvalue,cppzztvalue, 1, 1);
					}

				}.start();
			}
		});
		
		cuscaopanlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new Thread() {
					@Override
					public void run() {
						// page is raised on the worker thread, and getCaopanzhlist lowers it back
						// if the reply is rejected, so the same page is asked for again.
						page++;
						getCaopanzhlist(zhlxvalue,cppzztvalue, page, 2);

					}
				}.start();
			}
		});
		
		
		cuspeizilistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// pagetwo is reset on the main thread before the worker starts, unlike the account
				// refresh.
				pagetwo = 1;
				new Thread() {
					@Override
					public void run() {
						getpeizilist(zhlxvalue,pzztvalue, 1, 1);

					}
				}.start();
			}
		});
		
		cuspeizilistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new Thread() {
					@Override
					public void run() {
						pagetwo++;
						getpeizilist(zhlxvalue,pzztvalue,pagetwo,  2);
					}
				}.start();
			}
		});
		
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("beidainjiele");
				// Labels become request codes; for example "按天配资" with "正常" gives type "8" and
				// status "6". A label matching none of the branches leaves the previous value in
				// place.
				if ("caopan".equals(select)) {
					cpzhanghtype = tv_zhanghutype.getText().toString();
					
					if ("按月配资".equals(cpzhanghtype)) {
						zhlxvalue = "9";
					}else if("按天配资".equals(cpzhanghtype)){
						zhlxvalue = "8";
					}
					else if("按周配资".equals(cpzhanghtype)){
						zhlxvalue = "7";
					}
					else if("免费体验".equals(cpzhanghtype)){
						zhlxvalue = "5";
					}
					else if("炒股大赛".equals(cpzhanghtype)){
						zhlxvalue = "6";
					}
					else if("账户类型".equals(cpzhanghtype)){
						zhlxvalue = "";
					}
					cppzstatus = tv_peizistatus.getText().toString();
					if ("配资状态".equals(cppzstatus)) {
						cppzztvalue = "";
					}else if("待开户".equals(cppzstatus)){
						cppzztvalue = "0";
					}
					else if("未通过".equals(cppzstatus)){
						cppzztvalue = "1";
					}
					else if("正常".equals(cppzstatus)){
						cppzztvalue = "6";
					}
					else if("已完成".equals(cppzstatus)){
						cppzztvalue = "7";
					}
					else if("已逾期".equals(cppzstatus)){
						cppzztvalue = "8";
					}
					// Search reloads page 1 in refresh mode, so the handler replaces the
					// accumulated rows with the filtered ones.
					new Thread() {
						@Override
						public void run() {
						getCaopanzhlist(zhlxvalue,cppzztvalue,1, 1);
						}
					}.start();
					
				} else if ("peizi".equals(select)) {
					pzzhtype = tv_zhanghutype.getText().toString();
					if ("按月配资".equals(pzzhtype)) {
						zhlxvalue = "9";
					}else if("按天配资".equals(pzzhtype)){
						zhlxvalue = "8";
					}
					else if("按周配资".equals(pzzhtype)){
						zhlxvalue = "7";
					}
					else if("免费体验".equals(pzzhtype)){
						zhlxvalue = "5";
					}
					else if("炒股大赛".equals(pzzhtype)){
						zhlxvalue = "6";
					}
					else if("账户类型".equals(pzzhtype)){
						zhlxvalue = "";
					}
					pzstatus = tv_peizistatus.getText().toString();
					// The order-page status labels map to the same codes as the account ones,
					// "等待审核" giving "0" and "已逾期" giving "8".
					if ("等待审核".equals(pzstatus)) {
						pzztvalue = "0";
					}else if("审核未通过".equals(pzstatus)){
						pzztvalue = "1";
					}
					else if("接盘中".equals(pzstatus)){
						pzztvalue = "6";
					}
					else if("配资结束".equals(pzstatus)){
						pzztvalue = "7";
					}
					else if("已逾期".equals(pzstatus)){
						pzztvalue = "8";
					}
					else if("配资状态".equals(pzstatus)){
						pzztvalue = "";
					}
					new Thread() {
						@Override
						public void run() {
							getpeizilist(zhlxvalue,pzztvalue, 1,  1);
						}
					}.start();
				}
				// Search toggles the panel again, so a panel opened to reach the button closes
				// after searching.
				if (View.GONE== linerlayout_shaixuan.getVisibility()) {
					linerlayout_shaixuan.setVisibility(View.VISIBLE);
				} else if (linerlayout_shaixuan.getVisibility() == View.VISIBLE) {
					linerlayout_shaixuan.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public void updata() {

	}
	/**
	 * loadMode 1 ends the pull-to-refresh header and 2 the load-more footer; 0 (first load)
	 * matches neither and ends nothing.
	 */
	private void onpeizirefMore(int type){
		if(type==1){
			cuspeizilistview.onRefreshComplete();
		}else if(type==2){
			cuspeizilistview.onLoadMoreComplete();
		}
	}
	private void oncaopanrefMore(int type){
		if(type==1){
			cuscaopanlistview.onRefreshComplete();
		}else if(type==2){
			cuscaopanlistview.onLoadMoreComplete();
		} 
	} 
	/**
	 * Both pages come from the same layout and are told apart only by their view tags "1" and "2",
	 * which initchildview checks.
	 */
	private void initViewPager() {

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View view1 = mInflater.inflate(R.layout.my_peizilistview, null);
		View view2 = mInflater.inflate(R.layout.my_peizilistview, null);
		
		view1.setTag("1");
		view2.setTag("2");
		
		listViews.add(view1);
		listViews.add(view2);

		initchildview(view1);
		initchildview(view2);

		viewpager.setAdapter(new MyPagerAdapter(listViews));
		
		// With two pages the cursor slot is a third of the screen; a width of 1080 px gives
		// textViewW 360.
		width = MycscUtils.getScreenWidth(mActivity);
        if (textViewW == 0) {
            textViewW = width / 3;
        }
        // The starting page is set before the page listener is attached, so the filter reset in
        // onPageSelected does not run for it; tag "2" moves the cursor one slot with a 0 ms
        // animation.
        if ("1".equals(tag)) {
			viewpager.setCurrentItem(0);
			MycscUtils.setTextTitleSelectedColor(this, 0, listViews.size(), linearLayout1);
		}else if("2".equals(tag)){
			viewpager.setCurrentItem(1);
			Animation animation = new TranslateAnimation(textViewW * 1, textViewW * 1, 0, 0);
	        animation.setFillAfter(true);// True:图片停在动画结束位置
	        animation.setDuration(0);
	        cursor.startAnimation(animation);
	        MycscUtils.setTextTitleSelectedColor(this, 1, listViews.size(), linearLayout1);
		}
		
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		setImageViewWidth(textViewW);
	}

	/**
	 * Binds the page's list view; only page "1" starts a fetch here, and the order page's first
	 * fetch is started from the handler.
	 */
	public void initchildview(View view) {
		if ("1".equals(view.getTag())) {
				cuscaopanlistview = (CustomListView) view.findViewById(R.id.customlistview);
				cuscaopanlistview.setCanLoadMore(true);
			showProcess(mActivity);
			new Thread() {
				public void run() {
					// zhlxvalue and cppzztvalue have not been set yet, so the first request puts
					// null for "type" and "status" into the map.
					getCaopanzhlist(zhlxvalue,cppzztvalue, 1, 0);
				}
			}.start();
		}else if("2".equals(view.getTag())){
			cuspeizilistview = (CustomListView) view.findViewById(R.id.customlistview);
			cuspeizilistview.setCanLoadMore(true);
		}
	}
	
	/**
	 * Blocking network call, run only from worker threads; loadMode 0 is the first load, 1 a
	 * refresh or search, 2 load-more.
	 */
	public void getCaopanzhlist(String stype,String status, int page,final int loadMode) { // 操盘账户列表
		System.out.println("type:"+stype+",status"+status);
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("caopanpage"+page);
		map.put("page", String.valueOf(page));
		map.put("type", stype);
		map.put("status", status);
		String urlpost = BaseParams.YINUOURL + "?m=trade&a=now";
		String values = BaseTest.sendFileData(mActivity, urlpost, map,SharePreferenceUtils.getNameValue(mActivity, "token"));
		// When getDateValues accepts the reply, the "data" field of jsonObjectpost is parsed into
		// Account rows.
		if (getDateValues(values)) {// 处理数据
			Type type = new TypeToken<List<Account>>() {
			}.getType();
			acountlist = (List<Account>) JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);		
			Message msg = handler.obtainMessage();
			// Mode 0 clears and sends arg1 0, so the handler builds a new adapter; mode 1 clears
			// but sends arg1 1, notifying the existing adapter; mode 2 keeps the rows and appends.
			if(loadMode==0){
				msg.arg1 = 0;
				caopantotallist.clear();
			}else if(loadMode==1){
				System.out.println("j为1集合清除了");
				msg.arg1 = 1;
				caopantotallist.clear();
			}else if(loadMode==2){
				msg.arg1 = 1;
			}
			caopantotallist.addAll(acountlist);
			msg.what = 0;
			// arg2 carries only this page's row count, which the handler compares with 10 to
			// decide on load-more.
			msg.arg2 = acountlist.size();
			msg.obj = caopantotallist;
			handler.sendMessage(msg);
		} else {
			// A failed request closes the first load's progress dialog, and load-more asks for the
			// same page next time.
			missProcess(mActivity);
			if (loadMode == 2) {
				this.page--;
			}
		}
		// Ends the pull indicator a second after the reply, parsed or not; mode 0 matches neither
		// branch of oncaopanrefMore, so it has no effect there.
		handler.postDelayed(new Runnable() {//延时操作
	            @Override
	            public void run() {
	            	oncaopanrefMore(loadMode);
	            }
	        }, 1000);
	}
	
	/**
	 * Same flow as getCaopanzhlist with what 1, but modes 0 and 1 both send arg1 0, so an order
	 * refresh or search always builds a new adapter.
	 */
	public void getpeizilist(String stype,String status,int page,final int loadMode) { // 配资列表
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("peizipage"+ String.valueOf(page)+",type:"+stype+"status："+status);
		map.put("page", String.valueOf(page));
		map.put("type", stype);
		map.put("status", status);
		String urlpost = BaseParams.YINUOURL + "?m=trade&a=index";
		String values = BaseTest.sendFileData(mActivity, urlpost, map,SharePreferenceUtils.getNameValue(mActivity, "token"));
		if (getDateValues(values)) {// 处理数据
			Type type = new TypeToken<List<Account>>() {
			}.getType();
			acountlisttwo = (List<Account>) JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);		
			Message msg = handler.obtainMessage();
			if(loadMode==0||loadMode==1){
				peizitotalist.clear();
				msg.arg1 = 0;
			}else{
				msg.arg1 = 1;
			}
			peizitotalist.addAll(acountlisttwo);
			msg.what = 1;
			msg.arg2 = acountlisttwo.size();
			msg.obj = peizitotalist;
			handler.sendMessage(msg);
		} else if (loadMode == 2) {
			pagetwo--;// 加载失败，下次仍取这一页
		}
		handler.postDelayed(new Runnable() {//延时操作
            @Override
            public void run() {
            	onpeizirefMore(loadMode);
            }
        }, 1000);
	}

	/**
	 * Created on the main thread with no Looper argument, so handleMessage runs there and may
	 * touch views; what 0 carries account rows and what 1 order rows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
					// Copies the worker's list into datatotallist, which the account adapter
					// holds.
					datatotallist.clear();
					caopantotallist = (List<Account>) msg.obj;
					datatotallist.addAll(caopantotallist);
					System.out.println("caopantotallistsize2"+caopantotallist.size());
					caopanMode = msg.arg1;
					cpsize = msg.arg2;
					if (caopanMode == 0) {
						myAdapter = new MycaopanAdapter(datatotallist);
						cuscaopanlistview.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					missProcess(mActivity);
					// Pages hold 10 rows: exactly 10 keeps load-more on, fewer (say 7) marks the
					// last page and turns it off, and more than 10 leaves the setting unchanged.
					if (cpsize == 10) {
						cuscaopanlistview.setCanLoadMore(true);
					} else if (cpsize < 10) {
						cuscaopanlistview.setCanLoadMore(false);
					}
					// Only after a first-mode account message does the order list get its first
					// fetch, unfiltered and on page 1.
					if (caopanMode == 0) {
						new Thread() {
							public void run() {
								getpeizilist("","", 1, 0);
							}
						}.start();
					}
				}
				break;
			case 1: {
					// Same in-place refill for the order list, whose adapter holds
					// datatotallisttwo.
					datatotallisttwo.clear();
					peizitotalist = (List<Account>) msg.obj;
					datatotallisttwo.addAll(peizitotalist);
					pzsize = msg.arg2;
					int mode = msg.arg1;
					if (mode == 0) {
						myAdaptertwo = new MypeiziAdapter(datatotallisttwo,"2");
						cuspeizilistview.setAdapter(myAdaptertwo);
					} else {
						myAdaptertwo.notifyDataSetChanged();
					}
					missProcess(mActivity);
					// Same 10-row rule decides load-more for the order list.
					if (pzsize == 10) {
						cuspeizilistview.setCanLoadMore(true);
					} else if (pzsize < 10) {
						cuspeizilistview.setCanLoadMore(false);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Renders account rows from the shared item layout, hiding the liner_toptwo block the order
	 * adapter uses.
	 */
	public class MycaopanAdapter extends BaseAdapter {
		private List<Account> acclist;
		public MycaopanAdapter(List<Account> acclist){
			this.acclist=acclist;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_peiziitem, null);
			}
			LinearLayout liner_top = ViewHolder.get(convertView, R.id.liner_top);
			LinearLayout liner_toptwo = ViewHolder.get(convertView, R.id.liner_toptwo);
		    TextView tv_zhnumtext = ViewHolder.get(convertView, R.id.tv_zhnumtext);
			TextView tv_zhnum = ViewHolder.get(convertView, R.id.tv_zhnum);
			TextView tv_applydatetext = ViewHolder.get(convertView, R.id.tv_applydatetext);
			TextView tv_applydate = ViewHolder.get(convertView, R.id.tv_applydate);
			TextView tv_zhtypetext = ViewHolder.get(convertView, R.id.tv_zhtypetext);
			TextView tv_zhanghu = ViewHolder.get(convertView, R.id.tv_zhanghu);
			TextView tv_chaogunumtext = ViewHolder.get(convertView, R.id.tv_chaogunumtext);
			TextView tv_chaogunum = ViewHolder.get(convertView, R.id.tv_chaogunum);
			TextView tv_jiukuantext = ViewHolder.get(convertView, R.id.tv_jiukuantext);
			TextView tv_jiekuan = ViewHolder.get(convertView, R.id.tv_jiekuan);
			TextView tv_zhstatustext= ViewHolder.get(convertView, R.id.tv_zhstatustext);
			TextView tv_zhstatus = ViewHolder.get(convertView, R.id.tv_zhstatus);
			TextView tv_yujingtext = ViewHolder.get(convertView, R.id.tv_yujingtext);
			TextView tv_yujing = ViewHolder.get(convertView, R.id.tv_yujing);
			TextView tv_pingcangtext = ViewHolder.get(convertView, R.id.tv_pingcangtext);
			TextView tv_pingcang= ViewHolder.get(convertView, R.id.tv_pingcang);
			liner_toptwo.setVisibility(View.GONE);
			
			// The row number is "PZ" plus the id, so id "123" shows as "PZ123".
			tv_zhnum.setText("PZ"+acclist.get(position).getId());
			// getType must be a decimal integer string or parseInt throws NumberFormatException;
			// codes outside 5 to 9 leave the label text unchanged.
			switch (Integer.parseInt(acclist.get(position).getType())) {
			case 5:
				tv_zhanghu.setText("免费体验");
				break;
			case 6:
				tv_zhanghu.setText("炒股大赛");
				break;
			case 7:
				tv_zhanghu.setText("按周配资");
				break;
			case 8:
				tv_zhanghu.setText("按天配资");
				break;
			case 9:
				tv_zhanghu.setText("按月配资");
				break;

			default:
				break;
			}
			String zhanghstatus = "";
			// Status codes map to the same labels the account status dialog offers; any other code
			// shows an empty red status.
			int zhstatus = Integer.parseInt(acclist.get(position).getStatus());
			switch (zhstatus) {
			case 0:
				zhanghstatus = "待开户";
				break;
			case 1:
				zhanghstatus = "未通过";
				break;
			case 6:
				zhanghstatus = "正常";
				break;
			case 7:
				zhanghstatus = "已完成";
				break;
			case 8:
				zhanghstatus = "已逾期";
				break;

			default:
				break;
			}
			tv_applydate.setText(acclist.get(position).getStart());
			tv_jiekuan.setText(acclist.get(position).getMoney() + "元");
			setTxtRedColor(tv_zhstatus, "", zhanghstatus, "");
			tv_yujing.setText(acclist.get(position).getWarning()+"元");
			tv_pingcang.setText(acclist.get(position).getFinish());
			return convertView;
		}
	}


	/**
	 * Renders order rows from the same item layout, hiding liner_top and, for tag "2", relabelling
	 * the captions; the tag is "2" in the only shown construction.
	 */
	public class MypeiziAdapter extends BaseAdapter {
		private List<Account> acclist;
		private String tag;
		public MypeiziAdapter(List<Account> acclist,String tag) {
			this.acclist = acclist;
			this.tag = tag;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_peiziitem, null);
			}
			LinearLayout liner_top = ViewHolder.get(convertView, R.id.liner_top);
			LinearLayout liner_toptwo = ViewHolder.get(convertView, R.id.liner_toptwo);
		    TextView tv_zhnumtext = ViewHolder.get(convertView, R.id.tv_zhnumtext);
			TextView tv_zhnum = ViewHolder.get(convertView, R.id.tv_zhnum);
			TextView tv_applydatetext = ViewHolder.get(convertView, R.id.tv_applydatetext);
			TextView tv_applydate = ViewHolder.get(convertView, R.id.tv_applydate2);
			TextView tv_zhtypetext = ViewHolder.get(convertView, R.id.tv_zhtypetext);
			TextView tv_zhanghu = ViewHolder.get(convertView, R.id.tv_zhanghu);
			TextView tv_chaogunumtext = ViewHolder.get(convertView, R.id.tv_chaogunumtext);
			TextView tv_chaogunum = ViewHolder.get(convertView, R.id.tv_chaogunum);
			TextView tv_jiukuantext = ViewHolder.get(convertView, R.id.tv_jiukuantext);
			TextView tv_jiekuan = ViewHolder.get(convertView, R.id.tv_jiekuan);
			TextView tv_zhstatustext= ViewHolder.get(convertView, R.id.tv_zhstatustext);
			TextView tv_zhstatus = ViewHolder.get(convertView, R.id.tv_zhstatus);
			TextView tv_yujingtext = ViewHolder.get(convertView, R.id.tv_yujingtext);
			TextView tv_yujing = ViewHolder.get(convertView, R.id.tv_yujing);
			TextView tv_pingcangtext = ViewHolder.get(convertView, R.id.tv_pingcangtext);
			TextView tv_pingcang= ViewHolder.get(convertView, R.id.tv_pingcang);
			TextView tv_zhnumtwo= ViewHolder.get(convertView, R.id.tv_zhnumtwo);
			liner_top.setVisibility(View.GONE);
            
			if ("2".equals(tag)) {
				tv_zhnumtext.setText("编号");
				tv_applydatetext.setVisibility(View.INVISIBLE);
				tv_zhtypetext.setText("操盘资金");
				tv_chaogunumtext.setText("借款资金");
				tv_jiukuantext.setText("保证金");
				tv_zhstatustext.setText("管理费");
				tv_yujingtext.setText("开始时间");
				tv_pingcangtext.setText("结束时间");
			}
			String typpe = "";
			String feetail = "";
			// Besides the type label, the pay-by-period types choose the unit appended to the fee;
			// free trial and contest add none.
			int zhtype = Integer.parseInt(acclist.get(position).getType());
			switch (zhtype) {
			case 5:
				typpe = "免费体验";
				break;
			case 6:
				typpe = "炒股大赛";
				break;
			case 7:		
				typpe ="按周配资";
				feetail ="元/周";
				break;
			case 8:		
				typpe ="按天配资";
				feetail ="元/天";
				break;
			case 9:		
				typpe ="按月配资";
				feetail ="元/月";
				break;
			default:
				break;
			}
			
			// For id "45" and type 7 the header reads "PZ45[按周配资]", and a fee of "50" shows as
			// "50元/周".
			tv_zhnumtwo.setText("PZ"+acclist.get(position).getId()+"["+typpe+"]");
			setTxtRedColor(tv_zhanghu, "",acclist.get(position).getTotal(), "元");
			tv_chaogunum.setText(acclist.get(position).getMoney() + "元");
			tv_jiekuan.setText(acclist.get(position).getDeposit()+ "元");
			tv_zhstatus.setText(acclist.get(position).getFee()+ feetail);
			// Appending "000" scales the value by 1000 as text, so "42" becomes "42000", before it
			// reaches Utils.dateFormatYMD.
			String starttime = Utils.dateFormatYMD(acclist.get(position).getStart()+"000");
			tv_yujing.setText(starttime);
			// A deadline of "0" shows "--" instead of a formatted end.
			if("0".equals(acclist.get(position).getDeadline())){
				tv_pingcang.setText("--");
			}else{
				String endtime = Utils.dateFormatYMD(acclist.get(position).getDeadline()+"000");
				tv_pingcang.setText(endtime);
			}
			Utils.dateFormatYMD(acclist.get(position).getDate()+"000");
			// Only statuses "0" and "1" get text in this slot; every other status clears it.
			if(acclist.get(position).getStatus().equals("0")){
				tv_applydate.setText("等待审核");
			}else if(acclist.get(position).getStatus().equals("1")){
				tv_applydate.setText("审核未通过");
			}else{
				tv_applydate.setText("");
			}
			return convertView;
		}
	}
	
	
	/**
	 * 修改部分TextView文本的颜色
	 **/
	void setTxtRedColor(TextView textView,String firstTxt,String secondeTxt,String threeTxt){
		// Wraps the three parts in font tags, grey, red and grey, and Html.fromHtml turns them
		// into styled text; empty outer parts leave only the red middle visible.
		String fee_txt="<font color='#9f9d9d'>"+firstTxt+"</font><font color='red'>"+secondeTxt+"</font><font color='#9f9d9d'>"+threeTxt+"</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}
	/**
	 * 动态设置 ImageView的宽度
	 */
	private void setImageViewWidth(int width) {//动态设置 ImageView的宽度
		// Only rewrites the layout params when the width differs; the cast requires the cursor's
		// parent to be a LinearLayout.
		if (width != cursor.getWidth()) {  
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();  
			laParams.width = width;  
			cursor.setLayoutParams(laParams);
		}
	}
	/**
	 * Moves the cursor, recolours the titles and resets filters whenever the shown page changes.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 切换滑动标题
		 */
		@Override
		public void onPageSelected(int arg0) {
			if (textViewW == 0) {
				textViewW = width / 3;
			}
			// Slides from the old slot to the new one; with textViewW 360, going from page 0 to 1
			// moves from 0 to 360 px over 300 ms.
			Animation animation = new TranslateAnimation(textViewW* currIndex, textViewW * arg0, 0, 0);
			// currIndex is updated only after the animation has used the old value as its start.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
            System.out.println("jiantingarg:"+arg0);
            MycscUtils.setTextTitleSelectedColor(MyPeiziActivity.this,arg0, listViews.size(), linearLayout1);
            setImageViewWidth(textViewW);
            // Page changes close the filter panel and reset the filter labels and values, so a
            // refresh or search after switching starts unfiltered for the new tab.
            linerlayout_shaixuan.setVisibility(View.GONE);
            //重置各类状态
            if(arg0==0){
            	btntag = "1";
            	select = "caopan";
            	tv_zhanghutype.setText("账户类型");
            	tv_peizistatus.setText("配资状态");
            	zhlxvalue = "";
            	cppzztvalue = "";
            }else if(arg0==1){
            	btntag = "2";
            	select = "peizi";
            	tv_zhanghutype.setText("账户类型");
            	tv_peizistatus.setText("配资状态");
            	zhlxvalue = "";
            	pzztvalue = "";
            }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
