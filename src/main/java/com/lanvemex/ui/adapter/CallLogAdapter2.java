/*
 * Binds a list of call logs or contacts to swipeable rows, highlighting a search keyword and
 * showing the area of numbers without a matched contact. Lists come in through the constructor,
 * setItems or setDataWithKeyword; the two setters refresh both the list view and the inherited
 * data-changed listener. Areas are resolved either inline in getView or by a low-priority
 * QueryThread that drains searchQueue and then posts MESSAGE_REQUEST_LOOKUP to a CallLogHandler,
 * which calls notifyDataSetChanged on the handler's thread. Each area is cached on its UCallLog,
 * so later binds reuse it instead of looking it up again.
 */
package com.lanvemex.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huyingcall.youliao.R;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.PhoneAreaLookup;
import com.lanvemex.contact2.UCallLog;
import com.lanvemex.contact2.UContact;
import com.lanvemex.core.UCore;
import com.lanvemex.ui.view.drageview.SwipeItemView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for call logs and matched contacts; number areas can be looked up on a background thread.
 */
public class CallLogAdapter2<T> extends AbstractListAdapter<T>
{

	private Context context;

	/**
	 * Held by reference, not copied; elements are expected to be UCallLog or UContact, and any
	 * other type leaves the row's views as they were.
	 */
	private List<T> items;

	/**
	 * Built without a Looper argument, so it delivers on the Looper of the thread that constructed
	 * the adapter; QueryThread uses it to get back onto that thread.
	 */
	private Handler handler;

	/** Click listener for the delete button of the swipe menu */
	private View.OnClickListener itemClickListener;

	/** Background thread that looks up the areas of queued numbers */
	private QueryThread queryThread;

	/** Prevents the query thread from being started */
	private volatile boolean queryStopped = false;

	/** Pending area lookups */
	private final LinkedList<SearchRequest> searchQueue = new LinkedList<SearchRequest>();

	/** Search keyword to highlight */
	private String keyword;

	/** Skip the area lookup */
	private boolean skipLookup;

	public CallLogAdapter2(Context context, List<T> items)
	{
		// A fresh list is made first, so items is not null even when the argument is null.
		this.items = new ArrayList<T>(256);
		this.pendingQueries = new ArrayList<UCallLog>(2);
		this.keyword = "";
		this.handler = new CallLogHandler(this);
		this.context = context;
		if (items != null)
		{
			// The caller's list is adopted as is, so changes made through it show up here and a
			// later setItems(null) empties it.
			this.items = items;
			// Only the inherited data-changed listener is told here; no list-view refresh is
			// requested.
			notifyDataChanged();
		}
	}

	public CallLogAdapter2(Context context)
	{
		this.items = new ArrayList<T>(256);
		this.pendingQueries = new ArrayList<UCallLog>(2);
		this.keyword = "";
		this.handler = new CallLogHandler(this);
		this.context = context;
	}

	/** Callback for the data changed listener */
	private void notifyDataChanged()
	{
		// listener comes from AbstractListAdapter; when it is null nothing is notified.
		if (listener != null)
		{
			listener.onDataChanged(this);
		}
	}

	/** Start Query Thread*/
	final synchronized void startQueryThread()
	{
		// The null check runs inside the synchronized method, so concurrent callers start at most
		// one thread; once started, later calls do nothing while queryThread stays set.
		if ((!queryStopped) && queryThread == null)
		{
			queryThread = new QueryThread();
			queryThread.setPriority(Thread.MIN_PRIORITY);
			queryThread.start();
		}
	}

	/**
	 * Looks up the areas of queued numbers and asks for a refresh when done
	 */
	private class QueryThread extends Thread
	{
		private volatile boolean stopped;

		public QueryThread()
		{
			super("CallLogAdapter.QueryThread");
			this.stopped = false;
		}

