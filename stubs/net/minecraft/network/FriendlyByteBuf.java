// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;

// Wraps a netty ByteBuf; the game's own formats (var-ints, length-prefixed UTF-8) are written here.
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private static final int MAX_COMPONENT_LENGTH = 262144;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    // writeVarInt: 7 bits a byte, high bit set while more follow.
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    // readVarInt
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    // writeUUID
    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    // readUUID
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    // writeUtf, at most 32767 characters
    public FriendlyByteBuf m_130070_(String s) {
        return m_130072_(s, MAX_STRING_LENGTH);
    }

    // writeUtf: throws if the string has more than maxLength characters
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Over-long strings throw IllegalArgumentException here; the game throws netty's
        // EncoderException.
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    // readUtf, at most 32767 characters
    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    // readUtf: throws if the string read is longer than maxLength characters
    public String m_130136_(int maxLength) {
        int byteLength = m_130242_();
        // Read errors here are IllegalStateException, where the game throws netty's
        // DecoderException.
        if (byteLength > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + byteLength + " > " + maxLength * 3 + ")");
        }
        if (byteLength < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[byteLength];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    // writeComponent: the stand-in Component travels as its text (getString)
    public FriendlyByteBuf m_130083_(Component component) {
        // The game sends a component as JSON, so style survives there; here only the plain text
        // arrives.
        return m_130072_(component.getString(), MAX_COMPONENT_LENGTH);
    }

    // readComponent
    public Component m_130238_() {
        return Component.m_237113_(m_130136_(MAX_COMPONENT_LENGTH));
    }

    // writeNbt: the tag in the game's binary NBT, or a single 0 byte for null
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeByte(0);
            return this;
        }
        try {
            NbtIo.write(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            // The game wraps this failure in netty's EncoderException instead.
            throw new IllegalStateException("Failed to write NBT", e);
        }
        return this;
    }

    // readNbt: null where a 0 byte was written
    public CompoundTag m_130260_() {
        if (source.getByte(source.readerIndex()) == 0) {
            source.readByte();
            return null;
        }
        try {
            // No size limit applies here, whereas the game caps a tag read this way at 2097152
            // bytes and throws past it.
            return NbtIo.read(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read NBT", e);
        }
    }

    // writeEnumSet: one bit per constant of the enum
    public <E extends Enum<E>> FriendlyByteBuf m_245616_(EnumSet<E> set, Class<E> type) {
        E[] constants = type.getEnumConstants();
        BitSet bits = new BitSet(constants.length);
        for (E e : set) bits.set(e.ordinal());
        byte[] bytes = new byte[(constants.length + 7) / 8];
        byte[] set0 = bits.toByteArray();
        System.arraycopy(set0, 0, bytes, 0, set0.length);
        source.writeBytes(bytes);
        return this;
    }

    public <E extends Enum<E>> EnumSet<E> readEnumSet(Class<E> type) {
        E[] constants = type.getEnumConstants();
        byte[] bytes = new byte[(constants.length + 7) / 8];
        source.readBytes(bytes);
        BitSet bits = BitSet.valueOf(bytes);
        EnumSet<E> set = EnumSet.noneOf(type);
        for (E e : constants) {
            if (bits.get(e.ordinal())) set.add(e);
        }
        return set;
    }
}
