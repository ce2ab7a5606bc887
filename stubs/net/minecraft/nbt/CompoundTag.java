// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A real map of named tags with typed getters: an absent key reads as 0, "", false or an empty tag. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value : 0;
    }

    // put
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128344_(String key, byte v) { tags.put(key, new NumericTag((byte) 1, v)); }       // putByte
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); }        // putInt
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); }       // putLong
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }      // putFloat
    public void m_128347_(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }     // putDouble
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }            // putBoolean
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }          // putString

    public int m_128451_(String key) { return number(key).intValue(); }          // getInt
    public long m_128454_(String key) { return number(key).longValue(); }        // getLong
    public float m_128457_(String key) { return number(key).floatValue(); }      // getFloat
    public double m_128459_(String key) { return number(key).doubleValue(); }    // getDouble
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; } // getBoolean

    // getString
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.data : "";
    }

    // getCompound: the stored tag itself, or a new empty one that is not stored
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList(key, elementType): the stored list when its elements are of that type (or it is empty)
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    // getLongArray
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag t ? t.data() : new long[0];
    }

    // get
    public Tag m_128423_(String key) { return tags.get(key); }

    // contains
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    // contains(key, type); 99 matches any number
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || (type == 99 && t instanceof NumericTag);
    }

    // remove
    public void m_128473_(String key) { tags.remove(key); }

    // getAllKeys
    public Set<String> m_128431_() { return tags.keySet(); }

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
