// Stand-in for Minecraft's LookControl (class_1333): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1333 {
    protected final class_1308 entity;
    protected float maxYawChange;
    protected float maxPitchChange;
    protected int lookAtTimer;
    protected double x;
    protected double y;
    protected double z;

    public class_1333(class_1308 entity) {
        this.entity = entity;
    }

    // lookAt(entity, maxYawChange, maxPitchChange): aim at the entity's eyes
    public void method_6226(class_1297 target, float maxYawChange, float maxPitchChange) {
        method_6230(target.method_23317(), target.method_23320(), target.method_23321(), maxYawChange, maxPitchChange);
    }

    // lookAt(x, y, z, maxYawChange, maxPitchChange)
    public void method_6230(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.maxYawChange = maxYawChange;
        this.maxPitchChange = maxPitchChange;
        this.lookAtTimer = 2;
    }

    // Called by MobEntity each tick: turns the head (and pitch) toward the look point by at most the
    // allowed change; with nothing to look at, the head drifts back to the body's facing and pitch levels.
    public void tick() {
        // Minecraft also clamps head yaw to within the mob's max head rotation of its body yaw
        // while navigating; this stub never does.
        if (lookAtTimer > 0) {
            lookAtTimer--;
            double dx = x - entity.method_23317();
            double dy = y - entity.method_23320();
            double dz = z - entity.method_23321();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
                float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                entity.field_6241 = changeAngle(entity.field_6241, wantYaw, maxYawChange);
            }
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
                entity.method_36457(changeAngle(entity.method_36455(), wantPitch, maxPitchChange));
            }
        } else {
            entity.field_6241 = changeAngle(entity.field_6241, entity.field_6283, 10.0F);
            entity.method_36457(changeAngle(entity.method_36455(), 0.0F, 10.0F));
        }
    }

    protected static float changeAngle(float from, float to, float max) {
        float diff = wrapDegrees(to - from);
        if (diff > max) diff = max;
        if (diff < -max) diff = -max;
        return from + diff;
    }

    protected static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
}
