// Stand-in server, gift catalogue, orders and addresses.
package standin;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Gifts {

	public static class Gift {
		public int id, category, stock, sold, listed;
		public String name, price;
	}

	public static class Order {
		public String no, phone, amount, remark, receiver, telephone, address, time;
		public Gift gift;
		public int num, status = 1;
	}

	static final String[] STATUS = { "等待支付", "支付成功", "支付失败", "已撤销", "已发货", "已收货" };
	/** Parent categories: id, name, and child ids with names (none: the parent is its own only child). */
	static final Object[][] CATEGORIES = { { 1, "数码产品", 11, "耳机", 12, "充电宝" }, { 2, "生活用品", 21, "水杯", 22, "雨伞" },
			{ 3, "图书" } };
	public static final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	public static final List<Order> orders = new ArrayList<Order>();
	public static final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<String, List<JSONObject>>();
	static int nextId;

	static {
		reset();
	}

	/** Seeds the catalogue (id, name, category, price, stock, sold, listing order) and clears orders and addresses. */
	public static synchronized void reset() {
		gifts.clear();
		orders.clear();
		addresses.clear();
		Object[][] seed = { { "蓝牙耳机", 11, "120", 5, 30 }, { "头戴耳机", 11, "200", 3, 12 }, { "有线耳机", 11, "25", 50, 80 },
				{ "大容量充电宝", 12, "89", 10, 45 }, { "迷你充电宝", 12, "59", 0, 60 }, { "保温杯", 21, "45", 20, 15 },
				{ "玻璃水杯", 21, "18", 40, 22 }, { "儿童水杯", 21, "29", 8, 5 }, { "折叠雨伞", 22, "39", 12, 18 },
				{ "长柄雨伞", 22, "49", 6, 9 }, { "晴雨伞", 22, "55", 4, 2 }, { "运动水壶", 21, "35", 15, 40 } };
		for (int i = 0; i < seed.length; i++) {
			Gift g = new Gift();
			g.id = i + 1;
			g.name = (String) seed[i][0];
			g.category = (Integer) seed[i][1];
			g.price = (String) seed[i][2];
			g.stock = (Integer) seed[i][3];
			g.sold = (Integer) seed[i][4];
			g.listed = (i * 5 + 3) % seed.length;
			gifts.put(g.id, g);
		}
		nextId = 1;
	}

	static String money(double d) {
		return new BigDecimal(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static Object GetCategoryList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pid")) return Account.badSign();
		JSONArray list = new JSONArray();
		for (Object[] c : CATEGORIES) {
			JSONObject p = node((Integer) c[0], (String) c[1]);
			if (c.length > 2) {
				JSONArray kids = new JSONArray();
				for (int i = 2; i < c.length; i += 2) kids.put(node((Integer) c[i], (String) c[i + 1]));
				p.put("DataList", kids);
			}
			list.put(p);
		}
		return Account.ok("").put("DataList", list);
	}

	static JSONObject node(int id, String name) throws Exception {
		return new JSONObject().put("Id", id).put("Name", name).put("Image", "gift.png?c=" + id).put("Remarks", name + "类礼品");
	}

	static final Comparator<Gift> PRICE = Comparator.comparingDouble(g -> Double.parseDouble(g.price));
	static final Comparator<Gift> LISTED = Comparator.comparingInt(g -> g.listed);

	/** Sort status: 0 as listed by id, 1 price high to low, 2 low to high, 3 oldest, 4 newest, 5 best sold. */
	public static synchronized Object GetProductList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "tid", "pageindex", "pagesize", "status"))
			return Account.badSign();
		int tid = Integer.parseInt(r.p("tid")), page = Integer.parseInt(r.p("pageindex")), size = Integer.parseInt(r.p("pagesize"));
		List<Gift> found = new ArrayList<Gift>();
		for (Gift g : gifts.values()) if (tid == 0 || g.category == tid) found.add(g);
		Comparator<Gift> order = new Comparator[] { null, PRICE.reversed(), PRICE, LISTED, LISTED.reversed(),
				Comparator.comparingInt((Gift g) -> -g.sold) }[Integer.parseInt(r.p("status"))];
		if (order != null) found.sort(order);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
			Gift g = found.get(i);
			list.put(new JSONObject().put("Id", g.id).put("Name", g.name).put("Image", YXH_AppConfig.getImagehostUrl() + image(g))
					.put("Price", g.price).put("Stock", g.stock).put("Sold", g.sold));
		}
		return Account.ok("").put("DataList", list);
	}

	static String image(Gift g) {
		return "gift.png?id=" + g.id;
	}

	/** A gift's or category's picture: a small PNG of one colour. */
	public static Object path_gift(StandIn.Req r) throws Exception {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = (r.p("id") + r.p("c")).hashCode() * 0x3d5a7 & 0xffffff;
		for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	public static synchronized Object path_ProductDetail(StandIn.Req r) {
		Gift g = gifts.get(Integer.valueOf(r.p("id")));
		return g == null ? "<html><body>商品不存在</body></html>"
				: "<html><body><h3>" + g.name + "</h3><p>" + g.name + "，正品保证，兑换后七个工作日内发货。</p></body></html>";
	}

	/** Makes an order when the stock and the user's balance cover it, lowering both; null when they don't. */
	public static synchronized Order place(Account.User u, Gift g, int num, String remark, String receiver, String tel, String address) {
		double cost = Double.parseDouble(g.price) * num;
		if (num < 1 || g.stock < num || u.balance < cost) return null;
		g.stock -= num;
		g.sold += num;
		u.balance -= cost;
		Order o = new Order();
		o.time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		o.no = "GX" + o.time + String.format("%04d", orders.size() + 1);
		o.phone = u.phone;
		o.gift = g;
		o.num = num;
		o.amount = money(cost);
		o.remark = remark == null ? "" : remark;
		o.receiver = receiver;
		o.telephone = tel;
		o.address = address;
		orders.add(o);
		return o;
	}

	public static Object Exchange(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "idList", "amount", "num", "orderRemark", "receiver",
				"telephone", "address")) return Account.badSign();
		Account.User u = Account.user(r.p("nodecode"));
		Gift g = gifts.get(Integer.valueOf(r.p("idList")));
		if (u == null || g == null) return Account.fail("礼品不存在").put("OrderNo", "");
		int num = Integer.parseInt(r.p("num"));
		if (g.stock < num) return Account.fail("库存不足").put("OrderNo", "");
		Order o = place(u, g, num, r.params.get("orderRemark"), r.p("receiver"), r.p("telephone"), r.p("address"));
		if (o == null) return Account.fail("余额不足").put("OrderNo", "");
		return Account.ok("兑换成功").put("OrderNo", o.no);
	}

	public static synchronized Object GetOrderDetail(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "orderNo")) return Account.badSign();
		for (Order o : orders)
			if (o.no.equals(r.p("orderNo")) && o.phone.equals(r.p("nodecode")))
				return Account.ok("").put("Detail", new JSONObject().put("Status", o.status).put("OrderNo", o.no)
						.put("OrderTime", o.time).put("OrderAmount", o.amount).put("Name", o.gift.name).put("Price", o.gift.price)
						.put("Quantity", o.num).put("Telephone", o.telephone).put("Receiver", o.receiver).put("Remarks", o.remark)
						.put("Express", "").put("ExpressNo", "").put("Address", o.address).put("Image", image(o.gift)));
		return Account.fail("订单不存在");
	}

	/** The user's orders, newest first, 1-based pages. */
	public static synchronized Object GetOrderList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pageindex", "pagesize", "status"))
			return Account.badSign();
		List<Order> mine = new ArrayList<Order>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.phone.equals(r.p("nodecode")) && (r.p("status").isEmpty() || r.p("status").equals("" + o.status))) mine.add(o);
		}
		int page = Integer.parseInt(r.p("pageindex")), size = Integer.parseInt(r.p("pagesize"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < mine.size() && i < page * size; i++) {
			Order o = mine.get(i);
			list.put(new JSONObject().put("OrderNo", o.no).put("Name", o.gift.name).put("Status", STATUS[o.status])
					.put("Amount", o.amount).put("OrderTime", o.time).put("Image", image(o.gift)));
		}
		return Account.ok("").put("DataList", list);
	}

	static List<JSONObject> addresses(String phone) {
		return addresses.computeIfAbsent(phone, k -> new ArrayList<JSONObject>());
	}

	static boolean owner(StandIn.Req r) {
		Account.User u = Account.user(r.p("mobileno"));
		return u != null && u.password.equals(r.p("password"));
	}

	public static synchronized Object GetConsigneeList(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno")) return Account.badSign();
		return Account.ok("").put("InnerResults", new JSONArray(addresses(r.p("mobileno"))));
	}

	public static synchronized Object AddConsigneeAddr(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno", "password", "countryid", "provinceid", "cityid", "regionid",
				"address", "postcode", "contactname", "contactmobile", "isDefault")) return Account.badSign();
		if (!owner(r)) return Account.fail("密码错误");
		addresses(r.p("mobileno")).add(new JSONObject().put("Consigneeid", nextId++).put("Countryid", r.p("countryid"))
				.put("Provinceid", r.p("provinceid")).put("Cityid", r.p("cityid")).put("Regionid", r.p("regionid"))
				.put("Address", r.p("address")).put("Name", r.p("contactname")).put("Mobile", r.p("contactmobile"))
				.put("Postcode", r.p("postcode")).put("Isdefault", r.p("isDefault")));
		return Account.ok("添加成功");
	}

	public static synchronized Object DeleteConsigneeAddr(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno", "password", "consigneeid")) return Account.badSign();
		boolean gone = owner(r) && addresses(r.p("mobileno")).removeIf(a -> r.p("consigneeid").equals(a.optString("Consigneeid")));
		return gone ? Account.ok("删除成功") : Account.fail("删除失败");
	}
}
