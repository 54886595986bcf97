/*
 * Shows RiskBean names as radio buttons in a ListView and keeps exactly one checked. index holds
 * the chosen position, and getView checks or unchecks each row against it. Checking a button moves
 * index and redraws every visible row, which unchecks the rest. states records the checked state
 * of each position as it is drawn.
 */
package com.jallerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.jallerio.R;
import com.jallerio.bean.RiskBean;

import java.util.HashMap;
import java.util.List;

 public class LvAdapter extends BaseAdapter{
    List<RiskBean> mDataList;
    private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Has entries only for positions getView has drawn; the entry for each position is rewritten
	 * on every redraw.
	 */
	public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	/**
	 * Starts at 0, so the first row is checked until the user picks another.
	 */
	private int index = 0;

	public LvAdapter(Context context, List<RiskBean> data) {
		mContext = context;
		this.mDataList = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_item, null);
			holder = new ViewHolder();
			holder.rb_operate_data = convertView.findViewById(R.id.rb_operate_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.rb_operate_data.setText(mDataList.get(position).getName());
		// The listener is set before setChecked so it replaces the one a recycled view carried
		// from another position; unchecking calls it with false, which does nothing.
		holder.rb_operate_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					index = position;
					// Redraws all rows so the one matching the new index is checked and every
					// other row is unchecked.
					notifyDataSetChanged();
				}
			}
		});
		if(index== position){
			holder.rb_operate_data.setChecked(true);
			states.put(position, true);
		}else{
			holder.rb_operate_data.setChecked(false);
			states.put(position, false);
		}
		
		return convertView;
	}

    public final class ViewHolder {  
        RadioButton rb_operate_data;
    }

}
