/*
 * Client-side HUD logic that, on each client tick, picks the player under the crosshair or,
 * failing that, the one closest along the view ray. It builds a PlayerInfoPayload snapshot of that
 * player's health, gear and effects, and draws it as a text box at render time. onClientTick and
 * renderHud share state only through static fields. These hold the snapshot, its tick and the
 * target UUID, plus side values the snapshot builder writes next to it: movement, defense, line of
 * sight, offhand, blocking, attack speed and the below-name score. Config loads lazily on the
 * first tick or render; H toggles the HUD and O opens the settings screen.
 */
package net.calmedex.pikapvp;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.calmedex.pikapvp.network.payload.PlayerInfoPayload;

/**
 * PikaPvP - Client
 *
 * Shows for the targeted player:
 * - Movement effectiveness (MOVEMENT_SPEED base/value + multiplier)
 * - Defense (Armor, Toughness, Knockback Resistance)
 * - Line-of-sight / occlusion (raycast blocker hit)
 * - Offhand item + totem/shield indication
 * - Blocking indication
 * - Ping, below-name score (reflection), weapon info, durability,
 *   distance, dmg+cooldown, effects/duration
 */
public final class PikaPvPClientCore {
	private static final boolean DEBUG_DRAW = false;
	// ===== Colors =====
	private static final int WHITE = 0xFFFFFFFF;
	private static final int GRAY = 0xFFBBBBBB;
	private static final int RED = 0xFFFF5555;
	private static final int YELLOW = 0xFFFFFF55;
	private static final int GREEN = 0xFF55FF55;

	/**
	 * Alpha bytes 0xAA and 0xCC are the base opacities; mulAlpha scales them by the config
	 * multipliers on every render.
	 */
	private static final int BG = 0xAA000000;
	private static final int BORDER = 0xCC000000;

	/**
	 * Fallback cone length in blocks and fallback maximum offset of a target's eye from the view
	 * ray, used only when CFG is null.
	 */
	private static final double TARGET_MAX_DIST = 64.0;
	private static final double TARGET_MAX_PERP = 0.75;

	/**
	 * Fallback for how many ticks a lost target's snapshot is kept before being cleared.
	 */
	private static final int STICKY_TICKS = 12;
	/**
	 * Maps an effect id string to its display name; entries are added on first use and this class
	 * never removes them.
	 */
	private static final Map<String, String> EFFECT_NAME_CACHE = new HashMap<>(64);

	/**
	 * Shared by tick, render and the settings screen; only ensureConfigLoaded, getConfigSafe and
	 * applyConfig replace it.
	 */
	private static PikaPvPConfig CFG = PikaPvPConfig.defaults();

	/**
	 * renderHud draws target info only when lookedAtUuid matches lastInfo's UUID and lastInfoTick
	 * is recent; the -9999 starts make the first comparisons treat both ticks as long past.
	 */
	private static UUID lookedAtUuid = null;
	private static PlayerInfoPayload lastInfo = null;
	private static long lastInfoTick = -9999;
	private static long lastSeenTick = -9999;

	/**
	 * Score from the below-name scoreboard objective, or null when there is no such objective or
	 * no readable score.
	 */
	private static Integer lastScoreboardHealth = null;

	// movement/defense
	private static double moveBase = 0.0;
	/**
	 * Base and current movement speed; renderHud shows their ratio as the speed multiplier.
	 */
	private static double moveValue = 0.0;

	/**
	 * Defense values written by readDefenseAttrs next to each snapshot; they are not part of the
	 * payload.
	 */
	private static double armorPoints = 0.0;
	private static double armorTough = 0.0;
	private static double kbRes = 0.0;

	/**
	 * Attacks per second; renderHud turns it into a cooldown of 1/atkSpeed seconds.
	 */
	private static double atkSpeed = 0.0;
	/**
	 * Starts true, so with no snapshot yet, line of sight counts as clear.
	 */
	private static boolean losClear = true;

	private static String offhandName = "-";
	private static boolean offhandTotem = false;
	private static boolean offhandShield = false;

	private static boolean targetBlocking = false;

