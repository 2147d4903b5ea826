/*
 * Forge deferred registers, all under the "toddfang" namespace, declare one harmful effect, one
 * sound, five items and a creative tab, and init hooks them onto the mod event bus. Each
 * RegistryObject's get() works only once that registration has happened. The tainted foods give
 * their effect when eaten and tell every Todd within 64 blocks through onGiftEaten. The tab's
 * lambdas resolve the items lazily through get().
 */
package com.example.toddfang.todd;

/**
 * Todd Fang's items and registries:
 *  - effect BLEED
 *  - Dog Collar
 *  - Katya's hair tie
 *  - tainted food, the axe-guy sound and the creative tab
 */
public final class ToddItems {
    private ToddItems() {}

    /**
     * Each register turns its entries into ids of the form toddfang:<name>, for example
     * toddfang:bleed; nothing is created until init attaches the register to the bus.
     */
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.effect.MobEffect> EFFECTS =
            net.minecraftforge.registries.DeferredRegister.create(
                    net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS, "toddfang");
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.Item> ITEMS =
            net.minecraftforge.registries.DeferredRegister.create(
                    net.minecraftforge.registries.ForgeRegistries.ITEMS, "toddfang");

    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.sounds.SoundEvent> SOUNDS =
            net.minecraftforge.registries.DeferredRegister.create(
                    net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS, "toddfang");
    /** Todd's voice sound event. */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.sounds.SoundEvent> AXE_GUY =
            SOUNDS.register("todd.axeguy", () -> net.minecraft.sounds.SoundEvent.m_262824_(
                    new net.minecraft.resources.ResourceLocation("toddfang", "todd.axeguy")));

    /**
     * The constructor reference is the supplier Forge calls at registration time, so a BleedEffect
     * is built once and shared by every entity that bleeds.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.effect.MobEffect> BLEED =
            EFFECTS.register("bleed", BleedEffect::new);
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> DOG_COLLAR =
            ITEMS.register("dog_collar", () -> new DogCollarItem(new net.minecraft.world.item.Item.Properties().m_41487_(16)));
    /**
     * An anonymous Item subclass that stacks to 1 and is rare; its only behaviour is a fixed
     * tooltip.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> KATYA_TIE =
            ITEMS.register("katya_hair_tie", () -> new net.minecraft.world.item.Item(
                    new net.minecraft.world.item.Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE)) {
                @Override
                public void m_7373_(net.minecraft.world.item.ItemStack stack,
                                            @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level,
                                            java.util.List<net.minecraft.network.chat.Component> tip,
                                            net.minecraft.world.item.TooltipFlag flag) {
                    // The same gray italic line is added whatever the stack's data, unlike the
                    // collar, whose text depends on its tag.
                    tip.add(net.minecraft.network.chat.Component.m_237113_("A simple blue hair tie. Well-worn, well-loved.")
                            .m_130944_(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.ITALIC));
                }
            });
    // --- Tainted food: each item is given an effect supplier, a duration and an amplifier ---
    private static final net.minecraft.world.food.FoodProperties BREAD_FOOD =
            new net.minecraft.world.food.FoodProperties.Builder().m_38760_(5).m_38758_(0.6f).m_38767_();
    /**
     * Beef fills more than bread (8 against 5, saturation 0.8 against 0.6) and adds one more
     * builder call before build.
     */
    private static final net.minecraft.world.food.FoodProperties BEEF_FOOD =
            new net.minecraft.world.food.FoodProperties.Builder().m_38760_(8).m_38758_(0.8f).m_38757_().m_38767_();
    private static final net.minecraft.world.food.FoodProperties APPLE_FOOD =
            new net.minecraft.world.food.FoodProperties.Builder().m_38760_(4).m_38758_(0.3f).m_38767_();
    /**
     * The effect is given as a supplier so the vanilla effect is looked up only when the bread is
     * eaten; 600 ticks is 30 seconds, and amplifier 3 shows as level IV.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> TAINTED_BREAD =
            ITEMS.register("tainted_bread", () -> new TaintedFoodItem(
                    new net.minecraft.world.item.Item.Properties().m_41489_(BREAD_FOOD),
                    () -> net.minecraft.world.effect.MobEffects.f_19614_, 600, 3));
    /**
     * 160 ticks is 8 seconds at amplifier 0, level I.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> TAINTED_BEEF =
            ITEMS.register("tainted_beef", () -> new TaintedFoodItem(
                    new net.minecraft.world.item.Item.Properties().m_41489_(BEEF_FOOD),
                    () -> net.minecraft.world.effect.MobEffects.f_19615_, 160, 0));
    /**
     * 280 ticks is 14 seconds at amplifier 0.
     */
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.Item> TAINTED_APPLE =
            ITEMS.register("tainted_apple", () -> new TaintedFoodItem(
                    new net.minecraft.world.item.Item.Properties().m_41489_(APPLE_FOOD),
                    () -> net.minecraft.world.effect.MobEffects.f_19604_, 280, 0));

