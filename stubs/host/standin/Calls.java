// Stand-in server, call-back calls and the cloud-call service.
package standin;

import static standin.Account.badSign;
import static standin.Account.fail;
import static standin.Account.ok;
import static standin.Account.user;

import com.cn.cyderia.view.util.YXH_AppConfig;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class Calls {

	/** Call-backs placed: {caller, callee}, in order. */
	public static final List<String[]> calls = new ArrayList<String[]>();
	/** Call passwords set through ResetPwd, and the broker each user claimed the privilege with. */
	public static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	public static final Map<String, String> brokers = new ConcurrentHashMap<String, String>();

	public static void reset() {
		calls.clear();
		passwords.clear();
		brokers.clear();
	}

	static boolean cloud(StandIn.Req r) throws Exception {
		return r.host.equals(new URL(YXH_AppConfig.getCloudCallUrl()).getHost());
	}

	/** Asked on the third-party URL (its key) and on the cloud-call URL (the cloud-call key). */
	public static Object BalanceInquiry(StandIn.Req r) throws Exception {
		String key = cloud(r) ? YXH_AppConfig.getCloudCallAUTH() : YXH_AppConfig.getThirdKey();
		if (!r.signed("authString", key, "nodecode")) return badSign();
		Account.User u = user(r.p("nodecode"));
		if (u == null) return fail("用户不存在");
		return ok("查询成功").put("Balance", String.format(Locale.ROOT, "%.2f", u.balance)).put("SpreadInfo", Member.spreadInfo(u));
	}

	public static Object CallBack(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "beCalledPhone")) return badSign();
		Account.User u = user(r.p("nodecode"));
		String callee = r.p("beCalledPhone");
		if (u == null) return fail("用户不存在");
		if (!callee.matches("\\d{3,20}")) return fail("被叫号码不正确");
		if (u.balance <= 0) return fail("余额不足，请充值后再拨打");
		synchronized (calls) {
			calls.add(new String[] { u.phone, callee });
		}
		return ok("回拨成功，请注意接听来电");
	}

	public static Object ResetPwd(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "pwd")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		if (r.p("pwd").isEmpty()) return fail("密码不能为空");
		passwords.put(r.p("nodecode"), r.p("pwd"));
		return ok("密码设置成功");
	}

	public static Object IsExchange(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getCloudCallAUTH(), "nodecode")) return badSign();
		if (user(r.p("nodecode")) == null) return fail("用户不存在");
		return brokers.containsKey(r.p("nodecode")) ? fail("您已领取过特权") : ok("可以领取特权");
	}

	public static Object BrokerExchange(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getCloudCallAUTH(), "nodecode", "pwd")) return badSign();
		String phone = r.p("nodecode"), broker = decrypt(r.p("pwd"));
		if (user(phone) == null) return fail("用户不存在");
		if (brokers.containsKey(phone)) return fail("您已领取过特权");
		if (broker.equals(phone) || user(broker) == null) return fail("经纪人号码不存在");
		brokers.put(phone, broker);
		return ok("领取成功");
	}

	/** The app encrypts with the public half (YXH_RsaHelper); the server holds the private half. */
	static String decrypt(String base64) throws Exception {
		String pem = new String(Files.readAllBytes(Paths.get("stubs/host/keys/rsa_private_key.txt")), StandardCharsets.US_ASCII);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", "")))));
		return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
	}
}
