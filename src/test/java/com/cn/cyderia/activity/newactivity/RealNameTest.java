/*
 * Drives the real-name identification screens under Robolectric. Step one takes name, sex, ID
 * number, region, birthday and industry through pickers and popups. The camera screen shoots and
 * compresses a photo, and the photo step collects three ID photos. The status screen shows
 * pending, refused or accepted. details() is shared by both entry options and returns a
 * controller, so tests can resume step one after picker screens finish. Outcomes are checked in
 * the Account and RealName records and in User's stored realname flag.
 */
package com.cn.cyderia.activity.newactivity;

import static standin.Host.field;
import static standin.Host.pick;
import static standin.Host.shown;
import static standin.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.CaputreActivity;
import com.cn.cyderia.business.PayAnnualV2Business;
import com.cn.cyderia.business.RealNameBusiness;
import com.cn.cyderia.model.PayAnnual;
import com.cn.cyderia.model.RealNameResult;
import com.cn.cyderia.model.ResultBean;
import com.cn.cyderia.model.TempApplyIdentifyModel;
import com.cn.cyderia.model.YXH_ResultBean;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.Account;
import standin.Host;
import standin.RealName;
import standin.StandIn;

/**
 * Every test starts from a seeded user with no name and zero balance, and User's realname flag set
 * to -1.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	/**
	 * ID is an 18-digit number. The tests use 15- and 13-digit numbers to reach the other
	 * branches.
	 */
	static final String PHONE = "13800000011", ID = "440106199001020021";

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		RealName.reset();
		// Setting phone and password on User lets screens be started directly, without a login.
		Account.seedUser(PHONE, "123456", "", 0);
		User.setUserPhone(PHONE);
		User.setUserPassword("123456");
		User.setUserIsrealname(-1);
	}

	/**
	 * Each picker container holds its WheelView as child 0.
	 */
	static WheelView wheel(View pop, int id) {
		return (WheelView) ((LinearLayout) pop.findViewById(id)).getChildAt(0);
	}

	/** Step 1 from the path's start: name, sex, ID number and region through the pickers. */
	static ActivityController<IdentifyFirstActivity> details(int option) throws Exception {
		// The option clicked on the first screen decides which step follows step one.
		IdentifyZoreActivity zero = Host.start(IdentifyZoreActivity.class, new Intent());
		zero.findViewById(option).performClick();
		ActivityController<IdentifyFirstActivity> c = Robolectric.buildActivity(IdentifyFirstActivity.class,
				shadowOf(zero).getNextStartedActivity()).setup();
		IdentifyFirstActivity first = c.get();
		((EditText) first.findViewById(R.id.et_name)).setText("张三");
		first.findViewById(R.id.ll_sex).performClick();
		// The sex popup is read by field name. Picking women closes it, and the account later
		// records sex 0.
		PopupWindow sex = field(first, "sexPop");
		sex.getContentView().findViewById(R.id.ll_women).performClick();
		assertFalse(sex.isShowing());
		((EditText) first.findViewById(R.id.et_identify)).setText(ID);
		first.findViewById(R.id.ll_city).performClick();
		GXTProvinceActivity prov = Host.start(GXTProvinceActivity.class, shadowOf(first).getNextStartedActivity());
		GXTCityListActivity city = Host.start(GXTCityListActivity.class, pick(prov, R.id.lv_citylist, "广东省"));
		GXTRegionListActivity region = Host.start(GXTRegionListActivity.class, pick(city, R.id.lv_cy, "广州市"));
		pick(region, R.id.lv_region, "天河区");
		// Picking a region finishes all three picker screens at once.
		assertTrue(region.isFinishing() && city.isFinishing() && prov.isFinishing());
		// tv_city only shows the region after the controller takes step one through pause and
		// resume.
		c.pause().resume();
		assertEquals("广东省 广州市 天河区", text(first, R.id.tv_city));
		return c;
	}

	@Test
	public void detailsSubmittedForReview() throws Exception {
		ActivityController<IdentifyFirstActivity> c = details(R.id.ll_identify_fisrt);
		IdentifyFirstActivity first = c.get();
		first.findViewById(R.id.ll_birth).performClick();
		PopupWindow date = field(first, "timePop");
		assertTrue(date.isShowing());
		View pop = date.getContentView();
		// Year item 90 shows as 1990. The day wheel starts at item 27.
		wheel(pop, R.id.ll_year).setCurrentItem(90);
		wheel(pop, R.id.ll_mouth).setCurrentItem(0);
		WheelView day = wheel(pop, R.id.ll_day);
		day.setCurrentItem(27);
		// A drag of 150 pixels up moves the day wheel three items, from 27 to 30. Switching the
		// month to item 1 then gives 1990-2-28, so the day is cut to February's length.
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300 - 3 * 50, 0));
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 - 3 * 50, 0));
		assertEquals(30, day.getCurrentItem());
		wheel(pop, R.id.ll_mouth).setCurrentItem(1);
		pop.findViewById(R.id.tv_confirm).performClick();
		assertEquals("1990-2-28", text(first, R.id.tv_birth));
		assertFalse(date.isShowing());

		first.findViewById(R.id.ll_industry).performClick();
		GXTIndustryParentActivity parent = Host.start(GXTIndustryParentActivity.class, shadowOf(first).getNextStartedActivity());
		// The industry pickers work like the region ones: 金融 then 银行 finishes both screens, and a
		// resume shows 银行.
		GXTIndustryChildActivity child = Host.start(GXTIndustryChildActivity.class, pick(parent, R.id.lv_list, "金融"));
		pick(child, R.id.lv_list, "银行");
		assertTrue(child.isFinishing() && parent.isFinishing());
		c.pause().resume();
		assertEquals("银行", text(first, R.id.tv_industry));

		// Submitting the first-details path goes straight to the status screen in its pending
		// state. The account then holds realname 0, the name, the ID and sex 0, with the region
		// recorded as two codes.
		first.findViewById(R.id.btn_next).performClick();
		Intent next = Host.next(first, 10000);
		assertEquals(IdentifyThirdActivity.class.getName(), next.getComponent().getClassName());
		IdentifyThirdActivity third = Host.start(IdentifyThirdActivity.class, next);
		assertEquals(View.VISIBLE, third.findViewById(R.id.ll_identifing).getVisibility());
		Account.User u = Account.user(PHONE);
		assertEquals(0, u.realname);
		assertEquals("张三", u.name);
		assertEquals(ID, u.idcard);
		assertEquals(0, u.sex);
		assertEquals("197 21", String.join(" ", RealName.places.get(PHONE)));
		assertEquals(0, User.getUserIsrealname());
	}

	/** The camera screen as the device runs it: the preview surface appears, the lens focuses, the user shoots. */
	static CaputreActivity shoot(Intent intent) throws Exception {
		CaputreActivity cap = Host.start(CaputreActivity.class, intent);
		// The callbacks of the fake surface holder are called by hand: created, then changed at
		// 480 × 800. The screen opens its camera on these calls.
		FakeSurfaceHolder h = shadowOf((SurfaceView) cap.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : h.getCallbacks()) {
			cb.surfaceCreated(h);
			cb.surfaceChanged(h, PixelFormat.RGBA_8888, 480, 800);
		}
		Camera camera = field(cap, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// The first shutter click only toasts while focus is pending. After a successful autofocus
		// callback, the second click takes the picture and the result pane rl_root appears.
		cap.findViewById(R.id.takepicture).performClick();
		assertEquals("正在获取焦点", Host.toast());
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		cap.findViewById(R.id.takepicture).performClick();
		assertTrue(Host.await(() -> cap.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE));
		return cap;
	}

	@Test
	public void cameraShootsAndReturnsCompressedPicture() throws Exception {
		Intent i = new Intent().putExtra("ImgName", "idcard_front.png").putExtra("toCompressW", 300).putExtra("toCompressH", 300);
		CaputreActivity cap = shoot(i);
		// After the shot the preview surface is hidden.
		assertEquals(View.GONE, cap.findViewById(R.id.surfaceView).getVisibility());
		cap.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		String path = shadowOf(cap).getResultIntent().getStringExtra("path");
		// The picture is saved under getExternDir with the requested ImgName, and its path is
		// returned with RESULT_OK.
		assertEquals(new File(CaputreActivity.getExternDir(), "idcard_front.png").getAbsolutePath(), path);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		// With 300 asked for in each direction, the saved picture may be up to 600 on each side.
		assertTrue(o.outWidth > 0 && o.outWidth <= 600 && o.outHeight <= 600);
		// No file named 原图.jpg may be left behind in that directory.
		assertFalse(new File(CaputreActivity.getExternDir(), "原图.jpg").exists());
		// A name that climbs out of the directory gets an empty path back, and nothing is written
		// in the storage root.
		CaputreActivity out = shoot(i.putExtra("ImgName", "../escape.png"));
		out.findViewById(R.id.btnOk).performClick();
		assertEquals("", shadowOf(out).getResultIntent().getStringExtra("path"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.png").exists());
	}

	/** Takes the photo source popup's choice and answers the screen it starts, as the camera or gallery would. */
	static void photo(IdentifySecondActivity second, int slot, boolean camera) throws Exception {
		second.findViewById(slot).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(camera ? R.id.btn_camera : R.id.btn_local).performClick();
		// startActivityForResult is recorded both as a result request and as a plain start. The
		// plain copy is taken off the queue so it can't show up in later checks.
		IntentForResult asked = shadowOf(second).getNextStartedActivityForResult();
		shadowOf(second).getNextStartedActivity();
		if (camera) {
			// For the camera, the real capture screen runs with the requested intent, and its
			// result is handed back.
			CaputreActivity cap = shoot(asked.intent);
			cap.findViewById(R.id.btnOk).performClick();
			shadowOf(second).receiveResult(asked.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
			return;
		}
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "back.jpg");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// For the gallery, a media row is inserted and its DATA column gives the file path. A 640
		// × 400 JPEG is written there, and the row's uri is returned as the picked image.
		Uri uri = second.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor row = second.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File img = new File(row.getString(0));
		img.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", img);
		shadowOf(second).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void photosUploadedForReview() throws Exception {
		ActivityController<IdentifyFirstActivity> c = details(R.id.ll_identify_second);
		// Picking the photo option makes step one lead to IdentifySecondActivity instead of the
		// status screen.
		c.get().findViewById(R.id.btn_next).performClick();
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(IdentifySecondActivity.class.getName(), i.getComponent().getClassName());
		IdentifySecondActivity second = Host.start(IdentifySecondActivity.class, i);
		// Next refuses until all three photos are present, and names them in order: front, back,
		// handheld. Slots 00 and 02 come from the camera and 01 from the gallery.
		second.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加身份证正面照片", Host.toast());
		photo(second, R.id.iv_menberReal_photo00, true);
		second.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加身份证反面照片", Host.toast());
		photo(second, R.id.iv_menberReal_photo01, false);
		second.findViewById(R.id.btn_next).performClick();
		assertEquals("请添加手持身份证照片", Host.toast());
		photo(second, R.id.iv_menberReal_photo02, true);
		second.findViewById(R.id.btn_next).performClick();
		// Sending the photos opens the status screen with Status 0 and finishes both step screens.
		// The three photos are recorded under the phone.
		Intent next = Host.next(second, 10000);
		assertEquals(IdentifyThirdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("Status", -1));
		assertTrue(second.isFinishing() && c.get().isFinishing());
		Account.User u = Account.user(PHONE);
		assertEquals(0, u.realname);
		assertEquals("张三", u.name);
		assertEquals(3, RealName.photos.get(PHONE).size());
		assertEquals(0, User.getUserIsrealname());
	}

	@Test
	public void aFifteenDigitIdNumberGivesItsBirthday() throws Exception {
		// A 15-digit number carries a two-digit year. Its digits 900102 read as 1990-01-02, and
		// that date goes into the model passed to the next step.
		ActivityController<IdentifyFirstActivity> c = details(R.id.ll_identify_second);
		((EditText) c.get().findViewById(R.id.et_identify)).setText("330106900102003");
		c.get().findViewById(R.id.btn_next).performClick();
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("1990-01-02", ((TempApplyIdentifyModel) i.getSerializableExtra("mApplyIdentifyModel")).getBirthday());
	}

	@Test
	public void firstPhotoStillDrawsAfterTheNextIsPicked() throws Exception {
		// Starting the screen with an empty model is enough to test the photo slots alone.
		IdentifySecondActivity second = Host.start(IdentifySecondActivity.class,
				new Intent().putExtra("mApplyIdentifyModel", new TempApplyIdentifyModel()));
		photo(second, R.id.iv_menberReal_photo00, true);
		photo(second, R.id.iv_menberReal_photo01, false);
		Bitmap front = ((BitmapDrawable) second.findViewById(R.id.iv_menberReal_photo00).getBackground()).getBitmap();
		assertFalse(front.isRecycled()); // a recycled bitmap crashes the screen's next redraw
	}

	@Test
	public void detailsChecksAndRefusal() throws Exception {
		IdentifyFirstActivity first = Host.start(IdentifyFirstActivity.class, new Intent().putExtra("IsTurn", true));
		View next = first.findViewById(R.id.btn_next);
		// Each click toasts the first check that still fails: name, sex, a missing ID, a 13-digit
		// ID that is refused, then the region.
		next.performClick();
		assertEquals("请填写您的真实的姓名", Host.toast());
		((EditText) first.findViewById(R.id.et_name)).setText("李四");
		next.performClick();
		assertEquals("请选择性别", Host.toast());
		first.findViewById(R.id.ll_sex).performClick();
		((PopupWindow) field(first, "sexPop")).getContentView().findViewById(R.id.ll_man).performClick();
		next.performClick();
		assertEquals("请输入您的身份证号码", Host.toast());
		((EditText) first.findViewById(R.id.et_identify)).setText("4401061990010");
		next.performClick();
		assertEquals("输入的身份证号码有误", Host.toast());
		((EditText) first.findViewById(R.id.et_identify)).setText("330106900102003");
		next.performClick();
		assertEquals("请选择您当前所在地区", Host.toast());
		((TextView) first.findViewById(R.id.tv_city)).setText("浙江省 杭州市 西湖区");
		// Once the account shows realname 0, the server answers 您的身份正在认证中, and no next screen
		// starts.
		Account.user(PHONE).realname = 0;
		next.performClick();
		assertTrue(Host.await(() -> "您的身份正在认证中".equals(Host.toast())));
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	/**
	 * Opens the status screen with the status and refusal reason it would get from a status query.
	 */
	static IdentifyThirdActivity third(int status, String reason) {
		return Host.start(IdentifyThirdActivity.class, new Intent().putExtra("Status", status).putExtra("FailReason", reason));
	}

	@Test
	public void statusAsReviewed() throws Exception {
		Account.user(PHONE).realname = 0;
		// A pending account gives a status that shows only the in-review pane.
		ResultBean<PayAnnual> v2 = PayAnnualV2Business.getGetIdentifyStatusV2(RuntimeEnvironment.getApplication(), PHONE, 0);
		IdentifyThirdActivity t = third(v2.getInnerResult().getStatus(), v2.getInnerResult().getFailReason());
		assertTrue(shown(t, R.id.ll_identifing) && !shown(t, R.id.ll_identifed) && !shown(t, R.id.ll_identify_default));

		// After a refusal, the failure pane shows the reason. Re-identifying opens
		// IdentifyZoreActivity, finishes this screen and resets User's flag from 2 to -1.
		RealName.decide(PHONE, false, "身份证照片不清晰");
		v2 = PayAnnualV2Business.getGetIdentifyStatusV2(RuntimeEnvironment.getApplication(), PHONE, 0);
		t = third(v2.getInnerResult().getStatus(), v2.getInnerResult().getFailReason());
		assertTrue(shown(t, R.id.ll_identify_default) && !shown(t, R.id.ll_identifing));
		assertEquals("身份证照片不清晰", text(t, R.id.tv_default));
		User.setUserIsrealname(2);
		t.findViewById(R.id.bt_reidentify).performClick();
		assertEquals(IdentifyZoreActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		assertTrue(t.isFinishing());
		assertEquals(-1, User.getUserIsrealname());

		Account.user(PHONE).realname = 0;
		// After acceptance, RealNameBusiness's result shows the identified pane. A later V2 status
		// call alone sets User's stored flag to 1.
		RealName.decide(PHONE, true, "");
		YXH_ResultBean<RealNameResult> r = RealNameBusiness.getRealNameResult(RuntimeEnvironment.getApplication(), PHONE);
		t = third(r.getInnerResult().getStatus(), r.getInnerResult().getFailReason());
		assertTrue(shown(t, R.id.ll_identifed) && !shown(t, R.id.ll_identify_default));
		PayAnnualV2Business.getGetIdentifyStatusV2(RuntimeEnvironment.getApplication(), PHONE, 0);
		assertEquals(1, User.getUserIsrealname());
	}
}
