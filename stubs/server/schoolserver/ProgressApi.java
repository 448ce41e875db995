/*
 * Replacement school server, part: progress (exams, certificate), fees (school prices, fee orders and
 * their Alipay/WeChat payment orders) and messages.
 */
package schoolserver;

import static schoolserver.SchoolServer.code;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.on;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ProgressApi {
	static void register() {
		// The user's messages whose type contains likeMessageType, newest first.
		on("driversApp/driversMessage/initList.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : Data.all("messages", "userId", r.p("userId"))) {
				if (String.valueOf(m.get("messageType")).contains(r.p("likeMessageType")) && matches(m, r, "messageState")) {
					found.add(m);
				}
			}
			found.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("messageCreate"))).reversed());
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// How many of the user's messages are unread (messageState "0").
		on("driversApp/baseSysMessage/selectSysMes.do", r -> {
			int unread = 0;
			for (Map<String, Object> m : Data.all("messages", "userId", r.p("userId"))) {
				if ("0".equals(m.get("messageState")) && matches(m, r, "messageType")) {
					unread++;
				}
			}
			return ok(unread);
		});
		// Removes the messages of a comma list of ids.
		on("driversApp/driversMessage/deleteMessage.do", r -> {
			List<String> ids = Arrays.asList(r.p("messageIds").split(","));
			boolean removed = Data.table("messages").removeIf(m -> ids.contains(String.valueOf(m.get("messageId"))));
			return removed ? ok(null) : code("resError");
		});
		// Marks a message read (messageState "1").
		on("driversApp/driversMessage/updateMessageState.do", r -> {
			Map<String, Object> m = Data.find("messages", "messageId", r.p("messageId"));
			if (m == null) {
				return code("resError");
			}
			m.put("messageState", r.p("messageState"));
			m.put("messageUseDate", Data.day(0, Data.DATE_TIME));
			return ok(null);
		});

		// The student's exams, filtered by examState and examResult when sent.
		on("driversApp/driversStudentExam/selectStudentExam.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : Data.all("exams", "studentId", r.p("studentId"))) {
				if (matches(e, r, "examState") && matches(e, r, "examResult")) {
					found.add(e);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		on("driversApp/driversStudentExam/selectStudentExamById.do", r -> {
			Map<String, Object> exam = Data.find("exams", "examId", r.p("examId"));
			return exam == null ? code("noRes") : ok(exam);
		});
		// The student's certificate, filtered by cerCreateState and cerState when sent.
		on("driversApp/driversStudentCertificate/selectStudentCertificate.do", r -> {
			for (Map<String, Object> c : Data.all("certificates", "studentId", r.p("studentId"))) {
				if (matches(c, r, "cerCreateState") && matches(c, r, "cerState")) {
					return ok(c);
				}
			}
			return code("noRes");
		});

		// The school's fee items.
		on("driversApp/driversStudentPayTrade/getPayPriceList.do", r -> {
			List<Map<String, Object>> prices = Data.table("schoolPrices");
			return prices.isEmpty() ? code("noRes") : ok(prices);
		});
		// A fee order (tradeState "1") for the session's student, at the price of the fee item sent.
		on("driversApp/driversStudentPayTrade/saveStudentPay.do", r -> {
			Map<String, Object> user = r.user();
			Map<String, Object> price = null;
			for (Map<String, Object> p : Data.table("schoolPrices")) {
				if (matches(p, r, "licenseType") && matches(p, r, "carType") && matches(p, r, "carName")
						&& matches(p, r, "courseType")) {
					price = p;
				}
			}
			if (user == null || price == null) {
				return code("resError");
			}
			Map<String, Object> student = Data.find("students", "studentId", user.get("tableId"));
			Map<String, Object> trade = new LinkedHashMap<String, Object>();
			String payId = Data.newId();
			trade.put("payId", payId);
			trade.put("studentId", user.get("tableId"));
			trade.put("orderCode", "JF" + Data.day(0, "yyyyMMddHHmmss") + payId);
			trade.put("orderType", r.p("orderType"));
			trade.put("courseType", price.get("courseType"));
			trade.put("licenseType", price.get("licenseType"));
			trade.put("carType", price.get("carType"));
			trade.put("orderMoney", price.get("costPay"));
			trade.put("orderTime", Data.day(0, Data.DATE_TIME));
			trade.put("tradeTime", Data.day(0, Data.DATE_TIME));
			trade.put("tradeState", "1");
			trade.put("printCount", 0);
			trade.put("studentName", student == null ? null : student.get("studentName"));
			trade.put("studentPhone", student == null ? null : student.get("studentPhone"));
			trade.put("studentIdCard", student == null ? null : student.get("studentIdcard"));
			Data.table("payTrades").add(trade);
			return ok(trade);
		});
		// The student's fee orders of one orderType, newest first; the other filters apply when sent.
		on("driversApp/driversStudentPayTrade/initList.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : Data.all("payTrades", "studentId", r.p("studentId"))) {
				if (matches(t, r, "orderType") && matches(t, r, "courseType") && matches(t, r, "tradeState")) {
					found.add(t);
				}
			}
			found.sort(Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("tradeTime"))).reversed());
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// "1_0" cancels an unpaid order; "2_0" asks a refund of a paid order whose contract is not printed.
		on("driversApp/driversStudentPayTrade/updateState.do", r -> {
			Map<String, Object> t = Data.find("payTrades", "payId", r.p("payId"));
			if (t == null) {
				return code("resError");
			}
			String state = String.valueOf(t.get("tradeState"));
			Object printed = t.get("printCount");
			if (r.p("tradeState").equals("1_0")) {
				if (!state.equals("1")) {
					return code("qxError");
				}
			} else if (r.p("tradeState").equals("2_0")) {
				if (state.startsWith("2_")) {
					return code("tkError");
				}
				if (!state.equals("2") || printed != null && ((Number) printed).intValue() > 0) {
					return code("qxError");
				}
			} else {
				return code("resError");
			}
			t.put("tradeState", r.p("tradeState"));
			return ok(null);
		});
		// The Alipay order string of an unpaid fee order. This server holds no merchant key, so the
		// string is unsigned: no payment can complete with it.
		on("alipay/creatOrderSign/getStudentPaySignStr.do", r -> {
			Map<String, Object> t = Data.find("payTrades", "payId", r.p("payId"));
			if (t == null || !"1".equals(t.get("tradeState"))) {
				return code("resError");
			}
			String biz = "{\"out_trade_no\":\"" + t.get("orderCode") + "\",\"total_amount\":\""
					+ String.format(Locale.ROOT, "%.2f", ((Number) t.get("orderMoney")).doubleValue())
					+ "\",\"subject\":\"" + ("2".equals(t.get("orderType")) ? "补考费" : "考场适应费")
					+ "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
			return ok("app_id=" + ALIPAY_APP_ID + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
					+ "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
					+ URLEncoder.encode(Data.day(0, Data.DATE_TIME), "UTF-8") + "&version=1.0");
		});
		// WeChat prepay parameters for an unpaid fee order ("orderOld" once it is no longer unpaid).
		on("wachar/wacharPay/studentPayUnified.do", r -> {
			Map<String, Object> t = Data.find("payTrades", "payId", r.p("payId"));
			if (t == null) {
				return code("resError");
			}
			if (!"1".equals(t.get("tradeState"))) {
				return code("orderOld");
			}
			String prepayId = "wx" + Data.day(0, "yyyyMMddHHmmss") + t.get("payId");
			t.put("prepayId", prepayId);
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("appid", WX_APP_ID);
			params.put("mch_id", WX_MCH_ID);
			params.put("prepay_id", prepayId);
			return ok(params);
		});
	}

	/** This stand-in's merchant ids (not real accounts). */
	static final String ALIPAY_APP_ID = "2000000000000000";
	static final String WX_APP_ID = "wx0000000000000000";
	static final String WX_MCH_ID = "1000000000";

	/** True when the parameter was not sent or is empty, or the row's field equals it. */
	private static boolean matches(Map<String, Object> row, SchoolServer.Req r, String field) {
		return r.p(field).isEmpty() || r.p(field).equals(String.valueOf(row.get(field)));
	}
}
