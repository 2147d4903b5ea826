// Stand-in for the Minecraft/Forge host.
package net.minecraft.nbt;

import java.util.*;

/** Named values kept in memory; numbers read back in any numeric type, missing ones as 0. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String k, boolean v) { values.put(k, (byte) (v ? 1 : 0)); }
    public void m_128344_(String k, byte v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128347_(String k, double v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128362_(String k, UUID v) { values.put(k, v); }
    /**
     * Returns the tag just stored; Minecraft's put returns the tag the key held before, or null.
     */
    public Tag m_128365_(String k, Tag v) { values.put(k, v); return v; }

    private Number num(String k) { return values.get(k) instanceof Number n ? n : 0; }
    public boolean m_128471_(String k) { return num(k).byteValue() != 0; }
    public byte m_128445_(String k) { return num(k).byteValue(); }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public UUID m_128342_(String k) { return (UUID) values.get(k); }
    public boolean m_128403_(String k) { return values.get(k) instanceof UUID; }
    /** getCompound: a missing compound reads as a new, unattached one. */
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean m_128441_(String k) { return values.containsKey(k); }
    public Set<String> m_128431_() { return values.keySet(); }

    /** copy: nested compounds are shared. */
    public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); c.values.putAll(values); return c; }

    @Override public String toString() { return values.toString(); }
}
