/*
 * Shows the current user's recharge orders one page at a time. onCreate checks the network and
 * starts a RechargeListThread for page 1. That thread calls CcRechargeListBusiness.obtain off the
 * main thread, stores the reply in the shared json field and posts 101, 104 or 105 to mHandler.
 * The handler parses json with CcRechargeListParse, appends the rows to mList, which the adapter
 * reads directly, and closes the pull-to-refresh footer. Each footer pull raises pageindex before
 * starting a thread tagged 1, and a failed load lowers it again. onActivityResult turns payment
 * results from other activities into toasts and sets YXH_AppConfig.rechargeSuccess when a payment
 * succeeds.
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
import com.cn.cyderia.entities.OnlineType;
import com.cn.cyderia.entities.PayerType;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.GridViewPullToRefreshView;
import com.cn.cyderia.view.util.CustomProgressDialog;
import com.cn.cyderia.view.util.NetworkDetector;
import com.cn.cyderia.view.util.PayMiddlewareManageTool;
import com.cn.cyderia.view.util.YXH_AppConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 充值记录
 */
public class CcRechargeListAct extends BaseActivity implements 
															  View.OnClickListener,AdapterView.OnItemClickListener
															 {
	private ImageView backtrack;
	private TextView iv_nodata;
	private TextView header_title;
	private Button rightbtn_count;
	private ListView lv_recharge;
	
	private LinearLayout g_loading;//正在加载的进度条
	private CcRechargeListAdapter adapter;
	/**
	 * Only the handler, on the main thread, appends to this list. Each adapter built here is given
	 * this same list, so it shows appended rows without copying.
	 */
	private ArrayList<CcRechargeListModel> mList = new ArrayList<CcRechargeListModel>();;//充值订单记录集合
	private GridViewPullToRefreshView pullToRefreshView = null;
	private  CustomProgressDialog progressDialog = null;
	/**请求搜索的参数  开始**/
    private String nodecode=User.getUserPhone();//当前用户编号
    /**
     * Starts at 1. It is raised before each footer load and lowered again when that load fails.
     */
    private int pageindex=1;//当前查询的页
    private int pagesize=10;//每页多少条
    /**
     * Stays empty unless onCreate finds a network, in which case it is set to "3" before the first
     * request.
     */
    private String status="";//订单状态
    /**请求的参数  结束**/
    private String json = "";
	
	 /******调起支付中间层 开始*********/
	private PayMiddlewareManageTool mPayMiddlewareManageTool;//支付管理
	private int payType;//支付模式
    private String subject = "";//支付摘要
    /******调起支付中间层 结束*********/
    
    private int payerType = PayerType.钱袋宝通道.ordinal();//支付通道，固定为钱袋宝通道
    private int isOnline =OnlineType.在线支付.ordinal();//是否为在线支付
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_rechargelist_act);
		boolean networkState=NetworkDetector.detectNetwork(CcRechargeListAct.this);
	       if (networkState) {
	    	   // Must be set before the thread starts, because the thread reads this field when it
	    	   // builds the request.
	    	   status="3";
	    	   // Tag 0 marks the first load, so success posts 101 and failure posts 105 with arg1
	    	   // 0, which leaves pageindex alone.
	    	   new RechargeListThread(0).start();
			   } else 
			   {
			    Toast.makeText(CcRechargeListAct.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
			    // With arg1 left at 0, the handler only dismisses the dialog and hides the loading
			    // bar.
			    mHandler.sendEmptyMessage(105);
		      }
		// The thread is started before the views are looked up. This works because mHandler runs
		// on the main thread and so handles no message until onCreate has returned.
		inisView();
	    mPayMiddlewareManageTool = new PayMiddlewareManageTool();
	    adapter = new CcRechargeListAdapter(this, mList);
	    lv_recharge.setAdapter(adapter);
	    // A transparent selector and zero divider height remove the list's default tap highlight
	    // and row separators.
	    lv_recharge.setSelector(new ColorDrawable(0));
	    lv_recharge.setDividerHeight(0);
	    
	    pullToRefreshView = (GridViewPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(new GridViewPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(GridViewPullToRefreshView view) {
                // Raised before the thread reads it. For example, once page 1 is shown, a pull
                // asks for page 2 with pagesize 10.
                pageindex++;
                new RechargeListThread(1).start();
			    // The footer loading bar stays visible until the handler gets 104 or 105.
			    g_loading.setVisibility(View.VISIBLE);
			}
		});
		
		// The 101 and 104 messages dismiss this when obtain succeeds; 105 dismisses it otherwise.
		progressDialog = CustomProgressDialog.createDialog(this);
	    progressDialog.setMessage("加载数据");
		progressDialog.show();
	}
	private void inisView() {
		backtrack = (ImageView)findViewById(R.id.backtrack);
		backtrack.setVisibility(View.VISIBLE);
		backtrack.setOnClickListener(this);
		
		g_loading = (LinearLayout) findViewById(R.id.g_loading);
		g_loading.setVisibility(View.INVISIBLE);
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("充值记录");
		rightbtn_count = (Button) findViewById(R.id.rightbtn_count);
		rightbtn_count.setVisibility(View.INVISIBLE);
		lv_recharge = (ListView) findViewById(R.id.lv_recharge);
		lv_recharge.setOnItemClickListener(this);
		iv_nodata = (TextView) findViewById(R.id.iv_nodata);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.backtrack: 
	    	finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		     super.onActivityResult(requestCode, resultCode, data);
		     // The global flag chooses how the result is read: a "pay_result" extra when the flag
		     // is set, otherwise a JSON "response" extra for request code 0.
		     if(YXH_AppConfig.isFromUnionpay){
		    	 if(data==null){
		    	
			     // Returning here leaves isFromUnionpay set, so the next result also takes this
			     // branch.
			     return;
			   }
		    	 // Cleared before reading the extra, so later results go to the JSON branch.
		    	 YXH_AppConfig.isFromUnionpay = false;
			     // Compared ignoring case. Any value other than success, fail or cancel shows no
			     // toast.
			     String str=data.getExtras().getString("pay_result");
			     if(str.equalsIgnoreCase("success")){
			    	 YXH_AppConfig.rechargeSuccess=true;
			    	 Toast.makeText(getApplicationContext(), "充值成功,到账时间为1-5分钟，请耐心等待", Toast.LENGTH_SHORT).show();
			        
			     }else if(str.equalsIgnoreCase("fail")){
			    	 Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
			     }else if(str.equalsIgnoreCase("cancel")){
			    	 Toast.makeText(getApplicationContext(), "您已经取消了支付.", Toast.LENGTH_SHORT).show();	 
			     }
		   }else{
		    	 if(requestCode==0&&data!=null){
		    	     String msg="";
		    	    	 try {
						    	         // Only rescode "1" counts as success. Any other rescode
						    	         // shows the cancel toast, and a malformed reply only
						    	         // prints a stack trace.
						    	         msg = data.getExtras().getString("response");
									     JSONObject jo=new JSONObject(msg);
								         msg = jo.getString("rescode");
							        	//当msg=1货币支付成功
						        	  if(msg.equals("1")){
						        		  YXH_AppConfig.rechargeSuccess=true;
						        		  Toast.makeText(getApplicationContext(),"充值成功,到账时间为1-5分钟，请耐心等待", Toast.LENGTH_SHORT).show();
						        	     }else{
						        		  Toast.makeText(getApplicationContext(), "您已经取消了支付!", Toast.LENGTH_SHORT).show();
						        	    }
					    } catch (JSONException e) {
						    e.printStackTrace();
					    }
		    	 }
		     }
		     }
	
	/***********以下方法处理充值列表********************/
	class RechargeListThread extends Thread
	{
		/**
		 * 0 for the first load and 1 for footer loads. It chooses the success message and goes
		 * back in arg1 of a 105.
		 */
		private int tag = 0;
		public RechargeListThread(int tag) {
			this.tag = tag;
		}
		
		@Override
		public void run() {
			super.run();
			// Each run makes its own business object, so two threads never share a reply buffer.
			CcRechargeListBusiness business = new CcRechargeListBusiness();
			// Runs off the main thread, so it only posts a message. When obtain fails, 105 is
			// sent with the tag in arg1.
			boolean b = business.obtain(CcRechargeListAct.this, nodecode, pageindex, pagesize, status);
			if(b){
				// Copied into the activity's field before the message is posted, so the handler
				// sees this reply.
				json = business.getJson();
				if(tag==0){
					mHandler.sendEmptyMessage(101);//更新ui
				}else{
					mHandler.sendEmptyMessage(104);//更新ui
				}
			
			}else{
				mHandler.obtainMessage(105, tag, 0).sendToTarget();
			}
		}
	}
    /**
     * Built during field initialization on the main thread, so handleMessage runs on the UI thread
     * and may touch views.
     */
    Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result of the first load.
			case 101:
                if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				g_loading.setVisibility(View.INVISIBLE);
				CcRechargeListParse parse = new CcRechargeListParse();
				// Returns false only when the server reports IsSuccess "false". In that case the
				// list and footer are left unchanged.
				boolean b = parse.CcRechargeListJsonParse(json);
				
				if(b){
					/**当请求服务器成功时**/
					//数据不为空取出部分数据，为空时进行以下操作
					ArrayList<CcRechargeListModel> mmList = parse.getList();
					
					if(mmList.size()==0||mmList==null){
						// An empty first page shows the no-data label and turns off further footer
						// loading.
						iv_nodata.setVisibility(View.VISIBLE);
						pullToRefreshView.onFooterRefreshComplete();
						 pullToRefreshView.setLoadOff();
					}else{
						// s is the row count before appending. It is used to scroll back near
						// where the new rows begin.
						int s = mList.size();
						mList.addAll(mmList);
						adapter = new CcRechargeListAdapter(CcRechargeListAct.this, mList);
					    lv_recharge.setAdapter(adapter);
					    adapter.notifyDataSetChanged();
					    // For example, with 10 rows already shown, s is 10 and the list jumps to
					    // row 7, so the last few old rows stay in view.
					    if(s>3){
						    lv_recharge.setSelection(s-3);
							}
					    pullToRefreshView.onFooterRefreshComplete();
				}
				   
				  }
				
				
				break;
			// 102 and 103 only change footer state: 102 turns loading off and 103 ends the current
			// refresh.
			case 102:
				pullToRefreshView.setLoadOff();
				break;
			case 103:
				pullToRefreshView.onFooterRefreshComplete();
				break;
			case 105:
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				g_loading.setVisibility(View.INVISIBLE);
				// arg1 is the thread's tag. A nonzero tag means a footer load failed, so pageindex
				// goes back by one; for example, a failed page 3 sets it to 2 and the next pull
				// asks for page 3 again.
				if(msg.arg1!=0){
					pageindex--;
					pullToRefreshView.onFooterRefreshComplete();
				}
				break;
			// Same as 101, except that an empty page shows a toast that everything is loaded
			// instead of the no-data label.
			case 104://重新获得充值记录，处理ui
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				g_loading.setVisibility(View.INVISIBLE);
				CcRechargeListParse parse2 = new CcRechargeListParse();
				boolean c = parse2.CcRechargeListJsonParse(json);
				if(c){
					/**当请求服务器成功时**/
					//数据不为空取出部分数据，为空时进行以下操作
					ArrayList<CcRechargeListModel> mmList = parse2.getList();
					if(mmList.size()==0||mmList==null){
						pullToRefreshView.onFooterRefreshComplete();
						 pullToRefreshView.setLoadOff();
						Toast.makeText(CcRechargeListAct.this, "已加载完全部记录", Toast.LENGTH_LONG).show();
						// Leaves handleMessage at once. Nothing else in this case would run
						// anyway.
						return;
					}else{
						int s = mList.size();
						mList.addAll(mmList);
						adapter = new CcRechargeListAdapter(CcRechargeListAct.this, mList);
					    lv_recharge.setAdapter(adapter);
					    adapter.notifyDataSetChanged();
					    if(s>3){
						    lv_recharge.setSelection(s-3);
							}
					    pullToRefreshView.onFooterRefreshComplete();
				}
				   
				  }
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
			
}
