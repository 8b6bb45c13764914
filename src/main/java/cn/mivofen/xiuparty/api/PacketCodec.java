/*
 * Frames protobuf Packet messages with a seven-byte header and unframes them. encode serializes
 * the packet and writes the header before the payload; the length field counts header plus
 * payload. decode drops the first seven bytes without checking them and parses the rest.
 */
package cn.mivofen.xiuparty.api;

import cn.mivofen.xiuparty.chat.protobuf.PacketProbuf;

import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;

public class PacketCodec {
    // Header: 2-byte total length, 2-byte command id, then bytes 1, 0, 0
    public static byte[] encode(PacketProbuf.Packet packet){
        byte[] buffer = packet.toByteArray();
        byte[] result = new byte[buffer.length + 7];
        // The length counts the header too. A 20-byte payload gives 27, written as bytes 0x00
        // 0x1B. Frames over 65535 bytes keep only the low 16 bits of this length.
        byte[] sizeBytes = intToBytes(buffer.length + 7);
        byte[] cmdBytes = intToBytes(packet.getCmdId());

        ByteBuffer byteBuffer = ByteBuffer.allocate(result.length);
        byteBuffer.put(sizeBytes);
        byteBuffer.put(cmdBytes);
        byteBuffer.put((byte)1);
        byteBuffer.put((byte)0);
        byteBuffer.put((byte)0);
        byteBuffer.put(buffer);

        return byteBuffer.array();
    }

    /**
     * A parse failure prints its stack trace and returns null, so callers must check the result.
     */
    public static PacketProbuf.Packet decode(byte[] data){
        data = stripHeader(data);
        PacketProbuf.Packet result = null;
        try {
            result =  PacketProbuf.Packet.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] stripHeader(byte[] data){
        // Input shorter than seven bytes makes the array size negative and throws
        // NegativeArraySizeException. The length and command bytes are discarded without being
        // read.
        byte[] newData = new byte[data.length - 7];
        int index = 0;
        for(int i = 7; i < data.length; i ++){
            newData[index] = data[i];
            index ++;
        }
        return newData;
    }

    // Low two bytes of the value, big-endian
    private static byte[] intToBytes(int value){
        byte[] src = new byte[2];
        // The loop runs i = 1 then i = 0, writing bits 8 to 15 into src[0] and bits 0 to 7 into
        // src[1]. For 300 (0x012C) the result is {0x01, 0x2C}.
        for(int i = src.length - 1; i < 4 && i >= 0; i --)
        {
            src[src.length - 1 - i] = (byte) ((value >> (8 * i)) & 0xff);
        }
        return src;
    }
}
