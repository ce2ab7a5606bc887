// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.network.protocol;

// A message the server sends a client; the stand-in packets only carry their data.
public interface Packet {
}
