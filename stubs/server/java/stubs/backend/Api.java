// Stands in for the app's own backend (http://www.school.example/index.php/<Controller>/<action>):
// each action the app calls, computed from Data and the request.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import stubs.backend.Data.Answer;
import stubs.backend.Data.Ask;
import stubs.backend.Data.Chapter;
import stubs.backend.Data.Course;
import stubs.backend.Data.Member;
import stubs.backend.Data.Order;
import stubs.backend.Data.PClass;
import stubs.backend.Data.Result;

class Api {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final int PAGE = 5;
	private static final SecureRandom RND = new SecureRandom();
	private static final String[] TYPES = { "A", "B", "C", "D" };

	private final Data d;
	private final Map<String, String[]> sessions = new HashMap<>(); // PHPSESSID -> {tel, code}
	private final Map<String, String> captchas = new HashMap<>(); // PHPSESSID -> text
	private final Map<String, String> activations = new HashMap<>(); // mid -> key
	private final Map<String, String[]> sections = new HashMap<>(); // section id -> {course id, chapter id}
	private final Map<String, String> names = new HashMap<>(); // chapter/section id -> catname
	private int orderSeq;
	String lastSms, lastCaptcha, lastLink;

	Api(Data d) {
		this.d = d;
		for (Course c : d.courses) {
			for (Chapter ch : c.chapters) {
				names.put(ch.id, ch.catname);
				for (Map<String, String> s : ch.son) {
					names.put(s.get("id"), s.get("catname"));
					sections.put(s.get("id"), new String[] { c.id, ch.id });
				}
			}
		}
	}

