// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130944_(ChatFormatting... formats) { style.addAll(Arrays.asList(formats)); return this; }
    /**
     * getStyle returns a list here, not a Style.
     */
    public List<ChatFormatting> getStyle() { return style; }
    @Override public String m_130668_() { return text; }
    @Override public String toString() { return text; }
}
