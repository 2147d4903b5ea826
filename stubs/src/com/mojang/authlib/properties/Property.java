// Stand-in for the Minecraft/Forge host.
package com.mojang.authlib.properties;

/**
 * No signature, unlike authlib's.
 */
public class Property {
    private final String name, value;

    public Property(String name, String value) { this.name = name; this.value = value; }

    public String getName() { return name; }
    public String getValue() { return value; }
}
