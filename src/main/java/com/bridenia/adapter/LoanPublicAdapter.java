/*
 * Feeds a grid of buttons: each cell inflates grid_item and shows the button's name with one of
 * two icons, picked by the flag given at construction.
 */
package com.bridenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.bean.Buttonbean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.ViewHolder;

import java.util.List;

/**
 * 我要借款（flag "B"）和配资页（flag "P"）的按钮格子：图标加按钮名称
 */
public class LoanPublicAdapter extends BaseAdapter {
	private Context context;
	private List<Buttonbean> list;
	private String flag;

	public LoanPublicAdapter(Context context, List<Buttonbean> list, String flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid never asks getView for a position in it.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// Cells are inflated once and then reused, so every cell property set below must be
			// set again on every call, or a reused cell keeps the old value.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
		}
		ImageView image_icon = ViewHolder.get(convertView, R.id.image_icon);
		TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
		// Only flag "B" gets the loan icon; any other value, null included, gets the other icon.
		if ("B".equals(flag)) {
			image_icon.setBackgroundResource(R.drawable.jiekuan);
		} else {
			image_icon.setBackgroundResource(R.drawable.jiaoyiruanjian);
		}
		tv_item.setText(list.get(position).getName());
		return convertView;
	}
}
