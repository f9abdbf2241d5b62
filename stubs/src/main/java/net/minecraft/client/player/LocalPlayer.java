package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for the player this client controls. */
public class LocalPlayer extends Player {
    public LocalPlayer(String name) {
        super(name);
    }
}
