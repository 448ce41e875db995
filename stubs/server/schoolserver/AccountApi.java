/*
 * Replacement school server, part: accounts and students (login, register, passwords, SMS/e-mail
 * codes, student data, photo upload, regions, update file). A code is made per request, kept in the
 * table "verifyCodes" {to, code} and printed to the log: it stands in for the message gateway.
 */
package schoolserver;

import static schoolserver.SchoolServer.code;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.on;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {
	static void register() {
		// An unknown account is "error", a wrong password "userError", a locked account "resError".
		on("user/app/dologin.do", r -> {
			Map<String, Object> user = Data.find("users", "account", r.p("account"));
			if (user == null) {
				return code("error");
			}
			if (!user.get("password").equals(r.p("password"))) {
				return code("userError");
			}
			if (!"1".equals(user.get("userState"))) {
				return code("resError");
			}
			r.login(user);
			return ok(user);
		});
		// A phone that is already an account is "TelphoneError".
		on("user/userRegister/checkTelphone.do", r -> {
			return Data.find("users", "account", r.p("Telphone")) != null ? code("TelphoneError") : ok(null);
		});
		// A new code for a phone number or an e-mail address, printed to the log.
		on("user/verificaty/sendEmail.do", r -> {
			String to = r.p("verMailOrphone");
			if (!to.matches("1\\d{10}") && !to.contains("@")) {
				return code("sendphoneError");
			}
			Data.table("verifyCodes").remove(Data.find("verifyCodes", "to", to));
			Map<String, Object> sent = new LinkedHashMap<String, Object>();
			sent.put("to", to);
			sent.put("code", String.format("%06d", new Random().nextInt(1000000)));
			Data.table("verifyCodes").add(sent);
			System.out.println("school server: code for " + to + " is " + sent.get("code"));
			return ok(null);
		});
		on("user/verificaty/verifiCode.do", r -> {
			return codeFits(r.p("account"), r.p("validatCode")) ? ok(null) : code("checkVerifiCodeError");
		});
		// Stores the user and its student row (one id for userId, tableId and studentId); uses up the code.
		on("user/userRegister/insertRegister.do", r -> {
			String phone = r.p("telphone");
			if (!codeFits(phone, r.p("validatCode"))) {
				return code("validError");
			}
			if (Data.find("users", "account", phone) != null) {
				return code("accountError");
			}
			if (Data.find("users", "idcardNum", r.p("idcardNum")) != null) {
				return code("idcardError");
			}
			Data.table("verifyCodes").remove(Data.find("verifyCodes", "to", phone));
			String id = Data.newId();
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "mail", "cardNum", "sex" }) {
				user.put(field, "");
			}
			user.put("userId", id);
			user.put("account", phone);
			user.put("password", r.p("password"));
			user.put("userName", r.p("userName"));
			user.put("telphone", phone);
			user.put("idcardNum", r.p("idcardNum"));
			user.put("registerTime", Data.day(0, Data.DATE_TIME));
			user.put("userState", "1");
			user.put("userFlag", "1");
			user.put("tableId", id);
			user.put("levelAccumulate", 0L);
			Data.table("users").add(user);
			Map<String, Object> student = new LinkedHashMap<String, Object>();
			student.put("studentId", id);
			student.put("studentName", r.p("userName"));
			student.put("studentPhone", phone);
			student.put("studentIdcard", r.p("idcardNum"));
			Data.table("students").add(student);
			return ok(null);
		});
		on("user/verificaty/initforget.do", r -> {
			return Data.find("users", "account", r.p("account")) == null ? code("forgetError") : ok(null);
		});
		// A fitting code (used up here) gives the account's userId.
		on("user/verificaty/initreset.do", r -> {
			Map<String, Object> user = Data.find("users", "account", r.p("account"));
			if (user == null || !codeFits(r.p("account"), r.p("code"))) {
				return code("initresetError");
			}
			Data.table("verifyCodes").remove(Data.find("verifyCodes", "to", r.p("account")));
			return ok(Collections.singletonMap("userId", user.get("userId")));
		});
		on("user/verificaty/updatePws.do", r -> {
			Map<String, Object> user = Data.find("users", "userId", r.p("userId"));
			if (user == null || r.p("password").isEmpty()) {
				return code("updateError");
			}
			user.put("password", r.p("password"));
			return ok(null);
		});
		// The old password must fit.
		on("user/verificaty/updateUserPwd.do", r -> {
			Map<String, Object> user = Data.find("users", "userId", r.p("userId"));
			if (user == null || !user.get("password").equals(r.p("oldPassword")) || r.p("Password").isEmpty()) {
				return code("updateUserPwdError");
			}
			user.put("password", r.p("Password"));
			return ok(null);
		});
		on("driversApp/driversStudent/selectStudentById.do", r -> {
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			return student == null ? code("noRes") : ok(student);
		});
		// Sets the fields sent; a new phone is also the user's new account.
		on("driversApp/driversStudent/update.do", r -> {
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			if (student == null) {
				return code("noUpdate");
			}
			for (String field : STUDENT_FIELDS) {
				if (r.has(field)) {
					student.put(field, r.p(field));
				}
			}
			Map<String, Object> user = Data.find("users", "tableId", r.p("studentId"));
			if (user != null && r.has("studentPhone")) {
				user.put("account", r.p("studentPhone"));
				user.put("telphone", r.p("studentPhone"));
			}
			return ok(student);
		});
		// Keeps the file as a new image and answers its path.
		on("utils/fileUpload/fileUpload.do", r -> {
			if (r.file == null || r.file.length == 0) {
				return code("resError");
			}
			String path = "/upload/" + Data.newId() + ".jpg";
			Data.IMAGES.put(path, r.file);
			return ok(Collections.singletonMap("url", path));
		});
		// The regions under a code ("0" = provinces).
		on("driversApp/address/queryCity.do", r -> {
			if (!r.has("addressParentCode")) {
				return code("methodError");
			}
			List<Map<String, Object>> regions = Data.all("addresses", "addressParentCode", r.p("addressParentCode"));
			return regions.isEmpty() ? code("noRes") : ok(regions);
		});
	}

	/** The fields of a student that update.do may set. */
	private static final String[] STUDENT_FIELDS = { "courseType", "studentName", "studentSex", "studentPhone",
			"studentLogo", "proviceCode", "proviceName", "citeCode", "citeName", "countyCode", "countyName",
			"areaCode", "areaName", "addressDetail" };

	/** Whether code is the last one sent to this phone or address. */
	private static boolean codeFits(String to, String code) {
		Map<String, Object> sent = Data.find("verifyCodes", "to", to);
		return sent != null && sent.get("code").equals(code);
	}

	/** The update file: the version, where to fetch it and what it brings. */
	static String updateXml() {
		Map<String, Object> update = Data.table("update").get(0);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<version>" + update.get("version")
				+ "</version>\n<url>" + update.get("url") + "</url>\n<description>" + update.get("description")
				+ "</description>\n</info>\n";
	}
}
