// Stand-in server, account area: users, update check, login, ads and the message centre.
package standin;

import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Account {

	public static class User {
		public String phone, password, name = "", idcard = "", referrer = "";
		public int sex;
		/** real-name status: -1 none, 0 in review, 1 passed, 2 failed */
		public int realname = -1;
		public String reason = "";
		public double balance;
		/** red packets waiting to be drawn; the call package bought (months 0: none) */
		public int packets, months;
		public String packageName = "";
		public final java.util.Date created = new java.util.Date();
		public final List<JSONObject> messages = new ArrayList<JSONObject>();
	}

	public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	public static final List<String> ads = new ArrayList<String>();
	/** The newest version the update service offers, and the package it serves. */
	public static String latestVersion = YXH_AppConfig.YTSW_VER;
	public static byte[] apk = "stand-in package".getBytes();

	public static User seedUser(String phone, String password, String name, double balance) {
		User u = new User();
		u.phone = phone;
		u.password = password;
		u.name = name;
		u.balance = balance;
		users.put(phone, u);
		return u;
	}

	/** Resets the area's state between tests. */
	public static void reset() {
		users.clear();
		ads.clear();
		latestVersion = YXH_AppConfig.YTSW_VER;
	}

	public static User user(String phone) {
		return users.get(phone);
	}

	static JSONObject ok(String msg) throws Exception {
		return new JSONObject().put("IsSuccess", true).put("Msg", msg);
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("IsSuccess", false).put("Msg", msg);
	}

	static JSONObject badSign() throws Exception {
		return fail("签名错误");
	}

	public static Object UpdatedVersion(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getPassSeed(), "phone", "key", "version")) return badSign();
		boolean newer = latestVersion.compareTo(r.p("version")) > 0;
		return ok(newer ? "有新版本" : "当前是最新版本").put("isupdate", newer ? "1" : "0")
				.put("filepath", "http://update.live.example/download/cyderia.apk").put("ismandatory", "0")
				.put("filename", "cyderia.apk").put("remark", "版本 " + latestVersion).put("fileCode", StandIn.md5bytes(apk));
	}

	public static Object path_cyderia(StandIn.Req r) {
		return apk;
	}

	public static Object AppLogin(StandIn.Req r) throws Exception {
		if (!r.signed("Sign", YXH_AppConfig.getLoginKey(), "NodeCode", "PassWord", "zoneid")) return badSign();
		User u = user(r.p("NodeCode"));
		if (u == null || !u.password.equals(r.p("PassWord"))) return fail("用户名或密码错误");
		return ok("登录成功").put("UserId", u.phone).put("Name", u.name).put("Sex", u.sex).put("Idcard", u.idcard)
				.put("Isconfirmed", u.realname == 1);
	}

	public static Object GetAdList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode")) return badSign();
		JSONArray list = new JSONArray();
		for (String title : ads) list.put(new JSONObject().put("Title", title));
		return ok("").put("DataList", list);
	}

	public static Object GetMsgList(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode")) return badSign();
		User u = user(r.p("nodecode"));
		if (u == null || u.messages.isEmpty()) return fail("暂无消息");
		JSONArray list = new JSONArray();
		for (JSONObject m : u.messages) list.put(m);
		u.messages.clear();
		return ok("").put("DataList", list);
	}
}
