// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color"); // POSITION_COLOR
}
