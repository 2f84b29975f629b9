/*
 * An Android screen that lists collection-history records for a chosen time range (one month, one
 * quarter or one year), fetched page by page from CollectionHistoryBusiness. Each fetch runs on a
 * fresh MyOGDThread, which posts its outcome to mHandler, so all list and view changes happen on
 * the main thread. Range changes from the popup or the previous/next arrows rewrite the start/end
 * year-month fields, then send message 5 or 6; that clears the list, resets paging and starts a
 * new fetch. mRequestId tags every fetch, and the handler drops page results from a fetch that was
 * superseded by a range switch.
 */
package com.cn.cyderia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.Adapter.Adapter_ordergathering;
import com.cn.cyderia.business.CollectionHistoryBusiness;
import com.cn.cyderia.entities.TimeType;
import com.cn.cyderia.model.GatheringitemModel;
import com.cn.cyderia.model.TimeQuantumModel;
import com.cn.cyderia.model.User;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.view.PullDownView;
import com.cn.cyderia.view.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Temp_OGDetailActivity extends Activity implements
		PullDownView.OnPullDownListener, View.OnClickListener {

	// 后台数据
	private List<GatheringitemModel> mList = new ArrayList<GatheringitemModel>();

	/**
	 * Holds the page result most recently accepted by takeResult; its message text is shown as the
	 * balance on a first-page load.
	 */
	YXH_ResultBean<List<GatheringitemModel>> mResultBean = null;

	// 点击筛选后，筛选条件
	private String orderType = "2";
	private String sortType = "2";
	/**
	 * Sent to the server as the page size; it matches size, which the thread uses to decide
	 * whether a page was the last one.
	 */
	private String count = "10"; // 显示记录数
	/**
	 * One-based page number; onMore increments it, and a range switch resets it to 1.
	 */
	private int index = 1; // 当前页码
	/**
	 * Not read or written anywhere in this class.
	 */
	private int balanceindex = 0;
	private int size = 10; // 分页条数
	/**
	 * True while loading an extra page, so the handler leaves the balance text alone; a range
	 * switch sets it back to false.
	 */
	private boolean isMore = false;

	// 列表view
	private PullDownView mPullDownView;
	private ListView mListView;

	// Adapter
	private Adapter_ordergathering ordergatheringadapter;

	// view
	public static TextView balance;
	private LinearLayout useramountlayout;
	private LinearLayout ll_index_loading;

	private TextView tvTitle;
	private ImageView btnHome;
	private Button btnRight;
	private ImageView iv_logo;

	// data
	List<GatheringitemModel> mmList;
	/**
	 * Items of the last accepted page, set by takeResult and appended to mList by the handler.
	 */
	List<GatheringitemModel> tList;

	private LinearLayout ll_SelectTime;
	private PopupWindow mPopupWindow;
	private ListView time_ListView;

	private List<TimeQuantumModel> timeList;
	private MyPopAdapter myPopAdapter;
	private ImageView iv_arrow_bill;
	private TextView tv_year;

	private int width;

	/**
	 * Compared against TimeType ordinals to choose month, quarter or year behaviour in the fetch
	 * and in the arrow handlers.
	 */
	private int timeType;// 选择时间类型

	private int now_year;
	private int now_mouth;
	private int start_year;
	private int start_mouth;
	private int end_year;
	private int end_mouth;

	private ImageView iv_pre;
	private ImageView iv_next;
	private String time_str;
	/**
	 * Generation counter for range switches; each thread captures it when constructed, and
	 * takeResult compares the message's arg1 to it.
	 */
	private int mRequestId = 0;

	/**
	 * Runs on the main thread and is the only place the shared list mList is changed after
	 * onCreate, so the adapter never sees a change from a worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A full page (10 items): more may follow, so the footer stays visible for further
			// loading.
			case 0:
				if (!takeResult(msg)) break;
				// 不是加载更多才获取余额
				if (!isMore) {
					// 显示当前的余额
					balance.setText(mResultBean.getMsg() + "");
				}

				mList.addAll(tList);
				mPullDownView.notifyDidMore();
				ll_index_loading.setVisibility(View.GONE);
				ordergatheringadapter.notifyDataSetChanged();
				break;
			// A short page (1 to 9 items) is the last one, so the footer is hidden after
			// appending.
			case 1:
				if (!takeResult(msg)) break;
				// 不是加载更多才获取余额
				if (!isMore) {
					// 显示当前的余额
					balance.setText(mResultBean.getMsg() + "");
				}

				mList.addAll(tList);
				mPullDownView.notifyDidMore();
				ll_index_loading.setVisibility(View.GONE);
				ordergatheringadapter.notifyDataSetChanged();

				mPullDownView.setHideFooter();
				break;
			// Unlike cases 0 and 1, the adapter here may be reflecting a list just emptied by a
			// range switch, which is why it is still notified.
			case 3:
				if (!takeResult(msg)) break;
				// 不是加载更多才获取余额
				if (!isMore) {
					// 显示当前的余额
					balance.setText(mResultBean.getMsg() + "");
				}
				// An empty page hides the footer. The adapter is notified as in cases 0 and 1,
				// because after a range switch the list has already been cleared.
				mList.addAll(tList);
				mPullDownView.notifyDidMore();
				ll_index_loading.setVisibility(View.GONE);
				ordergatheringadapter.notifyDataSetChanged();
				mPullDownView.setHideFooter();
				break;

			// Sent after a popup choice; bumping mRequestId before starting the thread makes
			// results from any earlier, still-running fetch fail takeResult.
			case 5: // 切换筛选
				isMore = false;
				// 设置筛选listview item 选择状态
				myPopAdapter.notifyDataSetChanged();
				mPullDownView.setShowFooter();
				mList.clear();
				index = 1;
				tv_year.setText(time_str);
				mRequestId++;
				new MyOGDThread().start();
				break;
			// Sent by the previous/next arrows, which have already moved the range fields and
			// built time_str.
			case 6:// 切换时间段
				isMore = false;
				mPullDownView.setShowFooter();
				tv_year.setText(time_str);
				mList.clear();
				index = 1;
				mRequestId++;
				new MyOGDThread().start();
				break;
			// Reached when the business layer reports the exact text "网络断开"; the loading overlay
			// is hidden before the dialog shows.
			case 8:// 网络连接出错
				ll_index_loading.setVisibility(View.GONE);
				DialogUtil.Networkdialog(Temp_OGDetailActivity.this,
						"网络不可用，请设置网络?", "提示");
				break;
			case 9:// 连接服务器失败
				ll_index_loading.setVisibility(View.GONE);
				Toast.makeText(Temp_OGDetailActivity.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
				break;
			// The server's failure message arrives in the Bundle under "MSG" and is shown in a
			// non-cancelable dialog dismissed only by its button.
			case 10:// 所有错误提示信息写在这
				String m = msg.getData().getString("MSG");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Temp_OGDetailActivity.this);
				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setMessage(m);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
				break;
			}
		}
	};

	/**
	 * Fetches one page for the current range and page index, then reports the outcome to mHandler
	 * by message code. The error messages 8, 9 and 10 carry no request id, so they are shown even
	 * for a superseded fetch.
	 */
	class MyOGDThread extends Thread {
		/**
		 * Captured as the thread object is built, on the main thread, before run starts; later
		 * increments do not change it.
		 */
		private final int mId = mRequestId;

		@Override
		public void run() {
			super.run();
			try {
				// Ranges are sent as "year-month" without zero padding, for example 2024-3.
				String st = start_year + "-" + start_mouth;
				String et;
				// In month mode only the start fields move when the arrows are used, so the end is
				// taken from the start to keep a single-month range.
				if (timeType == TimeType.月.ordinal()) {
					et = start_year + "-" + start_mouth;
				} else {
					et = end_year + "-" + end_mouth;
				}

				YXH_ResultBean<List<GatheringitemModel>> result = CollectionHistoryBusiness.getCollectionHis(
						Temp_OGDetailActivity.this, User.getUserPhone(), "", st,
						et, orderType, sortType, count, index + "");
				if (result.isSuccess()) {
					// The page travels in the handler message, and the handler takes it only if
					// no range switch happened since this run was created.
					List<GatheringitemModel> page = result.getInnerResult();
					// With size 10, a page of 0 items sends code 3, 1 to 9 items sends code 1, and
					// 10 items sends code 0.
					if (page.size() == 0) {
						Message.obtain(mHandler, 3, mId, 0, result).sendToTarget();
					} else if (page.size() < size) {
						Message.obtain(mHandler, 1, mId, 0, result).sendToTarget();
					} else {
						Message.obtain(mHandler, 0, mId, 0, result).sendToTarget();
					}
				} else {
					// A failure with a null or empty message falls through to the generic server
					// error (code 9).
					String msg = result.getMsg();
					if (msg != null && msg.length() != 0) {
						if (msg.compareTo("网络断开") == 0) {
							mHandler.sendEmptyMessage(8);
						} else {
							Message m = new Message();
							m.what = 10;
							Bundle b = new Bundle();
							b.putString("MSG", msg);
							m.setData(b);
							mHandler.sendMessage(m);
						}
					} else {
						mHandler.sendEmptyMessage(9);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including one from a null page list, is reported as a server
				// connection failure.
				mHandler.sendEmptyMessage(9);
			}
		}
	}

	/**
	 * setUpView must run before the first fetch, because it sets the default range (the whole
	 * current year) that the thread reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_ordergatheringdetail);
		setUpView();
		setListener();
		// The adapter wraps mList itself, so the handler changes the list in place and then calls
		// notifyDataSetChanged.
		mPullDownView = (PullDownView) findViewById(R.id.ordergatheringlist);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setVerticalScrollBarEnabled(false);

		ordergatheringadapter = new Adapter_ordergathering(
				Temp_OGDetailActivity.this, mList);
		mListView.setAdapter(ordergatheringadapter);

		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();

		// The first fetch starts with mRequestId 0, index 1 and isMore false.
		new MyOGDThread().start();

	}

	/**
	 * Besides binding views, sets now_year/now_mouth from the device clock; the popup's month and
	 * quarter choices are built from them.
	 */
	private void setUpView() {
		balance = (TextView) this.findViewById(R.id.usermoney);
		useramountlayout = (LinearLayout) this
				.findViewById(R.id.useramountlayout);
		ll_index_loading = (LinearLayout) this
				.findViewById(R.id.ll_index_loading_00);

		// 静态控件
		btnHome = (ImageView) findViewById(R.id.yt_home);
		btnRight = (Button) findViewById(R.id.yt_RightBtn);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.yt_header_title);
		tvTitle.setText("订单明细");
		iv_logo = (ImageView) findViewById(R.id.yt_logo);
		iv_logo.setVisibility(View.GONE);

		tv_year = (TextView) findViewById(R.id.tv_year);
		long dt = System.currentTimeMillis();
		SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy");
		SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM");

		now_year = Integer.parseInt(formatter_year.format(dt));
		now_mouth = Integer.parseInt(formatter_mouth.format(dt));

		// The screen opens on January to December of the current year, matching the year entry
		// that getData marks as checked.
		start_year = now_year;
		start_mouth = 1;
		end_year = now_year;
		end_mouth = 12;

		tv_year.setText(start_year + "-" + start_mouth + "至 " + end_year + "-"
				+ end_mouth);

		iv_pre = (ImageView) findViewById(R.id.iv_pre);
		iv_next = (ImageView) findViewById(R.id.iv_next);

		iv_arrow_bill = (ImageView) findViewById(R.id.iv_arrow_bill);
		ll_SelectTime = (LinearLayout) findViewById(R.id.ll_DateFoemat);
		width = ll_SelectTime.getWidth();
		System.out.println("===========w:" + width);

		getData();
		TimechoicePop();
	}

	private void setListener() {
		btnHome.setOnClickListener(this);
		iv_pre.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		ll_SelectTime.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Leaves mRequestId unchanged, so this page is accepted unless a range switch happens before
	 * it arrives; its items are appended after the existing ones.
	 */
	@Override
	public void onMore() {
		index++;
		isMore = true;
		new MyOGDThread().start();

	}

	/**
	 * Rejects a message whose arg1 differs from the current mRequestId. Otherwise it stores the
	 * result and its page in mResultBean and tList for the handler.
	 */
	@SuppressWarnings("unchecked")
	private boolean takeResult(Message msg) {
		if (msg.arg1 != mRequestId) {
			return false;
		}
		mResultBean = (YXH_ResultBean<List<GatheringitemModel>>) msg.obj;
		tList = mResultBean.getInnerResult();
		return true;
	}

	/**
	 * Both arrow cases change only the range fields and time_str, then leave clearing and
	 * refetching to handler case 6.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yt_home:
			// 返回
			finish();
			break;
		case R.id.ll_DateFoemat: // 日期选择
			iv_arrow_bill.setBackgroundResource(R.drawable.arrow_bill_down);
			mPopupWindow.showAsDropDown(ll_SelectTime);
			break;
		case R.id.iv_pre:

			// Month mode moves a single month and wraps across years; for example, going back from
			// 2024-1 gives 2023-12.
			if (timeType == TimeType.月.ordinal()) {
				if (start_mouth == 1) {
					start_year = start_year - 1;
					start_mouth = 12;
				} else {
					start_mouth--;
				}
				time_str = start_year + "年 " + start_mouth + "月 ";
			} else if (timeType == TimeType.季度.ordinal()) {

				// Quarter mode steps between the start months 1, 4, 7 and 10; going back from 1 to
				// 3 gives the previous year's 10 to 12.
				if (start_mouth == 1) {
					start_mouth = 10;
					start_year = start_year - 1;
					end_mouth = 12;
					end_year = end_year - 1;
				} else if (start_mouth == 4) {
					start_mouth = 1;
					end_mouth = 3;
				} else if (start_mouth == 7) {
					start_mouth = 4;
					end_mouth = 6;
				} else if (start_mouth == 10) {
					start_mouth = 7;
					end_mouth = 9;
				}
				time_str = start_year + "-" + start_mouth + "至 " + end_year
						+ "-" + end_mouth;
			} else if (timeType == TimeType.年.ordinal()) {
				// Year mode always spans January to December, with both ends in the same year.
				start_mouth = 1;
				end_mouth = 12;

				start_year = start_year - 1;
				end_year = start_year;

				time_str = start_year + "-" + start_mouth + "至 " + end_year
						+ "-" + end_mouth;
			}
			mHandler.sendEmptyMessage(6);

			break;
		// Mirrors the previous arrow; in quarter mode, moving on from 10 to 12 gives 1 to 3 of the
		// next year.
		case R.id.iv_next:

			if (timeType == TimeType.月.ordinal()) {
				if (start_mouth == 12) {
					start_year = start_year + 1;
					start_mouth = 1;
				} else {
					start_mouth++;
				}
				time_str = start_year + " 年 " + start_mouth + " 月 ";
			} else if (timeType == TimeType.季度.ordinal()) {
				if (start_mouth == 1) {
					start_mouth = 4;
					end_mouth = 6;
				} else if (start_mouth == 4) {
					start_mouth = 7;
					end_mouth = 9;
				} else if (start_mouth == 7) {
					start_mouth = 10;
					end_mouth = 12;
				} else if (start_mouth == 10) {
					// Only the year-crossing step changes start_year and end_year; the other
					// quarter steps keep the year.
					start_mouth = 1;
					end_mouth = 3;
					start_year = start_year + 1;
					end_year = end_year + 1;
				}
				time_str = start_year + "-" + start_mouth + "至 " + end_year
						+ "-" + end_mouth;
			} else if (timeType == TimeType.年.ordinal()) {
				start_mouth = 1;
				end_mouth = 12;

				start_year = start_year + 1;
				end_year = start_year;

				time_str = start_year + "-" + start_mouth + "至 " + end_year
						+ "-" + end_mouth;
			}
			mHandler.sendEmptyMessage(6);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the time-range popup. Each choice resets the range around the current date, not the
	 * range the arrows last showed.
	 */
	private void TimechoicePop() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.pop_timechoice, null);
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setAnimationStyle(R.style.AnimationPop);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popup));
		mPopupWindow.setOutsideTouchable(true);
		// popwindow item
		time_ListView = (ListView) mView.findViewById(R.id.lv_popTime);
		myPopAdapter = new MyPopAdapter();
		time_ListView.setAdapter(myPopAdapter);
		time_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0, 1 and 2 match the month, quarter and year entries added by getData,
				// in that order; exactly one is checked.
				if (position == 0) {
					timeType = TimeType.月.ordinal();
					timeList.get(0).setChecked(true);
					timeList.get(1).setChecked(false);
					timeList.get(2).setChecked(false);

					start_year = now_year;
					start_mouth = now_mouth;
					end_year = now_year;
					end_mouth = now_mouth;

					time_str = start_year + " 年 " + start_mouth + " 月 ";

				} else if (position == 1) {
					timeType = TimeType.季度.ordinal();

					timeList.get(0).setChecked(false);
					timeList.get(1).setChecked(true);
					timeList.get(2).setChecked(false);

					// Picks the quarter that contains the current month; for example, month 5
					// gives the range 4 to 6 of this year.
					if (now_mouth <= 3 && now_mouth >= 1) {
						start_year = now_year;
						start_mouth = 1;
						end_year = now_year;
						end_mouth = 3;
					} else if (now_mouth <= 6 && now_mouth >= 4) {
						start_year = now_year;
						start_mouth = 4;
						end_year = now_year;
						end_mouth = 6;
					} else if (now_mouth <= 9 && now_mouth >= 7) {
						start_year = now_year;
						start_mouth = 7;
						end_year = now_year;
						end_mouth = 9;
					} else if (now_mouth <= 12 && now_mouth >= 10) {
						start_year = now_year;
						start_mouth = 10;
						end_year = now_year;
						end_mouth = 12;
					}
					time_str = start_year + "-" + start_mouth + "至"
							+ end_year + "-" + end_mouth;
				} else if (position == 2) {
					timeType = TimeType.年.ordinal();

					timeList.get(0).setChecked(false);
					timeList.get(1).setChecked(false);
					timeList.get(2).setChecked(true);

					start_year = now_year;
					start_mouth = 1;
					end_year = now_year;
					end_mouth = 12;

					time_str = start_year + "-" + start_mouth + "至" + end_year
							+ "-" + end_mouth;
				}

				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}

				iv_arrow_bill.setBackgroundResource(R.drawable.arrow_bill_up);
				// Case 5 also refreshes the popup list, so the new check mark appears the next
				// time it opens.
				mHandler.sendEmptyMessage(5);

			}
		});

	}

	/**
	 * Builds the three popup entries; list order must match the positions handled in the popup's
	 * click listener.
	 */
	private void getData() {
		timeList = new ArrayList<TimeQuantumModel>();

		TimeQuantumModel timeMouth = new TimeQuantumModel();
		timeMouth.setTimeName("月");
		timeMouth.setChecked(false);
		timeList.add(timeMouth);

		TimeQuantumModel timeQuarter = new TimeQuantumModel();
		timeQuarter.setTimeName("季度");
		timeQuarter.setChecked(false);
		timeList.add(timeQuarter);

		TimeQuantumModel timeYear = new TimeQuantumModel();
		timeYear.setTimeName("年");
		timeYear.setChecked(true);
		timeList.add(timeYear);

	}

	/**
	 * Renders timeList for the popup, showing a check image on the checked entry and a transparent
	 * background on the others.
	 */
	private class MyPopAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater
				.from(Temp_OGDetailActivity.this);

		public MyPopAdapter() {
		}

		@Override
		public int getCount() {
			return timeList.size();
		}

		@Override
		public Object getItem(int position) {
			return timeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder when given one; otherwise it inflates a new row
		 * and tags it with a holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder = null;
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.pop_timechoice_item,
						null);
				vHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_Time);
				vHolder.ivIsChecked = (ImageView) convertView
						.findViewById(R.id.iv_TimeChoiceState);

				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			TimeQuantumModel mTime = timeList.get(position);
			vHolder.tvTime.setText(mTime.getTimeName());
			// Both branches set the background, because a reused row may still show the check
			// image from an earlier entry.
			if (mTime.isChecked()) {// 选中
				vHolder.ivIsChecked.setBackgroundResource(R.drawable.checkbox4_p);
			} else {
				vHolder.ivIsChecked.setBackgroundDrawable(new ColorDrawable(0));
			}

			return convertView;
		}

		private class ViewHolder {
			TextView tvTime;
			ImageView ivIsChecked;
		}

	}

}
