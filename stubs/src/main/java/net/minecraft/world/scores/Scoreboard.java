package net.minecraft.world.scores;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the scoreboard: displayed objectives and players' scores, set by the host. */
public class Scoreboard {
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();

    public Objective getDisplayObjective(DisplaySlot slot) { return displayed.get(slot); }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) { displayed.put(slot, objective); }

    /** The player's score for the objective, or null when it has none. */
    public Integer getPlayerScore(String name, Objective objective) {
        return scores.getOrDefault(objective, Map.of()).get(name);
    }

    public void setPlayerScore(String name, Objective objective, int score) {
        scores.computeIfAbsent(objective, o -> new HashMap<>()).put(name, score);
    }
}