		@Override
		public void run()
		{
			// Records whether any area was set since the last refresh, so one refresh message
			// covers a whole burst of requests.
			boolean atLeastOne = false;
			while (!stopped)
			{
				SearchRequest request = null;
				// Only the removal holds the lock; the lookup runs outside it, so other threads
				// can still lock searchQueue meanwhile.
				synchronized (searchQueue)
				{
					if (!searchQueue.isEmpty())
					{
						request = searchQueue.removeFirst();
					}
				}
				if (request != null)
				{
					AppLogger.info("CallLogsAdapter", "search area:");
					// A request without a call log is dropped and does not count toward a refresh.
					if (request.callLog != null)
					{
						String areaString = PhoneAreaLookup.getInstance().getLocation(request.number);
						request.callLog.setNumberArea(areaString);
						if (!request.callLog.isUnread())
						{
						}
						atLeastOne = true;
					}
					// Loops straight back without waiting, so a full queue is drained request
					// after request.
					continue;
				}
				else
				{
					// The queue is empty: if anything changed, ask for one redraw; for example
					// three queued requests give three lookups and then a single
					// MESSAGE_REQUEST_LOOKUP.
					if (atLeastOne)
					{
						atLeastOne = false;
						AppLogger.info("CallLogsAdapter", "notify :");
						handler.sendEmptyMessage(CallLogHandler.MESSAGE_REQUEST_LOOKUP);
					}
				}
				try
				{
					synchronized (searchQueue)
					{
						// Waits up to 2 seconds or until searchQueue is notified, then polls
						// again; an interrupt only cuts the wait short, and the loop ends only
						// when stopped is set.
						searchQueue.wait(2000);
					}
				}
				catch (InterruptedException ignore)
				{
				}
			}
		}

	}

	/**
	 * Sets the click listener of the delete button
	 * @param listener
	 */
	public void setOnItemClickListener(View.OnClickListener listener)
	{
		this.itemClickListener = listener;
	}

	@Override
	public void setItems(List<T> items)
	{
		// As in the constructor, a non-null list is adopted by reference, while null empties the
		// current list in place.
		if (items != null)
		{ this.items = items; }
		else
		{
			this.items.clear();
		}
		// Clearing the keyword makes isFilter() false and switches highlighting off.
		keyword = "";
		notifyDataSetChanged();
		notifyDataChanged();
	}

	/** True while the rows are search results for a keyword. */
	public boolean isFilter()
	{
		return !TextUtils.isEmpty(keyword);
	}

