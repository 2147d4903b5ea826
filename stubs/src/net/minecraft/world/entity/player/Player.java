// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** A player: held and worn items live in the inventory; each tick is wrapped in Forge's player tick events. */
public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return m_21183_().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1);
    }

    public abstract boolean m_5833_();
    public abstract boolean m_7500_();

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public FoodData m_36324_() { return foodData; }

    /**
     * Always 1.62 here; the game lowers it when crouching or swimming.
     */
    @Override protected float m_6431_(Pose pose, EntityDimensions d) { return 1.62f; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (inventory == null) return ItemStack.f_41583_;
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> 40;
            default -> 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        }, stack);
    }

    /** interactOn: a right-click on the entity. */
    public InteractionResult m_36157_(Entity e, InteractionHand hand) { return e.m_6096_(this, hand); }

    /** attack: a hit for the player's attack damage, weapon included. */
    public void m_5706_(Entity target) { target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_)); }

    @Override public ItemStack m_5584_(net.minecraft.world.level.Level level, ItemStack food) {
        if (food.m_41720_().m_41473_() != null) foodData.m_38712_(food.m_41720_().m_41473_());
        return super.m_5584_(level, food);
    }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
