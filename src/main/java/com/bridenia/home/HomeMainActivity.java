/*
 * Builds the home screen: an auto-rotating image banner with indicator dots, a list of action rows
 * that open other screens by tag, and two summary text lines. On start, getCache renders the last
 * reply saved under "shouyeData" so the screen has content at once; updata fetches a fresh reply,
 * stores it and renders it again. getShouYeData is the one rendering path: it splits the "data"
 * object into slider, button and summary parts. initImgPager has to build imageViews and dots
 * before the pager adapter, page listener and ViewPagerTask read them by index. ViewPagerTask
 * advances currentItem on a background thread and the Handler moves the pager on the main thread.
 */
package com.bridenia.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Buttonbean;
import com.bridenia.bean.HomeBean;
import com.bridenia.bean.Sliderbean;
import com.bridenia.borrow.BorrowMoneyActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyRegisterActivity;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainActivity extends BaseActivity {

	/**
	 * Written by the scheduler thread in ViewPagerTask and by the page listener on the main
	 * thread; volatile lets each thread read the other's latest write.
	 */
	private volatile int currentItem = 0;

	private ViewPager viewPager;

	private LinearLayout adddot;

	// 装图片的集合
	private List<ImageView> imageViews;

	// 装点的集合
	private List<ImageView>dots;

	private List<Buttonbean> buttonList;

	private ListView buttonListView;

	private List<Sliderbean> sliderList;

	private List<Sliderbean> cacheSlider;

	private List<ImageView> imgList = new ArrayList<ImageView>();

	/**
	 * The "data" object of the latest reply or cached copy; getShouYeData reads its "slider",
	 * "button" and "summary" members.
	 */
	private JSONObject homejsonObject;

	/**
	 * Gson type tokens for the two lists, built in initView; JsonUtil.jsonToList needs them to
	 * produce typed lists despite erasure.
	 */
	private Type sliderBanner;
	private Type buttonBanner;

	private List<Buttonbean> btnremlist = new ArrayList<Buttonbean>();

	private List<Buttonbean> cacheList;

	private HomeBean homeBean;

	private TextView number_tv,stock_tv;

	@Override
	public void setView() {
		setContentView(R.layout.home);

	}

	@Override
	public void initView() {
		viewPager=(ViewPager) findViewById(R.id.vp);
		adddot=(LinearLayout) findViewById(R.id.adddot);
		buttonListView=(ListView) findViewById(R.id.homelist);
        number_tv=(TextView) findViewById(R.id.number_tv);
        stock_tv=(TextView) findViewById(R.id.stock_tv);

		// The tokens must exist before getCache, because getCache can call getShouYeData right
		// away.
		sliderBanner = new TypeToken<List<Sliderbean>>() {
		}.getType();
		buttonBanner = new TypeToken<List<Buttonbean>>() {
		}.getType();

		getCache();

		
	}

	@Override
	public void setListener() {
		buttonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 indexes buttonList, the same list given to MyListAdapter, so row positions
				// and entries line up. A tag matching none of the branches does nothing. For
				// example, "invest" opens ManageMoneyActivity with "licaitag" set to "1".
				if (buttonList.size()>0) {

					if (buttonList.get(arg2).getTags().equals("stock")) {

						startIntent(PeiziChaoGuActivity.class);

					} else if (buttonList.get(arg2).getTags().equals("invest")) {

						bundle = new Bundle();
						bundle.putString("licaitag", "1");

						startIntent(bundle, ManageMoneyActivity.class);

					} else if (buttonList.get(arg2).getTags().equals("borrow")) {
						bundle = new Bundle();
						bundle.putString("jiekuan", "1");
						startIntent(bundle, BorrowMoneyActivity.class);

					} else if (buttonList.get(arg2).getTags().equals("login")) {

						Bundle bundle = new Bundle();
						bundle.putString("login", "1");
						startIntent(bundle, MyLoginActivity.class);

					} else if (buttonList.get(arg2).getTags()
							.equals("register")) {

						startIntent(null, MyRegisterActivity.class);

					}

				}

			
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Starts at 0 to match the initial currentItem.
			private int oldPosition = 0;

			@Override
			public void onPageSelected(int arg0) {
				// Copying the swiped page into currentItem makes the next timer tick continue from
				// there. Example: on page 0, a swipe to 2 resets dot 0 to s_point, sets dot 2 to
				// b_point, and the next tick goes to 3 modulo the image count.
				currentItem = arg0;
				dots.get(oldPosition).setBackgroundResource(R.drawable.s_point);
				
				dots.get(arg0).setBackgroundResource(R.drawable.b_point);

				oldPosition = arg0;
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 切换当前显示的图片
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created on the main thread, so this runs there. The message carries
			// nothing; the target page is read from currentItem.
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片

		}
	};

	/**
	 * Sends a POST with no parameters to the "main/index" endpoint. Both callbacks hide the
	 * progress indicator that updata shows.
	 */
	void getHomeData() {
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL
				+ "?m=main&a=index", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String strMsg) {
				missProcess(mActivity);
				ToastUtils.show(mActivity,"请求数据异常，请检查网络连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				System.out.println("res-----"+responseInfo.result);
				if (getResultCode(responseInfo)) {

					missProcess(mActivity);
					// Writes the reply under "shouyeData" when nothing is stored yet or the stored
					// text differs from it. An identical reply skips the write.
					if (SharePreferenceUtils.getNameValue(mActivity, "shouyeData")!=null&&!"".equals(SharePreferenceUtils.getNameValue(mActivity, "shouyeData"))) {
					
						String dataJson = SharePreferenceUtils.getNameValue(mActivity, "shouyeData");
						if (dataJson.length() > 0) {
							if (!dataJson.equals(responseInfo.result)) {
								// 覆盖
								SharePreferenceUtils.setName(mActivity, "shouyeData", responseInfo.result);
							}
						}
					} else {
						if (SharePreferenceUtils.getNameValue(mActivity, "shouyeData")==null||"".equals(SharePreferenceUtils.getNameValue(mActivity, "shouyeData"))) {
						
							SharePreferenceUtils.setName(mActivity, "shouyeData", responseInfo.result);
						}
					}

					try {
						// Reads the "data" member of jsonObject, as getCache does with the cached
						// copy, so both paths give getShouYeData the same structure.
						homejsonObject = new JSONObject(jsonObject.optString("data"));

						getShouYeData();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					missProcess(mActivity);
                    ToastUtils.show(mActivity, "连接错误");
				}

			}
		});

	}
	/**
	 * 解析首页数据并刷新界面
	 */
	private void getShouYeData() {

		// The slider JSON is also stored under "sliderList". initImgPager runs before setAdapter
		// so instantiateItem finds imageViews filled, and startPager then restarts the rotation.
		sliderList = (List<Sliderbean>) JsonUtil.jsonToList(
				homejsonObject.optString("slider"), sliderBanner);
		SharePreferenceUtils.setName(mActivity, "sliderList", homejsonObject.optString("slider"));

		initImgPager(sliderList);
		viewPager.setAdapter(new MyAdapter(sliderList));
		startPager();

		// This list feeds both the row adapter and the click listener in setListener.
		buttonList = (List<Buttonbean>) JsonUtil.jsonToList(
				homejsonObject.optString("button"), buttonBanner);

		buttonListView.setAdapter(new MyListAdapter(buttonList));
		setListViewHeightBasedOnChildren(buttonListView);

		SharePreferenceUtils.setName(mActivity, "buttonListView", homejsonObject.optString("button"));

		homeBean = JsonUtil.jsonToBean(
				homejsonObject.optString("summary"), HomeBean.class);

    // Html.fromHtml turns the font tags into coloured spans: the figure in red, the text around it
    // in brown. With a member count of 1200, "1200" sits inside the red font tag.
    String num="<font color='#6D250F'>已有</font><font color='red'>"+homeBean.getMember()+"</font><font color='#6D250F'>位客户加入示例金服</font>";
    number_tv.setText(Html.fromHtml(num));
	
    String stock="<font color='#6D250F'>累计配资</font><font color='red'>"+homeBean.getStock()+"</font><font color='#6D250F'>元,分配利息</font><font color='red'>"+homeBean.getInterest()+"</font><font color='#6D250F'>元</font>";
   stock_tv.setText(Html.fromHtml(stock));
	

	}

	/**
	 * 读取缓存数据
	 */
	void getCache() {

		// Renders only when a non-empty cached reply exists. A parse failure is printed and the
		// screen stays as it was.
		if (SharePreferenceUtils.getNameValue(mActivity, "shouyeData") != null
				&& !"".equals(SharePreferenceUtils.getNameValue(mActivity, "shouyeData"))) {
			String json = SharePreferenceUtils.getNameValue(mActivity, "shouyeData");
			try {
				JSONObject jsonObject = new JSONObject(json);
				homejsonObject = new JSONObject(jsonObject.optString("data"));
				getShouYeData();
			} catch (JSONException e) {
				
				e.printStackTrace();
			}

		 

		}

	}

	/**
	 * 设置轮播
	 */
	private ScheduledExecutorService scheduledExecutorService;

	void startPager() {

		// 停掉上一次的轮播，避免重复加载数据时多个定时任务同时切换
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		// First tick after 1 second, then every 5 seconds, on a fresh single-thread executor each
		// call.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 1,
				5, TimeUnit.SECONDS);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so ticks do not keep posting to the Handler after the screen is
		// destroyed.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 设置banner
	 */
	void initImgPager(List<Sliderbean> bList) {
		// New lists on each call and a cleared dot container drop the views of any previous load,
		// so dots and imageViews match the new slider list one-to-one.
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<ImageView>();
		// One LayoutParams object is shared by every dot, each with a 5 px right margin.
		LinearLayout.LayoutParams ll_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (adddot.getChildCount() > 0) {
			adddot.removeAllViews();
		}


		for (int i = 0; i < bList.size(); i++) {
			ImageView imageView = new ImageView(this);
			ImageView imgdots = new ImageView(this);
			imgList.add(imgdots);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// The image URL is the server base URL followed by the slider's image path.
			mActivity.mToolBitmap.display(imageView, BaseParams.YINUOURL
					+ bList.get(i).getImage());

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
			
			ll_params.rightMargin = 5;
			imgdots.setLayoutParams(ll_params);
			imgdots.setBackgroundResource(R.drawable.s_point);
			
		    adddot.addView(imgdots);
		    dots.add(imgdots);

		}
		


	}

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// The modulo wraps the banner. With three images, item 2 advances to 0.
			currentItem = (currentItem + 1) % imageViews.size();
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片

		}

	}

	/**
	 * Pages come from imageViews by position, while the count comes from the slider list; both are
	 * built from the same list in getShouYeData.
	 */
	class MyAdapter extends PagerAdapter {

		private List<Sliderbean> sliderList;

		public MyAdapter(List<Sliderbean> sliderList) {
			this.sliderList = sliderList;
		}

		@Override
		public int getCount() {
			return sliderList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own ImageView, so identity comparison matches a page
			// to its view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	class MyListAdapter extends BaseAdapter {

		private List<Buttonbean> btnList;

		MyListAdapter(List<Buttonbean> btnList) {

			this.btnList = btnList;

		}

		@Override
		public int getCount() {
			return btnList.size();
		}

		@Override
		public Object getItem(int position) {
			return btnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A layout is inflated only when no recycled row is passed in; otherwise the given row
			// is refilled.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.home_itme, null);
			}
			ImageView ico = ViewHolder.get(convertView, R.id.ico);
			TextView title = ViewHolder
					.get(convertView, R.id.title_tv);
			TextView des_tv =ViewHolder
					.get(convertView, R.id.des_tv);
			
			

			// Picks the icon by tag. "login" and "register" share the same drawable.
			if (btnList.get(position).getTags().equals("invest")) {

				ico.setImageResource(R.drawable.chujielicai);

			} else if (btnList.get(position).getTags().equals("login")) {

				ico.setImageResource(R.drawable.jiaoyiruanjian);

			} else if (btnList.get(position).getTags().equals("borrow")) {

				ico.setImageResource(R.drawable.jiekuan);
			} else if (btnList.get(position).getTags().equals("register")) {

				ico.setImageResource(R.drawable.jiaoyiruanjian);
			}

			title.setText(btnList.get(position).getName());
			des_tv.setText(btnList.get(position).getDescription());
			
			
			return convertView;
		}

	}
	
	
	@Override
	public void updata() {
		// A progress indicator is shown here; the reply or the failure hides it.
		showProcess(mActivity);
		// Shows the progress indicator first; getHomeData's callbacks hide it, and a successful
		// reply re-renders the whole screen.
		getHomeData();

	}
	

}
