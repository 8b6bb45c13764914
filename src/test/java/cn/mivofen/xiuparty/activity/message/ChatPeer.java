package cn.mivofen.xiuparty.activity.message;

import android.text.SpannableString;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.api.PacketCodec;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf.ChatMsg;
import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf.Packet;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.UserInfo;

import java.io.DataInputStream;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second user on the stand-in: logged in over HTTP with the app's own request, then on its own
 * chat socket with the app's packets; what the server sends it is queued.
 */
public class ChatPeer {
	public final UserInfo user;
	private final Socket socket;
	private final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();

	public ChatPeer(String phone, String password) throws Exception {
		user = session(phone, password);
		socket = new Socket(user.getNationality(), user.getFollowers());
		Thread reader = new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int length = in.readUnsignedShort();
					byte[] frame = new byte[length];
					frame[0] = (byte) (length >> 8);
					frame[1] = (byte) length;
					in.readFully(frame, 2, length - 2);
					received.add(PacketCodec.decode(frame));
				}
			} catch (Exception e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
		send(ChatProtocol.buildLogin(user.getCover(), user.getPosition()));
		next(ChatProtocol.CMD_LOGIN_ACK);
	}

	/** The user logged in over HTTP only (session token in position). */
	public static UserInfo session(String phone, String password) throws Exception {
		UserInfo login = new UserInfo();
		login.setRegion(phone);
		login.setBirthday(password);
		login.setAge(1);
		login.setWechat("");
		return new ApiGateway().parseUserInfo(new URL(Urls.LOGIN + new ApiGateway().signRegister(login, new LabeledValue(), 1, "")).openStream(), 1);
	}

	/** An HTTP request of the app's API; returns the status code of the reply. */
	public static int call(String url) throws Exception {
		return new ApiGateway().parseResultCode(new URL(url).openStream());
	}

	public void send(byte[] packet) throws Exception {
		socket.getOutputStream().write(packet);
	}

	/** A chat message of this type (36 text, 37 picture URL, 81/82 hall) to the user with this id. */
	public void say(int type, String toId, String text) throws Exception {
		Channel message = new Channel();
		message.setOwner(user);
		UserInfo to = new UserInfo();
		to.setCover(toId);
		message.setHost(toId == null ? null : to);
		message.setCapacity(type);
		message.setText(text);
		message.setPayload(SpannableString.valueOf(text));
		send(ChatProtocol.buildChatMsg(message));
	}

	/** A chat message received so far, or null; does not wait. */
	public ChatMsg poll(int cmd) {
		for (Packet packet : received) {
			if (packet.getCmdId() == cmd && received.remove(packet)) {
				return packet.getChatMsg();
			}
		}
		return null;
	}

	/** The next packet with this command, skipping others; fails after 10 s. */
	public Packet next(int cmd) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Packet packet = received.poll(100, TimeUnit.MILLISECONDS);
			if (packet != null && packet.getCmdId() == cmd) {
				return packet;
			}
		}
		throw new AssertionError("no packet " + cmd);
	}

	public void close() throws Exception {
		socket.close();
	}
}
