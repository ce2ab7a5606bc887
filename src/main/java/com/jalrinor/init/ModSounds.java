/*
 * Declares the mod's sound events, each queued into one deferred register by registerSound and
 * created when Forge fires the sound registry event. Class loading runs every field initializer
 * top to bottom, so all entries are queued before register(eventBus) attaches SOUNDS to the bus.
 * The fields become usable only after that event.
 */
package com.jalrinor.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers every sound event. Each id doubles as the sound's resource location, so every
 * jalrinor:name here needs a matching entry in the mod's sounds.json.
 */
public class ModSounds {
    /**
     * SOUNDS must stay above every registerSound field, because static initializers run in textual
     * order; a field above it would call registerSound while SOUNDS is still null and class
     * loading would fail. Its namespace must equal the one hard-coded in registerSound, or the
     * registry names and sound locations would diverge.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jalrinor");

    /**
     * Queues name under SOUNDS and, once the supplier runs, builds a SoundEvent for jalrinor:name
     * through m_262824_. For example, radio_static yields the registry name jalrinor:radio_static
     * and the same event location. The name must be a valid resource path (lowercase letters,
     * digits, underscores and the like), or ResourceLocation rejects it. A name reused for two
     * fields is a duplicate entry in SOUNDS.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("jalrinor", name)));
    }

    /**
     * Each field name here is its id in upper case. Renaming a field changes only Java references,
     * while changing the string changes the registry id and the sounds.json key it needs. Every id
     * in this class is currently unique.
     */
    public static final RegistryObject<SoundEvent> RADIO_AMBIENT_1 = registerSound("radio_ambient_1");
    public static final RegistryObject<SoundEvent> RADIO_AMBIENT_2 = registerSound("radio_ambient_2");
    public static final RegistryObject<SoundEvent> RADIO_AMBIENT_3 = registerSound("radio_ambient_3");
    public static final RegistryObject<SoundEvent> RADIO_STATIC = registerSound("radio_static");
    public static final RegistryObject<SoundEvent> ANTHEM = registerSound("anthem");

    public static final RegistryObject<SoundEvent> INSPECTOR_SIREN = registerSound("inspector_siren");
    public static final RegistryObject<SoundEvent> INSPECTOR_SPAWN = registerSound("inspector_spawn");
    public static final RegistryObject<SoundEvent> INSPECTOR_SPEECH = registerSound("inspector_speech");
    public static final RegistryObject<SoundEvent> INSPECTOR_WHISTLE = registerSound("inspector_whistle");

    public static final RegistryObject<SoundEvent> PHONE_RING = registerSound("phone_ring");
    public static final RegistryObject<SoundEvent> PHONE_NOTIFICATION = registerSound("phone_notification");
    public static final RegistryObject<SoundEvent> PHONE_VIBRATE = registerSound("phone_vibrate");
    public static final RegistryObject<SoundEvent> PHONE_DIAL = registerSound("phone_dial");
    public static final RegistryObject<SoundEvent> PHONE_BUSY = registerSound("phone_busy");
    public static final RegistryObject<SoundEvent> SPAM_CALL = registerSound("spam_call");
    public static final RegistryObject<SoundEvent> BLOCK_BAN = registerSound("block_ban");

    public static final RegistryObject<SoundEvent> VIOLATION_ALERT = registerSound("violation_alert");
    public static final RegistryObject<SoundEvent> FINE_PAID = registerSound("fine_paid");
    public static final RegistryObject<SoundEvent> MONEY_RECEIVE = registerSound("money_receive");
    public static final RegistryObject<SoundEvent> MONEY_SPEND = registerSound("money_spend");

    public static final RegistryObject<SoundEvent> DOCUMENT_STAMP = registerSound("document_stamp");
    public static final RegistryObject<SoundEvent> DOCUMENT_RUSTLE = registerSound("document_rustle");
    public static final RegistryObject<SoundEvent> TYPEWRITER_KEY = registerSound("typewriter_key");
    public static final RegistryObject<SoundEvent> TYPEWRITER_BELL = registerSound("typewriter_bell");
    public static final RegistryObject<SoundEvent> TYPEWRITER_RETURN = registerSound("typewriter_return");