	synchronized Object call(String action, Backend.Req r) {
		JsonObject a = r.arr();
		switch (action) {
		case "Login_app/fdxyzm": {
			String sid = hex(16), code = String.valueOf(1000 + RND.nextInt(9000));
			sessions.put(sid, new String[] { s(a, "tel"), code });
			r.setCookie = "PHPSESSID=" + sid + "; path=/";
			lastSms = code;
			System.out.println("[backend] SMS to " + s(a, "tel") + ": " + code);
			return m("tel", s(a, "tel"), "yzm", "");
		}
		case "Login_app/ajax_register":
			return a.has("verify") || a.has("email") ? registerEmail(a, r) : registerPhone(a, r);
		case "Login_app/app_yzm": {
			String text = "";
			for (int i = 0; i < 4; i++) {
				text += "abcdefhkmnprstuvwxy345678".charAt(RND.nextInt(25));
			}
			captchas.put(sid(r), text);
			lastCaptcha = text;
			System.out.println("[backend] captcha: " + text);
			return m("url", "http://www.school.example/index.php/Login_app/captcha?t=" + hex(4));
		}
		case "Login_app/ajax_login":
			return login(a);
		case "Login_app/app_qqlogin":
			return third(a, s(a, "openid"), x -> x.openid, (x, v) -> {
				x.openid = v;
				x.qq = v;
				x.access_token = s(a, "access_token");
			});
		case "Login_app/app_wxlogin":
			return third(a, s(a, "openid"), x -> x.weixinid, (x, v) -> x.weixinid = v);
		case "Login_app/app_sinalogin":
			return third(a, s(a, "access_token"), x -> x.sinabd, (x, v) -> x.sinabd = v);
		case "Member_app/index": {
			Member x = member(s(a, "mid"));
			return x == null ? m() : pub(x);
		}
		case "Member_app/xgzl":
			return changeInfo(a);
		case "Member_app/xgmm":
			return changePwd(a);
		case "Member_app/ajax_bd_tel":
			return bindTel(a, r);
		case "Member_app/ajax_bd_email":
			return bindEmail(a);
		case "Member_app/ajax_face":
			return face(r);
		case "Member_app/xytw":
			return myAsks(s(a, "mid"));
		case "Member_app/ygmkc":
			return purchased(s(a, "mid"));
		case "Kc_app/index": {
			Course c = course(s(a, "kcid"));
			return c == null ? m() : m("km", km(c), "zj", tree(c, false));
		}
		case "Kc_app/list_sj":
			return papers(s(a, "mid"), s(a, "kcid"));
		case "Kc_app/dolx_xt":
			return practiceList(a);
		case "Kc_app/dolx":
			return practiceDetail(a);
		case "Kc_app/ajax_dt":
			return answer(a);
		case "Kc_app/domk_xt":
			return examList(a);
		case "Kc_app/domk":
			return examDetail(a);
		case "Kc_app/mkjg":
			return submit(s(a, "mid"), s(a, "jid"));
		case "Kc_app/delmk":
			return repeat(s(a, "mid"), s(a, "jid"));
		case "Index_app/category":
			return s(a, "cid").equals("1") ? m("list", pick(d.publics, "id", "catname", "teacher", "image2", "kcjs"))
					: catalogue(s(a, "kmid"));
		case "Index/app_kcxq":
			return courseDetail(s(a, "cid"));
		case "Index_app/shipingt":
			return lessons(s(a, "mid"), s(a, "id"));
		case "Index_app/shiping": {
			PClass p = find(d.publics, x -> x.id, s(a, "id"));
			return p == null ? m() : m("data", pick(p, "id", "catname", "image2", "teacher"), "lists", p.lists);
		}
		case "Index_app/ajax_liuyan":
			return ask(a, r.ip);
		case "Index_app/index":
			return m("list_banner", d.banners,
					"list_gkk", m("name", "精品公开课", "list", pick(d.publics, "id", "title", "catname", "teacher", "image2")),
					"list_wdkc", m("name", "VIP课程", "list", pick(d.groups, "id", "title", "catname", "teacher", "image2")),
					"list_js", d.teachers);
		case "Index_app/list_teacher":
			return m("list", d.teachers);
		case "Flow_app/create":
			return createOrder(a);
		case "Flow_app/payment_success":
			return paid(a);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- members

	private Object registerPhone(JsonObject a, Backend.Req r) {
		String[] se = session(r);
		if (se == null || !se[1].equals(s(a, "yzm"))) {
			return dm(1);
		}
		if (find(d.members, x -> x.tel, se[0]) != null) {
			return dm(2);
		}
		if (find(d.members, x -> x.username, s(a, "username")) != null) {
			return dm(3);
		}
		newMember(a).tel = se[0];
		sessions.values().remove(se);
		return dm(4);
	}

	private Object registerEmail(JsonObject a, Backend.Req r) {
		String cap = captchas.get(sid(r));
		if (cap == null || !cap.equalsIgnoreCase(s(a, "verify"))) {
			return dm(1);
		}
		if (find(d.members, x -> x.email, s(a, "email")) != null) {
			return dm(2);
		}
		if (find(d.members, x -> x.username, s(a, "username")) != null) {
			return dm(3);
		}
		Member x = newMember(a);
		x.email = s(a, "email");
		x.status = "0";
		captchas.remove(sid(r));
		mail(x);
		return dm(4);
	}

	private Member newMember(JsonObject a) {
		Member x = new Member();
		int id = 0;
		for (Member o : d.members) {
			id = Math.max(id, Integer.parseInt(o.id));
		}
		x.id = String.valueOf(id + 1);
		x.username = s(a, "username");
		x.password = s(a, "password");
		x.regtime = String.valueOf(now());
		d.members.add(x);
		return x;
	}

	/** Sends (logs) the activation link for the member's e-mail. */
	private void mail(Member x) {
		String key = hex(8);
		activations.put(x.id, key);
		lastLink = "http://www.school.example/index.php/Login_app/jihuo?mid=" + x.id + "&key=" + key;
		System.out.println("[backend] activation mail to " + x.email + ": " + lastLink);
	}

	synchronized boolean activate(String mid, String key) {
		Member x = member(mid);
		if (x == null || key == null || !key.equals(activations.get(mid))) {
			return false;
		}
		activations.remove(mid);
		x.status = "1";
		x.emailbd = "1";
		return true;
	}

	private Object login(JsonObject a) {
		String n = s(a, "loginname");
		Member x = find(d.members, o -> o.username, n);
		x = x != null ? x : n.isEmpty() ? null : find(d.members, o -> o.tel, n);
		x = x != null ? x : n.isEmpty() ? null : find(d.members, o -> o.email, n);
		if (x == null) {
			return dm(1);
		}
		if (!x.password.equals(s(a, "password"))) {
			return dm(2);
		}
		if (x.status.equals("0")) {
			return dm(3);
		}
		x.logintime = String.valueOf(now());
		return m("dm", 4, "member", pub(x));
	}

	/** QQ / WeChat / Weibo: mid set binds the identity, mid empty logs in with it (dm 1..5). */
	private Object third(JsonObject a, String ident, Function<Member, String> get, BiConsumer<Member, String> set) {
		if (ident.isEmpty()) {
			return dm(0);
		}
		Member owner = find(d.members, get, ident);
		if (s(a, "mid").isEmpty()) {
			return owner == null ? dm(5) : m("dm", 4, "member", pub(owner));
		}
		Member me = member(s(a, "mid"));
		if (me == null) {
			return dm(5);
		}
		if (owner != null) {
			return dm(owner == me ? 1 : 2);
		}
		set.accept(me, ident);
		return dm(3);
	}

	private Object changeInfo(JsonObject a) {
		Member x = member(s(a, "mid"));
		if (x == null) {
			return dm(1);
		}
		Member o = find(d.members, y -> y.username, s(a, "username"));
		if (o != null && o != x) {
			return dm(2);
		}
		if (s(a, "username").isEmpty()) {
			return dm(3);
		}
		x.username = s(a, "username");
		x.name = s(a, "name");
		x.sex = s(a, "sex").isEmpty() ? "0" : s(a, "sex");
		return dm(4);
	}

	private Object changePwd(JsonObject a) {
		Member x = member(s(a, "mid"));
		if (!s(a, "password").equals(s(a, "repassword"))) {
			return dm(1);
		}
		if (x == null || !x.password.equals(s(a, "oldpassword"))) {
			return dm(2);
		}
		if (s(a, "password").isEmpty()) {
			return dm(3);
		}
		x.password = s(a, "password");
		return dm(4);
	}

	private Object bindTel(JsonObject a, Backend.Req r) {
		String[] se = session(r);
		if (se == null) {
			return dm(2);
		}
		if (!se[1].equals(s(a, "yzm"))) {
			return dm(1);
		}
		Member x = member(s(a, "mid")), o = find(d.members, y -> y.tel, se[0]);
		if (o != null && o != x) {
			return dm(3);
		}
		if (x == null) {
			return dm(4);
		}
		x.tel = se[0];
		sessions.values().remove(se);
		return dm(5);
	}

	private Object bindEmail(JsonObject a) {
		Member x = member(s(a, "mid")), o = find(d.members, y -> y.email, s(a, "email"));
		if (o != null && o != x) {
			return dm(1);
		}
		if (x == null || s(a, "email").isEmpty()) {
			return dm(3);
		}
		x.email = s(a, "email");
		x.emailbd = "0";
		mail(x);
		return dm(2);
	}

	private Object face(Backend.Req r) {
		Member x = member(r.param("mid"));
		boolean first = x != null && !d.uploads.containsKey(x.face);
		try {
			byte[] img = Base64.getMimeDecoder().decode(r.param("file"));
			if (x == null || img.length == 0) {
				return dm(2);
			}
			x.face = "/Uploads/face/" + x.id + ".jpg";
			d.uploads.put(x.face, img);
			return dm(first ? 1 : 3);
		} catch (RuntimeException e) {
			return dm(first ? 2 : 4);
		}
	}

	private Object myAsks(String mid) {
		List<Ask> list = new ArrayList<>();
		for (Ask k : d.asks) {
			if (k.mid.equals(mid)) {
				list.add(0, k);
			}
		}
		return list.isEmpty() ? m("totalPages", "0") : m("list", list, "totalPages", "1");
	}

	private Object ask(JsonObject a, String ip) {
		String mid = s(a, "mid"), day = day(now());
		if (member(mid) == null || s(a, "text_tw").trim().isEmpty()) {
			return dm(2);
		}
		int today = 0;
		for (Ask k : d.asks) {
			today += k.mid.equals(mid) && day(k.time).equals(day) ? 1 : 0;
		}
		if (today >= 10) {
			return dm(3);
		}
		Ask k = new Ask();
		k.id = String.valueOf(d.asks.size() + 1);
		k.mid = mid;
		k.tid = s(a, "tid");
		k.type = s(a, "type");
		k.questions = s(a, "text_tw");
		k.ip = ip;
		k.time = now();
		d.asks.add(k);
		return dm(1);
	}

	// ---------------------------------------------------------------- catalogue

	private Object catalogue(String kmid) {
		List<Course> shown = new ArrayList<>();
		for (Course c : d.courses) {
			if (kmid.isEmpty() || c.upid.equals(kmid)) {
				shown.add(c);
			}
		}
		String[] f = { "id", "upid", "catname", "teacher", "image2", "kcjs" };
		return m("km", pick(d.groups, "id", "catname"), "qbkc", pick(d.courses, f),
				"shaixuan_kc", kmid.isEmpty() ? new ArrayList<>() : pick(shown, f), "reselt", pick(shown, f));
	}

	private Object courseDetail(String cid) {
		Course c = course(cid);
		Map<String, String> g = find(d.groups, x -> x.get("id"), c != null ? c.upid : cid);
		if (g != null) {
			List<Object> kc = new ArrayList<>();
			for (Course k : d.courses) {
				if (k.upid.equals(g.get("id"))) {
					kc.add(m("id", k.id, "catname", k.catname, "jiage", k.jiage, "isCheck", 0));
				}
			}
			return m("km", pick(g, "id", "catname", "image2", "kcxq", "jssp", "tkje", "isservice"), "kc", kc, "cjwt", d.cjwt);
		}
		PClass p = find(d.publics, x -> x.id, cid);
		if (p == null) {
			return m();
		}
		Map<String, Object> km = pick(p, "id", "catname", "image2", "kcxq");
		km.put("jssp", p.lists.isEmpty() ? "" : p.lists.get(0).get("videourl"));
		return m("km", km, "kc", new ArrayList<>(), "cjwt", new ArrayList<>());
	}

	private Object lessons(String mid, String id) {
		Course c = course(id);
		if (c == null) {
			return m();
		}
		Map<String, Object> data = pick(c, "id", "catname", "image2", "upid", "teacher");
		data.put("ispay", paidFor(mid, id) ? "1" : "0");
		return m("data", data, "lists", tree(c, true));
	}

	private List<Object> tree(Course c, boolean lessons) {
		List<Object> out = new ArrayList<>();
		for (Chapter ch : c.chapters) {
			out.add(m("id", ch.id, "catname", ch.catname, "son", lessons ? ch.son : pick(ch.son, "id", "catname")));
		}
		return out;
	}

	private Map<String, Object> km(Course c) {
		Map<String, String> g = find(d.groups, x -> x.get("id"), c.upid);
		return m("id", c.id, "catname", c.catname, "upid", c.upid, "upcatname", g == null ? "" : g.get("catname"));
	}

	// ---------------------------------------------------------------- orders

	private Object createOrder(JsonObject a) {
		Member x = member(s(a, "mid"));
		String kcid = s(a, "kcid");
		boolean known = !kcid.isEmpty();
		for (String id : kcid.split(",")) {
			known &= course(id) != null;
		}
		if (x == null || !known) {
			return dm(2);
		}
		Order o = new Order();
		o.addtime = now();
		o.oid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
		o.mid = x.id;
		o.kcid = kcid;
		o.zj = a.has("zj") ? a.get("zj").getAsDouble() : 0;
		o.tkfw = a.has("tkfw") ? a.get("tkfw").getAsInt() : 0;
		o.tkfwje = a.has("tkfwje") ? a.get("tkfwje").getAsInt() : 0;
		d.orders.add(o);
		return m("dm", 1, "oid", o.oid);
	}

	private Object paid(JsonObject a) {
		if (!a.has("oid")) {
			return dm(2); // doRequestOtherLogin: not signed in elsewhere
		}
		Order o = find(d.orders, x -> x.oid, s(a, "oid"));
		if (o == null) {
			return dm(0);
		}
		if (!o.paid) {
			o.paid = true;
			o.payid = s(a, "payid");
			o.paytime = now();
		}
		return dm(1);
	}

	private boolean paidFor(String mid, String kcid) {
		for (Order o : d.orders) {
			if (o.paid && o.mid.equals(mid) && Arrays.asList(o.kcid.split(",")).contains(kcid)) {
				return true;
			}
		}
		return false;
	}

	private Object purchased(String mid) {
		List<Object> kc = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (Order o : d.orders) {
			for (String id : o.kcid.split(",")) {
				Course c = course(id);
				if (!o.paid || !o.mid.equals(mid) || c == null || seen.contains(id)) {
					continue;
				}
				seen.add(id);
				int done = 0, all = 0;
				for (Map<String, String> q : d.questions) {
					String[] sec = sections.get(q.get("zid"));
					if (sec != null && sec[0].equals(id)) {
						all++;
						done += d.practice.containsKey(mid + ":" + q.get("id")) ? 1 : 0;
					}
				}
				Map<String, Object> row = pick(c, "id", "catname", "image2");
				row.putAll(m("oid", o.oid, "dqsj", day(o.paytime + 365L * 86400), "isdqsj", "0", "sumjdss",
						String.valueOf(all == 0 ? 0 : done * 100 / all)));
				kc.add(row);
			}
		}
		return m("kc", kc);
	}

	// ---------------------------------------------------------------- question bank

	/** The questions of a practice mode: chapter (pt), collected (sc) or answered wrongly (ct), within zid. */
	private List<Map<String, String>> practiceSet(String mid, String zid, String mode) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> q : d.questions) {
			String z = q.get("zid"), k = mid + ":" + q.get("id");
			String[] sec = sections.get(z);
			boolean in = zid.isEmpty() ? !mode.equals("pt") || !z.isEmpty()
					: z.equals(zid) || sec != null && (sec[0].equals(zid) || sec[1].equals(zid));
			Answer an = d.practice.get(k);
			if (in && (mode.equals("sc") ? d.collects.contains(k)
					: mode.equals("ct") ? an != null && an.iserror.equals("1") : true)) {
				out.add(q);
			}
		}
		return out;
	}

