// Stand-in server, the terminal card-payment posts: order check, card charge (declined unless a test approved the card) with
// its notice to the order's notify address, signature upload; the demo's order numbers.
package standin;

import com.cn.cyderia.view.util.YXH_AppConfig;
import com.cn.cyderia.view.util.YXH_DES;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Terminal {

	public static final int MERID = 86040001;

	public static class Order {
		public String sysno, merno, subject, deskey, pan, entry, notify;
		public int amount;
		public boolean paid;
		public byte[] signature;
	}

	/** Orders by system order number. */
	public static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** Cards a test approved: PAN -> {PIN, bank}. */
	static final Map<String, String[]> approved = new ConcurrentHashMap<String, String[]>();
	static final AtomicInteger serial = new AtomicInteger(1000);

	public static void reset() {
		orders.clear();
		approved.clear();
	}

	/** An order to pay at the terminal (as the recharge or order service makes it). */
	public static Order order(String sysno, int amount, String subject) {
		Order o = new Order();
		o.sysno = sysno;
		o.merno = "M" + sysno;
		o.amount = amount;
		o.subject = subject;
		byte[] k = new byte[8];
		new SecureRandom().nextBytes(k);
		o.deskey = hex(k);
		orders.put(sysno, o);
		return o;
	}

	/** A test's own call: the bank approves charges on this card with this PIN. */
	public static void approve(String pan, String pin, String bank) {
		approved.put(pan, new String[] { pin, bank });
	}

	static Order byMerno(String merno) {
		for (Order o : orders.values()) if (o.merno.equals(merno)) return o;
		return null;
	}

	public static Object YXHBillGupPay(StandIn.Req r) throws Exception {
		if (!r.signed("authString", YXH_AppConfig.getOrderGatheringKey(), "phone", "payerType", "appType", "delayType", "payprice"))
			return Account.badSign();
		Order o = order("YXH" + serial.incrementAndGet(), Integer.parseInt(r.p("payprice")), "收款");
		return Account.ok("").put("Permissions", true).put("IsBankAccount", 1).put("OrderNum", o.sysno);
	}

	public static Object path_VerifyOrder(StandIn.Req r) throws Exception {
		List<String> kv = new ArrayList<String>();
		for (String n : new String[] { "SysOrderno", "Amount", "TerminalID", "Longitude", "Latitude", "ConsumeLocation", "version" })
			kv.add(n + "=" + r.p(n));
		Collections.sort(kv);
		String sysno = r.p("SysOrderno");
		if (!StandIn.md5((String.join("&", kv) + "&" + sysno).toLowerCase()).equals(r.p("Sign"))) return Account.badSign();
		Order o = orders.get(sysno);
		if (o == null) return Account.fail("订单不存在");
		if (o.paid) return Account.fail("订单已支付");
		if (!String.valueOf(o.amount).equals(r.p("Amount"))) return Account.fail("订单金额不符");
		JSONObject data = new JSONObject().put("MerId", MERID).put("Amount", o.amount).put("Deskey", o.deskey)
				.put("Subject", o.subject).put("MerOrderno", o.merno)
				.put("Sign", StandIn.md5(("merid=" + MERID + "&orderno=" + o.merno + "&" + sysno).toLowerCase()));
		return Account.ok("订单有效").put("Data", data);
	}

	/** Every answer carries BankInfo (empty unless paid): the pos screens read it from each. */
	public static Object path_Consume(StandIn.Req r) throws Exception {
		JSONObject a = consume(r);
		return a.has("BankInfo") ? a : a.put("BankInfo", "");
	}

	static JSONObject consume(StandIn.Req r) throws Exception {
		Order o = byMerno(r.p("N2"));
		if (o == null) return Account.fail("订单不存在").put("RespCode", "25");
		String[] n = new String[17];
		for (int i : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16 }) n[i] = r.p("N" + i);
		for (int i : new int[] { 5, 6, 10, 15 }) n[i] = rsaDecrypt(n[i]);
		StringBuilder sb = new StringBuilder("N0=" + n[0]);
		for (int i : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16 }) sb.append("&N").append(i).append('=').append(n[i]);
		if (!r.p("N18").isEmpty()) sb.append("&N18=").append(r.p("N18"));
		if (!StandIn.md5(sb.append('&').append(o.sysno).toString().toLowerCase()).equals(r.p("N17")))
			return Account.badSign().put("RespCode", "A0");
		if (o.paid) return Account.fail("订单已支付").put("RespCode", "94");
		if (!String.valueOf(o.amount).equals(n[4])) return Account.fail("订单金额不符").put("RespCode", "13");
		String pan = new YXH_DES(o.deskey).getDecString(n[5]);
		String[] card = approved.get(pan);
		if (card == null) return Account.fail("交易被拒绝，请联系发卡行").put("RespCode", "05");
		if (!card[0].equals(pin(pan, n[6]))) return Account.fail("密码错误").put("RespCode", "55");
		o.paid = true;
		o.pan = pan;
		o.entry = n[9];
		StandIn.notice(o.notify, o.sysno, BigDecimal.valueOf(o.amount, 2).toPlainString());
		return Account.ok("交易成功").put("RespCode", "00").put("BankInfo", card[1]);
	}

	public static Object path_Signature(StandIn.Req r) throws Exception {
		Order o = byMerno(r.p("orderno"));
		if (o == null || !o.paid) return Account.fail("订单未支付");
		String sign = StandIn.md5(("merid=" + r.p("merid") + "&orderno=" + o.merno + "&" + o.sysno).toLowerCase());
		if (!sign.equals(r.p("sign")) || !String.valueOf(MERID).equals(r.p("merid"))) return Account.badSign();
		byte[] image = r.files.get("Content");
		if (image == null || image.length == 0) return Account.fail("签名图片为空");
		o.signature = image;
		return Account.ok("签名已上传");
	}

	/** The PIN in a 3DES-encrypted ISO-0 PIN block (key YXH_AppConfig.key), or null. */
	static String pin(String pan, String block) throws Exception {
		byte[] b = des3(Cipher.DECRYPT_MODE, YXH_AppConfig.key, bytes(block));
		byte[] p = bytes("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
		for (int i = 0; i < 8; i++) b[i] ^= p[i];
		String s = hex(b);
		return s.matches("06\\d{6}FFFFFFFF") ? s.substring(2, 8) : null;
	}

	/** 3DES (ECB, no padding) under a double-length hex key. */
	static byte[] des3(int mode, String key, byte[] data) throws Exception {
		byte[] k = bytes(key);
		byte[] k3 = new byte[24];
		System.arraycopy(k, 0, k3, 0, 16);
		System.arraycopy(k, 0, k3, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(mode, new SecretKeySpec(k3, "DESede"));
		return c.doFinal(data);
	}

	static String rsaDecrypt(String base64) throws Exception {
		String pem = new String(Files.readAllBytes(Paths.get("stubs/host/keys/rsa_private_key.txt")), "UTF-8").replaceAll("\\s", "");
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		return new String(c.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
	}

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02X", x));
		return sb.toString();
	}
}
