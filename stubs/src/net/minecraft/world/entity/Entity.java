// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

/**
 * Position, motion, size and removal. Movement collides with every block that blocks motion,
 * steps up one full block when getStepHeight() allows it, and lands with fall damage.
 */
public abstract class Entity {
    /**
     * Two of Minecraft's removal reasons; the unload and dimension-change ones are absent.
     */
    public enum RemovalReason { KILLED, DISCARDED }

    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19864_, f_19812_, f_19862_;
    public int f_19802_;
    public float f_19859_, f_19860_;
    /** xo and zo: where the entity stood when its tick began. */
    public double f_19854_, f_19856_;
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot, xRot, eyeHeight;
    private boolean onGround, invisible, shiftKeyDown;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    @Nullable private RemovalReason removal;
    @Nullable private Entity vehicle;
    @Nullable private CompoundTag persistentData;
    @Nullable private Component customName;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        dimensions = type.m_20680_();
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
        eyeHeight = m_6431_(pose, dimensions);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }
    public RandomSource m_217043_() { return f_19796_; }
    public int m_19879_() { return id; }
    /** getName: the custom name, else the type's id. */
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.toString()); }
    public void m_6593_(@Nullable Component name) { customName = name; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID id) { uuid = id; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146904_() { return (int) Math.floor(y); }
    public void m_6034_(double nx, double ny, double nz) { x = nx; y = ny; z = nz; }
    public void m_7678_(double nx, double ny, double nz, float yaw, float pitch) {
        m_6034_(nx, ny, nz);
        yRot = f_19859_ = yaw;
        xRot = f_19860_ = pitch;
    }

    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double mx, double my, double mz) { motion = new Vec3(mx, my, mz); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float r) { yRot = r; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float r) { xRot = r; }
    /** getViewVector: the direction the entity looks in. */
    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(xRot, yRot); }

    public boolean m_20096_() { return onGround; }
    public AABB m_20191_() {
        double w = dimensions.f_20377_ / 2;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public EntityDimensions m_6972_(Pose p) { return type.m_20680_(); }
    protected float m_6431_(Pose p, EntityDimensions d) { return d.f_20378_ * 0.85f; }
    public void m_6210_() { dimensions = m_6972_(pose); eyeHeight = m_6431_(pose, dimensions); }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose p) { pose = p; }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_6084_() { return removal == null; }
    public boolean m_213877_() { return removal != null; }
    public void m_142687_(RemovalReason reason) { if (removal == null) removal = reason; if (vehicle != null) vehicle = null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    /** setSilent, setSprinting, setSwimming: for clients' sounds and poses. */
    public void m_20225_(boolean v) {}
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean v) { shiftKeyDown = v; }
    public void m_6858_(boolean v) {}
    public void m_20282_(boolean v) {}

    /**
     * Tests only the blocks at feet and eyes, not fluid levels across the box.
     */
    public boolean m_20069_() {
        return level.m_8055_(m_20183_()).m_60819_().m_205070_(FluidTags.f_13131_)
                || level.m_8055_(BlockPos.m_274561_(x, m_20188_(), z)).m_60819_().m_205070_(FluidTags.f_13131_);
    }
    public boolean m_20077_() { return level.m_8055_(m_20183_()).m_60819_().m_205070_(FluidTags.f_13132_); }

    @Nullable public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    /**
     * Sets the vehicle with none of Minecraft's checks and always returns true; the vehicle
     * records no passenger.
     */
    public boolean m_20329_(Entity v) { vehicle = v; return true; }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_213846_(Component message) {}
    public void m_7350_(EntityDataAccessor<?> key) {}
    /** playStepSound: sounds are not played here. */
    protected void m_7355_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {}
    public DamageSources m_269291_() { return new DamageSources(); }

    /** Forge: data kept with the entity across saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Forge: the tallest step taken without a jump. */
    public float getStepHeight() { return 0.6f; }

    /**
     * Spawns even an empty stack with no pickup delay; Minecraft returns null for an empty stack.
     */
    public ItemEntity m_19983_(ItemStack stack) {
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(drop);
        return drop;
    }

    public void m_8119_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19854_ = x;
        f_19856_ = z;
        f_19797_++;
        if (vehicle != null && vehicle.m_213877_()) vehicle = null;
        // The rider sits a fixed 0.5 above the vehicle's position, not at its passenger offset.
        if (vehicle != null) m_6034_(vehicle.x, vehicle.y + 0.5, vehicle.z);
    }

    /** saveWithoutId. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        // Position is saved at block precision and reloads at the block center, so x 3.2 comes
        // back as 3.5; motion and rotation are not saved.
        tag.m_128356_("Pos", BlockPos.m_274561_(x, y, z).m_121878_());
        m_7380_(tag);
        return tag;
    }

    /** load: restores the id and block position, then the subclass's own data. */
    public void m_20258_(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        BlockPos p = BlockPos.m_122022_(tag.m_128454_("Pos"));
        m_6034_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
        m_7378_(tag);
    }

    /** move: in half-block steps, each axis on its own, so walls stop motion along their axis. */
    public void m_6478_(MoverType type, Vec3 d) {
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(d.f_82479_),
                Math.max(Math.abs(d.f_82480_), Math.abs(d.f_82481_))) / 0.5));
        double sx = d.f_82479_ / steps, sy = d.f_82480_ / steps, sz = d.f_82481_ / steps;
        boolean blockedX = false, blockedZ = false, blockedY = false;
        for (int i = 0; i < steps; i++) {
            if (!blockedX && sx != 0) blockedX = !slide(sx, 0);
            if (!blockedZ && sz != 0) blockedZ = !slide(0, sz);
            if (!blockedY && sy != 0) {
                if (fits(x, y + sy, z)) y += sy;
                else {
                    if (sy < 0 && fits(x, Math.floor(y + sy) + 1, z)) y = Math.max(y + sy, Math.floor(y + sy) + 1);
                    blockedY = true;
                }
            }
        }
        f_19862_ = blockedX || blockedZ;
        f_19812_ = false;
        motion = new Vec3(blockedX ? 0 : motion.f_82479_, blockedY ? 0 : motion.f_82480_, blockedZ ? 0 : motion.f_82481_);
        onGround = blockedY && d.f_82480_ < 0;
        if (m_20069_()) f_19789_ = 0;
        else if (onGround) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1, m_269291_().m_268989_());
            f_19789_ = 0;
        } else if (d.f_82480_ < 0) f_19789_ -= d.f_82480_;
    }

    private boolean slide(double dx, double dz) {
        if (fits(x + dx, y, z + dz)) { x += dx; z += dz; return true; }
        double up = Math.floor(y) + 1;
        // Steps only to the next whole-block height: from y 64.0 the gap is 1.0, above the default
        // 0.6, so there is no step; Minecraft steps onto any collision top within the step height.
        if (onGround && getStepHeight() >= up - y && fits(x + dx, up, z + dz)) { x += dx; z += dz; y = up; return true; }
        return false;
    }

    /** Whether the entity's box at this spot is clear of blocks that block motion. */
    public boolean fits(double px, double py, double pz) {
        // Each blocking block counts as a full cube, whatever its real collision shape.
        double w = dimensions.f_20377_ / 2, e = 1.0E-7;
        for (int bx = (int) Math.floor(px - w + e); bx <= (int) Math.floor(px + w - e); bx++)
            for (int by = (int) Math.floor(py + e); by <= (int) Math.floor(py + dimensions.f_20378_ - e); by++)
                for (int bz = (int) Math.floor(pz - w + e); bz <= (int) Math.floor(pz + w - e); bz++)
                    if (level.m_8055_(new BlockPos(bx, by, bz)).m_280555_()) return false;
        return true;
    }
}
