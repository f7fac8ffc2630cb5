// Stand-in for Minecraft's mutable text component: a translation key or literal text, then siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String key, String text, Object... args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder();
        if (key == null) {
            result.append(text);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            // A malformed pattern makes String.format throw here, whereas Minecraft falls back to
            // the raw translated text.
            result.append(String.format(Language.getOrDefault(key), resolved));
        }
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
