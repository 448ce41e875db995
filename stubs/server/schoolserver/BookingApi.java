/*
 * Replacement school server, part: booking lessons. Licence types, the school's time table
 * ("timeTypes"), coaches ("teachers"), their cars, the student-coach links ("teacherStudents":
 * isTeachar = booked with, stuCollection = collected) and the coaches' dated time slots
 * ("teacherTimes"). Booking a free slot makes an unpaid timed order in "bespeaks" and takes the slot.
 *
 * The slots are made from a template, for today and the 6 days after it, whenever the table is
 * empty (so again after each reset): every coach gets the school's time table of his course
 * (timeType "2" for 科目二, "3" for 科目三). A slot's time types (timeJson) are the coach's licences
 * times his courses, priced by course. Coach rows may carry "planClosed" (begin times closed every
 * day) and "planBooked" ("dayOffset HH:mm", slots someone else has booked); the "plan" keys stay
 * out of the replies.
 */
package schoolserver;

import static schoolserver.SchoolServer.code;
import static schoolserver.SchoolServer.ok;
import static schoolserver.SchoolServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BookingApi {
	/** Days of slots, from today. */
	static final int DAYS = 7;
	/** The price of a slot by course (timeSourse): 1 科目二普通, 2 科目二考场, 3 科目三. */
	static final double[] PRICES = { 0, 80.0, 120.0, 150.0 };
	static final String[] COURSES = { "", "科目二普通", "科目二考场", "科目三" };
	/** Order states that no longer hold a slot: cancelled, refund asked for, refunded. */
	static final List<String> RELEASED = Arrays.asList("1_0", "2_0", "2_1");

	static void register() {
		// The licence types in use, of one car type when it is given (2 = group training).
		on("driversApp/driversLicenseType/getSelectData.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> type : Data.all("licenseTypes", "licenseTypeState", "1")) {
				if (r.p("carType").isEmpty() || r.p("carType").equals(type.get("carType"))) {
					found.add(type);
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// The school's time table of a course kind ("2" 科目二, "3" 科目三).
		on("driversApp/driversTeacherTime/selectSysTime.do", r -> {
			List<Map<String, Object>> found = Data.all("timeTypes", "timeType", r.p("timeType"));
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// The coaches that match the parameters sent, a page at a time.
		on("driversApp/driversStudentBespeak/initPage.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> teacher : Data.table("teachers")) {
				if (String.valueOf(teacher.get("teacharName")).contains(r.p("teacherName"))
						&& listed(teacher.get("courseType"), r.p("courseType"))
						&& listed(teacher.get("licenseType"), r.p("licenseType"))
						&& hasCar(teacher, r.p("carName")) && hasFreeSlot(teacher, r.p("timeDate"), r.p("beginEndTime"))
						&& hasPeriod(teacher, r.p("beginTime"), r.p("endTime"))) {
					found.add(teacher(teacher, ""));
				}
			}
			if (found.isEmpty()) {
				return code("noRes");
			}
			int length = Math.max(1, number(r.p("length"), 20));
			int pageNum = Math.max(1, number(r.p("pageNum"), 1));
			Map<String, Object> page = new LinkedHashMap<String, Object>();
			page.put("total", found.size());
			page.put("totalPages", (found.size() + length - 1) / length);
			page.put("page", pageNum);
			page.put("objectList", found.subList(Math.min(found.size(), (pageNum - 1) * length),
					Math.min(found.size(), pageNum * length)));
			return ok(page);
		});
		// A coach, with whether the student has collected him.
		on("driversApp/driversTeacher/getTeacher.do", r -> {
			Map<String, Object> teacher = Data.find("teachers", "teacharId", r.p("teacharId"));
			return teacher == null ? code("noRes") : ok(teacher(teacher, r.p("studentId")));
		});
		// A coach's cars.
		on("driversApp/driversCar/initTeacherCar.do", r -> {
			List<Map<String, Object>> cars = Data.all("cars", "teacherId", r.p("teacherId"));
			return cars.isEmpty() ? code("noRes") : ok(cars);
		});
		on("driversApp/driversCar/initCarMessage.do", r -> {
			Map<String, Object> car = Data.find("cars", "carId", r.p("carId"));
			return car == null ? code("noRes") : ok(car);
		});
		// The days, from today, on which the coach has slots, a page at a time.
		on("driversApp/driversTeacherTime/selectTeacherDate.do", r -> {
			List<String> days = new ArrayList<String>();
			String today = Data.day(0, "yyyy-MM-dd");
			for (Map<String, Object> slot : slots()) {
				String day = day(slot);
				if (r.p("teacharId").equals(slot.get("teacharId")) && day.compareTo(today) >= 0 && !days.contains(day)) {
					days.add(day);
				}
			}
			days.sort(null);
			int length = Math.max(1, number(r.p("length"), 5));
			int from = (Math.max(1, number(r.p("pageNum"), 1)) - 1) * length;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (String day : days.subList(Math.min(days.size(), from), Math.min(days.size(), from + length))) {
				Map<String, Object> date = new LinkedHashMap<String, Object>();
				date.put("teacharId", r.p("teacharId"));
				date.put("timeDate", day + " 00:00:00");
				found.add(date);
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// A coach's slots of one day, in time order.
		on("driversApp/driversTeacherTime/selectOneDayTime.do", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> slot : slots()) {
				if (r.p("teacharId").equals(slot.get("teacharId")) && r.p("timeDate").equals(day(slot))) {
					found.add(slot);
				}
			}
			found.sort((a, b) -> String.valueOf(a.get("timeBeginTime")).compareTo(String.valueOf(b.get("timeBeginTime"))));
			return found.isEmpty() ? code("noRes") : ok(found);
		});
		// Whether the student may take the slot.
		on("driversApp/driversStudentBespeak/checkStudent.do", r -> {
			Map<String, Object> slot = Data.find("teacherTimes", "timeId", r.p("timeId"));
			return code(slot == null || Data.find("students", "studentId", r.p("studentId")) == null ? "checkError"
					: refusal(slot, r.p("studentId")));
		});
		// Books the slots (a comma list) with the time type chosen for each ("licence，course，price"):
		// one unpaid order per slot, all or none.
		on("driversApp/driversStudentBespeak/saveBespeak.do", r -> {
			String[] timeIds = r.p("timeId").split(",");
			String[] timeTypes = r.p("timeType").split(",");
			Map<String, Object> student = Data.find("students", "studentId", r.p("studentId"));
			if (timeIds.length != timeTypes.length || student == null) {
				return code("methedError");
			}
			List<Map<String, Object>> slots = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < timeIds.length; i++) {
				Map<String, Object> slot = Data.find("teacherTimes", "timeId", timeIds[i]);
				Map<String, Object> type = slot == null ? null : type(slot, timeTypes[i]);
				if (type == null) {
					return code("methedError");
				}
				if (!refusal(slot, r.p("studentId")).equals("ok") || slots.contains(slot)) {
					return code("saveError");
				}
				slots.add(slot);
				types.add(type);
			}
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < slots.size(); i++) {
				orders.add(book(slots.get(i), types.get(i), String.valueOf(student.get("studentId"))));
			}
			return ok(orders);
		});
		// Collects ("1") or uncollects ("0") a coach.
		on("driversApp/driversStudent/updateTeacherStudent.do", r -> {
			String collect = r.p("stuCollection");
			if (Data.find("teachers", "teacharId", r.p("teacharId")) == null || !(collect.equals("0") || collect.equals("1"))) {
				return code("noUpdate");
			}
			link(r.p("teacharId"), r.p("studentId")).put("stuCollection", collect);
			return ok(null);
		});
		// The coaches the student has booked with (isTeachar=1) or collected (stuCollection=1).
		on("driversApp/driversTeacher/selectTeacherList.do", r -> {
			String field = r.has("isTeachar") ? "isTeachar" : "stuCollection";
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> link : Data.all("teacherStudents", "studentId", r.p("studentId"))) {
				Map<String, Object> teacher = Data.find("teachers", "teacharId", link.get("teacharId"));
				if ("1".equals(link.get(field)) && teacher != null) {
					found.add(teacher(teacher, r.p("studentId")));
				}
			}
			return found.isEmpty() ? code("noRes") : ok(found);
		});
	}

	/** The dated slots; made from the template when there are none. */
	static List<Map<String, Object>> slots() {
		List<Map<String, Object>> slots = Data.table("teacherTimes");
		if (!slots.isEmpty()) {
			return slots;
		}
		for (Map<String, Object> teacher : Data.table("teachers")) {
			String teacharId = String.valueOf(teacher.get("teacharId"));
			List<String> courses = Arrays.asList(String.valueOf(teacher.get("courseType")).split(","));
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (String license : String.valueOf(teacher.get("licenseType")).split(",")) {
				for (String course : courses) {
					Map<String, Object> type = new LinkedHashMap<String, Object>();
					type.put("timeLicense", license);
					type.put("timeSourse", course);
					type.put("timeMondy", PRICES[Integer.parseInt(course)]);
					type.put("timeText", license + COURSES[Integer.parseInt(course)] + "(￥" + PRICES[Integer.parseInt(course)] + ")");
					types.add(type);
				}
			}
			List<?> closed = plan(teacher, "planClosed");
			List<?> booked = plan(teacher, "planBooked");
			for (int d = 0; d < DAYS; d++) {
				String day = Data.day(d, "yyyy-MM-dd");
				for (Map<String, Object> time : Data.all("timeTypes", "timeType", courses.contains("3") ? "3" : "2")) {
					String begin = String.valueOf(time.get("stimeBeginTime"));
					Map<String, Object> slot = new LinkedHashMap<String, Object>();
					slot.put("timeId", teacharId + "-" + day.replace("-", "") + "-" + begin.replace(":", ""));
					slot.put("teacharId", teacharId);
					slot.put("teacharName", teacher.get("teacharName"));
					slot.put("teacharPhone", teacher.get("teacharPhone"));
					slot.put("timeDate", day + " 00:00:00");
					slot.put("timeBeginTime", begin);
					slot.put("timeEndTime", time.get("stimeEndTime"));
					slot.put("timePm", time.get("stimePm"));
					slot.put("timeState", booked.contains(d + " " + begin) || taken(slot) ? "1" : "0");
					slot.put("timeOff", closed.contains(begin) ? "0" : "1");
					slot.put("timeLicense", types.get(0).get("timeLicense"));
					slot.put("timeSourse", types.get(0).get("timeSourse"));
					slot.put("timeMondy", types.get(0).get("timeMondy"));
					slot.put("timeJson", SchoolServer.GSON.toJson(types));
					slots.add(slot);
				}
			}
		}
		return slots;
	}

	/** Whether an order (of the seed) holds the coach at the slot's time. */
	private static boolean taken(Map<String, Object> slot) {
		for (Map<String, Object> order : OrderApi.bespeaks()) {
			if (slot.get("teacharId").equals(order.get("teacharId")) && overlaps(slot, order)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the order is held (not cancelled or refunded) and its lesson overlaps the slot's time. */
	private static boolean overlaps(Map<String, Object> slot, Map<String, Object> order) {
		return !RELEASED.contains(order.get("bespeakState")) && day(slot).equals(day(order))
				&& String.valueOf(slot.get("timeBeginTime")).compareTo(String.valueOf(order.get("timeEndTime"))) < 0
				&& String.valueOf(slot.get("timeEndTime")).compareTo(String.valueOf(order.get("timeBeginTime"))) > 0;
	}

	private static List<?> plan(Map<String, Object> teacher, String key) {
		Object plan = teacher.get(key);
		return plan == null ? new ArrayList<Object>() : (List<?>) plan;
	}

	/** Why the student may not take the slot ("ok" when he may), as checkStudent.do names it. */
	private static String refusal(Map<String, Object> slot, String studentId) {
		if (!"1".equals(slot.get("timeOff")) || !"0".equals(slot.get("timeState"))) {
			return "teacherError";
		}
		if (!start(slot).after(new Date())) {
			return "oldTime";
		}
		for (Map<String, Object> order : OrderApi.bespeaks()) {
			if (studentId.equals(order.get("studentId")) && overlaps(slot, order)) {
				return "timeError";
			}
		}
		return "ok";
	}

	/** The slot's time type that the app's "licence，course，price" names, or null. */
	private static Map<String, Object> type(Map<String, Object> slot, String chosen) {
		String[] parts = chosen.split("，");
		List<Map<String, Object>> types = SchoolServer.GSON.fromJson(String.valueOf(slot.get("timeJson")),
				new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() {
				}.getType());
		for (Map<String, Object> type : types) {
			if (parts.length == 3 && parts[0].equals(type.get("timeLicense")) && parts[1].equals(type.get("timeSourse"))) {
				return type;
			}
		}
		return null;
	}

	/** Takes the slot for the student: an unpaid order, and the student now has booked with the coach. */
	private static Map<String, Object> book(Map<String, Object> slot, Map<String, Object> type, String studentId) {
		Map<String, Object> teacher = Data.find("teachers", "teacharId", slot.get("teacharId"));
		String begin = String.valueOf(slot.get("timeBeginTime"));
		String end = String.valueOf(slot.get("timeEndTime"));
		int hours = (minutes(end) - minutes(begin)) / 60;
		double money = ((Number) type.get("timeMondy")).doubleValue();
		String bespeakId = Data.newId();
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("bespeakId", bespeakId);
		order.put("bespeakCode", "YY" + Data.day(0, "yyyyMMddHHmmss") + bespeakId);
		order.put("bespeakAddtime", Data.day(0, "yyyy/MM/dd HH:mm:ss"));
		order.put("bespeakState", "1");
		order.put("bespeakTime", begin + "-" + end);
		order.put("bespeakSumTime", String.valueOf(hours));
		order.put("bespeakSumMoney", money);
		order.put("bespeakDiscount", 10.0);
		order.put("bespeakDiscountPrice", money);
		order.put("timeDate", slot.get("timeDate"));
		order.put("timeBeginTime", begin);
		order.put("timeEndTime", end);
		order.put("timeSourse", type.get("timeSourse"));
		order.put("tradeType", "");
		order.put("tradeCode", "");
		order.put("teacharId", teacher.get("teacharId"));
		order.put("teacharName", teacher.get("teacharName"));
		order.put("teacharPhone", teacher.get("teacharPhone"));
		order.put("teacharLogo", teacher.get("teacharLogo"));
		order.put("studentId", studentId);
		order.put("schoolId", teacher.get("schoolId"));
		order.put("timeId", slot.get("timeId"));
		OrderApi.bespeaks().add(order);
		slot.put("timeState", "1");
		link(String.valueOf(teacher.get("teacharId")), studentId).put("isTeachar", "1");
		return order;
	}

	/** The student's link to the coach, made when there is none. */
	private static Map<String, Object> link(String teacharId, String studentId) {
		for (Map<String, Object> link : Data.all("teacherStudents", "teacharId", teacharId)) {
			if (studentId.equals(link.get("studentId"))) {
				return link;
			}
		}
		Map<String, Object> link = new LinkedHashMap<String, Object>();
		link.put("teacharId", teacharId);
		link.put("studentId", studentId);
		link.put("isTeachar", "0");
		link.put("stuCollection", "0");
		Data.table("teacherStudents").add(link);
		return link;
	}

	/** A coach as the app reads him (no "plan" keys), with stuCollection for this student. */
	private static Map<String, Object> teacher(Map<String, Object> row, String studentId) {
		Map<String, Object> teacher = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (!e.getKey().startsWith("plan")) {
				teacher.put(e.getKey(), e.getValue());
			}
		}
		String collected = "0";
		for (Map<String, Object> link : Data.all("teacherStudents", "teacharId", row.get("teacharId"))) {
			if (studentId.equals(link.get("studentId"))) {
				collected = String.valueOf(link.get("stuCollection"));
			}
		}
		teacher.put("stuCollection", collected);
		return teacher;
	}

	/** An empty wanted value matches; else it must be one of the comma list. */
	private static boolean listed(Object list, String wanted) {
		return wanted.isEmpty() || Arrays.asList(String.valueOf(list).split(",")).contains(wanted);
	}

	private static boolean hasCar(Map<String, Object> teacher, String carName) {
		if (carName.isEmpty()) {
			return true;
		}
		for (Map<String, Object> car : Data.all("cars", "teacherId", teacher.get("teacharId"))) {
			if (String.valueOf(car.get("carName")).contains(carName)) {
				return true;
			}
		}
		return false;
	}

	/** With a day and "HH:mm_HH:mm" given: the coach takes bookings and has that slot free then. */
	private static boolean hasFreeSlot(Map<String, Object> teacher, String day, String beginEnd) {
		if (day.isEmpty() || beginEnd.isEmpty()) {
			return true;
		}
		String[] times = beginEnd.split("_");
		for (Map<String, Object> slot : slots()) {
			if (teacher.get("teacharId").equals(slot.get("teacharId")) && day.equals(day(slot))
					&& times[0].equals(slot.get("timeBeginTime")) && times.length > 1 && times[1].equals(slot.get("timeEndTime"))) {
				return "0".equals(teacher.get("openOff")) && "1".equals(slot.get("timeOff"))
						&& "0".equals(slot.get("timeState")) && start(slot).after(new Date());
			}
		}
		return false;
	}

	/** With days given (yyyy-MM-dd): the coach has a group-training period that overlaps them. */
	private static boolean hasPeriod(Map<String, Object> teacher, String from, String to) {
		if (from.isEmpty() && to.isEmpty()) {
			return true;
		}
		for (Map<String, Object> period : OrderApi.assembleTimes()) {
			if (teacher.get("teacharId").equals(period.get("teacherId"))
					&& (to.isEmpty() || String.valueOf(period.get("timeBeginTime")).compareTo(to + " 23:59:59") <= 0)
					&& (from.isEmpty() || String.valueOf(period.get("timeEndTime")).compareTo(from + " 00:00:00") >= 0)) {
				return true;
			}
		}
		return false;
	}

	/** The yyyy-MM-dd of a row's timeDate. */
	private static String day(Map<String, Object> row) {
		return String.valueOf(row.get("timeDate")).substring(0, 10);
	}

	/** When the slot begins. */
	private static Date start(Map<String, Object> slot) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day(slot) + " " + slot.get("timeBeginTime"));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(String.valueOf(slot.get("timeBeginTime")), e);
		}
	}

	private static int minutes(String hhmm) {
		String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
