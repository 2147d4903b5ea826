package com.example.toddfang.todd;

import net.minecraft.world.level.GameRules;

/** The mod's game rules, registered when this class loads. */
public final class ToddGameRules {

    /** Todd holds nothing back. Off by default. */
    public static final GameRules.Key<GameRules.BooleanValue> TODD_ALL_OUT =
            GameRules.m_46189_("toddAllOut", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(false));
    /** Every surprise kill becomes the Hey Todd scene. Off by default. */
    public static final GameRules.Key<GameRules.BooleanValue> HEY_YOU_ALWAYS =
            GameRules.m_46189_("heyYouAlways", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(false));
    /** A surprise kill may (1 in 100) become the Hey Todd scene. On by default. */
    public static final GameRules.Key<GameRules.BooleanValue> HEY_TODD =
            GameRules.m_46189_("heyTodd", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(true));

    private ToddGameRules() {}

    /** Called once while the mod is constructed; loading the class registers the rules. */
    public static void register() {}
}