	/**
	 * One rendered row: its text and its final ARGB colour, already alpha-scaled.
	 */
	private static final class HudLine {
		final String text;
		final int color;
		HudLine(String text, int color) {
			this.text = text;
			this.color = color;
		}
	}

	/**
	 * Set before loading, so a failed load falls back to defaults and is not retried.
	 */
	private static boolean configLoaded = false;
	/**
	 * Key states from the previous tick, so a held key fires once, on its press, not every tick.
	 */
	private static boolean toggleHeld = false;
	private static boolean settingsHeld = false;

	// ===== Lifecycle =====

	private static void ensureConfigLoaded() {
		// Both tick and render call this, so whichever runs first loads the config.
		if (configLoaded) return;
		configLoaded = true;
		try {
			CFG = PikaPvPConfigIO.load();
		} catch (Throwable t) {
			// Any failure, including an unreadable file, leaves the defaults in place.
			CFG = PikaPvPConfig.defaults();
		}
		if (CFG == null) CFG = PikaPvPConfig.defaults();
		CFG.sanitize();
	}

	/**
	 * Polls H and O directly from the window, not through key bindings.
	 */
	private static void handleKeys(Minecraft client) {
		long window = client.getWindow().getWindow();

		boolean toggleNow = InputConstants.isKeyDown(window, InputConstants.KEY_H);
		boolean settingsNow = InputConstants.isKeyDown(window, InputConstants.KEY_O);

		// Presses only act when no screen is open, so typing H or O into a text field does nothing
		// here.
		if (client.screen == null) {
			if (toggleNow && !toggleHeld) {
				CFG.enabled = !CFG.enabled;
				PikaPvPConfigIO.save(CFG);
			}
			if (settingsNow && !settingsHeld) {
				client.setScreen(new PikaPvPConfigScreen(null));
			}
		}

		// Held states update even while a screen is open, so a key still held when the screen
		// closes does not fire.
		toggleHeld = toggleNow;
		settingsHeld = settingsNow;
	}

	public static void onClientTick(Minecraft client) {
		if (client == null) return;
		ensureConfigLoaded();
		handleKeys(client);
		// With no player or level, clears the snapshot, so stale data never appears after leaving
		// a world.
		if (client.player == null || client.level == null) {
			lookedAtUuid = null;
			lastInfo = null;
			lastScoreboardHealth = null;
			return;
		}
		if (!CFG.enabled) {
			lookedAtUuid = null;
			lastInfo = null;
			lastScoreboardHealth = null;
			return;
		}

		// Picks the target first; every later step depends on whether one is found.
		Player target = getTarget(client, client.player);

		long nowTick = client.level.getGameTime();
		// Example: last seen at tick 100 with sticky 12, the snapshot survives through tick 112
		// and is cleared at tick 113.
		final int sticky = (CFG != null ? CFG.stickyTicks : STICKY_TICKS);
		if (target == null) {
			// While sticky, neither lastSeenTick nor lastInfoTick advances, so the render side's
			// staleTicks check still ends the display.
			if (lastInfo != null && (nowTick - lastSeenTick) <= sticky) {
				return;
			}
			lookedAtUuid = null;
			lastInfo = null;
			lastScoreboardHealth = null;
			return;
		}

		lookedAtUuid = target.getUUID();
		lastSeenTick = nowTick;

		// Skips a second build if this tick already made a snapshot for the same target.
		if (lastInfo != null && lastInfoTick == nowTick && lookedAtUuid.equals(lastInfo.targetUuid())) return;

		lastInfo = buildLocalSnapshot(client, client.player, target);
		lastInfoTick = nowTick;
	}

	private static Player getTarget(Minecraft client, LocalPlayer self) {
		HitResult hit = client.hitResult;
		// A direct crosshair hit on another player wins over the cone search.
		if (hit != null && hit.getType() == HitResult.Type.ENTITY) {
			EntityHitResult ehr = (EntityHitResult) hit;
			if (ehr.getEntity() instanceof Player p && !p.getUUID().equals(self.getUUID())) return p;
		}
		final double maxDist = (CFG != null ? CFG.targetMaxDist : TARGET_MAX_DIST);
		final double maxPerp = (CFG != null ? CFG.targetMaxPerp : TARGET_MAX_PERP);
		return findPlayerInCrosshairCone(client, self, maxDist, maxPerp);
	}

