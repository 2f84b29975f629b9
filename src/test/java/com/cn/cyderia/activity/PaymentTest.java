package com.cn.cyderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.newactivity.GXTIndustryChildActivity;
import com.cn.cyderia.activity.newactivity.GXTIndustryParentActivity;
import com.cn.cyderia.model.User;
import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.yunhu.CcDialActivity;
import com.prilalix.qdpayplugin.QDPayPluginActivity;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDDrveSo;
import com.prilalix.qdpayplugin.ui.view.QDPasswordView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionSuccessView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.Account;
import standin.Host;
import standin.Payment;
import standin.Plugin;
import standin.RealName;
import standin.ShadowQDLink;
import standin.ShadowXssSwiper;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	static final String ME = "13800000031", PAN = "6222020200112233445", ID = "440106199001020021";
	private Account.User me;

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		RealName.reset();
		Payment.reset();
		Plugin.reset();
		ShadowXssSwiper.reset();
		me = Account.seedUser(ME, "123456", "张三", 100);
		User.setUserPhone(ME);
		User.setUserPassword("123456");
		User.setUserName("张三");
		User.setUserIsrealname(-1);
		YXH_AppConfig.IsDebug = false;
		YXH_AppConfig.isCompleteBindBankChoose = false;
		YXH_AppConfig.isCompleteRealNameAddressChoose = false;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Clicks an entry and returns the screen it starts (after the status lookup, if any). */
	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Host.next(a, 10000);
	}

	/** The real-name status popup's text once it shows. */
	static String statusPopup(Activity a, int id) {
		a.findViewById(id).performClick();
		assertTrue(Host.await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.tv_isRealName) != null;
		}));
		Dialog d = ShadowDialog.getLatestDialog();
		String s = ((TextView) d.findViewById(R.id.tv_isRealName)).getText().toString();
		d.findViewById(R.id.btnDialogCancel).performClick();
		return s;
	}

	static AlertDialog alert() {
		assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void menuGatesEachEntryOnTheRealNameStatus() {
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		assertEquals(YXH_AppConfig.YTSW_VER, text(m, R.id.tv_ytVer));
		int[] gated = { R.id.ll_kuaijiezhifu, R.id.ll_chaxunyue, R.id.ll_jiaoyijile, R.id.ll_bangdingyinghangka };
		for (int id : gated) assertEquals("您还未实名认证，赶快去实名认证吧....", statusPopup(m, id));
		assertEquals(FristRealNameActivity.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		me.realname = 0;
		assertEquals("您的实名认证还在审核中,请耐心等待....", statusPopup(m, R.id.ll_kuaijiezhifu));
		assertEquals(ThirdRealNameActivty.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		me.realname = 2;
		assertEquals("很遗憾，您的实名认证审核未通过，点击实名认证查看失败原因", statusPopup(m, R.id.ll_jiaoyijile));
		assertNull(shadowOf(m).getNextStartedActivity());

		me.realname = 1;
		Class<?>[] opened = { YXH_ToCashActivity.class, Temp_OGDetailActivity.class, BindBankCardActivity.class };
		for (int i = 0; i < opened.length; i++) {
			User.setUserIsrealname(-1);
			assertEquals(opened[i].getName(), click(m, new int[] { R.id.ll_kuaijiezhifu, R.id.ll_jiaoyijile, R.id.ll_bangdingyinghangka }[i]).getComponent().getClassName());
			assertEquals(1, User.getUserIsrealname());
			assertEquals(opened[i].getName(), click(m, new int[] { R.id.ll_kuaijiezhifu, R.id.ll_jiaoyijile, R.id.ll_bangdingyinghangka }[i]).getComponent().getClassName());
		}
		m.findViewById(R.id.ll_chaxunyue).performClick();
		IntentForResult q = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(QDPayPluginActivity.class.getName(), q.intent.getComponent().getClassName());
		assertEquals(3, q.requestCode);
		assertTrue(q.intent.getStringExtra("request").startsWith("{action:\"qd_query\""));
		assertEquals(PersonInfoActvity.class.getName(), click(m, R.id.ll_shimingrenzheng).getComponent().getClassName());
		assertEquals(ChangePWActivity.class.getName(), click(m, R.id.ll_xiugaimima).getComponent().getClassName());
		assertEquals(CcDialActivity.class.getName(), click(m, R.id.ll_yunhu).getComponent().getClassName());

		m.findViewById(R.id.ll_gengduo).performClick();
		assertEquals("当前是最新版本", message(alert()));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		m.onBackPressed();
		assertEquals("您确定要退出微迪支付吗?", message(alert()));
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(!m.isFinishing());
		m.findViewById(R.id.yt_RightBtn).performClick();
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(m.isFinishing());
	}
	/** Clicks the row whose text is name in a picker's list and returns the screen it starts. */
	static Intent pick(Activity a, int list, String name) {
		ListView lv = (ListView) a.findViewById(list);
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (name.equals(text(row, R.id.tv_province))) {
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Takes a photo for the slot with the app's camera screen, as the user does, and hands the result back. */
	static void photo(Activity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).getNextStartedActivity();
		CaputreActivity cap = Host.start(CaputreActivity.class, asked.intent);
		FakeSurfaceHolder h = shadowOf((SurfaceView) cap.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : h.getCallbacks()) {
			cb.surfaceCreated(h);
			cb.surfaceChanged(h, PixelFormat.RGBA_8888, 480, 800);
		}
		Camera camera = field(cap, "camera");
		cap.findViewById(R.id.takepicture).performClick();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		cap.findViewById(R.id.takepicture).performClick();
		assertTrue(Host.await(() -> cap.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE));
		cap.findViewById(R.id.btnOk).performClick();
		shadowOf(a).receiveResult(asked.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void toast(Activity a, int id, String expected) {
		a.findViewById(id).performClick();
		assertEquals(expected, Host.toast());
	}

	@Test
	public void bankCardBoundBySwipeBankAreaAndPhotoThenReviewed() throws Exception {
		me.realname = 1;
		User.setUserIsrealname(1);
		MainPageActivity m = Host.start(MainPageActivity.class, new Intent());
		ActivityController<BindBankCardActivity> lc = open(BindBankCardActivity.class, click(m, R.id.ll_bangdingyinghangka));
		BindBankCardActivity list = lc.get();
		assertTrue(Host.await(() -> shown(list, R.id.ll_unBind) && !shown(list, R.id.ll_loading)));
		ActivityController<BankCardActivity> bc = open(BankCardActivity.class, click(list, R.id.ll_bind_step));
		lc.pause().stop();
		BankCardActivity b = bc.get();
		assertEquals("张三", text(b, R.id.tv_Cardholder));
		ShadowXssSwiper.swipe(PAN + "d25121011234");
		assertTrue(Host.await(() -> text(b, R.id.et_bankNum).equals("6222 0202 0011 2233 445"), 20000));
		toast(b, R.id.ll_bindBank_step, "输入不能为空");

		b.findViewById(R.id.ll_banktype).performClick();
		PopupWindow pop = field(b, "mPopupWindow");
		assertTrue(pop.isShowing());
		ListView banks = (ListView) pop.getContentView().findViewById(R.id.lv_banklist);
		assertEquals(8, banks.getAdapter().getCount());
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		assertEquals("中国工商银行  储蓄卡", text(b, R.id.tvBankType));
		((EditText) b.findViewById(R.id.et_OpenbankName)).setText("天河支行");

		ActivityController<ProvinceListActivity> pc = open(ProvinceListActivity.class, click(b, R.id.et_OpenbankArea));
		bc.pause().stop();
		CityListActivity city = open(CityListActivity.class, pick(pc.get(), R.id.lv_citylist, "广东省")).get();
		bc.newIntent(pick(city, R.id.lv_cy, "广州市")).restart().resume();
		assertEquals("广东省广州市", text(b, R.id.et_OpenbankArea));
		toast(b, R.id.ll_bindBank_step, "输入不能为空，请向相关发卡行咨询");
		((EditText) b.findViewById(R.id.et_bankLineNum)).setText("102581000013");
		toast(b, R.id.ll_bindBank_step, "请添加手持需绑定的银行卡正面图片");
		photo(b, R.id.iv_bank_photo);
		b.findViewById(R.id.ll_bindBank_step).performClick();
		assertTrue(Host.await(b::isFinishing));
		Payment.Card c = Payment.cards.get(ME).get(0);
		assertEquals(PAN + " 中国工商银行  储蓄卡 3 天河支行 102581000013 0", c.cardNo + " " + c.bankName + " " + c.bankId + " "
				+ c.branch + " " + c.lineNo + " " + c.status);
		assertEquals(ProvinceListActivity.provinceID + "/" + CityListActivity.cityID, c.province + "/" + c.city);
		assertTrue(c.photo.length > 0);

		lc.restart().resume();
		ListView lv = (ListView) list.findViewById(R.id.lv_bindBankCard);
		assertTrue(Host.await(() -> shown(list, R.id.ll_list) && lv.getCount() == 1));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三 中国工商银行  储蓄卡 62220**********3445", text(row, R.id.tv_chatName) + " " + text(row, R.id.tv_bankName)
				+ " " + text(row, R.id.tv_bankCardNo));
		assertTrue(!shown(list, R.id.ll_Bindingfailure));

		Payment.review(ME, false, "银行卡照片不清晰");
		lc.pause().stop().restart().resume();
		assertTrue(Host.await(() -> shown(list, R.id.ll_Bindingfailure)));
		assertEquals("银行卡照片不清晰", text(list, R.id.tv_BindingfailureforContent));
		assertEquals(BankCardActivity.class.getName(), click(list, R.id.ll_Bindingfailure_step).getComponent().getClassName());
	}
}
