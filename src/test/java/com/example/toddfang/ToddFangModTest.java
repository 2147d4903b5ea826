/*
 * Boots a world with the mod loaded and checks, in one test, that a spawned Todd exists and is
 * ticked by the level, that the five items, the bleed effect and the creative tab are registered
 * under the toddfang namespace, and that the three game rules start off, off and on.
 */
package com.example.toddfang;

import static org.junit.jupiter.api.Assertions.*;

import com.example.toddfang.todd.ToddFangEntity;
import com.example.toddfang.todd.ToddGameRules;
import com.example.toddfang.todd.ToddItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ToddFangModTest {

    @Test
    void loadingTheModRegistersTodd_hisItems_theBleedEffect_theTabAndTheRules() {
        try (ToddWorld w = new ToddWorld()) {
            ToddFangEntity todd = w.todd(0.5, 1, 0.5);
            assertEquals(50.0f, todd.m_21233_());
            // Five server ticks must bring Todd's f_19797_ tick count from 0 to 5, so the level
            // ticks him from his very first tick.
            w.tick(5);
            assertEquals(5, todd.f_19797_);
            assertTrue(todd.m_6084_());

            // Each name is passed as the assertion message, so a failure says which item is
            // missing.
            for (String name : new String[]{"dog_collar", "katya_hair_tie", "tainted_bread", "tainted_beef", "tainted_apple"})
                assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("toddfang", name)), name);
            assertInstanceOf(ToddItems.BleedEffect.class, ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("toddfang", "bleed")));
            assertEquals("Todd Fang", ToddItems.TAB.get().m_40786_().m_130668_());

            GameRules rules = w.level.m_46469_();
            assertFalse(rules.m_46207_(ToddGameRules.TODD_ALL_OUT));
            assertFalse(rules.m_46207_(ToddGameRules.HEY_YOU_ALWAYS));
            assertTrue(rules.m_46207_(ToddGameRules.HEY_TODD));
        }
    }
}
