// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per registry while the mod loads. */
public class RegisterEvent extends Event {
    private final ResourceKey<?> key;

    public RegisterEvent(ResourceKey<?> key) { this.key = key; }

    public ResourceKey<?> getRegistryKey() { return key; }
}
