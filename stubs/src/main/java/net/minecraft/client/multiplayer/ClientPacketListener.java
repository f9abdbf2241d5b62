package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the client's connection: the tab-list entries the host adds. */
public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) { return playerInfos.get(id); }

    public void putPlayerInfo(UUID id, PlayerInfo info) { playerInfos.put(id, info); }
}
