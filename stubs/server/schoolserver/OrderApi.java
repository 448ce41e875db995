/*
 * Replacement school server, part: orders. Timed orders ("bespeaks": pay, start, finish, cancel,
 * refund, comment), the student's bought hours, and group training ("assembleTimes" periods and
 * "assembles" orders). An order moves 1 (unpaid) -> 2 (paid) -> 3 (started) -> 4 (finished) ->
 * 5 (commented); 1_0 is cancelled, 2_0 a refund asked for, 2_1 refunded.
 * Seed rows may carry day offsets from today ("day" for timeDate, "beginDay"/"endDay" for
 * timeBeginTime/timeEndTime); they are applied to the date part (and to the date in a timed
 * order's slot timeId, "<teacharId>-yyyyMMdd-HHmm") when the rows are first read.
 */
package schoolserver;

import static schoolserver.SchoolServer.code;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.on;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
	static void register() {
		// The student's bought hours, of one school when it is given.
		on("driversApp/driversStudent/selectStudentBuyTime.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> time : Data.all("buyTimes", "studentId", r.p("studentId"))) {
				if (matches(time, "schoolId", r.p("schoolId")) && matches(time, "buytimeType", r.p("buytimeType"))) {
					found.add(time);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// The student's timed orders in the states asked for (a comma list).
		on("driversApp/driversStudentBespeak/initBespeakList.do", r -> {
			List<String> states = Arrays.asList(r.p("bespeakState").split(","));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bespeak : bespeaks()) {
				if (r.p("studentId").equals(bespeak.get("studentId")) && states.contains(bespeak.get("bespeakState"))) {
					found.add(bespeak);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// Cancels an unpaid order and frees its slot.
		on("driversApp/driversStudentBespeak/ajaxDeleteBespeak.do", r -> {
			Map<String, Object> bespeak = bespeak(r.p("bespeakId"));
			if (bespeak == null || !"1".equals(bespeak.get("bespeakState"))) {
				return code("resError");
			}
			free(bespeak);
			bespeak.put("bespeakState", "1_0");
			return ok(null);
		});
		// Asks for the refund of a paid order, at least a day before the lesson; the slot is free again.
		on("driversApp/driversStudentBespeak/ajaxCancelBespeak.do", r -> {
			Map<String, Object> bespeak = bespeak(r.p("bespeakId"));
			if (bespeak == null || !"2".equals(bespeak.get("bespeakState"))) {
				return code("resError");
			}
			long toStart = at(bespeak, "timeBeginTime") - System.currentTimeMillis();
			if (toStart <= 0) {
				return code("timeOut1");
			}
			if (toStart < 24L * 3600 * 1000) {
				return code("timeOut2");
			}
			free(bespeak);
			bespeak.put("bespeakState", "2_0");
			return ok(null);
		});
		// Starts (3) a paid lesson once it has begun, or finishes (4) a paid or started one once it
		// has ended; a group-training order (assembleId) likewise.
		on("driversApp/driversStudentBespeak/updateStateIng.do", r -> {
			String state = r.p("bespeakState");
			if (!state.equals("3") && !state.equals("4")) {
				return code("methedError");
			}
			Map<String, Object> order;
			String stateField;
			long begin;
			long end;
			if (r.has("assembleId")) {
				order = assemble(r.p("assembleId"));
				stateField = "assembleState";
				begin = order == null ? 0 : time(order.get("timeBeginTime"));
				end = order == null ? 0 : time(order.get("timeEndTime"));
			} else {
				order = bespeak(r.p("bespeakId"));
				stateField = "bespeakState";
				begin = order == null ? 0 : at(order, "timeBeginTime");
				end = order == null ? 0 : at(order, "timeEndTime");
			}
			if (order == null) {
				return code("updsteError");
			}
			Object now = order.get(stateField);
			long time = System.currentTimeMillis();
			boolean allowed = state.equals("3") ? "2".equals(now) && time >= begin
					: ("2".equals(now) || "3".equals(now)) && time >= end;
			if (!allowed) {
				return code("notError");
			}
			order.put(stateField, state);
			return ok(null);
		});
		// The orders may still be paid (unpaid, lesson not begun); the reply is the ids to pay.
		on("driversApp/driversStudentBespeak/checkBaspeakTimeOut.do", r -> {
			return payable(r.p("bespeakIds")) == null ? code("checkErrot") : ok(r.p("bespeakIds"));
		});
		// Alipay's order string for the orders, as the raw body; "" when they cannot be paid.
		on("alipay/creatOrderSign/getSignStr.do", r -> {
			List<Map<String, Object>> orders = payable(r.p("bespeakIds"));
			if (orders == null) {
				return "";
			}
			StringBuilder tradeNo = new StringBuilder();
			double amount = 0;
			for (Map<String, Object> bespeak : orders) {
				tradeNo.append(tradeNo.length() == 0 ? "" : "_").append(bespeak.get("bespeakCode"));
				amount += ((Number) bespeak.get("bespeakDiscountPrice")).doubleValue();
			}
			return alipayOrderInfo(tradeNo.toString(), amount, "计时学车");
		});
		// WeChat's prepay parameters for the orders.
		on("wachar/wacharPay/unifiedorder", r -> {
			List<Map<String, Object>> orders = payable(r.p("bespeakIds"));
			return orders == null ? code("orderOld") : ok(prepay(orders.get(0).get("bespeakCode")));
		});
		// Pays the orders with the student's bought hours, of the kind each lesson is.
		on("driversApp/driversStudentBespeak/updateBespeakStateByPay.do", r -> {
			if (!"6".equals(r.p("tradeType"))) {
				return code("methedError");
			}
			List<Map<String, Object>> orders = payable(r.p("bespeakIds"));
			if (orders == null) {
				return code("saveError");
			}
			Map<Map<String, Object>, Integer> use = new LinkedHashMap<Map<String, Object>, Integer>();
			for (Map<String, Object> bespeak : orders) {
				Map<String, Object> hours = null;
				for (Map<String, Object> time : Data.all("buyTimes", "studentId", bespeak.get("studentId"))) {
					if (String.valueOf(bespeak.get("timeSourse")).equals(time.get("buytimeType"))) {
						hours = time;
					}
				}
				int need = Integer.parseInt(String.valueOf(bespeak.get("bespeakSumTime")));
				int used = use.containsKey(hours) ? use.get(hours) : 0;
				if (hours == null || number(hours, "buytimeTime") - number(hours, "buytimeUseTime") - used < need) {
					return code("saveError");
				}
				use.put(hours, used + need);
			}
			for (Map.Entry<Map<String, Object>, Integer> e : use.entrySet()) {
				e.getKey().put("buytimeUseTime", number(e.getKey(), "buytimeUseTime") + e.getValue());
			}
			String tradeCode = "KS" + Data.day(0, "yyyyMMddHHmmss") + Data.newId();
			for (Map<String, Object> bespeak : orders) {
				bespeak.put("bespeakState", "2");
				bespeak.put("tradeType", "6");
				bespeak.put("tradeCode", tradeCode);
			}
			return ok(null);
		});
		// The student's comment on a started or finished lesson; the order becomes commented (5).
		on("driversApp/driversComment/saveComment.do", r -> {
			Map<String, Object> bespeak = bespeak(r.p("bespeakId"));
			if (bespeak == null || !Arrays.asList("3", "4").contains(bespeak.get("bespeakState"))
					|| !r.p("studentId").equals(bespeak.get("studentId"))) {
				return code("resError");
			}
			Map<String, Object> comment = new LinkedHashMap<String, Object>();
			comment.put("commentId", Data.newId());
			comment.put("teacharId", r.p("teacharId"));
			comment.put("studentId", r.p("studentId"));
			comment.put("bespeakId", r.p("bespeakId"));
			comment.put("commentNum", Double.parseDouble(r.p("commentNum")));
			comment.put("commentContent", r.p("commentContent"));
			comment.put("commentTime", Data.day(0, Data.DATE_TIME));
			Data.table("comments").add(comment);
			bespeak.put("bespeakState", "5");
			return ok(null);
		});
		// The student's totals over the lessons started, finished or commented (3, 4, 5).
		on("driversApp/driversStudentBespeak/selectOverStudentBespeakCnt.do", r -> {
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			if (student == null) {
				return code("noRes");
			}
			int count = 0;
			int hours = 0;
			double money = 0;
			for (Map<String, Object> bespeak : bespeaks()) {
				if (r.p("studentId").equals(bespeak.get("studentId"))
						&& Arrays.asList("3", "4", "5").contains(bespeak.get("bespeakState"))) {
					count++;
					hours += Integer.parseInt(String.valueOf(bespeak.get("bespeakSumTime")));
					money += ((Number) bespeak.get("bespeakDiscountPrice")).doubleValue();
				}
			}
			Map<String, Object> state = new LinkedHashMap<String, Object>();
			state.put("courseType", student.get("courseType"));
			state.put("bespeakCnt", count);
			state.put("bespeakSumTime", hours + "h");
			state.put("bespeakSumMoney", money);
			return ok(state);
		});

		// A coach's group-training periods that overlap the days asked for (yyyy-MM-dd).
		on("driversApp/driversAssembleTrainingTime/getList.do", r -> {
			long from = time(r.p("beginTime") + " 00:00:00");
			long to = time(r.p("endTime") + " 23:59:59");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> period : assembleTimes()) {
				if (r.p("teacherId").equals(period.get("teacherId")) && time(period.get("timeBeginTime")) <= to
						&& time(period.get("timeEndTime")) >= from) {
					found.add(period);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// Books a place in a period for the student: an unpaid group-training order.
		on("driversApp/driversAssembleTraining/saveAssembleTraining.do", r -> {
			Map<String, Object> period = find(assembleTimes(), "timeId", r.p("timeId"));
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			if (period == null || student == null) {
				return code("noTimeIdError");
			}
			if (!"1".equals(period.get("timeOff"))) {
				return code("timeOffError");
			}
			if (!"0".equals(period.get("ifStart")) || time(period.get("timeBeginTime")) <= System.currentTimeMillis()) {
				return code("isStartError");
			}
			if (number(period, "studentNum") >= number(period, "maxStudentNum")) {
				return code("beyondError");
			}
			for (Map<String, Object> other : assembles()) {
				if (student.get("studentId").equals(other.get("studentId"))
						&& Arrays.asList("1", "2", "3").contains(other.get("assembleState"))
						&& time(other.get("timeBeginTime")) <= time(period.get("timeEndTime"))
						&& time(other.get("timeEndTime")) >= time(period.get("timeBeginTime"))) {
					return code("validAssembleError");
				}
			}
			Map<String, Object> teacher = Data.find("teachers", "teacharId", period.get("teacherId"));
			String assembleId = Data.newId();
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("assembleId", assembleId);
			order.put("assembleCode", "JX" + Data.day(0, "yyyyMMddHHmmss") + assembleId);
			// The app reads this field with new Date(String), which takes slashes.
			order.put("assembleAddtime", Data.day(0, "yyyy/MM/dd HH:mm:ss"));
			order.put("assembleState", "1");
			order.put("timeBeginTime", period.get("timeBeginTime"));
			order.put("timeEndTime", period.get("timeEndTime"));
			order.put("timeCourse", period.get("timeCourse"));
			order.put("assembleSumMoney", period.get("timeMoney"));
			order.put("assembleDiscount", 10.0);
			order.put("assembleDiscountPrice", period.get("timeMoney"));
			order.put("tradeType", "");
			order.put("tradeCode", "");
			order.put("teacherName", teacher == null ? period.get("teacharName") : teacher.get("teacharName"));
			order.put("teacherPhone", teacher == null ? "" : teacher.get("teacharPhone"));
			order.put("teacherId", period.get("teacherId"));
			order.put("studentId", student.get("studentId"));
			order.put("timeId", period.get("timeId"));
			Data.table("assembles").add(order);
			period.put("studentNum", number(period, "studentNum") + 1);
			return ok(order);
		});
		// The student's group-training orders in the states asked for (a comma list).
		on("driversApp/driversAssembleTraining/pageData.do", r -> {
			List<String> states = Arrays.asList(r.p("assembleState").split(","));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : assembles()) {
				if (r.p("studentId").equals(order.get("studentId")) && states.contains(order.get("assembleState"))
						&& (r.p("teacherId").isEmpty() || r.p("teacherId").equals(order.get("teacherId")))) {
					found.add(order);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// Cancels an unpaid group-training order and gives its place back.
		on("driversApp/driversAssembleTraining/ajaxCancelAssemble.do", r -> {
			Map<String, Object> order = assemble(r.p("assembleId"));
			if (order == null || !"1".equals(order.get("assembleState"))) {
				return code("resError");
			}
			order.put("assembleState", "1_0");
			Map<String, Object> period = find(assembleTimes(), "timeId", order.get("timeId"));
			if (period != null) {
				period.put("studentNum", Math.max(0, number(period, "studentNum") - 1));
			}
			return ok(null);
		});
		// Asks for the refund of a paid group-training order, at least a day before it begins.
		on("driversApp/driversAssembleTraining/ajaxRefundAssemble.do", r -> {
			Map<String, Object> order = assemble(r.p("assembleId"));
			if (order == null) {
				return code("resError");
			}
			if (!"2".equals(order.get("assembleState"))) {
				return code("noPay");
			}
			if (time(order.get("timeBeginTime")) - System.currentTimeMillis() < 24L * 3600 * 1000) {
				return code("timeOut");
			}
			order.put("assembleState", "2_0");
			return ok(null);
		});
		// The order may still be paid (unpaid, period not begun).
		on("driversApp/driversAssembleTraining/validAssembleOutTime.do", r -> {
			if (!r.has("assembleId")) {
				return code("validException");
			}
			return payableAssemble(r.p("assembleId")) == null ? code("outTimeError") : ok(null);
		});
		// Alipay's order string for a group-training order.
		on("alipay/creatOrderSign/getAssembleSignStr.do", r -> {
			Map<String, Object> order = payableAssemble(r.p("assembleId"));
			if (order == null) {
				return code("oldError");
			}
			return ok(alipayOrderInfo(String.valueOf(order.get("assembleCode")),
					((Number) order.get("assembleDiscountPrice")).doubleValue(), "集训学车"));
		});
		// WeChat's prepay parameters for a group-training order.
		on("wachar/wacharPay/unifiedAssembleOrder.do", r -> {
			if (!r.has("assembleId")) {
				return code("methedError");
			}
			if (assemble(r.p("assembleId")) == null) {
				return code("resError");
			}
			Map<String, Object> order = payableAssemble(r.p("assembleId"));
			return order == null ? code("orderOld") : ok(prepay(order.get("assembleCode")));
		});
	}

	/** The timed orders, with the seed's day offsets applied (also to the date in the slot's timeId). */
	static List<Map<String, Object>> bespeaks() {
		for (Map<String, Object> row : Data.table("bespeaks")) {
			if (row.containsKey("day")) {
				row.put("timeId", String.valueOf(row.get("timeId")).replaceFirst("-\\d{8}-",
						"-" + Data.day(((Number) row.get("day")).intValue(), "yyyyMMdd") + "-"));
			}
			settle(row, "day", "timeDate");
		}
		return Data.table("bespeaks");
	}

	/** Frees the coach's slot that the order holds (called while it still holds it). */
	private static void free(Map<String, Object> bespeak) {
		Map<String, Object> slot = find(BookingApi.slots(), "timeId", bespeak.get("timeId"));
		if (slot != null) {
			slot.put("timeState", "0");
		}
	}

	static List<Map<String, Object>> assembleTimes() {
		for (Map<String, Object> row : Data.table("assembleTimes")) {
			settle(row, "beginDay", "timeBeginTime");
			settle(row, "endDay", "timeEndTime");
		}
		return Data.table("assembleTimes");
	}

	static List<Map<String, Object>> assembles() {
		for (Map<String, Object> row : Data.table("assembles")) {
			settle(row, "beginDay", "timeBeginTime");
			settle(row, "endDay", "timeEndTime");
		}
		return Data.table("assembles");
	}

	/** Moves the date part of field to offsetKey days from today, once. */
	private static void settle(Map<String, Object> row, String offsetKey, String field) {
		Object offset = row.remove(offsetKey);
		if (offset != null) {
			row.put(field, Data.day(((Number) offset).intValue(), "yyyy-MM-dd") + String.valueOf(row.get(field)).substring(10));
		}
	}

	private static Map<String, Object> bespeak(String bespeakId) {
		return find(bespeaks(), "bespeakId", bespeakId);
	}

	private static Map<String, Object> assemble(String assembleId) {
		return find(assembles(), "assembleId", assembleId);
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String field, Object value) {
		for (Map<String, Object> row : rows) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** The orders of a comma list of ids, or null unless each is unpaid and its lesson not begun. */
	private static List<Map<String, Object>> payable(String bespeakIds) {
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		for (String id : bespeakIds.split(",")) {
			Map<String, Object> bespeak = bespeak(id);
			if (bespeak == null || !"1".equals(bespeak.get("bespeakState"))
					|| at(bespeak, "timeBeginTime") <= System.currentTimeMillis()) {
				return null;
			}
			orders.add(bespeak);
		}
		return orders;
	}

	private static Map<String, Object> payableAssemble(String assembleId) {
		Map<String, Object> order = assemble(assembleId);
		if (order == null || !"1".equals(order.get("assembleState"))
				|| time(order.get("timeBeginTime")) <= System.currentTimeMillis()) {
			return null;
		}
		return order;
	}

	/** A timed order's lesson date at its "HH:mm" begin or end time, in ms. */
	private static long at(Map<String, Object> bespeak, String hhmm) {
		return time(String.valueOf(bespeak.get("timeDate")).substring(0, 10) + " " + bespeak.get(hhmm) + ":00");
	}

	private static long time(Object dateTime) {
		try {
			return new SimpleDateFormat(Data.DATE_TIME).parse(String.valueOf(dateTime)).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(String.valueOf(dateTime), e);
		}
	}

	private static int number(Map<String, Object> row, String field) {
		return ((Number) row.get(field)).intValue();
	}

	/** An empty wanted value matches every row. */
	private static boolean matches(Map<String, Object> row, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(String.valueOf(row.get(field)));
	}

	/** Alipay's app-pay order string (unsigned: there is no merchant key here). */
	private static String alipayOrderInfo(String tradeNo, double amount, String subject) {
		String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + String.format("%.2f", amount)
				+ "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"5m\"}";
		return "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
				+ "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Data.day(0, Data.DATE_TIME)) + "&version=1.0";
	}

	/** WeChat's prepay parameters {appid, mch_id, prepay_id} for an order code. */
	private static Map<String, Object> prepay(Object orderCode) {
		Map<String, Object> prepay = new LinkedHashMap<String, Object>();
		prepay.put("appid", "wx0000000000000000");
		prepay.put("mch_id", "1900000000");
		prepay.put("prepay_id", "wx" + Data.day(0, "yyyyMMddHHmmss") + orderCode);
		return prepay;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
