/*
 * Static holder of app-wide constants and mutable flags that screens read and write to pass state
 * to each other. It also has helpers: choosing a storage root, formatting byte counts, reporting
 * SD card capacity, checking a mobile number by regex, reading a raw resource as text, and
 * building a payment request string.
 */
package com.cn.cyderia.yunhu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	public static final float APP_PAGE_SIZE = 4.0f;
	
	public static final String CARZY_ID = "carzy_downloadId";
	public static final String DL_ID = "downloadId";
	
	/**
	 * Success is 1 and failure 2, so the numeric order does not follow the order of the states.
	 */
	public static final int 未认证 = -1;
	public static final int 认证中 = 0;
	public static final int 认证失败 = 2;
	public static final int 认证成功 = 1;
	
	/**
	 * The non-final static fields are process-wide mutable state; they return to these initial
	 * values only when the class is loaded again in a new process.
	 */
	public static int BIAOQIN_SIZE = 0;
	
	/**
	 * Twelve entries, the same count as SIZE below.
	 */
	public static String[] yingYongMingZi = { "商务交友", "金融服务", "商旅服务",
		"F2C联盟", "时事新闻", "财富管理", "跳蚤市场", "移动营销", "爱心公益", "娱乐互动", "风云人物",
		"云呼" };
	
	public static String[] mingzi = { "阳光惠农", "品荐荟", "旅游地产",
		"交通罚没", "投资理财" };
	
	public static int SIZE = 12;
	
	/** 是否后台 */
	public static boolean isBackstage = true;
	
	/** 图片是否下载完毕 */
	public static boolean isOpendown = false;
	/// <summary>
	/// 是否弹出第三方支付提示信息
	/// <summary>
	public static boolean isPopPrompts = true;
	
	public static String newsIDfromNewsInfoActivity = null;
	public static List<String> utilnewsActTitle = new ArrayList<String>();// 热点新闻
	
	public static boolean haveAdults = true;// 机票预定成人界面

	public static int itineraryType = 0;// 行程类型

	public static int airConsigneeId = 0;// 机票收件人信息

	public static int dipConsigneeId = 0;//地产收件人信息
	public static String dipConsigneeStr = null;
	public static int dipPaySuccee = 0;//-1 地产，酒店没有支付  其他一层梭加值兑换金和地产，酒店都不显示
	public static boolean hotelGoldPriceSuccess = false;//判断支付成功后是不是酒店，true是
	
	/**
	 * Stays null until some other code assigns a list; readers must check for null.
	 */
	public static ArrayList<CcAddressListModel> cloudcallAddressList = null;
	
	public static List<Bitmap> floahImgsbit = null;
	
	/**
	 * 在当前类退出后删除 SD 卡中的数据
	 */
	public static boolean isReaded = false;

	public static String address = "";
	
	public static String shopcarbackto = "";//产品返回商品详情时返回的页面
	
	public static String fromFloahList = "no";//是否有从商家界面进入浮萍界面的标记
	
	public static String addAttribute = "";//编辑商品标记
	
	public static String myshoporder = "";//从我的商品返回时的privonclick
	
	public static String toMyShopPulish = "";//从我的商品返回发布商铺留言
	
	public static String toAddAttribute = "";//从编辑商品返回时转到其他界面
	
	public static boolean isAddProduct = false;//申请成为商铺返回时如果成功返回true从而结束编辑商品
	
	public static boolean isHomePage = false;//refresh the home page
	
	public static String xiaoxizhxinMsg = "";//remove the dialog of alert error msg
	
	public static boolean isShowQipao = false;//消息中心是否显示气泡
	
	public static boolean isCopyPicture_right = false;//复制图片
	public static boolean isCopyPicture_left = false;//粘贴图片
	public static String copyPictureDataString = "";
	public static String copyPicturePath = "";
	
	public static String personCentry_notifyurl = "";//个人中心notifyurl
	
	public static boolean isClickVF = false;//消息中心的虚拟功能菜单是否显示
	
	public static boolean isCompleteDownload = false;//下载页面下载完毕？
	public static boolean isCancelDialog = false;//是否是取消下载时生成的dialog
	
	public static String sendMsgUserId = "";
	
	public static String refundstatus ="";//退款成功后订单是成功(未退款)或失败
	
	public static boolean isshowstatus=false;//判断订单中从支付还是从退款进入的申请退款页面
	
	public static boolean isOrderPay=false;//判断是否刚成功下单
	
	public static boolean isFromOpenPage = false;//是否从启动页加的通知栏消息
	
	public static boolean isToInstall = false;//是否是安装新版本引起的OnRestart
	
	public static boolean isFromAs = false;
	
	/** 商铺的服务时间 */
	public static int shopServiceTime = 5 * 60;
	/** 当前货币是否是现金状态，1-现金，0-非现金*/
	public static int cashclick=0;
	/** 当前币种是否是金币状态，1-金币，0-非金币*/  
	public static int goldclick=0;
	/** 我的商铺是否已显示订单界面*/
	public static boolean isshoworder=false;
	/** 我的商铺是否已显示订单界面*/
	public static boolean isshowstore=false;
	/** 判断商品是否来自大奖商城，因为大奖商城的结算不同*/
	public static boolean fromPrizeMall=false;
	
	/**判断购物车界面是否有现金订单*/
	public static boolean hasCashOrder=false;
	/**判断购物车界面是否有金币订单*/
	public static boolean hasGoldOrder=false;
	/**判断购物车界面是否有直销订单*/
	public static boolean hasDirectSaleOrder=false;
	
