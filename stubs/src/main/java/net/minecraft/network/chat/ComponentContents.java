// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents.
package net.minecraft.network.chat;

/** What a text component says before its siblings. */
public interface ComponentContents {
    /** The text as shown, translated in the current language. */
    String text();
}
