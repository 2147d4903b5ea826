// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.syncher;

/** Values are kept on the server side only, so a serializer just names the type. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>();
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>();
    private EntityDataSerializers() {}
}
