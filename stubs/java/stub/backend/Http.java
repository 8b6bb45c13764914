// Stand-in for the app's backend: the HTTP API at the cn.mivofen.xiuparty.Urls paths.
package stub.backend;

import cn.mivofen.xiuparty.crypto.RequestSigner;
import cn.mivofen.xiuparty.protobuf.XiuPPProto.*;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replies are what api/ApiGateway reads: a 4-byte big-endian status, then the XiuPPProto message,
 * in one write. Status codes: 0 ok, 4 logged in, 5 registered, 8 no such user, 9 already exists,
 * 10/11 profile or room incomplete (start live), 10 also too little charm, 12 wrong SMS code,
 * 13/15 bestie invitation sent (online / kept for later), 14 bestie request failed; and for
 * requests the client cannot mend: 1 bad parameters, 2 wrong user or token, 3 bad signature or
 * stale timestamp, 6 wrong password, 7 no such product. A phone has one SMS id at a time (a new
 * code replaces the old one under it); once sms/verify has checked its code, the id stands for it.
 */
final class Http {
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private final Backend b;
	private final HttpServer server;

	Http(Backend b, int port) throws IOException {
		this.b = b;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
		((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
	}

	private void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1), raw = x.getRequestURI().getRawQuery();
		byte[] body = x.getRequestBody().readAllBytes(), out;
		String type = "application/octet-stream";
		synchronized (b) {
			try {
				out = route(path, raw, body);
			} catch (Fail f) {
				out = frame(f.code, null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				out = frame(1, null);
			}
		}
		if (out != null && (path.equals("media/upload") || path.equals("media/delete"))) {
			type = "application/json; charset=utf-8";
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
		if (out != null && out.length > 0) {
			x.getResponseBody().write(out);
		}
		x.close();
	}

	private byte[] route(String path, String raw, byte[] body) {
		if (path.startsWith("media/") && !path.equals("media/upload") && !path.equals("media/delete")) {
			return b.media.get(path.substring(6));
		}
		switch (path) {
		case "user/list":
			Fan_Focus_Bestie_List.Builder all = Fan_Focus_Bestie_List.newBuilder();
			List<Backend.User> list = new ArrayList<>(b.users.values());
			list.sort(Comparator.comparing(u -> u.conn == null));
			for (Backend.User u : list.subList(0, Math.min(50, list.size()))) {
				all.addFanFocusBestie(row(u, u.charm));
			}
			return frame(0, all.build());
		case "gift/list":
			return frame(0, giftList());
		case "gift/archive":
			return giftArchive();
		case "media/upload":
		case "media/delete":
			return media(path, parse(raw), body);
		case "client/version_check":
			return version(raw == null || !raw.contains("&sign=") ? parse(raw) : signed(raw));
		default:
			return signedRoute(path, signed(raw), body);
		}
	}

	private byte[] signedRoute(String path, Map<String, String> q, byte[] body) {
		switch (path) {
		case "user/login":
			return login(q);
		case "user/openid_login": {
			String id = b.openIds.get(q.get("type") + ":" + q.get("openid"));
			if (q.get("access_token").isEmpty() || id == null) {
				throw new Fail(8);
			}
			return session(b.users.get(id), 4);
		}
		case "user/openid_register": {
			String key = q.get("type") + ":" + q.get("openid");
			if (q.get("openid").isEmpty() || q.get("access_token").isEmpty()) {
				throw new Fail(1);
			}
			if (b.openIds.containsKey(key)) {
				return session(b.users.get(b.openIds.get(key)), 4);
			}
			Backend.User u = b.newUser("", "", q.get("nickname"), q.get("sex"));
			b.rooms.get(u.id).name = u.nick; // a new account's room is named after it
			u.open.put((int) Backend.num(q.get("type")), q.get("openid"));
			u.invitedBy = q.get("invite_code");
			b.openIds.put(key, u.id);
			return session(u, 5);
		}
		case "user/reset_password": {
			String[] s = sms(q);
			Backend.User u = b.users.get(b.phones.get(s[0]));
			if (u == null) {
				throw new Fail(8);
			}
			u.pw = q.get("password");
			b.sms.remove(q.get("msg_id"));
			return frame(0, null);
		}
		case "sms/send": {
			String phone = q.get("phone"), type = q.get("type");
			boolean exists = b.phones.containsKey(phone);
			if (phone.isEmpty()) {
				throw new Fail(1);
			}
			if (exists && !type.equals("2")) {
				throw new Fail(9);
			}
			if (!exists && type.equals("2")) {
				throw new Fail(8);
			}
			String id = b.token(), code = b.code();
			for (Map.Entry<String, String[]> e : b.sms.entrySet()) {
				if (e.getValue()[0].equals(phone)) {
					id = e.getKey();
				}
			}
			b.sms.put(id, new String[] {phone, code});
			if (b.log) {
				System.out.println("sms to " + phone + ": " + code);
			}
			return frame(0, Mobile_Msg.newBuilder().setId(id).build());
		}
		case "sms/verify": {
			String[] s = sms(q);
			b.sms.put(q.get("msg_id"), new String[] {s[0], s[1], "verified"});
			return frame(0, null);
		}
		default:
			return userRoute(path, q, auth(q), body);
		}
	}

	private byte[] userRoute(String path, Map<String, String> q, Backend.User u, byte[] body) {
		Backend.Room own = b.rooms.get(u.id);
		switch (path) {
		case "user/edit_profile":
			u.nick = q.getOrDefault("nickname", u.nick);
			u.birthday = q.getOrDefault("birthday", u.birthday);
			u.city = q.getOrDefault("city", u.city);
			u.sex = q.getOrDefault("sex", u.sex);
			if (body.length > 0) {
				u.pic = b.store(body, "jpg");
			}
			return frame(0, user(u));
		case "user/picture":
			if (body.length > 0) {
				u.pic = b.store(body, "jpg");
			}
			return frame(0, Pic.newBuilder().setPicUrl(u.pic).build());
		case "user/my_info":
			return frame(0, MyInfo.newBuilder().setUserId(u.id).setVipDayCount(b.vipDays(u)).setColorCount(u.photos.size())
					.setGiftCount(giftCount(u)).setFanCount(b.fans(u).size()).setRichCount(u.money).setBestieCount(u.besties.size()).build());
		case "user/main_page": {
			Backend.User t = target(q, u);
			if (t != u) {
				t.visits.removeIf(v -> v[0].equals(u.id));
				t.visits.add(0, new String[] {u.id, "" + System.currentTimeMillis()});
			}
			MainPageInfo.Builder m = MainPageInfo.newBuilder().setUserId(t.id).setNickname(t.nick).setSex(t.sex).setBirthday(t.birthday)
					.setCity(t.city).setPic(t.pic).setSysBackgroundUrl(b.rooms.get(t.id).cover).setCharmCount(t.charm)
					.setColorCount(t.photos.size()).setFansCount(b.fans(t).size()).setGiftCount(giftCount(t)).setTuhaoCount(t.spent)
					.setIsVip(Backend.flag(t.vip())).setIsBestie(u.besties.contains(t.id) ? 1 : 2);
			for (String[] v : t.visits.subList(0, Math.min(7, t.visits.size()))) {
				m.addVistorPic(b.users.get(v[0]).pic);
			}
			m.addAllSimpleGift(simpleGifts(t));
			return frame(0, m.build());
		}
		case "user/visitors": {
			VisitList.Builder l = VisitList.newBuilder();
			for (String[] v : page(target(q, u).visits, q, 20)) {
				Backend.User w = b.users.get(v[0]);
				l.addVisit(Visit.newBuilder().setUserId(w.id).setNickname(w.nick).setSex(w.sex).setBirthday(w.birthday).setCity(w.city)
						.setPic(w.pic).setIsVip(Backend.flag(w.vip())).setMeiliCount(w.charm).setVisitTime(v[1]));
			}
			return frame(0, l.build());
		}
		case "user/feedback":
			if (q.get("content").isEmpty()) {
				throw new Fail(1);
			}
			b.feedback.add(new String[] {u.id, q.get("content"), q.get("contanct")});
			return frame(0, null);
		case "user/bind_phone": {
			String[] s = sms(q);
			if (b.phones.containsKey(s[0]) && !b.phones.get(s[0]).equals(u.id)) {
				throw new Fail(9);
			}
			b.phones.remove(u.phone);
			u.phone = s[0];
			u.pw = q.get("password");
			b.phones.put(u.phone, u.id);
			b.sms.remove(q.get("msg_id"));
			return frame(0, null);
		}
		case "user/bind_qq":
		case "user/bind_weixin":
		case "user/bind_weibo": {
			int provider = path.endsWith("qq") ? 1 : path.endsWith("weixin") ? 2 : 3;
			String openId = q.getOrDefault("openid", q.get("uid")), key = provider + ":" + openId, owner = b.openIds.get(key);
			if (openId.isEmpty() || q.get("access_token").isEmpty()) {
				throw new Fail(1);
			}
			if (owner != null && !owner.equals(u.id)) {
				throw new Fail(9);
			}
			b.openIds.remove(provider + ":" + u.open.get(provider));
			u.open.put(provider, openId);
			b.openIds.put(key, u.id);
			return frame(0, null);
		}
		case "room/list":
		case "room/attention_list": {
			List<Backend.Room> live = new ArrayList<>();
			for (Backend.Room r : b.rooms.values()) {
				if (r.live && (path.equals("room/list") || u.focus.contains(r.owner.id))) {
					live.add(r);
				}
			}
			live.sort(Comparator.comparing(r -> -r.members.size()));
			LiveRoomList.Builder l = LiveRoomList.newBuilder();
			// The hall shows two rooms a row and counts its pages in rows ((last row / 10) + 1),
			// so a page here is pageSize rows: twice pageSize rooms.
			q.put("pageSize", "" + 2 * Backend.num(q.get("pageSize")));
			for (Backend.Room r : page(live, q, 20)) {
				Room.Builder p = Room.newBuilder().setRoomId(r.owner.id).setRoomName(r.name).setRoomCover(r.cover).setRoomBg(r.cover)
						.setOwnerId(r.owner.id).setOwnerNickname(r.owner.nick).setOwnerPic(r.owner.pic).setChatserverIp(Backend.HOST)
						.setChatserverPort(b.chatPort()).setOnlineCount(r.members.size());
				for (Backend.Seat s : r.seats.values()) {
					if (!s.pending) {
						p.addAnchorPic(s.u.pic);
					}
				}
				l.addLiveRoom(p.setAnchorCount(p.getAnchorPicCount()));
			}
			return frame(0, l.build());
		}
		case "room/start_live": {
			String id = q.getOrDefault("room_id", "");
			if (!id.isEmpty() && !id.equals(u.id)) {
				throw new Fail(1);
			}
			if (u.pic.isEmpty()) {
				throw new Fail(10);
			}
			if (own.name.isEmpty()) {
				throw new Fail(11);
			}
			if (!own.live) {
				own.live = true;
				for (Backend.User f : b.fans(u)) {
					List<Object> kv = new ArrayList<>(List.of(Backend.card(u)));
					kv.addAll(List.of("room_id", u.id, "room_name", own.name, "room_bg", own.cover, "chatserver_ip", Backend.HOST, "chatserver_port",
							b.chatPort(), "audioserver_ip", "", "audioserver_port", 0, "videoserver_ip", "", "videoserver_port", 0));
					b.push(f, 1200, kv.toArray());
				}
			}
			return frame(0, room(own));
		}
		case "room/edit":
			if (!q.getOrDefault("name", "").isEmpty()) {
				own.name = q.get("name");
			}
			if (body.length > 0) {
				own.cover = b.store(body, "jpg");
			}
			return frame(0, room(own));
		case "rank/list": {
			int type = (int) Backend.num(q.get("rankType"));
			List<Backend.User> l = new ArrayList<>(b.users.values());
			Map<Backend.User, Integer> value = new HashMap<>();
			for (Backend.User w : l) {
				value.put(w, type == 1 ? w.charm : type == 2 ? w.spent : b.fans(w).size());
			}
			l.sort(Comparator.comparing(w -> -value.get(w)));
			RankList.Builder r = RankList.newBuilder();
			for (Backend.User w : l.subList(0, Math.min(50, l.size()))) {
				Backend.Room wr = b.rooms.get(w.id);
				r.addRank(Rank.newBuilder().setRankType(type).setNo(r.getRankCount() + 1).setUserId(w.id).setNickname(w.nick).setSex(w.sex)
						.setCity(w.city).setPic(w.pic).setCount(value.get(w)).setIsLive(Backend.flag(wr.live)).setIsVip(Backend.flag(w.vip()))
						.setIsOnline(Backend.flag(w.conn != null)).setRoomId(w.id).setRoomName(wr.name).setRoomBg(wr.cover)
						.setChatserverIp(Backend.HOST).setChatserverPort(b.chatPort()));
			}
			return frame(0, r.build());
		}
		case "relation/list": {
			Backend.User t = target(q, u);
			String type = q.get("type");
			List<Backend.User> l = new ArrayList<>();
			if (type.equals("1")) {
				l = b.fans(t);
			} else {
				for (String id : type.equals("2") ? t.focus : t.besties) {
					l.add(b.users.get(id));
				}
			}
			Fan_Focus_Bestie_List.Builder r = Fan_Focus_Bestie_List.newBuilder();
			for (Backend.User w : page(l, q, 20)) {
				r.addFanFocusBestie(row(w, w.charm));
			}
			return frame(0, r.build());
		}
		case "relation/focus": {
			Backend.User t = b.users.get(q.get("focus_user_id"));
			if (t == null || t == u) {
				throw new Fail(1);
			}
			if (q.get("action").equals("2")) {
				u.focus.remove(t.id);
			} else if (u.focus.add(t.id)) {
				b.push(t, 1001, "user_id", u.id, "head_pic", u.pic, "nickname", u.nick);
			}
			return frame(0, null);
		}
		case "relation/bestie":
			return frame(bestie(u, b.users.get(q.get("bestie_user_id")), q.get("action")), null);
		case "gift/received": {
			Main_Page_Gift_View.Builder v = Main_Page_Gift_View.newBuilder().addAllSimpleGift(simpleGifts(target(q, u)));
			return frame(0, v.build());
		}
		case "gift/senders": {
			Main_Page_Gift_List.Builder l = Main_Page_Gift_List.newBuilder();
			List<String[]> rec = new ArrayList<>(target(q, u).received);
			java.util.Collections.reverse(rec);
			for (String[] g : page(rec, q, 20)) {
				Backend.User w = b.users.get(g[0]);
				Backend.Item it = b.gifts.get(Integer.valueOf(g[1]));
				l.addMainPageGift(Main_Page_Gift.newBuilder().setUserId(w.id).setNickname(w.nick).setPic(w.pic)
						.setGiftName(it == null ? "" : it.name).setGiftUrl(it == null ? "" : it.pic).setTime(g[3]));
			}
			return frame(0, l.build());
		}
		case "wonderful/photos":
		case "wonderful/room_photos": {
			Backend.User t = path.endsWith("room_photos") ? b.users.get(q.getOrDefault("room_id", "")) : null;
			PicList.Builder l = PicList.newBuilder();
			for (String url : page((t != null ? t : target(q, u)).photos, q, 20)) {
				l.addPic(Pic.newBuilder().setPicUrl(url));
			}
			return frame(0, l.build());
		}
		case "pay/vip_products":
		case "pay/coin_products": {
			ProductList.Builder l = ProductList.newBuilder();
			boolean vip = path.equals("pay/vip_products");
			for (Backend.Item it : (vip ? b.vipItems : b.coinItems).values()) {
				if (vip) {
					l.addVipProduct(VipProduct.newBuilder().setId("" + it.id).setName(it.name).setProductPrice(it.price).setVipDay(it.amount)
							.setFreeMaidian(it.extra));
				} else {
					l.addMaidianProduct(MaidianProduct.newBuilder().setId("" + it.id).setName(it.name).setProductPrice(it.price).setMaidian(it.amount));
				}
			}
			return frame(0, l.build());
		}
		case "pay/order": {
			boolean vip = q.get("product_type").equals("2");
			Backend.Item it = (vip ? b.vipItems : b.coinItems).get((int) Backend.num(q.get("product_id")));
			if (it == null) {
				throw new Fail(7);
			}
			String no = "XP" + System.currentTimeMillis() + b.code();
			b.orders.put(no, new Object[] {u, it, vip});
			String order = "out_trade_no=\"" + no + "\"&subject=\"" + it.name + "\"&total_fee=\"" + it.price + "\"&buyer=\"" + u.id + "\"";
			order += "&sign=\"" + RequestSigner.digest(order) + "\"";
			return frame(0, Pay.newBuilder().setAliPayInfo(AliPayInfo.newBuilder().setPayInfo(order)).build());
		}
		case "market/commodity_list":
			return frame(0, goods(u));
		case "market/address_order": {
			Backend.Item it = b.goods.get((int) Backend.num(q.get("commodityId")));
			int count = (int) Backend.num(q.get("commodityCount"));
			if (it == null) {
				throw new Fail(7);
			}
			if (count < 1 || q.get("name").isEmpty() || q.get("address").isEmpty() || q.get("phone").isEmpty()) {
				throw new Fail(1);
			}
			if (u.charm < it.amount * count) {
				throw new Fail(10);
			}
			u.charm -= it.amount * count;
			b.exchanges.add(new String[] {u.id, "" + it.id, "" + count, q.get("name"), q.get("address"), q.get("phone"), q.get("postcode")});
			return frame(0, goods(u));
		}
		default:
			return null;
		}
	}

	private byte[] login(Map<String, String> q) {
		if (q.get("type").equals("0")) {
			String[] s = sms(q);
			if (b.phones.containsKey(s[0])) {
				throw new Fail(9);
			}
			b.sms.remove(q.get("msg_id"));
			Backend.User u = b.newUser(s[0], q.get("password"), q.get("nickname"), q.get("sex"));
			b.rooms.get(u.id).name = u.nick; // a new account's room is named after it
			u.invitedBy = q.get("invite_code");
			return session(u, 5);
		}
		Backend.User u = b.users.get(b.phones.get(q.get("username")));
		if (u == null) {
			throw new Fail(8);
		}
		if (u.pw.isEmpty() || !u.pw.equals(q.get("password"))) {
			throw new Fail(6);
		}
		return session(u, 4);
	}

	private byte[] session(Backend.User u, int status) {
		u.token = b.token();
		UserResultInfo.Builder r = UserResultInfo.newBuilder().setToken(u.token).setUserInfo(user(u)).setChatServerIp(Backend.HOST)
				.setChatServerPort(b.chatPort()).setWelcome("welcome, " + u.nick).addAllBestieId(u.besties).addAllFocusId(u.focus)
				.setInviteCode(u.id).setDownloadUrl(b.release == null ? "" : b.release[4]);
		return frame(status, r.build());
	}

	private int bestie(Backend.User u, Backend.User t, String action) {
		if (t == null || t == u) {
			return 14;
		}
		if (action.equals("2")) {
			if (u.besties.remove(t.id)) {
				t.besties.remove(u.id);
			} else if (u.asked.remove(t.id)) {
				b.push(t, 1102, Backend.card(u));
			} else {
				return 1;
			}
			return 0;
		}
		if (u.besties.contains(t.id)) {
			return 0;
		}
		if (u.asked.remove(t.id)) {
			u.besties.add(t.id);
			t.besties.add(u.id);
			b.push(t, 1101, Backend.card(u));
			if (t.conn != null) {
				t.conn.addBestie(u, t);
			}
			return 0;
		}
		t.asked.add(u.id);
		b.push(t, 1100, Backend.card(u));
		return t.conn != null ? 13 : 15;
	}

	private byte[] media(String path, Map<String, String> q, byte[] body) {
		Backend.User u = b.users.get(q.getOrDefault("uid", ""));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (u == null || u.mediaToken.isEmpty() || !u.mediaToken.equals(q.get("token"))) {
			return Backend.json("result", 2, "msg", "token", "url", "", "datetime", now).getBytes(StandardCharsets.UTF_8);
		}
		if (path.equals("media/delete")) {
			Matcher m = Pattern.compile("\"image\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(body, StandardCharsets.UTF_8));
			for (String name : m.find() ? m.group(1).replace("\\/", "/").split(",") : new String[0]) {
				String url = name.contains("/") ? name : b.base() + "/media/" + name; // the client sends file names
				if (u.photos.remove(url)) {
					b.media.remove(url.substring(url.lastIndexOf('/') + 1));
				}
			}
			return Backend.json("result", 0, "msg", "", "datetime", now).getBytes(StandardCharsets.UTF_8);
		}
		if (body.length == 0) {
			return Backend.json("result", 1, "msg", "empty", "url", "", "datetime", now).getBytes(StandardCharsets.UTF_8);
		}
		String url = b.store(body, q.getOrDefault("ft", "jpg"));
		if (q.getOrDefault("type", "").equals("7")) {
			u.photos.add(0, url);
		}
		return Backend.json("result", 0, "msg", "", "url", url, "datetime", now).getBytes(StandardCharsets.UTF_8);
	}

	private byte[] version(Map<String, String> q) {
		ClientInfo.Version.Builder v = ClientInfo.Version.newBuilder().setUpType(0);
		String[] r = b.release;
		if (r != null) {
			v.setVersion(r[1]).setDes(r[3]).setUrl(r[4]).setMd5(r[5]);
			v.setUpType(Backend.num(q.getOrDefault("version", "0")) < Backend.num(r[0]) ? (int) Backend.num(r[2]) : 0);
		}
		return frame(0, ClientInfo.newBuilder().setVersionCheck(v).build());
	}

	private ObjectTransfer giftList() {
		ObjectTransfer.Obj.Data.Builder d = ObjectTransfer.Obj.Data.newBuilder();
		for (Backend.Item g : b.gifts.values()) {
			d.addGiftList(Gift.newBuilder().setGifName(g.name).setMoney(g.price).setSmallPicture(g.pic).setBigPicture(g.pic).setTip("" + g.id));
		}
		return ObjectTransfer.newBuilder().setObj(ObjectTransfer.Obj.newBuilder().setObjectUrl(b.base() + "/gift/archive")
				.setMd5(Backend.md5(giftArchive())).setData(d)).build();
	}

	/** The gift pictures as one zip, each under its file name. */
	private byte[] giftArchive() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Backend.Item g : b.gifts.values()) {
				byte[] data = b.mediaOf(g.pic);
				if (data != null) {
					zip.putNextEntry(new ZipEntry(g.pic.substring(g.pic.lastIndexOf('/') + 1)));
					zip.write(data);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	// --- message builders ---

	UserInfo user(Backend.User u) {
		Backend.Room r = b.rooms.get(u.id);
		return UserInfo.newBuilder().setUserId(u.id).setNickname(u.nick).setSex(u.sex).setBirthday(u.birthday).setCity(u.city).setPhone(u.phone)
				.setPicture(u.pic).setMoney(u.money).setRoomId(u.id).setRoomName(r.name).setRoomCover(r.cover)
				.setIsBindQQ(Backend.flag(u.open.containsKey(1))).setIsBindWeiXin(Backend.flag(u.open.containsKey(2)))
				.setIsBindXinLang(Backend.flag(u.open.containsKey(3))).setIsComplete(Backend.flag(b.complete(u)))
				.setIsVip(Backend.flag(u.vip())).setVipDay(b.vipDays(u)).setFirstPicOk(Backend.flag(!u.pic.isEmpty())).build();
	}

	private RoomInfo room(Backend.Room r) {
		return RoomInfo.newBuilder().setRoomId(r.owner.id).setRoomName(r.name).setRoomCover(r.cover).setRoomBg(r.cover).build();
	}

	private Fan_Focus_Bestie row(Backend.User w, int count) {
		Backend.Room r = b.rooms.get(w.id);
		return Fan_Focus_Bestie.newBuilder().setUserId(w.id).setNickname(w.nick).setSex(w.sex).setBirthday(w.birthday).setCity(w.city).setPic(w.pic)
				.setIsLive(Backend.flag(r.live)).setIsVip(Backend.flag(w.vip())).setIsOnline(Backend.flag(w.conn != null)).setCount(count)
				.setRoomId(w.id).setRoomName(r.name).setRoomBg(r.cover).setChatserverIp(Backend.HOST).setChatserverPort(b.chatPort()).build();
	}

	private CommodityList goods(Backend.User u) {
		CommodityList.Builder l = CommodityList.newBuilder().setUserId(u.id).setNickname(u.nick).setHeadPicture(u.pic).setCharm(u.charm);
		for (Backend.Item it : b.goods.values()) {
			l.addCommodity(Commodity.newBuilder().setId(it.id).setName(it.name).setPicture(it.pic).setRmb(it.price).setCharmCost(it.amount));
		}
		return l.build();
	}

	private List<SimpleGift> simpleGifts(Backend.User t) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (String[] g : t.received) {
			counts.merge(g[1], (int) Backend.num(g[2]), Integer::sum);
		}
		List<SimpleGift> l = new ArrayList<>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			Backend.Item it = b.gifts.get(Integer.valueOf(e.getKey()));
			l.add(SimpleGift.newBuilder().setGiftName(it == null ? "" : it.name).setGiftUrl(it == null ? "" : it.pic).setCount(e.getValue()).build());
		}
		return l;
	}

	private static int giftCount(Backend.User u) {
		int n = 0;
		for (String[] g : u.received) {
			n += (int) Backend.num(g[2]);
		}
		return n;
	}

	// --- requests ---

	private Backend.User auth(Map<String, String> q) {
		Backend.User u = b.users.get(q.getOrDefault("user_id", ""));
		if (u == null || u.token.isEmpty() || !u.token.equals(q.get("token"))) {
			throw new Fail(2);
		}
		return u;
	}

	private Backend.User target(Map<String, String> q, Backend.User self) {
		String id = q.getOrDefault("target_user_id", "");
		Backend.User t = id.isEmpty() ? self : b.users.get(id);
		if (t == null) {
			throw new Fail(8);
		}
		return t;
	}

	/** The SMS a request names by msg_id, if its phone and its code (or a verify) match; else 12. */
	private String[] sms(Map<String, String> q) {
		String[] s = b.sms.get(q.getOrDefault("msg_id", ""));
		if (s == null || !(s.length > 2 || s[1].equals(q.get("verify_code"))) || !s[0].equals(q.get("phone"))) {
			throw new Fail(12);
		}
		return s;
	}

	/** The query up to "&sign=", once its digest and a recent timestamp check out. */
	private static Map<String, String> signed(String raw) {
		int i = raw == null ? -1 : raw.lastIndexOf("&sign=");
		if (i < 0 || !signedAs(raw.substring(0, i).split("&"), 0, raw.substring(i + 6))) {
			throw new Fail(3);
		}
		Map<String, String> q = parse(raw.substring(0, i));
		if (Math.abs(System.currentTimeMillis() / 1000 - Backend.num(q.getOrDefault("timestamp", ""))) > 900) {
			throw new Fail(3);
		}
		return q;
	}

	/**
	 * The client signs its query as built, but escapes on the wire the text the app leaves unescaped
	 * (a city name): from pair `from` on, each escaped pair counts as sent or as unescaped.
	 */
	private static boolean signedAs(String[] pairs, int from, String sign) {
		if (from == pairs.length) {
			return RequestSigner.digest(String.join("&", pairs)).equals(sign);
		}
		if (signedAs(pairs, from + 1, sign)) {
			return true;
		}
		String sent = pairs[from];
		if (!sent.contains("%")) {
			return false;
		}
		pairs[from] = URLDecoder.decode(sent, StandardCharsets.UTF_8);
		boolean ok = signedAs(pairs, from + 1, sign);
		pairs[from] = sent;
		return ok;
	}

	/** Query values; a key the client sends with no value maps to "", and get() of an absent key also gives "". */
	private static Map<String, String> parse(String raw) {
		Map<String, String> q = new HashMap<>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int e = kv.indexOf('=');
			String v = e < 0 ? "" : kv.substring(e + 1);
			try {
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException ignored) {
				// sent unencoded: keep as is
			}
			q.put(e < 0 ? kv : kv.substring(0, e), v.equals("null") ? "" : v);
		}
		return q;
	}

	private static <T> List<T> page(List<T> l, Map<String, String> q, int size) {
		int p = Math.max(1, (int) Backend.num(q.get("page"))), s = (int) Backend.num(q.get("pageSize"));
		s = s > 0 ? s : size;
		return l.subList(Math.min(l.size(), (p - 1) * s), Math.min(l.size(), p * s));
	}

	static byte[] frame(int status, MessageLite m) {
		byte[] p = m == null ? new byte[0] : m.toByteArray();
		return ByteBuffer.allocate(4 + p.length).putInt(status).put(p).array();
	}
}