	/**
	 * Projects each other player's eye position onto the view ray and keeps the one with the
	 * smallest projection t whose distance from the ray is within maxPerp. Example with maxPerp
	 * 0.75: an eye 10 blocks ahead and 0.5 off the axis gives perpSq 0.25 ≤ 0.5625, so it
	 * qualifies.
	 */
	private static Player findPlayerInCrosshairCone(Minecraft client, LocalPlayer self, double maxDist, double maxPerp) {
		if (client.level == null) return null;

		Vec3 start = self.getEyePosition(1.0f);
		Vec3 dir = self.getViewVector(1.0f).normalize();

		double maxDistSq = maxDist * maxDist;
		double maxPerpSq = maxPerp * maxPerp;

		Player best = null;
		double bestT = Double.POSITIVE_INFINITY;

		for (Player p : client.level.players()) {
			if (p == null) continue;
			if (p.getUUID().equals(self.getUUID())) continue;
			// Coarse cut using the players' positions, before the eye-based ray test.
			if (self.distanceToSqr(p) > maxDistSq) continue;

			Vec3 targetPos = p.position().add(0, p.getEyeHeight(), 0);
			Vec3 to = targetPos.subtract(start);

			double t = to.dot(dir);
			// t below 0 means the player is behind the view; t above maxDist is beyond the cone's
			// end.
			if (t < 0 || t > maxDist) continue;

			Vec3 closest = start.add(dir.scale(t));
			double perpSq = targetPos.distanceToSqr(closest);

			// Strict less-than keeps the first player seen when two project to the same t.
			if (perpSq <= maxPerpSq && t < bestT) {
				bestT = t;
				best = p;
			}
		}

		return best;
	}

	// ===== Snapshot builder =====

	private static PlayerInfoPayload buildLocalSnapshot(Minecraft client, LocalPlayer self, Player target) {
		// Reads plain values first. The helper calls that follow write the static side fields,
		// which must stay in step with the returned snapshot.
		float health = target.getHealth();
		float maxHealth = target.getMaxHealth();
		float absorption = target.getAbsorptionAmount();

		try {
			// The attribute value replaces getMaxHealth only when it is positive.
			double mh = target.getAttributeValue(Attributes.MAX_HEALTH);
			if (mh > 0) maxHealth = (float) mh;
		} catch (Throwable ignored) {}

		double attackDamage = 0.0;
		try { attackDamage = target.getAttributeValue(Attributes.ATTACK_DAMAGE); } catch (Throwable ignored) {}

		// Reset before reading, so a failed read shows no cooldown instead of the previous
		// target's value.
		atkSpeed = 0.0;
		try { atkSpeed = target.getAttributeValue(Attributes.ATTACK_SPEED); } catch (Throwable ignored) {}

		// -1 means no ping is known; renderHud hides the ping field for negative values.
		int ping = -1;
		try {
			if (client.getConnection() != null) {
				PlayerInfo entry = client.getConnection().getPlayerInfo(target.getUUID());
				if (entry != null) ping = entry.getLatency();
			}
		} catch (Throwable ignored) {}

		double distance = self.distanceTo(target);

		// Optional below-name score (reflection); null if not found
		lastScoreboardHealth = tryGetBelowNameScoreReflective(client, target);

		// Movement effectiveness
		readMoveSpeed(target);

		// Defense
		readDefenseAttrs(target);

		// LOS
		losClear = computeLineOfSight(client, self, target);

		// Offhand + blocking
		readOffhandAndBlock(target);

		PlayerInfoPayload.ItemInfo weapon = itemInfo(target.getMainHandItem());

		// Fixed order: head, chest, legs, feet. The payload's helm/chest/legs/boots accessors are
		// read in that order at render time.
		ArrayList<PlayerInfoPayload.ItemInfo> armor = new ArrayList<>(4);
		armor.add(itemInfo(target.getItemBySlot(EquipmentSlot.HEAD)));
		armor.add(itemInfo(target.getItemBySlot(EquipmentSlot.CHEST)));
		armor.add(itemInfo(target.getItemBySlot(EquipmentSlot.LEGS)));
		armor.add(itemInfo(target.getItemBySlot(EquipmentSlot.FEET)));

		ArrayList<PlayerInfoPayload.EffectInfo> effects = new ArrayList<>(8);
		try {
			// Mojang mappings: Holder<MobEffect> -> unwrapKey() -> Optional<ResourceKey<MobEffect>>
			target.getActiveEffects().forEach(inst -> {
				try {
					var holder = inst.getEffect();
					holder.unwrapKey().ifPresent(key -> {
						effects.add(new PlayerInfoPayload.EffectInfo(
								key.location().toString(),
								inst.getAmplifier(),
								inst.getDuration()
						));
					});
				} catch (Throwable ignored) {}
			});
		} catch (Throwable ignored) {}

		return new PlayerInfoPayload(
				target.getUUID(),
				target.getName().getString(),
				health,
				maxHealth,
				absorption,
				attackDamage,
				ping,
				distance,
				weapon,
				armor,
				effects
		);
	}

