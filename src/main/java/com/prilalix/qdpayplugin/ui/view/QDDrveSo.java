/*
 * Drives a card reader for the payment screen. A singleton bound to the activity starts a driver
 * from QDDriverFactory and a JNIInterface whose callbacks come back through OnRecvDataListener. On
 * request, a background thread reads track data, parses a card number and a device serial from it,
 * and hands them to a QDDriveListener. Progress and failures are sent as integer message codes
 * through setHandleListener, so nothing is reported unless a listener is set. Expected order is
 * getInstance, then initADX (which also runs getAdxStatus), then startAdxThread, and finally
 * onDestroy; static fields such as instance, iQDDriver, type and ICFirst are shared by the calling
 * thread and the worker threads.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.util.Log;

import com.prilalix.adx.QDLinkBase;
import com.prilalix.gxqic.JNIInterface;
import com.prilalix.gxqic.OnRecvDataListener;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.QDPayPluginApp;
import com.prilalix.qdpayplugin.net.newnet.Property;
import com.prilalix.qdpayplugin.tools.Constants;
import com.prilalix.qdpayplugin.ui.listener.QDDriveListener;
import com.prilalix.qdpayplugin.ui.listener.QDElfinSatatusListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class QDDrveSo implements OnRecvDataListener {
	public QDLinkBase qdadx;
	/**
	 * Created lazily by getInstance and set back to null by the worker thread that onDestroy
	 * starts.
	 */
	public static QDDrveSo instance;
	private QDDriveListener driveListener;

	private QDPayPluginActivity mainActivity;
	private static String TAG = "System.out";

	private String elfinNum;
	/**
	 * Holds the last status passed to setCurrentDeviceStatus; getAdxStatus sets it to 2.
	 */
	private int elflnStatus = 0;
	private int currentAdxType = 0;
	/**
	 * Written by getSerialNumber: 0 when the track data starts with an f0f0/f1f1 prefix, 1
	 * otherwise.
	 */
	public static int type = 0;
	// 当前插入耳机的状态
	private final int HEADSET_IN = 1;
	/**
	 * Starts at HEADSET_IN (1); here it is only logged by getAdxStatus.
	 */
	private int handsetPlugState = HEADSET_IN;
	/**
	 * Reset to true by initADX and set to false when a swipe yields no data or no card number.
	 */
	private boolean isFirstBrush = true;
	private boolean isInitADX = false;
	/**
	 * While true, startAdxThread returns without reading the card.
	 */
	private boolean onPasswordView = false;
	/**
	 * Passed to every S67 getTrackData call; cleared once the JNI callback reports runState 3.
	 */
	public static boolean ICFirst = true;
	private QDElfinSatatusListener elfinSatatusListener;
	private boolean onReceiveData = true;
	public boolean onStop = false;

	public static JNIInterface jf;

	/**
	 * Only getInstance uses this constructor; the public no-argument one leaves mainActivity null.
	 */
	private QDDrveSo(QDPayPluginActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public QDDrveSo() {

	}

	/**
	 * Once an instance exists, the argument is ignored and the first activity is kept until
	 * onDestroy clears instance.
	 */
	public static QDDrveSo getInstance(QDPayPluginActivity mainActivity) {
		if (instance == null) {
			Constants.log("instance==null");
			instance = new QDDrveSo(mainActivity);
		} else
			Constants.log("instance!=null");
		return instance;
	}

	/**
	 * State 1 marks data as arriving and sends code 14, state 3 sends code 15, and any other state
	 * is ignored.
	 */
	public void OnRecvDataNotify(int dataLen, int state) {
		Constants.d(TAG, "dataLen:" + dataLen + " state:" + state);
		if (state == 1) {
			setOnReceiveData(true);
			setHandleListener(14);
		} else if (state == 3) {
			Constants.d(TAG, "trackData :" + "数据接收完成");
			setHandleListener(15);
		}
	}

	public static IQDDriver iQDDriver;


	/**
	 * Marks the object initialised, clears onStop, creates and starts the driver with the
	 * activity, resets isFirstBrush, then starts JNI status detection.
	 */
	public void initADX() {
		isInitADX = true;
		onStop = false;
		iQDDriver = QDDriverFactory.getInstance().createIQDDrivce();
		System.out.println("aaaaaaaaaaaaaaa"+Property.ZHONGDUANLEIXING);
		iQDDriver.start(mainActivity);
		isFirstBrush = true;
		getAdxStatus();
	}

	public static String datetime = "";

	/**
	 * Reads one card swipe on a new thread and reports the outcome through the listener; it does
	 * nothing while the password view is active.
	 */
	public void startAdxThread() {
		Constants.d(TAG, "开始线程");
		if (onPasswordView) {
			Constants.log("当前是在加密界面");
			return;
		}
		Thread GetDataThread = new Thread() {
			@Override
			public void run() {

				try {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					datetime = sDateFormat.format(new java.util.Date());
					// The pattern yyyy-MM-dd HH:mm:ss loses its separators and becomes 14 digits,
					// yyyyMMddHHmmss, so substring(2,8) below gives yyMMdd and substring(8,14)
					// gives HHmmss.
					datetime = datetime.replace("-", "").replace(":", "")
							.replace(" ", "");
					String trackData ="";
					Log.d("222222222222222222222","22222222222222222222");
					// S67 terminals choose the call by request type: 601 sends the amount with
					// "00", 602 sends zero with "31", and 604/605 use "31" only when payMoney is
					// null or empty. Any other request type leaves trackData empty, which leads to
					// code 3.
					if (Property.ZHONGDUANLEIXING.equals("S67")) {
						switch (QDPayPluginApp.app.getClientReqType()) {
						case 601:
							// 获取磁道数据
							trackData = iQDDriver.getTrackData(-1,
									datetime.substring(2, 8),
									datetime.substring(8, 14),
									Double.parseDouble(Constants.payMoney), 0.0,
									"00", null, null, ICFirst, true);
							break;
						case 602:
							trackData = iQDDriver.getTrackData(-1,
									datetime.substring(2, 8),
									datetime.substring(8, 14), 0.0, 0.0,
									"31", null, null, ICFirst, true);
							break;
						case 604:
							if (Constants.payMoney == null || Constants.payMoney.equals("")) {
								trackData = iQDDriver.getTrackData(-1,
										datetime.substring(2, 8),
										datetime.substring(8, 14), 0.0, 0.0,
										"31", null, null, ICFirst, true);
							} else {
								trackData = iQDDriver.getTrackData(-1, datetime.substring(2, 8),
										datetime.substring(8, 14), Double.parseDouble(Constants.payMoney), 0,
										"00", null, null, ICFirst, true);
							}
							break;
						case 605:
							if (Constants.payMoney == null || Constants.payMoney.equals("")) {
								trackData = iQDDriver.getTrackData(-1,
										datetime.substring(2, 8),
										datetime.substring(8, 14), 0.0, 0.0,
										"31", null, null, ICFirst, true);
							} else {
								trackData = iQDDriver.getTrackData(-1, datetime.substring(2, 8),
										datetime.substring(8, 14), Double.parseDouble(Constants.payMoney), 0,
										"00", null, null, ICFirst, true);
							}
							break;
						}
					} else  {
						// Every other terminal type reads with getTrackData1 and takes its serial
						// from getDeviceInfo further down.
						trackData= iQDDriver.getTrackData1(-1);
					}


					Thread.sleep(500);
					Log.e("1111111111111111111111111111111111111", "track data received");
					if (Property.ZHONGDUANLEIXING.equals("S67")) {
						if (trackData != null && !"".equals(trackData)) {
							setHandleListener(14);
							// Both parsers read the raw string including its four-character
							// prefix; the prefix is stripped only afterwards, for the copy given
							// to setSwipeData.
							String cardNumber = getCardNO(trackData);
							Log.d("wwwwwwwwwwwwwwwwwww", "card number parsed");
							String serialNumber = getSerialNumber(trackData);
							trackData = trackData.substring(4,trackData.length());
							Log.d("qqqqqqqqqqqqqqqqqqqq", serialNumber);
							if (serialNumber != null && !"".equals(serialNumber)) {
								// Keeps the last 12 characters. A serial shorter than 12 throws
								// here, and the catch below turns that into code 3.
								serialNumber = serialNumber.substring(
										serialNumber.length() - 12,
										serialNumber.length());
								mainActivity.setLastElfinStr(serialNumber);
								Constants.d(TAG,
										"cardNumber:"
												+ (cardNumber == null ? ""
												: Constants.getCardNum(cardNumber, 6, 4)));
								// An empty card number sends code 3 and clears isFirstBrush, while
								// an empty serial sends code 3 without touching isFirstBrush.
								if (cardNumber != null && !"".equals(cardNumber)) {
									if (driveListener != null)
										driveListener.setSwipeData(cardNumber, serialNumber,
												"phoneb", "", "", trackData);
								} else {
									setHandleListener(3);
									isFirstBrush = false;
								}
							} else {
								setHandleListener(3);
							}
						} else {
							Constants.log("刷卡失败");
							isFirstBrush = false;
							setHandleListener(3);
						}
					} else  {

						if (trackData != null && !"".equals(trackData)) {
							setHandleListener(14);
							String cardNumber = getCardNO1(trackData);
							// getDeviceInfo is called twice, once for the null test and once for
							// the value.
							String serialNumber = iQDDriver.getDeviceInfo()!=null?iQDDriver.getDeviceInfo():"";
							if (serialNumber != null && !"".equals(serialNumber)) {
								serialNumber = serialNumber.substring(
										serialNumber.length() - 12,
										serialNumber.length());
								mainActivity.setLastElfinStr(serialNumber);
								Constants.d(TAG,
										"cardNumber:"
												+ (cardNumber == null ? ""
												: Constants.getCardNum(cardNumber, 6, 4)));
								if (cardNumber != null && !"".equals(cardNumber)) {
									if (driveListener != null)
										driveListener.setSwipeData(cardNumber, serialNumber,
												"phoneb", "", "", trackData);
								} else {
									setHandleListener(3);
									isFirstBrush = false;
								}
							} else {
								setHandleListener(3);
							}
						} else {
							Constants.log("刷卡失败");
							isFirstBrush = false;
							setHandleListener(3);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					setHandleListener(3);
				}
			}
		};
		GetDataThread.start();
	}

	/**
	 * Reports status 2, then creates a new JNIInterface in the static jf, registers this object
	 * for its OnRecvDataNotify callbacks, and starts it with the activity.
	 */
	public void getAdxStatus() {
		Constants.log("设备状态检测方法--开始--handsetPlugState:" + handsetPlugState);
		setCurrentDeviceStatus(2);
		//类的实例化
		jf = new JNIInterface();
		jf.setOnRecvDataListener(this);
		jf.start(mainActivity);
	}

	/**
	 * Stops the driver only if one exists, then always tells the factory to release its resources.
	 */
	public void stopAdxThread() {
		Constants.d(TAG, "停止线程");
		if (iQDDriver != null)
			iQDDriver.stop();
		QDDriverFactory.getInstance().onDestroy();
	}

	/**
	 * Listeners are cleared first, so any codes a running worker sends afterwards are dropped by
	 * setHandleListener. The driver shutdown runs on its own thread and only if instance is still
	 * set.
	 */
	public void onDestroy() {
		Constants.log("QDDriveSo  onDestroy");
		driveListener = null;
		elfinSatatusListener = null;
		JNIInterface jniInterface = new JNIInterface();
		jniInterface.setOnRecvDataListener(this);
		jniInterface.stop();
		Thread t = new Thread() {
			@Override
			public void run() {
				if (instance != null) {
					onStop = true;

					stopAdxThread();
					instance = null;
				}
			}
		};
		t.start();
	}

	/**
	 * 加密
	 */

	public String getEncrypt(String pwd, String trackData, String publicKey,
							 String privateKey) {
		String encrypt = "";
		Constants.log("getEncrypt:");
		try {
			encrypt = iQDDriver.getEncData(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	private void setCurrentDeviceStatus(int status) {
		Constants.log("设置状态：" + status);
		setElflnStatus(status);
		if (elfinSatatusListener != null) {
			elfinSatatusListener.setElfinStatus(status);
		} else {
			Constants.log("elfinSatatusListener==null");
		}
	}

	// 设置监听
	private void setHandleListener(int i) {
		if (driveListener != null) {
			driveListener.sendMessage(i);
		}
	}

	public QDDriveListener getDriveListener() {
		return driveListener;
	}

	public void setDriveListener(QDDriveListener driveListener) {
		this.driveListener = driveListener;
	}

	public int getElflnStatus() {
		return elflnStatus;
	}

	public void setElflnStatus(int elflnStatus) {
		this.elflnStatus = elflnStatus;
	}

	public int getCurrentAdxType() {
		return currentAdxType;
	}

	public void setCurrentAdxType(int currentAdxType) {
		this.currentAdxType = currentAdxType;
	}

	public String getElfinNum() {
		return elfinNum;
	}

	public void setElfinNum(String elfinNum) {
		this.elfinNum = elfinNum;
	}

	public int getHandsetPlugState() {
		return handsetPlugState;
	}

	public void setHandsetPlugState(int handsetPlugState) {
		this.handsetPlugState = handsetPlugState;
	}

	public boolean isFirstBrush() {
		return isFirstBrush;
	}

	public void setFirstBrush(boolean isFirstBrush) {
		this.isFirstBrush = isFirstBrush;
	}

	public QDElfinSatatusListener getElfinSatatusListener() {
		return elfinSatatusListener;
	}

	public void setElfinSatatusListener(
			QDElfinSatatusListener elfinSatatusListener) {
		this.elfinSatatusListener = elfinSatatusListener;
	}

	public boolean isInitADX() {
		return isInitADX;
	}

	public void setInitADX(boolean isInitADX) {
		this.isInitADX = isInitADX;
	}

	public boolean isOnPasswordView() {
		return onPasswordView;
	}

	public void setOnPasswordView(boolean onPasswordView) {
		this.onPasswordView = onPasswordView;
	}

	public boolean isOnReceiveData() {
		return onReceiveData;
	}

	public void setOnReceiveData(boolean onReceiveData) {
		this.onReceiveData = onReceiveData;
	}

	/**
	 * For an f0f0/f1f1 prefix, the four prefix characters are skipped, two hex digits give the
	 * byte length d, and 2*d hex characters are taken as the card number with f padding removed.
	 * For example, "f0f0" + "08" + "1234567890123456" gives d=8 and substring(2,18), the full 16
	 * digits. Any other prefix skips six characters and reads the same length field. On an
	 * exception, whatever cardNb held by then is returned.
	 */
	public static String getCardNO(String trackData) {
		String cardNb = "";
		try {
			if (trackData.substring(0, 4).equals("f0f0")
					|| trackData.substring(0, 4).equals("F0F0")
					|| trackData.substring(0, 4).equals("F1F1")
					|| trackData.substring(0, 4).equals("f1f1")) {
				String e = trackData.substring(4, trackData.length());
				System.out.println("b:" + e);
				int d = Integer.parseInt(e.substring(0, 2), 16);
				System.out.println("d:" + d);
				cardNb = e.substring(2, d * 2 + 2);
				cardNb = cardNb.replace("f", "");
			} else {
				String e = trackData.substring(6, trackData.length());
				System.out.println("b:" + e);
				int d = Integer.parseInt(e.substring(0, 2), 16);
				System.out.println("d:" + d);
				cardNb = e.substring(2, d * 2 + 2);
				System.out.println("e:" + cardNb);
				String f = e.substring(d * 2 + 1, e.length());
				System.out.println("f:" + f);
				String tmp1 = f.substring(f.indexOf("9f1e") + 4, f.indexOf("9f1e") + 6);
				System.out.println("g:" + tmp1);
				int h = Integer.parseInt(tmp1, 16);
				System.out.println("h:" + h);
				// 校验 9f1e 字段长度，越界时抛出异常并返回未处理的卡号
				f.substring(f.indexOf("9f1e") + 6, f.indexOf("9f1e") + 6 + h * 2);
				cardNb = cardNb.replace("f", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cardNb;
	}

	/**
	 * The first two hex digits are the byte length. For example, "08" followed by 16 digits keeps
	 * substring(2,18), and F/f padding is then removed. A result starting with "99" is treated as
	 * no card and becomes empty; a result shorter than two characters throws and is returned as it
	 * stands.
	 */
	public static String getCardNO1(String str) {
		String cardNb = "";
		try {
			String scardlength = str.substring(0, 2);
			Constants.log("scardlength:" + scardlength);
			int icardlength = Integer.parseInt(scardlength, 16);
			Constants.log("icardlength:" + icardlength);
			cardNb = str.substring(2, icardlength * 2 + 2);
			cardNb = cardNb.replaceAll("F", "");
			cardNb = cardNb.replaceAll("f", "");
			Constants.log("cardNo:" + Constants.getCardNum(cardNb, 6, 4));
			if (cardNb.substring(0, 2).equals("99")) {
				cardNb = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardNb;
	}

	/**
	 * 获取设备号
	 */
	public void getDeviceNumber() {
		String serialNumber = iQDDriver.getDeviceInfo();
		if (serialNumber != null) {
			serialNumber = serialNumber.toUpperCase();
			serialNumber = serialNumber.replaceAll("F", "");
			if (driveListener != null)
				driveListener.setSerialNumber(serialNumber);
		} else {
			if (driveListener != null)
				driveListener.setSerialNumber("");
		}

	}

	/**
	 * With an f0f0/f1f1 prefix, three length-prefixed fields follow and the third is returned. For
	 * example, "02AABB01CC03112233" gives d=2 (AABB), h=1 (CC) and m=3 (112233). Otherwise the
	 * value after the tag 9f1e is returned, with its length read from the two hex digits after the
	 * tag. Exceptions are not caught here, so they reach the caller.
	 */
	public static String getSerialNumber(String trackData) {

		String serialNumber = "";
		String e = "";

		if (trackData.substring(0, 4).equals("f0f0")
				|| trackData.substring(0, 4).equals("F0F0")
				|| trackData.substring(0, 4).equals("F1F1")
				|| trackData.substring(0, 4).equals("f1f1")) {
			type = 0;
			trackData = trackData.substring(4, trackData.length());
			System.out.println("b:" + trackData);
			int d = Integer.parseInt(trackData.substring(0, 2), 16);
			System.out.println("d:" + d);
			String f = trackData.substring(2, d * 2 + 2);
			System.out.println("e:" + f);
			String j = trackData.substring(d * 2 + 2, trackData.length());
			System.out.println("f:" + j);
			int h = Integer.parseInt(j.substring(0, 2), 16);
			System.out.println("h:" + h);
			String i = j.substring(2, h * 2 + 2);
			System.out.println("i:" + i);
			String k = j.substring(h * 2 + 2, j.length());
			System.out.println("j:" + k);
			String l = k.substring(0, 2);
			int m = Integer.parseInt(l, 16);
			String kk = k.substring(2, m * 2 + 2);
			System.out.println("m:" + kk);
			serialNumber = kk;
		} else {
			type = 1;
			trackData = trackData.substring(6, trackData.length());
			System.out.println("b:" + trackData);
			int d = Integer.parseInt(trackData.substring(0, 2), 16);
			System.out.println("d:" + d);
			e = trackData.substring(2, d * 2 + 1);
			System.out.println("e:" + e);
			String f = trackData.substring(d * 2 + 1, trackData.length());
			System.out.println("f:" + f);
			String g = f.substring(f.indexOf("9f1e") + 4, f.indexOf("9f1e") + 6);
			System.out.println("g:" + g);
			int h = Integer.parseInt(g, 16);
			System.out.println("h:" + h);
			String i = f.substring(f.indexOf("9f1e") + 6,
					f.indexOf("9f1e") + 6 + h * 2);
			serialNumber = i;
		}
		return serialNumber;
	}

	/*
	 * 获取终端号
	 */
	public String getTerminalno(String channels) {
		String terminalno = "";
		if (iQDDriver == null) {
			iQDDriver = QDDriverFactory.getInstance().createIQDDrivce();
			iQDDriver.start(mainActivity);

			if ("com.prilalix.xqd.gxq".equalsIgnoreCase(channels)) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			terminalno = iQDDriver.getDeviceInfo();
			iQDDriver.stop();
			iQDDriver = null;
		} else {
			terminalno = iQDDriver.getDeviceInfo();
		}
		return terminalno;
	}

	@Override
	public void OnRecvDataNotify(int runState, String data, Hashtable htAids) {
		System.out.println("******************************");
		System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^*" + data);
		System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaa" + runState);

		if (runState==1){
			setHandleListener(37);
		}else if (runState==2){
			setHandleListener(38);
		}else if (runState==3){
			setHandleListener(39);
			ICFirst=false;

		}
	}
}
