/*
 * Loads the list of stock trading contests from the server and shows each one as a row with its
 * name, period, entrant count, status and an action button. getData posts the request and, on an
 * accepted reply, parses data into cglist and installs a fresh MyAdapter over it. Each row's
 * button opens StockMatchTwoActivity with that row's ChaoguBean as the "cgBean" extra.
 * setTxtRedColor formats the entrant count with a red number between grey text.
 */
package com.bridenia.home;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.ChaoguBean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 炒股大赛
 *
 */
public class StockMatchActivity extends BaseActivity {

	private CustomListView cuslistview;
	/**
	 * Kept as a field so row button clicks can look up the contest by position after the adapter
	 * is built.
	 */
	private List<ChaoguBean> cglist;

	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.stockmatch);
		setLeft();
		setMid("炒股大赛");
	}

	@Override
	public void initView() {
		cuslistview = (CustomListView) findViewById(R.id.cuslistview);
		setListViewHeightBasedOnChildren(cuslistview);

		getData();
	}

	@Override
	public void setListener() {

	}

	void getStockMtch() {
	}

	@SuppressWarnings("unchecked")
	void getData() {
		HttpUtils httpUtils = new HttpUtils();
		BaseParams params = new BaseParams(mActivity);
		// BaseParams supplies the request parameters. A failure is ignored, so the list stays
		// empty.
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL + "?m=event&a=match", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (getResultCode(responseInfo)) {
					Type type = new TypeToken<List<ChaoguBean>>() {
					}.getType();
					// Each accepted reply replaces cglist and installs a new adapter rather than
					// updating the old one.
					cglist = (List<ChaoguBean>) JsonUtil.jsonToList(jsonObject.optString("data"), type);
					MyAdapter myAdapter = new MyAdapter(cglist);
					cuslistview.setAdapter(myAdapter);

				}
			}
		});

	}

	/**
	 * list must be non-null, because getCount and getItem call it directly. It is the same list as
	 * cglist.
	 */
	class MyAdapter extends BaseAdapter {

		private List<ChaoguBean> list;

		public MyAdapter(List<ChaoguBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, so every view in it must be set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.match_item, null);
			}
			TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
			TextView tv_bszhouqi = (TextView) ViewHolder.get(convertView, R.id.tv_bszhouqi);
			TextView tv_baomingrs = (TextView) ViewHolder.get(convertView, R.id.tv_baomingrs);
			TextView tv_status = (TextView) ViewHolder.get(convertView, R.id.tv_status);
			TextView tv_image = (TextView) ViewHolder.get(convertView, R.id.tv_image);

			final Button button = (Button) ViewHolder.get(convertView, R.id.button);

			tv_name.setText(list.get(position).getName());

			// Appending "000" multiplies the timestamp by 1000 as text, e.g. "1234567890" becomes
			// "1234567890000", before formatting.
			String starttime = Utils.dateFormatYMD(list.get(position).getStart() + "000");
			String endtime = Utils.dateFormatYMD(list.get(position).getFinish() + "000");
			tv_bszhouqi.setText("比赛周期：" + starttime + "~" + endtime);
			setTxtRedColor(tv_baomingrs, "报名人数：", list.get(position).getPeople(), "人");
			tv_status.setText("当前状态：" + list.get(position).getStatus());
			button.setText(list.get(position).getButton());
			// A recycled button can stand for a new position, so the tag and listener are reset on
			// every bind. The click reads the tag instead of the captured position.
			button.setTag(position);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) button.getTag();
					ChaoguBean cgBean = cglist.get(pos);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cgBean", cgBean);
					startIntent(bundle, StockMatchTwoActivity.class);

				}
			});

			return convertView;
		}

	}

	/**
	 * Wraps the three parts in font tags: grey label, red value, grey suffix. For example,
	 * "报名人数：", "12" and "人" show 12 in red.
	 */
	void setTxtRedColor(TextView textView, String firstTxt, String secondeTxt, String threeTxt) {

		String fee_txt = "<font color='#9f9d9d'>" + firstTxt + "</font>" + "<font color='red'>" + secondeTxt + "</font>" + "<font color='#9f9d9d'>" + threeTxt
				+ "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	@Override
	public void updata() {
	}

}
