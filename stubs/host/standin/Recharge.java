// Stand-in server, recharge orders and history; the payment side's notices pay and credit them.
package standin;

import static standin.Account.badSign;
import static standin.Account.fail;
import static standin.Account.ok;
import static standin.Account.user;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Recharge {

	/** Every order made, oldest first. */
	public static final List<JSONObject> orders = new ArrayList<JSONObject>();
	private static final AtomicLong SEQ = new AtomicLong();

	public static void reset() {
		synchronized (orders) {
			orders.clear();
		}
	}

	/** Records an order placed by nodecode for telephone (pay type and status codes as the app labels them). */
	public static JSONObject order(String nodecode, String telephone, int payType, int status, String amount, Date at)
			throws Exception {
		long n = SEQ.incrementAndGet();
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(at);
		JSONObject o = new JSONObject().put("OrderNo", "CZ" + time + n).put("OrderDesc", "话费充值" + amount + "元")
				.put("PayAmount", amount).put("PayType", payType).put("Status", status).put("CreateTime", time)
				.put("Telephone", telephone).put("GpuCode", payType == 4 ? "" : time + String.format("%04d", n % 10000))
				.put("CallBackUrl", payType == 4 ? "" : "http://third.live.example/service/RechargeNotify.aspx")
				.put("nodecode", nodecode);
		synchronized (orders) {
			orders.add(o);
		}
		return o;
	}

	public static Object Recharge(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "telephone", "cardNo", "password", "amount",
				"payType"))
			return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		Account.User to = user(r.p("telephone"));
		if (to == null) return fail("充值账号不存在");
		int payType = Integer.parseInt(r.p("payType"));
		String amount;
		int status;
		if (payType == 4) {
			Object[] card = Register.cards.get(r.p("cardNo"));
			if (card == null || !card[0].equals(r.p("password"))) return fail("充值卡号或密码错误");
			Register.cards.remove(r.p("cardNo"));
			to.balance += (Double) card[1];
			amount = new BigDecimal((Double) card[1]).stripTrailingZeros().toPlainString();
			status = 6;
		} else if (payType == 1 || payType == 2 || payType == 5) {
			if (!r.p("amount").matches("[1-9]\\d*(\\.\\d{1,2})?")) return fail("充值金额不正确");
			amount = r.p("amount");
			status = 0;
		} else
			return fail("不支持的支付方式");
		JSONObject o = order(r.p("nodecode"), to.phone, payType, status, amount, new Date());
		if (payType == 2)
			Terminal.order(o.getString("GpuCode"), new BigDecimal(amount).movePointRight(2).intValue(), "话费充值").notify = o.getString("CallBackUrl");
		return ok(status == 0 ? "订单已生成" : "充值成功").put("OrderNo", o.get("OrderNo")).put("Balance", String.valueOf(to.balance))
				.put("GpuCode", o.get("GpuCode")).put("CallBackUrl", o.get("CallBackUrl")).put("OrderAmount", amount);
	}

	/** The payment side's notice (CallBackUrl): the open order numbered orderno turns paid and credits its number, once. */
	public static Object path_RechargeNotify(StandIn.Req r) throws Exception {
		synchronized (orders) {
			for (JSONObject o : orders)
				if (o.getString("GpuCode").equals(r.p("orderno")) && o.getInt("Status") == 0
						&& new BigDecimal(o.getString("PayAmount")).compareTo(new BigDecimal(r.p("amount"))) == 0) {
					o.put("Status", 6);
					user(o.getString("Telephone")).balance += o.getDouble("PayAmount");
					return "success";
				}
		}
		return "fail";
	}

	/** The user's orders from the given status on (empty: all), newest first, one page. */
	public static Object RechargeList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pageindex", "pagesize", "status")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		int index = Integer.parseInt(r.p("pageindex")), size = Integer.parseInt(r.p("pagesize"));
		int from = r.p("status").isEmpty() ? 0 : Integer.parseInt(r.p("status"));
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (orders) {
			for (int i = orders.size() - 1; i >= 0; i--) {
				JSONObject o = orders.get(i);
				if (o.getString("nodecode").equals(r.p("nodecode")) && o.getInt("Status") >= from) mine.add(o);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = (index - 1) * size; i >= 0 && i < index * size && i < mine.size(); i++) page.put(mine.get(i));
		return ok("").put("DataCount", mine.size()).put("DataList", page);
	}
}
