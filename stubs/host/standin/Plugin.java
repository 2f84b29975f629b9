// Stand-in server, the card-payment plug-in's servers (entry.php): orders, card checks, charges, order state, signatures.
package standin;

import com.prilalix.qdpayplugin.tools.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Plugin {

	public static class Order {
		public String no, serial, merchant, money, time, card = "", payer = "", signature;
		/** 0 open, 1 paid, -1 declined */
		public int state;
	}

	/** A bank card the readers can present: its PIN block, holder, bank, type (1 debit, 2 credit) and balance. */
	public static class Card {
		public String pan, pin, name, bank, type;
		public BigDecimal balance;
	}

	/** Card charges are declined unless a test's own call approves them. */
	public static boolean chargesApproved;
	public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	public static final Map<String, Card> cards = new ConcurrentHashMap<String, Card>();
	private static final AtomicInteger seq = new AtomicInteger();

	public static void reset() {
		chargesApproved = false;
		orders.clear();
		cards.clear();
	}

	public static Card card(String pan, String pinBlock, String name, String bank, String type, String balance) {
		Card c = new Card();
		c.pan = pan;
		c.pin = pinBlock;
		c.name = name;
		c.bank = bank;
		c.type = type;
		c.balance = new BigDecimal(balance);
		cards.put(pan, c);
		return c;
	}

	/** The card a request presents with its PIN block; null when the bank does not know it. */
	static Card presented(String pan, String pinBlock) {
		Card c = cards.get(pan);
		return c != null && c.pin.equalsIgnoreCase(pinBlock) ? c : null;
	}

	static String cardFault(String pan) {
		return cards.containsKey(pan) ? "密码错误" : "无效卡号";
	}

	/** Every plug-in post: req (JSON), encryptData = MD5(req + the plug-in's key), queryType, merchantNo. */
	public static Object path_entry(StandIn.Req r) throws Exception {
		if (r.p("req").isEmpty()) loosePost(r);
		if (r.p("req").isEmpty()) return "";
		if (r.p("req").startsWith("<")) return path_index(r);
		if (!r.signed("encryptData", Constants.md5pass, "req")) return answer("-1", "验签失败");
		JSONObject q = new JSONObject(r.p("req"));
		String type = r.p("queryType");
		if (type.equals("sale")) return sale(q);
		if (type.equals("查询余额")) return balance(q);
		Order o = orders.get(q.optString("@订单号"));
		if (o == null) return answer("-1", "订单不存在").put("@订单描述", "订单不存在");
		if (type.equals("刷卡联网验证_消费限制")) return verify(q, o);
		if (type.equals("消费验证付款人姓名")) return payerName(q, o);
		if (type.equals("消费")) return consume(q, o);
		if (type.equals("消费订单状态查询")) return answer("1", "").put("@订单状态", String.valueOf(o.state)).put("@订单描述", stateText(o));
		if (type.equals("消费签名")) return sign(q, o);
		return answer("-1", "不支持的请求");
	}

	/** The plug-in's XML requests (PBCCenter and entry.php): <request type='...' name='value' .../>. */
	public static Object path_index(StandIn.Req r) throws Exception {
		Map<String, String> a = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)='([^']*)'").matcher(r.p("req"));
		while (m.find()) a.put(m.group(1), m.group(2));
		String type = String.valueOf(a.get("type"));
		if (type.equals("drivers")) {
			JSONArray adx = new JSONArray().put(new JSONObject().put("type", "A1").put("name", "音频刷卡器").put("os", "android")
					.put("drivertype", "T").put("driverversion", "26").put("driver", "QDLink_GXQ14").put("eqstyle", "1"));
			return new JSONObject().put("rescode", "1").put("resmsg", "").put("adx", adx.toString());
		}
		if (!type.equals("bindcard")) return new JSONObject().put("rescode", "-1").put("resmsg", "不支持的请求");
		String pan = String.valueOf(a.get("cardno"));
		Card c = presented(pan, String.valueOf(a.get("cardpassword")));
		JSONObject o = new JSONObject().put("pbcclientgid", a.get("pbcclientgid")).put("apporderid", a.get("apporderid"))
				.put("modifytime", now()).put("cardno", pan).put("remark", "");
		return c == null ? o.put("rescode", cards.containsKey(pan) ? "-6" : "-1").put("resmsg", cardFault(pan))
				: o.put("rescode", "1").put("resmsg", c.bank + (c.type.equals("2") ? "信用卡" : "借记卡") + "，可以使用");
	}

	/** Balance enquiry: the presented card's balance. */
	static Object balance(JSONObject q) throws Exception {
		String pan = q.optString("@银行卡号");
		Card c = presented(pan, q.optString("@密码密文"));
		if (c == null) return answer(cards.containsKey(pan) ? "-6" : "-1", cardFault(pan)).put("remark", "");
		return answer("1", "查询成功").put("remark", "").put("@返回银行卡号", pan).put("@银行卡余额", c.balance.setScale(2).toPlainString())
				.put("@银行卡类型", c.type.equals("2") ? "信用卡" : "借记卡").put("@查询时间", now()).put("@开户行名称", c.bank);
	}

	/** The plug-in's multipart form writes unquoted names between doubled boundaries: read name/value pairs from the body. */
	static void loosePost(StandIn.Req r) {
		Matcher m = Pattern.compile("name=\"?([\\w]+)\"?\r\n\r\n(.*?)\r\n").matcher(new String(r.body, StandardCharsets.UTF_8));
		while (m.find()) r.params.put(m.group(1), m.group(2));
	}

	static JSONObject answer(String code, String desc) throws Exception {
		return new JSONObject().put("@请求响应码", code).put("@请求响应描述", desc);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Promptly-pay: opens an order for the merchant's amount. */
	static Object sale(JSONObject q) throws Exception {
		double money;
		try {
			money = Double.parseDouble(q.optString("@消费金额"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (q.optString("@商户编号").isEmpty() || money <= 0) return answer("-1", "订单信息不完整");
		Order o = new Order();
		o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq.incrementAndGet());
		o.serial = q.optString("@商户流水号");
		o.merchant = q.optString("@商户编号");
		o.money = String.format("%.2f", money);
		o.time = now();
		orders.put(o.no, o);
		return answer("1", "下单成功").put("@请求类型", "sale").put("@订单号", o.no).put("@商户交易类型", q.optString("@商户交易类型"))
				.put("@商户确认信息", q.optString("@商户确认信息")).put("@交易时间", o.time).put("@消费金额", o.money)
				.put("@验签图片", "").put("@备注1", q.optString("@备注1")).put("@备注2", q.optString("@备注2"));
	}

	/** Card check before the charge: an open order and a swiped card. */
	static Object verify(JSONObject q, Order o) throws Exception {
		if (o.state == 1) return answer("-1", "订单已支付");
		if (q.optString("@付款卡号").isEmpty() || q.optString("@小精灵编号").isEmpty()) return answer("-1", "刷卡信息不完整");
		return answer("1", "验证通过").put("@限额提示标题", "").put("@限额提示内容", "").put("@实名认证消费金额", "")
				.put("@实名认证订单号", "");
	}

	static Object payerName(JSONObject q, Order o) throws Exception {
		if (q.optString("@付款人姓名").trim().isEmpty()) return answer("-1", "付款人姓名为空");
		o.payer = q.optString("@付款人姓名").trim();
		return answer("1", "付款人姓名已确认").put("@请求类型", q.optString("type"));
	}

	/** The charge: declined unless approved. */
	static Object consume(JSONObject q, Order o) throws Exception {
		if (o.state == 1) return answer("-1", "订单已支付").put("@订单状态", "1");
		if (q.optString("@付款卡号").isEmpty() || q.optString("@密码密文").isEmpty()) return answer("-1", "刷卡信息不完整");
		o.card = q.optString("@付款卡号");
		o.time = now();
		o.state = chargesApproved ? 1 : -1;
		return answer(o.state == 1 ? "1" : "-1", o.state == 1 ? "交易成功" : "交易被拒绝，请联系发卡行").put("@请求类型", "消费")
				.put("@订单状态", String.valueOf(o.state)).put("@返回订单号", o.state == 1 ? o.no : "").put("@返回银行卡号", o.card)
				.put("@银行卡类型", "1").put("@开户行名称", "发卡银行").put("@修改时间", o.time).put("@返回消费金额", o.money)
				.put("@订单描述", stateText(o)).put("返回备注1", "").put("返回备注2", "").put("返回备注3", "").put("返回备注4", "");
	}

	static String stateText(Order o) {
		return o.state == 1 ? "交易成功" : o.state == 0 ? "订单处理中" : "交易失败";
	}

	/** The cardholder's signature for a paid order (strokes as a JSON array). */
	static Object sign(JSONObject q, Order o) throws Exception {
		if (o.state != 1) return answer("-1", "订单未支付");
		String data = q.optString("@签名数据");
		if (!data.startsWith("[") || new JSONArray(data).length() == 0) return answer("-1", "签名为空");
		o.signature = data;
		return answer("1", "签名已保存");
	}
}
