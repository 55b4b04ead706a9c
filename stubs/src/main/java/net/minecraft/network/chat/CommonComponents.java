// Stand-in for Minecraft's net.minecraft.network.chat.CommonComponents.
package net.minecraft.network.chat;

public final class CommonComponents {
    private CommonComponents() {
    }

    public static MutableComponent space() {
        return Component.literal(" ");
    }
}