	public void setDataWithKeyword(List<T> items, String keyword)
	{
		if (items != null)
		{ this.items = items; }
		else
		{
			this.items.clear();
		}
		// A non-empty keyword makes isFilter() true and is highlighted by getView in names and
		// numbers.
		this.keyword = keyword;
		notifyDataSetChanged();
		notifyDataChanged();
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row wraps the content layout and the swipe menu in a SwipeItemView; its holder is
		// stored as the tag so recycled rows skip the view lookups.
		if (convertView == null)
		{
			View contenView = LayoutInflater.from(context).inflate(R.layout.adapter_calllog_index_item, null);
			View swipView = View.inflate(context, R.layout.layout_calllog_swipmenu, null);
			convertView = new SwipeItemView(contenView, swipView);
			holder = new ViewHolder();
			holder.countView = (TextView) convertView.findViewById(R.id.tv_calllogs_count);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_calllogs_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_calllogs_phone);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_calllogs_address);
			holder.lastTimeView = (TextView) convertView.findViewById(R.id.tv_calllog_last_time);
			holder.orientationIcon = (ImageView) convertView.findViewById(R.id.iv_calllog_orientation);
			holder.indexLayout = convertView.findViewById(R.id.ll_calllog_item_index);
			holder.contentLayout = convertView.findViewById(R.id.rl_calllog_content);
			holder.lineView = convertView.findViewById(R.id.view_calllog_line);
			holder.bottomLineView = convertView.findViewById(R.id.view_calllog_bottom_line);
			holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_delet);
			//store the holder with the view.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty list or an out-of-range position returns the row without rebinding it.
		if (null != items && !items.isEmpty() && position < items.size())
		{
			T data = items.get(position);
			if (data != null)
			{
				if (data instanceof UCallLog)
				{
					UCallLog calllog = (UCallLog) data;
					if (calllog != null)
					{
						String number = calllog.getNumber();
						UContact callContact = calllog.getMatchedContact();
						// A matched contact shows its name; otherwise the number takes the name's
						// place, highlighted with the keyword.
						if (callContact != null)
						{
							holder.nameView.setText(callContact.getName());
						}
						else
						{
							SpannableStringBuilder nameBuilder = CommonUtils.highlightKeyword(number, keyword, R.color.calllog_index_height_color);
							holder.nameView.setText(nameBuilder);
						}
						// The number line is highlighted only while filtering and only when the
						// number contains the keyword; otherwise it is shown plain.
						if (!TextUtils.isEmpty(keyword) && number.contains(keyword))
						{
							SpannableStringBuilder phoneBuilder = CommonUtils.highlightKeyword(number, keyword, R.color.calllog_index_height_color);
							holder.phoneView.setText(phoneBuilder);
						}
						else
						{
							holder.phoneView.setText(number);
						}
						holder.phoneView.setTag(calllog);
						holder.lastTimeView.setText(calllog.getDateText().toString().trim());
						holder.lastTimeView.setVisibility(View.VISIBLE);
						int count = calllog.getContactLogCount();
						// A count of 0 or 1 shows no bracket; a count of 3 shows "(3)".
						if (count > 1)
						{
							holder.countView.setText("(" + count + ")");
							holder.countView.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.countView.setText("");
						}
						// Only one of area and number is visible: matched contacts show the
						// number, unmatched ones show the area, because their name line already
						// holds the number.
						if (callContact != null)
						{
							holder.addressView.setVisibility(View.GONE);
							holder.phoneView.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.addressView.setVisibility(View.VISIBLE);
							holder.phoneView.setVisibility(View.GONE);
							String customerString;
							// Numbers starting with 95013 show a fixed string resource instead of
							// an area and never start a lookup.
							if (number != null && number.startsWith("95013"))
							{
								holder.addressView.setText(R.string.unumber);
							}
							else
							{
								customerString = calllog.getNumberArea();
								// Only an empty cached area leads to a lookup, which runs
								// synchronously on the binding thread; with skipLookup set, the
								// empty value is written back and the next bind checks again.
								if (TextUtils.isEmpty(customerString))
								{
									if (!skipLookup)
									{
										customerString = PhoneAreaLookup.getInstance().getLocation(calllog.getNumber());
									}
									calllog.setNumberArea(customerString);
									if (!calllog.isUnread())
									{
										// hand the call log with its new area to the core
										UCore.getInstance().dispatchEvent(310, calllog);
									}
								}
								holder.addressView.setText(customerString);
							}
						}
						// The last row swaps the inner divider for the bottom line.
						if (position == items.size() - 1)
						{
							holder.lineView.setVisibility(View.GONE);
							holder.bottomLineView.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.lineView.setVisibility(View.VISIBLE);
							holder.bottomLineView.setVisibility(View.GONE);
						}
						// The position is stored under the key R.id.ll_calllog_item_index so
						// itemClickListener can tell which row was clicked; it is rewritten on
						// every bind because rows are recycled.
						holder.deleteLayout.setTag(R.id.ll_calllog_item_index, position);
						holder.indexLayout.setTag(R.id.ll_calllog_item_index, position);//set the position
						holder.deleteLayout.setOnClickListener(itemClickListener);
						// Types 1 and 4 use the outgoing icon with a black name, 2 the incoming
						// icon, 3 the missed icon with a red name; other values keep what the
						// recycled row last showed.
						int state = calllog.getType();
						switch (state)
						{
						case 1:
							holder.orientationIcon.setImageResource(R.drawable.icon_calllog_callout);
							holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
							holder.orientationIcon.setVisibility(View.VISIBLE);
							break;
						case 2:
							holder.orientationIcon.setImageResource(R.drawable.icon_calllog_callin);
							holder.orientationIcon.setVisibility(View.VISIBLE);
							holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
							break;
						case 3:
							holder.orientationIcon.setImageResource(R.drawable.icon_calllog_no_receive);
							holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
							holder.orientationIcon.setVisibility(View.VISIBLE);
							break;
						case 4:
							holder.orientationIcon.setImageResource(R.drawable.icon_calllog_callout);
							holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
							holder.orientationIcon.setVisibility(View.VISIBLE);
							break;
						}
					}//CallLog
				}
				else if (data instanceof UContact)
				{
					// Contact rows hide the call-log fields; the icon becomes INVISIBLE rather
					// than GONE, so it still takes up its space.
					holder.addressView.setVisibility(View.GONE);
					holder.countView.setVisibility(View.GONE);
					holder.lastTimeView.setVisibility(View.GONE);
					holder.orientationIcon.setVisibility(View.INVISIBLE);
					UContact mContact = (UContact) data;
					String disNameStr = mContact.getName();
					String uNumber = mContact.getNumber();
					holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
					String hitItemKeyword = "";
					// How the contact matched decides the highlight: a pinyin match on the name
					// highlights the hit part of the name, while a match on getPNumber or
					// getUNumber shows that number instead.
					if (mContact.isSearchedNameFirstPinyin())
					{
						hitItemKeyword = mContact.getNameFirstSpellHit(keyword);
					}
					else if (mContact.isSearchedNamePinyin())
					{
						hitItemKeyword = mContact.getMatchedInitials(keyword);
					}
					else if (mContact.isSearchedPNum())
					{
						uNumber = mContact.getPNumber();
					}
					else if (mContact.isSearchedUNum())
					{
						uNumber = mContact.getUNumber();
					}

					// When the name is just the number, the number line is hidden and the name
					// itself is highlighted with the keyword.
					if (disNameStr != null && disNameStr.equals(uNumber))
					{
						hitItemKeyword = keyword;
						holder.phoneView.setVisibility(View.GONE);
					}
					else
					{
						holder.phoneView.setVisibility(View.VISIBLE);
					}

					// The number is highlighted only when the name carries no highlight, so the
					// keyword is marked on one line, not both.
					if (TextUtils.isEmpty(hitItemKeyword))
					{
						SpannableStringBuilder phoneItemBuilder = CommonUtils.highlightKeyword(uNumber, keyword, R.color.calllog_index_height_color);
						holder.phoneView.setText(phoneItemBuilder);
					}
					else
					{
						holder.phoneView.setText(uNumber);
					}
					SpannableStringBuilder nameItemBuilder = CommonUtils.highlightKeyword(disNameStr, hitItemKeyword, R.color.calllog_index_height_color);
					holder.nameView.setText(nameItemBuilder);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views, found once at inflation and reused on every later bind.
	 */
	static class ViewHolder
	{
		TextView nameView;
		TextView phoneView;
		TextView countView;
		TextView addressView;
		TextView lastTimeView;
		ImageView orientationIcon;
		View indexLayout;
		/** item content layout */
		View contentLayout;
		View lineView;
		View bottomLineView;

		RelativeLayout deleteLayout;

	}

	private ArrayList<UCallLog> pendingQueries;

	/**
	 * One queued lookup: the number to resolve and the call log that receives its area.
	 */
	private static final class SearchRequest
	{
		public String number;

		public UCallLog callLog;

		/**
		 * Equality and hash depend only on callLog, so two requests for the same call log match
		 * even if their numbers differ.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SearchRequest other = (SearchRequest) obj;
			if (callLog == null)
			{
				if (other.callLog != null)
					return false;
			}
			else if (!callLog.equals(other.callLog))
				return false;
			return true;
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + ((callLog == null) ? 0 : callLog.hashCode());
			return result;
		}

	}

}
