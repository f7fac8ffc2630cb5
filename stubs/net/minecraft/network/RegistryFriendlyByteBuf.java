// Stand-in for Minecraft's packet buffer: written bytes are read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reading;

    public void writeInt(int value) {
        writeBytes(ByteBuffer.allocate(4).putInt(value).array());
    }

    public int readInt() {
        return reader().getInt();
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = reader().get();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalArgumentException("VarInt too big");
            }
        }
    }

    public void writeUUID(UUID id) {
        writeBytes(ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array());
    }

    public UUID readUUID() {
        return new UUID(reader().getLong(), reader().getLong());
    }

    public void writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            // Bad strings throw IllegalArgumentException here, whereas Minecraft throws Netty's
            // EncoderException or DecoderException.
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
        }
        byte[] bytes = new byte[length];
        reader().get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("The received string is longer than allowed " + text.length() + " > " + maxLength);
        }
        return text;
    }

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return reader().get() != 0;
    }

    private void writeBytes(byte[] bytes) {
        written.write(bytes, 0, bytes.length);
    }

    private ByteBuffer reader() {
        if (reading == null) {
            // Reads use a snapshot taken at the first read, so later writes are not seen, whereas
            // Minecraft's Netty buffer reads and writes the same bytes.
            reading = ByteBuffer.wrap(written.toByteArray());
        }
        return reading;
    }
}
