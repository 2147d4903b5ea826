package com.example.toddfang.todd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Todd sfrutta le occasioni: se il player, con sospetto alto, e' vicino a un
 * bordo letale (strapiombo da dove si cade) o a una porta chiusa, gli compare
 * vicino. Agganciato al tick.
 */
public final class ToddOpportunity {

    private ToddOpportunity() {}

    /** Caduta oltre questa altezza = lethal. */
    private static final int LETHAL_DROP = 12;
    /**
     * Compared against the difference of two level time readings; only a reposition or a spawn
     * stores a timestamp, so ticks that find no opportunity never start the wait.
     */
    private static final long COOLDOWN = 500;

    /**
     * Keyed by player UUID and shared across all levels; entries are removed only by clear().
     */
    private static final Map<UUID, Long> LAST = new HashMap<>();

    /** Cacciatore persistente: timer separato da quello delle opportunita'. */
    private static final Map<UUID, Long> LAST_STALKER = new HashMap<>();
    /**
     * 160 ticks is the 8 s in the comment, at 20 ticks per second.
     */
    private static final long STALKER_CHECK = 160;

    /** Garantisce che il cacciatore sia vicino al player.
        Controllo ogni 8s: se non c'e' un Todd entro 48 blocchi, ne spawna uno. */
    public static void ensureStalkerNear(ServerLevel level, ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_()) return;
        if (!ToddPlayerData.isMet(player)) return;
        // solo se la fase attuale permette il cacciatore persistente
        if (!ToddDayProgression.allowsPersistentStalker(level, player)) return;
        // pausa di 10 giorni dopo l'uccisione del player
        long killedDay = ToddPlayerData.getKilledDay(player);
        // A negative killedDay means no kill is recorded; otherwise the day index is the day clock
        // (m_46468_) / 24000, as the kill day is stored, so a kill on day 5 blocks days 5 to 14.
        if (killedDay >= 0 && level.m_46468_() / 24000L - killedDay < 10) return;
        long now = level.m_46467_();
        Long last = LAST_STALKER.get(player.m_20148_());
        if (last != null && now - last < STALKER_CHECK) return;
        // Stored before the presence check and spawn attempt, so a blocked or failed spawn still
        // waits the full interval.
        LAST_STALKER.put(player.m_20148_(), now);
        // gia' presente entro 48 blocchi (quadrato cheap) → niente da fare
        boolean present = !level.m_45976_(ToddFangEntity.class,
                player.m_20191_().m_82400_(48)).isEmpty();
        if (present) return;
        // spawn bloccato in quest'area
        if (ToddAmbushManager.spawnBlockedHere(level)) return;
        BlockPos spot = ToddAmbushManager.findSpawnNear(level, player, 16, 30);
        if (spot == null) return;
        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        if (todd == null) return;
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                player.m_146908_(), 0f);
        todd.m_6518_(level, level.m_6436_(spot),
                MobSpawnType.EVENT, null, null);
        todd.setMark(player);
        todd.setToddState(ToddFangEntity.State.STALK);
        todd.beginStealthApproach();
        level.m_7967_(todd);
    }

    public static void tick(ServerLevel level, ServerPlayer player) {
        // L'avvistamento a distanza non richiede sospetto: e' una presenza di fondo.
        tryDistantSighting(level, player);
        if (player.m_7500_() || player.m_5833_()) return;
        if (!ToddPlayerData.isMet(player)) return;
        // serve un sospetto di almeno 30
        int susp = ToddPlayerData.getSuspicion(player);
        if (susp < 30) return;
        // pausa di 10 giorni dopo l'uccisione del player
        long killedDay = ToddPlayerData.getKilledDay(player);
        if (killedDay >= 0 && level.m_46468_() / 24000L - killedDay < 10) return;
        long now = level.m_46467_();
        Long last = LAST.get(player.m_20148_());
        if (last != null && now - last < COOLDOWN) return;

        boolean edge = nearLethalEdge(level, player);
        // Short-circuit: the door scan only runs at suspicion 60 or more.
        boolean doorOpp = susp >= 60 && nearClosedDoor(level, player);
        if (!edge && !doorOpp) return;
        // RIUSA il Todd gia' presente: lo riposiziona e lo riarma, max uno sul colpo.
        ToddFangEntity near = level.m_45976_(ToddFangEntity.class, player.m_20191_().m_82400_(40))
                .stream().findFirst().orElse(null);
        // spot vicino al player: tra 6 e 12 blocchi
        BlockPos spot = ToddAmbushManager.findSpawnNear(level, player, 6, 12);
        // With no spot, neither reuse nor spawn happens and the timestamp is not stored, so the
        // search is retried on the next tick.
        if (spot == null) return;
        // A living Todd within 40 blocks always prevents a new spawn, even when it is not moved;
        // without a move the cooldown is not set.
        if (near != null && near.m_6084_()) {
            // Teleport solo se e' LONTANO e FUORI vista:
            // riarmo l'agguato imminente senza duplicare l'entita'.
            if (near.m_20270_(player) > 10 && !player.m_142582_(near)) {
                near.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, player.m_146908_(), 0f);
                near.m_20334_(0, 0, 0);
                near.m_21573_().m_26573_();
                near.f_19789_ = 0;
                near.reveal(0);
                LAST.put(player.m_20148_(), now);
            }
            return;
        }
        // Checked only for new spawns; repositioning an existing Todd ignores it.
        if (ToddAmbushManager.spawnBlockedHere(level)) return;
        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        if (todd == null) return;
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, player.m_146908_(), 0f);
        todd.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        todd.setMark(player);
        // When both an edge and a door are present, the door path wins.
        if (doorOpp) todd.beginHunt(player, "opportunity_door");
        else todd.setToddState(ToddFangEntity.State.AMBUSH);
        todd.reveal(0);
        level.m_7967_(todd);
        LAST.put(player.m_20148_(), now);
    }

    /** True se c'e' una porta chiusa vicino al player. */
    private static boolean nearClosedDoor(ServerLevel level, ServerPlayer player) {
        BlockPos base = player.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-3, -1, -3), base.m_7918_(3, 2, 3))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_() instanceof DoorBlock && !state.m_61143_(DoorBlock.f_52727_)) return true;
        }
        return false;
    }

    /** True se in una direzione orizzontale (1 o 2 blocchi davanti) c'e' una caduta mortale. */
    private static boolean nearLethalEdge(ServerLevel level, ServerPlayer player) {
        BlockPos base = player.m_20183_();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // controllo la colonna a 1 e 2 blocchi davanti
            if (isLethalColumn(level, base.m_121945_(dir))) return true;
            if (isLethalColumn(level, base.m_5484_(dir, 2))) return true;
        }
        return false;
    }

    /** La colonna e' letale se sotto cade nel vuoto/void-prossimo per tanti blocchi. */
    static boolean isLethalColumn(ServerLevel level, BlockPos top) {
        BlockPos.MutableBlockPos cursor = top.m_122032_();
        for (int i = 0; i < 24; i++) {
            // Dropping below the level's minimum height counts as lethal without reading any
            // block.
            if (cursor.m_123342_() < level.m_141937_()) return true; // void-prossimo
            BlockState state = level.m_8055_(cursor);
            // Lava e' letale, acqua no.
            FluidState fluid = state.m_60819_();
            // The first fluid met decides: lava at any depth is lethal, water at any depth is not.
            if (fluid.m_205070_(FluidTags.f_13132_)) return true;
            if (fluid.m_205070_(FluidTags.f_13131_)) return false;
            // i counts the air blocks above the landing; solid at i = 12 is lethal, at i = 11 it
            // is not.
            if (!state.m_60795_()) return i >= LETHAL_DROP; // atterrato su solido
            cursor.m_122184_(0, -1, 0);
        }
        // 24 consecutive air blocks with no landing also count as lethal.
        return true; // cade per tanti blocchi nel vuoto
    }

    /** Ultimo avvistamento a distanza per player. */
    private static final Map<UUID, Long> LAST_SIGHTING = new HashMap<>();

    private static void tryDistantSighting(ServerLevel level, ServerPlayer player) {
        if (player.m_7500_() || player.m_5833_()) return;
        if (!ToddPlayerData.isMet(player)) return;
        // Solo in fase DISTANT.
        if (ToddDayProgression.phase(level, player) != ToddDayProgression.Phase.DISTANT) return;
        // Silenzio post-uccisione.
        long killedDay = ToddPlayerData.getKilledDay(player);
        if (killedDay >= 0 && level.m_46468_() / 24000L - killedDay < 10) return;

        long now = level.m_46467_();
        Long last = LAST_SIGHTING.get(player.m_20148_());
        // almeno 1800 tick tra un avvistamento e il successivo
        if (last != null && now - last < 1800L) return;

        // About a 5% chance per call once the 1800-tick gap has passed.
        if (level.f_46441_.m_188501_() > 0.05F) return;
        if (ToddAmbushManager.spawnBlockedHere(level)) return;
        BlockPos spot = ToddAmbushManager.findSpawnNear(level, player, 28, 40);
        if (spot == null) return;
        // Stored once a spot is found and before the entity is created, so a null entity still
        // costs a full interval.
        LAST_SIGHTING.put(player.m_20148_(), now);

        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        if (todd == null) return;
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, player.m_146908_(), 0f);
        todd.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        todd.setMark(player);
        todd.setToddState(ToddFangEntity.State.STALK);
        todd.beginStealthApproach();
        // svelato per 80 tick
        todd.reveal(80);
        level.m_7967_(todd);
    }

    /**
     * The only place the three timer maps are emptied.
     */
    public static void clear() {
        LAST.clear();
        LAST_STALKER.clear();
        LAST_SIGHTING.clear();
    }
}
