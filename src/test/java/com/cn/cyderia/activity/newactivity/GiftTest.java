/*
 * Drives the gift-exchange screens end to end under Robolectric: browsing, sorting and filtering
 * the gift list, the gift detail screen, placing an order with an address and remark, address
 * upkeep, refused exchanges, and order history. Each test starts from the state that setUp resets,
 * with one user holding a balance of 500. Screens are opened with the intent the previous screen
 * started. Results travel back through receiveResult, and the test then asserts both on views and
 * on the recorded stock, balance, addresses and orders. Most checks poll with Host.await because
 * lists and images load after the click that asks for them.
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.HomeActivity;
import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.ExChangeModel;
import com.cn.cyderia.model.GiftExchangeItemModel;
import com.cn.cyderia.model.ShippingAddress;
import com.cn.cyderia.model.User;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import standin.Account;
import standin.Gifts;
import standin.Host;
import standin.StandIn;

/**
 * Each test reseeds the same user, so stock, balance, addresses and orders left by one test never
 * carry into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	/**
	 * The phone number both logs in and keys the account, address and order records that the tests
	 * read back.
	 */
	static final String PHONE = "13800000021";

	@Before
	public void setUp() {
		// StandIn.start() runs before the resets and the seeding, and every test builds on the
		// state they leave.
		StandIn.start();
		Account.reset();
		Gifts.reset();
		// The balance of 500 is the starting point for the worked balances below. For example, two
		// gifts at 120 leave 260.
		Account.seedUser(PHONE, "123456", "李四", 500);
	}

	/** Logs in as a new user and opens Home's gift tab with its first page loaded. */
	static HomeActivity giftTab() {
		// Home is started with the intent that the login returns, so the gift tab loads as the
		// seeded user.
		HomeActivity home = Host.start(HomeActivity.class, Host.logIn(PHONE, "123456"));
		home.findViewById(R.id.rb_gift_exchange).performClick();
		// The first page holds 10 rows and starts with 蓝牙耳机. Waiting for both conditions means
		// later steps never see a half-loaded list.
		assertTrue(Host.await(() -> names(home).startsWith("蓝牙耳机,") && count(home) == 10));
		return home;
	}

	/**
	 * Returns -1 when the list view is absent, which keeps a missing list apart from an empty one
	 * (0).
	 */
	static int count(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_gift_exchange);
		return lv == null ? -1 : lv.getCount();
	}

	/**
	 * Every name is followed by a comma, so startsWith("X,") matches a whole first name and not
	 * just a prefix of a longer one.
	 */
	static String names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_gift_exchange);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv != null && i < lv.getCount(); i++)
			sb.append(((GiftExchangeItemModel) lv.getItemAtPosition(i)).getName()).append(',');
		return sb.toString();
	}

	/**
	 * An image counts as loaded only when its drawable is a BitmapDrawable whose bitmap is 16
	 * pixels wide. Any other drawable fails the check.
	 */
	static boolean loaded(ImageView iv) {
		return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 16;
	}

	/** The user drags the list up past its last row. */
	static void pullUp(View pull, ListView lv) {
		// The last row has to be visible before the drag, which is why the test waits for
		// getLastVisiblePosition to reach it.
		lv.setSelection(lv.getCount() - 1);
		assertTrue(Host.await(() -> lv.getLastVisiblePosition() == lv.getCount() - 1));
		// Sends a press at y=300, then a move and a release at y=150, so the finger travels 150
		// pixels upward on the pull view.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 150, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 150, 0));
	}

	static void clickRow(ListView lv, int i) {
		// The row view comes from the adapter, so the item click listener receives a real row
		// view, position and id, just as from a tap.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
	}

	@Test
	public void browseSortsFiltersAndPages() throws Exception {
		HomeActivity home = giftTab();
		assertEquals("分类", text(home, R.id.tv_category));
		ListView lv = (ListView) home.findViewById(R.id.lv_gift_exchange);
		assertTrue(Host.await(() -> lv.getChildCount() > 0 && loaded((ImageView) lv.getChildAt(0).findViewById(R.id.iv_bg))));
		// One pull adds the second page: the count goes from 10 to 12.
		pullUp(home.findViewById(R.id.main_pull_refresh_view), lv);
		assertTrue(Host.await(() -> count(home) == 12));
		pullUp(home.findViewById(R.id.main_pull_refresh_view), lv);
		// The condition never holds, so this call only lets time pass. After it the count must
		// still be 12, which shows a second pull loads nothing more.
		Host.await(() -> false, 300);
		assertEquals(12, count(home));

		Object fragment = home.getSupportFragmentManager().findFragmentById(R.id.content);
		// Reads the fragment's popup by field name. Both the sort pane and the category pane live
		// in its single content view.
		PopupWindow pop = field(fragment, "mPriceStarPop");
		View v = pop.getContentView();
		assertEquals(255, v.findViewById(R.id.ll_star_pop).getBackground().getAlpha()); // not faded with Home's views
		int[] sorts = { R.id.tv_price_low_high, R.id.tv_time_old, R.id.tv_time_new, R.id.tv_hot_product, R.id.tv_price_high_low };
		String[] first = { "头戴耳机", "长柄雨伞", "迷你充电宝", "有线耳机", "玻璃水杯" };
		// Each sort order is chosen from a freshly opened price pane. Each choice must reload
		// exactly one 10-row page whose first row is the matching entry in first, and must close
		// the popup.
		for (int i = 0; i < sorts.length; i++) {
			home.findViewById(R.id.tv_time).performClick();
			// Opening the popup from tv_time shows only the price pane. The category pane inside
			// the same view stays hidden.
			assertTrue(pop.isShowing() && v.findViewById(R.id.ll_price_pop).isShown() && !v.findViewById(R.id.ll_star_pop).isShown());
			v.findViewById(sorts[i]).performClick();
			String f = first[i];
			assertTrue(f, Host.await(() -> names(home).startsWith(f + ",") && count(home) == 10));
			assertFalse(pop.isShowing());
		}
		assertEquals("价格 低-高", text(home, R.id.tv_time));

		// tv_category opens the same popup with the panes swapped.
		home.findViewById(R.id.tv_category).performClick();
		assertTrue(v.findViewById(R.id.ll_star_pop).isShown() && !v.findViewById(R.id.ll_price_pop).isShown());
		ListView parents = (ListView) v.findViewById(R.id.lv_parents), kids = (ListView) v.findViewById(R.id.lv_child);
		assertEquals(3, parents.getCount());
		// Picking parent row 1 fills the child list with 2 rows. Child row 1 then filters the gift
		// list to three umbrellas and sets the category label to 雨伞.
		clickRow(parents, 1);
		assertEquals(2, kids.getCount());
		clickRow(kids, 1);
		assertTrue(Host.await(() -> names(home).equals("折叠雨伞,长柄雨伞,晴雨伞,")));
		assertEquals("雨伞", text(home, R.id.tv_category));
		assertEquals(View.GONE, home.findViewById(R.id.ll_no_data).getVisibility());

		home.findViewById(R.id.tv_category).performClick();
		// Parent row 2's first child, 图书, matches no gifts. The list empties and the no-data view
		// appears.
		clickRow(parents, 2);
		assertEquals("图书", ((TextView) kids.getAdapter().getView(0, null, kids).findViewById(R.id.tv_name)).getText().toString());
		clickRow(kids, 0);
		assertTrue(Host.await(() -> home.findViewById(R.id.ll_no_data).isShown()));
		assertEquals(0, count(home));

		home.findViewById(R.id.tv_time).performClick();
		// The no-range price choice returns to the unfiltered first page and resets the category
		// label to 分类.
		v.findViewById(R.id.tv_price_no_range).performClick();
		assertTrue(Host.await(() -> count(home) == 10 && names(home).startsWith("蓝牙耳机,")));
		assertEquals("分类", text(home, R.id.tv_category));
	}

	/** Opens the gift at row i of the gift tab. */
	static GiftDetailActivity detail(HomeActivity home, int i) {
		clickRow((ListView) home.findViewById(R.id.lv_gift_exchange), i);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The row click must start GiftDetailActivity, and that same intent opens the screen the
		// test returns.
		assertEquals(GiftDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Host.start(GiftDetailActivity.class, intent);
	}

	@Test
	public void detailShowsInfoQuantityAndDescription() throws Exception {
		HomeActivity home = giftTab();
		GiftDetailActivity d = detail(home, 0);
		// Row 0 is 蓝牙耳机: price 120, stock 5, 30 sold. The quantity starts at 1, so the button
		// reads 确认(120元).
		assertEquals("120元", text(d, R.id.tv_single_price));
		assertEquals("5", text(d, R.id.tv_order_num_stock));
		assertEquals("30", text(d, R.id.tv_sold));
		assertEquals("1", text(d, R.id.buynumber));
		assertEquals("确认(120元)", text(d, R.id.bt_confirm));
		assertTrue(Host.await(() -> loaded((ImageView) d.findViewById(R.id.im_bg))));
		// Six plus clicks stop at the stock of 5. One minus click gives 4, so the button shows 4 ×
		// 120 = 480.0, with a decimal this time.
		for (int i = 0; i < 6; i++) d.findViewById(R.id.plus).performClick();
		assertEquals("5", text(d, R.id.buynumber));
		d.findViewById(R.id.minus).performClick();
		assertEquals("确认(480.0元)", text(d, R.id.bt_confirm));

		// The intro tab moves the pager to page 1. The URL the web view last loaded is fetched for
		// real and must contain the gift's name.
		d.findViewById(R.id.tv_intro).performClick();
		assertEquals(1, ((ViewPager) d.findViewById(R.id.viewpager)).getCurrentItem());
		WebView web = (WebView) d.findViewById(R.id.goodswebview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("蓝牙耳机"));
		// Calling onPageFinished by hand must close the dialog shown while the page loads.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Row 4 has no stock, so its quantity starts at 0 and confirm stops with a toast instead
		// of starting the order screen.
		GiftDetailActivity none = detail(home, 4);
		assertEquals("迷你充电宝", text(none, R.id.tv_name));
		assertEquals("0", text(none, R.id.buynumber));
		none.findViewById(R.id.bt_confirm).performClick();
		assertEquals("库存不足！", Host.toast());
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	/** Delivers what the screen started for a result answers. */
	static void answer(Activity from, Activity to) {
		// The result code and intent of the screen to are handed to the screen from, which lets
		// from's onActivityResult run without a real activity stack.
		shadowOf(from).receiveResult(new Intent(from, to.getClass()), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void exchangeWithNewAddressAndRemarkMakesAnOrder() throws Exception {
		GiftDetailActivity d = detail(giftTab(), 0);
		// One plus click makes the quantity 2, so the order screen shows 240.0元 for 2 items.
		d.findViewById(R.id.plus).performClick();
		d.findViewById(R.id.bt_confirm).performClick();
		OrderComfirmActivity confirm = Host.start(OrderComfirmActivity.class, shadowOf(d).getNextStartedActivity());
		assertEquals("240.0元", text(confirm, R.id.tv_amount));
		assertEquals("2", text(confirm, R.id.tv_order_num));
		// Confirming before an address is chosen only toasts.
		confirm.findViewById(R.id.bt_confirm).performClick();
		assertEquals("送货地址不能为空!", Host.toast());

		confirm.findViewById(R.id.ll_address).performClick();
		AddressActivity list = Host.start(AddressActivity.class, shadowOf(confirm).getNextStartedActivity());
		assertTrue(list.findViewById(R.id.tv_no_data).isShown());
		list.findViewById(R.id.rightbtn_count).performClick();
		// Built through a controller rather than Host.start, so the test can pause and resume it
		// after the region pickers return.
		ActivityController<CreateAddressActivity> c = Robolectric
				.buildActivity(CreateAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		CreateAddressActivity create = c.get();
		((EditText) create.findViewById(R.id.et_name)).setText("王五");
		((EditText) create.findViewById(R.id.et_telephone)).setText("13900000000");
		((EditText) create.findViewById(R.id.et_address_info)).setText("体育西路1号");
		((EditText) create.findViewById(R.id.et_code)).setText("510000");
		create.findViewById(R.id.ll_get_address).performClick();
		// The province, city and region pickers are chained: each pick starts the next screen with
		// the intent it produces.
		GXTProvinceActivity prov = Host.start(GXTProvinceActivity.class, shadowOf(create).getNextStartedActivity());
		GXTCityListActivity city = Host.start(GXTCityListActivity.class, pick(prov, R.id.lv_citylist, "广东省"));
		GXTRegionListActivity region = Host.start(GXTRegionListActivity.class, pick(city, R.id.lv_cy, "广州市"));
		pick(region, R.id.lv_region, "天河区");
		// The pause and resume run the screen's resume step, and only after it does tv_region show
		// the picked region.
		c.pause().resume();
		assertEquals("广东省 广州市 天河区", text(create, R.id.tv_region));
		create.findViewById(R.id.bt_commit).performClick();
		assertTrue(Host.await(create::isFinishing));
		assertEquals("添加地址成功!", Host.toast());
		// Handing the create screen's result to the list makes the list reload. The new address
		// then appears as one row, with province, city, region and street joined without spaces.
		answer(list, create);
		ListView rows = (ListView) list.findViewById(R.id.lv_address);
		assertTrue(Host.await(() -> rows.getCount() == 1));
		assertEquals("广东省广州市天河区体育西路1号", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_address)).getText().toString());
		// Clicking the row returns the address to the confirm screen, which fills in name, phone
		// and address from it.
		clickRow(rows, 0);
		answer(confirm, list);
		assertEquals("王五", text(confirm, R.id.tv_name));
		assertEquals("13900000000", text(confirm, R.id.tv_cellphone));
		assertEquals("广东省广州市天河区体育西路1号", text(confirm, R.id.tv_address));

		confirm.findViewById(R.id.ll_remark).performClick();
		ReMarkActivity remark = Host.start(ReMarkActivity.class, shadowOf(confirm).getNextStartedActivity());
		assertEquals("", text(remark, R.id.et_remark));
		// An empty remark toasts 没有内容 and leaves the screen open. Only a non-empty remark is
		// returned.
		remark.findViewById(R.id.rightbtn_count).performClick();
		assertEquals("没有内容", Host.toast());
		assertFalse(remark.isFinishing());
		((EditText) remark.findViewById(R.id.et_remark)).setText("请尽快发货");
		remark.findViewById(R.id.rightbtn_count).performClick();
		answer(confirm, remark);
		assertEquals("请尽快发货", text(confirm, R.id.tv_remark));

		confirm.findViewById(R.id.bt_confirm).performClick();
		// The confirm step asks through a dialog, and its tv_ok button places the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		Intent next = Host.next(confirm, 10000);
		assertEquals(ProductOrderDetailActivity.class.getName(), next.getComponent().getClassName());
		// Gift 1's stock drops from 5 to 3 and the balance from 500 to 500 − 240 = 260.
		assertEquals(3, Gifts.gifts.get(1).stock);
		assertEquals(260, Account.user(PHONE).balance, 0.001);
		ProductOrderDetailActivity done = Host.start(ProductOrderDetailActivity.class, next);
		assertEquals("支付成功", text(done, R.id.tv_order_status));
		assertEquals("240元", text(done, R.id.tv_total_price));
		assertEquals("王五", text(done, R.id.tv_consignee));
		assertEquals("请尽快发货", text(done, R.id.tv_remark));
		assertEquals("广东省广州市天河区体育西路1号", text(done, R.id.tv_post_address));
		// This right button appears after a purchase. Clicking it finishes every screen of the
		// exchange path, from detail to done.
		assertEquals("商品首页", text(done, R.id.rightbtn_count));
		done.findViewById(R.id.rightbtn_count).performClick();
		for (Activity a : new Activity[] { d, confirm, list, create, remark, done }) assertTrue(a.isFinishing());
	}

	@Test
	public void addressChecksAndLongPressDelete() throws Exception {
		// The address screens are started directly, so the user is set on User without a login.
		User.setUserPhone(PHONE);
		User.setUserPassword("123456");
		CreateAddressActivity create = Host.start(CreateAddressActivity.class, new Intent());
		// Each step clicks commit, expects the toast for the first field still missing, then fills
		// that field. The phone is first given 3 digits, which passes the empty check but later
		// fails the length check with 手机号位数不对!.
		Object[][] steps = { { R.id.et_name, "王五", "收货人不能为空!" }, { R.id.et_telephone, "139", "手机号不能为空!" },
				{ R.id.et_address_info, "体育西路1号", "详细地址不能为空!" }, { R.id.et_code, "510000", "邮编不能为空!" },
				{ R.id.tv_region, "广东省 广州市 天河区", "所在地区不能为空!" }, { R.id.et_telephone, "13900000000", "手机号位数不对!" } };
		for (Object[] s : steps) {
			create.findViewById(R.id.bt_commit).performClick();
			assertEquals(s[2], Host.toast());
			((TextView) create.findViewById((Integer) s[0])).setText((String) s[1]);
		}
		// No commit ever gets through, so no address is stored.
		assertTrue(Gifts.addresses.isEmpty());

		// Seeds an address directly with numeric province, city and region ids. The list shows
		// those ids as names ahead of the street.
		Gifts.addresses.computeIfAbsent(PHONE, k -> new ArrayList<JSONObject>()).add(new JSONObject().put("Consigneeid", 7).put("Provinceid", 11).put("Cityid", 107)
				.put("Regionid", 1072).put("Address", "文三路2号").put("Name", "赵六").put("Mobile", "13700000000"));
		AddressActivity list = Host.start(AddressActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.lv_address);
		assertTrue(Host.await(() -> rows.getCount() == 1));
		assertEquals("浙江省杭州市西湖区文三路2号", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_address)).getText().toString());
		// The long-press listener is called directly. Item 0 of the alert that follows deletes the
		// address, and the toast, the list and the stored addresses all confirm it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(Host.await(() -> "删除成功".equals(Host.toast())));
		assertEquals(0, rows.getCount());
		assertTrue(Gifts.addresses.get(PHONE).isEmpty());
	}

	/** The order screen as the detail screen opens it, with an address picked. */
	static OrderComfirmActivity confirmScreen(int num) throws Exception {
		ExChangeModel m = new ExChangeModel();
		// Gson parses this JSON with single quotes and unquoted names because fromJson reads
		// leniently. The result is gift 1 at price 120 with stock 5.
		m.setItemModel(new Gson().fromJson("{Id:1,Name:'蓝牙耳机',Price:'120',Stock:5,Image:'http://third.live.example/images/gift.png?id=1'}",
				GiftExchangeItemModel.class));
		m.setNum(num);
		// The amount is stored as text. For num 2 it is "240.0".
		m.setAmount("" + 120.0 * num);
		m.setIdList("1");
		OrderComfirmActivity confirm = Host.start(OrderComfirmActivity.class, new Intent().putExtra("commitModel", m));
		ShippingAddress a = new ShippingAddress();
		a.setName("王五");
		a.setMobile("13900000000");
		a.setAddress("体育西路1号");
		confirm.findViewById(R.id.ll_address).performClick();
		// The address screen started by the click is taken off the queue unused. The result is
		// delivered by hand with code 12 and the address extra.
		shadowOf(confirm).getNextStartedActivity();
		shadowOf(confirm).receiveResult(new Intent(confirm, AddressActivity.class), 12, new Intent().putExtra("address", a));
		return confirm;
	}

	/**
	 * Confirming must raise an AlertDialog, and its tv_ok button places the order.
	 */
	static void exchange(OrderComfirmActivity confirm) {
		confirm.findViewById(R.id.bt_confirm).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof AlertDialog);
		dlg.findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void exchangeRefusedWithoutStockOrBalanceAndSentWithoutRemark() throws Exception {
		User.setUserPhone(PHONE);
		// With stock 1, an order for 2 is refused with 库存不足.
		Gifts.gifts.get(1).stock = 1;
		OrderComfirmActivity confirm = confirmScreen(2);
		exchange(confirm);
		assertTrue(Host.await(() -> "库存不足".equals(Host.toast())));
		// With balance 100, one gift at 120 is refused with 余额不足. Neither refusal changes stock or
		// balance.
		Account.user(PHONE).balance = 100;
		confirm = confirmScreen(1);
		exchange(confirm);
		assertTrue(Host.await(() -> "余额不足".equals(Host.toast())));
		assertEquals(1, Gifts.gifts.get(1).stock);
		assertEquals(100, Account.user(PHONE).balance, 0.001);

		// A balance exactly equal to the price is enough. Afterwards stock and balance are both 0,
		// and the remark is empty because none was entered.
		Account.user(PHONE).balance = 120;
		confirm = confirmScreen(1);
		exchange(confirm);
		ProductOrderDetailActivity done = Host.start(ProductOrderDetailActivity.class, Host.next(confirm, 10000));
		assertEquals("", text(done, R.id.tv_remark));
		assertEquals(0, Gifts.gifts.get(1).stock);
		assertEquals(0, Account.user(PHONE).balance, 0.001);
	}

	@Test
	public void orderHistoryPagesAndOpensAnOrder() throws Exception {
		User.setUserPhone(PHONE);
		// With no orders the list shows its no-data view.
		ProductOrderListActivity empty = Host.start(ProductOrderListActivity.class, new Intent());
		assertTrue(Host.await(() -> empty.findViewById(R.id.ll_no_data).isShown()));

		Account.user(PHONE).balance = 10000;
		// Twelve orders are placed directly, and the balance of 10000 covers all of them. When i
		// is 5, gift 1 is ordered in place of gift 5.
		for (int i = 1; i <= 12; i++) Gifts.place(Account.user(PHONE), Gifts.gifts.get(i == 5 ? 1 : i), 1, "", "王五", "13900000000", "广州");
		ProductOrderListActivity orders = Host.start(ProductOrderListActivity.class, new Intent());
		ListView lv = (ListView) orders.findViewById(R.id.lv_product_list);
		// The first page holds 10 orders, newest first, so row 0 is the last one placed: 运动水壶 at
		// 35.
		assertTrue(Host.await(() -> lv.getCount() == 10));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("运动水壶", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("支付成功", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("35元", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
		// Pulling up loads the remaining 2. Row 11 is then the earliest order, which is
		// Gifts.orders.get(0).
		pullUp(orders.findViewById(R.id.main_pull_refresh_view), lv);
		assertTrue(Host.await(() -> lv.getCount() == 12));
		clickRow(lv, 11);
		ProductOrderDetailActivity d = Host.start(ProductOrderDetailActivity.class, Host.next(orders, 10000));
		assertEquals("蓝牙耳机", text(d, R.id.tv_order_name));
		assertEquals(Gifts.orders.get(0).no, text(d, R.id.tv_order_number));
		// When the detail is opened from the history list, the right button is hidden, unlike
		// after a purchase.
		assertEquals(View.GONE, d.findViewById(R.id.rightbtn_count).getVisibility());
		assertTrue(Host.await(() -> loaded((ImageView) d.findViewById(R.id.im_order))));
	}
}