    public static final RegistryObject<SoundEvent> CENSORSHIP_BEEP = registerSound("censorship_beep");
    public static final RegistryObject<SoundEvent> GAVEL_STRIKE = registerSound("gavel_strike");

    public static final RegistryObject<SoundEvent> WIRETAP_CLICK = registerSound("wiretap_click");
    public static final RegistryObject<SoundEvent> CAMERA_SHUTTER = registerSound("camera_shutter");
    public static final RegistryObject<SoundEvent> SURVEILLANCE_HUM = registerSound("surveillance_hum");
    public static final RegistryObject<SoundEvent> STATIC_BURST = registerSound("static_burst");

    public static final RegistryObject<SoundEvent> ACID_RAIN_AMBIENT = registerSound("acid_rain_ambient");
    public static final RegistryObject<SoundEvent> DOME_ACTIVATE = registerSound("dome_activate");
    public static final RegistryObject<SoundEvent> DOME_DEACTIVATE = registerSound("dome_deactivate");

    public static final RegistryObject<SoundEvent> FREEDOM_FANFARE = registerSound("freedom_fanfare");

    public static final RegistryObject<SoundEvent> CURFEW_WARNING = registerSound("curfew_warning");
    public static final RegistryObject<SoundEvent> DEPORTATION = registerSound("deportation");
    public static final RegistryObject<SoundEvent> KONAMI_ACTIVATE = registerSound("konami_activate");

    public static final RegistryObject<SoundEvent> FORBIDDEN_ZONE_HUM = registerSound("forbidden_zone_hum");
    public static final RegistryObject<SoundEvent> TOWER_BROADCAST = registerSound("tower_broadcast");
    public static final RegistryObject<SoundEvent> MFC_QUEUE_AMBIENT = registerSound("mfc_queue_ambient");

    public static final RegistryObject<SoundEvent> LOUDSPEAKER_ANNOUNCEMENT = registerSound("loudspeaker_announcement");
    public static final RegistryObject<SoundEvent> PROPAGANDA_JINGLE = registerSound("propaganda_jingle");

    public static final RegistryObject<SoundEvent> NPC_INFORMANT_WHISPER = registerSound("npc_informant_whisper");
    public static final RegistryObject<SoundEvent> NPC_BUREAUCRAT_GRUMBLE = registerSound("npc_bureaucrat_grumble");
    /**
     * NPC_JUDGE_GAVEL and GAVEL_STRIKE are separate ids, so each needs its own sounds.json entry
     * even if both point at the same audio.
     */
    public static final RegistryObject<SoundEvent> NPC_JUDGE_GAVEL = registerSound("npc_judge_gavel");

    public static final RegistryObject<SoundEvent> DARKNET_ENTER = registerSound("darknet_enter");
    public static final RegistryObject<SoundEvent> DARKNET_AMBIENT = registerSound("darknet_ambient");
    public static final RegistryObject<SoundEvent> BLACK_MARKET_DEAL = registerSound("black_market_deal");

    public static final RegistryObject<SoundEvent> ACHIEVEMENT_UNLOCK = registerSound("achievement_unlock");
    public static final RegistryObject<SoundEvent> RATING_UP = registerSound("rating_up");
    public static final RegistryObject<SoundEvent> RATING_DOWN = registerSound("rating_down");

    public static final RegistryObject<SoundEvent> BSOD_CRASH = registerSound("bsod_crash");
    public static final RegistryObject<SoundEvent> SYSTEM_REBOOT = registerSound("system_reboot");
    public static final RegistryObject<SoundEvent> GLITCH_EFFECT = registerSound("glitch_effect");
    public static final RegistryObject<SoundEvent> WINDOWS_ERROR = registerSound("windows_error");

    /**
     * A sound added anywhere in this list is queued the same way, and its position in the class
     * has no effect on its id.
     */
    public static final RegistryObject<SoundEvent> BOOT_SEQUENCE = registerSound("boot_sequence");

    /**
     * Pass the mod event bus during mod construction. Calling this static method first initializes
     * the class, so every field above is queued before SOUNDS is attached. An entry registered
     * through registerSound after the sound registry event has fired would not become a registered
     * sound.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