//	单位 byte,B
	private static final int KB = 1024;

	/**
	 * 1024 * 1024 = 1,048,576 bytes.
	 */
	private static final int MB = KB * KB;

	/**
	 * 1024³ = 1,073,741,824, which still fits in an int (max 2,147,483,647).
	 */
	private static final int GB = MB * KB;

	/**
	 * Returns the external storage root when it is mounted, otherwise the app's private cache
	 * directory. getRootDir_toContext below uses the same logic.
	 */
	public static String getRootDir(Context mContext) {
		String rootDir = "";

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			rootDir = mContext.getCacheDir().getAbsolutePath();
			
		}
		return rootDir;
	}
	
	public static String getRootDir_toContext(Context mContext) {
		String rootDir = "";
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			
			rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			rootDir = mContext.getCacheDir().getAbsolutePath();
			
		}
		return rootDir;
	}

	/**
	 * 根据文件大小返回合适的文件大小的字符串表示
	 * 
	 * @param size
	 * @return
	 */
	public static String showFileSize(long size) {
		String fileSize = "";

		// Each unit applies below the next threshold. For example, 1023 gives "1023B" and 1536
		// gives "1.5KB". String.format uses the default locale, so the decimal separator may be a
		// comma.
		if (size < KB) {
			fileSize = size + "B";
		} else if (size < MB) {
			fileSize = String.format("%.1f", size / (double) KB) + "KB";
		} else if (size < GB) {
			fileSize = String.format("%.1f", size / (double) MB) + "MB";
		} else {
			fileSize = String.format("%.1f", size / (double) GB) + "GB";
		}

		return fileSize;
	}

	/**
	 * 返回SD卡容量信息（可用空间 / 总共空间）
	 * 
	 * @return
	 */
	public static String showFileAvailable() {
		String result = "";

		// "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is not mounted the
		// result is "".
		if ("mounted".equals(Environment.getExternalStorageState())) {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();

			// The block values are held in longs before multiplying, so 4096 * 1,000,000 =
			// 4,096,000,000 bytes does not overflow int.
			result = showFileSize(availCount * blockSize) + " / "
					+ showFileSize(blockCount * blockSize);
		}

		return result;
	}
	
	//验证手机号码
			public static boolean isMobileNO(String mobiles) {    
				// Accepts exactly 11 digits starting with 13, 14, 17 or 18 followed by any digit,
				// or 15 followed by any digit except 4. So "13812345678" matches and "15412345678"
				// does not. A null argument throws from matcher().
				Pattern p = Pattern .compile( "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$" );//验证手机正则  
					Matcher m = p.matcher(mobiles);    
						return m.matches();    
					}
		
		/**
		 * Reads the raw resource as UTF-8 line by line, appending "\n" after every line including
		 * the last. On a read error the stack trace is printed and the text read so far is
		 * returned.
		 */
		public static String getString(Context mContext,int raw) {
			InputStream mInputStream= mContext.getResources().openRawResource(raw);
			StringBuffer sb = new StringBuffer("");
			String line;
			try {
				InputStreamReader mReader=new InputStreamReader(mInputStream,"utf-8");
				BufferedReader mBuffer=new BufferedReader(mReader);
				while ((line=mBuffer.readLine())!=null) {
					
					sb.append(line);
					sb.append("\n");
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}
			return sb.toString();
		}


		public static String getPersonCentry_notifyurl() {
			return personCentry_notifyurl;
		}


		public static void setPersonCentry_notifyurl(String personCentry_notifyurl) {
			Util.personCentry_notifyurl = personCentry_notifyurl;
		}

		/**
		 * The two paytype values described in payQDB's comment.
		 */
		public final static int YXHPay_QuickPayment = 1;// 快捷支付
		public final static int YXHPay_PayMemberFee = 2;// 支付会员费

		/**
		 * Builds the request by string concatenation with no escaping. orderno, paycash and
		 * paytype are inserted unquoted, and backurl is inserted inside quotes, so callers must
		 * pass text that fits those positions. All other fields are fixed.
		 */
		public static String payQDB(String orderno,int paycash,String backurl,String paytype){
			//paytype =1  快捷支付   paytype = 2  支付会员费
			String arg  ="{\"appSign\":\"YOUR_APP_SIGN\""+
					",\"appOrderid\":"+orderno+
					",\"payMoney\":"+paycash+
		             ",\"displayInfo\":[{title:\"业务类型\",content:\"手机充\ufffd?\"},{title:\"金额\",content:\"50.00\"}]," +
		             "\"addInfo\":\"附加信息\",\"payeeNo\":\"10000010007\",\"payeeName\":\"示例商户\"," +
		             "\"payeePhone\":\"payeePhone001\",\"payeeEmail\":\"\",\"payeeSign\":\"10000\"," +
		             "\"payerNo\":\"payerNodemo\",\"payerName\":\"\",\"payerPhone\":\"payerPhone001\"," +
		             "\"payerEmail\":\"\",\"payerSign\":\"\",\"isInputMoney\":false,\"navBtns\":" +
		             "{\"rightBtn\":\"辅助工具\",\"leftBtn\":\" 账\ufffd?户\"}," +
		             "\"backUrl\":\""+backurl+"\","+"\"paytype\":"+paytype+
		             ",\"maxMoney\":\"100000000.00\",\"bankCardUnavailableMsg\":\"该银行卡不可使用\"," +
		             "\"moneyTooMuchMsg\":\"金额太大\",\"flag\":12,\"eqNumberUnavailableMsg\":\"该小精灵不可使用\"}";
			
			// Wraps the argument object as reqParam under the action "qd_pay".
			String requestStr="{action:\"qd_pay\",reqParam:"+arg+"}";
			
			// The full request, including backurl and the order number, is written to standard
			// output on every call.
			System.out.println("requestStr:" + requestStr);
			return requestStr;
		}
		
		
}
