/*
 * Shows a grid of protocol transfer accounts. The first cell shows the caller's heading text and
 * this month's remaining quota, the second shows the paying card and its holder, and each further
 * cell shows one saved payee card from QueryProtocolAccountDetailJson's shared list. The caller
 * must hand in the account fields with sendgroup, and may set the heading with setText, before the
 * grid draws, because the cells and dialogs read resultGroup by index. The right navigation button
 * opens a one-item menu that leads to an add-payee dialog, then a holder confirmation dialog, and
 * then a background request whose success rebuilds the grid adapter.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.net.newnet.CustomerHttpClient;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.FormatCardNumber;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

public class AccountTransferProtocolTransferView extends QDView implements View.OnClickListener {
	/**
	 * Holds the latest binding task; a new one is made for each confirmed submission, since an
	 * AsyncTask instance can be executed only once.
	 */
	private TaskAccountProtocolBindings taskAccountProtocolBindings;

	@Override
	public void onClick(View v) {} 

	View accountTransferProtocolTransferView;
	GridView accounttransferprotocoltransfer_gridview;
	MyAdapter adapter;
	/**
	 * This one listener serves every menu shown, so it keeps the last chosen index and the menu
	 * reopens with that item checked.
	 */
	private RadioOnClickManage radioOnClickManage = new RadioOnClickManage(0);// 单选框的点击事件

	/**
	 * Index 0 is the only menu entry the listener acts on, by opening the add-payee dialog.
	 */
	String[] manageGroup = { "添加收款人" };
	/**
	 * Account fields from sendgroup: index 4 is the paying card number, 5 the holder name and 7
	 * the remaining monthly quota. The field stays null until sendgroup is called.
	 */
	String[] resultGroup = null;
	String text = "";
	Dialog dlg;

	public AccountTransferProtocolTransferView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		accountTransferProtocolTransferView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(packageName, "accounttransferprotocoltransfer"), null);

		setView(accountTransferProtocolTransferView);

		// setButton must run before init, because init attaches the adapter to the grid that
		// setButton looks up.
		setButton();

		init();

	}

	public void setButton() {
		accounttransferprotocoltransfer_gridview = (GridView) accountTransferProtocolTransferView.findViewById(QDPAYR.id.getId(packageName, "accounttransferprotocoltransfer_gridview"));
	}

	public void sendgroup(String[] group) {
		resultGroup = group;

	}

	public void setText(String text) {
		this.text = text;
	}

	public void init() {
		adapter = new MyAdapter();
		accounttransferprotocoltransfer_gridview.setAdapter(adapter);
		accounttransferprotocoltransfer_gridview.setSelector(new ColorDrawable(0));// 去除GridView选中效果
	}

	/**
	 * The navigation bar belongs to narViewController and other views change it too, so the title,
	 * buttons and handlers are set again each time this view is shown.
	 */
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.VISIBLE);

		narViewController.getButtonR().setText("管理");
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("转账协议账户");
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		narViewController.getButtonR().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh dialog is built on each tap; its checked item comes from the listener's
				// stored index.
				AlertDialog ad2 = new AlertDialog.Builder(mainActivity).setTitle("管理")
						.setSingleChoiceItems(manageGroup, radioOnClickManage.getIndex(), radioOnClickManage).create();
				ad2.show();
			}
		});
	}

	class RadioOnClickManage implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickManage(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Records the tapped item, acts on it, then closes the menu; for index 0 the add-payee
		 * dialog opens before the menu is dismissed.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			switch (index) {
			case 0:
				showDialog();

				break;
			default:
				break;
			}
			dialog.dismiss();

		}
	}

	/**
	 * First step of adding a payee: shows the paying card from resultGroup[4] and collects the
	 * payee name and card number. It moves on to showDialog1 only when both pass the checks.
	 */
	public void showDialog() {
		View v1 = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName, "addpayee_dialog"), null);
		final Dialog dia = new Dialog(mainActivity, QDPAYR.style.getId(packageName, "Dialog_Fullscreen"));
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		TextView addpayee_dialog_text1 = (TextView) v1.findViewById(QDPAYR.id.getId(packageName, "addpayee_dialog_text1"));
		addpayee_dialog_text1.setText(FormatCardNumber.formatNumber(resultGroup[4]));
		final EditText textView2 = (EditText) v1.findViewById(QDPAYR.id.getId(packageName, "textView2"));
		final EditText textView3 = (EditText) v1.findViewById(QDPAYR.id.getId(packageName, "textView3"));
		FormatCardNumber.formatPin(textView3);
		Button button1 = (Button) v1.findViewById(QDPAYR.id.getId(packageName, "button1"));
		Button button2 = (Button) v1.findViewById(QDPAYR.id.getId(packageName, "button2"));

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in this order: name not empty, name accepted by Constants.cheakName,
				// card not empty, then card length. Each failure shows an alert and leaves the
				// dialog open.
				if (textView2.getText().toString().trim() != null && !textView2.getText().toString().trim().equals("")) {
					if (!Constants.cheakName(textView2.getText().toString().trim())) {
						alert("您输入的协议收款人姓名格式有误，请确认后再次输入！", null);
					} else if (textView3.getText().toString().trim() != null && !textView3.getText().toString().equals("")) {

						// Spaces are removed before counting, so "6222 0212 3456 789" counts as 15
						// digits and is rejected, while any entry of 16 or more digits passes.
						if (textView3.getText().toString().trim().replace(" ", "").length() < 16) { // 判断银行卡号是否小于16位
							alert("您输入的协议收款卡号格式有误，请确认后再次输入！", null);
							return;
						}
						// The card text may still hold spaces here; showDialog1 strips them when
						// it builds the request.
						showDialog1(textView2.getText().toString().trim(), textView3.getText().toString().trim());
						dia.dismiss();
					} else {
						alert("协议收款卡号不能为空，请填写后再进行操作！", null);
					}
				} else {
					alert("协议收款人名称不能为空，请填写后再进行操作！", null);
				}

			}

		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
			}

		});

	}

	/**
	 * Second step: asks for the device holder and, once that is filled in, sends the binding
	 * request with the payee name and card from the first step.
	 */
	public void showDialog1(final String name, final String card) {
		View v1 = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName, "aler_dialog_account"), null);
		final Dialog dia = new Dialog(mainActivity, QDPAYR.style.getId(packageName, "Dialog_Fullscreen"));
		dia.setContentView(v1);
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		final EditText textView2 = (EditText) v1.findViewById(QDPAYR.id.getId(packageName, "textView2"));
		Button button1 = (Button) v1.findViewById(QDPAYR.id.getId(packageName, "button1"));
		Button button2 = (Button) v1.findViewById(QDPAYR.id.getId(packageName, "button2"));

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (textView2.getText().toString().trim() != null && !textView2.getText().toString().trim().equals("")) {

					// Only indices 0 to 5 are filled; the other slots of the ten-element array
					// stay null.
					String[] group = new String[10];
					group[0] = qdApp().getSwipeElfinNum();// 设备编号
					group[1] = Constants.bussOrder;// 业务单号
					group[2] = resultGroup[4];// 付款卡卡号
					group[3] = name;// 协议收款人名称
					group[4] = card.replace(" ", "");// 协议收款卡号
					group[5] = textView2.getText().toString().trim();// 设备持有人
					taskAccountProtocolBindings = new TaskAccountProtocolBindings();
					// The dialog closes as soon as the task starts; the result is handled later in
					// onPostExecute on the UI thread.
					taskAccountProtocolBindings.execute(group);
					dia.dismiss();
				} else {
					alert("设备持有人不能为空，请填写后再进行操作！", null);
				}
			}

		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
			}

		});

	}

	/**
	 * Sends the new payee binding and refreshes the grid. initResult is written in doInBackground
	 * and read in onPostExecute, which AsyncTask runs only after the background step has finished.
	 */
	class TaskAccountProtocolBindings extends AsyncTask<String, Integer, String> {
		String initResult[];

		protected void onPreExecute() {// 表示任务执行之前的操作
			showProgressDialog();

		}

		protected String doInBackground(String... params) {// 主要方法，后台处理数据都在这里。
			// The response goes into initResult rather than the return value, which is always "1"
			// and is not read by onPostExecute.
			initResult = CustomerHttpClient.getResObject(Property.QUERYPROTOCOLACCOUNTDETAIL, "https://plugin.example/entry.php", AddProocolAccountDetailsRequest.queryProtocolAccountDetailRequest(params), mainActivity,
					"添加协议账户明细", Constants.bussOrder);

			return "1";
		}

		protected void onProgressUpdate(Integer... progresses) {// 该方法在执行UI线程上执行,在调用publishProgress时触发

		}

		protected void onPostExecute(String result) {// 表示任务后台执行完毕后回到UI线程执行
			closeProgressDialog();
			// A null result shows nothing. If element 0 is "1" the grid is rebuilt; for any other
			// code, element 1 is shown as the message.
			if (initResult != null) {
				if (initResult[0].equals("1")) {
					// Setting a new adapter makes the grid redraw every cell from the shared payee
					// list.
					adapter = new MyAdapter();
					accounttransferprotocoltransfer_gridview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else
					alert(initResult[1], null);
			}

		}

		protected void onCancelled() {
			// On cancellation, the dialog held in Property.dialog is dismissed.
			Property.dialog.dismiss();

		}
	}

	/**
	 * gridview数据适配器
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Two fixed cells come before the payees. A list of 3 payees gives 5 cells, and positions
		 * 2 to 4 map to list entries 0 to 2.
		 */
		public int getCount() {
			return QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.size() + 2;
		}

		/**
		 * Cells are not looked up through getItem or getItemId; getView reads its data directly.
		 */
		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = mainActivity.getLayoutInflater().inflate(QDPAYR.layout.getId(packageName, "accounttransferprotocoltransfer_gridview"), null);
			TextView authorizetransaction_gridview_sequence_text = (TextView) v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_sequence_text"));
			TextView authorizetransaction_gridview_nameofbusiness_text = (TextView) v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_nameofbusiness_text"));
			TextView authorizetransaction_gridview_submissiontime_text = (TextView) v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_submissiontime_text"));
			RelativeLayout authorizetransaction_gridview_submissiontime_re = (RelativeLayout) v.findViewById(QDPAYR.id.getId(packageName, "authorizetransaction_gridview_submissiontime_re"));
			TextView authorizetransaction_gridview_nameofbusiness_content = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
					"authorizetransaction_gridview_nameofbusiness_content"));
			TextView authorizetransaction_gridview_submissiontime_content = (TextView) v.findViewById(QDPAYR.id.getId(packageName,
					"authorizetransaction_gridview_submissiontime_content"));

			// Position 0 has only one data row, so the second row's container is hidden; the other
			// branches set it visible again explicitly.
			if (position == 0) {
				authorizetransaction_gridview_submissiontime_re.setVisibility(View.GONE);
				authorizetransaction_gridview_sequence_text.setText(text);
				authorizetransaction_gridview_nameofbusiness_text.setText("本月剩余额度：");
				authorizetransaction_gridview_nameofbusiness_content.setText(resultGroup[7]);
			} else if (position == 1) {
				authorizetransaction_gridview_submissiontime_re.setVisibility(View.VISIBLE);
				authorizetransaction_gridview_sequence_text.setText("付款卡信息");
				authorizetransaction_gridview_nameofbusiness_text.setText("付款卡号：");
				authorizetransaction_gridview_submissiontime_text.setText("持卡人姓名：");
				authorizetransaction_gridview_nameofbusiness_content.setText(FormatCardNumber.formatNumber(resultGroup[4]));
				authorizetransaction_gridview_submissiontime_content.setText(resultGroup[5]);
			} else {
				authorizetransaction_gridview_submissiontime_re.setVisibility(View.VISIBLE);
				authorizetransaction_gridview_sequence_text.setText("协议收款卡");
				authorizetransaction_gridview_nameofbusiness_text.setText("收款卡号：");
				authorizetransaction_gridview_submissiontime_text.setText("收款人姓名：");
				// position - 2 skips the two fixed cells at the top of the grid.
				authorizetransaction_gridview_nameofbusiness_content.setText(FormatCardNumber.formatNumber(QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(position - 2)
						.getShoukuankahao()));
				authorizetransaction_gridview_submissiontime_content.setText(QueryProtocolAccountDetailJson.queryProtocolAccountDetailBeanArray.get(position - 2).getShoukuanrenxingming());
			}

			return v;
		}
	}

}
