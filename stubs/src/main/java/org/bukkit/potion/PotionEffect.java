// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.potion;

/**
 * Holds an effect's type, duration and amplifier. Unlike Bukkit, which throws on a null type, this
 * stub accepts one.
 */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;
    private final boolean icon;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() { return type; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }
}
