package net.minecraft.world.phys;

/** Stand-in for a ray cast's result: a block hit at a point, or a miss. */
public class BlockHitResult extends HitResult {
    private final Type type;

    public BlockHitResult(Vec3 location, Type type) {
        super(location);
        this.type = type;
    }

    @Override
    public Type getType() { return type; }
}
