/*
 * Exercises the plug-in's real-name form with helpers borrowed from CardActionsTest, TransferTest
 * and PayByCardTest. fill types the name and ID and submits, and check walks the form's alerts one
 * field at a time. The first accepted submission for a reader offers a card payment that binds the
 * reader to the person. A later start finds the reader bound, goes to the photo step, and
 * Plugin.realNames records that the limit was raised. photo plays the camera for ImproveLineView
 * by writing a file where the intent says.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.prilalix.qdpayplugin.sign.SignActivity;
import com.prilalix.qdpayplugin.ui.QDView;
import com.prilalix.qdpayplugin.ui.view.QDPluginRealNamePaymentView;
import com.prilalix.qdpayplugin.ui.view.QDTransactionSuccessView;
import com.prilalix.qdpayplugin.view.camera.ImproveLineView;
import com.prilalix.qdpayplugin.view.realnameauthentication.RealNameAuthenticationImgSuccView;
import com.prilalix.qdpayplugin.view.remittanceamount.RemittanceAmountView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.Host;
import standin.MediaStandIn;
import standin.Plugin;
import standin.ShadowQDLink;

/** REALNAMEAUTHEN: the real-name form, the first-time card payment, and the photos that raise the limit. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenTest {
	/**
	 * READER is what the swipe fills into the reader field and the key into Plugin.realNames; ID
	 * is an identity number the form accepts.
	 */
	static final String ID = "11010519491231002X", READER = "A1B2C3D4E5F6";

	@Before
	public void setUp() {
		// Reuses CardActionsTest's setup so PAN, PIN and the card's balance match what the other
		// helpers expect.
		new CardActionsTest().setUp();
	}

	/**
	 * fill sets only the name and ID, so the reader field must already hold a value, whether typed
	 * or swiped.
	 */
	static void fill(QDPayPluginActivity a, String name, String id) {
		TransferTest.type(a, R.id.payplugin_realnameauthentication_edittext2, name);
		TransferTest.type(a, R.id.payplugin_realnameauthentication_edittext3, id);
		a.findViewById(R.id.payplugin_realnameauthentication_button2).performClick();
	}

	/** Takes the photo the screen asks for: the test is the camera, writing the picture where it is told. */
	static void photo(ImproveLineView v, int button) throws Exception {
		v.findViewById(button).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(v).getNextStartedActivityForResult();
		// The screen picks the photo's path itself through EXTRA_OUTPUT, and the result below
		// carries no data, so the screen has to read the picture from that path.
		File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The target directory may not exist in Robolectric's file system, so it is created before
		// writing.
		out.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(out);
		f.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		f.close();
		shadowOf(v).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void formChecksItsFieldsAndTheServerRefusesAnotherPersonsReader() throws Exception {
		// button1 on the demo screen sends REALNAMEAUTHEN, as PayByCardTest's action list shows.
		QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button1);
		View send = a.findViewById(R.id.payplugin_realnameauthentication_button2);
		// Each call fills one more field, so every alert shows the form reaching its next check:
		// reader, name present, name format, ID present, ID format, then an 18-character number
		// that passes the format check but is still refused.
		TransferTest.check(a, send, 0, "", "请输入小精灵编号!");
		TransferTest.check(a, send, R.id.payplugin_realnameauthentication_edittext1, READER, "姓名不能为空，请填写后再进行操作!");
		TransferTest.check(a, send, R.id.payplugin_realnameauthentication_edittext2, "Zhang 3", "您输入的姓名格式有误，请确认后再次输入！");
		TransferTest.check(a, send, R.id.payplugin_realnameauthentication_edittext2, "张三", "身份证号码不能为空，请填写后再进行操作!");
		TransferTest.check(a, send, R.id.payplugin_realnameauthentication_edittext3, "1234", "您输入的身份证号码格式有误，请确认后再次输入!");
		TransferTest.check(a, send, R.id.payplugin_realnameauthentication_edittext3, "110105194912310021", "身份证号码有误");
		fill(a, "张三", ID);
		assertTrue(Host.await(() -> QDView.dlg.isShowing()));
		assertEquals("首次实名认证需用本人银行卡刷卡支付5.00元", ((TextView) QDView.dlg.findViewById(R.id.textView2)).getText().toString());
		// button3 closes the payment offer without paying, leaving the form in place to be sent
		// again.
		QDView.dlg.findViewById(R.id.button3).performClick();
		// A different person on the same reader is refused by the server, not by the form.
		fill(a, "李四", "110105194912310011");
		assertTrue(Host.await(() -> QDView.dlg.isShowing()));
		assertEquals("该刷卡器已由他人实名认证", TransferTest.alerted());
		a.onBackPressed();
		assertEquals("0", PayByCardTest.response(a).getString("rescode"));
	}

	@Test
	public void firstTimePaysWithTheOwnCardThenTheReaderIsAuthenticated() throws Exception {
		Plugin.chargesApproved = true;
		final QDPayPluginActivity a = CardActionsTest.startFrom(R.id.button1);
		final EditText reader = (EditText) a.findViewById(R.id.payplugin_realnameauthentication_edittext1);
		// button1 starts listening to the reader, so the reader number comes from the device after
		// the swipe rather than from typing.
		a.findViewById(R.id.payplugin_realnameauthentication_button1).performClick();
		ShadowQDLink.swipe(ShadowQDLink.trackOf(CardActionsTest.PAN));
		assertTrue(Host.await(() -> reader.getText().toString().equals(READER)));
		fill(a, "张三", ID);
		assertTrue(Host.await(() -> QDView.dlg != null && QDView.dlg.isShowing()));
		// button1 accepts the 5.00 payment, and the switch to the payment view is immediate, so no
		// wait is needed before the check.
		QDView.dlg.findViewById(R.id.button1).performClick();
		assertTrue(a.getQdView() instanceof QDPluginRealNamePaymentView);
		CardActionsTest.swipeAndPin(a, CardActionsTest.PAN, CardActionsTest.PIN);
		assertTrue(a.getQdView() instanceof QDTransactionSuccessView);
		// Same signing steps as PayByCardTest.sign, written inline here.
		a.findViewById(R.id.payplugin_transaction_success_button2).performClick();
		SignActivity sign = Host.start(SignActivity.class, shadowOf(a).getNextStartedActivity());
		View pad = sign.findViewById(R.id.pad);
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
		sign.findViewById(R.id.paylugin_sign_ok_button).performClick();
		a.findViewById(R.id.payplugin_transation_success_textView_2).performClick();
		assertTrue(Host.await(a::isFinishing));
		assertEquals("1", PayByCardTest.response(a).getString("rescode"));
		assertTrue(Plugin.realNames.get(READER).paid);
		// The card starts at 1234.50, and the 5.00 real-name payment leaves 1234.50 − 5.00 =
		// 1229.50.
		assertEquals(new java.math.BigDecimal("1229.50"), Plugin.cards.get(CardActionsTest.PAN).balance);

		// again: the reader is the person's now, its limit not yet raised: photos, then the raised limits
		final QDPayPluginActivity b = CardActionsTest.startFrom(R.id.button1);
		// The second start fills the reader field from the earlier authentication, so fill alone
		// is enough.
		assertEquals(READER, ((EditText) b.findViewById(R.id.payplugin_realnameauthentication_edittext1)).getText().toString());
		fill(b, "张三", ID);
		assertTrue(Host.await(() -> b.getQdView() instanceof RealNameAuthenticationImgSuccView));
		b.findViewById(R.id.improveline_btn3).performClick();
		// The media provider and mounted storage must be in place before ImproveLineView starts,
		// because its camera intents write to external storage.
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ImproveLineView photos = Host.start(ImproveLineView.class, Host.next(b, 10000));
		photo(photos, R.id.improveline_btn1);
		photo(photos, R.id.improveline_btn2_re2);
		// Sending both photos finishes ImproveLineView and marks the reader's limit as raised.
		photos.findViewById(R.id.improveline_btn3).performClick();
		assertTrue(Host.await(photos::isFinishing));
		assertTrue(Plugin.realNames.get(READER).raised);
		b.findViewById(R.id.improveline_btn3).performClick();
		assertTrue(Host.await(() -> b.getQdView() instanceof RemittanceAmountView));
		// Once raised, the limits shown are 50000.00 and 200000.00.
		assertEquals("50000.00", Host.text(b, R.id.payplugin_transfer_confirm_textview2));
		assertEquals("200000.00", Host.text(b, R.id.payplugin_transfer_confirm_textview10));
		b.findViewById(R.id.payplugin_transfer_confirm_button1).performClick();
		JSONObject r = PayByCardTest.response(b);
		// Finishing here returns rescode "0" with "完成", so the message, not the code, separates it
		// from a cancel.
		assertEquals("0", r.getString("rescode"));
		assertEquals("完成", r.getString("resmsg"));
	}
}
