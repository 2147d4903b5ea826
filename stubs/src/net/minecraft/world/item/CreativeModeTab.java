// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) { title = b.title; generator = b.generator; }

    /** Forge's builder entry point. */
    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return title; }

    /** getDisplayItems: runs the generator as the creative screen would. */
    public List<ItemStack> m_261235_() {
        List<ItemStack> out = new ArrayList<>();
        // The generator runs again on every call here; in Minecraft a separate build step fills
        // and keeps the list this returns.
        generator.m_257865_(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    public static class ItemDisplayParameters {}

    public interface Output { void m_246326_(ItemLike item); }

    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder m_257941_(Component t) { title = t; return this; }
        public Builder m_257737_(Supplier<ItemStack> i) { icon = i; return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
