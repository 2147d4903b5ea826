// Stand-in for the Minecraft/Forge host.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {}
