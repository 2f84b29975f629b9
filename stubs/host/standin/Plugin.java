// Stand-in server, the card-payment plug-in's servers (entry.php, PBCCenter): cards, orders, transfers, charges, order state,
// signatures, records, real-name readers and their photos.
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

import javax.crypto.Cipher;

public class Plugin {

	public static class Order {
		public String no, serial, merchant, money, time, card = "", payer = "", signature, notify;
		/** Transfers and repayments ("transfer", "payments"; also "实名认证"): the payee's card and name, the amount they get, the fee; the reader. */
		public String kind = "sale", payeeCard, payeeName, transferMoney, fee, reader = "";
		/** 0 open (or, once charged, waiting for the bank), 1 paid, -1 declined */
		public int state;
	}

	/** A bank card the readers can present: its PIN, holder, bank, type (1 debit, 2 credit) and balance. */
	public static class Card {
		public String pan, pin, name, bank, type;
		public BigDecimal balance;
	}

	/** A reader's real-name record: who, the verification order, whether paid, whether the limit is raised. */
	public static class RealNameRec {
		public String reader, name, id, order;
		public boolean paid, raised;
	}

	/** Card charges are declined unless a test's own call approves them. */
	public static boolean chargesApproved;
	/** The bank has not answered yet: transfers and repayments stay unknown until a state query after this is off. */
	public static boolean bankSlow;
	/** Transfer arrival types: name, rate, highest fee, lowest fee, arrival. */
	static final String[][] SPEEDS = { { "实时到账", "0.005", "25.00", "2.00", "实时到账" }, { "次日到账", "0.001", "5.00", "0.00", "次日24点前到账" } };
	static final String READER_KEY = "0123456789ABCDEFFEDCBA9876543210";
	public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	public static final Map<String, Card> cards = new ConcurrentHashMap<String, Card>();
	public static final Map<String, RealNameRec> realNames = new ConcurrentHashMap<String, RealNameRec>();
	private static final AtomicInteger seq = new AtomicInteger();

	public static void reset() {
		chargesApproved = bankSlow = false;
		orders.clear();
		cards.clear();
		realNames.clear();
	}

	public static Card card(String pan, String pin, String name, String bank, String type, String balance) {
		Card c = new Card();
		c.pan = pan;
		c.pin = pin;
		c.name = name;
		c.bank = bank;
		c.type = type;
		c.balance = new BigDecimal(balance);
		cards.put(pan, c);
		return c;
	}

	/** The card a request presents with its PIN block; null when the bank does not know it or the PIN is wrong. */
	static Card presented(String pan, String pinBlock) {
		Card c = cards.get(pan);
		return c != null && pinBlock(c.pin).equalsIgnoreCase(pinBlock) ? c : null;
	}

