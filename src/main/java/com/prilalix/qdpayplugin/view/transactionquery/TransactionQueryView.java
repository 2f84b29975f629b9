/*
 * Collects the inputs for a transaction record query and hands them to the GetTransactionRecords
 * activity. The constructor inflates the layout, setButton wires the query button and the type and
 * date fields to onClick, and init fills the date fields with a default range from the first of
 * the current month to today. The range is kept in public static fields in two forms: a compact
 * one sent with the query and a dashed one shown on screen. The type choice is kept in
 * selectTransactionQuery, which the inner dialog listener updates. A valid query starts the next
 * activity and finishes the host activity, forwarding its result.
 */
package com.prilalix.qdpayplugin.view.transactionquery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilalix.qdpayplugin.GetTransactionRecords;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.tools.r.QDPAYR;
import com.prilalix.qdpayplugin.ui.QDNarViewController;
import com.prilalix.qdpayplugin.ui.QDView;

import java.util.Calendar;

public class TransactionQueryView extends QDView implements View.OnClickListener {

	private EditText payplugin_transactionquery_edittext1;
	private EditText payplugin_transactionquery_edittext2;
	public static EditText payplugin_transactionquery_edittext3;
	public static EditText payplugin_transactionquery_edittext4;
	private Button payplugin_transactionquery_button2;
	/**
	 * One listener instance is kept for the whole view, so the dialog reopens with the last choice
	 * already selected.
	 */
	private RadioOnClickTransactionQuery radioOnClickTransactionQuery = new RadioOnClickTransactionQuery(0);
	/**
	 * An index into this array is both the dialog's selection and the value tested when the query
	 * is built: 0 sends "transfer" and 1 sends "payments".
	 */
	String[] transactionQueryGroup = new String[] {"转账汇款","信用卡还款" };
	int selectTransactionQuery = 0;
	
	View transactionView;

	public TransactionQueryView(QDPayPluginActivity mainActivity,
			QDNarViewController narViewController) {
		super(mainActivity, narViewController);
		transactionView = LayoutInflater.from(mainActivity).inflate(QDPAYR.layout.getId(this.packageName, "transactionquery"),null);
		setView(transactionView);
		setButton();
		init();
	}

