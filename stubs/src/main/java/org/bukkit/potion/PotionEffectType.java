// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.potion;

import java.util.Locale;

/**
 * The constructor is private, so these constants are the only types, and each is one instance
 * compared by identity. Its text form is "minecraft:" followed by the lowercased name, so HASTE
 * prints as minecraft:haste.
 */
public final class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType HASTE = new PotionEffectType("HASTE");
    public static final PotionEffectType STRENGTH = new PotionEffectType("STRENGTH");
    public static final PotionEffectType JUMP_BOOST = new PotionEffectType("JUMP_BOOST");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
    public static final PotionEffectType RESISTANCE = new PotionEffectType("RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType("WATER_BREATHING");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType HUNGER = new PotionEffectType("HUNGER");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType WITHER = new PotionEffectType("WITHER");
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectType("HEALTH_BOOST");
    public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION");
    public static final PotionEffectType SATURATION = new PotionEffectType("SATURATION");
    public static final PotionEffectType GLOWING = new PotionEffectType("GLOWING");
    public static final PotionEffectType LEVITATION = new PotionEffectType("LEVITATION");
    public static final PotionEffectType LUCK = new PotionEffectType("LUCK");
    public static final PotionEffectType UNLUCK = new PotionEffectType("UNLUCK");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING");
    public static final PotionEffectType CONDUIT_POWER = new PotionEffectType("CONDUIT_POWER");
    public static final PotionEffectType DOLPHINS_GRACE = new PotionEffectType("DOLPHINS_GRACE");
    public static final PotionEffectType BAD_OMEN = new PotionEffectType("BAD_OMEN");
    public static final PotionEffectType HERO_OF_THE_VILLAGE = new PotionEffectType("HERO_OF_THE_VILLAGE");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name.toLowerCase(Locale.ROOT); }
}
