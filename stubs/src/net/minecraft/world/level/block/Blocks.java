// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block.Kind;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the project uses, with their hardness, light and tags. */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", Kind.AIR, 0);
    /**
     * Only tags set in this file apply; Minecraft's tag data gives blocks such as stone many more.
     */
    public static final Block f_50069_ = new Block("stone", Kind.SOLID, 1.5f);
    /**
     * No properties are given here, so grass, logs and leaves each have one state where Minecraft
     * gives them snowy, axis and distance values.
     */
    public static final Block f_50440_ = new Block("grass_block", Kind.SOLID, 0.6f);
    public static final Block f_50493_ = new Block("dirt", Kind.SOLID, 0.5f);
    public static final Block f_50652_ = new Block("cobblestone", Kind.SOLID, 2);
    public static final Block f_50705_ = new Block("oak_planks", Kind.SOLID, 2);
    /**
     * A plain block here, so it never falls as Minecraft's sand does.
     */
    public static final Block f_49992_ = new Block("sand", Kind.SOLID, 0.5f);
    public static final Block f_49999_ = new Block("oak_log", Kind.SOLID, 2).tagged(BlockTags.f_13106_);
    public static final Block f_50050_ = new Block("oak_leaves", Kind.COLLIDES, 0.2f).tagged(BlockTags.f_13035_);
    public static final Block f_50058_ = new Block("glass", Kind.COLLIDES, 0.3f).tagged(BlockTags.f_13049_);
    public static final Block f_50203_ = new StainedGlassBlock("white_stained_glass", Kind.COLLIDES, 0.3f);
    public static final Block f_50183_ = new IronBarsBlock("iron_bars", Kind.COLLIDES, 5);
    public static final Block f_50752_ = new Block("bedrock", Kind.SOLID, -1);
    public static final Block f_50080_ = new Block("obsidian", Kind.SOLID, 50);
    public static final Block f_50723_ = new Block("crying_obsidian", Kind.SOLID, 50);
    public static final Block f_220863_ = new Block("reinforced_deepslate", Kind.SOLID, 55);
    public static final Block f_50077_ = new Block("tnt", Kind.SOLID, 0);
    public static final Block f_49990_ = new LiquidBlock("water", Kind.LIQUID, 100);
    public static final Block f_49991_ = new LiquidBlock("lava", Kind.LIQUID, 100).light(15);
    public static final Block f_50081_ = new Block("torch", Kind.PASSABLE, 0).light(14);
    public static final Block f_50082_ = new Block("wall_torch", Kind.PASSABLE, 0).light(14);
    public static final Block f_50681_ = new Block("lantern", Kind.COLLIDES, 3.5f).light(15);
    public static final Block f_50682_ = new Block("soul_lantern", Kind.COLLIDES, 3.5f).light(10);
    public static final Block f_50083_ = new BaseFireBlock("fire", Kind.PASSABLE, 0).light(15);
    public static final Block f_50084_ = new BaseFireBlock("soul_fire", Kind.PASSABLE, 0).light(10);
    public static final Block f_50683_ = new Block("campfire", Kind.COLLIDES, 2).light(15);
    public static final Block f_50684_ = new Block("soul_campfire", Kind.COLLIDES, 2).light(10);
    public static final Block f_50087_ = new ChestBlock("chest");
    public static final Block f_50066_ = new BedBlock("white_bed", Kind.COLLIDES, 0.2f);
    public static final Block f_50154_ = new DoorBlock("oak_door", 3).tagged(BlockTags.f_13095_, BlockTags.f_13103_);
    public static final Block f_50166_ = new DoorBlock("iron_door", 5).tagged(BlockTags.f_13103_);
    public static final Block f_50033_ = new Block("cobweb", Kind.PASSABLE, 4);
    public static final Block f_50266_ = new Block("tripwire", Kind.PASSABLE, 0);
    public static final Block f_50685_ = new Block("sweet_berry_bush", Kind.PASSABLE, 0);
    public static final Block f_152499_ = new Block("powder_snow", Kind.PASSABLE, 0.25f);

    // Further blocks the mod lists as never broken; here they are plain hard blocks.
    public static final Block f_50724_ = listed("f_50724_"), f_50259_ = listed("f_50259_"),
            f_50443_ = listed("f_50443_"), f_50648_ = listed("f_50648_"), f_50634_ = listed("f_50634_"),
            f_50614_ = listed("f_50614_"), f_50258_ = listed("f_50258_"), f_50257_ = listed("f_50257_"),
            f_50446_ = listed("f_50446_"), f_50492_ = listed("f_50492_"), f_50441_ = listed("f_50441_"),
            f_50375_ = listed("f_50375_"), f_50272_ = listed("f_50272_"), f_50677_ = listed("f_50677_"),
            f_50678_ = listed("f_50678_"), f_50142_ = listed("f_50142_");

    static {
        f_49990_.fluid = Fluids.f_76193_;
        f_49991_.fluid = Fluids.f_76195_;
    }

    private static Block listed(String name) { return new Block(name, Kind.SOLID, 50); }
    private Blocks() {}
}
