/*
 * Shows at most three share tasks. Each has an icon chosen by task code, a name, and an action
 * button showing either a done label or a formatted duration. setTasks replaces the list and
 * refreshes; getCount caps the row count at three, and getView hides any row past that. Every
 * action button shares the listener from setClickListener and carries its row position as a tag
 * under the ll_item key, so the listener can read which row was tapped.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;
import com.lanvemex.task.TaskCode;
import com.lanvemex.task.TaskItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

	private Context context;
	private List<TaskItem> tasks = new ArrayList<TaskItem>();
	private View.OnClickListener clickListener;

	public TaskAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 显示倒计时
	 * 
	 * @param duration
	 *            任务时长
	 * @param countDownView
	 *            显示倒计时的按钮
	 */
	private void showCountdown(int duration, Button countDownView) {
		// Fills the get_time string resource with the duration via MessageFormat, which may add
		// grouping separators (1234 shows as 1,234 in an English locale), then gives the button
		// its active background.
		UApplication app = UApplication.getInstance();
		// 展示倒计时
		String text = app.getString(R.string.get_time);
		text = MessageFormat.format(text, duration);
		countDownView.setText(text);
		countDownView.setBackgroundResource(R.drawable.selector_share_btn);
	}

	/**
	 * 按指定索引获得任务项
	 * 
	 * @param position
	 *            索引
	 * @return 任务
	 */
	public TaskItem getTask(int position) {
		return tasks.get(position);
	}

	/**
	 * 设置任务项被点击的监听器
	 * 
	 * @param listener
	 */
	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * 设置列表内容
	 * 
	 * @param tasks
	 */
	public void setTasks(List<TaskItem> tasks) {
		// A null list keeps the old tasks but still refreshes.
		if (tasks != null) {
			this.tasks = tasks;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count is capped at three: two tasks give 2 and five tasks give 3, so tasks past the
		// third are never shown.
		if (tasks.size() < 3) {
			return tasks.size();
		}

		return 3;
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder vh;
		if (convertView == null) {
			vh = new TaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_sharetask_item, null);
			vh.container = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			vh.topLineView = convertView.findViewById(R.id.view_top);
			vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			vh.actionButton = (Button) convertView.findViewById(R.id.btn_task);
			vh.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(vh);
		} else {
			vh = (TaskViewHolder) convertView.getTag();
		}

		// Rows past the third, or rows when there are no tasks, are hidden rather than bound.
		if (!tasks.isEmpty() && position < 3) {
			// Only the first row hides its top divider.
			if (position == 0) {
				vh.topLineView.setVisibility(View.GONE);
			} else {
				vh.topLineView.setVisibility(View.VISIBLE);
			}
			vh.container.setVisibility(View.VISIBLE);
			TaskItem item = tasks.get(position);
			if (item != null) {
				// The position is stored under the ll_item key so the shared listener can tell the
				// rows apart.
				vh.actionButton.setTag(R.id.ll_item, position);
				vh.actionButton.setOnClickListener(clickListener);
				int taskId = item.getTaskId();
				String name = item.getName(context, item.getTaskId());
				if (!TextUtils.isEmpty(name)) {
					vh.nameView.setText(name);
				} else {
					vh.nameView.setText("");
				}

				// Icons are mapped from five known task codes; for any other code the row's icon
				// is left as it was.
				if (taskId == TaskCode.WX_SESSION_SHARE.getCode()) {
					vh.iconView.setImageResource(R.drawable.img_more_task_wexin);
				} else if (taskId == TaskCode.WX_CIRCLE.getCode()) {
					vh.iconView
							.setImageResource(R.drawable.img_more_task_wecircle);
				} else if (taskId == TaskCode.SINA_SHARE.getCode()) {
					vh.iconView.setImageResource(R.drawable.img_more_task_sina);
				} else if (taskId == TaskCode.T_WB_SHAHE.getCode()) {
					vh.iconView
							.setImageResource(R.drawable.img_more_task_qqzone);
				} else if (taskId == TaskCode.QQ_SHARE.getCode()) {
					vh.iconView.setImageResource(R.drawable.img_more_task_qq);
				}

				// Finished tasks get the disabled background and done text. Unfinished ones have
				// both text and background reset by showCountdown, so a recycled row does not keep
				// a done look.
				if (item.isFinished()) {
					vh.actionButton
							.setBackgroundResource(R.drawable.shape_share_btn_unenabled);
					vh.actionButton.setText(R.string.task_done);
				} else {
					showCountdown(item.getDuration(), vh.actionButton);
				}
			}
		} else {
			vh.container.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class TaskViewHolder {
		LinearLayout container;
		View topLineView;
		ImageView iconView;
		TextView nameView;
		Button actionButton;
	}

}
