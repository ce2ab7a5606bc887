// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

// Posted when the server begins to stop, before its players are logged out.
public class ServerStoppingEvent extends Event {
}
