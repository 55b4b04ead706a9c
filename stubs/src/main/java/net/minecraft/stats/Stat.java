// Stand-in for Minecraft's net.minecraft.stats.Stat.
package net.minecraft.stats;

public class Stat<T> {
}
