package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Stand-in for an entity: id, name, position and rotation (degrees), set by the host. */
public class Entity {
    private final UUID uuid;
    private final String name;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    public Entity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }

    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** A standing player's eye height; players are the only entities here. */
    public float getEyeHeight() { return 1.62f; }

    /**
     * partialTick is ignored; there is no previous position to blend from.
     */
    public Vec3 getEyePosition(float partialTick) { return position.add(0, getEyeHeight(), 0); }

    /** The unit vector the entity looks along: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
}
