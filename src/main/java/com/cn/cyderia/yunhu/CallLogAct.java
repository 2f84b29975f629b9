/*
 * Shows the device's call records in a list and opens the callback screen for a tapped number.
 * onCreate builds the views and the adapter first. setData then loads the records on a worker
 * thread and posts them to mHandler. On the main thread, the handler hides the loading view and
 * appends the records to mList. The adapter wraps this same mList instance, so
 * notifyDataSetChanged is enough to show the new rows.
 */
package com.cn.cyderia.yunhu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.cyderia.activity.BaseActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.view.util.MyCallLog;
import com.cn.cyderia.view.util.MyCallRecordsModel;

import java.util.ArrayList;

/********************************
 * 云呼-通话记录界面
 ********************************/
public class CallLogAct extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private TextView header_title;
	private Button rightbtn_count;
	private ImageView backtrack;
	private LinearLayout g_loading;
	private ListView mListView;
	private CallLogListAdapter adapter;
	private ArrayList<MyCallRecordsModel> mList = new ArrayList<MyCallRecordsModel>();

	/**
	 * Runs on the main thread: what 0 carries the records to add to the list before the adapter
	 * refreshes, and 1 means no records were found.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 有通话记录
				g_loading.setVisibility(View.INVISIBLE);
				// mList is changed only here, on the main thread. The adapter holds this same list
				// object, so the field must not be reassigned.
				mList.addAll((ArrayList<MyCallRecordsModel>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 1:// 没有通话记录
				g_loading.setVisibility(View.INVISIBLE);
				// The duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "您的设备还没有通话记录", 0)
						.show();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_callhistory_act);
		// initView must run before setData, because the handler uses g_loading and adapter, which
		// initView creates.
		initView();
		setData();
	}

	private void initView() {
		// 初始化标题栏
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("通话记录");

		rightbtn_count = (Button) findViewById(R.id.rightbtn_count);
		rightbtn_count.setOnClickListener(this);
		rightbtn_count.setVisibility(View.INVISIBLE);

		backtrack = (ImageView) findViewById(R.id.backtrack);
		backtrack.setVisibility(View.VISIBLE);
		backtrack.setOnClickListener(this);

		g_loading = (LinearLayout) findViewById(R.id.g_loading);
		g_loading.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.lv_call);
		// A transparent selector and zero divider height leave row styling to the item layout.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setDividerHeight(0);
		adapter = new CallLogListAdapter(getApplicationContext(), mList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private void setData() {
		new Thread() {
			public void run() {
				ArrayList<MyCallRecordsModel> tempList = MyCallLog
						.getCallRecordsList(getApplicationContext());
				// A null list and an empty list are both reported as "no records" through message
				// 1.
				if (tempList != null && tempList.size() != 0) {
					// The records are handed to the handler, which adds them to mList on the main
					// thread.
					mHandler.obtainMessage(0, tempList).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	// 单击列表，跳转到回拨界面
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row position. It indexes mList directly, because the adapter shows
		// the list in order with ids equal to positions.
		String inputStr = mList.get(arg2).getCallnumber();
		Intent intent = new Intent(this, CcCallwaitingAct.class);
		intent.putExtra("callNumber", inputStr);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);// 回拨界面不保留在历史栈中
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The back icon and the hidden title button share this listener, so either click closes
		// the screen.
		finish();
	}
}
