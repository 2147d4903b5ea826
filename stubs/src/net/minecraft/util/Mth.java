// Stand-in for the Minecraft/Forge host.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14177_(float deg) { float f = deg % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    public static double m_14175_(double deg) { double f = deg % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
}
