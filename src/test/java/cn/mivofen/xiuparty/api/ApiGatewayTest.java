/*
 * Tests ApiGateway's reply parsers and its request signing without a server. Replies are fed in as
 * streams built by frame(): a four-byte status followed by a protobuf payload. The tests check
 * which UserInfo or RoomInfo field each part ends up in, and that a failed read yields the failure
 * code.
 */
package cn.mivofen.xiuparty.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.mivofen.xiuparty.crypto.FileHashUtils;
import cn.mivofen.xiuparty.crypto.RequestSigner;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.protobuf.XiuPPProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class ApiGatewayTest {

	/**
	 * Builds a reply: the status as a big-endian int, then the payload. For example, frame(7, new
	 * byte[0]) is just the four bytes 0, 0, 0, 7.
	 */
	private static ByteArrayInputStream frame(int status, byte[] payload) {
		return new ByteArrayInputStream(ByteBuffer.allocate(4 + payload.length).putInt(status).put(payload).array());
	}

	@Test
	public void loginReplyGivesTheSocketItsHostPortUserAndToken() throws Exception {
		byte[] reply = XiuPPProto.UserResultInfo.newBuilder().setToken("tok-1").setChatServerIp("127.0.0.1")
				.setChatServerPort(9100).setUserInfo(XiuPPProto.UserInfo.newBuilder().setUserId("42")
						.setNickname("ann").setPhone("13800000000")).build().toByteArray();
		// The reply's chat server address lands in getNationality, its port in getFollowers, the
		// user id in getCover and the token in getPosition.
		UserInfo user = new ApiGateway().parseUserInfo(frame(4, reply), 1);

		assertEquals(4, user.getCode());
		assertEquals("127.0.0.1", user.getNationality());
		assertEquals(9100, user.getFollowers());
		assertEquals("42", user.getCover());
		assertEquals("tok-1", user.getPosition());
		assertEquals("ann", user.getNickName());
	}

	@Test
	public void aRefusedLoginCarriesOnlyItsCode() throws Exception {
		// With an empty payload only the status is read, and the user id stays null.
		UserInfo user = new ApiGateway().parseUserInfo(frame(7, new byte[0]), 1);
		assertEquals(7, user.getCode());
		assertNull(user.getCover());
	}

	@Test
	public void aRoomReplyWithOnlyItsCodeGivesARoomWithThatCode() throws Exception {
		RoomInfo room = new ApiGateway().parseRoomInfo(frame(0, new byte[0]));
		assertEquals(0, room.getResultCode());
	}

	@Test
	public void aReplyWhoseReadFailsGivesTheFailureCode() throws Exception {
		InputStream broken = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		};
		// A stream whose first read throws gives result code 1 instead of an exception.
		assertEquals(1, new ApiGateway().parseResultCode(broken));
	}

	@Test
	public void loginQueryHashesThePasswordAndIsSigned() {
		UserInfo user = new UserInfo();
		user.setRegion("13800000000");
		user.setBirthday("secret1");
		user.setWechat("ann");
		user.setAge(1);
		String query = new ApiGateway().signRegister(user, new LabeledValue(), 1, "");

		// The query's first character is skipped. The rest, up to "&sign=", is what gets signed,
		// and the text after the six characters of "&sign=" must equal RequestSigner.digest of it.
		// The password is sent as FileHashUtils.hash of the plain text set through setBirthday.
		String signed = query.substring(1, query.indexOf("&sign="));
		assertEquals(RequestSigner.digest(signed), query.substring(query.indexOf("&sign=") + 6));
		assertEquals(true, signed.contains("&password=" + FileHashUtils.hash("secret1") + "&"));
	}
}