	public void setButton(){
		payplugin_transactionquery_edittext1 = (EditText) transactionView
				.findViewById(QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext1"));
		payplugin_transactionquery_edittext2 = (EditText) transactionView
				.findViewById(QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext2"));
		payplugin_transactionquery_edittext3 = (EditText) transactionView
				.findViewById(QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext3"));
		payplugin_transactionquery_edittext4 = (EditText) transactionView
				.findViewById(QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext4"));
		payplugin_transactionquery_button2 = (Button) transactionView
				.findViewById(QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_button2"));
		// The type and date fields react to clicks instead of typing. edittext1 has no listener
		// and is read only when the query button is pressed.
		payplugin_transactionquery_button2.setOnClickListener(TransactionQueryView.this);
		payplugin_transactionquery_edittext2.setOnClickListener(TransactionQueryView.this);
		payplugin_transactionquery_edittext3.setOnClickListener(TransactionQueryView.this);
		payplugin_transactionquery_edittext4.setOnClickListener(TransactionQueryView.this);
	}
	
	public void init(){
		// Builds two forms of each bound: starData and endData as yyyyMMdd for the query, and
		// starDataMoRen and endDataMoRen as yyyy-MM-dd for display. Calendar.MONTH is zero-based,
		// which is why +1 appears throughout.
		final Calendar c = Calendar.getInstance();
		sYear = c.get(Calendar.YEAR);
		sMonth = c.get(Calendar.MONTH);
		sDay = c.get(Calendar.DAY_OF_MONTH);
		
		// the query range starts on the first day of the current month
		sDay = 1;

		eYear = c.get(Calendar.YEAR);
		eMonth = c.get(Calendar.MONTH);
		eDay = c.get(Calendar.DAY_OF_MONTH);
		// With sDay fixed at 1, a month index of 2 makes sMonth+1 equal 3 and matches the third
		// branch, giving starData yyyy0301 and starDataMoRen yyyy-03-01. A month index of 10 takes
		// the second branch and gives yyyy1101 and yyyy-11-01.
		if(sMonth+1<10 && sDay>=10){
			starData = ""+sYear+"0"+(sMonth+1)+sDay;
			starDataMoRen = sYear+"-0"+(sMonth+1)+"-"+"01";
		}else if(sMonth+1>=10 && sDay<10){
			starData = ""+sYear+(sMonth+1)+"0"+sDay;
			starDataMoRen = sYear+"-"+(sMonth+1)+"-"+"01";			
		}else if(sMonth+1<10 && sDay<10){
			starData = ""+sYear+"0"+(sMonth+1)+"0"+sDay;
			starDataMoRen = sYear+"-0"+(sMonth+1)+"-"+"01";
		}
		
		// This unpadded value is correct only when both month and day have two digits; the
		// branches below pad whichever part has one digit. For example, month 11 and day 7 take
		// the second branch and give yyyy1107 and yyyy-11-07.
		endData = ""+eYear+(eMonth+1)+eDay;
		endDataMoRen = eYear+"-"+(eMonth+1)+"-"+eDay;
		if(eMonth+1<10 && eDay>=10){
			endData = ""+eYear+"0"+(eMonth+1)+eDay;
			endDataMoRen = eYear+"-0"+(eMonth+1)+"-"+eDay;
		}else if(eMonth+1>=10 && eDay<10){
			endData = ""+eYear+(eMonth+1)+"0"+eDay;
			endDataMoRen = eYear+"-"+(eMonth+1)+"-0"+eDay;						
		}else if(eMonth+1<10 && eDay<10){
			endData = ""+eYear+"0"+(eMonth+1)+"0"+eDay;
			endDataMoRen = eYear+"-0"+(eMonth+1)+"-0"+eDay;						
		}
		// Only the dashed forms are put on screen; the query sends the compact forms.
		payplugin_transactionquery_edittext3.setText(starDataMoRen);
		payplugin_transactionquery_edittext4.setText(endDataMoRen);
	}

	@Override
	public void onShow() {
		super.onShow();
		narViewController.getButtonR().setVisibility(View.INVISIBLE);
		narViewController.getButtonL().setText("返回");
		narViewController.getButtonL().setVisibility(View.VISIBLE);
		narViewController.getNavView().setText("交易查询");
		narViewController.getButtonL().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}
	
	@Override
	public void onBack() {
		// If another view sits below this one on the controller stack, it pops back to it. If this
		// is the only view, the flow ends by reporting a cancelled query with code 0 to the host
		// activity.
		if(narViewController.getVcStack().size()>1){
			narViewController.popViewController();
		}else{
			mainActivity.sendQueryResult(0,"取消查询", "", "");
		}		
	}


	@Override
	public void onClick(View v) {
		
		if(v.getId() == QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_button2")){
			// The fields are checked in order, and only the first empty one is reported; input
			// made only of whitespace counts as empty.
			if(payplugin_transactionquery_edittext1.getText().toString()==null ||
			   payplugin_transactionquery_edittext1.getText().toString().trim().equals("")){
				alert("请输入小精灵编号！", null);
			}else if(payplugin_transactionquery_edittext2.getText().toString()==null ||
			   payplugin_transactionquery_edittext2.getText().toString().trim().equals("")){
				alert("请选择交易类型！", null);
			}else if(payplugin_transactionquery_edittext3.getText().toString()==null ||
			   payplugin_transactionquery_edittext3.getText().toString().trim().equals("")){
				alert("请选择开始时间！", null);
			}else if(payplugin_transactionquery_edittext4.getText().toString()==null ||
			   payplugin_transactionquery_edittext4.getText().toString().trim().equals("")){
				alert("请选择结束时间！", null);
			}else{
				// The query array has a fixed order: trimmed edittext1 text, the constant "1", the
				// Constants values for IP, longitude, latitude, address and IMEI, then the compact
				// start and end dates from the static fields (not the displayed text), and last
				// the type keyword.
				String[] group = { payplugin_transactionquery_edittext1.getText().toString().trim(), "1", Constants.IP, Constants.Longitude,
						Constants.Latitude, Constants.Address, Constants.getIMEI(), starData, endData, selectTransactionQuery == 0 ? "transfer" : "payments" };
				// FLAG_ACTIVITY_FORWARD_RESULT passes the host activity's result target on to
				// GetTransactionRecords. Because the host finishes right after, the new activity's
				// result reaches whoever started the host.
				mainActivity.startActivity(new Intent(mainActivity, GetTransactionRecords.class).putExtra("group", group).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				mainActivity.finish();
			}
		}
		
		if(v.getId() == QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext2")){
			// The single-choice list preselects the listener's stored index. The type field stays
			// empty until a choice is made, so the type check keeps failing until then.
			AlertDialog ad = new AlertDialog.Builder(mainActivity)  
		        .setTitle("交易类型")              
		        .setSingleChoiceItems(transactionQueryGroup,radioOnClickTransactionQuery.getIndex(),radioOnClickTransactionQuery).create();  
		    ad.show();
		}
		
		if(v.getId() == QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext3")){
			// Date picking is handed to the host activity through its managed dialog ids: 0 for
			// the start date and 1 for the end date.
			mainActivity.showDialog(DATE_DIALOG_START_ID);
		}
		
		if(v.getId() == QDPAYR.id.getId(this.packageName, "payplugin_transactionquery_edittext4")){
			mainActivity.showDialog(DATE_DIALOG_END_ID);
		}
	}
	
	class RadioOnClickTransactionQuery implements DialogInterface.OnClickListener {
		private int index;
	
		public RadioOnClickTransactionQuery(int index) {
			this.index = index;
		}
	
		public void setIndex(int index) {
			this.index = index;
		}
	
		public int getIndex() {
			return index;
		}
	
		/**
		 * Saves the chosen index and copies it into selectTransactionQuery for the query builder.
		 * It then shows the chosen label in the type field and closes the dialog.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			// 保存选中的值
			setIndex(whichButton);
			selectTransactionQuery = this.index;
			payplugin_transactionquery_edittext2.setText(transactionQueryGroup[index]);
			dialog.dismiss();
		}
	}
	
	/**
	 * Ids passed to mainActivity.showDialog so the start-date dialog can be told apart from the
	 * end-date one.
	 */
	public static final int DATE_DIALOG_START_ID = 0;
	public static final int DATE_DIALOG_END_ID = 1;
	
	/**
	 * Static, so the range is shared by all instances and is reset each time a new instance runs
	 * init.
	 */
	public static int sYear;
	public static int sMonth;
	public static int sDay;
	public static String starData = "";
	public static String starDataMoRen = "";
	
	public static int eYear;
	public static int eMonth;
	public static int eDay;
	public static String endData = "";	
	public static String endDataMoRen = "";
}
