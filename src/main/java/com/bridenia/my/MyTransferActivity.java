/*
 * Shows the user's transfers in four swipeable tabs, "can", "wait", "out" and "in", each a paged
 * CustomListView filled from one server endpoint with a different tab key. updata starts a first
 * load of "can" on a worker thread. gettransferlist fetches and parses one page, fills that tab's
 * total list and sends a message to handler. On the main thread, handler copies the page into the
 * adapter's list, binds or notifies it, and decides whether more pages exist; a first load then
 * starts the next tab, so tabs load in the order can, wait, out, in. Refresh and load-more
 * listeners reuse gettransferlist with per-tab page counters, onrefMore ends the spinners, and a
 * cursor slides under the selected label.
 */
package com.bridenia.my;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Pages in the ViewPager and tab keys line up by index: page 0 is "can", 1 is "wait", 2 is "out",
 * 3 is "in", and handler messages use what 1 to 4 in the same order.
 */
public class MyTransferActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_kezhuanrang;
	private TextView tv_zhuanrangzhong;
	private TextView tv_zhuanchujilu;
	private TextView tv_zhuanrujilu;
	private CustomListView customlistview;// 自定义的listviews
	private ViewPager viewpager;
	private ImageView cursor;
	private LinearLayout linearLayout1;
	private List<View> listViews;
	/**
	 * Page the cursor currently sits under; the next slide animation starts from it.
	 */
	private int currIndex = 0;
	/**
	 * A quarter of the screen width once computed; stays 0 until initViewPager runs.
	 */
	private int textViewW = 0;// 每个标签的宽度
	private WindowManager wm;
	private int width;
	/**
	 * Each total list holds every row fetched so far for its tab; gettransferlist clears it on a
	 * first load or refresh and appends on load-more, then hands it over as msg.obj.
	 */
	private List<Account> cantotallist=new ArrayList<Account>();// 可转让的总列表
	private List<Account> waittotallist=new ArrayList<Account>();// 转让中的总列表
	private List<Account> outtotalllist=new ArrayList<Account>();// 转出记录的总列表
	private List<Account> intotallist=new ArrayList<Account>();// 转入记录的总列表
	/**
	 * Lists the adapters actually read; handler refills each from its total list on every message.
	 */
	private List<Account> candatalist= new ArrayList<Account>();
	private List<Account> waitdatalist= new ArrayList<Account>();
	private List<Account> outdatalist= new ArrayList<Account>();
	private List<Account> indatalist= new ArrayList<Account>();
	/**
	 * Points at whichever tab's adapter was created last, not at one fixed tab.
	 */
	private MycanAdapter mycanAdapter;
	private List<Account> acountlist;
	private CustomListView canlistviView;
	private CustomListView waitlisView;
	private CustomListView outlisView;
	private CustomListView inlistView;
	/**
	 * One-based page counters; refresh resets one to 1, load-more adds 1, and a failed load-more
	 * takes it back.
	 */
	private int canpage=1,waitpage=1,outpage=1,inpage=1;
	/**
	 * Written by page changes and clicks; gettransferlist and onrefMore take their own parameter
	 * of this name, which shadows it.
	 */
	private String tab;
	/**
	 * Row count of the last page received, from msg.arg2; it is not a running total.
	 */
	private int size;
	@Override
	public void setView()
	{
		this.systemBarColor();
		setContentView(R.layout.my_transfer);
		setMid("我的转让");
		setLeft();
	}

	@Override
	public void initView()
	{
		// setListener dereferences the four list fields, so this method must run first or those
		// calls throw NullPointerException.
		tv_kezhuanrang = (TextView) findViewById(R.id.tv_kezhuanrang);
		tv_zhuanrangzhong = (TextView) findViewById(R.id.tv_zhuanrangzhong);
		tv_zhuanchujilu = (TextView) findViewById(R.id.tv_zhuanchujilu);
		tv_zhuanrujilu = (TextView) findViewById(R.id.tv_zhuanrujilu);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		cursor = (ImageView) findViewById(R.id.cursor);
		initViewPager();
		// Only the progress indicator is shown here; the first request is started by updata.
		if (Utils.hasNetwork(mActivity)) 
		{
			showProcess(mActivity);
		}
	}
	
	@Override
	public void setListener()
	{
		canlistviView.setOnRefreshListener(new CustomListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				// The request blocks on the network, so it runs on a new thread; the results reach
				// the UI through handler.
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run()
						{
							// A refresh always restarts at page 1 with mode 1, so gettransferlist
							// replaces the tab's rows instead of appending.
							canpage=1;
							gettransferlist(1,1,"can");
						}
					}.start();
				}
			}
		});
		canlistviView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore() 
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run() 
						{
							
							// Example: after two pages canpage is 2, so this asks for page 3 with
							// mode 2, which appends; if that request is rejected, canpage goes
							// back to 2.
							canpage=canpage+1;
							gettransferlist(canpage,2,"can");
						}
					}.start();
				}
			}
		});
		 
		waitlisView.setOnRefreshListener(new CustomListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run()
						{
							waitpage=1;
							gettransferlist(1,1,"wait");
						}
					}.start();
				}
			}
		});
		waitlisView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore() 
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run() 
						{
							waitpage=waitpage+1;
							gettransferlist(waitpage,2,"wait");
						}
					}.start();
				}
			}
		});
		outlisView.setOnRefreshListener(new CustomListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run()
						{
							outpage=1;
							gettransferlist(1,1,"out");
						}
					}.start();
				}
			}
		});
		outlisView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore() 
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run() 
						{
							outpage=outpage+1;
							gettransferlist(outpage,2,"out");
						}
					}.start();
				}
			}
		});
		inlistView.setOnRefreshListener(new CustomListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run()
						{
							inpage=1;
							gettransferlist(1,1,"in");
						}
					}.start();
				}
			}
		});
		inlistView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
		{
			@Override
			public void onLoadMore() 
			{
				if (Utils.hasNetwork(mActivity)) 
				{
					new Thread()
					{
						@Override
						public void run() 
						{
							inpage=inpage+1;
							gettransferlist(inpage,2,"in");
						}
					}.start();
				}
			}
		});
	}
	/**
	 * Ends the spinner that matches the request: mode 1 closes pull-to-refresh, mode 2 closes
	 * load-more, and mode 0 closes nothing. At most one branch applies, since each pairs a
	 * distinct tab with a mode.
	 */
	private void onrefMore(int mode,String tab) 
	{
		if ("can".equals(tab) && mode==1) 
		{
			canlistviView.onRefreshComplete();
		}else if ("can".equals(tab) && mode==2)
		{
			canlistviView.onLoadMoreComplete();
		}
		
		
		if ("wait".equals(tab) && mode==1)
		{
			waitlisView.onRefreshComplete();
		}else if ("wait".equals(tab) && mode==2)
		{
			waitlisView.onLoadMoreComplete();
		}
	
		
		if ("in".equals(tab) && mode==1)
		{
			inlistView.onRefreshComplete();
		}else if ("in".equals(tab) && mode==2)
		{
			inlistView.onLoadMoreComplete();
		}
		
		if ("out".equals(tab) && mode==1)
		{
			outlisView.onRefreshComplete();
		}else if ("out".equals(tab) && mode==2)
		{
			outlisView.onLoadMoreComplete();
		}
	}

	private void initViewPager()
	{
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// All four pages come from the same layout, so each holds a list with the same id; the
		// tags 1 to 4 tell initchildview which field each list belongs to.
		View view1 = mInflater.inflate(R.layout.my_transferlistview, null);
		View view2 = mInflater.inflate(R.layout.my_transferlistview, null);
		View view3 = mInflater.inflate(R.layout.my_transferlistview, null);
		View view4 = mInflater.inflate(R.layout.my_transferlistview, null);
		view1.setTag(1);
		view2.setTag(2);
		view3.setTag(3);
		view4.setTag(4);
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);
		initchildview(view1);
		initchildview(view2);
		initchildview(view3);
		initchildview(view4);
		// The list order sets the page order, and page indexes 0 to 3 must match the tab keys
		// chosen in onPageSelected.
		viewpager.setAdapter(new MyPagerAdapter(listViews));
		viewpager.setCurrentItem(0);
		// Highlights label 0 to match the page selected just above.
		MycscUtils.setTextViewBackGroundSelectedColor(mActivity, 0, listViews.size(), linearLayout1);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth(); 
		if(textViewW==0) 
		{
			// Example: a 1080-pixel-wide display gives a 270-pixel cursor, one label wide.
			textViewW = width / 4;
		}
		setImageViewWidth(textViewW);
	}
	/**
	 * Stores the list from one inflated page into the field given by its tag and turns on
	 * load-more; a view whose tag is not 1 to 4 is ignored, and a missing tag throws
	 * NullPointerException when unboxed.
	 */
	public void initchildview(View view) 
	{
		int tag=(Integer)view.getTag();
		switch (tag)
		{
		case 1:
			canlistviView = (CustomListView) view.findViewById(R.id.customlistview); 
			canlistviView.setCanLoadMore(true);
			break;
		case 2:
			waitlisView = (CustomListView) view.findViewById(R.id.customlistview);  
			waitlisView.setCanLoadMore(true);
			break;
		case 3:
			outlisView = (CustomListView) view.findViewById(R.id.customlistview);   
			outlisView.setCanLoadMore(true);
			break;
		case 4:
			inlistView = (CustomListView) view.findViewById(R.id.customlistview);   
			inlistView.setCanLoadMore(true);
			break;

		default:
			break;
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int position)
		{
			// Guards against a call before initViewPager has measured the display.
			if(textViewW==0) 
			{
				textViewW = width / 4;
			}
			// Slides from the old label's offset to the new one; for example, going from page 0 to
			// page 2 with a 270-pixel label moves the cursor from x 0 to x 540.
			Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * position, 0, 0); 
			currIndex = position;
			// Without fill-after, the cursor would jump back to its start when the animation ends,
			// since TranslateAnimation does not move the view itself.
			animation.setFillAfter(true); 
			animation.setDuration(300);
			cursor.startAnimation(animation);
			MycscUtils.setTextViewBackGroundSelectedColor(mActivity, position, listViews.size(), linearLayout1);
			setImageViewWidth(textViewW);
			switch (position)
			{
			case 0:
				tab="can";
				break;
			case 1:
				tab="wait";
				break;
			case 2:
				tab="out";
				break;
			case 3:
				tab="in";
				break;
			default:
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
		}
	}
		
	/**
	 * Maps each label to its page; setCurrentItem then fires onPageSelected, which moves the
	 * cursor and sets the same tab.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_kezhuanrang:
			viewpager.setCurrentItem(0);
			tab="can";
			break;
		case R.id.tv_zhuanrangzhong:
			viewpager.setCurrentItem(1);
			tab="wait";
			break;
		case R.id.tv_zhuanchujilu:
			viewpager.setCurrentItem(2);
			tab="out";
			break;
		case R.id.tv_zhuanrujilu:
			viewpager.setCurrentItem(3);
			tab="in";
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the thread that builds the activity, so handleMessage and the posted onrefMore
	 * calls run there and may touch views, while gettransferlist runs on worker threads.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Each case copies the tab's rows, binds a new adapter when arg1 is 0 or notifies the
			// existing one when arg1 is 1, and then sets load-more from the page size.
			case 1:
				// Ends the progress as soon as the first tab arrives; the later tabs keep loading
				// in the background.
				missProcess(mActivity);
				candatalist.clear();
				cantotallist = (List<Account>) msg.obj;
				size = msg.arg2;
				candatalist.addAll(cantotallist);
				
				// arg1 is 0 for both mode 0 and mode 1, so a pull refresh here also builds a new
				// adapter and starts the "wait" chain below.
				int mode=msg.arg1;
				if (mode == 0)
				{
					mycanAdapter = new MycanAdapter(candatalist,"1");
					canlistviView.setAdapter(mycanAdapter);
				} else 
				{
					notifyShown(canlistviView);
				}
				// A full page of 10 rows suggests that more may follow. Example: a load-more that
				// returns 7 rows turns load-more off, while one that returns exactly 10 keeps it
				// on, even if the next page is empty.
				if (size == 10)
				{
					canlistviView.setCanLoadMore(true);
				} else 
				{
					canlistviView.setCanLoadMore(false);
				}
				// 首次加载后依次加载下一个标签
				if(mode==0&&Utils.hasNetwork(mActivity))
				{
					// Chains the next tab only once this one has arrived, so requests go one at a
					// time in tab order.
					new Thread()
					{
						public void run()
						{
							waitpage=1;
							gettransferlist(1,0,"wait");
						}
					}.start();
				}
				break;
			case 2:
				waitdatalist.clear();
				waittotallist= (List<Account>) msg.obj;
				size = msg.arg2;
				waitdatalist.addAll(waittotallist);
				
				int waitMode=msg.arg1;
				if (waitMode == 0) 
				{
					mycanAdapter = new MycanAdapter(waitdatalist,"2");
					waitlisView.setAdapter(mycanAdapter);
				} else
				{
					notifyShown(waitlisView);
				}
				if (size == 10) 
				{
					waitlisView.setCanLoadMore(true);
				} else 
				{
					waitlisView.setCanLoadMore(false);
				}
				// This step starts the "out" load for every mode, so a refresh or load-more on
				// this tab also reloads the later tabs from page 1, and their page counters with them.
				if(Utils.hasNetwork(mActivity))
				{
					new Thread()
					{
						public void run()
						{
							outpage=1;
							gettransferlist(1,0,"out");
						}
					}.start();
				}
				break;
			case 3:
				outdatalist.clear();
				outtotalllist= (List<Account>) msg.obj;
				size = msg.arg2;
				outdatalist.addAll(outtotalllist);
				
				int outMode=msg.arg1;
				if (outMode == 0) 
				{
					mycanAdapter = new MycanAdapter(outdatalist,"3");
					outlisView.setAdapter(mycanAdapter);
				} else
				{
					notifyShown(outlisView);
				}
				if (size == 10) 
				{
					outlisView.setCanLoadMore(true);
				} else
				{
					outlisView.setCanLoadMore(false);
				}
				// Continues the chain to the last tab; as with "wait", this runs for every mode.
				if(Utils.hasNetwork(mActivity))
				{
					new Thread()
					{
						public void run()
						{
							inpage=1;
							gettransferlist(1,0,"in");
						}
					}.start();
				}
				break;
			case 4:
				// Last tab in the chain: it starts no further load and ends the progress below.
				indatalist.clear();
				intotallist= (List<Account>) msg.obj;
				size = msg.arg2;
				indatalist.addAll(intotallist);
				
				int inMode=msg.arg1;
				if ( inMode== 0)
				{
					mycanAdapter = new MycanAdapter(indatalist,"4");
					inlistView.setAdapter(mycanAdapter);
				} else
				{
					notifyShown(inlistView);
				}
				if (size == 10)
				{
					inlistView.setCanLoadMore(true);
				} else 
				{
					inlistView.setCanLoadMore(false);
				}
				
					missProcess(mActivity);
				
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fetches one page for tab and reports it to handler. mode 0 is a first or chained load, 1 a
	 * pull refresh, and 2 a load-more; it must run off the main thread because the request is
	 * blocking.
	 */
	public void gettransferlist(int page, final int mode,String tab)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", String.valueOf(page));
		System.out.println("tab："+tab);
		map.put("tab",tab);
		// Sends the page number and tab key with the stored token and receives the response body
		// as a string.
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+ "?m=transfer&a=index",map, SharePreferenceUtils.getNameValue(mActivity,"token"));
		System.out.println("我的转让" + values);
		// If getDateValues rejects the response, no message is sent. A first load then stops its
		// tab chain here; the progress and the spinner end, and a load-more gives its page back.
		if (getDateValues(values)) 
		{
			// The anonymous TypeToken subclass keeps the generic type List<Account>, so Gson can
			// build Account items rather than raw maps.
			Type type = new TypeToken<List<Account>>()
			{
			}.getType();
			acountlist = (List<Account>) JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);

			Message msg = handler.obtainMessage();
			if ("can".equals(tab))
			{
				// Modes 0 and 1 start the tab over, so its old rows are cleared; mode 2 keeps them
				// and appends, which is why arg1 becomes 1 only for load-more.
				if (mode == 0 || mode == 1)
				{
					cantotallist.clear();
					msg.arg1 = 0;
				} else
				{
					msg.arg1 = 1;
				}
				msg.what = 1;
				cantotallist.addAll(acountlist);
				msg.obj = cantotallist;
			}else if ("wait".equals(tab))
			{
				if (mode == 0 || mode == 1)
				{
					waittotallist.clear();
					msg.arg1 = 0;
				} else
				{
					msg.arg1 = 1;
				}
				msg.what = 2;
				waittotallist.addAll(acountlist);
				msg.obj = waittotallist;
			}else if ("out".equals(tab))
			{
				if (mode == 0 || mode == 1)
				{
					outtotalllist.clear();
					msg.arg1 = 0;
				} else 
				{
					msg.arg1 = 1;
				}
				msg.what = 3;
				outtotalllist.addAll(acountlist);
				msg.obj = outtotalllist;
			}else if ("in".equals(tab))
			{
				if (mode == 0 || mode == 1)
				{
					intotallist.clear();
					msg.arg1 = 0;
				} else 
				{
					msg.arg1 = 1;
				}
				// If tab matches none of the four keys, msg.what stays 0 and handler ignores the
				// message, but the delayed onrefMore still runs.
				msg.what = 4;
				intotallist.addAll(acountlist);
				msg.obj = intotallist;
			}	
			// arg2 is this page's row count only; handler compares it with 10 to decide whether
			// load-more stays on.
			msg.arg2 = acountlist.size();
			handler.sendMessage(msg);
			// On success, the spinner is closed one second after the data message is sent; on
			// failure, it is closed at once.
			handler.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
						onrefMore(mode,tab);
				}
			}, 1000);
			
		}else
		{
			// Undoes the increment made by the load-more listener. Example: with page 3 rejected,
			// the counter becomes 2, so the next load-more asks for page 3 again.
			if ("can".equals(tab) && mode==2)
			{
				canpage=page-1;
			}else if ("wait".equals(tab) && mode==2)
			{
				waitpage=page-1;
			}else if ("out".equals(tab) && mode==2)
			{
				outpage=page-1;
			}else if ("in".equals(tab) && mode==2)
			{
				inpage=page-1;
			}
			missProcess(mActivity);
			// Posted to handler because onrefMore touches views, and this method runs on a worker
			// thread.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					onrefMore(mode,tab);
				}
			});
		}
	}
	/**
	 * Binds Account rows to one row layout. Its tag, "1" to "4" for can, wait, out and in, chooses
	 * which fields fill which text views and what each button does.
	 */
	public class MycanAdapter extends BaseAdapter
	{
		private List<Account> acclist;
		private String tag;
		public MycanAdapter(List<Account> list,String tag)
		{
			this.acclist = list;
			this.tag=tag;
		}
		@Override
		public int getCount() 
		{
			return acclist.size();
		}

		@Override
		public Object getItem(int position)
		{
			return acclist.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are reused, and every adapter keeps one tag, so a reused row always gets the
			// same branch's labels. Fields a branch does not set keep the values from lines above
			// or from the layout.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_transfer_item, null);
			}
			TextView view = ViewHolder.get(convertView, R.id.registerDate);
			TextView tv_username = ViewHolder.get(convertView, R.id.tv_username);
			TextView tv_total = ViewHolder.get(convertView, R.id.tv_total);
			TextView tv_zhuanchurentext = ViewHolder.get(convertView, R.id.tv_zhuanchurentext);
			TextView tv_zhuanchuren = ViewHolder.get(convertView, R.id.tv_zhuanchuren);
			TextView tv_qishutext = ViewHolder.get(convertView, R.id.tv_qishutext);
			TextView tv_qishu = ViewHolder.get(convertView, R.id.tv_qishu);
			TextView tv_zrpricetext = ViewHolder.get(convertView, R.id.tv_zrpricetext);
			TextView tv_zrprice = ViewHolder.get(convertView, R.id.tv_zrprice);
			TextView tv_zrrtext = ViewHolder.get(convertView, R.id.tv_zrrtext);
			TextView tv_zrr = ViewHolder.get(convertView, R.id.tv_zrr);
			TextView tv_gmtimetext = ViewHolder.get(convertView, R.id.tv_gmtimetext);
			TextView tv_gmtime = ViewHolder.get(convertView, R.id.tv_gmtime);
			TextView tv_zrtimetext = ViewHolder.get(convertView, R.id.tv_zrtimetext);
			TextView tv_zrtime = ViewHolder.get(convertView, R.id.tv_zrtime);
			final Button btn_zhuanrang = ViewHolder.get(convertView, R.id.btn_zhuanrang);
			final Button btn_zrxy = ViewHolder.get(convertView, R.id.btn_zrxy);
			
			
			  // These defaults apply only where the tag branch below does not overwrite them; for
			  // tag "2", tv_zrtime keeps getTime().
			  tv_username.setText(acclist.get(position).getBalance());
			  tv_zhuanchuren.setText(acclist.get(position).getTotal());
			  tv_zrtime.setText(acclist.get(position).getTime());
			  
			 
			  
			  // Tag "1" rows are transferable holdings: one button opens MytransfertwoActivity
			  // with the whole Account, and the other opens MyWebviewActivity with the row's id.
			  if ("1".equals(tag)) 
			  {
				  tv_zhuanchurentext.setText("账户ID:");
				  tv_qishutext.setText("投资金额:");
				  tv_zrpricetext.setText("年化利率:");
				  tv_zrrtext.setText("总期数:");
				  tv_gmtimetext.setText("开始时间:");
				  tv_zrtimetext.setText("到期时间:");
				 
				  tv_username.setText(acclist.get(position).getBorrow_name());
				  tv_total.setText(acclist.get(position).getBorrow_money());
				  tv_zhuanchuren.setText(acclist.get(position).getBorrow_id());
				  tv_zrprice.setText(acclist.get(position).getBorrow_interest_rate()+"%");
				  tv_zrr.setText(acclist.get(position).getTotal());
				  tv_qishu.setText(acclist.get(position).getInvestor_capital()+"期");
				  // Appending "000" scales the number as text before dateFormatYMD formats it; for
				  // example, 1500000000 becomes 1500000000000.
				  tv_gmtime.setText(Utils.dateFormatYMD(acclist.get(position).getAdd_time()+"000"));
				  tv_zrtime.setText(Utils.dateFormatYMD(acclist.get(position).getDeadline()+"000"));
				  // Each bind stores the current position in the button's tag, so a click on a
				  // reused row reads the row it shows now, not the one it was built for.
				  btn_zhuanrang.setTag(position);
				  btn_zrxy.setTag(position);
				  btn_zhuanrang.setOnClickListener(new View.OnClickListener()
				  {
					  @Override
					  public void onClick(View v) 
					  {						 
						  Bundle bundle = new Bundle();
						  int pos=(Integer)btn_zhuanrang.getTag();
						  Account account= acclist.get(pos);
						bundle.putSerializable("account", account); 
						startIntent(bundle,MytransfertwoActivity.class);
					  }
				  });
				  btn_zrxy.setOnClickListener(new View.OnClickListener()
				  {
					@Override
					public void onClick(View v) 
					{
						  Bundle bundle = new Bundle();
						  int pos=(Integer)btn_zrxy.getTag();
						  bundle.putString("id",acclist.get(pos).getId());
						  bundle.putString("tag", "2");
						 startIntent( bundle,MyWebviewActivity.class);   
					}
				});
			    
			}else if ("2".equals(tag)) 
			{
				tv_username.setText(acclist.get(position).getBorrow_name());
				tv_zhuanchurentext.setText("债权价值");
				tv_qishutext.setText("转让价格");
				tv_zrpricetext.setText("总期数");
				tv_zrrtext.setText("年化利率");
				tv_gmtimetext.setText("转让时间");
				btn_zhuanrang.setText("转让协议");
				btn_zrxy.setText("撤销");
				// The second button is relabelled but hidden; its listener below only shows a
				// toast with the row position.
				btn_zrxy.setVisibility(View.INVISIBLE);
				tv_zhuanchuren.setText(acclist.get(position).getMoney());
				tv_qishu.setText(acclist.get(position).getTransfer_price());
				tv_zrprice.setText(acclist.get(position).getTotal_period()+"期");
				tv_zrr.setText(acclist.get(position).getBorrow_interest_rate()+"%");
				tv_gmtime.setText(Utils.dateFormatYMD(acclist.get(position).getAddtime()+"000"));
				btn_zhuanrang.setTag(position);
				btn_zrxy.setTag(position);
				btn_zhuanrang.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						int pos=(Integer)btn_zhuanrang.getTag();
						bundle.putString("id",acclist.get(pos).getId() );
						bundle.putString("tag", "2");
						startIntent(bundle,MyWebviewActivity.class);	
					}
				});
				btn_zrxy.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Reads the position from the first button, which was tagged with the same
						// value.
						int pos=(Integer)btn_zhuanrang.getTag();
						ToastUtils.show(mActivity, "撤销"+pos);
					}
				});
				
			}else if ("3".equals(tag))
			{
				
				tv_username.setText(acclist.get(position).getBorrow_name());
				// Tags "3" and "4" differ mainly in direction: "3" shows the current user as the
				// party in tv_zhuanchuren, and "4" shows the user in tv_zrr, with the other user's
				// name in the opposite field.
				btn_zrxy.setVisibility(View.INVISIBLE);
				btn_zhuanrang.setText("转让协议");
				tv_zhuanchuren.setText("我");
				tv_qishu.setText(acclist.get(position).getPeriod()+"期");
				tv_zrprice.setText(acclist.get(position).getTransfer_price());
				tv_zrr.setText(acclist.get(position).getUser_name());
				tv_gmtime.setText(Utils.dateFormatYMD(acclist.get(position).getBuy_time()+"000"));
				tv_zrtime.setText(Utils.dateFormatYMD(acclist.get(position).getAddtime()+"000"));
				btn_zhuanrang.setTag(position);
				btn_zhuanrang.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						int pos=(Integer)btn_zhuanrang.getTag();
						Bundle bundle = new Bundle();
						bundle.putString("tag", "2");
						bundle.putString("id", acclist.get(pos).getId());
						startIntent(bundle,MyWebviewActivity.class);
					}
				});
			}else if ("4".equals(tag)) 
			{
				tv_username.setText(acclist.get(position).getBorrow_name());
				btn_zrxy.setVisibility(View.INVISIBLE);
				btn_zhuanrang.setText("转让协议");
				tv_zhuanchuren.setText(acclist.get(position).getUser_name());
				tv_qishu.setText(acclist.get(position).getPeriod()+"期");
				tv_zrprice.setText(acclist.get(position).getTransfer_price());
				tv_zrr.setText("我");
				tv_gmtime.setText(Utils.dateFormatYMD(acclist.get(position).getBuy_time()+"000"));
				tv_zrtime.setText(Utils.dateFormatYMD(acclist.get(position).getAddtime()+"000"));
				btn_zhuanrang.setTag(position);
				btn_zhuanrang.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						int pos=(Integer)btn_zhuanrang.getTag();
						Bundle bundle = new Bundle();
						bundle.putString("tag", "2");
						bundle.putString("id", acclist.get(pos).getId());
						startIntent(bundle,MyWebviewActivity.class);
					}
				});
			}
			return convertView;
		}
	}
		//设置滑动条的宽度
		private void setImageViewWidth(int width) 
	    {  
		// Before layout, getWidth returns 0, so the first call always sets the width; later calls
		// change layout only when the width differs.
		if (width != cursor.getWidth()) 
		{
			// The cast requires the cursor's parent to be a LinearLayout; any other parent throws
			// ClassCastException.
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
			laParams.width = width;
			cursor.setLayoutParams(laParams);
		}

	    }  
		/** Load more: notifies the list's own adapter; mycanAdapter is whichever tab's adapter was made last. */
		private static void notifyShown(CustomListView list)
		{
			((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		private void InitImageView()
		{
			// A translation of (0,0) leaves the identity matrix, so the cursor image is drawn at
			// its own origin.
			Matrix matrix = new Matrix();
			matrix.postTranslate(0, 0);
			cursor.setImageMatrix(matrix);// 设置动画初始位置
		}
		/**
		 * Starts the tab chain from its head: page 1 of "can" in mode 0, and handler then loads
		 * wait, out and in in turn and ends the progress after "in".
		 */
		@Override
		public void updata()
		{
			showProcess(mActivity);
			new Thread()
			{
				public void run()
				{
					gettransferlist(1,0,"can");
				};
			}.start();
		}
}
