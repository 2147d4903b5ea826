// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    /** getString: the plain text. */
    String m_130668_();
}
