// Stand-in server, registration, password reset and change.
package standin;

import static standin.Account.badSign;
import static standin.Account.fail;
import static standin.Account.ok;
import static standin.Account.user;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Register {

	/** The SMS code last "sent" to each phone (registration or reset). */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Prepaid cards a test has issued: number -> {password, value}. */
	public static final Map<String, Object[]> cards = new ConcurrentHashMap<String, Object[]>();
	private static final SecureRandom RND = new SecureRandom();

	public static void reset() {
		codes.clear();
		cards.clear();
	}

	/** A test's own call: issues a prepaid card worth value. */
	public static void issueCard(String no, String password, double value) {
		cards.put(no, new Object[] { password, value });
	}

	static String send(String phone) {
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	static JSONObject status(boolean ok, String remark) throws Exception {
		return new JSONObject().put("Status", ok).put("Remark", remark);
	}

	public static Object ValidateRegMobile(StandIn.Req r) throws Exception {
		if (!r.signed("Sign", YXH_AppConfig.getAUTH(), "Mobile", "Introducer", "zoneid")) return status(false, "签名错误");
		String phone = r.p("Mobile"), introducer = r.p("Introducer");
		if (!phone.matches("1\\d{10}")) return status(false, "手机号格式不正确");
		if (user(phone) != null) return status(false, "该手机号已注册");
		if (!introducer.isEmpty() && user(introducer) == null) return status(false, "推荐人账号不存在");
		send(phone);
		return status(true, "验证码已发送");
	}

	public static Object RegisterV2(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "code", "cardNo", "password", "introducer"))
			return badSign();
		String phone = r.p("nodecode"), code = r.p("code"), cardNo = r.p("cardNo"), introducer = r.p("introducer");
		if (user(phone) != null) return fail("该手机号已注册");
		if (!code.equals(codes.get(phone))) return fail("验证码错误");
		if (!introducer.isEmpty() && user(introducer) == null) return fail("推荐人账号不存在");
		Object[] card = cardNo.isEmpty() ? null : cards.get(cardNo);
		if (!cardNo.isEmpty() && (card == null || !card[0].equals(r.p("password")))) return fail("充值卡号或密码错误");
		if (card != null) cards.remove(cardNo);
		codes.remove(phone);
		Account.User u = Account.seedUser(phone, code, "", card == null ? 0 : (Double) card[1]);
		u.referrer = introducer;
		Packets.count(phone); // red packets sent to the number before it registered
		return ok("注册成功");
	}

	public static Object SendValidCode(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno", "zoneid")) return badSign();
		if (user(r.p("mobileno")) == null) return fail("该手机号未注册");
		send(r.p("mobileno"));
		return ok("验证码已发送");
	}

	public static Object ResetPassword(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno", "password", "validcode", "zoneid")) return badSign();
		Account.User u = user(r.p("mobileno"));
		if (u == null) return fail("该手机号未注册");
		if (!r.p("validcode").equals(codes.get(u.phone))) return fail("验证码错误");
		codes.remove(u.phone);
		u.password = r.p("password");
		return ok("密码重置成功");
	}

	public static Object ChangePassword(StandIn.Req r) throws Exception {
		if (!r.signed("sign", YXH_AppConfig.getMenberKey(), "mobileno", "oldpwd", "newpwd", "zoneid")) return badSign();
		Account.User u = user(r.p("mobileno"));
		if (u == null || !u.password.equals(r.p("oldpwd"))) return fail("原密码错误");
		if (r.p("newpwd").isEmpty()) return fail("新密码不能为空");
		u.password = r.p("newpwd");
		return ok("密码修改成功");
	}
}