	private static List<Map<String, String>> ofType(List<Map<String, String>> qs, String type) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> q : qs) {
			if (type.isEmpty() || q.get("type").equals(type)) {
				out.add(q);
			}
		}
		return out;
	}

	private Object practiceList(JsonObject a) {
		String mid = s(a, "mid"), zid = s(a, "zid"), type = s(a, "type");
		List<Map<String, String>> all = practiceSet(mid, zid, s(a, "typelx")), qs = ofType(all, type);
		if (qs.isEmpty() && type.isEmpty()) {
			return m("list", false); // ParseUtils.isNull: hides the practice screen's bottom bar
		}
		int p = Math.max(1, a.has("p") ? a.get("p").getAsInt() : 1);
		List<Object> list = new ArrayList<>();
		for (int i = (p - 1) * PAGE; i < Math.min(qs.size(), p * PAGE); i++) {
			Map<String, String> q = qs.get(i);
			Answer an = d.practice.get(mid + ":" + q.get("id"));
			Map<String, Object> row = slots(m("id", q.get("id"), "cx", String.valueOf(all.indexOf(q) + 1), "type", q.get("type")),
					q.get("type"), q.get("answer"));
			row.put("answer", an == null ? "" : an.answer);
			list.add(row);
		}
		return m("list", list, "km", m("id", zid, "catname", names.getOrDefault(zid, ""), "totalPages",
				(qs.size() + PAGE - 1) / PAGE));
	}

	private Object practiceDetail(JsonObject a) {
		String mid = s(a, "mid"), zid = s(a, "zid");
		Map<String, String> q = question(s(a, "id"));
		if (q == null) {
			return m();
		}
		List<Map<String, String>> set = practiceSet(mid, zid, s(a, "type"));
		Answer an = d.practice.get(mid + ":" + q.get("id"));
		Map<String, Object> data = questionData(q);
		data.put("zts", set.size());
		data.put("cx", String.valueOf(set.indexOf(q) + 1));
		data.put("zid", zid);
		data.put("answer", slots(m("iscollect", collected(mid, q)), q.get("type"), an == null ? "" : an.answer));
		return m("km", m("id", zid, "catname", names.getOrDefault(zid, "")), "data", data);
	}

	/** ajax_dt: shoucang "1" toggles the collect flag; otherwise records and grades an answer (typelx "lx" = exam). */
	private Object answer(JsonObject a) {
		String mid = s(a, "mid"), k = mid + ":" + s(a, "tid");
		Map<String, String> q = question(s(a, "tid"));
		if (q == null || member(mid) == null) {
			return dm(0);
		}
		if (s(a, "shoucang").equals("1")) {
			if (d.collects.remove(k)) {
				return dm(0);
			}
			d.collects.add(k);
			return dm(1);
		}
		String ans = s(a, "dan") + s(a, "zhdan") + s(a, "duo") + s(a, "pan");
		Map<String, Answer> store = s(a, "typelx").equals("lx") ? d.exam : d.practice;
		if (ans.isEmpty()) {
			store.remove(k);
			return dm(0);
		}
		Answer x = store.computeIfAbsent(k, key -> new Answer());
		x.id = x.id != null ? x.id : hex(4);
		x.mid = mid;
		x.tid = q.get("id");
		x.answer = ans;
		x.iserror = ans.equals(q.get("answer")) ? "0" : "1";
		x.addtime = now();
		return dm(x.iserror.equals("0") ? 1 : 0);
	}

	private Object papers(String mid, String kcid) {
		Course c = course(kcid);
		List<Object> sj = new ArrayList<>();
		for (Map<String, String> p : d.papers) {
			if (p.get("kcid").equals(kcid)) {
				sj.add(m("id", p.get("id"), "examname", p.get("examname"),
						"istj", d.results.containsKey(mid + ":" + p.get("id")) ? 1 : 2));
			}
		}
		return c == null ? m("sj", sj) : m("km", km(c), "sj", sj);
	}

	private List<Map<String, String>> paperQuestions(Map<String, String> p) {
		List<Map<String, String>> out = new ArrayList<>();
		for (String id : p.get("tids").split(",")) {
			out.add(question(id));
		}
		return out;
	}

	private Map<String, Object> sj(Map<String, String> p) {
		Course c = course(p.get("kcid"));
		Map<String, Object> o = pick(p, "id", "examname", "kcid", "danscore", "duoscore", "duoscorebq", "panscore",
				"addtime");
		o.putAll(m("kc", c.catname, "kmid", c.upid, "km", km(c).get("upcatname")));
		return o;
	}

	private Object examList(JsonObject a) {
		String mid = s(a, "mid");
		Map<String, String> p = find(d.papers, x -> x.get("id"), s(a, "jid"));
		if (p == null) {
			return m();
		}
		List<Map<String, String>> all = paperQuestions(p), qs = ofType(all, s(a, "type"));
		int page = Math.max(1, a.has("page") ? a.get("page").getAsInt() : 1);
		List<Object> list = new ArrayList<>();
		for (int i = (page - 1) * PAGE; i < Math.min(qs.size(), page * PAGE); i++) {
			Answer an = d.exam.get(mid + ":" + qs.get(i).get("id"));
			list.add(m("id", qs.get(i).get("id"), "cx", String.valueOf(all.indexOf(qs.get(i)) + 1), "type", qs.get(i).get("type"),
					"answer", an == null ? "" : an.answer));
		}
		Map<String, Object> sj = sj(p);
		sj.put("totalPages", (qs.size() + PAGE - 1) / PAGE);
		return m("list", list, "sj", sj);
	}

	private Object examDetail(JsonObject a) {
		String mid = s(a, "mid");
		Map<String, String> p = find(d.papers, x -> x.get("id"), s(a, "jid")), q = question(s(a, "id"));
		if (p == null || q == null) {
			return m();
		}
		Answer an = d.exam.get(mid + ":" + q.get("id"));
		Map<String, Object> data = questionData(q);
		data.put("jid", p.get("id"));
		data.put("zts", String.valueOf(paperQuestions(p).size()));
		Map<String, Object> rec = m("id", an == null ? "" : an.id, "mid", mid, "iscollect", collected(mid, q),
				"iserror", an == null ? "" : an.iserror, "addtime", an == null ? 0 : an.addtime);
		data.put("answer", slots(rec, q.get("type"), an == null ? "" : an.answer));
		return m("sj", sj(p), "data", data);
	}

	/** mkjg: grades the member's exam answers by the paper's per-type scores; kept until delmk. */
	private Object submit(String mid, String jid) {
		Map<String, String> p = find(d.papers, x -> x.get("id"), jid);
		if (p == null) {
			return m();
		}
		Result r = d.results.get(mid + ":" + jid);
		if (r == null) {
			r = new Result();
			for (Map<String, String> q : paperQuestions(p)) {
				Answer an = d.exam.get(mid + ":" + q.get("id"));
				if (an == null) {
					r.count_wzs++;
				} else if (an.iserror.equals("0")) {
					r.count_zds++;
					String score = p.get(new String[] { "danscore", "duoscorebq", "duoscore", "panscore" }[Arrays
							.asList(TYPES).indexOf(q.get("type"))]);
					r.zongfen += Float.parseFloat(score);
				} else {
					r.count_zcs++;
				}
			}
			r.count_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			d.results.put(mid + ":" + jid, r);
		}
		return m("jieguo", r);
	}

	private Object repeat(String mid, String jid) {
		Map<String, String> p = find(d.papers, x -> x.get("id"), jid);
		if (p == null) {
			return dm(0);
		}
		for (Map<String, String> q : paperQuestions(p)) {
			d.exam.remove(mid + ":" + q.get("id"));
		}
		d.results.remove(mid + ":" + jid);
		return dm(1);
	}

	/** The question as the detail screens read it: the right answer sits in answer1..4 by type A..D. */
	private static Map<String, Object> questionData(Map<String, String> q) {
		Map<String, Object> o = pick(q, "id", "type", "problem", "analysis");
		for (int i = 1; i <= 5; i++) {
			o.put("options" + i, q.getOrDefault("options" + i, ""));
		}
		return slots(o, q.get("type"), q.get("answer"));
	}

	private static Map<String, Object> slots(Map<String, Object> o, String type, String ans) {
		for (int i = 0; i < 4; i++) {
			o.put("answer" + (i + 1), TYPES[i].equals(type) ? ans : "");
		}
		return o;
	}

	private String collected(String mid, Map<String, String> q) {
		return d.collects.contains(mid + ":" + q.get("id")) ? "1" : "0";
	}

	// ---------------------------------------------------------------- helpers

	private String sid(Backend.Req r) {
		List<String> ids = r.sessionIds();
		return ids.isEmpty() ? "" : ids.get(0);
	}

	/** The phone-code session named by any PHPSESSID the request carries (the first known one). */
	private String[] session(Backend.Req r) {
		for (String id : r.sessionIds()) {
			if (sessions.containsKey(id)) {
				return sessions.get(id);
			}
		}
		return null;
	}

	private Member member(String id) {
		return id == null || id.isEmpty() ? null : find(d.members, x -> x.id, id);
	}

	private Course course(String id) {
		return find(d.courses, x -> x.id, id);
	}

	private Map<String, String> question(String id) {
		return find(d.questions, x -> x.get("id"), id);
	}

	/** The member as the app stores it, without the password. */
	private static JsonObject pub(Member x) {
		JsonObject o = GSON.toJsonTree(x).getAsJsonObject();
		o.remove("password");
		return o;
	}

	private static <T> T find(List<T> list, Function<T, String> key, String value) {
		for (T t : list) {
			if (value != null && value.equals(key.apply(t))) {
				return t;
			}
		}
		return null;
	}

	/** The named fields of an object (or row), in that order. */
	private static Map<String, Object> pick(Object o, String... fields) {
		JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
		Map<String, Object> out = new LinkedHashMap<>();
		for (String f : fields) {
			JsonElement e = j.get(f);
			if (e != null && !e.isJsonNull()) {
				out.put(f, e);
			}
		}
		return out;
	}

	private static List<Object> pick(List<?> list, String... fields) {
		List<Object> out = new ArrayList<>();
		for (Object o : list) {
			out.add(pick(o, fields));
		}
		return out;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static Map<String, Object> dm(int dm) {
		return m("dm", dm);
	}

	private static String s(JsonObject a, String k) {
		return a.has(k) && !a.get(k).isJsonNull() ? a.get(k).getAsString() : "";
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String day(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RND.nextBytes(b);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
	}

	static String md5(String s) {
		try {
			byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, h));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
