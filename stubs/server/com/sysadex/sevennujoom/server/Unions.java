/*
 * The stand-in server's unions (/service/union/v3/...): the seed's "unions" (members with their
 * job "fd": 10 president, 8 vice president, 4 elder, 0 member, as the app's FamilyInfo; applications; bonus bags) and "unionConfig" (create
 * price "ccn", badges "bl", members "max", level experience "levels", bonus share "bonusRate").
 * Donations raise the union's experience and fill bonus bags that members open. Changes are pushed
 * to the users concerned over the global socket (8000xx).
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

final class Unions {

	static final int STATUS = 800001, APPLY = 800004, EXIT = 800005, ADD = 800008, KICKED = 800009, BONUS = 800013,
			APPLY_DONE = 800015;

	private Unions() {
	}

	static Object route(StandInServer sv, StandInServer.Req q, String[] s) {
		// s: union, v3, what, ...
		String what = s.length > 2 ? s[2] : "";
		if (what.equals("rank")) {
			return rank(sv, q);
		}
		JSONObject u = me(q);
		JSONObject config = sv.seed.getJSONObject("unionConfig") == null ? new JSONObject() : sv.seed.getJSONObject("unionConfig");
		JSONObject mine = unionOf(sv, id(u));
		switch (what + (s.length > 3 && !s[3].matches("\\d+") ? "/" + s[3] : "")) {
			case "list": {
				List<JSONObject> l = new ArrayList<>();
				for (Object o : unions(sv)) {
					JSONObject un = (JSONObject) o;
					l.add(obj("ufi", info(un), "ufs", member(un, id(u)) != null ? 1 : byKey(arr(un, "applies"), "ui", id(u)) != null ? 2 : 0));
				}
				JSONObject page = StandInServer.page(q, l);
				boolean applying = false;
				for (Object o : unions(sv)) {
					applying |= byKey(arr((JSONObject) o, "applies"), "ui", id(u)) != null;
				}
				return ok(q, obj("fs", obj("fi", mine == null ? 0 : mine.getIntValue("fi"), "fs", mine != null ? 1 : applying ? 2 : 0,
						"ca", mine == null ? 1 : 0), "fl", page.get("list"), "no", Math.max(1, q.i("no")), "ts", page.get("total"),
						"size", q.i("size")));
			}
			case "create/init":
				return ok(q, obj("ccn", config.getIntValue("ccn"), "cct", 0, "bl", arr(config, "bl"), "ts", arr(config, "bl").size(),
						"no", 1, "size", arr(config, "bl").size()));
			case "create": {
				if (mine != null) {
					return fail(2);
				}
				String name = q.get("fn").trim();
				if (name.isEmpty()) {
					return fail(1);
				}
				if (u.getLongValue("balance") < config.getLongValue("ccn")) {
					return fail(6102);
				}
				u.put("balance", u.getLongValue("balance") - config.getLongValue("ccn"));
				JSONObject badge = byKey(arr(config, "bl"), "bi", q.i("bi"));
				JSONObject un = obj("fi", unions(sv).size() + 1, "fn", name, "fd", q.get("fd").trim(), "fcu", id(u), "fl", 1, "fe", 0,
						"bp", badge == null ? "" : badge.getString("bu"), "ct", System.currentTimeMillis(), "fs", 1,
						"members", new JSONArray(), "applies", new JSONArray(), "bonusBags", new JSONArray());
				un.getJSONArray("members").add(obj("ui", id(u), "fd", 10, "jt", System.currentTimeMillis(), "da", 0));
				unions(sv).add(un);
				sv.notifyUser(id(u), ADD, msg(un, obj("juid", id(u), "ftt", un.getString("bp"))));
				return ok(q, obj("fi", un.getIntValue("fi"), "fs", 1, "fct", un.getLongValue("ct") / 1000, "fn", name, "fd", un.getString("fd"),
						"fl", 1, "fun", 1, "bp", un.getString("bp"), "fcu", id(u)));
			}
			default:
				break;
		}
		if (what.equals("bonus") && s.length > 4) {
			return bonusBag(sv, q, u, s[3], parseInt(s[4]));
		}
		JSONObject un = byKey(unions(sv), "fi", parseInt(s.length > 3 && s[3].matches("\\d+") ? s[3] : s.length > 4 ? s[4] : ""));
		if (un == null) {
			return fail(4);
		}
		JSONObject me = member(un, id(u));
		int job = me == null ? -1 : me.getIntValue("fd");
		JSONArray members = un.getJSONArray("members");
		JSONArray applies = un.getJSONArray("applies");
		switch (what + (s.length > 3 && !s[3].matches("\\d+") ? "/" + s[3] : "")) {
			case "join": {
				if (mine != null || byKey(applies, "ui", id(u)) != null) {
					return fail(2);
				}
				applies.add(obj("ai", un.getIntValue("nextApply") + 1, "ui", id(u), "at", System.currentTimeMillis(), "as", 0));
				un.put("nextApply", un.getIntValue("nextApply") + 1);
				tellLeaders(sv, un, APPLY, msg(un, obj("ac", applies.size(), "auid", id(u))));
				return ok(q, null);
			}
			case "info": {
				JSONArray anchors = new JSONArray();
				for (Object o : members) {
					JSONObject mu = sv.users.get(((JSONObject) o).getIntValue("ui"));
					if (mu != null && mu.getJSONObject("room") != null) {
						anchors.add(obj("hi", id(mu), "nk", mu.getString("nickName"), "hp", mu.getString("headPic"),
								"a", mu.getJSONObject("room").getBooleanValue("live") ? 1 : 0));
					}
				}
				JSONObject president = sv.users.get(un.getIntValue("fcu"));
				int rank = 1;
				for (Object o : unions(sv)) {
					rank += ((JSONObject) o).getIntValue("fe") > un.getIntValue("fe") ? 1 : 0;
				}
				long money = 0;
				for (Object o : members) {
					money += ((JSONObject) o).getLongValue("da");
				}
				JSONObject data = obj("fi", un.getIntValue("fi"), "fp", un.getString("bp"), "fn", un.getString("fn"), "n", un.getString("fd"),
						"fl", un.getIntValue("fl"), "fe", un.getIntValue("fe"), "fr", rank, "mn", members.size(), "fs", un.getIntValue("fs"),
						"ct", un.getLongValue("ct"), "lmn", config.getIntValue("max"), "td", anchors, "aun", applies.size(),
						"p", president == null ? null : obj("ui", id(president), "nk", president.getString("nickName"),
								"hp", president.getString("headPic"), "vl", sv.vip(president)), "cro", chatRoom(sv, un));
				return ok(q, obj("fp", data, "uen", money, "uif", obj("ui", id(u), "us", me != null ? 1 : byKey(applies, "ui", id(u)) != null ? 2 : 0, "fd", Math.max(0, job),
						"jt", me == null ? 0 : me.getLongValue("jt"))));
			}
			case "quit": {
				if (me == null || job == 10) {
					return fail(2);
				}
				members.remove(me);
				JSONObject m = msg(un, obj("quid", id(u)));
				sv.notifyUser(id(u), EXIT, m);
				sv.notifyUser(un.getIntValue("fcu"), EXIT, m);
				return ok(q, null);
			}
			case "members": {
				List<JSONObject> l = new ArrayList<>();
				for (Object o : members) {
					JSONObject m = (JSONObject) o;
					JSONObject mu = sv.users.get(m.getIntValue("ui"));
					if (mu != null) {
						l.add(obj("ui", id(mu), "nk", mu.getString("nickName"), "hp", mu.getString("headPic"), "vl", sv.richLevel(mu),
								"cv", sv.vip(mu), "fi", un.getIntValue("fi"), "bt", arr(mu, "badges"), "uif", obj("ui", id(mu), "fd", m.getIntValue("fd"),
								"jt", m.getLongValue("jt"), "us", 1, "so", m.getLongValue("da"))));
					}
				}
				JSONObject page = StandInServer.page(q, l);
				return ok(q, obj("no", Math.max(1, q.i("no")), "ac", applies.size(), "cd", Math.max(0, job), "size", q.i("size"),
						"ts", page.get("total"), "ml", page.get("list")));
			}
			case "member/job":
			case "member/kick": {
				JSONObject target = s.length > 5 ? member(un, parseInt(s[5])) : null;
				if (target == null || job != 10 && !(job == 8 && s[3].equals("kick")) || target.getIntValue("fd") == 10) {
					return fail(2);
				}
				if (s[3].equals("job")) {
					target.put("fd", q.i("cd"));
					return ok(q, null);
				}
				members.remove(target);
				JSONObject kicked = sv.users.get(target.getIntValue("ui"));
				sv.notifyUser(target.getIntValue("ui"), KICKED, msg(un, obj("fuid", id(u), "fnn", u.getString("nickName"),
						"fhp", u.getString("headPic"), "buid", target.getIntValue("ui"), "bnn", kicked == null ? "" : kicked.getString("nickName"))));
				return ok(q, null);
			}
			case "applies": {
				if (job < 8) {
					return fail(2);
				}
				List<JSONObject> l = new ArrayList<>();
				for (Object o : applies) {
					JSONObject a = (JSONObject) o;
					JSONObject au = sv.users.get(a.getIntValue("ui"));
					if (au != null) {
						l.add(obj("ai", a.getIntValue("ai"), "ui", id(au), "nk", au.getString("nickName"), "hp", au.getString("headPic"),
								"vl", sv.richLevel(au), "cv", sv.vip(au), "as", a.getIntValue("as"), "at", a.getLongValue("at"), "bt", arr(au, "badges")));
					}
				}
				JSONObject page = StandInServer.page(q, l);
				return ok(q, obj("no", Math.max(1, q.i("no")), "ts", page.get("total"), "size", q.i("size"), "ml", page.get("list")));
			}
			case "apply": {
				JSONObject a = s.length > 4 ? byKey(applies, "ai", parseInt(s[4])) : null;
				if (a == null || job < 8) {
					return fail(2);
				}
				applies.remove(a);
				int applicant = a.getIntValue("ui");
				if (!q.get("agree").equals("0")) {
					if (unionOf(sv, applicant) != null || members.size() >= Math.max(1, config.getIntValue("max"))) {
						return fail(2);
					}
					members.add(obj("ui", applicant, "fd", 0, "jt", System.currentTimeMillis(), "da", 0));
					sv.notifyUser(applicant, ADD, msg(un, obj("juid", applicant, "ftt", un.getString("bp"))));
				}
				tellLeaders(sv, un, APPLY_DONE, msg(un, obj("ac", applies.size(), "auid", applicant)));
				return ok(q, null);
			}
			case "notice":
				if (job < 8) {
					return fail(2);
				}
				un.put("fd", q.get("n").trim());
				return ok(q, null);
			case "donate": {
				if (me == null) {
					return fail(2);
				}
				if (q.method.equals("POST")) {
					int coins = q.i("da");
					if (coins <= 0) {
						return fail(1);
					}
					if (u.getLongValue("balance") < coins) {
						return fail(6102);
					}
					u.put("balance", u.getLongValue("balance") - coins);
					me.put("da", me.getLongValue("da") + coins);
					list(un, "donations").add(obj("ui", id(u), "da", coins, "time", System.currentTimeMillis()));
					un.put("fe", un.getIntValue("fe") + coins);
					int level = 1;
					for (Object o : arr(config, "levels")) {
						level += un.getIntValue("fe") >= ((Number) o).intValue() ? 1 : 0;
					}
					un.put("fl", level);
					int bonus = coins * config.getIntValue("bonusRate") / 100;
					if (bonus > 0) {
						JSONArray bags = un.getJSONArray("bonusBags");
						int parts = Math.min(bonus, Math.max(1, members.size()));
						JSONObject bag = obj("ri", bags.size() + 1, "tn", parts, "tg", bonus, "time", System.currentTimeMillis(),
								"from", id(u), "taken", new JSONArray());
						bags.add(bag);
						for (Object o : members) {
							sv.notifyUser(((JSONObject) o).getIntValue("ui"), BONUS, msg(un, obj("pids", new JSONArray(java.util.Collections.singletonList(bag.getIntValue("ri"))))));
						}
					}
				}
				int next = 0;
				for (Object o : arr(config, "levels")) {
					if (((Number) o).intValue() > un.getIntValue("fe")) {
						next = ((Number) o).intValue() - un.getIntValue("fe");
						break;
					}
				}
				return ok(q, obj("ba", u.getLongValue("balance"), "da", me.getLongValue("da"), "fs", un.getIntValue("fe"),
						"us", me.getLongValue("da"), "dg", next));
			}
			case "donate/rank": {
				List<JSONObject> l = new ArrayList<>();
				for (Object o : members) {
					l.add((JSONObject) o);
				}
				l.sort((a, b) -> Long.compare(b.getLongValue("da"), a.getLongValue("da")));
				JSONArray dr = new JSONArray();
				for (JSONObject m : l) {
					JSONObject mu = sv.users.get(m.getIntValue("ui"));
					int level = 1; // the member's level in the union, by what the member gave, on the union's level table
					for (Object o : arr(config, "levels")) {
						level += m.getLongValue("da") >= ((Number) o).longValue() ? 1 : 0;
					}
					if (mu != null) {
						dr.add(obj("da", m.getLongValue("da"), "ui", id(mu), "cd", m.getIntValue("fd"), "so", m.getLongValue("da"), "lv", level,
								"hp", mu.getString("headPic"), "nk", mu.getString("nickName"), "cv", sv.vip(mu), "vl", sv.richLevel(mu),
								"bt", arr(mu, "badges")));
					}
				}
				return ok(q, obj("ra", me == null ? 0 : l.indexOf(me) + 1, "da", me == null ? 0 : me.getLongValue("da"),
						"fi", un.getIntValue("fi"), "ui", id(u), "dr", dr));
			}
			case "bonus": {
				JSONArray list = new JSONArray();
				long today = StandInServer.since(java.util.Calendar.DATE), todayCoins = 0, total = 0;
				for (Object o : arr(un, "bonusBags")) {
					JSONObject bag = (JSONObject) o;
					total += bag.getLongValue("tg");
					todayCoins += bag.getLongValue("time") >= today ? bag.getLongValue("tg") : 0;
					if (bag.getJSONArray("taken").size() < bag.getIntValue("tn") && byKey(bag.getJSONArray("taken"), "ui", id(u)) == null) {
						list.add(bagData(bag));
					}
				}
				return ok(q, obj("ui", id(u), "fe", obj("fi", un.getIntValue("fi"), "tgold", todayCoins, "tnum", arr(un, "bonusBags").size(),
						"gt", total), "dg", 0, "an", list.size(), "al", list));
			}
			default:
				return null;
		}
	}

	/**
	 * GET /rank: the unions by the coins donated to them today ("day") and this week ("week"), each
	 * with its hosts.
	 */
	private static Object rank(StandInServer sv, StandInServer.Req q) {
		JSONObject d = new JSONObject(true);
		for (String period : new String[]{"day", "week"}) {
			long since = StandInServer.since(period.equals("day") ? java.util.Calendar.DATE : java.util.Calendar.WEEK_OF_YEAR);
			List<JSONObject> l = new ArrayList<>();
			for (Object o : unions(sv)) {
				JSONObject un = (JSONObject) o;
				long score = 0;
				for (Object g : arr(un, "donations")) {
					score += ((JSONObject) g).getLongValue("time") >= since ? ((JSONObject) g).getLongValue("da") : 0;
				}
				JSONArray hosts = new JSONArray();
				for (Object m : arr(un, "members")) {
					JSONObject mu = sv.users.get(((JSONObject) m).getIntValue("ui"));
					if (mu != null && mu.getJSONObject("room") != null) {
						hosts.add(obj("hostId", String.valueOf(id(mu)), "hostNickName", mu.getString("nickName"),
								"hostHeadPic", mu.getString("headPic"), "titleStatus", 1));
					}
				}
				l.add(obj("fid", un.getIntValue("fi"), "fn", un.getString("fn"), "fl", un.getIntValue("fl"), "badge", un.getString("bp"),
						"score", String.valueOf(score), "th", hosts));
			}
			l.sort((a, b) -> Long.compare(Long.parseLong(b.getString("score")), Long.parseLong(a.getString("score"))));
			d.put(period, l);
		}
		return ok(q, d);
	}

	/** GET /bonus/bag/{id}: a bag and who got what; POST /bonus/open/{id}: a member takes its share. */
	private static Object bonusBag(StandInServer sv, StandInServer.Req q, JSONObject u, String what, int bagId) {
		JSONObject un = unionOf(sv, id(u));
		JSONObject bag = un == null ? null : byKey(arr(un, "bonusBags"), "ri", bagId);
		if (bag == null) {
			return fail(4);
		}
		JSONArray taken = bag.getJSONArray("taken");
		if (what.equals("open")) {
			if (byKey(taken, "ui", id(u)) != null || taken.size() >= bag.getIntValue("tn")) {
				return fail(2);
			}
			int part = bag.getIntValue("tg") / bag.getIntValue("tn") + (taken.size() < bag.getIntValue("tg") % bag.getIntValue("tn") ? 1 : 0);
			taken.add(obj("ui", id(u), "g", part, "rt", System.currentTimeMillis()));
			u.put("balance", u.getLongValue("balance") + part);
			return ok(q, obj("g", part, "bagId", bagId));
		}
		JSONArray rl = new JSONArray();
		for (Object o : taken) {
			JSONObject t = (JSONObject) o;
			JSONObject tu = sv.users.get(t.getIntValue("ui"));
			JSONObject m = member(un, t.getIntValue("ui"));
			rl.add(obj("rt", t.getLongValue("rt"), "ui", t.getIntValue("ui"), "un", tu == null ? "" : tu.getString("nickName"),
					"uhp", tu == null ? "" : tu.getString("headPic"), "ul", tu == null ? 0 : sv.richLevel(tu), "g", t.getIntValue("g"),
					"uv", tu == null ? 0 : sv.vip(tu), "fd", m == null ? 0 : m.getIntValue("fd")));
		}
		return ok(q, obj("rd", bagData(bag), "rl", rl));
	}

	private static JSONObject bagData(JSONObject bag) {
		return obj("ri", bag.getIntValue("ri"), "tn", bag.getIntValue("tn"), "tg", bag.getIntValue("tg"),
				"lt", Math.max(0, bag.getLongValue("time") + 86_400_000L - System.currentTimeMillis()));
	}

	/** The union's chat room (type 4): the audio room with the union's id, made when first asked for; with its last line. */
	private static JSONObject chatRoom(StandInServer sv, JSONObject un) {
		JSONArray rooms = list(sv.seed, "audioRooms");
		JSONObject room = byKey(rooms, "rid", un.getIntValue("fi"));
		if (room == null) {
			room = obj("rid", un.getIntValue("fi"), "uid", un.getIntValue("fcu"), "rmn", un.getString("fn"), "rds", un.getString("fd"),
					"rpp", un.getString("bp"), "rtt", 4, "union", un.getIntValue("fi"));
			rooms.add(room);
		}
		JSONObject last = room.getJSONObject("last") == null ? new JSONObject() : room.getJSONObject("last");
		return obj("ci", room.getIntValue("rid"), "lnk", last.getString("nk"), "lc", last.getString("ms"), "lt", last.getString("time"));
	}

	private static JSONArray unions(StandInServer sv) {
		return list(sv.seed, "unions");
	}

	private static JSONObject member(JSONObject union, int userId) {
		return byKey(arr(union, "members"), "ui", userId);
	}

	static JSONObject unionOf(StandInServer sv, int userId) {
		for (Object o : unions(sv)) {
			if (member((JSONObject) o, userId) != null) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject info(JSONObject un) {
		return obj("fi", un.getIntValue("fi"), "fcu", un.getIntValue("fcu"), "fs", un.getIntValue("fs"), "fct", un.getLongValue("ct"),
				"fn", un.getString("fn"), "fl", un.getIntValue("fl"), "fun", arr(un, "members").size(), "fd", un.getString("fd"),
				"bp", un.getString("bp"));
	}

	/** The common part of a union push: the union and its leader. */
	private static JSONObject msg(JSONObject un, JSONObject info) {
		info.put("fid", un.getIntValue("fi"));
		info.put("cuid", un.getIntValue("fcu"));
		info.put("ct", System.currentTimeMillis());
		return info;
	}

	private static void tellLeaders(StandInServer sv, JSONObject un, int command, JSONObject info) {
		for (Object o : arr(un, "members")) {
			if (((JSONObject) o).getIntValue("fd") >= 8) {
				sv.notifyUser(((JSONObject) o).getIntValue("ui"), command, info);
			}
		}
	}
}