	/**
	 * Fields are zeroed first, so any exception leaves 0/0. renderHud then shows "-" instead of a
	 * multiplier.
	 */
	private static void readMoveSpeed(Player target) {
		moveBase = 0.0;
		moveValue = 0.0;
		try {
			AttributeInstance inst = target.getAttribute(Attributes.MOVEMENT_SPEED);
			if (inst != null) {
				moveBase = inst.getBaseValue();
				moveValue = inst.getValue();
			} else {
				// fallback
				moveBase = 0.1;
				// Without an attribute instance, a base of 0.1 is assumed for the ratio.
				moveValue = target.getAttributeValue(Attributes.MOVEMENT_SPEED);
			}
		} catch (Throwable ignored) {}
	}

	/**
	 * Each attribute is read separately, so one failure zeroes only that value.
	 */
	private static void readDefenseAttrs(Player target) {
		armorPoints = 0.0;
		armorTough = 0.0;
		kbRes = 0.0;
		try { armorPoints = target.getAttributeValue(Attributes.ARMOR); } catch (Throwable ignored) {}
		try { armorTough = target.getAttributeValue(Attributes.ARMOR_TOUGHNESS); } catch (Throwable ignored) {}
		try { kbRes = target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE); } catch (Throwable ignored) {}
	}

	/**
	 * Casts a collider-only ray from this player's eye to the target's eye, ignoring fluids. It
	 * reports clear on a miss, a null level or any exception.
	 */
	private static boolean computeLineOfSight(Minecraft client, LocalPlayer self, Player target) {
		try {
			if (client.level == null) return true;
			Vec3 start = self.getEyePosition(1.0f);
			Vec3 end = target.position().add(0, target.getEyeHeight(), 0);

			BlockHitResult hit = client.level.clip(new ClipContext(
					start, end,
					ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE,
					self
			));
			if (hit.getType() == HitResult.Type.MISS) return true;

			// If the block hit is closer than target, then it's blocked
			double blockDistSq = start.distanceToSqr(hit.getLocation());
			double targetDistSq = start.distanceToSqr(end);
			// Compared in squared blocks. Example: a target 10 blocks away gives 100, so a block
			// hit at 9.99 (99.80 < 99.85) counts as blocked, while one at 9.995 or farther counts
			// as clear.
			return blockDistSq >= (targetDistSq - 0.15); // small epsilon
		} catch (Throwable ignored) {
			return true;
		}
	}

	/**
	 * Resets all offhand and blocking fields before reading, so an empty hand shows "-" with no
	 * tag.
	 */
	private static void readOffhandAndBlock(Player target) {
		offhandName = "-";
		offhandTotem = false;
		offhandShield = false;

		try {
			ItemStack off = target.getOffhandItem();
			if (off != null && !off.isEmpty()) {
				offhandName = off.getHoverName().getString();
				offhandTotem = off.is(Items.TOTEM_OF_UNDYING);
				// Either check marks a shield; renderHud shows TOTEM ahead of SHIELD when both
				// flags are set.
				offhandShield = off.getItem() instanceof ShieldItem || off.is(Items.SHIELD);
			}
		} catch (Throwable ignored) {}

		targetBlocking = false;
		try {
			targetBlocking = target.isBlocking();
		} catch (Throwable ignored) {
			targetBlocking = false;
		}
	}

	// Below-name score (optional), looked up by reflection under several method names.
	private static Integer tryGetBelowNameScoreReflective(Minecraft client, Player target) {
		try {
			if (client.level == null) return null;
			Scoreboard sb = client.level.getScoreboard();
			Objective obj = sb.getDisplayObjective(DisplaySlot.BELOW_NAME);
			// With no objective in the below-name slot, no lookup is attempted.
			if (obj == null) return null;

			String name = target.getScoreboardName();

			Object scoreObj = tryInvoke(sb, "getPlayerScore", new Class[]{String.class, Objective.class}, name, obj);
			Integer out = extractScore(scoreObj);
			if (out != null) return out;

			scoreObj = tryInvoke(sb, "getOrCreateScore", new Class[]{String.class, Objective.class}, name, obj);
			out = extractScore(scoreObj);
			if (out != null) return out;

			scoreObj = tryInvoke(sb, "getScore", new Class[]{String.class, Objective.class}, name, obj);
			out = extractScore(scoreObj);
			if (out != null) return out;

			// The last attempt passes the player entity itself, not its scoreboard name.
			scoreObj = tryInvoke(sb, "getOrCreateScore", new Class[]{Object.class, Objective.class}, target, obj);
			out = extractScore(scoreObj);
			if (out != null) return out;

			return null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Looks for a public method with the exact signature first. If there is none, it uses the
	 * first public method with the same name and argument count, in getMethods order, which the
	 * JDK does not define. Any failure, including an exception from the invoked method, becomes
	 * null.
	 */
	private static Object tryInvoke(Object obj, String methodName, Class<?>[] sig, Object... args) {
		try {
			Method m;
			try {
				m = obj.getClass().getMethod(methodName, sig);
			} catch (NoSuchMethodException e) {
				for (Method mm : obj.getClass().getMethods()) {
					if (!mm.getName().equals(methodName)) continue;
					if (mm.getParameterCount() != args.length) continue;
					mm.setAccessible(true);
					return mm.invoke(obj, args);
				}
				return null;
			}
			m.setAccessible(true);
			return m.invoke(obj, args);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * An Integer result is used as is; other objects are probed through zero-argument getters, in
	 * order.
	 */
	private static Integer extractScore(Object scoreObj) {
		if (scoreObj == null) return null;
		if (scoreObj instanceof Integer i) return i;

		Integer v = tryGetInt(scoreObj, "getScore");
		if (v != null) return v;
		v = tryGetInt(scoreObj, "getScorePoints");
		if (v != null) return v;
		v = tryGetInt(scoreObj, "getPoints");
		if (v != null) return v;
		v = tryGetInt(scoreObj, "get");
		if (v != null) return v;

		return null;
	}

	/**
	 * Only an Integer return counts; a long or other numeric type yields null.
	 */
	private static Integer tryGetInt(Object obj, String methodName) {
		try {
			Method m = obj.getClass().getMethod(methodName);
			m.setAccessible(true);
			Object r = m.invoke(obj);
			return (r instanceof Integer i) ? i : null;
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Empty or null stacks map to the payload's empty marker. Non-damageable items keep 0/0
	 * durability.
	 */
	private static PlayerInfoPayload.ItemInfo itemInfo(ItemStack stack) {
		if (stack == null || stack.isEmpty()) return PlayerInfoPayload.ItemInfo.empty();
		String name = stack.getHoverName().getString();
		int max = 0;
		int left = 0;
		if (stack.isDamageableItem()) {
			max = stack.getMaxDamage();
			// Example: max 250 with 40 damage gives 210 left; clamped so it never goes below 0.
			left = Math.max(0, max - stack.getDamageValue());
		}
		return new PlayerInfoPayload.ItemInfo(true, name, left, max);
	}

	// ===== HUD RENDER =====

	public static void renderHud(GuiGraphics ctx, DeltaTracker tickCounter) {
		Minecraft client = Minecraft.getInstance();
		if (client == null || client.player == null || client.level == null) return;
		// Render may run before the first tick, so the config load is triggered here too.
		ensureConfigLoaded();
		if (CFG == null) CFG = PikaPvPConfig.defaults();
		if (!CFG.enabled) return;

		final long now = client.level.getGameTime();

		// Info is fresh only if the snapshot belongs to the current target and was built no more
		// than staleTicks ago.
		final boolean hasFreshInfo =
				lastInfo != null
						&& lookedAtUuid != null
						&& lookedAtUuid.equals(lastInfo.targetUuid())
						&& (now - lastInfoTick) <= CFG.staleTicks;

		// With alwaysShow, a placeholder box is drawn even without a target.
		if (!hasFreshInfo && !CFG.alwaysShow) return;

		final Font font = client.font;

		int bgCol = mulAlpha(BG, CFG.bgOpacityMul);
		int borderCol = mulAlpha(BORDER, CFG.borderOpacityMul);
		int whiteCol = mulAlpha(WHITE, CFG.textOpacityMul);
		int grayCol = mulAlpha(GRAY, CFG.textOpacityMul);
		int redCol = mulAlpha(RED, CFG.textOpacityMul);
		int yellowCol = mulAlpha(YELLOW, CFG.textOpacityMul);
		int greenCol = mulAlpha(GREEN, CFG.textOpacityMul);

		ArrayList<HudLine> lines = new ArrayList<>(24);

		if (!hasFreshInfo) {
			lines.add(new HudLine("No target", grayCol));
			if (!CFG.compact) lines.add(new HudLine("Look at a player to show info", grayCol));
		} else {
			float hp = lastInfo.health();
			// Max health is floored at 0.1 so the percentage never divides by zero.
			float mh = Math.max(0.1f, lastInfo.maxHealth());
			float pct = hp / mh;

			// Example: 5/20 = 0.25 is red, 10/20 = 0.5 is yellow, 12/20 = 0.6 is green.
			int hpColor = pct <= 0.25f ? redCol : (pct <= 0.55f ? yellowCol : greenCol);

			String sbPart = (lastScoreboardHealth != null) ? ("  SB:" + lastScoreboardHealth) : "";
			String absPart = (lastInfo.absorption() > 0.01f) ? ("  (+ " + fmt1(lastInfo.absorption()) + ")") : "";

			String line1 = lastInfo.targetName()
					+ "  \u2764 " + fmt1(hp) + "/" + fmt1(mh)
					+ absPart
					+ sbPart;

			lines.add(new HudLine(line1, hpColor));

			if (CFG.showWeapon && !CFG.compact) {
				double dmg = lastInfo.attackDamage();
				String cooldown = "-";
				// Example: an attack speed of 4.0 gives a cooldown of "0.25s"; values at or below
				// 0.001 show no cooldown.
				if (atkSpeed > 1e-3) {
					double seconds = 1.0 / atkSpeed;
					cooldown = String.format(Locale.ROOT, "%.2fs", seconds);
				}

				String weaponLine =
						"Weapon: " + (lastInfo.weapon().present() ? lastInfo.weapon().name() : "-")
								+ (dmg > 1e-3 ? (" | Dmg: " + fmt1((float) dmg)) : "")
								+ (atkSpeed > 1e-3 ? (" | CD: " + cooldown) : "")
								+ (lastInfo.weapon().isDamageable() ? (" | " + lastInfo.weapon().durabilityLeft() + "/" + lastInfo.weapon().durabilityMax()) : "");

				lines.add(new HudLine(weaponLine, whiteCol));
			}

		
			if (!CFG.compact) {
				StringBuilder info = new StringBuilder(64);
				if (CFG.showDistance) info.append("Dist: ").append(fmt1((float) lastInfo.distance()));
				if (CFG.showPing && lastInfo.pingMs() >= 0) {
					if (info.length() > 0) info.append(" | ");
					info.append("Ping: ").append(lastInfo.pingMs()).append("ms");
				}
				if (CFG.showLOS) {
					if (info.length() > 0) info.append(" | ");
					info.append("LOS: ").append(losClear ? "Clear" : "Blocked");
				}
				// The colour follows line of sight even when the LOS field itself is hidden.
				if (info.length() > 0) lines.add(new HudLine(info.toString(), losClear ? greenCol : yellowCol));
			}

			if (CFG.showMove && !CFG.compact) {
				String speedHint = "-";
				// Example: base 0.1 and value 0.13 show "x1.30".
				if (moveBase > 0.0 && moveValue > 0.0) {
					double mult = moveValue / moveBase;
					speedHint = "x" + String.format(Locale.ROOT, "%.2f", mult);
				}
				lines.add(new HudLine("Move: " + speedHint, grayCol));
			}

			if (CFG.showDefense && !CFG.compact) {
				String defLine = "Armor: " + fmt1((float) armorPoints)
						+ " | Tough: " + fmt1((float) armorTough)
						+ " | KB: " + String.format(Locale.ROOT, "%.2f", kbRes);
				lines.add(new HudLine(defLine, grayCol));
			}

			if (CFG.showOffhand && !CFG.compact) {
				String offExtra = offhandTotem ? " (TOTEM)" : offhandShield ? " (SHIELD)" : "";
				String blockExtra = targetBlocking ? " | Blocking" : "";
				lines.add(new HudLine("Offhand: " + offhandName + offExtra + blockExtra, offhandTotem ? greenCol : whiteCol));
			}

			if (CFG.showArmor && !CFG.compact) {
				lines.add(new HudLine("Helm: " + formatItem(lastInfo.helm()), whiteCol));
				lines.add(new HudLine("Chest: " + formatItem(lastInfo.chest()), whiteCol));
				lines.add(new HudLine("Legs: " + formatItem(lastInfo.legs()), whiteCol));
				lines.add(new HudLine("Boots: " + formatItem(lastInfo.boots()), whiteCol));
			}

			if (CFG.showEffects && !CFG.compact) {
				// A maxEffects of 0 shows the same "-" line as having no effects.
				if (lastInfo.effects().isEmpty() || CFG.maxEffects == 0) {
					lines.add(new HudLine("Effects: -", whiteCol));
				} else {
					int n = 0;
					for (PlayerInfoPayload.EffectInfo e : lastInfo.effects()) {
						lines.add(new HudLine(formatEffect(e), whiteCol));
						n++;
						// The check runs after adding, so at least one effect is listed when any
						// exist.
						if (n >= CFG.maxEffects) break;
					}
				}
			}
		}

		if (lines.isEmpty()) return;

		// ===== Layout / positioning =====
		final int sw = client.getWindow().getGuiScaledWidth();
		final int sh = client.getWindow().getGuiScaledHeight();

		// Negative padding and spacing from config are treated as 0.
		final int pad = Math.max(0, CFG.padding);
		final int lineH = font.lineHeight + Math.max(0, CFG.lineSpacing);

		int w = 0;
		for (HudLine l : lines) w = Math.max(w, font.width(l.text));

		// The box is as wide as the widest line plus padding on both sides, and as tall as all
		// lines plus padding.
		final int boxW = w + pad * 2;
		final int boxH = lines.size() * lineH + pad * 2;

		final int margin = Math.max(0, CFG.margin);

		int x;
		int y;

		// Each case sets the box's top-left corner. Example for TOP_RIGHT: sw 400, margin 4, boxW
		// 120 and offsetX 0 give x = 276.
		switch (CFG.anchor) {
			case TOP_LEFT -> {
				x = margin + CFG.offsetX;
				y = margin + CFG.offsetY;
			}
			case TOP_RIGHT -> {
				x = sw - margin - boxW + CFG.offsetX;
				y = margin + CFG.offsetY;
			}
			case BOTTOM_LEFT -> {
				x = margin + CFG.offsetX;
				y = sh - margin - boxH + CFG.offsetY;
			}
			case BOTTOM_RIGHT -> {
				x = sw - margin - boxW + CFG.offsetX;
				y = sh - margin - boxH + CFG.offsetY;
			}
			case TOP_CENTER -> {
				x = ((sw - boxW) / 2) + CFG.offsetX;
				y = margin + CFG.offsetY;
			}
			case BOTTOM_CENTER -> {
				x = ((sw - boxW) / 2) + CFG.offsetX;
				y = sh - margin - boxH + CFG.offsetY;
			}
			case CENTER -> {
				x = ((sw - boxW) / 2) + CFG.offsetX;
				y = ((sh - boxH) / 2) + CFG.offsetY;
			}
			case CROSSHAIR -> {
				// CROSSHAIR places the box's top-left corner at the screen centre, not the box's
				// centre.
				x = (sw / 2) + CFG.offsetX;
				y = (sh / 2) + CFG.offsetY;
			}
			default -> {
				x = (sw / 2) + CFG.offsetX;
				y = (sh / 2) + CFG.offsetY;
			}
		}

		// Right and bottom are clamped before left and top, so a box larger than the screen stays
		// pinned at the left and top margins.
		if (CFG.clampToScreen) {
			if (x + boxW > sw - margin) x = sw - boxW - margin;
			if (y + boxH > sh - margin) y = sh - boxH - margin;
			if (x < margin) x = margin;
			if (y < margin) y = margin;
		}

		// The border is a one-pixel frame formed by filling an enlarged rectangle under the
		// background.
		ctx.fill(x - 1, y - 1, x + boxW + 1, y + boxH + 1, borderCol);
		ctx.fill(x, y, x + boxW, y + boxH, bgCol);

		int tx = x + pad;
		int ty = y + pad;

		for (HudLine l : lines) {
			ctx.drawString(font, l.text, tx, ty, l.color);
			ty += lineH;
		}
	}

	/**
	 * Scales only the alpha byte and clamps it to 0..255. Example: 0xAA (170) times 0.5 gives 85
	 * (0x55), so BG becomes 0x55000000.
	 */
	private static int mulAlpha(int argb, float mul) {
		int a = (argb >>> 24) & 0xFF;
		int na = Math.min(255, Math.max(0, Math.round(a * mul)));
		return (na << 24) | (argb & 0x00FFFFFF);
	}

	private static String formatItem(PlayerInfoPayload.ItemInfo it) {
		if (!it.present()) return "-";
		if (!it.isDamageable()) return it.name();
		return it.name() + " (" + it.durabilityLeft() + "/" + it.durabilityMax() + ")";
	}

	/**
	 * Resolves the effect's registry id to its translated name once and caches it. If parsing or
	 * lookup fails, the raw id string is cached.
	 */
	private static String formatEffect(PlayerInfoPayload.EffectInfo e) {
		String idStr = e.effectId();
		String name = EFFECT_NAME_CACHE.get(idStr);
		if (name == null) {
			String base = idStr;
			ResourceLocation id = ResourceLocation.tryParse(idStr);
			if (id != null) {
				try {
					var eff = BuiltInRegistries.MOB_EFFECT.getValue(id);
					if (eff != null) {
						base = Component.translatable(eff.getDescriptionId()).getString();
					}
				} catch (Throwable ignored) {}
			}
			name = base;
			EFFECT_NAME_CACHE.put(idStr, name);
		}
		// An amplifier of 0 has no suffix; amplifier 1 shows "II".
		String amp = (e.amplifier() > 0) ? (" " + toRoman(e.amplifier() + 1)) : "";
		return name + amp + "  " + formatTicks(e.durationTicks());
	}

	/**
	 * Example: 1250 ticks is 62 seconds, shown as "1:02"; negative durations show "0:00".
	 */
	private static String formatTicks(int ticks) {
		int totalSeconds = Math.max(0, ticks / 20);
		int m = totalSeconds / 60;
		int s = totalSeconds % 60;
		return m + ":" + (s < 10 ? ("0" + s) : ("" + s));
	}

	private static String toRoman(int n) {
		String[] romans = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
		// Numbers above 10 fall back to plain digits, so 11 shows as "11".
		if (n >= 0 && n < romans.length) return romans[n];
		return Integer.toString(n);
	}

	private static String fmt1(float v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}


	public static PikaPvPConfig getConfigSafe() {
		if (CFG == null) CFG = PikaPvPConfig.defaults();
		return CFG;
	}

	/**
	 * A null config is ignored; otherwise it is sanitized, becomes the shared config at once and
	 * is saved.
	 */
	public static void applyConfig(PikaPvPConfig cfg) {
		if (cfg == null) return;
		cfg.sanitize();
		CFG = cfg;
		PikaPvPConfigIO.save(CFG);
	}
}
