// Stand-in server, member centre: red-packet dot, recommended friends, balance exchanges, call packages.
package standin;

import static standin.Account.badSign;
import static standin.Account.fail;
import static standin.Account.ok;
import static standin.Account.user;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Member {

	/** Exchanges made, oldest first: {from, to, amount, yyyyMMddHHmmss}. */
	public static final List<String[]> exchanges = new ArrayList<String[]>();
	/** The call packages on offer: {Id, Name, Description, Month, Price}. */
	public static final List<String[]> packages = new ArrayList<String[]>();
	/** Each user's package purchase: {bought, expires}, yyyyMMddHHmmss. */
	public static final Map<String, String[]> bought = new ConcurrentHashMap<String, String[]>();
	/** The package rules: within DAY_LIMIT days of buying, SPREAD_LIMIT recharging friends upgrade it to a year,
	 *  PACKET_LIMIT admit the buyer to red packets. */
	static final int DAY_LIMIT = 30, SPREAD_LIMIT = 5, PACKET_LIMIT = 10;

	static {
		reset();
	}

	public static synchronized void reset() {
		exchanges.clear();
		packages.clear();
		bought.clear();
		packages.add(new String[] { "1", "包月套餐", "一个月内每月300分钟通话", "1", "30" });
		packages.add(new String[] { "2", "包年套餐", "十二个月内每月300分钟通话", "12", "300" });
	}

	static String time(Date d) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
	}

	/** Page pageindex (1-based) of pagesize rows. */
	static <T> List<T> page(List<T> all, StandIn.Req r) {
		int size = Integer.parseInt(r.p("pagesize")), from = (Integer.parseInt(r.p("pageindex")) - 1) * size;
		return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + size, all.size()));
	}

	public static Object ExistPacket(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode")) return badSign();
		Account.User u = user(r.p("nodecode"));
		return u == null ? fail("用户不存在") : ok("").put("Count", u.packets);
	}

	/** The users who registered with nodecode as their referrer, newest first. */
	public static Object GetRecommendedList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pageindex", "pagesize")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		List<Account.User> friends = new ArrayList<Account.User>();
		for (Account.User f : Account.users.values()) if (r.p("nodecode").equals(f.referrer)) friends.add(f);
		friends.sort(Comparator.comparing((Account.User f) -> f.created).thenComparing(f -> f.phone).reversed());
		JSONArray list = new JSONArray();
		for (Account.User f : page(friends, r)) {
			list.put(new JSONObject().put("Name", f.name).put("Telephone", f.phone).put("PackageName", f.packageName)
					.put("RechargeAmount", String.valueOf(recharged(f))).put("Time", time(f.created)));
		}
		return ok("").put("DataCount", friends.size()).put("DataList", list);
	}

	/** What the user has been recharged with. */
	static double recharged(Account.User f) throws Exception {
		double sum = 0;
		for (JSONObject o : Recharge.orders)
			if (o.getInt("Status") == 6 && f.phone.equals(o.getString("Telephone"))) sum += o.getDouble("PayAmount");
		return sum;
	}

	/** The balance answer's SpreadInfo: real-name status, the package bought and the friends who recharged. */
	static JSONObject spreadInfo(Account.User u) throws Exception {
		String[] b = bought.getOrDefault(u.phone, new String[] { "", "" });
		int count = 0;
		for (Account.User f : Account.users.values()) if (u.phone.equals(f.referrer) && recharged(f) > 0) count++;
		return new JSONObject().put("IsVailid", u.realname).put("Months", u.months).put("PackageName", u.packageName)
				.put("EffectiveTime", b[0]).put("ExpiredTime", b[1]).put("SysDateTime", time(new Date()))
				.put("SpreadCount", count).put("DayLimit", DAY_LIMIT).put("SpreadLimit", SPREAD_LIMIT)
				.put("PacketLimit", PACKET_LIMIT);
	}

	/** Moves amount of nodecode's balance to telephone's account. */
	public static Object ExchangeCoin(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "telephone", "amount")) return badSign();
		Account.User from = user(r.p("nodecode")), to = user(r.p("telephone"));
		if (from == null) return fail("用户不存在");
		if (from.realname != 1) return fail("请先完成实名认证");
		if (to == null) return fail("兑换账号不存在");
		if (to == from) return fail("不能兑换给自己");
		if (!r.p("amount").matches("[1-9]\\d*")) return fail("兑换金额不正确");
		int amount = Integer.parseInt(r.p("amount"));
		synchronized (Member.class) {
			if (from.balance < amount) return fail("余额不足");
			from.balance -= amount;
			to.balance += amount;
			exchanges.add(new String[] { from.phone, to.phone, r.p("amount"), time(new Date()) });
		}
		return ok("兑换成功");
	}

	/** nodecode's exchanges, newest first. */
	public static Object GetExchanageList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pageindex", "pagesize")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		List<String[]> mine = new ArrayList<String[]>();
		synchronized (Member.class) {
			for (int i = exchanges.size() - 1; i >= 0; i--) if (exchanges.get(i)[0].equals(r.p("nodecode"))) mine.add(exchanges.get(i));
		}
		JSONArray list = new JSONArray();
		for (String[] e : page(mine, r)) list.put(new JSONObject().put("Telephone", e[1]).put("Amount", e[2]).put("DateTime", e[3]));
		return ok("").put("DataList", list);
	}

	public static Object GetPackageList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		JSONArray list = new JSONArray();
		for (String[] p : packages)
			list.put(new JSONObject().put("Id", Integer.parseInt(p[0])).put("Name", p[1]).put("Description", p[2])
					.put("Month", Integer.parseInt(p[3])).put("Price", p[4]));
		return ok("").put("DataList", list);
	}

	/** Buys package pid from the balance. */
	public static Object FreeMonthly(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pid", "months", "amount")) return badSign();
		Account.User u = user(r.p("nodecode"));
		if (u == null) return fail("用户不存在");
		String[] p = null;
		for (String[] q : packages) if (q[0].equals(r.p("pid")) && q[3].equals(r.p("months")) && q[4].equals(r.p("amount"))) p = q;
		if (p == null) return fail("套餐不存在");
		synchronized (Member.class) {
			if (u.balance < Double.parseDouble(p[4])) return fail("余额不足，请先充值");
			u.balance -= Double.parseDouble(p[4]);
		}
		u.packageName = p[1];
		u.months = Integer.parseInt(p[3]);
		Calendar c = Calendar.getInstance();
		String at = time(c.getTime());
		c.add(Calendar.MONTH, u.months);
		bought.put(u.phone, new String[] { at, time(c.getTime()) });
		return ok("购买成功");
	}
}
