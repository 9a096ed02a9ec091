/*
 * Converts a kotlin.time Duration into Bukkit potion-effect ticks and applies the effect to a
 * living entity. addEffect is the single place where the tick conversion and the PotionEffect
 * construction happen. Every named helper below, such as speed or poison, only fixes the
 * PotionEffectType and forwards duration and amplifier to it. The helpers take no ambient,
 * particles or icon arguments, so effects applied through them always use addEffect's default of
 * true for all three.
 */
package com.welvorio.devcore.entity

import kotlin.time.Duration
import org.bukkit.entity.LivingEntity
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType

/**
 * Builds one PotionEffect from the arguments and passes it to addPotionEffect on the receiver. The
 * amplifier is zero-based, so the default 0 gives the first level of the effect.
 */
fun LivingEntity.addEffect(
    type: PotionEffectType,
    duration: Duration,
    amplifier: Int = 0,
    ambient: Boolean = true,
    particles: Boolean = true,
    icon: Boolean = true,
) {
    // A server tick is 50 ms, so whole milliseconds are integer-divided by 50. For example, 3
    // seconds gives 3000 / 50 = 60 ticks, 70 ms truncates to 1 tick, and anything under 50 ms
    // becomes 0 ticks.
    val ticks = duration.inWholeMilliseconds / 50
    // The tick count is narrowed from Long to Int because the PotionEffect constructor takes an
    // Int duration. The three Boolean flags are passed in constructor order: ambient, particles,
    // icon.
    this.addPotionEffect(PotionEffect(type, ticks.toInt(), amplifier, ambient, particles, icon))
}

// 短縮版エクステンション
fun LivingEntity.speed(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.SPEED, duration, amplifier)

fun LivingEntity.haste(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.HASTE, duration, amplifier)

fun LivingEntity.strength(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.STRENGTH, duration, amplifier)

/**
 * The helper name differs from the constant it applies: jump maps to JUMP_BOOST.
 */
fun LivingEntity.jump(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.JUMP_BOOST, duration, amplifier)

fun LivingEntity.regeneration(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.REGENERATION, duration, amplifier)

fun LivingEntity.resistance(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.RESISTANCE, duration, amplifier)

fun LivingEntity.fireResistance(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.FIRE_RESISTANCE, duration, amplifier)

fun LivingEntity.waterBreathing(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.WATER_BREATHING, duration, amplifier)

fun LivingEntity.invisibility(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.INVISIBILITY, duration, amplifier)

fun LivingEntity.blindness(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.BLINDNESS, duration, amplifier)

fun LivingEntity.nightVision(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.NIGHT_VISION, duration, amplifier)

fun LivingEntity.hunger(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.HUNGER, duration, amplifier)

fun LivingEntity.weakness(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.WEAKNESS, duration, amplifier)

fun LivingEntity.poison(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.POISON, duration, amplifier)

fun LivingEntity.wither(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.WITHER, duration, amplifier)

fun LivingEntity.healthBoost(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.HEALTH_BOOST, duration, amplifier)

fun LivingEntity.absorption(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.ABSORPTION, duration, amplifier)

fun LivingEntity.saturation(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.SATURATION, duration, amplifier)

fun LivingEntity.glowing(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.GLOWING, duration, amplifier)

fun LivingEntity.levitation(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.LEVITATION, duration, amplifier)

fun LivingEntity.luck(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.LUCK, duration, amplifier)

fun LivingEntity.unluck(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.UNLUCK, duration, amplifier)

fun LivingEntity.slowFalling(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.SLOW_FALLING, duration, amplifier)

fun LivingEntity.conduitPower(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.CONDUIT_POWER, duration, amplifier)

fun LivingEntity.dolphinsGrace(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.DOLPHINS_GRACE, duration, amplifier)

fun LivingEntity.badOmen(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.BAD_OMEN, duration, amplifier)

/**
 * Like every helper above, this passes only type, duration and amplifier, leaving ambient,
 * particles and icon at true.
 */
fun LivingEntity.heroOfTheVillage(duration: Duration, amplifier: Int = 0) =
    addEffect(PotionEffectType.HERO_OF_THE_VILLAGE, duration, amplifier)
