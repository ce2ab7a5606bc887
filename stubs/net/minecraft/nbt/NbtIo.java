// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

// The game's binary NBT: a root compound is its type (10), an empty name and its payload; a compound's
// payload is each entry as type, name and payload, ended by a 0 byte; a list's is its element type,
// its size and the payloads.
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        payload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) payload((byte) 10, in);
    }

    private static void payload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (n.type) {
                case 1 -> out.writeByte(n.value.byteValue());
                case 3 -> out.writeInt(n.value.intValue());
                case 4 -> out.writeLong(n.value.longValue());
                case 5 -> out.writeFloat(n.value.floatValue());
                default -> out.writeDouble(n.value.doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.data);
        } else if (tag instanceof LongArrayTag a) {
            out.writeInt(a.data().length);
            for (long l : a.data()) out.writeLong(l);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.elementType());
            out.writeInt(l.size());
            for (Tag t : l) payload(t, out);
        } else {
            CompoundTag c = (CompoundTag) tag;
            for (String key : c.m_128431_()) {
                Tag t = c.m_128423_(key);
                out.writeByte(t.m_7060_());
                out.writeUTF(key);
                payload(t, out);
            }
            out.writeByte(0);
        }
    }

    /**
     * Only tag types 1, 3, 4, 5, 6, 8, 9, 10 and 12 are read here; short (2), byte array (7) and
     * int array (11) fall to the IOException below, unlike the game, which reads all of them.
     */
    private static Tag payload(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new NumericTag(type, in.readByte());
            case 3: return new NumericTag(type, in.readInt());
            case 4: return new NumericTag(type, in.readLong());
            case 5: return new NumericTag(type, in.readFloat());
            case 6: return new NumericTag(type, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 12: {
                long[] data = new long[in.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = in.readLong();
                return new LongArrayTag(data);
            }
            case 9: {
                byte element = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(payload(element, in));
                return list;
            }
            // No nesting depth limit applies here, unlike the game, which rejects tags nested
            // deeper than 512.
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    c.m_128365_(key, payload(t, in));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
