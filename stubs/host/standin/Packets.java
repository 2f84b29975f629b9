// Stand-in server, red packets: sending to phone numbers, drawing the packets waiting, the records page.
package standin;

import static standin.Account.badSign;
import static standin.Account.fail;
import static standin.Account.ok;
import static standin.Account.user;

import com.cn.cyderia.view.util.YXH_AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class Packets {

	/** One packet for one number; drawn is set when its recipient draws it. */
	public static class Packet {
		public String from, to, msg;
		public double amount;
		public final Date sent = new Date();
		public Date drawn;
	}

	public static final List<Packet> packets = new ArrayList<Packet>();

	public static synchronized void reset() {
		packets.clear();
	}

	/** Puts a packet for `to` to draw (a number not registered yet draws it once registered). */
	public static synchronized Packet give(String from, String to, double amount, String msg) {
		Packet p = new Packet();
		p.from = from;
		p.to = to;
		p.amount = amount;
		p.msg = msg;
		packets.add(p);
		count(to);
		return p;
	}

	/** Keeps a registered user's count of packets waiting in step. */
	static void count(String phone) {
		Account.User u = user(phone);
		if (u == null) return;
		u.packets = 0;
		for (Packet p : packets) if (p.to.equals(phone) && p.drawn == null) u.packets++;
	}

	static String yuan(double d) {
		return String.format("%.2f", d);
	}

	static String name(String phone) {
		Account.User u = user(phone);
		return u == null || u.name.isEmpty() ? phone : u.name;
	}

	/** Draws the oldest packet waiting for the user and credits its amount; none when nothing waits. */
	public static synchronized Object GetMoney(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode")) return badSign();
		Account.User u = user(r.p("nodecode"));
		if (u == null) return fail("用户不存在").put("Amount", "0");
		for (Packet p : packets) {
			if (!p.to.equals(u.phone) || p.drawn != null) continue;
			p.drawn = new Date();
			u.balance += p.amount;
			count(u.phone);
			return ok(name(p.from) + "的红包：" + p.msg).put("Amount", yuan(p.amount));
		}
		return fail("很遗憾，没有抢到红包，下次再来吧！").put("Amount", "0");
	}

	/** Takes the total from the sender, one packet per number; NewUser lists the numbers not registered. */
	public static synchronized Object SendMoney(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "telList", "amount", "num", "personAmount", "msg",
				"type")) return badSign();
		Account.User u = user(r.p("nodecode"));
		if (u == null) return fail("用户不存在");
		List<String> tels = Arrays.asList(r.p("telList").split(","));
		double each = Double.parseDouble(r.p("personAmount")), total = Double.parseDouble(r.p("amount"));
		if (each <= 0 || tels.size() != Integer.parseInt(r.p("num")) || Math.abs(each * tels.size() - total) > 0.005)
			return fail("红包金额有误");
		if (tels.contains(u.phone)) return fail("不能给自己送红包！");
		if (u.balance < total) return fail("余额不足，请先充值");
		u.balance -= total;
		List<String> newUsers = new ArrayList<String>();
		for (String t : tels) {
			give(u.phone, t, each, r.p("msg"));
			if (user(t) == null) newUsers.add(t);
		}
		return ok("发送成功").put("NewUser", String.join(",", newUsers));
	}

	/** The records page: status 1 the packets received, 2 those sent; its script calls the app's envelope bridge. */
	public static synchronized Object path_RedPacketList(StandIn.Req r) {
		Account.User u = user(r.p("nodecode"));
		String password;
		try {
			password = Calls.decrypt(Base64.getEncoder().encodeToString(Terminal.bytes(r.p("password"))));
		} catch (Exception e) {
			password = null;
		}
		if (u == null || !u.password.equals(password)) return page("登录信息有误，请重新登录");
		boolean sent = "2".equals(r.p("status"));
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuilder rows = new StringBuilder();
		for (Packet p : packets) {
			if (!(sent ? p.from : p.to).equals(u.phone)) continue;
			rows.append("<li>").append(at.format(p.sent)).append(' ').append(StandIn.escape(sent ? "发给" + name(p.to) : "来自" + name(p.from)))
					.append(' ').append(yuan(p.amount)).append("元 ").append(p.drawn == null ? "待领取" : "已领取");
			if (!sent && p.drawn != null)
				rows.append(" <a href=\"javascript:envelope.shareHB('我在E达通领到了").append(yuan(p.amount)).append("元红包！")
						.append(YXH_AppConfig.getSpreadUrl()).append(u.phone).append("')\">分享</a>");
			rows.append("</li>");
		}
		return page((rows.length() == 0 ? "<p>暂无记录</p>" : "<ul>" + rows + "</ul>")
				+ "<button onclick=\"envelope.sendHB()\">我也发红包</button>");
	}

	static String page(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>红包记录</title></head><body>" + body + "</body></html>";
	}
}
