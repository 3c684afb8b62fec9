/*
 * The stand-in server's audio chat rooms (/service/chat/room/v3/...): the seed's "audioRooms" (a
 * user's room has the user's id), their members, seats, wait list, gifts and coin bags. What
 * happens in a room is pushed to its members over the global socket as {"mid": command, "info"}.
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

final class ChatRooms {

	static final int CHAT = 700001, USER_ENTER = 700002, USER_LEAVE = 700003, MIC_UP = 700004, MIC_DOWN = 700005,
			SEAT_STATE = 700006, APPLY = 700007, GIFT = 700009, COIN_BAG = 700010, ADMIN = 700011, REMOVE = 700012,
			BLAST = 700014;
	static final int SEATS = 8;

	private ChatRooms() {
	}

	static Object route(StandInServer sv, StandInServer.Req q, String[] s) {
		// s: chat, room, v3, what, ...
		String what = s.length > 3 ? s[3] : "";
		if (what.equals("check")) {
			return effective(sv, q);
		}
		JSONObject u = me(q);
		if (what.equals("create")) {
			return create(sv, q, u);
		}
		if (what.equals("list") || what.equals("related")) {
			// list: every room, a page at a time; related: the rooms of the users this user follows and
			// those this user was in lately. The fullest first, then the most visited.
			List<JSONObject> l = new ArrayList<>();
			for (Object o : rooms(sv)) {
				JSONObject r = (JSONObject) o;
				if (r.containsKey("union")) {
					continue; // a union's own room is entered from the union
				}
				if (what.equals("list") || sv.follows.contains(id(u) + ":" + r.getIntValue("uid")) || arr(u, "audioRecent").contains(r.getIntValue("rid"))) {
					l.add(r);
				}
			}
			l.sort((a, b) -> arr(a, "members").size() != arr(b, "members").size() ? arr(b, "members").size() - arr(a, "members").size()
					: b.getIntValue("visits") - a.getIntValue("visits"));
			JSONArray out = new JSONArray();
			for (Object r : what.equals("list") ? StandInServer.page(q, l).getJSONArray("list") : l) {
				out.add(view(sv, (JSONObject) r, u));
			}
			return ok(q, out);
		}
		String roomText = what.matches("\\d+") ? what : s.length > 4 && s[4].matches("\\d+") ? s[4]
				: s.length > 5 ? s[5] : "";
		if (what.equals("coinbag") && s.length > 4 && !s[4].equals("send")) {
			return coinBag(sv, q, u, s);
		}
		JSONObject room = byKey(rooms(sv), "rid", parseInt(roomText));
		if (room == null) {
			return fail(202);
		}
		int rid = room.getIntValue("rid");
		boolean owner = room.getIntValue("uid") == id(u);
		boolean admin = owner || arr(room, "admins").contains(id(u));
		JSONArray members = list(room, "members");
		if (what.matches("\\d+") && s.length > 4 && s[4].equals("send")) {
			if (!members.contains(id(u))) {
				return fail(2);
			}
			if (q.get("msg").trim().isEmpty()) {
				return fail(1);
			}
			room.put("last", obj("nk", u.getString("nickName"), "ms", q.get("msg").trim(), "time", String.valueOf(System.currentTimeMillis())));
			push(sv, room, CHAT, obj("ui", String.valueOf(id(u)), "nk", u.getString("nickName"), "hp", u.getString("headPic"),
					"ms", q.get("msg").trim(), "utp", owner ? 1 : admin ? 2 : 0, "vip", sv.vip(u), "rl", sv.richLevel(u),
					"ba", arr(u, "badges")));
			return ok(q, null);
		}
		switch (what + (s.length > 4 && !s[4].matches("\\d+") ? "/" + s[4] : "")) {
			case "enter": {
				Long until = room.getJSONObject("removed") == null ? null : room.getJSONObject("removed").getLong(String.valueOf(id(u)));
				if (until != null && until > System.currentTimeMillis()) {
					return fail(52, obj("time", until - System.currentTimeMillis()));
				}
				if (!members.contains(id(u))) {
					members.add(id(u));
					room.put("visits", room.getIntValue("visits") + 1);
					JSONArray recent = list(u, "audioRecent");
					recent.remove(Integer.valueOf(rid));
					recent.add(0, rid);
					push(sv, room, USER_ENTER, userMsg(sv, u, room));
				}
				return ok(q, view(sv, room, u));
			}
			case "leave":
				leave(sv, room, id(u));
				return ok(q, null);
			case "heartbeat/anchor":
			case "heartbeat/room":
				return members.contains(id(u)) ? ok(q, null) : fail(202);
			case "fav": {
				String pair = id(u) + ":" + room.getIntValue("uid");
				if (q.get("fav").equals("0")) {
					sv.follows.remove(pair);
				} else {
					sv.follows.add(pair);
				}
				return ok(q, obj("state", sv.follows.contains(pair) ? 1 : 0));
			}
			case "users": {
				JSONArray list = new JSONArray();
				for (Object m : members) {
					JSONObject mu = sv.users.get(((Number) m).intValue());
					if (mu != null) {
						list.add(obj("ui", String.valueOf(id(mu)), "nk", mu.getString("nickName"), "hp", mu.getString("headPic"),
								"sex", mu.getIntValue("sex"), "vip", sv.vip(mu), "rl", sv.richLevel(mu), "ba", arr(mu, "badges"),
								"ow", room.getIntValue("uid") == id(mu), "ra", arr(room, "admins").contains(id(mu)), "online", true,
								"rut", room.getIntValue("uid") == id(mu) ? 1 : arr(room, "admins").contains(id(mu)) ? 2 : 0,
								"cb", given(sv, id(mu), rid)));
					}
				}
				return ok(q, list);
			}
			case "user": {
				JSONObject mu = s.length > 5 ? sv.users.get(parseInt(s[5])) : null;
				if (mu == null) {
					return fail(4);
				}
				return ok(q, obj("uid", String.valueOf(id(mu)), "nn", mu.getString("nickName"), "hp", mu.getString("headPic"),
						"sex", mu.getIntValue("sex"), "vl", sv.vip(mu), "ul", sv.richLevel(mu), "uls", mu.getIntValue("richScore"),
						"rid", rid, "ba", arr(mu, "badges"), "ow", room.getIntValue("uid") == id(mu),
						"ra", arr(room, "admins").contains(id(mu)), "ifv", sv.follows.contains(id(u) + ":" + id(mu)),
						"rtc", given(sv, id(mu), rid)));
			}
			case "admin": {
				int to = s.length > 5 ? parseInt(s[5]) : 0;
				if (!owner || !sv.users.containsKey(to)) {
					return fail(2);
				}
				JSONArray admins = list(room, "admins");
				admins.remove(Integer.valueOf(to));
				boolean set = !q.get("admin").equals("0");
				if (set) {
					admins.add(to);
				}
				push(sv, room, ADMIN, obj("uid", id(u), "tid", to, "ira", set));
				return ok(q, null);
			}
			case "remove": {
				int to = s.length > 5 ? parseInt(s[5]) : 0;
				if (!admin || to == room.getIntValue("uid")) {
					return fail(2);
				}
				long time = 30 * 60_000L;
				if (room.getJSONObject("removed") == null) {
					room.put("removed", new JSONObject());
				}
				room.getJSONObject("removed").put(String.valueOf(to), System.currentTimeMillis() + time);
				push(sv, room, REMOVE, obj("uid", id(u), "ut", 0, "tid", to, "time", time));
				leave(sv, room, to);
				return ok(q, null);
			}
			case "mic": {
				JSONArray list = new JSONArray();
				for (Object o : seats(room)) {
					JSONObject seat = (JSONObject) o;
					JSONObject mu = sv.users.get(seat.getIntValue("userId"));
					JSONObject item = obj("number", seat.getIntValue("number"), "state", seat.getIntValue("state"));
					if (mu != null) {
						item.put("userId", String.valueOf(id(mu)));
						item.put("nickName", mu.getString("nickName"));
						item.put("headPic", mu.getString("headPic"));
						item.put("vip", sv.vip(mu));
					}
					list.add(item);
				}
				return ok(q, list);
			}
			case "mic/up":
			case "mic/down":
			case "mic/state": {
				JSONObject seat = s.length > 6 ? byKey(seats(room), "number", parseInt(s[6])) : null;
				if (seat == null) {
					return fail(4);
				}
				int micId = seat.getIntValue("number");
				if (s[4].equals("up")) {
					if (!members.contains(id(u)) || seat.getIntValue("state") != 1 || seat.containsKey("userId")) {
						return fail(2);
					}
					for (Object o : seats(room)) {
						if (((JSONObject) o).getIntValue("userId") == id(u)) {
							return fail(2);
						}
					}
					seat.put("userId", id(u));
					list(room, "applies").remove(Integer.valueOf(id(u)));
					push(sv, room, MIC_UP, obj("uid", String.valueOf(id(u)), "upic", u.getString("headPic"), "nne", u.getString("nickName"),
							"vl", sv.vip(u), "mid", micId, "rte", 0));
				} else if (s[4].equals("down")) {
					int on = seat.getIntValue("userId");
					if (on == 0 || (on != id(u) && !admin)) {
						return fail(2);
					}
					seat.remove("userId");
					push(sv, room, MIC_DOWN, obj("uid", String.valueOf(on), "oid", String.valueOf(id(u)), "mid", micId, "tpe", on == id(u) ? 0 : 1));
				} else {
					if (!admin) {
						return fail(2);
					}
					seat.put("state", q.i("state"));
					push(sv, room, SEAT_STATE, obj("mid", micId, "state", q.i("state")));
				}
				return ok(q, null);
			}
			case "apply": {
				JSONArray applies = list(room, "applies");
				if (q.method.equals("POST")) {
					if (!members.contains(id(u))) {
						return fail(2);
					}
					if (!applies.contains(id(u))) {
						applies.add(id(u));
						JSONObject times = room.getJSONObject("applyTimes") == null ? new JSONObject() : room.getJSONObject("applyTimes");
						times.put(String.valueOf(id(u)), System.currentTimeMillis());
						room.put("applyTimes", times);
						push(sv, room, APPLY, obj("uid", String.valueOf(id(u)), "nn", u.getString("nickName"), "num", applies.size()));
					}
					return ok(q, null);
				}
				JSONArray list = new JSONArray();
				for (Object o : applies) {
					JSONObject mu = sv.users.get(((Number) o).intValue());
					if (mu != null) {
						list.add(obj("userId", String.valueOf(id(mu)), "nickName", mu.getString("nickName"), "headPic", mu.getString("headPic"),
								"vip", sv.vip(mu), "badges", arr(mu, "badges"),
								"applyTime", room.getJSONObject("applyTimes") == null ? 0 : room.getJSONObject("applyTimes").getLongValue(String.valueOf(id(mu)))));
					}
				}
				return ok(q, list);
			}
			case "gift":
				return gift(sv, q, u, room);
			case "coinbag/send":
				return sendCoinBag(sv, q, u, room);
			case "guild/blast":
				if (!members.contains(id(u))) {
					return fail(2);
				}
				room.put("blasts", room.getIntValue("blasts") + 1);
				push(sv, room, BLAST, obj("uid", String.valueOf(id(u)), "nn", u.getString("nickName"), "num", room.getIntValue("blasts")));
				return ok(q, obj("num", room.getIntValue("blasts")));
			case "banner": {
				JSONArray list = new JSONArray();
				Object banners = sv.seed.getJSONObject("static") == null ? null : sv.seed.getJSONObject("static").get("banner");
				for (Object o : banners instanceof JSONArray ? (JSONArray) banners : new JSONArray()) {
					JSONObject b = (JSONObject) o;
					list.add(obj("pic", b.getString("p"), "title", b.getString("ti"), "url", b.getString("u")));
				}
				return ok(q, list);
			}
			default:
				return null;
		}
	}

	private static JSONArray rooms(StandInServer sv) {
		return list(sv.seed, "audioRooms");
	}

	/** /check/effective?roomIds=[5, 9]: which of these rooms are open (someone is in them). */
	private static Object effective(StandInServer sv, StandInServer.Req q) {
		JSONArray d = new JSONArray();
		for (String idText : q.get("roomIds").replaceAll("[\\[\\] ]", "").split(",")) {
			JSONObject room = idText.isEmpty() ? null : byKey(rooms(sv), "rid", parseInt(idText));
			if (room != null && !arr(room, "members").isEmpty()) {
				d.add(obj("roomId", room.getIntValue("rid")));
			}
		}
		return ok(q, d);
	}

	private static Object create(StandInServer sv, StandInServer.Req q, JSONObject u) {
		String name = q.get("rmn").trim();
		if (name.isEmpty()) {
			return fail(1);
		}
		JSONObject room = byKey(rooms(sv), "rid", id(u));
		if (room == null) {
			room = obj("rid", id(u), "uid", id(u), "rpp", u.getString("headPic"));
			rooms(sv).add(room);
		}
		room.put("rmn", name);
		room.put("rds", q.get("rds").trim());
		return ok(q, view(sv, room, u));
	}

	/** The room as AudioRoom reads it. */
	private static JSONObject view(StandInServer sv, JSONObject room, JSONObject u) {
		JSONObject ownerUser = sv.users.get(room.getIntValue("uid"));
		return obj("rid", String.valueOf(room.getIntValue("rid")), "uid", String.valueOf(room.getIntValue("uid")),
				"rmn", room.getString("rmn"), "rds", room.getString("rds"), "rpp", room.getString("rpp"),
				"un", arr(room, "members").size(), "bfv", sv.follows.contains(id(u) + ":" + room.getIntValue("uid")),
				"nk", ownerUser == null ? "" : ownerUser.getString("nickName"), "rtt", room.getIntValue("rtt"),
				"con", given(sv, 0, room.getIntValue("rid")));
	}

	private static JSONObject userMsg(StandInServer sv, JSONObject u, JSONObject room) {
		return obj("uid", String.valueOf(id(u)), "nn", u.getString("nickName"), "hp", u.getString("headPic"), "vl", sv.vip(u),
				"un", arr(room, "members").size());
	}

	private static void leave(StandInServer sv, JSONObject room, int userId) {
		JSONArray members = list(room, "members");
		if (!members.remove(Integer.valueOf(userId))) {
			return;
		}
		for (Object o : seats(room)) {
			JSONObject seat = (JSONObject) o;
			if (seat.getIntValue("userId") == userId) {
				seat.remove("userId");
				push(sv, room, MIC_DOWN, obj("uid", String.valueOf(userId), "oid", String.valueOf(userId),
						"mid", seat.getIntValue("number"), "tpe", 0));
			}
		}
		list(room, "applies").remove(Integer.valueOf(userId));
		JSONObject u = sv.users.get(userId);
		if (u != null) {
			push(sv, room, USER_LEAVE, userMsg(sv, u, room));
		}
	}

	/** The room's seats 1..8, open (state 1) unless closed (-1), with "userId" when taken. */
	private static JSONArray seats(JSONObject room) {
		JSONArray seats = room.getJSONArray("seats");
		if (seats == null) {
			seats = new JSONArray();
			for (int i = 1; i <= SEATS; i++) {
				seats.add(obj("number", i, "state", 1));
			}
			room.put("seats", seats);
		}
		return seats;
	}

	/** Coins this user gave in the room (0: everybody). */
	private static long given(StandInServer sv, int userId, int rid) {
		long sum = 0;
		for (Object o : arr(sv.seed, "audioGifts")) {
			JSONObject g = (JSONObject) o;
			if (g.getIntValue("rid") == rid && (userId == 0 || g.getIntValue("from") == userId)) {
				sum += g.getLongValue("coins");
			}
		}
		return sum;
	}

	/** POST /gift/{roomId} (gid, num, toUid): paid with coins (6102 when short) and pushed to the room. */
	private static Object gift(StandInServer sv, StandInServer.Req q, JSONObject u, JSONObject room) {
		JSONObject to = sv.users.get(q.i("toUid"));
		JSONObject gift = sv.findGift(q.i("gid"));
		int num = Math.max(1, q.i("num"));
		if (to == null || gift == null) {
			return fail(4);
		}
		long price = gift.getLongValue("cb") * num;
		if (u.getLongValue("balance") < price) {
			return fail(6102);
		}
		u.put("balance", u.getLongValue("balance") - price);
		u.put("richScore", u.getLongValue("richScore") + price);
		list(sv.seed, "audioGifts").add(obj("rid", room.getIntValue("rid"), "from", id(u), "to", id(to), "giftId", gift.getIntValue("id"),
				"num", num, "coins", price, "time", System.currentTimeMillis()));
		push(sv, room, GIFT, obj("uid", String.valueOf(id(u)), "hp", u.getString("headPic"), "nn", u.getString("nickName"),
				"vl", sv.vip(u), "tuid", id(to), "tonn", to.getString("nickName"), "tovl", sv.vip(to), "gid", gift.getIntValue("id"),
				"gnum", num, "gpce", gift.getIntValue("cb"), "gpic", gift.getString("gp"), "ul", sv.richLevel(u)));
		return ok(q, obj("balance", u.getLongValue("balance")));
	}

	/** POST /coinbag/send/{roomId} (gold, num): the coins are split into num parts that members take. */
	private static Object sendCoinBag(StandInServer sv, StandInServer.Req q, JSONObject u, JSONObject room) {
		int gold = q.i("gold"), num = q.i("num");
		if (gold <= 0 || num <= 0 || num > gold) {
			return fail(1);
		}
		if (u.getLongValue("balance") < gold) {
			return fail(6102);
		}
		u.put("balance", u.getLongValue("balance") - gold);
		JSONArray bags = list(sv.seed, "coinBags");
		JSONArray parts = new JSONArray();
		for (int i = 0; i < num; i++) {
			parts.add(gold / num + (i < gold % num ? 1 : 0));
		}
		JSONObject bag = obj("redId", String.valueOf(bags.size() + 1), "rid", room.getIntValue("rid"), "sendUserId", String.valueOf(id(u)),
				"gold", gold, "num", num, "parts", parts, "taken", new JSONArray(), "time", System.currentTimeMillis());
		bags.add(bag);
		push(sv, room, COIN_BAG, obj("red", bag.getString("redId"), "time", bag.getLongValue("time"), "sid", String.valueOf(id(u)),
				"spic", u.getString("headPic"), "snme", u.getString("nickName"), "vip", sv.vip(u), "rtp", room.getIntValue("rtt")));
		return ok(q, bagView(sv, bag, u));
	}

	/** GET /coinbag/{id}: the bag and who got what; POST /coinbag/open/{id}: take the next part. */
	private static Object coinBag(StandInServer sv, StandInServer.Req q, JSONObject u, String[] s) {
		boolean open = s[4].equals("open");
		JSONObject bag = byKey(list(sv.seed, "coinBags"), "redId", parseInt(open && s.length > 5 ? s[5] : s[4]));
		if (bag == null) {
			return fail(4);
		}
		if (open) {
			JSONArray taken = bag.getJSONArray("taken");
			if (byKey(taken, "userId", id(u)) != null || taken.size() >= bag.getIntValue("num")) {
				return ok(q, bagView(sv, bag, u));
			}
			JSONObject room = byKey(rooms(sv), "rid", bag.getIntValue("rid"));
			if (room == null || !arr(room, "members").contains(id(u))) {
				return fail(2);
			}
			int part = bag.getJSONArray("parts").getIntValue(taken.size());
			taken.add(obj("userId", id(u), "robGold", part, "robTime", System.currentTimeMillis()));
			u.put("balance", u.getLongValue("balance") + part);
		}
		return ok(q, bagView(sv, bag, u));
	}

	private static JSONObject bagView(StandInServer sv, JSONObject bag, JSONObject u) {
		JSONObject sender = sv.users.get(bag.getIntValue("sendUserId"));
		JSONArray subs = new JSONArray();
		int mine = 0;
		for (Object o : bag.getJSONArray("taken")) {
			JSONObject t = (JSONObject) o;
			JSONObject tu = sv.users.get(t.getIntValue("userId"));
			mine += t.getIntValue("userId") == id(u) ? t.getIntValue("robGold") : 0;
			subs.add(obj("userId", String.valueOf(t.getIntValue("userId")), "userName", tu == null ? "" : tu.getString("nickName"),
					"userPic", tu == null ? "" : tu.getString("headPic"), "currentVip", tu == null ? 0 : sv.vip(tu),
					"robGold", t.getIntValue("robGold"), "robTime", t.getLongValue("robTime")));
		}
		return obj("redId", bag.getString("redId"), "sendUserId", bag.getString("sendUserId"),
				"sendName", sender == null ? "" : sender.getString("nickName"), "sendPic", sender == null ? "" : sender.getString("headPic"),
				"sendVip", sender == null ? 0 : sv.vip(sender), "gold", bag.getIntValue("gold"), "num", bag.getIntValue("num"),
				"robGold", mine, "userGold", mine, "status", subs.size() >= bag.getIntValue("num") ? 1 : 0, "subCoinBagList", subs);
	}

	/** Pushes {"mid": command, "info": info + rid} to every member of the room over the global socket. */
	private static void push(StandInServer sv, JSONObject room, int command, JSONObject info) {
		info.put("rid", String.valueOf(room.getIntValue("rid")));
		info.put("rt", room.getIntValue("rtt"));
		List<Integer> to = new ArrayList<>();
		for (Object m : arr(room, "members")) {
			to.add(((Number) m).intValue());
		}
		for (int userId : to) {
			sv.notifyUser(userId, command, info);
		}
	}
}
