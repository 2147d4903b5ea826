package com.example.toddfang.todd;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * What Todd remembers of each player, kept in the player's persisted Forge data
 * (PlayerPersisted), so it outlives every Todd and survives death and relog.
 *
 * Suspicion is stored in tenths of a percent (0 to 1000), like the entity's own value.
 */
public final class ToddPlayerData {

    private ToddPlayerData() {}

    /** The mod's compound inside PlayerPersisted, created on first use. */
    private static CompoundTag data(Player p) {
        CompoundTag root = p.getPersistentData();
        // getCompound hands back a detached tag when the key is missing, so it is put back.
        CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        CompoundTag mine = persisted.m_128469_("toddfang");
        persisted.m_128365_("toddfang", mine);
        return mine;
    }

    public static boolean isMet(Player p) { return data(p).m_128471_("Met"); }
    public static void setMet(Player p, boolean met) { data(p).m_128379_("Met", met); }

    /** Whole percent: 357 tenths read as 35. */
    public static int getSuspicion(Player p) { return getSuspicionMilli(p) / 10; }
    public static int getSuspicionMilli(Player p) { return data(p).m_128451_("Suspicion"); }

    /** Takes tenths of a percent, clamped to 0..1000. */
    public static void setSuspicion(Player p, int milli) { data(p).m_128405_("Suspicion", Mth.m_14045_(milli, 0, 1000)); }

    public static void setFlag(Player p, String name, boolean value) { data(p).m_128379_("Flag." + name, value); }

    /** "" while no skin has been recorded. */
    public static String getSkinSig(Player p) { return data(p).m_128461_("SkinSig"); }
    public static void setSkinSig(Player p, String sig) { data(p).m_128359_("SkinSig", sig); }

    public static boolean skinNoticed(Player p) { return data(p).m_128471_("SkinNoticed"); }
    public static void setSkinNoticed(Player p, boolean v) { data(p).m_128379_("SkinNoticed", v); }

    public static boolean hasBloodScent(Player p) { return data(p).m_128471_("BloodScent"); }
    public static void setBloodScent(Player p, boolean v) { data(p).m_128379_("BloodScent", v); }

    /** The day (day time / 24000) the player killed Todd, or -1 when never. */
    public static long getKilledDay(Player p) { return data(p).m_128441_("KilledDay") ? data(p).m_128454_("KilledDay") : -1; }
    public static void setKilledDay(Player p, long day) { data(p).m_128356_("KilledDay", day); }

    /** The day of the first meeting, or -1 before it. */
    public static long getFirstMetDay(Player p) { return data(p).m_128441_("FirstMetDay") ? data(p).m_128454_("FirstMetDay") : -1; }
    public static void setFirstMetDay(Player p, long day) { data(p).m_128356_("FirstMetDay", day); }
}
