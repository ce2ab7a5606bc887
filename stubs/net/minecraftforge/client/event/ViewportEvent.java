// Stand-in for Forge 47: a plain replacement written from the mod's calls, not the real class.
package net.minecraftforge.client.event;

/**
 * Unlike Forge's ViewportEvent, this stub carries no renderer, camera or partial tick, and each
 * subclass holds only the values its getters and setters expose.
 */
public abstract class ViewportEvent extends net.minecraftforge.eventbus.api.Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() { return yaw; }

        public void setYaw(float yaw) { this.yaw = yaw; }

        public float getPitch() { return pitch; }

        public void setPitch(float pitch) { this.pitch = pitch; }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }

    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }
    }

    // Cancel it for the changed distances to apply.
    public static class RenderFog extends ViewportEvent {
        private float near;
        private float far;

        public RenderFog(float near, float far) {
            this.near = near;
            this.far = far;
        }

        public float getNearPlaneDistance() { return near; }

        public void setNearPlaneDistance(float distance) { near = distance; }

        public float getFarPlaneDistance() { return far; }

        public void setFarPlaneDistance(float distance) { far = distance; }
    }
}
