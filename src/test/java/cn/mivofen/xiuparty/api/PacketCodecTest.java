/*
 * Checks how PacketCodec frames chat packets and how it handles a body that won't parse.
 */
package cn.mivofen.xiuparty.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

	@Test
	public void framesAPacketAndDecodesItBack() {
		PacketProbuf.Packet packet = PacketProbuf.Packet.newBuilder().setCmdId(513)
				.setLoginSystemAck(PacketProbuf.LoginSystemAck.newBuilder().setResult(8)).build();
		byte[] frame = PacketCodec.encode(packet);
		int body = packet.toByteArray().length;

		// The first two bytes, big-endian, hold the body length plus seven. Bytes two and three
		// hold the command id, with 513 read as 0x02 then 0x01. Byte four is 1.
		assertEquals(body + 7, ((frame[0] & 0xff) << 8) | (frame[1] & 0xff));
		assertEquals(513, ((frame[2] & 0xff) << 8) | (frame[3] & 0xff));
		assertEquals(1, frame[4]);
		PacketProbuf.Packet decoded = PacketCodec.decode(frame);
		assertEquals(513, decoded.getCmdId());
		assertEquals(8, decoded.getLoginSystemAck().getResult());
	}

	@Test
	public void aBrokenBodyDecodesToNull() {
		// A frame whose body bytes are not a valid packet decodes to null rather than throwing.
		assertNull(PacketCodec.decode(new byte[] {0, 9, 1, 1, 1, 0, 0, (byte) 0xff, (byte) 0xff}));
	}
}
