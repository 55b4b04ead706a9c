// Stand-in for Minecraft's net.minecraft.ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, BLUE, AQUA, RED, LIGHT_PURPLE, GOLD, GRAY
}