    // Creative tab "Todd Fang" listing the mod's items.
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.CreativeModeTab> TABS =
            net.minecraftforge.registries.DeferredRegister.create(
                    net.minecraft.core.registries.Registries.f_279569_, "toddfang");
    public static final net.minecraftforge.registries.RegistryObject<net.minecraft.world.item.CreativeModeTab> TAB =
            TABS.register("todd_fang", () -> net.minecraft.world.item.CreativeModeTab.builder()
                    .m_257941_(net.minecraft.network.chat.Component.m_237113_("Todd Fang"))
                    .m_257737_(() -> new net.minecraft.world.item.ItemStack(DOG_COLLAR.get()))
                    .m_257501_((params, output) -> {
                        // Entries appear in the tab in the order they are accepted here: collar,
                        // tie, then the three foods.
                        output.m_246326_(DOG_COLLAR.get());
                        output.m_246326_(KATYA_TIE.get());
                        // Tainted food:
                        output.m_246326_(TAINTED_BREAD.get());
                        output.m_246326_(TAINTED_BEEF.get());
                        output.m_246326_(TAINTED_APPLE.get());
                    })
                    .m_257652_());

    /**
     * Must run while the mod is being built, before the registry events fire; if it doesn't, none
     * of the entries exist and every get() on them fails.
     */
    public static void init(net.minecraftforge.eventbus.api.IEventBus modBus) {
        EFFECTS.register(modBus);
        ITEMS.register(modBus);
        SOUNDS.register(modBus);
        TABS.register(modBus);
    }

    /** Bleeding: 1 point of harm every 20 >> amplifier ticks (every tick from amplifier 4). */
    public static class BleedEffect extends net.minecraft.world.effect.MobEffect {
        public BleedEffect() {
            // Harmful category; the colour is the effect's dark red tint.
            super(net.minecraft.world.effect.MobEffectCategory.HARMFUL, 0x8A0303);
        }

        // isDurationEffectTick: whether this tick bleeds.
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            // The interval halves with each amplifier step: 0 gives 20 ticks, 1 gives 10, 2 gives
            // 5, 3 gives 2, 4 gives 1. From 5 the shift yields 0, so the interval <= 0 check stops
            // a modulo by zero and makes every tick bleed. Example: at amplifier 2 damage lands
            // when the remaining duration is 100, 95, 90 and so on.
            int interval = 20 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        // applyEffectTick: one point of magic damage.
        @Override
        public void m_6742_(net.minecraft.world.entity.LivingEntity entity, int amplifier) {
            // The amplifier changes only how often this runs; each hit is always the same 1.0
            // damage.
            entity.m_6469_(entity.m_269291_().m_269425_(), 1.0f);
        }
    }

    /** Food with an effect in it; every Todd within 64 blocks hears that the player ate it. */
    public static class TaintedFoodItem extends net.minecraft.world.item.Item {
        /**
         * Resolved on each eat, not at construction, so the vanilla effect only needs to exist by
         * the time the food is finished.
         */
        private final java.util.function.Supplier<net.minecraft.world.effect.MobEffect> effect;
        private final int duration, amplifier;

        public TaintedFoodItem(net.minecraft.world.item.Item.Properties props,
                               java.util.function.Supplier<net.minecraft.world.effect.MobEffect> effect,
                               int duration, int amplifier) {
            super(props);
            this.effect = effect;
            this.duration = duration;
            this.amplifier = amplifier;
        }

        // finishUsingItem: the effect and the Todds' notice, then the ordinary eating.
        @Override
        public net.minecraft.world.item.ItemStack m_5922_(net.minecraft.world.item.ItemStack stack,
                                                         net.minecraft.world.level.Level level,
                                                         net.minecraft.world.entity.LivingEntity user) {
            // Using an item runs on both sides, so the effect is added only on the server; the
            // client copy would not count.
            if (!level.f_46443_) user.m_7292_(new net.minecraft.world.effect.MobEffectInstance(effect.get(), duration, amplifier));
            if (user instanceof net.minecraft.server.level.ServerPlayer sp) {
                // The box is a cube of ±64 around the player, and the filter drops Todds in its
                // corners. Example: a Todd 60 blocks off on both x and z lies inside the box but
                // is about 85 blocks away, so he is not told.
                for (ToddFangEntity todd : level.m_6443_(ToddFangEntity.class, sp.m_20191_().m_82400_(64),
                        t -> t.m_20270_(sp) <= 64)) todd.onGiftEaten(sp);
            }
            // Ordinary eating, stack shrinking and food points happen only after the effect and
            // the notices, so onGiftEaten runs while the stack is still whole.
            return super.m_5922_(stack, level, user);
        }
    }

    /** A pet's collar; its tooltip names the pet. */
    public static class DogCollarItem extends net.minecraft.world.item.Item {
        /** The stack tag holding the pet's name. */
        public static final String PET_TAG = "PetName";

        public DogCollarItem(net.minecraft.world.item.Item.Properties props) {
            super(props);
        }

        // appendHoverText
        @Override
        public void m_7373_(net.minecraft.world.item.ItemStack stack,
                            @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level,
                            java.util.List<net.minecraft.network.chat.Component> tip,
                            net.minecraft.world.item.TooltipFlag flag) {
            // A collar with no tag, or a tag without PetName, gets no extra tooltip line.
            net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(PET_TAG))
                tip.add(net.minecraft.network.chat.Component.m_237113_("Belonged to " + tag.m_128461_(PET_TAG))
                        .m_130944_(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.ITALIC));
        }
    }
}
