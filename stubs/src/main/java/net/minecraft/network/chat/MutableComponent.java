// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public ComponentContents getContents() {
        return contents;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        // Formats pile up in call order, so BOLD applied twice, or the same formats in another
        // order, makes two components unequal; Minecraft merges them into one Style.
        style.addAll(List.of(formats));
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(contents.text());
        for (Component sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    public boolean equals(Object other) {
        return other instanceof MutableComponent component && contents.equals(component.contents)
                && siblings.equals(component.siblings) && style.equals(component.style);
    }

    public int hashCode() {
        return contents.hashCode() * 31 + siblings.hashCode();
    }
}
