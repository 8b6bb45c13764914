// Stand-in for the app's backend: the chat socket (api/PacketCodec frames, chat/ChatProtocol packets).
package stub.backend;

import cn.mivofen.xiuparty.api.PacketCodec;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One thread per connection. Every request gets the answer ChatProtocol.dispatchPacket expects;
 * notices go to the room, the hall or the one user concerned. Result codes are ChatProtocol's ERR_*.
 */
final class Chat {
	private final Backend b;
	private final ServerSocket server;
	private final Set<Conn> conns = ConcurrentHashMap.newKeySet();

	Chat(Backend b, int port) throws IOException {
		this.b = b;
		server = new ServerSocket(port, 50, InetAddress.getByName(Backend.HOST));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Conn c = new Conn(server.accept());
					conns.add(c);
					c.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "chat-accept");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Conn c : conns) {
			c.close();
		}
	}

	static Packet.Builder p(int cmd) {
		return Packet.newBuilder().setCmdId(cmd);
	}

	private String server() {
		return Backend.HOST + ":" + port();
	}

	final class Conn extends Thread {
		private final Socket socket;
		private final OutputStream out;
		Backend.User u;

		Conn(Socket socket) throws IOException {
			super("chat-conn");
			setDaemon(true);
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				while (true) {
					int len = in.readUnsignedShort();
					if (len < 7) {
						break;
					}
					byte[] frame = new byte[len];
					frame[0] = (byte) (len >> 8);
					frame[1] = (byte) len;
					in.readFully(frame, 2, len - 2);
					Packet pkt = PacketCodec.decode(frame);
					if (pkt != null) {
						synchronized (b) {
							handle(pkt);
						}
					}
				}
			} catch (IOException e) {
				// peer gone
			} finally {
				synchronized (b) {
					logout();
				}
				close();
				conns.remove(this);
			}
		}

		synchronized void send(Packet.Builder pkt) {
			try {
				out.write(PacketCodec.encode(pkt.build()));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		void pushes(List<String> json) {
			send(p(278).setPushMessage(PushMessage.newBuilder().addAllMessage(json)));
		}

		void addBestie(Backend.User op, Backend.User friend) {
			send(p(275).setAddBestie(AddBestie.newBuilder().setOpUserInfo(user(op, null)).setFriendUserId(friend.id)));
		}

		private void handle(Packet q) {
			int cmd = q.getCmdId();
			if (cmd == 258 || cmd == 771) {
				send(p(514));
				return;
			}
			if (cmd == 257) {
				login(q.getLoginSystem());
				return;
			}
			if (u == null || u.conn != this) {
				return;
			}
			Backend.Room r = u.room;
			switch (cmd) {
			case 259: // into the hall, where messages 81 (pinned) and 82 go
				b.hall.add(u);
				send(p(515).setEnterHallAck(EnterHallAck.newBuilder().setResult(0).setMsgMoney(Backend.HALL_MSG).setTopMsgMoney(Backend.HALL_TOP)));
				break;
			case 260:
				send(p(516));
				logout();
				close();
				break;
			case 261:
				chat(q.getChatMsg(), r);
				break;
			case 262:
				enter(b.rooms.get(q.getEnterRoom().getRoomId()));
				break;
			case 263:
				send(p(519).setLeaveRoomAck(LeaveRoomAck.newBuilder().setResult(r == null ? 4 : 0)));
				leave();
				break;
			case 264: {
				Backend.Room info = b.rooms.get(q.getRoomInfo().getRoomId());
				GetRoomInfoAck.Builder a = GetRoomInfoAck.newBuilder().setResult(info == null ? 4 : 0);
				if (info != null) {
					a.addRoomInfos(RoomInfo.newBuilder().setRoomId(info.owner.id).setName(info.name).setMaxCount(Backend.ROOM_MAX)
							.setCoverUrl(info.cover).setRoomType(info.live ? 1 : 0).setChatServer(server()).setVedioServer(Backend.HOST + ":0")
							.setAudioServer(Backend.HOST + ":0"));
				}
				send(p(520).setRoomInfoAck(a));
				break;
			}
			case 265: {
				String id = q.getUserInfo().getUserId();
				GetUserInfoAck.Builder a = GetUserInfoAck.newBuilder().setUserType(q.getUserInfo().getType());
				Collection<Backend.User> list = !id.isEmpty() ? new ArrayList<>() : r != null ? r.members : List.of();
				if (!id.isEmpty() && b.users.containsKey(id)) {
					list.add(b.users.get(id));
				}
				for (Backend.User w : list) {
					a.addUserInfo(user(w, r));
				}
				send(p(521).setUserInfoAck(a.setResult(!id.isEmpty() && list.isEmpty() ? 3 : 0)));
				if (id.isEmpty()) { // the user has the room's list: an accepted seat can be told now
					accept(r, true);
				}
				break;
			}
			case 266: {
				int id = q.getRoomGiftInfo().getGiftId();
				GetRoomGiftInfoAck.Builder a = GetRoomGiftInfoAck.newBuilder().setResult(0);
				for (Backend.Item g : b.gifts.values()) {
					if (id == 0 || g.id == id) {
						a.addGiftInfos(GiftInfo.newBuilder().setGiftId(g.id).setMoney(g.price).setName(g.name).setIconUrl(g.pic).setIconUrlBig(g.pic)
								.setGiftType(g.amount));
					}
				}
				send(p(522).setRoomGiftInfoAck(a.setResult(id != 0 && a.getGiftInfosCount() == 0 ? 7 : 0)));
				break;
			}
			case 267: { // the owner mutes a user for ban_second seconds: room text and voice
				RoomBanMsg ban = q.getBanMsg();
				if (r != null && r.owner == u && b.users.containsKey(ban.getBanUserId())) {
					r.bans.put(ban.getBanUserId(), System.currentTimeMillis() + ban.getBanSecond() * 1000L);
					room(r, null, p(267).setBanMsg(RoomBanMsg.newBuilder(ban).setRoomId(r.owner.id)));
					unspeak(r, b.users.get(ban.getBanUserId()));
				}
				break;
			}
			case 271:
				media(q.getMedia().getMediaType(), r);
				break;
			case 1039:
				send(p(1295).setMediaReportAck(MediaReportAck.newBuilder().setResult(r == null ? 4 : 0)));
				if (r != null) {
					MediaReportUrl m = q.getMediaReportUrl();
					r.media.put(u.id, m.getMediaUrl());
					room(r, u, p(783).setMediaNTF(MediaNTF.newBuilder().setMediaType(m.getMediaType()).setOpUserId(u.id).setMediaUrl(m.getMediaUrl())));
				}
				break;
			case 1040:
				send(p(1296).setAudioSDKInitUrlAck(AudioSDKInitUrlAck.newBuilder().setInitUrl(b.meetingUrl())));
				break;
			case 272:
				speak(q.getSpeak().getAction(), r);
				break;
			case 273:
				invite(q.getInvite(), r);
				break;
			case 1553:
				accept(b.rooms.get(q.getInviteAccept().getMasterUserId()), false);
				break;
			case 1297: {
				Backend.Room m = b.rooms.get(q.getInviteRefuse().getMasterUserId());
				if (m != null && m.seats.values().removeIf(s -> s.pending && s.u == u) && m.owner.conn != null) {
					m.owner.conn.send(p(1297).setInviteRefuse(InviteRefuse.newBuilder().setMasterRoomId(m.owner.id).setMasterUserId(m.owner.id)
							.setInvitedUserId(u.id).setInvitedNickName(u.nick)));
				}
				break;
			}
			case 2577: { // the owner frees a seat; its holder is told to leave
				Backend.Seat s = r != null && r.owner == u ? r.seats.remove(q.getInviteDel().getSeetIndex()) : null;
				if (s != null) {
					room(r, null, p(1809).setInviteNTF(InviteNTF.newBuilder().setNtfType(1).setMasterUserId(u.id).setInvitedUserId(s.u.id)
							.setSeetIndex(q.getInviteDel().getSeetIndex())));
					unspeak(r, s.u);
				}
				break;
			}
			case 276: {
				GetUserInfoTuhaoAck.Builder a = GetUserInfoTuhaoAck.newBuilder().setResult(r == null ? 4 : 0);
				if (r != null) {
					List<Backend.User> l = new ArrayList<>(r.members);
					l.sort((x, y) -> r.spent.getOrDefault(y.id, 0) - r.spent.getOrDefault(x.id, 0));
					for (Backend.User w : l) {
						a.addTuhaoUserInfo(UserInfoTuhao.newBuilder().setUserInfo(user(w, r)).setConsume(r.spent.getOrDefault(w.id, 0)));
					}
				}
				send(p(532).setUserTuhaoInRoomAck(a));
				break;
			}
			case 277:
				seat(q.getGuestGet().getSeetIndex(), r);
				break;
			case 534: {
				PushMessageAck a = q.getPushMessageAck();
				u.pushes.removeIf(x -> x[0].equals("" + a.getResult()) && x[1].equals("" + a.getMsgTime()));
				break;
			}
			case 778:
				gift(q.getGiftRoom(), r);
				break;
			case 1551: // the live is over: the room hears it
				if (r != null && r.media.remove(u.id) != null) {
					room(r, u, p(1807).setMediaLiveOverNTF(MediaLiveOverNTF.newBuilder().setOpUserId(u.id)));
				}
				break;
			default: // 1030 has no answer
				break;
			}
		}

		private void login(LoginSystem l) {
			Backend.User w = b.users.get(l.getUserId());
			int result = w == null ? 2 : w.token.isEmpty() || !w.token.equals(l.getToken()) ? 14 : 0;
			if (result == 0) {
				if (w.conn != null && w.conn != this) {
					Conn old = w.conn;
					old.logout();
					old.send(p(786).setLogoutSystemNTF(LogoutSystemNTF.newBuilder().setResult(8)));
					old.close();
				}
				u = w;
				w.conn = this;
			}
			send(p(513).setLoginSystemAck(LoginSystemAck.newBuilder().setResult(result)));
			// the pushes that waited follow the ack: the main screen stores and acknowledges them
			if (result == 0 && !w.pushes.isEmpty()) {
				List<String> pending = new ArrayList<>();
				for (String[] x : w.pushes) {
					pending.add(x[2]);
				}
				pushes(pending);
			}
		}

		/** Leaves room and hall; the user is offline once this connection is no longer theirs. */
		void logout() {
			if (u != null && u.conn == this) {
				leave();
				b.hall.remove(u);
				u.conn = null;
			}
		}

		private void chat(ChatMsg m, Backend.Room r) {
			int type = m.getMsgType().getNumber();
			ChatMsg.Builder out = ChatMsg.newBuilder(m).setFromId(u.id).setFromName(u.nick).setFromUserInfo(user(u, r)).setMoney(0);
			if (m.getMsgTime() == 0) {
				out.setMsgTime((int) (System.currentTimeMillis() / 1000));
			}
			if (type >= 36 && type <= 38) { // private text (36, 38) or picture URL (37)
				Backend.User to = b.users.get(m.getToId());
				if (to == null) {
					ack(3, -1);
				} else if (to.conn != null) {
					to.conn.send(p(261).setChatMsg(out));
					ack(0, -1);
				} else {
					offline(to, m.getMessage(), type == 37 ? 2 : 3);
					ack(0, -1);
				}
				return;
			}
			boolean hall = type == 81 || type == 82;
			if (!hall && (type < 31 || type > 35)) {
				ack(1, -1);
				return;
			}
			if (!hall && r == null) {
				ack(4, -1);
				return;
			}
			if (!hall && r.bans.getOrDefault(u.id, 0L) > System.currentTimeMillis()) {
				ack(6, -1);
				return;
			}
			int price = type == 81 ? Backend.HALL_TOP : type == 82 ? Backend.HALL_MSG : type >= 34 ? Backend.ROLL_MSG : 0;
			if (u.money < price) {
				ack(10, -1);
				return;
			}
			spend(price, r);
			out.setMoney(price);
			for (Backend.User w : hall ? b.hall : r.members) {
				if (w != u && w.conn != null) {
					w.conn.send(p(261).setChatMsg(out));
				}
			}
			ack(0, price > 0 ? u.money : -1);
		}

		/** A private message for a user who is offline: push 1300, type 1 gift, 2 picture URL, 3 text. */
		private void offline(Backend.User to, String msg, int type) {
			b.push(to, 1300, "from_user_id", u.id, "from_head_pic", u.pic, "from_nickname", u.nick, "birthday", Backend.num(u.birthday), "from_sex",
					(int) Backend.num(u.sex), "from_vip", Backend.flag(u.vip()), "from_city", u.city, "msg", msg, "msg_type", type);
		}

		private void ack(int result, int sum) {
			ChatMsgAck.Builder a = ChatMsgAck.newBuilder().setResult(result);
			send(p(517).setChatMsgAck(sum >= 0 ? a.setSumMoney(sum) : a));
		}

		private void spend(int coins, Backend.Room r) {
			u.money -= coins;
			u.spent += coins;
			if (r != null) {
				r.spent.merge(u.id, coins, Integer::sum);
			}
		}

		private void enter(Backend.Room r) {
			int result = r == null ? 4 : !r.live && r.owner != u ? 12 : r.members.size() >= r.max && !r.members.contains(u) && !u.vip() ? 5 : 0;
			EnterRoomAck.Builder a = EnterRoomAck.newBuilder().setResult(result);
			if (result != 0) {
				send(p(518).setEnterRoomAck(a));
				return;
			}
			if (u.room != r) {
				leave();
			}
			u.room = r;
			r.members.add(u);
			for (Map.Entry<Integer, Backend.Seat> e : r.seats.entrySet()) {
				if (!e.getValue().pending) {
					a.addSeetInfo(SeetInfo.newBuilder().setUserId(e.getValue().u.id).setSeetIndex(e.getKey()).setSeetTime(e.getValue().time));
				}
			}
			send(p(518).setEnterRoomAck(a.setMaxCount(Backend.ROOM_MAX).setRollMsgMoney(Backend.ROLL_MSG).setSeetNoneMoney(Backend.SEAT_FREE)
					.setSeetHasMoney(Backend.SEAT_TAKEN).setInviteTimeout(Backend.INVITE_TIMEOUT)));
			room(r, u, p(774).setEnterRoomNTF(EnterRoomNTF.newBuilder().setUserInfo(user(u, r))));
		}

		private void leave() {
			Backend.Room r = u.room;
			if (r == null) {
				return;
			}
			r.members.remove(u);
			u.room = null;
			r.seats.values().removeIf(s -> s.u == u);
			unspeak(r, u);
			if (r.media.remove(u.id) != null) {
				room(r, null, p(1807).setMediaLiveOverNTF(MediaLiveOverNTF.newBuilder().setOpUserId(u.id)));
			}
			if (r.owner == u) {
				r.live = false;
			}
			room(r, null, p(775).setLeaveRoomNTF(LeaveRoomNTF.newBuilder().setUserId(u.id)));
		}

		private void media(int type, Backend.Room r) {
			MediaAck.Builder a = MediaAck.newBuilder().setMediaType(type);
			if (type == 0 || type == 10) { // upload or delete photos over HTTP with this token
				u.mediaToken = b.token();
				send(p(527).setMediaAck(a.setResult(0).setMediaUrl(b.base() + (type == 0 ? "/media/upload" : "/media/delete")).setMediaToken(u.mediaToken)));
			} else if (r == null) {
				send(p(527).setMediaAck(a.setResult(4)));
			} else if (r.owner != u && seatOf(r, u) == null) {
				send(p(527).setMediaAck(a.setResult(14)));
			} else { // live media in the room: the stand-in has no media server, so the URL only names the stream
				String url = "live://" + r.owner.id + "/" + u.id;
				r.media.put(u.id, url);
				send(p(527).setMediaAck(a.setResult(0).setMediaUrl(url).setMediaToken(b.token())));
				room(r, u, p(783).setMediaNTF(MediaNTF.newBuilder().setMediaType(type).setOpUserId(u.id).setMediaUrl(url)));
			}
		}

		private void speak(boolean on, Backend.Room r) {
			if (r == null || (r.owner != u && seatOf(r, u) == null)) {
				return;
			}
			if (on && r.bans.getOrDefault(u.id, 0L) > System.currentTimeMillis()) {
				return;
			}
			if (on && (r.speaker.isEmpty() || r.speaker.equals(u.id))) {
				r.speaker = u.id;
				room(r, null, p(784).setSpeakNTF(SpeakNTF.newBuilder().setAction(true).setSpeakerId(u.id)));
			} else if (!on) {
				unspeak(r, u);
			}
		}

		private void unspeak(Backend.Room r, Backend.User w) {
			if (r.speaker.equals(w.id)) {
				r.speaker = "";
				room(r, null, p(784).setSpeakNTF(SpeakNTF.newBuilder().setAction(false).setSpeakerId(w.id)));
			}
		}

		/** The owner invites a user to a seat: anchor invitations (type 0) carry the room's address. */
		private void invite(Invite i, Backend.Room r) {
			Backend.User w = b.users.get(i.getInvitedUserId());
			int idx = i.getSeetIndex();
			if (r == null || r.owner != u || w == null || w == u || w.conn == null || idx < 0 || idx >= Backend.SEATS || r.seats.containsKey(idx)) {
				return;
			}
			r.seats.values().removeIf(s -> s.u == w);
			r.seats.put(idx, new Backend.Seat(w, i.getInvitedType() == 0, true));
			if (i.getInvitedType() == 0) {
				w.conn.send(p(529).setInviteAnchor(InviteAnchor.newBuilder().setSeetIndex(idx).setMasterUserInfo(user(u, r))
						.setMasterRoomInfo(RoomInfo.newBuilder().setRoomId(u.id).setName(r.name).setCoverUrl(r.cover).setMaxCount(Backend.ROOM_MAX)
								.setChatServer(server()).setVedioServer(Backend.HOST + ":0").setAudioServer(Backend.HOST + ":0"))));
			} else {
				w.conn.send(p(785).setInviteGuest(InviteGuest.newBuilder().setMasterUserId(u.id).setInvitedUserId(w.id)));
			}
		}

		/**
		 * Takes the seat this user was invited to in r: at once if in r, else (accepted) once the user
		 * has entered r and asked for its user list, so that the user's client knows everyone the
		 * notice names.
		 */
		private void accept(Backend.Room r, boolean entering) {
			Integer idx = r == null ? null : seatOf(r, u);
			Backend.Seat s = idx == null ? null : r.seats.get(idx);
			if (s == null || !s.pending || entering && !s.accepted) {
				return;
			}
			s.accepted = true;
			if (u.room == r) {
				s.pending = false;
				room(r, null, p(1809).setInviteNTF(InviteNTF.newBuilder().setNtfType(0).setMasterUserId(r.owner.id).setInvitedUserId(u.id)
						.setSeetIndex(idx)));
			}
		}

		private void seat(int idx, Backend.Room r) {
			Backend.Seat s = r == null ? null : r.seats.get(idx);
			int price = s == null ? Backend.SEAT_FREE : Backend.SEAT_TAKEN;
			int result = r == null ? 4 : idx < 0 || idx >= Backend.SEATS ? 19 : s != null && s.pending ? 21 : s != null && s.anchor ? 20
					: s != null && s.u == u ? 20 : u.money < price ? 10 : 0;
			if (result != 0) {
				send(p(533).setGuestGetAck(GuestGetAck.newBuilder().setResult(result)));
				return;
			}
			spend(price, r);
			r.seats.values().removeIf(x -> x.u == u);
			Backend.Seat mine = new Backend.Seat(u, false, false);
			r.seats.put(idx, mine);
			send(p(533).setGuestGetAck(GuestGetAck.newBuilder().setResult(0).setSumMoney(u.money)));
			room(r, null, p(789).setGuestGetNTF(GuestGetNTF.newBuilder().setGuestSeetInfo(SeetInfo.newBuilder().setUserId(u.id).setSeetIndex(idx)
					.setSeetTime(mine.time))));
		}

		private void gift(GiftRoom g, Backend.Room r) {
			Backend.Item gift = b.gifts.get(g.getGiftId());
			Backend.User to = b.users.get(g.getToUserId());
			int count = Math.max(1, g.getCount()), cost = gift == null ? 0 : gift.price * count;
			int result = gift == null ? 7 : to == null ? 3 : to == u ? 3 : u.money < cost ? 10 : 0;
			GiftRoomAck.Builder a = GiftRoomAck.newBuilder().setResult(result);
			if (result != 0) {
				send(p(1034).setGiftRoomAck(a));
				return;
			}
			boolean inRoom = r != null && r.members.contains(to);
			spend(cost, inRoom ? r : null);
			to.charm += cost;
			to.received.add(new String[] {u.id, "" + gift.id, "" + count, "" + System.currentTimeMillis()});
			send(p(1034).setGiftRoomAck(a.setSumMoney(u.money)));
			int time = g.getTime() != 0 ? g.getTime() : (int) (System.currentTimeMillis() / 1000);
			if (inRoom) {
				room(r, null, p(1290).setGiftRoomNTF(GiftRoomNTF.newBuilder().setOpUserId(u.id).setToUserId(to.id).setGiftId(gift.id).setCount(count)
						.setMsgTime(time)));
			} else if (to.conn != null) {
				to.conn.send(p(778).setGiftRoom(GiftRoom.newBuilder(g).setCount(count).setTime(time).setSendUserInfo(user(u, null))));
			} else {
				offline(to, Backend.json("id", "" + gift.id), 1);
			}
		}
	}

	private static Integer seatOf(Backend.Room r, Backend.User w) {
		for (Map.Entry<Integer, Backend.Seat> e : r.seats.entrySet()) {
			if (e.getValue().u == w) {
				return e.getKey();
			}
		}
		return null;
	}

	/** Sends to everyone in the room but skip (null: everyone). */
	private static void room(Backend.Room r, Backend.User skip, Packet.Builder pkt) {
		for (Backend.User w : new ArrayList<>(r.members)) {
			if (w != skip && w.conn != null) {
				w.conn.send(pkt);
			}
		}
	}

	/** The user as chat packets carry it; region holds the head picture, which the client shows from it. */
	static UserInfo user(Backend.User w, Backend.Room r) {
		RoleType role = RoleType.ROLE_NONE;
		Integer idx = r == null ? null : seatOf(r, w);
		if (r != null && r.owner == w) {
			role = RoleType.ROLE_OWNER;
		} else if (idx != null && !r.seats.get(idx).pending) {
			role = r.seats.get(idx).anchor ? RoleType.ROLE_ANCHOR : RoleType.ROLE_GUEST;
		}
		return UserInfo.newBuilder().setUserId(w.id).setNickName(w.nick).setRoleType(role).setSex((int) Backend.num(w.sex)).setRegion(w.pic)
				.setHeadIcon(w.pic).setMoney(w.money).setBirthday(Backend.num(w.birthday)).setVipDue(w.vip() ? (int) (w.vipUntil / 1000) : 0)
				.setMeili(w.charm).setTuhao(w.spent).build();
	}
}
