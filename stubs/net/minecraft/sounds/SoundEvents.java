// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla sounds the mod names, each registered under its minecraft: id in
 * ForgeRegistries.SOUND_EVENTS. The game holds a few of them (ambient.cave, the note block
 * sounds) as registry holders, which the mod reads with get().
 */
public class SoundEvents {
    public static final Supplier<SoundEvent> f_11689_ = registerForHolder("ambient.cave");        // AMBIENT_CAVE
    public static final SoundEvent f_11891_ = register("block.end_portal.spawn");                 // BLOCK_END_PORTAL_SPAWN
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");           // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11872_ = register("block.fence_gate.close");                 // FENCE_GATE_CLOSE
    public static final SoundEvent f_11873_ = register("block.fence_gate.open");                  // FENCE_GATE_OPEN
    public static final SoundEvent f_11913_ = register("entity.generic.explode");                 // GENERIC_EXPLODE
    public static final SoundEvent f_12086_ = register("music_disc.11");                          // MUSIC_DISC_11
    public static final SoundEvent f_12140_ = register("music_disc.13");                          // MUSIC_DISC_13
    public static final SoundEvent f_12141_ = register("music_disc.blocks");                      // MUSIC_DISC_BLOCKS
    public static final SoundEvent f_12142_ = register("music_disc.cat");                         // MUSIC_DISC_CAT
    public static final SoundEvent f_12143_ = register("music_disc.chirp");                       // MUSIC_DISC_CHIRP
    public static final SoundEvent f_12144_ = register("music_disc.far");                         // MUSIC_DISC_FAR
    public static final SoundEvent f_12145_ = register("music_disc.mall");                        // MUSIC_DISC_MALL
    public static final SoundEvent f_12146_ = register("music_disc.mellohi");                     // MUSIC_DISC_MELLOHI
    public static final SoundEvent f_12147_ = register("music_disc.pigstep");                     // MUSIC_DISC_PIGSTEP
    public static final SoundEvent f_12148_ = register("music_disc.stal");                        // MUSIC_DISC_STAL
    public static final SoundEvent f_12149_ = register("music_disc.strad");                       // MUSIC_DISC_STRAD
    public static final SoundEvent f_184218_ = register("music_disc.otherside");                  // MUSIC_DISC_OTHERSIDE
    public static final Supplier<SoundEvent> f_12210_ = registerForHolder("block.note_block.bell");  // NOTE_BLOCK_BELL
    public static final Supplier<SoundEvent> f_12214_ = registerForHolder("block.note_block.harp");  // NOTE_BLOCK_HARP
    public static final SoundEvent f_12442_ = register("block.stone.break");                      // STONE_BREAK
    public static final SoundEvent f_12444_ = register("block.stone_button.click_on");            // STONE_BUTTON_CLICK_ON
    public static final SoundEvent f_12497_ = register("ui.toast.in");                            // UI_TOAST_IN
    public static final SoundEvent f_12498_ = register("ui.toast.out");                           // UI_TOAST_OUT
    public static final SoundEvent f_12503_ = register("entity.villager.ambient");                // VILLAGER_AMBIENT
    public static final SoundEvent f_12507_ = register("entity.villager.no");                     // VILLAGER_NO
    public static final SoundEvent f_12563_ = register("entity.wither.break_block");              // WITHER_BREAK_BLOCK
    public static final SoundEvent f_12627_ = register("entity.wolf.growl");                      // WOLF_GROWL

    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        SoundEvent event = SoundEvent.m_262824_(location);
        ForgeRegistries.SOUND_EVENTS.register(location, event);
        return event;
    }

    private static Supplier<SoundEvent> registerForHolder(String id) {
        SoundEvent event = register(id);
        return () -> event;
    }

    /** For the host: calling it initialises this class, which registers the sounds above. */
    public static void bootstrap() {
    }
}
