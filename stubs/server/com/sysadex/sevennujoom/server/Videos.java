/*
 * The stand-in server's short videos and music (/service/video/v3/..., /service/music/v3/...): the
 * seed's "videos" (in the app's short keys, with "likedBy" and "comments"), "music" and "topics",
 * plus what users upload, like, comment and collect.
 */
package com.sysadex.sevennujoom.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.sysadex.sevennujoom.server.StandInServer.arr;
import static com.sysadex.sevennujoom.server.StandInServer.byKey;
import static com.sysadex.sevennujoom.server.StandInServer.fail;
import static com.sysadex.sevennujoom.server.StandInServer.id;
import static com.sysadex.sevennujoom.server.StandInServer.list;
import static com.sysadex.sevennujoom.server.StandInServer.me;
import static com.sysadex.sevennujoom.server.StandInServer.obj;
import static com.sysadex.sevennujoom.server.StandInServer.ok;
import static com.sysadex.sevennujoom.server.StandInServer.parseInt;

final class Videos {

	private Videos() {
	}

	static Object route(StandInServer sv, StandInServer.Req q, String[] s) {
		JSONArray videos = list(sv.seed, "videos");
		String what = s.length > 2 ? s[2] : "";
		String arg = s.length > 3 ? s[3] : "";
		if (s[0].equals("music")) {
			return music(sv, q, what, arg, videos);
		}
		switch (what) {
			case "square": // these three answer a page of the list itself (SvSquareInfo's dataInfo)
				return ok(q, page(q, newest(videos, null)));
			case "follow": {
				// the videos of the users this user follows, newest first
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject v : newest(videos, null)) {
					if (sv.follows.contains(id(me(q)) + ":" + v.getIntValue("ui"))) {
						l.add(v);
					}
				}
				return ok(q, page(q, l));
			}
			case "recommend": {
				// the videos this user has not liked yet, most liked first
				List<JSONObject> l = new ArrayList<>();
				for (Object o : videos) {
					if (q.user == null || !arr((JSONObject) o, "likedBy").contains(id(q.user))) {
						l.add((JSONObject) o);
					}
				}
				l.sort((a, b) -> Integer.compare(b.getIntValue("t"), a.getIntValue("t")));
				return ok(q, page(q, l));
			}
			case "detail": {
				JSONObject v = byKey(videos, "vi", parseInt(arg));
				if (v == null) {
					return fail(4);
				}
				v.put("v", String.valueOf(Math.max(0, parseInt(String.valueOf(v.get("v")))) + 1));
				return ok(q, show(q, v));
			}
			case "comment": {
				if (q.method.equals("POST") && arg.isEmpty()) {
					JSONObject u = me(q);
					JSONObject v = byKey(videos, "vi", q.i("videoId"));
					if (v == null || q.get("content").trim().isEmpty()) {
						return fail(4);
					}
					JSONArray comments = list(v, "comments");
					JSONObject c = obj("ci", comments.size() + 1, "ui", id(u), "nk", u.getString("nickName"), "up", u.getString("headPic"),
							"cc", q.get("content").trim(), "ct", System.currentTimeMillis(), "replyUserId", q.i("replyUserId"));
					comments.add(c);
					v.put("cn", comments.size());
					if (v.getIntValue("ui") != id(u) && sv.users.containsKey(v.getIntValue("ui"))) {
						sv.tell(v.getIntValue("ui"), false, StandInServer.youMsg(u, 1, c.getString("cc"), v));
					}
					return ok(q, c);
				}
				JSONObject v = byKey(videos, "vi", parseInt(arg));
				if (v == null) {
					return fail(4);
				}
				List<JSONObject> l = new ArrayList<>();
				for (Object c : arr(v, "comments")) {
					l.add(0, (JSONObject) c);
				}
				return ok(q, page(q, l));
			}
			case "like": {
				JSONObject u = me(q);
				JSONObject v = byKey(videos, "vi", parseInt(arg));
				if (v == null) {
					return fail(4);
				}
				JSONArray likedBy = list(v, "likedBy");
				boolean liked = likedBy.remove(Integer.valueOf(id(u)));
				if (!q.get("like").equals("0")) {
					likedBy.add(id(u));
					if (!liked && v.getIntValue("ui") != id(u) && sv.users.containsKey(v.getIntValue("ui"))) {
						sv.tell(v.getIntValue("ui"), false, StandInServer.youMsg(u, 2, u.getString("nickName") + " likes your video", v));
					}
				}
				v.put("t", likedBy.size());
				return ok(q, obj("state", likedBy.contains(id(u)) ? 1 : 0, "num", likedBy.size()));
			}
			case "upload": {
				JSONObject u = me(q);
				byte[] video = q.files.get("video");
				if (video == null || video.length == 0) {
					return fail(1);
				}
				int vid = videos.size() + 1;
				// the topic of its id, or of its name (a new name makes a new topic)
				JSONArray topics = list(sv.seed, "topics");
				JSONObject topic = byKey(topics, "di", q.i("topicId"));
				String name = q.get("topicName").trim();
				for (Object o : topics) {
					topic = topic == null && name.equalsIgnoreCase(((JSONObject) o).getString("dn")) ? (JSONObject) o : topic;
				}
				if (topic == null && !name.isEmpty()) {
					topic = obj("di", topics.size() + 1, "dn", name, "dd", "", "dt", 0, "ui", id(u));
					topics.add(topic);
				}
				sv.uploads.put("v/" + vid + ".mp4", video);
				JSONObject v = obj("vi", vid, "ui", id(u), "up", u.getString("headPic"), "nk", u.getString("nickName"),
						"vu", "v/" + vid + ".mp4", "vd", q.get("videoDes"), "t", 0, "v", "0", "cn", 0,
						"si", q.i("musicId"), "di", topic == null ? 0 : topic.getIntValue("di"),
						"dn", topic == null ? "" : topic.getString("dn"), "vt", System.currentTimeMillis());
				if (q.files.containsKey("cover")) {
					sv.uploads.put("v/" + vid + ".jpg", q.files.get("cover"));
					v.put("vp", "v/" + vid + ".jpg");
				}
				if (q.files.containsKey("webp")) {
					sv.uploads.put("v/" + vid + ".webp", q.files.get("webp"));
					v.put("vg", "v/" + vid + ".webp");
				}
				JSONObject music = byKey(list(sv.seed, "music"), "id", q.i("musicId"));
				if (music != null) {
					v.put("sn", music.getString("name"));
					v.put("sa", music.getString("author"));
					v.put("sp", music.getString("imgUrl"));
				}
				videos.add(v);
				return ok(q, vid);
			}
			case "topic":
				return topic(sv, q, s, videos);
			case "user": {
				// a user's own videos (works) or the videos the user liked (likes)
				int userId = parseInt(arg);
				boolean works = s.length > 4 && s[4].equals("works");
				List<JSONObject> l = new ArrayList<>();
				for (Object o : videos) {
					JSONObject v = (JSONObject) o;
					if (works ? v.getIntValue("ui") == userId : arr(v, "likedBy").contains(userId)) {
						l.add(v);
					}
				}
				return ok(q, page(q, newest(new JSONArray(new ArrayList<Object>(l)), null)));
			}
			default:
				return null;
		}
	}

	private static Object topic(StandInServer sv, StandInServer.Req q, String[] s, JSONArray videos) {
		JSONArray topics = list(sv.seed, "topics");
		if (s.length > 3 && s[3].equals("search")) {
			String key = q.get("key").trim().toLowerCase();
			List<JSONObject> l = new ArrayList<>();
			for (Object o : topics) {
				JSONObject t = (JSONObject) o;
				if (key.isEmpty() || t.getString("dn").toLowerCase().contains(key)) {
					JSONObject item = obj("di", t.getIntValue("di"), "dn", t.getString("dn"), "dd", t.getString("dd"),
							"dt", t.getIntValue("dt"), "c", count(videos, t.getIntValue("di")));
					l.add(item);
				}
			}
			l.sort((a, b) -> Integer.compare(b.getIntValue("c"), a.getIntValue("c")));
			int size = Math.max(1, q.i(q.p.containsKey("size") ? "size" : "pageSize"));
			int no = Math.max(1, q.i(q.p.containsKey("no") ? "no" : "page"));
			return ok(q, obj("total", l.size(), "pageCount", (l.size() + size - 1) / size, "pageSize", size, "page", no,
					"list", page(q, l)));
		}
		if (s.length > 4 && s[3].equals("videos")) {
			return ok(q, page(q, newest(videos, parseInt(s[4]))));
		}
		JSONObject t = s.length > 3 ? byKey(topics, "di", parseInt(s[3])) : null;
		if (t == null) {
			return ok(q, obj("exist", false));
		}
		JSONObject owner = sv.users.get(t.getIntValue("ui"));
		return ok(q, obj("exist", true, "di", t.getIntValue("di"), "dn", t.getString("dn"), "dd", t.getString("dd"),
				"dt", String.valueOf(t.getIntValue("dt")), "n", count(videos, t.getIntValue("di")), "ui", t.getIntValue("ui"),
				"nk", owner == null ? "" : owner.getString("nickName"), "up", owner == null ? "" : owner.getString("headPic")));
	}

	private static Object music(StandInServer sv, StandInServer.Req q, String what, String arg, JSONArray videos) {
		JSONArray all = list(sv.seed, "music");
		List<JSONObject> l = new ArrayList<>();
		switch (what) {
			case "list": {
				// a category of the seed's music; category 0 is the hot music: all of it, the most used by videos first
				for (Object o : all) {
					JSONObject m = (JSONObject) o;
					if (arg.equals("0") || arg.equals(m.getString("category"))) {
						l.add(m);
					}
				}
				if (arg.equals("0")) {
					l.sort((a, b) -> Integer.compare(used(videos, b), used(videos, a)));
				}
				return ok(q, page(q, l));
			}
			case "search": {
				String key = q.get("key").trim().toLowerCase();
				for (Object o : all) {
					JSONObject m = (JSONObject) o;
					if (m.getString("name").toLowerCase().contains(key) || String.valueOf(m.getString("author")).toLowerCase().contains(key)) {
						l.add(m);
					}
				}
				return ok(q, page(q, l));
			}
			case "info": {
				JSONObject m = byKey(all, "id", parseInt(arg));
				if (m == null) {
					return fail(4);
				}
				JSONObject info = (JSONObject) m.clone();
				info.put("collected", q.user != null && arr(q.user, "musicCollected").contains(m.getIntValue("id")));
				info.put("videoNum", used(videos, m));
				return ok(q, info);
			}
			case "videos": {
				for (Object o : videos) {
					if (((JSONObject) o).getIntValue("si") == parseInt(arg)) {
						l.add((JSONObject) o);
					}
				}
				return ok(q, page(q, newest(new JSONArray(new ArrayList<Object>(l)), null)));
			}
			case "collect": {
				JSONObject u = me(q);
				if (byKey(all, "id", parseInt(arg)) == null) {
					return fail(4);
				}
				JSONArray collected = list(u, "musicCollected");
				collected.remove(Integer.valueOf(parseInt(arg)));
				if (!q.get("collect").equals("0")) {
					collected.add(parseInt(arg));
				}
				return ok(q, obj("state", collected.contains(parseInt(arg)) ? 1 : 0));
			}
			default:
				return null;
		}
	}

	/** The videos (of the topic, when given), newest first. */
	private static List<JSONObject> newest(JSONArray videos, Integer topicId) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : videos) {
			JSONObject v = (JSONObject) o;
			if (topicId == null || v.getIntValue("di") == topicId) {
				l.add(v);
			}
		}
		l.sort((a, b) -> Long.compare(b.getLongValue("vt"), a.getLongValue("vt")));
		return l;
	}

	/** How many videos are made with the music. */
	private static int used(JSONArray videos, JSONObject music) {
		int n = 0;
		for (Object o : videos) {
			n += ((JSONObject) o).getIntValue("si") == music.getIntValue("id") ? 1 : 0;
		}
		return n;
	}

	private static int count(JSONArray videos, int topicId) {
		int n = 0;
		for (Object o : videos) {
			n += ((JSONObject) o).getIntValue("di") == topicId ? 1 : 0;
		}
		return n;
	}

	/** A page ("no"/"page" from 1, "size"/"pageSize") of the items, as the app sees them. */
	private static JSONArray page(StandInServer.Req q, List<JSONObject> l) {
		int size = Math.max(1, q.i(q.p.containsKey("size") ? "size" : "pageSize"));
		if (!q.p.containsKey("size") && !q.p.containsKey("pageSize")) {
			size = 20;
		}
		int no = Math.max(1, q.i(q.p.containsKey("no") ? "no" : "page"));
		JSONArray out = new JSONArray();
		for (int i = (no - 1) * size; i < l.size() && i < no * size; i++) {
			out.add(show(q, l.get(i)));
		}
		return out;
	}

	/** A video without the server's own bookkeeping, with whether the asking user likes it ("liked"). */
	private static JSONObject show(StandInServer.Req q, JSONObject v) {
		JSONObject c = (JSONObject) v.clone();
		c.put("liked", q.user != null && arr(v, "likedBy").contains(id(q.user)));
		c.remove("likedBy");
		c.remove("comments");
		return c;
	}
}
