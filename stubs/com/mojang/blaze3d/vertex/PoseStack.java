// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

// A stack of real joml matrices; push/pop/translate/scale/rotate change them, nothing is drawn.
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void m_85836_() { // pushPose
        poses.addLast(new Pose(new Matrix4f(poses.getLast().pose)));
    }

    public void m_85849_() { // popPose
        poses.removeLast();
    }

    public Pose m_85850_() { // last
        return poses.getLast();
    }

    public void m_252880_(float x, float y, float z) { // translate
        poses.getLast().pose.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) { // translate
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        poses.getLast().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        poses.getLast().pose.rotate(rotation);
    }

    // Where a point given in the current pose lands.
    public Vector3f transform(float x, float y, float z) {
        return poses.getLast().pose.transformPosition(new Vector3f(x, y, z));
    }

    public static final class Pose {
        final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { // pose
            return pose;
        }
    }
}
