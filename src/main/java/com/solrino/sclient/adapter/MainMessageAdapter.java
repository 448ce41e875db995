/*
 * Binds system messages to list rows that show a read-state icon, the content and the creation
 * date, with an optional selection CheckBox. Selection is kept in map, keyed by row position,
 * which stays correct while rows are recycled. On each bind the message's chosen flag is copied
 * from map, and the checked-change listener keeps map up to date as the user toggles boxes. The
 * d_state flag decides whether checkboxes appear at all.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.BaseSysMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BaseSysMessage> lsmsg;
	/**
	 * Holds only the positions that are checked; an unchecked position is removed rather than
	 * stored as false, so containsKey alone tells the checked state.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();// 用于存放每一个CheckBox的状态
	/**
	 * Static, so every instance reads the value passed to the most recently constructed adapter.
	 */
	private static boolean d_state;

	public MainMessageAdapter(Context context, List<BaseSysMessage> lsmsg,
			boolean d_state) {
		super();
		this.context = context;
		this.lsmsg = lsmsg;
		MainMessageAdapter.d_state = d_state;
		inflater = LayoutInflater.from(context);

	}

	private CheckInterface checkInterface;

	public void setOnCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	/**
	 * Callback for reporting a row's checked state by position.
	 */
	public interface CheckInterface {
		public void msgCheck(int position, boolean flag);
	}

	@Override
	public int getCount() {
		return lsmsg.size() == 0 ? 0 : lsmsg.size();
	}

	@Override
	public Object getItem(int position) {
		return lsmsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BaseSysMessage msg = lsmsg.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.main_activity_msg_fragment_item, null);
			holder = new ViewHolder();
			holder.imgMsgState = (ImageView) convertView
					.findViewById(R.id.msg_fragment_item_imgMsgState);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.msg_fragment_item_tvMsg);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.msg_fragment_item_tvMsgTime);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.msg_fragment_item_tvCheckBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 消息状态
		String messageStateStr = msg.getMessageState();
		if (messageStateStr != null && !messageStateStr.equals("")) {
			// "0" shows the closed icon and "1" the open icon; any other or empty state leaves the
			// icon the recycled row already had.
			if (messageStateStr.equals("0")) {
				holder.imgMsgState.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.msg_close_icon));
			} else if (messageStateStr.equals("1")) {
				holder.imgMsgState.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.msg_open_icon));
			}
		}
		// 消息内容
		String msgContentStr = msg.getMessageContent();
		String msgContent = "";
		if (msgContentStr != null && !msgContentStr.equals("")) {
			msgContent = msgContentStr;
		}
		holder.tvContent.setText(msgContent);
		// 创建时间
		Date msgCreateDate = msg.getMessageCreate();
		// The date is formatted as yyyy-MM-dd, dropping the time of day.
		String msgCreateTimeStr = new SimpleDateFormat("yyyy-MM-dd")
				.format(msgCreateDate);
		String msgCreateTime = "";
		if (msgCreateTimeStr != null) {
			msgCreateTime = msgCreateTimeStr;
		}
		holder.tvCreateTime.setText(msgCreateTime);
		if (d_state) {// 如果是true的话，说明需要给CheckBox显示出来。
			holder.checkBox.setVisibility(View.VISIBLE);
			System.out.println("当前对象的状态为：" + msg.isChoosed());
			// Clearing the old listener first stops the setChecked calls below from firing the
			// previous row's listener, which would add or remove the wrong position in map.
			holder.checkBox.setOnCheckedChangeListener(null);
			// map is the source of truth, so the message's chosen flag is reset from it on every
			// bind.
			msg.setChoosed(map.containsKey(position));
			holder.checkBox.setChecked(msg.isChoosed());
			final ViewHolder h = holder;
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("CheckBox的状态为：" + ((CheckBox) v).isChecked());
					// CompoundButton toggles, and so fires the checked-change listener that
					// updates map, before it calls this click listener; this code then syncs the
					// message flag and refreshes every row.
					msg.setChoosed(((CheckBox) v).isChecked());
					h.checkBox.setChecked(((CheckBox) v).isChecked());
					notifyDataSetChanged();
				}
			});
			// 监听CheckBox
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Closes over this bind's position, which is why the listener is
							// replaced each time the view is rebound.
							if (isChecked) {
								map.put(position, true);
							} else {
								map.remove(position);// 当前CheckBox处于未选定状态的时候，将该对象从集合中移除，可减少map集合的大小。
							}
						}
					});
			if (map != null && map.containsKey(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imgMsgState;
		TextView tvContent;
		TextView tvCreateTime;
		CheckBox checkBox;
	}

}
