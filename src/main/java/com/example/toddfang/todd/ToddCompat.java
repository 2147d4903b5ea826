package com.example.toddfang.todd;

/** Optional mods Todd works with. */
public final class ToddCompat {

    private ToddCompat() {}

    /** Wolf animations need GeckoLib. */
    public static boolean canAnimate() {
        return net.minecraftforge.fml.ModList.get().isLoaded("geckolib");
    }
}
