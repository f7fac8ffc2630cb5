// Stand-in for Minecraft's EditBox: a text field with a length limit, hint and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.empty();
    private Consumer<String> responder = ignored -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        responder.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Appends any code point at the end, whether focused or not. Minecraft's box inserts at
        // its cursor, only while focused and editable, and drops characters that are not allowed
        // in chat.
        if (value.length() < maxLength) {
            setValue(value + Character.toString(event.codepoint()));
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Backspace always removes the last char, because this stub keeps no cursor or selection.
        if (event.key() == KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean empty = value.isEmpty();
        graphics.text(font, empty ? hint.getString() : value, x + 4, y + (height - 8) / 2, empty ? 0xFF707070 : 0xFFE0E0E0, !empty);
    }
}
