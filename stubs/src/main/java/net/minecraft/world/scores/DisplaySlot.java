package net.minecraft.world.scores;

/** Stand-in for the scoreboard's display slots the mod reads. */
public enum DisplaySlot { BELOW_NAME }
