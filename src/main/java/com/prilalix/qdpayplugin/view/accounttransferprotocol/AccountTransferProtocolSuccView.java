/*
 * Shows a protocol account whose details are under review, and lets the user either re-check the
 * review outcome or go on to the protocol account list. The constructor inflates the layout and
 * binds every widget in setButton before anything else runs, and the sendGroup methods and click
 * handling depend on that order. A caller fills the account fields through sendGroup, sendGroup1
 * or sendGroupError, which also store the two arrays that onClick reads later. Each button starts
 * an AsyncTask that sends its request off the UI thread, keeps the parsed reply in a field, and
 * updates the screen or switches views in onPostExecute.
 */
package com.prilalix.qdpayplugin.view.accounttransferprotocol;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * 协议账户添加审核中界面
 */
public class AccountTransferProtocolSuccView extends QDView implements View.OnClickListener {
	/**
	 * button1 starts the protocol account query that can lead to the list view; button2 re-checks
	 * the review status and is hidden once a final outcome is shown.
	 */
	private Button payplugin_realnameauthenticationsucc_button1, payplugin_realnameauthenticationsucc_button2;

	private TextView payplugin_transfer_confirm_textview1, payplugin_transfer_confirm_textview2,
			payplugin_transfer_confirm_textview3, payplugin_transfer_confirm_textview4;
	private TextView payplugin_realnameauthenticationsucc_msg1;

	/**
	 * Hidden, together with the status message and button2, once the review is reported as passed
	 * or failed.
	 */
	private RelativeLayout payplugin_transfer_confirm_relativeLayout5;
	private ImageView imageview1;

	/**
	 * Result row, made visible only once an outcome is known; its label switches between the
	 * approval time and the failure reason.
	 */
	private RelativeLayout list_item_re4;
	private TextView list_item_name4,textview1;
	private TaskIsAddAccountTransfer taskIsAddAccountTransfer;
	
	TaskqueryProtocolAccountsState taskqueryProtocolAccountsState;
	View accountTransferProtocolSuccView;

	public AccountTransferProtocolSuccView(QDPayPluginActivity mainActivity, QDNarViewController narViewController) {
		super(mainActivity, narViewController);

		accountTransferProtocolSuccView = (View) LayoutInflater.from(mainActivity)
				.inflate(QDPAYR.layout.getId(packageName, "accounttransferprotocolsucc"), null);
		this.setView(accountTransferProtocolSuccView);

		// Widgets must be bound before init and before any sendGroup call, since those methods
		// write straight into the fields set here.
		setButton();
		init();
	}

	public void setButton() {
	
		payplugin_transfer_confirm_textview1 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_confirm_textview1"));
		payplugin_transfer_confirm_textview2 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_confirm_textview2"));
		payplugin_transfer_confirm_textview3 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_confirm_textview3"));
		payplugin_realnameauthenticationsucc_msg1 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_realnameauthenticationsucc_msg1"));

		payplugin_transfer_confirm_relativeLayout5 = (RelativeLayout) accountTransferProtocolSuccView
				.findViewById(QDPAYR.id.getId(packageName, "payplugin_transfer_confirm_relativeLayout5"));

		payplugin_realnameauthenticationsucc_button1 = (Button) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_realnameauthenticationsucc_button1"));
		payplugin_realnameauthenticationsucc_button2 = (Button) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_realnameauthenticationsucc_button2"));
		list_item_re4 = (RelativeLayout) accountTransferProtocolSuccView.findViewById(QDPAYR.id.getId(packageName,
				"list_item_re4"));
		list_item_name4 = (TextView) accountTransferProtocolSuccView
				.findViewById(QDPAYR.id.getId(packageName, "list_item_name4"));
		payplugin_transfer_confirm_textview4 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id
				.getId(packageName, "payplugin_transfer_confirm_textview4"));
		imageview1 = (ImageView) accountTransferProtocolSuccView.findViewById(QDPAYR.id.getId(packageName, "imageview1"));
		textview1 = (TextView) accountTransferProtocolSuccView.findViewById(QDPAYR.id.getId(packageName, "textview1"));

