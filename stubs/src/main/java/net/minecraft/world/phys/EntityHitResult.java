package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Stand-in for an entity under the crosshair. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) {
        super(entity.position());
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    @Override
    public Type getType() { return Type.ENTITY; }
}
