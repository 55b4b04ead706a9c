// Stand-in for Minecraft's net.minecraft.stats.Stat.
package net.minecraft.stats;

/** A statistic players are awarded; nothing counts them in the stand-in. */
public class Stat<T> {
}
