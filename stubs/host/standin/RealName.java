// Stand-in server, real-name verification: details, ID photo uploads, review status.
package standin;

import com.cn.cyderia.activity.AppConfig;
import com.cn.cyderia.view.util.YXH_AppConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealName {

	/** The ID photos each user uploaded, by part name (side0, side1, avatorSide1). */
	public static final Map<String, Map<String, byte[]>> photos = new ConcurrentHashMap<String, Map<String, byte[]>>();
	/** The region and industry ids each user applied with: {region, industry}. */
	public static final Map<String, String[]> places = new ConcurrentHashMap<String, String[]>();

	public static void reset() {
		photos.clear();
		places.clear();
	}

	/** The reviewer's decision on a user's verification in review (test-only). */
	public static void decide(String phone, boolean passed, String reason) {
		Account.User u = Account.user(phone);
		if (u != null && u.realname == 0) {
			u.realname = passed ? 1 : 2;
			u.reason = passed ? "" : reason;
		}
	}

	/** Records the details and puts the user in review; null when the user may apply. */
	private static JSONObject apply(Account.User u, String name, String idcard, String sex, String region, String industry)
			throws Exception {
		if (u == null) return Account.fail("用户不存在");
		if (u.realname == 0) return Account.fail("您的身份正在认证中");
		if (u.realname == 1) return Account.fail("您已通过实名认证");
		if (name.isEmpty() || (idcard.length() != 15 && idcard.length() != 18)) return Account.fail("身份信息不完整");
		u.name = name;
		u.idcard = idcard;
		u.sex = "1".equals(sex) ? 1 : 0;
		u.realname = 0;
		u.reason = "";
		places.put(u.phone, new String[] { region, industry });
		return null;
	}

	public static Object Verified(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getThirdKey(), "nodecode", "realname", "idCardNo", "birthday", "gender",
				"regionId", "industryId")) return Account.badSign();
		JSONObject refused = apply(Account.user(r.p("nodecode")), r.p("realname"), r.p("idCardNo"), r.p("gender"),
				r.p("regionId"), r.p("industryId"));
		return refused != null ? refused : Account.ok("提交成功，请等待审核");
	}

	public static Object path_RealnameAuthentication(StandIn.Req r) throws Exception {
		if (!r.signed("sign", AppConfig.getRealNameKey(), "nodecode", "password", "vipuser", "name", "birthday", "sex",
				"idcardno", "regionid", "industryid", "clubid")) return Account.badSign();
		Account.User u = Account.user(r.p("nodecode"));
		if (u != null && !u.password.equals(r.p("password"))) return Account.fail("密码错误");
		for (String part : new String[] { "side0", "side1", "avatorSide1" }) {
			byte[] f = r.files.get(part);
			if (f == null || f.length == 0) return Account.fail("请上传完整的身份证照片");
		}
		JSONObject refused = apply(u, r.p("name"), r.p("idcardno"), r.p("sex"), r.p("regionid"), r.p("industryid"));
		if (refused != null) return refused;
		photos.put(u.phone, new ConcurrentHashMap<String, byte[]>(r.files));
		return Account.ok("上传成功，请等待审核");
	}

	public static Object GetIdentifyStatus(StandIn.Req r) throws Exception {
		if (!r.signed("sign", AppConfig.getRealNameKey(), "nodecode")) return Account.badSign();
		Account.User u = Account.user(r.p("nodecode"));
		if (u == null) return Account.fail("用户不存在");
		return Account.ok("").put("Status", u.realname).put("Reason", u.reason);
	}

	public static Object GetIdentifyStatusV2(StandIn.Req r) throws Exception {
		if (!r.signed("sign", AppConfig.getRealNameKey(), "nodecode", "ordertype")) return Account.badSign();
		Account.User u = Account.user(r.p("nodecode"));
		if (u == null) return Account.fail("用户不存在");
		// the annual-fee order is never paid here
		return Account.ok("").put("Orderno", "").put("Notifyurl", "").put("Status", u.realname).put("IsPay", false)
				.put("Reason", u.reason).put("Businesstype", 0).put("OrderType", Integer.parseInt(r.p("ordertype")));
	}
}
