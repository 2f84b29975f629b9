// Stand-in server, payment home: bank cards, collection orders and their history, the quick-pay service (its fee orders and
// activation codes).
package standin;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Payment {

	public static class Card {
		public String name, bankName, cardNo, branch, province, city, lineNo, remarks = "";
		public int id, bankId;
		/** 0 in review, 1 passed, 2 failed */
		public int status;
		public byte[] photo;
	}

	/** A collection order; it is collected once the plug-in order carrying its number as serial is paid. */
	public static class Order {
		public String no, phone, app, price = "", delayType = "";
		public Date time = new Date();
	}

	public static final Map<String, List<Card>> cards = new ConcurrentHashMap<String, List<Card>>();
	public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** Users who opened the quick-pay service. */
	public static final Set<String> services = ConcurrentHashMap.newKeySet();
	/** Quick-pay fee orders by number (their price the fee); paid like collection orders, or at a terminal. */
	static final Map<String, Order> fees = new ConcurrentHashMap<String, Order>();
	/** Activation codes a test's own call issued, each to its user, until used. */
	static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final AtomicInteger seq = new AtomicInteger();

	public static void reset() {
		cards.clear();
		orders.clear();
		services.clear();
		fees.clear();
		codes.clear();
	}

	/** The reviewer's decision on a user's newest card in review (test-only). */
	public static void review(String phone, boolean passed, String remarks) {
		Card c = latest(phone);
		if (c != null && c.status == 0) {
			c.status = passed ? 1 : 2;
			c.remarks = passed ? "" : remarks;
		}
	}

	/** A test's own call: issues an activation code for a user. */
	public static void issueCode(String phone, String code) {
		codes.put(code, phone);
	}

	static Card latest(String phone) {
		List<Card> l = cards.get(phone);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static String newNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq.incrementAndGet() % 10000);
	}

	static Account.User login(StandIn.Req r) {
		Account.User u = Account.user(r.p("nodecode"));
		return u != null && u.password.equals(r.p("password")) ? u : null;
	}

	public static Object GetBankcardList(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getRealNameKey(), "nodecode", "password")) return Account.badSign();
		if (login(r) == null) return Account.fail("用户名或密码错误");
		JSONArray list = new JSONArray();
		List<Card> l = cards.get(r.p("nodecode"));
		if (l != null) for (Card c : l)
			list.put(new JSONObject().put("Name", c.name).put("BankName", c.bankName).put("Cardno", c.cardNo).put("Id", c.id)
					.put("Status", c.status).put("Remarks", c.remarks));
		return Account.ok("").put("InnerResult", list);
	}

	public static Object path_BindBankCard(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getRealNameKey(), "nodecode", "password", "name", "bankcard", "bankname",
				"branchname", "bankid", "bankprovince", "bankcity", "bankNum")) return Account.badSign();
		Account.User u = login(r);
		if (u == null) return Account.fail("用户名或密码错误");
		if (u.realname != 1) return Account.fail("请先完成实名认证");
		if (!r.p("name").equals(u.name)) return Account.fail("持卡人须与实名认证姓名一致");
		if (!r.p("bankcard").matches("\\d{12,19}")) return Account.fail("银行卡号有误");
		byte[] photo = r.files.get("side0");
		if (photo == null || photo.length == 0) return Account.fail("请上传手持银行卡照片");
		Card old = latest(u.phone);
		if (old != null && old.status != 2) return Account.fail(old.status == 0 ? "您的银行卡正在审核中" : "您已绑定银行卡");
		Card c = new Card();
		c.id = seq.incrementAndGet();
		c.name = u.name;
		c.cardNo = r.p("bankcard");
		c.bankName = r.p("bankname");
		c.bankId = Integer.parseInt(r.p("bankid"));
		c.branch = r.p("branchname");
		c.province = r.p("bankprovince");
		c.city = r.p("bankcity");
		c.lineNo = r.p("bankNum");
		c.photo = photo;
		cards.put(u.phone, new ArrayList<Card>(java.util.Collections.singletonList(c)));
		return Account.ok("提交成功，请等待审核");
	}

	public static Object AddBillOrder(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getOrderGatheringKey(), "phone", "payerType", "appType")) return Account.badSign();
		Account.User u = Account.user(r.p("phone"));
		if (u == null) return Account.fail("用户不存在");
		if (u.realname != 1) return Account.fail("请先完成实名认证");
		Card c = latest(u.phone);
		int bank = c == null ? 3 : c.status;
		for (Order f : fees.values()) {
			Plugin.Order p = f.phone.equals(u.phone) ? paid(f) : null;
			Terminal.Order t = f.phone.equals(u.phone) ? Terminal.orders.get(f.no) : null;
			if (p != null && p.money.equals(f.price) || t != null && t.paid) services.add(u.phone);
		}
		boolean permitted = services.contains(u.phone);
		String no = "";
		if (bank == 1 && permitted) {
			Order o = new Order();
			o.no = no = newNo();
			o.phone = u.phone;
			o.app = r.p("appType");
			orders.put(no, o);
		}
		return Account.ok("").put("Permissions", permitted).put("IsBankAccount", bank).put("OrderNum", no);
	}

	public static Object SelectDelay(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getOrderGatheringKey(), "ordernum", "price", "delayType")) return Account.badSign();
		Order o = orders.get(r.p("ordernum"));
		if (o == null) return Account.fail("订单不存在");
		if (paid(o) != null) return Account.fail("订单已支付");
		double price;
		try {
			price = Double.parseDouble(r.p("price"));
		} catch (NumberFormatException e) {
			return Account.fail("金额有误");
		}
		if (price <= 0 || price >= 500000) return Account.fail("金额有误");
		o.price = String.format("%.2f", price);
		o.delayType = r.p("delayType");
		return Account.ok("");
	}

	/** The paid plug-in order for a collection order, or null. */
	static Plugin.Order paid(Order o) {
		for (Plugin.Order p : Plugin.orders.values()) if (o.no.equals(p.serial) && p.state == 1) return p;
		return null;
	}

	static int month(String ym) {
		String[] p = ym.split("-");
		return Integer.parseInt(p[0]) * 12 + Integer.parseInt(p[1]) - 1;
	}

	public static Object CollectionHis(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getOrderGatheringKey(), "phone", "orderNum", "startTime", "endTime",
				"orderType", "sortType", "count", "index")) return Account.badSign();
		Account.User u = Account.user(r.p("phone"));
		if (u == null) return Account.fail("用户不存在");
		int from, to, count, index;
		try {
			from = month(r.p("startTime"));
			to = month(r.p("endTime"));
			count = Integer.parseInt(r.p("count"));
			index = Integer.parseInt(r.p("index"));
		} catch (RuntimeException e) {
			return Account.fail("查询条件有误");
		}
		double balance = u.balance;
		List<Order> found = new ArrayList<Order>();
		Calendar cal = Calendar.getInstance();
		for (Order o : orders.values()) {
			Plugin.Order p = o.phone.equals(u.phone) ? paid(o) : null;
			if (p == null) continue;
			balance += Double.parseDouble(p.money);
			cal.setTime(o.time);
			int m = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
			if (m >= from && m <= to && (r.p("orderNum").isEmpty() || r.p("orderNum").equals(o.no))) found.add(o);
		}
		found.sort((a, b) -> b.time.compareTo(a.time));
		JSONArray list = new JSONArray();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = (index - 1) * count; i >= 0 && i < found.size() && i < index * count; i++) {
			Order o = found.get(i);
			Plugin.Order p = paid(o);
			String card = p.card.length() > 10 ? p.card.substring(0, 6) + "****" + p.card.substring(p.card.length() - 4) : p.card;
			list.put(new JSONObject().put("CardNumber", card).put("OrderNumber", o.no).put("Payee", u.name)
					.put("Createtime", f.format(o.time)).put("Price", p.money).put("Status", "2"));
		}
		return Account.ok("").put("Balance", String.format("%.2f", balance)).put("List", list);
	}

	public static Object UsersOpenServiceYT(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getOrderGatheringKey(), "phone", "species", "payType", "userpwdBak"))
			return Account.badSign();
		Account.User u = Account.user(Terminal.rsaDecrypt(r.p("phone")));
		if (u == null) return Account.fail("用户不存在");
		Order o = new Order();
		o.no = newNo();
		o.phone = u.phone;
		o.price = "600.00"; // the one-year fee
		fees.put(o.no, o);
		Terminal.order(o.no, 60000, "开通快捷支付"); // or paid at a terminal
		return Account.ok("").put("Ordernum", o.no);
	}

	/** An issued, unused activation code for the user opens the service and is used up. */
	public static Object ActivateFastPay(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getSubmitCDKEYKey(), "nodecode", "code", "loginpwd")) return Account.badSign();
		Account.User u = Account.user(r.p("nodecode"));
		if (u == null || !u.password.equals(r.p("loginpwd"))) return Account.fail("用户名或密码错误");
		if (!codes.remove(r.p("code"), u.phone)) return Account.fail("激活码无效");
		services.add(u.phone);
		return Account.ok("快捷支付已开通");
	}
}
