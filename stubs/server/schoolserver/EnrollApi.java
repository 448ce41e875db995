/*
 * Replacement school server, part: enrolment, school information and news.
 */
package schoolserver;

import static schoolserver.SchoolServer.code;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.on;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EnrollApi {
	/** The news kinds: "news" for news, "zxns" for 招贤纳士, "cjwt" for 常见问题, "gsjj" 企业简介, "gswh" 企业文化. */
	static void register() {
		// The home page's news.
		on("news/appWeb/getcmsNewContent.do", r -> ok(Data.all("news", "newKind", "news")));
		on("news/appWeb/queryCmsNewContent.do", r -> ok(Data.all("news", "newKind", "news")));
		on("news/appWeb/getZxnsList.do", r -> page(Data.all("news", "newKind", "zxns"), r));
		on("news/appWeb/getCjwtList.do", r -> page(Data.all("news", "newKind", "cjwt"), r));
		on("news/appWeb/getSetting.do", r -> {
			List<Map<String, Object>> settings = Data.table("webSetting");
			return settings.isEmpty() ? code("noRes") : ok(settings.get(0));
		});
		// One entry as a page; an unknown id is not found.
		on("news/appWeb/newsContent.do", r -> html(Data.find("news", "newId", r.p("newId"))));
		on("news/appWeb/initGsjj.do", r -> html(Data.find("news", "newKind", "gsjj")));
		on("news/appWeb/initGswh.do", r -> html(Data.find("news", "newKind", "gswh")));

		// The packages of a type and classify; an empty priceLicense means every licence.
		on("driversApp/driversEnrollPrice/getEnrollPriceList.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> price : Data.table("prices")) {
				if (matches(price, "priceType", r.p("priceType")) && matches(price, "priceClassify", r.p("priceClassify"))
						&& matches(price, "priceLicense", r.p("priceLicense"))) {
					found.add(price);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// How many of the student's enrolments are unpaid ("1") and paid, still studying ("2").
		on("driversApp/driversStudentEnroll/getStudentEnrollMess.do", r -> {
			Map<String, Object> counts = new LinkedHashMap<String, Object>();
			counts.put("noPayCnt", count(r.p("studentId"), "1"));
			counts.put("studyingCnt", count(r.p("studentId"), "2"));
			return ok(counts);
		});
		on("driversApp/driverSchool/getSchoolList.do", r -> {
			List<Map<String, Object>> schools = Data.table("schools");
			return schools.isEmpty() ? code("resError") : ok(schools);
		});
		// A new enrolment, unpaid, unless the student has an unpaid or a studying one.
		on("driversApp/driversStudentEnroll/save.do", r -> {
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			Map<String, Object> school = Data.find("schools", "schoolId", r.p("schoolId"));
			Map<String, Object> price = Data.find("prices", "priceId", r.p("priceId"));
			if (student == null || school == null || price == null) {
				return code("noSave");
			}
			if (count(r.p("studentId"), "1") > 0) {
				return code("noPay");
			}
			if (count(r.p("studentId"), "2") > 0) {
				return code("studying");
			}
			String enrollId = Data.newId();
			Map<String, Object> enroll = new LinkedHashMap<String, Object>();
			enroll.put("enrollId", enrollId);
			enroll.put("enrollCode", "BM" + Data.day(0, "yyyyMMdd") + enrollId);
			// The app reads this field with new Date(String), which takes slashes.
			enroll.put("enrollAddtime", Data.day(0, "yyyy/MM/dd HH:mm:ss"));
			enroll.put("enrollState", "1");
			enroll.put("studentId", student.get("studentId"));
			enroll.put("studentName", student.get("studentName"));
			enroll.put("studentPhone", student.get("studentPhone"));
			enroll.put("studentIdcard", student.get("studentIdcard"));
			enroll.put("schoolId", school.get("schoolId"));
			enroll.put("schoolName", school.get("schoolName"));
			enroll.put("priceId", price.get("priceId"));
			enroll.put("priceType", price.get("priceType"));
			enroll.put("priceClassify", r.p("priceClassify"));
			enroll.put("priceLicense", r.p("priceLicense"));
			enroll.put("priceName", price.get("priceName"));
			enroll.put("pricePrice", price.get("pricePrice"));
			enroll.put("priceContent", price.get("priceContent"));
			Data.table("enrolls").add(enroll);
			return ok(enroll);
		});
		// The student's enrolments, of one state or ("") of all.
		on("driversApp/driversStudentEnroll/selectStudentEnroll.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> enroll : Data.all("enrolls", "studentId", r.p("studentId"))) {
				if (matches(enroll, "enrollState", r.p("enrollState"))) {
					found.add(enroll);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// The Alipay order string of an unpaid enrolment. Here no payment is ever made.
		on("alipay/creatOrderSign/getStudentEnrollSignStr.do", r -> {
			Map<String, Object> enroll = Data.find("enrolls", "enrollId", r.p("enrollId"));
			if (enroll == null || !"1".equals(enroll.get("enrollState"))) {
				return code("error");
			}
			return ok(alipayOrderInfo(enroll));
		});
		// WeChat's prepay parameters of an unpaid enrolment.
		on("wachar/wacharPay/studentEnrollPayUnified.do", r -> {
			Map<String, Object> enroll = Data.find("enrolls", "enrollId", r.p("enrollId"));
			if (enroll == null) {
				return code("error");
			}
			if (!"1".equals(enroll.get("enrollState"))) {
				return code("payError");
			}
			Map<String, Object> prepay = new LinkedHashMap<String, Object>();
			prepay.put("appid", "wx0000000000000000");
			prepay.put("mch_id", "1900000000");
			prepay.put("prepay_id", "wx" + Data.day(0, "yyyyMMddHHmmss") + enroll.get("enrollCode"));
			return ok(prepay);
		});
	}

	/** An empty wanted value matches every row. */
	private static boolean matches(Map<String, Object> row, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(String.valueOf(row.get(field)));
	}

	private static int count(String studentId, String enrollState) {
		int n = 0;
		for (Map<String, Object> enroll : Data.all("enrolls", "studentId", studentId)) {
			if (enrollState.equals(enroll.get("enrollState"))) {
				n++;
			}
		}
		return n;
	}

	/** One page of rows, as {total, totalPages, page, objectList}; no rows is "noRes". */
	private static Map<String, Object> page(List<Map<String, Object>> rows, SchoolServer.Req r) {
		if (rows.isEmpty()) {
			return code("noRes");
		}
		int pageNum = Math.max(1, Integer.parseInt(r.p("pageNum")));
		int length = Math.max(1, Integer.parseInt(r.p("length")));
		int from = Math.min(rows.size(), (pageNum - 1) * length);
		Map<String, Object> paged = new LinkedHashMap<String, Object>();
		paged.put("total", rows.size());
		paged.put("totalPages", (rows.size() + length - 1) / length);
		paged.put("page", pageNum);
		paged.put("objectList", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + length))));
		return ok(paged);
	}

	/** A CMS entry as a plain page: its title, date and HTML content; none is not found (404). */
	private static String html(Map<String, Object> news) {
		if (news == null) {
			return null;
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + news.get("newTitle") + "</title></head>\n"
				+ "<body><h3>" + news.get("newTitle") + "</h3><p>" + news.get("newDate") + "</p>\n" + news.get("newContent")
				+ "\n</body></html>\n";
	}

	/** Alipay's app-pay order string for an enrolment (unsigned: there is no merchant key here). */
	private static String alipayOrderInfo(Map<String, Object> enroll) {
		String biz = "{\"out_trade_no\":\"" + enroll.get("enrollCode") + "\",\"total_amount\":\""
				+ String.format("%.2f", ((Number) enroll.get("pricePrice")).doubleValue()) + "\",\"subject\":\""
				+ enroll.get("priceName") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"timeout_express\":\"30m\"}";
		return "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
				+ "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Data.day(0, Data.DATE_TIME)) + "&version=1.0";
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
