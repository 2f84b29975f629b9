package com.cn.cyderia.activity.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.cyderia.activity.R;
import com.cn.cyderia.model.User;
import com.cn.cyderia.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import standin.Account;
import standin.Host;
import standin.RealName;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
	static final String PHONE = "13800000011", ID = "440106199001020021";

	@Before
	public void setUp() {
		StandIn.start();
		Account.reset();
		RealName.reset();
		Account.seedUser(PHONE, "123456", "", 0);
		User.setUserPhone(PHONE);
		User.setUserPassword("123456");
		User.setUserIsrealname(-1);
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

	static WheelView wheel(View pop, int id) {
		return (WheelView) ((LinearLayout) pop.findViewById(id)).getChildAt(0);
	}

	/** Clicks the row whose text is name in a picker's list and returns the screen it starts. */
	static Intent pick(Activity a, int list, String name) {
		ListView lv = (ListView) a.findViewById(list);
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (name.equals(((TextView) row.findViewById(R.id.tv_province)).getText().toString())) {
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Step 1 from the path's start: name, sex, ID number and region through the pickers. */
	static ActivityController<IdentifyFirstActivity> details(int option) throws Exception {
		IdentifyZoreActivity zero = Host.start(IdentifyZoreActivity.class, new Intent());
		zero.findViewById(option).performClick();
		ActivityController<IdentifyFirstActivity> c = Robolectric.buildActivity(IdentifyFirstActivity.class,
				shadowOf(zero).getNextStartedActivity()).setup();
		IdentifyFirstActivity first = c.get();
		((EditText) first.findViewById(R.id.et_name)).setText("张三");
		first.findViewById(R.id.ll_sex).performClick();
		PopupWindow sex = field(first, "sexPop");
		sex.getContentView().findViewById(R.id.ll_women).performClick();
		assertFalse(sex.isShowing());
		((EditText) first.findViewById(R.id.et_identify)).setText(ID);
		first.findViewById(R.id.ll_city).performClick();
		GXTProvinceActivity prov = Host.start(GXTProvinceActivity.class, shadowOf(first).getNextStartedActivity());
		GXTCityListActivity city = Host.start(GXTCityListActivity.class, pick(prov, R.id.lv_citylist, "广东省"));
		GXTRegionListActivity region = Host.start(GXTRegionListActivity.class, pick(city, R.id.lv_cy, "广州市"));
		pick(region, R.id.lv_region, "天河区");
		assertTrue(region.isFinishing() && city.isFinishing() && prov.isFinishing());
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
		View pop = date.getContentView();
		wheel(pop, R.id.ll_year).setCurrentItem(90);
		wheel(pop, R.id.ll_mouth).setCurrentItem(0);
		WheelView day = wheel(pop, R.id.ll_day);
		day.setCurrentItem(27);
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300 - 3 * 50, 0));
		day.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 - 3 * 50, 0));
		assertEquals(30, day.getCurrentItem());
		wheel(pop, R.id.ll_mouth).setCurrentItem(1);
		pop.findViewById(R.id.tv_confirm).performClick();
		assertEquals("1990-2-28", text(first, R.id.tv_birth));

		first.findViewById(R.id.ll_industry).performClick();
		GXTIndustryParentActivity parent = Host.start(GXTIndustryParentActivity.class, shadowOf(first).getNextStartedActivity());
		GXTIndustryChildActivity child = Host.start(GXTIndustryChildActivity.class, pick(parent, R.id.lv_list, "金融"));
		pick(child, R.id.lv_list, "保险");
		assertTrue(child.isFinishing() && parent.isFinishing());
		c.pause().resume();
		assertEquals("保险", text(first, R.id.tv_industry));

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
		assertEquals(0, User.getUserIsrealname());
	}
}
