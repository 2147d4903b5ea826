// Stand-in for the Minecraft/Forge host.
package com.mojang.authlib.properties;

import com.google.common.collect.*;

public class PropertyMap extends ForwardingMultimap<String, Property> {
    private final Multimap<String, Property> properties = LinkedHashMultimap.create();

    @Override protected Multimap<String, Property> delegate() { return properties; }
}
