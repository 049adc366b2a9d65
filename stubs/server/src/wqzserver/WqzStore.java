/*
 * Replacement for the app's own server and the weibo service (which can't be had here): the data of
 * the replacement server, held in memory and seeded from stubs/server/data.json, and the work each
 * call does on it. Every method answers with the JSON shape the app's api classes read: code 1 for
 * success, another code with a msg for a refusal.
 */
package wqzserver;

import com.ellavel.wqz.util.AppUtils;
import com.ellavel.wqz.util.MD5;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class WqzStore {

	/** Fields of each kind of application, as the "my" lists send them. */
	private static final Map<String, String[]> FIELDS = new LinkedHashMap<String, String[]>();
	static {
		FIELDS.put("wq", new String[] { "id", "name", "idno", "companyaddress", "pass", "adddate", "feedback" });
		FIELDS.put("cypx", new String[] { "id", "name", "idno", "status", "adddate", "feedback" });
		FIELDS.put("cybz", new String[] { "id", "wq_cname", "wq_idcard", "wq_conent", "entname", "wq_pic", "step", "status",
				"statuName" });
		FIELDS.put("rz", new String[] { "id", "money", "planpaytime", "planpaybacktime", "type", "memo", "pass", "status",
				"adddate", "feedback" });
		FIELDS.put("px", new String[] { "id", "pxname", "pxauthor", "pxaddress", "pxstarttime", "pass", "adddate", "feedback" });
		FIELDS.put("dz", new String[] { "id", "jg", "area", "pass", "adddate", "feedback" });
		FIELDS.put("zh", new String[] { "id", "zhname", "zhtag", "zhaddress", "zhstarttime", "pass", "adddate", "feedback" });
	}

	private static final int COMMENTS_PAGE = 50;

	static class Account {
		int id;
		String loginname;
		String password;
		String email;
		int type;
	}

	static class Named {
		int id;
		String name;
		List<Named> streets;
	}

	static class Agency {
		int id;
		int areaid;
		String name;
	}

	static class Company {
		String idno;
		String companyid;
		String entname;
	}

	static class Article {
		int id;
		String category;
		String icon;
		String title;
		String des;
		String quote;
		String author;
		String keyword;
		String linkids;
		String areaid;
		int tagid;
		String tag;
		String adddate;
		int dig;
		transient Set<Integer> diggers = new HashSet<Integer>();
	}

	static class User {
		String name;
		String profile_image_url;
	}

	static class Status {
		long id;
		Date created;
		String text;
		String source;
		String thumbnail;
		String bmiddle;
		User user;
		long retweeted;
	}

	static class Comment {
		long status;
		Date created;
		String text;
		User user;
	}

	private final String mBase;
	private final JsonObject mVersion;
	private final List<Account> mAccounts = new ArrayList<Account>();
	private final List<Named> mDistricts = new ArrayList<Named>();
	private final List<Named> mProvinces = new ArrayList<Named>();
	private final JsonArray mGs;
	private final Map<String, List<Named>> mTags = new LinkedHashMap<String, List<Named>>();
	private final List<Integer> mYears = new ArrayList<Integer>();
	private final List<String> mDkxz = new ArrayList<String>();
	private final List<Agency> mAgencies = new ArrayList<Agency>();
	private final List<Company> mCompanies = new ArrayList<Company>();
	private final List<Article> mArticles = new ArrayList<Article>();
	private final List<Status> mStatuses = new ArrayList<Status>();
	private final List<Comment> mComments = new ArrayList<Comment>();
	private final User mMe;
	private final List<Map<String, Object>> mApplications = new ArrayList<Map<String, Object>>();
	private final List<Map<String, String>> mFeedbacks = new ArrayList<Map<String, String>>();
	private final List<String> mMails = new ArrayList<String>();
	private final SecureRandom mRandom = new SecureRandom();
	private int mNextApplicationId = 1;
	private int mNextArticleId = 1;

	/**
	 * @param json the data file's text
	 * @param base the server's own address, put before the paths of pictures and downloads
	 */
	WqzStore(String json, String base) {
		mBase = base;
		JsonObject d = new Gson().fromJson(json, JsonObject.class);
		mVersion = d.getAsJsonObject("version");
		for (JsonElement e : d.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.id = o.get("id").getAsInt();
			a.loginname = o.get("loginname").getAsString();
			a.password = o.get("password").getAsString().toLowerCase(Locale.ROOT);
			a.email = o.get("email").getAsString();
			a.type = o.get("type").getAsInt();
			mAccounts.add(a);
		}
		for (JsonElement e : d.getAsJsonArray("districts")) {
			Named n = named(e.getAsJsonObject());
			n.streets = new ArrayList<Named>();
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("streets")) {
				n.streets.add(named(s.getAsJsonObject()));
			}
			mDistricts.add(n);
		}
		for (JsonElement e : d.getAsJsonArray("provinces")) {
			mProvinces.add(named(e.getAsJsonObject()));
		}
		mGs = d.getAsJsonArray("gs");
		for (Map.Entry<String, JsonElement> t : d.getAsJsonObject("tags").entrySet()) {
			List<Named> list = new ArrayList<Named>();
			for (JsonElement e : t.getValue().getAsJsonArray()) {
				list.add(named(e.getAsJsonObject()));
			}
			mTags.put(t.getKey(), list);
		}
		for (JsonElement e : d.getAsJsonArray("years")) {
			mYears.add(e.getAsInt());
		}
		for (JsonElement e : d.getAsJsonArray("dkxz")) {
			mDkxz.add(e.getAsString());
		}
		for (JsonElement e : d.getAsJsonArray("jg")) {
			JsonObject o = e.getAsJsonObject();
			Agency a = new Agency();
			a.id = o.get("id").getAsInt();
			a.areaid = o.get("areaid").getAsInt();
			a.name = o.get("name").getAsString();
			mAgencies.add(a);
		}
		for (JsonElement e : d.getAsJsonArray("companies")) {
			JsonObject o = e.getAsJsonObject();
			Company c = new Company();
			c.idno = o.get("idno").getAsString();
			c.companyid = o.get("companyid").getAsString();
			c.entname = o.get("entname").getAsString();
			mCompanies.add(c);
		}
		for (JsonElement e : d.getAsJsonArray("articles")) {
			JsonObject o = e.getAsJsonObject();
			Article a = new Article();
			a.id = o.get("id").getAsInt();
			a.category = str(o, "category");
			a.icon = str(o, "icon");
			a.title = str(o, "title");
			a.des = str(o, "des");
			a.quote = str(o, "quote");
			a.author = str(o, "author");
			a.keyword = str(o, "keyword");
			a.linkids = str(o, "linkids");
			a.areaid = str(o, "areaid");
			a.tagid = o.has("tagid") ? o.get("tagid").getAsInt() : 0;
			a.tag = str(o, "tag");
			a.adddate = str(o, "adddate");
			a.dig = o.has("dig") ? o.get("dig").getAsInt() : 0;
			mArticles.add(a);
			mNextArticleId = Math.max(mNextArticleId, a.id + 1);
		}
		JsonObject weibo = d.getAsJsonObject("weibo");
		mMe = user(weibo.getAsJsonObject("me"));
		User official = user(weibo.getAsJsonObject("official"));
		for (JsonElement e : weibo.getAsJsonArray("statuses")) {
			JsonObject o = e.getAsJsonObject();
			Status s = new Status();
			s.id = Long.parseLong(o.get("id").getAsString());
			s.created = parseDate(str(o, "created_at"));
			s.text = str(o, "text");
			s.source = str(o, "source");
			s.thumbnail = str(o, "thumbnail_pic");
			s.bmiddle = str(o, "bmiddle_pic");
			s.user = "official".equals(str(o, "user")) ? official : mMe;
			s.retweeted = o.has("retweeted") ? Long.parseLong(o.get("retweeted").getAsString()) : 0;
			mStatuses.add(s);
		}
		for (JsonElement e : weibo.getAsJsonArray("comments")) {
			JsonObject o = e.getAsJsonObject();
			Comment c = new Comment();
			c.status = Long.parseLong(o.get("status").getAsString());
			c.created = parseDate(str(o, "created_at"));
			c.text = str(o, "text");
			c.user = user(o.getAsJsonObject("user"));
			mComments.add(c);
		}
		for (JsonElement e : d.getAsJsonArray("applications")) {
			seedApplication(e.getAsJsonObject());
		}
	}

	private static Named named(JsonObject o) {
		Named n = new Named();
		n.id = o.get("id").getAsInt();
		n.name = o.get("name").getAsString();
		return n;
	}

	private static User user(JsonObject o) {
		User u = new User();
		u.name = o.get("name").getAsString();
		u.profile_image_url = o.get("profile_image_url").getAsString();
		return u;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** A seeded application; financing dates given as days from today ("*_days"). */
	private void seedApplication(JsonObject o) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", mNextApplicationId++);
		for (Map.Entry<String, JsonElement> f : o.entrySet()) {
			if (f.getKey().endsWith("_days")) {
				String key = f.getKey().substring(0, f.getKey().length() - 5);
				LocalDate day = LocalDate.now().plusDays(f.getValue().getAsInt());
				r.put(key, "adddate".equals(key) ? day.toString() + " 10:00:00" : day.format(DateTimeFormatter.BASIC_ISO_DATE));
			} else if (!f.getValue().isJsonNull()) {
				r.put(f.getKey(), f.getValue().getAsString());
			}
		}
		r.put("uid", Integer.parseInt((String) r.get("uid")));
		String kind = (String) r.get("kind");
		if ("wq".equals(kind)) {
			Named district = byId(mDistricts, Integer.parseInt((String) r.get("districtid")));
			Named street = byId(district.streets, Integer.parseInt((String) r.get("streetid")));
			setPlace(r, district, street, (String) r.get("addr"));
		} else if ("cypx".equals(kind)) {
			// nothing derived
		} else if ("cybz".equals(kind)) {
			Company c = company((String) r.get("idno"), (String) r.get("companyid"));
			r.put("wq_cname", r.get("name"));
			r.put("wq_idcard", r.get("idno"));
			r.put("entname", c.entname);
			if (!r.containsKey("adddate")) {
				r.put("adddate", now());
			}
		} else if ("px".equals(kind) || "zh".equals(kind)) {
			fillFromArticle(r, article(Integer.parseInt((String) r.get("aid"))));
		} else if ("dz".equals(kind)) {
			Named area = byId(mDistricts, Integer.parseInt((String) r.get("areaid")));
			Agency jg = agency(Integer.parseInt((String) r.get("jgid")));
			r.put("area", area.name);
			r.put("jg", jg.name);
		}
		mApplications.add(r);
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 1);
		m.put("msg", msg);
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 0);
		m.put("msg", msg);
		return m;
	}

	private static String p(Map<String, String> params, String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Date parseDate(String s) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern);
				f.setLenient(false);
				return f.parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return new Date(0);
	}

	private static String seconds(String date) {
		return String.valueOf(parseDate(date).getTime() / 1000);
	}

	private String url(String path) {
		return path == null || path.isEmpty() || !path.startsWith("/") ? path : mBase + path;
	}

	private static Named byId(List<Named> list, int id) {
		for (Named n : list) {
			if (n.id == id) {
				return n;
			}
		}
		return null;
	}

	/** "id.name" as the form sends it: by id when it is known, else by name. */
	private static Named pick(List<Named> list, String value) {
		if (list == null || value.isEmpty()) {
			return null;
		}
		int dot = value.indexOf('.');
		String name = dot < 0 ? value : value.substring(dot + 1).trim();
		Named n = byId(list, dot < 0 ? 0 : num(value.substring(0, dot), 0));
		if (n != null) {
			return n;
		}
		for (Named each : list) {
			if (each.name.equals(name)) {
				return each;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> names(List<Named> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Named n : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", n.id);
			m.put("name", n.name);
			out.add(m);
		}
		return out;
	}

	private Account account(String uid) {
		int id = num(uid, -1);
		for (Account a : mAccounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Article article(int id) {
		for (Article a : mArticles) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Agency agency(int id) {
		for (Agency a : mAgencies) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private Company company(String idno, String companyid) {
		for (Company c : mCompanies) {
			if (c.idno.equalsIgnoreCase(idno) && c.companyid.equals(companyid)) {
				return c;
			}
		}
		return null;
	}

	private Map<String, Object> application(String kind, String id, Account owner) {
		int n = num(id, -1);
		for (Map<String, Object> r : mApplications) {
			if (kind.equals(r.get("kind")) && r.get("id").equals(n) && r.get("uid").equals(owner.id)) {
				return r;
			}
		}
		return null;
	}

	private Map<String, Object> newApplication(String kind, Account owner) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", mNextApplicationId++);
		r.put("kind", kind);
		r.put("uid", owner.id);
		r.put("adddate", now());
		mApplications.add(r);
		return r;
	}

	private static void setPlace(Map<String, Object> r, Named district, Named street, String addr) {
		r.put("districtid", String.valueOf(district.id));
		r.put("streetid", String.valueOf(street.id));
		r.put("zcdzqx", district.name);
		r.put("zcdzjd", street.name);
		r.put("addr", addr);
		r.put("companyaddress", district.name + street.name + addr);
	}

	private static void fillFromArticle(Map<String, Object> r, Article a) {
		String pre = "px".equals(r.get("kind")) ? "px" : "zh";
		r.put("aid", String.valueOf(a.id));
		r.put(pre + "name", a.title);
		if ("px".equals(pre)) {
			r.put("pxauthor", a.author);
		} else {
			r.put("zhtag", a.tag);
		}
		r.put(pre + "address", a.quote);
		r.put(pre + "starttime", seconds(a.adddate));
	}

	private static Map<String, Object> login(Account a, String msg) {
		Map<String, Object> m = ok(msg);
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("id", a.id);
		list.put("loginname", a.loginname);
		list.put("type", a.type);
		m.put("list", list);
		return m;
	}

	/** Signed-in account that may use the services (type 0 must upgrade first), or the refusal. */
	private Object advanced(Account a) {
		if (a == null) {
			return fail("请先登录");
		}
		if (a.type == 0) {
			return fail("请升级至高级账号");
		}
		return a;
	}

	private static boolean validDay(String s) {
		if (!s.matches("\\d{8}")) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			f.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- version and download

	synchronized Object version(Map<String, String> params) {
		String version = p(params, "version");
		if (version.isEmpty()) {
			return fail("版本号不能为空");
		}
		String latest = mVersion.get("latest").getAsString();
		if (compareVersions(version, latest) < 0) {
			Map<String, Object> m = ok("发现新版本" + latest);
			m.put("available", 1);
			m.put("force", mVersion.get("force").getAsInt());
			m.put("alert", mVersion.get("alert").getAsString());
			m.put("update_url", mBase + "/download/" + mVersion.get("file").getAsString());
			return m;
		}
		Map<String, Object> m = ok("已是最新版本");
		m.put("available", 0);
		m.put("force", 0);
		return m;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length ? num(x[i], 0) : 0;
			int v = i < y.length ? num(y[i], 0) : 0;
			if (u != v) {
				return u < v ? -1 : 1;
			}
		}
		return 0;
	}

	/** The latest version's package, or null when the name is not its file. */
	synchronized byte[] download(String file) {
		if (!mVersion.get("file").getAsString().equals(file)) {
			return null;
		}
		return mVersion.get("apk_text").getAsString().getBytes(StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- account

	synchronized Object signIn(Map<String, String> params) {
		String name = p(params, "loginname");
		String password = p(params, "password");
		if (name.isEmpty() || password.isEmpty()) {
			return fail("账号或密码不能为空");
		}
		for (Account a : mAccounts) {
			if (a.loginname.equals(name)) {
				if (!a.password.equalsIgnoreCase(password)) {
					return fail("密码错误");
				}
				return login(a, "登录成功");
			}
		}
		return fail("账号不存在");
	}

	synchronized Object upgrade(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("账号不存在");
		}
		if (a.type != 0) {
			return fail("您已经是高级账号");
		}
		a.type = 1;
		return login(a, "升级成功");
	}

	synchronized Object resetPassword(Map<String, String> params) {
		String name = p(params, "loginname");
		String email = p(params, "email");
		if (name.isEmpty() || email.isEmpty()) {
			return fail("账号和邮箱不能为空");
		}
		for (Account a : mAccounts) {
			if (a.loginname.equals(name)) {
				if (!a.email.equalsIgnoreCase(email)) {
					return fail("邮箱与注册邮箱不一致");
				}
				String chars = "abcdefghijkmnpqrstuvwxyz23456789";
				StringBuilder pwd = new StringBuilder();
				for (int i = 0; i < 8; i++) {
					pwd.append(chars.charAt(mRandom.nextInt(chars.length())));
				}
				a.password = MD5.string2MD5(pwd.toString());
				mMails.add("收件人：" + a.email + "\n主题：微企助密码重置\n正文：" + a.loginname + "，您好！您的新密码为：" + pwd
						+ "，请登录后及时修改。");
				return ok("新密码已发送到您的邮箱");
			}
		}
		return fail("账号不存在");
	}

	synchronized Object changePassword(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("账号不存在");
		}
		String old = p(params, "oldpassword");
		String pwd = p(params, "newpassword");
		if (old.isEmpty() || pwd.isEmpty()) {
			return fail("密码不能为空");
		}
		if (!a.password.equalsIgnoreCase(old)) {
			return fail("原密码错误");
		}
		a.password = pwd.toLowerCase(Locale.ROOT);
		return ok("密码修改成功");
	}

	synchronized List<String> mails() {
		return new ArrayList<String>(mMails);
	}

	// ---------------------------------------------------------------- lists of names

	synchronized Object city(Map<String, String> params) {
		String sa = p(params, "sa");
		List<Named> list = "pxh".equals(sa) ? mDistricts : "zh".equals(sa) ? mProvinces : null;
		if (list == null) {
			return fail("栏目不存在");
		}
		Map<String, Object> m = ok("");
		m.put("list", names(list));
		return m;
	}

	synchronized Object gs(Map<String, String> params) {
		Map<String, Object> m = ok("");
		m.put("list", mGs);
		return m;
	}

	synchronized Object year(Map<String, String> params) {
		Map<String, Object> m = ok("");
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("year", mYears);
		m.put("list", list);
		return m;
	}

	synchronized Object tags(Map<String, String> params) {
		List<Named> list = mTags.get(p(params, "sa"));
		if (list == null) {
			return fail("栏目不存在");
		}
		Map<String, Object> m = ok("");
		m.put("list", names(list));
		return m;
	}

	synchronized Object dkxz(Map<String, String> params) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String name : mDkxz) {
			Map<String, Object> n = new LinkedHashMap<String, Object>();
			n.put("name", name);
			list.add(n);
		}
		Map<String, Object> m = ok("");
		m.put("list", list);
		return m;
	}

	synchronized Object country(Map<String, String> params) {
		Map<String, Object> m = ok("");
		m.put("list", names(mDistricts));
		return m;
	}

	synchronized Object street(Map<String, String> params) {
		Named district = byId(mDistricts, num(p(params, "countryid"), 0));
		if (district == null) {
			return fail("请先选择区县");
		}
		Map<String, Object> m = ok("");
		m.put("list", names(district.streets));
		return m;
	}

	synchronized Object company(Map<String, String> params) {
		String idno = p(params, "idno");
		if (idno.isEmpty()) {
			return fail("请先填写身份证号");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Company c : mCompanies) {
			if (c.idno.equalsIgnoreCase(idno)) {
				Map<String, Object> n = new LinkedHashMap<String, Object>();
				n.put("companyid", c.companyid);
				n.put("entname", c.entname);
				list.add(n);
			}
		}
		if (list.isEmpty()) {
			return fail("该身份证号名下没有企业");
		}
		Map<String, Object> m = ok("");
		m.put("list", list);
		return m;
	}

	synchronized Object jg(Map<String, String> params) {
		int area = num(p(params, "areaid"), 0);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Agency a : mAgencies) {
			if (a.areaid == area) {
				Map<String, Object> n = new LinkedHashMap<String, Object>();
				n.put("id", a.id);
				n.put("name", a.name);
				list.add(n);
			}
		}
		if (list.isEmpty()) {
			return fail("此区域暂无机构");
		}
		Map<String, Object> m = ok("");
		m.put("list", list);
		return m;
	}

	// ---------------------------------------------------------------- articles

	private Map<String, Object> news(Article a) {
		Map<String, Object> n = new LinkedHashMap<String, Object>();
		n.put("id", a.id);
		n.put("icon", url(a.icon));
		n.put("title", a.title);
		n.put("des", a.des);
		n.put("quote", a.quote);
		n.put("author", a.author);
		n.put("keyword", a.keyword);
		n.put("linkids", a.linkids);
		n.put("areaid", a.areaid);
		n.put("tag", a.tag);
		n.put("adddate", a.adddate);
		n.put("timestamp", seconds(a.adddate));
		n.put("dig", String.valueOf(a.dig));
		return n;
	}

	private Map<String, Object> page(String sa, String tagid, String areaid, String date, Map<String, String> params) {
		if (sa.isEmpty()) {
			return fail("栏目不能为空");
		}
		int start = Math.max(0, num(p(params, "start"), 0));
		int count = Math.min(50, Math.max(1, num(p(params, "count"), 15)));
		int tag = num(tagid, 0);
		List<Article> found = new ArrayList<Article>();
		for (Article a : mArticles) {
			if (!a.category.equals(sa)) {
				continue;
			}
			if (tag != 0 && a.tagid != tag) {
				continue;
			}
			if (!areaid.isEmpty() && !"0".equals(areaid) && !areaid.equals(a.areaid)) {
				continue;
			}
			if (!date.isEmpty() && !a.adddate.replace("-", "").startsWith(date)) {
				continue;
			}
			found.add(a);
		}
		Collections.sort(found, new Comparator<Article>() {
			@Override
			public int compare(Article x, Article y) {
				int c = y.adddate.compareTo(x.adddate);
				return c != 0 ? c : y.id - x.id;
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = start; i < found.size() && i < start + count; i++) {
			list.add(news(found.get(i)));
		}
		Map<String, Object> m = ok("");
		m.put("list", list);
		return m;
	}

	synchronized Object newsList(Map<String, String> params) {
		return page(p(params, "sa"), "", "", "", params);
	}

	synchronized Object news2List(Map<String, String> params) {
		return page(p(params, "sa"), p(params, "tagid"), p(params, "areaid"), p(params, "date"), params);
	}

	synchronized Object dig(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		Article article = article(num(p(params, "aid"), -1));
		if (article == null) {
			return fail("文章不存在");
		}
		if (!article.diggers.add(a.id)) {
			return fail("您已经赞过了");
		}
		article.dig++;
		Map<String, Object> m = ok("点赞成功");
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("feedback", "点赞成功！已有" + article.dig + "人点赞");
		m.put("list", list);
		return m;
	}

	synchronized Object ask(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		String title = p(params, "title");
		if (title.isEmpty()) {
			return fail("问题不能为空");
		}
		Article q = new Article();
		q.id = mNextArticleId++;
		q.category = "ask";
		q.icon = "";
		q.title = title;
		q.des = "等待专家解答";
		q.quote = "";
		q.author = a.loginname;
		q.keyword = "";
		q.linkids = "";
		q.areaid = "";
		q.tag = "";
		q.adddate = now();
		mArticles.add(q);
		return ok("提问成功，专家将尽快解答");
	}

	synchronized Object feedback(Map<String, String> params) {
		String email = p(params, "email");
		String content = p(params, "content");
		if (email.isEmpty() || content.isEmpty()) {
			return fail("邮箱和反馈内容不能为空");
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return fail("邮箱格式不正确");
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("email", email);
		f.put("content", content);
		f.put("adddate", now());
		mFeedbacks.add(f);
		return ok("感谢您的反馈");
	}

	synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(mFeedbacks);
	}

	// ---------------------------------------------------------------- applications

	private Object applyForArticle(Map<String, String> params, String kind, String category, String what) {
		Object who = advanced(account(p(params, "uid")));
		if (!(who instanceof Account)) {
			return who;
		}
		Account a = (Account) who;
		Article article = article(num(p(params, "aid"), -1));
		if (article == null || !category.equals(article.category)) {
			return fail("该" + what + "不存在");
		}
		for (Map<String, Object> r : mApplications) {
			if (kind.equals(r.get("kind")) && r.get("uid").equals(a.id) && String.valueOf(article.id).equals(r.get("aid"))
					&& !"0".equals(r.get("pass"))) {
				return fail("您已申请过该" + what);
			}
		}
		Map<String, Object> r = newApplication(kind, a);
		fillFromArticle(r, article);
		r.put("pass", "2");
		r.put("feedback", "");
		return ok("申请成功，请等待审核");
	}

	synchronized Object applyZh(Map<String, String> params) {
		return applyForArticle(params, "zh", "zh", "展会");
	}

	synchronized Object applyPx(Map<String, String> params) {
		return applyForArticle(params, "px", "pxh", "培训");
	}

	synchronized Object applyRz(Map<String, String> params) {
		Object who = advanced(account(p(params, "uid")));
		if (!(who instanceof Account)) {
			return who;
		}
		String money = p(params, "money");
		String back = p(params, "planpaybacktime");
		String pay = p(params, "planpaytime");
		String type = p(params, "type");
		String memo = p(params, "memo");
		double amount;
		try {
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return fail("金额格式不正确");
		}
		if (!validDay(pay)) {
			return fail("计划到款时间不正确");
		}
		if (!validDay(back)) {
			return fail("计划还款时间不正确");
		}
		if (back.compareTo(pay) <= 0) {
			return fail("还款时间需晚于到款时间");
		}
		if (!mDkxz.contains(type)) {
			return fail("请选择贷款性质");
		}
		if (memo.isEmpty()) {
			return fail("用途不能为空");
		}
		Map<String, Object> r = newApplication("rz", (Account) who);
		r.put("money", money);
		r.put("planpaytime", pay);
		r.put("planpaybacktime", back);
		r.put("type", type);
		r.put("memo", memo);
		r.put("pass", "2");
		r.put("status", "");
		r.put("feedback", "");
		return ok("申请成功，请等待审核");
	}

	/** Expedite ("加急") or cancel ("取消") a financing application still under review. */
	private Object changeRz(Map<String, String> params, String status) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		Map<String, Object> r = application("rz", p(params, "id"), a);
		if (r == null) {
			return fail("该申请不存在");
		}
		if (!"2".equals(r.get("pass"))) {
			return fail("该申请已审核完毕");
		}
		if ("取消".equals(r.get("status"))) {
			return fail("该申请已取消");
		}
		if ("加急".equals(status) && "加急".equals(r.get("status"))) {
			return fail("该申请已加急");
		}
		r.put("status", status);
		return ok("加急".equals(status) ? "加急成功" : "取消成功");
	}

	synchronized Object rzUrgent(Map<String, String> params) {
		return changeRz(params, "加急");
	}

	synchronized Object rzCancel(Map<String, String> params) {
		return changeRz(params, "取消");
	}

	synchronized Object applyDz(Map<String, String> params) {
		Object who = advanced(account(p(params, "uid")));
		if (!(who instanceof Account)) {
			return who;
		}
		Named area = byId(mDistricts, num(p(params, "areaid"), 0));
		if (area == null) {
			return fail("请选择区域");
		}
		Agency jg = agency(num(p(params, "jgid"), 0));
		if (jg == null || jg.areaid != area.id) {
			return fail("请选择代账机构");
		}
		for (Map<String, Object> r : mApplications) {
			if ("dz".equals(r.get("kind")) && r.get("uid").equals(((Account) who).id)
					&& String.valueOf(jg.id).equals(r.get("jgid")) && "2".equals(r.get("pass"))) {
				return fail("您已申请过该机构的代帐服务，请等待审核");
			}
		}
		Map<String, Object> r = newApplication("dz", (Account) who);
		r.put("areaid", String.valueOf(area.id));
		r.put("jgid", String.valueOf(jg.id));
		r.put("area", area.name);
		r.put("jg", jg.name);
		r.put("pass", "2");
		r.put("feedback", "");
		return ok("申请成功，请等待审核");
	}

	synchronized Object applyWq(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		String name = p(params, "name");
		String idno = p(params, "idno");
		String cellphone = p(params, "cellphone");
		String addr = p(params, "addr");
		String type = p(params, "type");
		if (name.isEmpty()) {
			return fail("姓名不能为空");
		}
		if (!AppUtils.personIdValidation(idno)) {
			return fail("请输入正确的身份证号码");
		}
		if (!cellphone.matches("\\d{11}")) {
			return fail("移动电话不正确");
		}
		Named district = pick(mDistricts, p(params, "zcdzqx"));
		if (district == null) {
			return fail("请选择区县");
		}
		Named street = pick(district.streets, p(params, "zcdzjd"));
		if (street == null) {
			return fail("请选择街道镇");
		}
		if (addr.isEmpty()) {
			return fail("请填写详细地址");
		}
		if (type.isEmpty()) {
			return fail("请选择组织形式");
		}
		String id = p(params, "id");
		Map<String, Object> r;
		String msg;
		if (!id.isEmpty()) {
			r = application("wq", id, a);
			if (r == null) {
				return fail("该申请不存在");
			}
			if ("0".equals(r.get("pass")) || "1".equals(r.get("pass"))) {
				return fail("该申请已受理，不能修改");
			}
			msg = "资料已更新，请到用户中心查看结果";
		} else {
			for (Map<String, Object> each : mApplications) {
				if ("wq".equals(each.get("kind")) && idno.equalsIgnoreCase((String) each.get("idno"))
						&& !"1".equals(each.get("pass"))) {
					return fail("该身份证号已有预申请在办理中");
				}
			}
			r = newApplication("wq", a);
			msg = "您的预申请已提交，请到用户中心查看结果";
		}
		r.put("name", name);
		r.put("idno", idno);
		r.put("cellphone", cellphone);
		setPlace(r, district, street, addr);
		r.put("type", type);
		r.put("pass", "0");
		r.put("feedback", "");
		return ok(msg);
	}

	synchronized Object wqDetail(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		Map<String, Object> r = application("wq", p(params, "id"), a);
		if (r == null) {
			return fail("该申请不存在");
		}
		Map<String, Object> list = new LinkedHashMap<String, Object>();
		list.put("ar_id", String.valueOf(r.get("id")));
		list.put("ar_name", r.get("name"));
		list.put("ar_idno", r.get("idno"));
		list.put("ar_cellphone", r.get("cellphone"));
		list.put("ar_zcdzqx", r.get("zcdzqx"));
		list.put("ar_zcdzjd", r.get("zcdzjd"));
		list.put("ar_addr", r.get("addr"));
		list.put("ar_type", r.get("type"));
		Map<String, Object> m = ok("");
		m.put("list", list);
		return m;
	}

	synchronized Object applyCypx(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		String name = p(params, "name");
		String idno = p(params, "idno");
		String companyname = p(params, "companyname");
		String cellphone = p(params, "cellphone");
		String select = p(params, "companyselect");
		if (name.isEmpty()) {
			return fail("姓名不能为空");
		}
		if (!AppUtils.personIdValidation(idno)) {
			return fail("请输入正确的身份证号码");
		}
		if (companyname.isEmpty()) {
			return fail("公司名称不能为空");
		}
		if (!cellphone.matches("\\d{11}")) {
			return fail("移动电话不正确");
		}
		if (!"0".equals(select) && !"1".equals(select)) {
			return fail("请选择培训调训机构");
		}
		String id = p(params, "id");
		Map<String, Object> r;
		if (!id.isEmpty()) {
			r = application("cypx", id, a);
			if (r == null) {
				return fail("该申请不存在");
			}
			if ("2".equals(r.get("status")) || "3".equals(r.get("status"))) {
				return fail("培训已完成，不能修改");
			}
		} else {
			for (Map<String, Object> each : mApplications) {
				if ("cypx".equals(each.get("kind")) && idno.equalsIgnoreCase((String) each.get("idno"))
						&& "1".equals(each.get("status"))) {
					return fail("该身份证号已申请过创业培训，请等待培训通知");
				}
			}
			r = newApplication("cypx", a);
		}
		r.put("name", name);
		r.put("idno", idno);
		r.put("companyname", companyname);
		r.put("cellphone", cellphone);
		r.put("companyselect", select);
		r.put("status", "1");
		r.put("feedback", "已收到您的创业培训申请，请保持通讯畅通，等待培训通知");
		return ok("您的创业培训申请已提交，请保持通讯畅通，等待培训通知");
	}

	synchronized Object applyCybz(Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		String name = p(params, "name");
		String idno = p(params, "idno");
		String companyid = p(params, "companyid");
		if (name.isEmpty()) {
			return fail("姓名不能为空");
		}
		if (!AppUtils.personIdValidation(idno)) {
			return fail("请输入正确的身份证号码");
		}
		Company c = company(idno, companyid);
		if (c == null) {
			return fail("请选择该身份证号名下的公司");
		}
		String id = p(params, "id");
		Map<String, Object> r;
		if (!id.isEmpty()) {
			r = application("cybz", id, a);
			if (r == null) {
				return fail("该申请不存在");
			}
		} else {
			for (Map<String, Object> each : mApplications) {
				if ("cybz".equals(each.get("kind")) && c.companyid.equals(each.get("companyid"))) {
					return fail("该公司已申请过创业补助");
				}
			}
			r = newApplication("cybz", a);
		}
		r.put("name", name);
		r.put("idno", idno);
		r.put("companyid", c.companyid);
		r.put("wq_cname", name);
		r.put("wq_idcard", idno);
		r.put("entname", c.entname);
		r.put("wq_conent", "您的创业补助申请已提交，请于五个工作日内带上“人员类别”证明文件及公司开户许可证到所在工商所完善申请信息");
		r.put("wq_pic", "step1.png");
		r.put("step", "1");
		r.put("status", "1");
		r.put("statuName", "已提交");
		return ok("创业补助申请已提交");
	}

	synchronized List<Map<String, Object>> applications(String kind) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : mApplications) {
			if (kind.equals(r.get("kind"))) {
				out.add(new LinkedHashMap<String, Object>(r));
			}
		}
		return out;
	}

	/** The user's applications of one kind, newest first: count of them from start, all if no count is given. */
	synchronized Object mine(String kind, Map<String, String> params) {
		Account a = account(p(params, "uid"));
		if (a == null) {
			return fail("请先登录");
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : mApplications) {
			if (kind.equals(r.get("kind")) && r.get("uid").equals(a.id)) {
				found.add(r);
			}
		}
		Collections.sort(found, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				int c = String.valueOf(y.get("adddate")).compareTo(String.valueOf(x.get("adddate")));
				return c != 0 ? c : (Integer) y.get("id") - (Integer) x.get("id");
			}
		});
		int start = Math.max(0, num(p(params, "start"), 0));
		int count = Math.max(1, num(p(params, "count"), found.size()));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = start; i < found.size() && i - start < count; i++) {
			Map<String, Object> r = found.get(i);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : FIELDS.get(kind)) {
				row.put(field, r.get(field));
			}
			list.add(row);
		}
		Map<String, Object> m = ok("查询成功");
		m.put("list", list);
		return m;
	}

	// ---------------------------------------------------------------- weibo

	private String weiboDate(Date d) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(d);
	}

	private Map<String, Object> user(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("name", u.name);
		m.put("profile_image_url", url(u.profile_image_url));
		return m;
	}

	private Status status(long id) {
		for (Status s : mStatuses) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	private Map<String, Object> weibo(Status s, boolean nest) {
		int reposts = 0;
		for (Status each : mStatuses) {
			if (each.retweeted == s.id) {
				reposts++;
			}
		}
		int comments = 0;
		for (Comment c : mComments) {
			if (c.status == s.id) {
				comments++;
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", String.valueOf(s.id));
		m.put("created_at", weiboDate(s.created));
		m.put("text", s.text);
		m.put("source", s.source);
		if (!s.thumbnail.isEmpty()) {
			m.put("thumbnail_pic", url(s.thumbnail));
			m.put("bmiddle_pic", url(s.bmiddle));
		}
		m.put("reposts_count", String.valueOf(reposts));
		m.put("comments_count", String.valueOf(comments));
		m.put("user", user(s.user));
		Status original = s.retweeted == 0 ? null : status(s.retweeted);
		if (nest && original != null) {
			m.put("retweeted_status", weibo(original, false));
		}
		return m;
	}

	/** Statuses newest first; feature 1 only originals, 2 only those with a picture. */
	synchronized Object weiboList(Map<String, String> params) {
		int feature = num(p(params, "feature"), 0);
		int count = Math.min(100, Math.max(1, num(p(params, "count"), 20)));
		int page = Math.max(1, num(p(params, "page"), 1));
		List<Status> found = new ArrayList<Status>();
		for (Status s : mStatuses) {
			if ((feature == 1 && s.retweeted != 0) || (feature == 2 && s.thumbnail.isEmpty())) {
				continue;
			}
			found.add(s);
		}
		Collections.sort(found, new Comparator<Status>() {
			@Override
			public int compare(Status x, Status y) {
				return Long.compare(y.id, x.id);
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * count; i < found.size() && i < page * count; i++) {
			list.add(weibo(found.get(i), true));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("statuses", list);
		m.put("total_number", found.size());
		return m;
	}

	synchronized Object weiboComments(Map<String, String> params) {
		if (p(params, "access_token").isEmpty()) {
			return fail("请先绑定微博");
		}
		Status s = status(parseLong(p(params, "id")));
		if (s == null) {
			return fail("该微博不存在");
		}
		int page = Math.max(1, num(p(params, "page"), 1));
		List<Comment> found = new ArrayList<Comment>();
		for (int i = mComments.size() - 1; i >= 0; i--) {
			if (mComments.get(i).status == s.id) {
				found.add(mComments.get(i));
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * COMMENTS_PAGE; i < found.size() && i < page * COMMENTS_PAGE; i++) {
			Comment c = found.get(i);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("created_at", weiboDate(c.created));
			m.put("text", c.text);
			m.put("user", user(c.user));
			list.add(m);
		}
		Map<String, Object> m = ok("");
		m.put("comments", list);
		return m;
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private Status post(String text, long retweeted) {
		long id = 0;
		for (Status s : mStatuses) {
			id = Math.max(id, s.id);
		}
		Status s = new Status();
		s.id = id + 1;
		s.created = new Date();
		s.text = text;
		s.source = "<a href=\"http://app.example/wqz\" rel=\"nofollow\">微企助</a>";
		s.thumbnail = "";
		s.bmiddle = "";
		s.user = mMe;
		s.retweeted = retweeted;
		mStatuses.add(s);
		return s;
	}

	synchronized Object weiboUpdate(Map<String, String> params) {
		if (p(params, "access_token").isEmpty()) {
			return fail("请先绑定微博");
		}
		String text = p(params, "status");
		if (text.isEmpty()) {
			return fail("微博内容不能为空");
		}
		post(text, 0);
		return ok("发布成功");
	}

	synchronized Object weiboRepost(Map<String, String> params) {
		if (p(params, "access_token").isEmpty()) {
			return fail("请先绑定微博");
		}
		Status original = status(parseLong(p(params, "id")));
		if (original == null) {
			return fail("该微博不存在");
		}
		String text = p(params, "status");
		if (original.retweeted != 0) {
			// a repost of a repost points at the first status, carrying the middle one's words
			text = (text.isEmpty() ? "转发微博" : text) + "//@" + original.user.name + ":" + original.text;
			original = status(original.retweeted);
		}
		post(text.isEmpty() ? "转发微博" : text, original.id);
		return ok("转发成功");
	}

	synchronized Object weiboComment(Map<String, String> params) {
		if (p(params, "access_token").isEmpty()) {
			return fail("请先绑定微博");
		}
		Status s = status(parseLong(p(params, "id")));
		if (s == null) {
			return fail("该微博不存在");
		}
		String text = p(params, "comment");
		if (text.isEmpty()) {
			return fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.status = s.id;
		c.created = new Date();
		c.text = text;
		c.user = mMe;
		mComments.add(c);
		return ok("评论成功");
	}

	synchronized Object weiboRecommend(Map<String, String> params) {
		String sname = p(params, "sname");
		if (!"sina".equals(sname) && !"qq".equals(sname)) {
			return fail("不支持的微博类型");
		}
		String version = p(params, "version");
		post("我正在使用微企助" + (version.isEmpty() ? "" : " " + version) + "，政策、培训、融资信息一手掌握，推荐给创业的朋友们！", 0);
		return ok("推荐成功");
	}
}