	/** The block the plug-in's readers make of a PIN: its ISO-0 PIN field under the key they share with the bank. */
	public static String pinBlock(String pin) {
		String field = (String.format("%02X", pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
		try {
			return Terminal.hex(Terminal.des3(Cipher.ENCRYPT_MODE, READER_KEY, Terminal.bytes(field)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String cardFault(String pan) {
		return cards.containsKey(pan) ? "密码错误" : "无效卡号";
	}

	/** Every plug-in post: req (JSON), encryptData = MD5(req + the plug-in's key), queryType, merchantNo. */
	public static Object path_entry(StandIn.Req r) throws Exception {
		if (r.p("req").isEmpty()) loosePost(r);
		if (r.p("req").isEmpty()) return "";
		if (r.p("req").startsWith("<")) return path_index(r);
		if (r.p("queryType").trim().equals("uploadPhoto")) return upload(r);
		if (!r.signed("encryptData", Constants.md5pass, "req")) return answer("-1", "验签失败");
		JSONObject q = new JSONObject(r.p("req"));
		String type = r.p("queryType");
		if (type.equals("sale")) return sale(q);
		if (type.equals("查询余额")) return balance(q);
		if (type.equals("卡信息与费率")) return cardInfo(q);
		if (type.equals("transfer")) return transferOrder(q);
		if (type.equals("payments")) return repaymentOrder(q);
		if (type.startsWith("query_交易记录查询")) return records(q);
		if (type.equals("实名认证")) return realName(q);
		if (type.equals("查询提额状态")) return amountState(q);
		if (type.equals("刷卡联网验证_消费限制") && q.optString("@订单号类型").equals("实名认证")) return realNameVerify(q);
		Order o = orders.get(q.optString("@订单号"));
		if (o == null) return answer("-1", "订单不存在").put("@订单描述", "订单不存在");
		if (type.equals("刷卡联网验证_消费限制")) return verify(q, o);
		if (type.equals("消费验证付款人姓名")) return payerName(q, o);
		if (type.equals("消费")) return consume(q, o);
		if (type.equals("消费订单状态查询")) return answer("1", "").put("@订单状态", String.valueOf(o.state)).put("@订单描述", stateText(o));
		if (type.equals("消费签名")) return sign(q, o);
		if (type.equals(q.optString("type")) && type.startsWith("转账还款_")) return transfer(q, o);
		if (type.equals("转账还款订单状态查询")) {
			if (o.state == 0 && o.card.length() > 0 && !bankSlow) settle(o, cards.get(o.card));
			return answer("1", "").put("@订单状态", String.valueOf(o.state)).put("@订单描述", stateText(o));
		}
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

	static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	static BigDecimal fee(String[] speed, BigDecimal money) {
		BigDecimal f = money.multiply(new BigDecimal(speed[1])).max(new BigDecimal(speed[3])).min(new BigDecimal(speed[2]));
		return f.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/** The payee card's bank and the fee of each arrival type for the amount: transfers go to debit cards only. */
	static Object cardInfo(JSONObject q) throws Exception {
		Card c = cards.get(q.optString("@银行卡号"));
		BigDecimal money = amount(q.optString("@转账金额"));
		if (c == null) return answer("-1", "无法识别的银行卡号");
		if (!c.type.equals("1")) return answer("-2", "仅支持向借记卡转账");
		if (money.signum() <= 0) return answer("-1", "转账金额有误");
		JSONArray fees = new JSONArray();
		for (int i = 0; i < SPEEDS.length; i++) {
			BigDecimal f = fee(SPEEDS[i], money);
			fees.put(new JSONObject().put("唯一标识", String.valueOf(i + 1)).put("到账类型描述", SPEEDS[i][0]).put("费率", SPEEDS[i][1])
					.put("最高手续费", SPEEDS[i][2]).put("手续费", f.toPlainString()).put("预计到账时间", SPEEDS[i][4])
					.put("手续费减免金额", "0.00").put("付款总额", money.add(f).toPlainString()));
		}
		return answer("1", "").put("@请求类型", "卡信息与费率").put("@银行卡类型", c.type).put("@开户行名称", c.bank).put("@@结果集", fees);
	}

	static Order newOrder(String kind, JSONObject q) {
		Order o = new Order();
		o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq.incrementAndGet());
		o.kind = kind;
		o.serial = q.optString("@商户流水号");
		o.merchant = q.optString("@商户编号");
		o.payer = q.optString("@付款人");
		o.time = now();
		return o;
	}

	/** A transfer order at the fee of the arrival type chosen. */
	static Object transferOrder(JSONObject q) throws Exception {
		Card payee = cards.get(q.optString("@收款方卡号"));
		BigDecimal money = amount(q.optString("@转账金额"));
		int speed = q.optString("@费率Gid").equals("2") ? 1 : q.optString("@费率Gid").equals("1") ? 0 : -1;
		if (payee == null || !payee.type.equals("1")) return answer("-1", "收款卡号有误");
		if (speed < 0 || money.signum() <= 0 || q.optString("@付款人").isEmpty()) return answer("-1", "订单信息不完整");
		if (!payee.name.equals(q.optString("@收款方"))) return answer("-1", "收款人姓名与卡号不符");
		BigDecimal fee = fee(SPEEDS[speed], money);
		Order o = newOrder("transfer", q);
		o.payeeCard = payee.pan;
		o.payeeName = payee.name;
		o.transferMoney = money.toPlainString();
		o.fee = fee.toPlainString();
		o.money = money.add(fee).toPlainString();
		orders.put(o.no, o);
		return answer("1", "下单成功").put("@订单号", o.no).put("@收款方", o.payeeName).put("@收款方卡号", o.payeeCard)
				.put("@收款人银行名称", payee.bank).put("@付款人", o.payer).put("@付款人手机号", q.optString("@付款人手机号"))
				.put("@转账金额", o.transferMoney).put("@手续费", o.fee).put("@支付金额", o.money).put("@验签图片", "");
	}

	/** An order the caller's own backend opened (V2 transfers and repayments name it by its number). */
	public static Order openOrder(String kind, String payeeCard, String transferMoney, String fee) {
		Order o = newOrder(kind, new JSONObject());
		o.payeeCard = payeeCard;
		o.payeeName = cards.get(payeeCard).name;
		o.transferMoney = transferMoney;
		o.fee = fee;
		o.money = amount(transferMoney).add(amount(fee)).toPlainString();
		orders.put(o.no, o);
		return o;
	}

	/** A credit-card repayment order: a flat fee of 2.00. */
	static Object repaymentOrder(JSONObject q) throws Exception {
		Card payee = cards.get(q.optString("@信用卡卡号"));
		BigDecimal money = amount(q.optString("@还款金额"));
		if (payee == null || !payee.type.equals("2")) return answer("-1", "仅支持信用卡还款").put("@请求类型", "payments");
		if (!payee.name.equals(q.optString("@持卡人姓名"))) return answer("-1", "持卡人姓名与卡号不符").put("@请求类型", "payments");
		if (money.signum() <= 0 || q.optString("@付款人").isEmpty()) return answer("-1", "订单信息不完整").put("@请求类型", "payments");
		Order o = newOrder("payments", q);
		o.payeeCard = payee.pan;
		o.payeeName = payee.name;
		o.transferMoney = money.toPlainString();
		o.fee = "2.00";
		o.money = money.add(new BigDecimal(o.fee)).toPlainString();
		orders.put(o.no, o);
		return answer("1", "下单成功").put("@请求类型", "payments").put("@订单号", o.no).put("@发卡行", payee.bank).put("@手续费", o.fee)
				.put("@手续费减免金额", "0.00").put("@付款总额", o.money).put("@预计到账时间", "次日24点前到账").put("@验签图片", "");
	}

	/** Pays a transfer or repayment order with the presented card: declined unless approved; unknown while the bank is slow. */
	static Object transfer(JSONObject q, Order o) throws Exception {
		if (!o.kind.equals(q.optString("@订单号类型"))) return answer("-1", "订单类型不符");
		if (o.state == 1) return answer("-1", "订单已支付").put("@订单状态", "1");
		Card c = presented(q.optString("@付款卡号"), q.optString("@密码密文"));
		if (c == null) return answer("-6", cardFault(q.optString("@付款卡号"))).put("@订单状态", "-1");
		o.card = c.pan;
		o.reader = q.optString("@小精灵编号");
		o.time = now();
		if (!bankSlow) settle(o, c);
		return answer(o.state == -1 ? "-1" : "1", stateText(o)).put("@订单状态", String.valueOf(o.state)).put("@订单描述", stateText(o))
				.put("@日剩余付款额度", "50000.00").put("@月剩余付款额度", "200000.00");
	}

	/** The bank's answer on a charged order: moves the money when approved and covered. */
	static void settle(Order o, Card payer) {
		BigDecimal money = amount(o.money);
		o.state = chargesApproved && payer.balance.compareTo(money) >= 0 ? 1 : -1;
		if (o.state != 1) return;
		payer.balance = payer.balance.subtract(money);
		Card payee = o.payeeCard == null ? null : cards.get(o.payeeCard);
		if (payee != null) payee.balance = payee.balance.add(amount(o.transferMoney));
	}

	/** The orders a reader paid of one type between two days (yyyyMMdd), ten to a page, newest first. */
	static Object records(JSONObject q) throws Exception {
		String from = q.optString("@开始时间"), to = q.optString("@结束时间");
		int page = Math.max(1, Integer.parseInt(q.optString("@页数", "1")));
		java.util.List<Order> found = new java.util.ArrayList<Order>();
		for (Order o : orders.values()) {
			String day = o.time.substring(0, 10).replace("-", "");
			if (o.reader.equals(q.optString("@设备编号")) && o.kind.equals(q.optString("@订单类型")) && day.compareTo(from) >= 0
					&& day.compareTo(to) <= 0) found.add(o);
		}
		found.sort((x, y) -> y.no.compareTo(x.no));
		JSONArray list = new JSONArray();
		for (Order o : found.subList(Math.min(found.size(), (page - 1) * 10), Math.min(found.size(), page * 10)))
			list.put(new JSONObject().put("订单号", o.no).put("订单类型", o.kind).put("付款卡号", o.card).put("收款卡号", o.payeeCard)
					.put("收款人", o.payeeName).put("交易金额", o.money).put("交易时间", o.time).put("订单状态", String.valueOf(o.state))
					.put("订单描述", stateText(o)));
		return answer("1", "查询成功").put("@请求类型", q.optString("type")).put("@总记录数", String.valueOf(found.size())).put("@@结果集", list);
	}

	static boolean idNumber(String id) {
		if (id.matches("\\d{15}")) return true;
		if (!id.matches("\\d{17}[\\dXx]")) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** Real-name authentication of a reader: the first time the person pays 5.00 with their own card. */
	static Object realName(JSONObject q) throws Exception {
		String reader = q.optString("@小精灵编号").trim(), name = q.optString("@真实姓名"), id = q.optString("@身份证号").toUpperCase();
		RealNameRec rec = realNames.get(reader);
		String code = "1", desc = "实名认证成功";
		if (reader.isEmpty() || !idNumber(id)) {
			code = "-1";
			desc = reader.isEmpty() ? "请输入小精灵编号" : "身份证号码有误";
		} else if (rec != null && !(rec.name.equals(name) && rec.id.equals(id))) {
			code = "-1";
			desc = "该刷卡器已由他人实名认证";
		} else if (rec == null || !rec.paid) {
			if (rec == null) {
				rec = new RealNameRec();
				rec.reader = reader;
				rec.name = name;
				rec.id = id;
				Order o = newOrder("实名认证", q);
				o.money = "5.00";
				o.reader = reader;
				orders.put(o.no, o);
				rec.order = o.no;
				realNames.put(reader, rec);
			}
			code = "-2";
			desc = "首次实名认证需用本人银行卡刷卡支付5.00元";
		}
		boolean done = code.equals("1");
		return answer(code, desc).put("@请求类型", "实名认证").put("@认证人姓名", done ? name : "").put("@认证身份证号", done ? id : "")
				.put("@实名认证标识", done ? "1" : "0").put("@返回小精灵编号", reader).put("@提额标识", done && rec.raised ? "1" : "-1");
	}

	/** The card check before paying a reader's real-name order. */
	static Object realNameVerify(JSONObject q) throws Exception {
		RealNameRec rec = realNames.get(q.optString("@小精灵编号"));
		if (rec == null || rec.paid) return answer("-1", rec == null ? "该刷卡器未提交实名认证" : "已完成实名认证");
		if (q.optString("@付款卡号").isEmpty()) return answer("-1", "刷卡信息不完整");
		return answer("1", "验证通过").put("@限额提示标题", "").put("@限额提示内容", "").put("@实名认证消费金额", orders.get(rec.order).money)
				.put("@实名认证订单号", rec.order);
	}

	/** Photos raising a real-name reader's transfer limit: the ID card and the person, for the reader named as orderId. */
	static Object upload(StandIn.Req r) throws Exception {
		RealNameRec rec = realNames.get(r.p("orderId").trim());
		byte[] card = r.files.get("idCardPhoto"), self = r.files.get("selfiePhoto");
		if (rec == null || !rec.paid) return answer("-1", "未找到实名认证记录，请刷卡后重试").put("@订单号", r.p("orderId").trim());
		if (card == null || self == null || card.length == 0 || self.length == 0) return answer("-1", "请上传身份证和本人头像照片").put("@订单号", rec.reader);
		rec.raised = true;
		return answer("1", "上传成功").put("@订单号", rec.reader);
	}

	/** A reader's limits: raised once its photos are in. */
	static Object amountState(JSONObject q) throws Exception {
		RealNameRec rec = realNames.get(q.optString("@小精灵编号"));
		if (rec == null || !rec.paid) return answer("-1", "未实名认证");
		String day = rec.raised ? "50000.00" : "5000.00", month = rec.raised ? "200000.00" : "20000.00";
		return answer("1", "").put("@请求类型", "查询提额状态").put("@实名认证标识", "1").put("@提额状态", rec.raised ? "1" : "-1")
				.put("@日累计转账额度", day).put("@当日已转出", "0.00").put("@月累计转账额度", month).put("@当月已转出", "0.00")
				.put("@实名认证收费标识", "1").put("@单笔转账限额", day).put("@单笔还账限额", day);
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
		o.notify = q.optString("@备注2");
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

	/** The charge on the presented card: declined unless approved and covered; a paid order's notice goes to its address.
	 * A real-name order is paid with the person's own card. */
	static Object consume(JSONObject q, Order o) throws Exception {
		if (o.state == 1) return answer("-1", "订单已支付").put("@订单状态", "1");
		if (q.optString("@付款卡号").isEmpty() || q.optString("@密码密文").isEmpty()) return answer("-1", "刷卡信息不完整");
		Card c = presented(q.optString("@付款卡号"), q.optString("@密码密文"));
		if (c == null) return answer("-1", cardFault(q.optString("@付款卡号"))).put("@订单状态", "-1");
		RealNameRec rec = realNames.get(o.reader);
		if (o.kind.equals("实名认证") && !c.name.equals(rec.name)) return answer("-1", "付款卡持卡人与认证人不符").put("@订单状态", "-1");
		settle(o, c);
		if (o.kind.equals("实名认证")) rec.paid = o.state == 1;
		o.card = c.pan;
		o.reader = q.optString("@小精灵编号");
		o.time = now();
		if (o.state == 1) StandIn.notice(o.notify, o.serial, o.money);
		return answer(o.state == 1 ? "1" : "-1", o.state == 1 ? "交易成功" : "交易被拒绝，请联系发卡行").put("@请求类型", "消费")
				.put("@订单状态", String.valueOf(o.state)).put("@返回订单号", o.state == 1 ? o.no : "").put("@返回银行卡号", o.card)
				.put("@银行卡类型", c.type).put("@开户行名称", c.bank).put("@修改时间", o.time).put("@返回消费金额", o.money)
				.put("@订单描述", stateText(o)).put("返回备注1", "").put("返回备注2", "").put("返回备注3", "").put("返回备注4", "");
	}

	static String stateText(Order o) {
		if (o.state == 0) return "订单处理中";
		if (o.kind.equals("sale")) return o.state == 1 ? "交易成功" : "交易失败";
		String what = o.kind.equals("transfer") ? "转账" : "还款";
		return o.state == 1 ? what + "成功" : what + "失败，交易被拒绝";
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
