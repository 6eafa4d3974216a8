/*
 * Shows a stock-trading contest screen as three swipeable pages filled from a ChaoguBean passed in
 * the launching Intent under "cgBean". setView reads the bean, and initViewPager inflates the
 * three page layouts and has initchildview fill each one's text fields and signup button from it.
 * Changing page moves a cursor image one third of the screen width per page and recolors the
 * headers through MycscUtils. Each page's signup button opens a confirmation dialog, which starts
 * MyapplyActivity with the quota and fee when jumpTologin returns true.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenia.adapter.MyPagerAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.ChaoguBean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StockMatchTwoActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_zijinwater,tv_chargetixian,tv_shaixuan;
	private ViewPager viewpager;
	private ImageView cursor;
	private LinearLayout linearLayout1;
	private List<View> listViews;
	/**
	 * Page index the cursor currently sits under; onPageSelected uses it as the animation's start
	 * offset before overwriting it.
	 */
	private int currIndex = 0; // 当前页卡编号
	private int width;  // 屏幕宽度
	/**
	 * Width in pixels of one header slot, 0 until initViewPager sets it to a third of the screen
	 * width.
	 */
	private int textViewW=0;
	private ChaoguBean cgBean;

	private int colpage=1;

	private TextView tv_zengsong,tv_baozhengjin,tv_total,tv_month,tv_lowermoney,tv_name,tv_image;
	private TextView tv_jiangpinone,tv_jiangpintwo,tv_jiangpinthree;
	private TextView tv_bszhouqi,tv_baomingrs,tv_status;
	private Button my_baoming;

	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.my_moneywater);
		setLeft();
		setMid("炒股大赛");
		// initchildview dereferences cgBean while inflating the pages, so it must be set before
		// initViewPager runs; a missing extra leaves it null and the first getButton call throws.
		cgBean=(ChaoguBean) getIntent().getSerializableExtra("cgBean");

	}
	@Override
	public void initView() {
		tv_zijinwater=(TextView) findViewById(R.id.tv_zijinwater);
		tv_chargetixian=(TextView) findViewById(R.id.tv_chargetixian);
		tv_shaixuan=(TextView) findViewById(R.id.tv_shaixuan);


		viewpager = (ViewPager) findViewById(R.id.viewpager);
		linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);
		cursor = (ImageView) findViewById(R.id.cursor);
		initViewPager();
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());


		tv_zijinwater.setText("报名规则");
		tv_chargetixian.setText("奖项设置");
		tv_shaixuan.setText("比赛排名");

	}
	@Override
	public void setListener() {


	}
	@Override
	public void onClick(View v) {
		// Header ids map to pages 0, 1 and 2 in the order the views are added in initViewPager;
		// setCurrentItem then fires onPageSelected, which moves the cursor.
		switch (v.getId()) {
			case R.id.tv_zijinwater:
				viewpager.setCurrentItem(0);
				break;
			case R.id.tv_chargetixian:
				viewpager.setCurrentItem(1);
				break;
			case R.id.tv_shaixuan:
				viewpager.setCurrentItem(2);
				break;
			default:
				break;
		}

	}

	private void initViewPager() {
		listViews = new ArrayList<View>();
		final LayoutInflater mInflater = getLayoutInflater();

		View view1 = mInflater.inflate(R.layout.stockmatch_one, null);
		View view2 = mInflater.inflate(R.layout.stockmatch_two, null);
		View view3 = mInflater.inflate(R.layout.stockmatch_three, null);

		// The tags pick the branch in initchildview and are one higher than the page index, so tag
		// 1 is page 0.
		view1.setTag(1);
		view2.setTag(2);
		view3.setTag(3);

		listViews.add(view1);//0
		listViews.add(view2);//1
		listViews.add(view3);//2

		// Must run after setTag, because initchildview switches on the tag.
		initchildview(view1);
		initchildview(view2);
		initchildview(view3);

		viewpager.setAdapter(new MyPagerAdapter(listViews));

		width = MycscUtils.getScreenWidth(mActivity);
		// The divisor 3 matches the three pages, for example a 1080 px screen gives 360 px per
		// slot.
		if(textViewW==0){
			textViewW = width/3;
		}
		// Highlights header 0 to match the starting value of currIndex.
		MycscUtils.setTextTitleSelectedColor(this, 0,listViews.size(),linearLayout1);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		setImageViewWidth(textViewW);
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int arg1) {
			if(textViewW==0){
				textViewW = width/3;
			}
			// Slides from the old slot to the new one, for example from page 0 to page 2 at 360 px
			// per slot moves from x 0 to 720. setFillAfter keeps the cursor drawn at the end, so
			// the next animation must start from the updated currIndex.
			Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*arg1, 0, 0);
			currIndex = arg1;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			System.out.println("jiantingarg:"+arg1);

			// Recolors the header row so that only the title at index arg1 shows as selected.
			MycscUtils.setTextTitleSelectedColor(StockMatchTwoActivity.this,arg1,listViews.size(),linearLayout1);
			setImageViewWidth(textViewW);
			switch (arg1) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	public void initchildview(View v){

		// v must carry one of the Integer tags 1 to 3 set in initViewPager; any other value falls
		// to default and changes nothing.
		switch ((Integer)v.getTag()) {
			case 1://报名规则
			{
				// Every branch reassigns the shared fields such as my_baoming and tv_zengsong, so
				// once all three pages are built they point at the last page's views.
				my_baoming= (Button) v.findViewById(R.id.my_baoming);
				// Only the label "马上报名" makes the signup button visible; "查看比赛" and "比赛结果" hide
				// it, and any other label keeps the layout's default visibility. A null label
				// throws here.
				if(cgBean.getButton().equals("查看比赛")){
					my_baoming.setVisibility(View.GONE);
				}else if(cgBean.getButton().equals("马上报名")){
					my_baoming.setVisibility(View.VISIBLE);
				}else if(cgBean.getButton().equals("比赛结果")){
					my_baoming.setVisibility(View.GONE);
				}
				tv_zengsong=(TextView) v.findViewById(R.id.tv_zengsong);

				tv_baozhengjin=(TextView) v.findViewById(R.id.tv_baozhengjin);
				tv_total=(TextView) v.findViewById(R.id.tv_total);
				tv_month=(TextView) v.findViewById(R.id.tv_month);
				tv_lowermoney=(TextView) v.findViewById(R.id.tv_lowermoney);

				tv_name=(TextView) v.findViewById(R.id.tv_name);
				tv_image=(TextView) v.findViewById(R.id.tv_image);
				tv_bszhouqi=(TextView) v.findViewById(R.id.tv_bszhouqi);
				tv_baomingrs=(TextView) v.findViewById(R.id.tv_baomingrs);
				tv_status=(TextView) v.findViewById(R.id.tv_status);

				tv_name.setText(cgBean.getName());

				// Appending "000" multiplies the decimal digit string by 1000, for example
				// "1500000000" becomes "1500000000000", before it is formatted as a date.
				String starttime = Utils.dateFormatYMD(cgBean.getStart() + "000");
				String endtime = Utils.dateFormatYMD(cgBean.getFinish() + "000");
				tv_bszhouqi.setText("比赛周期：" + starttime + "~" +endtime);

				setTxtRedColor(tv_baomingrs, "报名人数：", cgBean.getPeople(),
						"人");
				tv_status.setText("当前状态：" + cgBean.getStatus());
				setTxtRedColor(tv_zengsong, "赠送", cgBean.getQuota(),
						"元实盘资金");
				setTxtRedColor(tv_baozhengjin, "您交", cgBean.getFee(),
						"元比赛保证金");
				// The total is quota plus fee parsed as integers, for example quota "5000" and fee
				// "1000" give "6000"; a value that is not an integer throws NumberFormatException.
				setTxtRedColor(tv_total, "总共",
						Integer.parseInt(cgBean.getQuota()) + Integer.parseInt(cgBean.getFee()) + "",
						"元实盘资金");
				setTxtRedColor(tv_month, "比赛", "1假的", "个月");
				setTxtRedColor(tv_lowermoney, "交易账户总资产低于 ", "2000假的", "元时自动平仓并退出比赛，剩余保证金退还给您");

				my_baoming.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showdialog();
					}
				});
			}
			break;
			case 2://奖项设置
			{
				my_baoming= (Button) v.findViewById(R.id.my_baoming);
				if(cgBean.getButton().equals("查看比赛")){
					my_baoming.setVisibility(View.GONE);
				}else if(cgBean.getButton().equals("马上报名")){
					my_baoming.setVisibility(View.VISIBLE);
				}else if(cgBean.getButton().equals("比赛结果")){
					my_baoming.setVisibility(View.GONE);
				}
				tv_zengsong=(TextView) v.findViewById(R.id.tv_zengsong);

				tv_baozhengjin=(TextView) v.findViewById(R.id.tv_baozhengjin);
				tv_total=(TextView) v.findViewById(R.id.tv_total);
				tv_month=(TextView) v.findViewById(R.id.tv_month);
				tv_lowermoney=(TextView) v.findViewById(R.id.tv_lowermoney);

				tv_jiangpinone=(TextView) v.findViewById(R.id.tv_jiangpinone);
				tv_jiangpintwo=(TextView) v.findViewById(R.id.tv_jiangpintwo);
				tv_jiangpinthree=(TextView) v.findViewById(R.id.tv_jiangpinthree);
				String str = cgBean.getReward();
				// reward is a comma-separated list needing at least three entries, for example
				// "3000,2000,1000" fills the three prize lines. Fewer entries throw
				// ArrayIndexOutOfBoundsException, and a null or empty value leaves the layout text
				// unchanged.
				if(str!=null && !"".equals(str)){
					String[] strreward=str.split(",");
					tv_jiangpinone.setText("奖品设置：" + strreward[0] + "元  配资资金使用1个月");
					tv_jiangpintwo.setText("奖品设置：" + strreward[1] + "元  配资资金使用1个月");
					tv_jiangpinthree.setText("奖品设置：" + strreward[2] + "元  配资资金使用1个月");
				}
				//数据填入tv
				setTxtRedColor(tv_zengsong, "赠送", cgBean.getQuota(),
						"元实盘资金");
				setTxtRedColor(tv_baozhengjin, "您交", cgBean.getFee(),
						"元比赛保证金");
				setTxtRedColor(tv_total, "总共",Integer.parseInt(cgBean.getQuota())+Integer.parseInt(cgBean.getFee())+"",
						"元实盘资金");
				setTxtRedColor(tv_month, "比赛", "1假的", "个月");
				setTxtRedColor(tv_lowermoney, "交易账户总资产低于 ", "2000假的", "元时自动平仓并退出比赛，剩余保证金退还给您");

				my_baoming.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showdialog();
					}
				});
			}
			break;
			case 3://比赛排名
				// The ranking page fills only the shared fund fields, and has no name, period or
				// prize fields.
				my_baoming= (Button) v.findViewById(R.id.my_baoming);
				if(cgBean.getButton().equals("查看比赛")){
					my_baoming.setVisibility(View.GONE);
				}else if(cgBean.getButton().equals("马上报名")){
					my_baoming.setVisibility(View.VISIBLE);
				}else if(cgBean.getButton().equals("比赛结果")){
					my_baoming.setVisibility(View.GONE);
				}

				tv_zengsong=(TextView) v.findViewById(R.id.tv_zengsong);
				tv_baozhengjin=(TextView) v.findViewById(R.id.tv_baozhengjin);
				tv_total=(TextView) v.findViewById(R.id.tv_total);
				tv_month=(TextView) v.findViewById(R.id.tv_month);
				tv_lowermoney=(TextView) v.findViewById(R.id.tv_lowermoney);

				setTxtRedColor(tv_zengsong, "赠送", cgBean.getQuota(),
						"元实盘资金");
				setTxtRedColor(tv_baozhengjin, "您交", cgBean.getFee(),
						"元比赛保证金");
				setTxtRedColor(tv_total, "总共",Integer.parseInt(cgBean.getQuota())+Integer.parseInt(cgBean.getFee())+"",
						"元实盘资金");
				setTxtRedColor(tv_month, "比赛", "1假的", "个月");
				setTxtRedColor(tv_lowermoney, "交易账户总资产低于 ", "2000假的", "元时自动平仓并退出比赛，剩余保证金退还给您");

				my_baoming.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showdialog();
					}
				});
				break;
			default:
				break;
		}

	}
	/**
	 * Wraps the three parts in grey, red and grey font spans and renders them as HTML, for example
	 * ("赠送", "5000", "元实盘资金") shows 5000 in red between grey text.
	 */
	void setTxtRedColor(TextView tv, String str1, String str2, String str3) {//设置有红色的textview
		String fee_txt = "<font color='#9f9d9d'>" + str1 + "</font><font color='red'>"+str2+"</font><font color='#9f9d9d'>"+str3+"</font>";
		tv.setText(Html.fromHtml(fee_txt));
	}

	/**自定义确认对话框*/
	void showdialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("请确认信息");
		dialog.setMessage("您确定要参加示例证券第三季大赛?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bean's quota and fee strings are passed on unchanged under the keys "quota"
				// and "fee", and only when jumpTologin returns true.
				if (jumpTologin()){
					Bundle bundle = new Bundle();
					bundle.putString("quota",cgBean.getQuota());
					bundle.putString("fee", cgBean.getFee());
					startIntent(bundle,MyapplyActivity.class);
				}
			}
		});
		// The handler has no body, so this button only dismisses the dialog.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		//显示对话框
		dialog.create();
		dialog.show();
	}

	//设置滚动条的宽度
	private void setImageViewWidth(int textViewWidth) {//设置imageview的宽度为textview的宽度
		// Before the cursor's first layout, getWidth returns 0, so the first call always applies
		// the width; later calls skip the layout pass when the width already matches. The cast
		// requires the cursor's parent to be a LinearLayout.
		if(textViewWidth!=cursor.getWidth()){
			LinearLayout.LayoutParams laParams =(LinearLayout.LayoutParams) cursor.getLayoutParams(); //取游标当前的布局参数
			laParams.width = textViewWidth;
			cursor.setLayoutParams(laParams);
		}
	}
	@Override
	public void updata() {

	}
}
