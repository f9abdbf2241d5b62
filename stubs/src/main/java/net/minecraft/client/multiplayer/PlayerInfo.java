package net.minecraft.client.multiplayer;

/** Stand-in for a tab-list entry: the player's ping as the server reported it. */
public class PlayerInfo {
    private final int latency;

    public PlayerInfo(int latency) {
        this.latency = latency;
    }

    public int getLatency() { return latency; }
}
