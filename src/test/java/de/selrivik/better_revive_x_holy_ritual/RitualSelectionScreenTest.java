/*
 * Drives the ritual selection screen with mouse, keyboard and scroll events on a built ritual with
 * seven dead candidates. It checks how many rows show, case-insensitive search confirmed with
 * Enter, the Clear button, scrolling, and that resurrecting the chosen row starts the ritual for
 * that player and closes the screen.
 */
package de.selrivik.better_revive_x_holy_ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.selrivik.better_revive_x_holy_ritual.client.RitualSelectionScreen;
import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RitualSelectionScreenTest {
    // The design is drawn at 0.82 on the client's 480x270 GUI.
    private static final double SCALE = 0.82D;

    @TempDir
    Path world;
    private TestGame game;

    @AfterEach
    void stop() {
        // Stops the server each test started, so the next test can start its own in a fresh world.
        game.server.stopServer();
    }

    @Test
    void searchClearScrollAndResurrectTheChosenTarget() {
        game = new TestGame(world);
        TestGame.buildRitual(game.level, TestGame.CANDLE);
        List<RitualNetworking.Candidate> candidates = Stream.of("Ann", "Bea", "Cid", "Dan", "Eve", "Fay", "Gus")
                .map(name -> new RitualNetworking.Candidate(game.dead(name), name, false)).toList();
        Minecraft.getInstance().setScreenAndShow(new RitualSelectionScreen(
                new RitualNetworking.OpenSelectionPayload(TestGame.CANDLE, candidates)));
        Screen screen = Minecraft.getInstance().screen;
        // Seven candidates but only five resurrect buttons, so the list shows five rows at a time.
        assertEquals(5, resurrectButtons(screen).size());

        // The first child is the search box, and clicking it gives it focus for the typed
        // characters.
        AbstractWidget searchBox = screen.children().get(0);
        click(screen, searchBox);
        "FAY".chars().forEach(character -> screen.charTyped(new CharacterEvent(character, 0)));
        // 257 is the GLFW Enter key. "FAY" matching "Fay" shows that the search ignores case.
        screen.keyPressed(new KeyEvent(257, 0, 0));
        assertEquals(1, resurrectButtons(screen).size());
        // Clear empties the search box and brings back all five rows.
        click(screen, button(screen, "Clear"));
        assertEquals("", ((EditBox) screen.children().get(0)).getValue());
        assertEquals(5, resurrectButtons(screen).size());

        AbstractWidget firstRow = resurrectButtons(screen).get(0);
        // Three downward steps leave Cid, the third name, in the top row. With seven names and
        // five rows, the list cannot start any later than the third name.
        for (int step = 0; step < 3; step++) {
            screen.mouseScrolled(firstRow.getX() * SCALE, firstRow.getY() * SCALE, 0.0D, -1.0D);
        }
        click(screen, resurrectButtons(screen).get(0));
        // The ritual starts for the name in the chosen row, and the screen closes.
        assertEquals("Helper has begun a ritual to revive Cid.", TestGame.last(game.helper));
        assertNull(Minecraft.getInstance().screen);
    }

    /**
     * Resurrect buttons are found by their label, in the order the screen lists its children.
     */
    private static List<AbstractWidget> resurrectButtons(Screen screen) {
        return screen.children().stream().filter(widget -> widget.getMessage().getString().equals("Resurrect")).toList();
    }

    private static AbstractWidget button(Screen screen, String text) {
        return screen.children().stream().filter(widget -> widget.getMessage().getString().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Clicks 2 design units inside the widget's top-left corner, scaled to screen coordinates.
     */
    private static void click(Screen screen, AbstractWidget widget) {
        screen.mouseClicked(new MouseButtonEvent((widget.getX() + 2) * SCALE, (widget.getY() + 2) * SCALE,
                new MouseButtonInfo(0, 0)), false);
    }
}
