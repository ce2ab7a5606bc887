// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    // The game bus. The host empties it between loads with ((EventBus) EVENT_BUS).clear().
    public static final IEventBus EVENT_BUS = new EventBus();
}