		// 设置按钮点击事件
		payplugin_realnameauthenticationsucc_button1.setOnClickListener(this);
		payplugin_realnameauthenticationsucc_button2.setOnClickListener(this);

	}

	@Override
	public void onShow() {
		super.onShow();
		// The left button's text and click handler are set even though it is hidden, so making it
		// visible is enough to restore back navigation.
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				onBack();

			}
		});

	}
	/**
	 * Set by the sendGroup methods. resultGroup1 needs at least three entries: index 0 is the
	 * account ID, which button2 also sends, and index 2 is shown formatted. resultGroup needs at
	 * least five entries: index 4 is shown as text, and sendGroupError uses index 1 as the failure
	 * reason.
	 */
	String[] resultGroup=null;
	String[] resultGroup1=null;

	/**
	 * Fills the account fields for the pending state and sets the under-review title. sendGroup1
	 * does the same but leaves the title as it is.
	 */
	public void sendGroup(String[] resultGroup,String[] resultGroup1){
		this.resultGroup=resultGroup;
		this.resultGroup1=resultGroup1;
		 textview1.setText("协议账户资料审核中!");
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		payplugin_transfer_confirm_textview1.setText(FormatCardNumber.formatNumber(this.resultGroup1[0]));
		payplugin_transfer_confirm_textview2.setText(FormatCardNumber.formatNumber(this.resultGroup1[2]));
		payplugin_transfer_confirm_textview3.setText(this.resultGroup[4]);
	
	}
	
	public void sendGroup1(String[] resultGroup,String[] resultGroup1){
		this.resultGroup=resultGroup;
		this.resultGroup1=resultGroup1;
		narViewController.getButtonL().setVisibility(View.INVISIBLE);
		payplugin_transfer_confirm_textview1.setText(FormatCardNumber.formatNumber(this.resultGroup1[0]));
		payplugin_transfer_confirm_textview2.setText(FormatCardNumber.formatNumber(this.resultGroup1[2]));
		payplugin_transfer_confirm_textview3.setText(this.resultGroup[4]);
	
	}

	/**
	 * 显示协议账户资料审核失败
	 */
	public void sendGroupError(String[] resultGroup,String[] resultGroup1){
		this.resultGroup=resultGroup;
		this.resultGroup1=resultGroup1;
		payplugin_transfer_confirm_textview1.setText(FormatCardNumber.formatNumber(this.resultGroup1[0]));
		payplugin_transfer_confirm_textview2.setText(FormatCardNumber.formatNumber(this.resultGroup1[2]));
		payplugin_transfer_confirm_textview3.setText(this.resultGroup[4]);
		
		list_item_re4.setVisibility(View.VISIBLE);
		list_item_name4.setText("失败原因：");
		payplugin_transfer_confirm_textview4.setText(resultGroup[1]);
		imageview1.setBackgroundResource(QDPAYR.drawable.getId(packageName, "transaction_3"));
		textview1.setText("协议账户资料审核失败！");			
		payplugin_realnameauthenticationsucc_msg1.setVisibility(View.GONE);
		
		payplugin_transfer_confirm_relativeLayout5.setVisibility(View.GONE);
		payplugin_realnameauthenticationsucc_button2.setVisibility(View.GONE);
		
	}

	public void init() {

	}
	
	@Override
	public void onClick(View v) {
		// Button IDs are looked up by name at runtime through QDPAYR, so they are compared with
		// if/else rather than a switch on constants.
		if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button2")) {
			// Only the first three slots are filled; the other two stay null when passed to the
			// request builder. A sendGroup method must have run first, or reading resultGroup1[0]
			// throws.
			String[] param = new String[5];
			// 硬件ID
			param[0] = qdApp().getSwipeElfinNum();
			// 系统订单号
			param[1] = Constants.bussOrder;
			//协议账户ID
			param[2] = resultGroup1[0];
			// 查询协议账户审核结果
			taskqueryProtocolAccountsState = new TaskqueryProtocolAccountsState();
			taskqueryProtocolAccountsState.execute(param);

		} else if (v.getId() == QDPAYR.id.getId(packageName, "payplugin_realnameauthenticationsucc_button1")) {
			// 查询协议账户
			String params[] = new String[20];
			// 硬件ID
			params[0] = qdApp().getSwipeElfinNum();
			// 系统订单号
			params[1] = Constants.bussOrder;
			taskIsAddAccountTransfer = new TaskIsAddAccountTransfer();
			taskIsAddAccountTransfer.execute(params);

		}

	}

	/**
	 * 查询协议账户审核状态
	 */
	class TaskqueryProtocolAccountsState extends AsyncTask<String, Integer, String> {
		/**
		 * Carries the parsed reply from doInBackground to onPostExecute; the returned "1" string
		 * plays no part in choosing the outcome.
		 */
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			//查询协议账户审核状态
			initResult = CustomerHttpClient.getResObject(Property.QUERYPROTOCOLACCOUNTSSTATE,
					"https://plugin.paygate.example/entry.php", QueryProtocolAccountsStateRequest.queryProtocolAccountsStateRequest(params), mainActivity,
					"查询协议账户审核状态", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
		
			// A null reply leaves the screen unchanged. Code "1" means approved and shows
			// initResult[3] as the approval time. Code "-2" changes nothing. Any other code is
			// shown as a failure, with initResult[1] as the reason. Both final states hide the
			// refresh button, so the check cannot be repeated from this screen.
			if (initResult != null) {
				if (initResult[0].equals("1")) {
					list_item_re4.setVisibility(View.VISIBLE);
					list_item_name4.setText("通过审核时间：");
					payplugin_transfer_confirm_textview4.setText(initResult[3]);
					imageview1.setBackgroundResource(QDPAYR.drawable.getId(packageName, "transaction_1"));
					textview1.setText("协议账户添加成功！");			
					payplugin_realnameauthenticationsucc_msg1.setVisibility(View.GONE);
					
					payplugin_transfer_confirm_relativeLayout5.setVisibility(View.GONE);
					payplugin_realnameauthenticationsucc_button2.setVisibility(View.GONE);
					
				}  else if (initResult[0].equals("-2")){

				}else {
					list_item_re4.setVisibility(View.VISIBLE);
					list_item_name4.setText("失败原因：");
					payplugin_transfer_confirm_textview4.setText(initResult[1]);
					imageview1.setBackgroundResource(QDPAYR.drawable.getId(packageName, "transaction_3"));
					textview1.setText("协议账户资料审核失败！");			
					payplugin_realnameauthenticationsucc_msg1.setVisibility(View.GONE);
					
					
					payplugin_transfer_confirm_relativeLayout5.setVisibility(View.GONE);
					payplugin_realnameauthenticationsucc_button2.setVisibility(View.GONE);
				}

			}

		}

		@Override
		protected void onCancelled() {
			// Dismisses the dialog held in Property directly rather than going through
			// closeProgressDialog.
			Property.dialog.dismiss();
		}

	}

	/**
	 * 查询协议账户
	 */
	class TaskIsAddAccountTransfer extends AsyncTask<String, Integer, String> {
		String[] initResult;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			//查询协议账户
			initResult = CustomerHttpClient.getResObject(Property.QUERYPROTOCOLACCOUT,
					"https://plugin.paygate.example/entry.php", QueryProtocolAccountRequest.queryProtocolAccountRequest(params), mainActivity,
					"查询协议账户", Constants.bussOrder);
			return "1";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();

			// Code "1" replaces the top view with a new protocol account list view, and "-2" shows
			// initResult[1] in an alert. Other codes, or a null reply, only close the progress
			// dialog.
			if (initResult != null) {
				if (initResult[0].equals("1")) {
					AccountTransferProtocolListView accountTransferProtocolListView = new AccountTransferProtocolListView(
							mainActivity, narViewController);
					narViewController.changeTopViewController(accountTransferProtocolListView);

				} else if (initResult[0].equals("-2")) {
					alert(initResult[1], null);

				}

			}

		}

		@Override
		protected void onCancelled() {
			Property.dialog.dismiss();
		}

	}

}
