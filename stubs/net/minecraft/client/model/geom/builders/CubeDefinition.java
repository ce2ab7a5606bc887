// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.client.model.geom.builders;

// One box: texture offset, corner, size and how much it is grown.
public record CubeDefinition(int u, int v, float x, float y, float z, float width, float height, float depth, float grow) {
}
