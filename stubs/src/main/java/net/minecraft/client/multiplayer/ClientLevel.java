package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

/** Stand-in for the client's world: its players, the solid blocks the host placed, its clock and scoreboard. */
public class ClientLevel {
    private final List<Player> players = new ArrayList<>();
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private long gameTime;

    public List<Player> players() { return players; }

    public long getGameTime() { return gameTime; }

    public void tickTime() { gameTime++; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public void setSolidBlock(int x, int y, int z) { solidBlocks.add(List.of(x, y, z)); }

    /** Walks the segment in steps of 1/16 block and hits the first solid block on it. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 along = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(along.length() * 16));
        // Samples points 1/16 block apart and treats each listed block as a full cube, so a ray
        // can skip a corner; Minecraft steps through every block it crosses.
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(along.scale((double) i / steps));
            if (solidBlocks.contains(List.of((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z)))) {
                return new BlockHitResult(p, HitResult.Type.BLOCK);
            }
        }
        return new BlockHitResult(context.getTo(), HitResult.Type.MISS);
    }
}
