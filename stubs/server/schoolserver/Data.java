/*
 * The replacement school server's data: the tables of seed.json, loaded into memory and changed
 * by the calls. Rows are maps from the field names the app reads to their values.
 */
package schoolserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
	/** The date form of every date field, as the app's GsonUtils reads it. */
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	static Map<String, List<Map<String, Object>>> tables;
	/** Images by path under /drivers-school-main. */
	static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
	private static int nextId;

	static void reset() {
		try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			tables = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
					.fromJson(in, new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
					}.getType());
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		IMAGES.clear();
		nextId = 1000;
	}

	/** An uploaded image, or else one of the seed's images under images/; null when there is none. */
	static byte[] image(String path) throws java.io.IOException {
		byte[] uploaded = IMAGES.get(path);
		if (uploaded != null) {
			return uploaded;
		}
		return file("/images" + path);
	}

	/** A file kept beside the seed (images/, download/), or null when there is none. */
	static byte[] file(String path) throws java.io.IOException {
		try (java.io.InputStream in = Data.class.getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** A table's rows; a table that the seed lacks starts empty. */
	public static List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals value (compared as text), or null. */
	public static Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Every row whose field equals value (compared as text). */
	public static List<Map<String, Object>> all(String table, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** A new id, unique while the server runs. */
	public static String newId() {
		return String.valueOf(++nextId);
	}

	/** The day dayOffset days from today, in the given form (e.g. "yyyy-MM-dd"). */
	public static String day(int dayOffset, String form) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new SimpleDateFormat(form).format(c.getTime());
	}
}
