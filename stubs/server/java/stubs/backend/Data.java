// Stands in for the database of the app's own backend: the seed (data.json) and the state the server keeps.
package stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Data {
	// Seed. Flat rows are maps (keys as the app reads them); groups are the VIP classes, courses the purchasable parts.
	public List<Map<String, String>> banners, teachers, groups, cjwt, questions, papers;
	public List<Course> courses;
	public List<PClass> publics;
	public List<Member> members;
	// State (keys "mid:tid" / "mid:jid").
	public List<Order> orders = new ArrayList<>();
	public List<Ask> asks = new ArrayList<>();
	public Map<String, Answer> practice = new HashMap<>(), exam = new HashMap<>();
	public Set<String> collects = new HashSet<>();
	public Map<String, Result> results = new HashMap<>();
	public Map<String, byte[]> uploads = new HashMap<>();

	public static class Course {
		public String id, upid, catname, teacher, image2, kcjs, jiage;
		public List<Chapter> chapters;
	}

	public static class Chapter {
		public String id, catname;
		public List<Map<String, String>> son;
	}

	public static class PClass {
		public String id, title, catname, teacher, image2, kcjs, kcxq;
		public List<Map<String, String>> lists;
	}

	public static class Member {
		public String id, username, password, name = "", sex = "0", email = "", tel = "", face = "", qq = "",
				openid = "", access_token = "", weixinid = "", sinabd = "", status = "1", emailbd = "0", regtime = "",
				logintime = "";
	}

	public static class Order {
		public String oid, mid, kcid, payid;
		public double zj;
		public int tkfw, tkfwje;
		public boolean paid;
		public long addtime, paytime;
	}

	public static class Ask {
		public String id, mid, tid, type, questions, answer = "", isck = "0", isshow = "1", ip;
		public long time;
	}

	public static class Answer {
		public String id, mid, tid, answer, iserror;
		public long addtime;
	}

	public static class Result {
		public float zongfen;
		public int count_zds, count_zcs, count_wzs;
		public String count_time;
	}
}
