/*
 * Each client tick, walks the level's renderable entities within the configured distance of the
 * last recorded camera position and turns every light-emitting aspect of each one into a Source
 * record. collect picks the cases by entity kind and calls add, which fills the record and gives
 * it a distance-weighted score; tick then keeps the highest-scoring MAX_SOURCES and publishes the
 * list. setCamera should run before tick so that distances use the current view, since until it is
 * first called the origin is used. With no level, no player or an inactive IrisBridge, the
 * published list is emptied.
 */
package dev.ukr.ilvcl.dynlights;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Per-tick snapshot of entity light sources within range of the camera,
 * capped at {@link #MAX_SOURCES} by score.
 */
final class SourceCollector {

    /**
     * One entity can add several sources (its own glow, fire, a held item, a worn item), and each
     * counts separately against this cap.
     */
    static final int MAX_SOURCES = 256;

    /** Source type tags. */
    static final int TYPE_HELD = 0;
    static final int TYPE_WORN = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPE_BLOCK = 3;
    static final int TYPE_FIRE = 4;
    static final int TYPE_MOB = 5;
    static final int TYPE_PROJECTILE = 6;
    static final int TYPE_GLOW_SQUID = 10;
    static final int TYPE_MAGMA_CUBE = 11;

    /**
     * itemId and blockId hold IrisBridge ids, and score matters only when tick has to trim the
     * list.
     */
    static final class Source {
        Entity entity;
        float level;
        int itemId;        // 0 if none
        int blockId;       // 0 if none
        int type;
        float height;
        float score;
    }

    /**
     * The list is replaced wholesale and never modified after assignment, so callers of sources()
     * can iterate the reference they got while a later tick builds a new one.
     */
    private static volatile List<Source> cache = new ArrayList<>();
    /**
     * Both the range filter in tick and the score in add measure from here.
     */
    private static Vec3 lastCamera = Vec3.ZERO;

    private SourceCollector() {
    }

    static List<Source> sources() {
        return cache;
    }

    static void setCamera(Vec3 camera) {
        lastCamera = camera;
    }

    static void clear() {
        cache = new ArrayList<>();
    }

    static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        if (level == null || mc.player == null || !IrisBridge.isActive()) {
            // A new empty list is allocated only when there is something to drop, so repeated
            // inactive ticks create no garbage.
            if (!cache.isEmpty()) {
                cache = new ArrayList<>();
            }
            return;
        }
        // Comparing squared distances avoids a square root per entity: a maxDistance of 48 gives
        // 2304.
        double maxSq = (double) Config.maxDistance * Config.maxDistance;
        List<Source> out = new ArrayList<>(64);
        for (Entity e : level.entitiesForRendering()) {
            if (e.isRemoved()) {
                continue;
            }
            if (e.distanceToSqr(lastCamera) > maxSq) {
                continue;
            }
            collect(mc, e, out);
        }
        // Sorting happens only over the cap; below it, the list keeps entity iteration order.
        if (out.size() > MAX_SOURCES) {
            out.sort(Comparator.comparingDouble((Source s) -> s.score).reversed());
            // Copying the sublist keeps the published list from being a view over the larger
            // sorted list.
            out = new ArrayList<>(out.subList(0, MAX_SOURCES));
        }
        // The reference is swapped only once the list is complete, so readers never see it half
        // filled.
        cache = out;
    }

    private static void collect(Minecraft mc, Entity e, List<Source> out) {
        boolean self = e == mc.player;

        // Dropped items give at most one source, typed BLOCK when the stack maps to a block. The
        // early return means they never get fire or equipment sources.
        if (e instanceof ItemEntity item) {
            ItemStack stack = item.getItem();
            int lvl = LightRules.itemLevel(stack, e);
            if (lvl > 0) {
                Block block = LightRules.blockOf(stack);
                add(out, e, lvl, IrisBridge.itemId(stack.getItem()),
                        block == null ? 0 : IrisBridge.blockId(block),
                        block == null ? TYPE_ITEM : TYPE_BLOCK, 0.5f);
            }
            return;
        }

        if (e instanceof ItemFrame frame) {
            ItemStack stack = frame.getItem();
            // A frame glows with whichever is brighter, its displayed item or its own entity rule.
            int lvl = Math.max(LightRules.itemLevel(stack, e), LightRules.entityLevel(e));
            if (lvl > 0) {
                Block block = LightRules.blockOf(stack);
                add(out, e, lvl, IrisBridge.itemId(stack.getItem()),
                        block == null ? 0 : IrisBridge.blockId(block), TYPE_HELD, 0.5f);
            }
            return;
        }

        // Living-entity and projectile emitters: base level from rules, boosted
        // by dynamic state (creeper swell, primed TNT flash).
        int own = LightRules.entityLevel(e);
        // Any swelling at all forces the full level of 15.
        if (e instanceof Creeper creeper && creeper.getSwelling(1f) > 0f) {
            own = Math.max(own, 15);
        }
        if (e instanceof PrimedTnt tnt && tnt.getFuse() > 0) {
            // The level toggles every 5 fuse ticks: fuse 12 gives 12/5=2, even, so 14; fuse 7
            // gives 1, odd, so 8.
            own = Math.max(own, tnt.getFuse() / 5 % 2 == 0 ? 14 : 8);
        }
        if (own > 0) {
            String id = EntityType.getKey(e.getType()).toString();
            // The type is chosen from the registry key string, so entity subclasses of these types
            // fall through to TYPE_MOB.
            int type = switch (id) {
                case "minecraft:glow_squid" -> TYPE_GLOW_SQUID;
                case "minecraft:magma_cube" -> TYPE_MAGMA_CUBE;
                case "minecraft:fireball", "minecraft:small_fireball",
                     "minecraft:dragon_fireball", "minecraft:wither_skull",
                     "minecraft:spectral_arrow" -> TYPE_PROJECTILE;
                default -> TYPE_MOB;
            };
            // Projectiles in water lose their own glow, except wither skulls, while the fire check
            // below still runs for them.
            if (e.isInWater() && type == TYPE_PROJECTILE
                    && !id.equals("minecraft:wither_skull")) {
                own = 0;
            }
            if (own > 0) {
                add(out, e, own, 0, 0, type, 0.5f);
            }
        }

        // Fire is a separate source, so a burning entity that also glows adds two entries.
        if (e.isOnFire() && Config.fireLevel > 0) {
            add(out, e, Config.fireLevel, 0, 0, TYPE_FIRE, 0.5f);
        }

        if (e instanceof LivingEntity living) {
            if (e instanceof EnderMan man) {
                BlockState carried = man.getCarriedBlock();
                if (carried != null && carried.getLightEmission() > 0) {
                    add(out, e, carried.getLightEmission(), 0,
                            IrisBridge.blockId(carried.getBlock()), TYPE_HELD, 0.75f);
                }
            }

            // The local player's held light can be turned off by config, but their worn items
            // still count below.
            if (!(self && Config.skipOwnHeld)) {
                ItemStack best = ItemStack.EMPTY;
                int bestLvl = 0;
                // Only the brighter hand is emitted, and because the comparison is strict a tie
                // keeps the main hand.
                for (ItemStack s : new ItemStack[]{living.getMainHandItem(), living.getOffhandItem()}) {
                    int l = LightRules.itemLevel(s, e);
                    if (l > bestLvl) {
                        bestLvl = l;
                        best = s;
                    }
                }
                if (bestLvl > 0) {
                    Block block = LightRules.blockOf(best);
                    add(out, e, bestLvl, IrisBridge.itemId(best.getItem()),
                            block == null ? 0 : IrisBridge.blockId(block), TYPE_HELD, 0.6f);
                }
            }

            ItemStack worn = ItemStack.EMPTY;
            int wornLvl = 0;
            // The same strict comparison makes the earlier slot, from head to feet, win a tie.
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                ItemStack s = living.getItemBySlot(slot);
                int l = LightRules.itemLevel(s, e);
                if (l > wornLvl) {
                    wornLvl = l;
                    worn = s;
                }
            }
            // Accessory slots are checked only for players, and they replace armor only when
            // strictly brighter.
            if (living instanceof Player) {
                ItemStack extra = trinketBest(living);
                int l = LightRules.itemLevel(extra, e);
                if (l > wornLvl) {
                    wornLvl = l;
                    worn = extra;
                }
            }
            if (wornLvl > 0) {
                Block block = LightRules.blockOf(worn);
                add(out, e, wornLvl, IrisBridge.itemId(worn.getItem()),
                        block == null ? 0 : IrisBridge.blockId(block), TYPE_WORN, 0.7f);
            }
        }
    }

    /**
     * Returns EMPTY when neither mod is loaded or neither gives a lit stack. When both are loaded,
     * the accessories stack replaces the curios one only if its level is higher than the curios
     * level.
     */
    private static ItemStack trinketBest(LivingEntity e) {
        ItemStack best = ItemStack.EMPTY;
        int bestLvl = 0;
        if (ModList.get().isLoaded("curios")) {
            ItemStack s = CuriosCompat.best(e);
            int l = LightRules.itemLevel(s, e);
            if (l > bestLvl) {
                bestLvl = l;
                best = s;
            }
        }
        if (ModList.get().isLoaded("accessories")) {
            ItemStack s = AccessoriesCompat.best(e);
            int l = LightRules.itemLevel(s, e);
            if (l > bestLvl) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Shared by every branch of collect, so each source is scored against the same camera
     * position.
     */
    private static void add(List<Source> out, Entity e, int level, int itemId, int blockId,
                            int type, float height) {
        Source s = new Source();
        s.entity = e;
        s.level = level;
        s.itemId = itemId;
        s.blockId = blockId;
        s.type = type;
        s.height = height;
        // One light level is worth 32 blocks of distance: level 15 at 20 blocks scores 120-5=115,
        // above level 14 at the camera with 112, so the brighter source ranks first.
        s.score = level * 8.0f - (float) Math.sqrt(e.distanceToSqr(lastCamera)) * 0.25f;
        out.add(s);
    }
}
