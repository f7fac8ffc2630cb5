/*
 * Shows a scaled, searchable list of the revive candidates sent by the server and sends back the
 * player the user picks. Typed text is held as a draft, and filtering only uses the applied
 * search, which changes on the Search button, Enter or Clear. A scroll offset picks which five
 * filtered candidates are visible. Row buttons are created in init only for that visible slice, so
 * each search or scroll change calls rebuildWidgets. The render pass draws the frame, table and
 * rows at the same row positions the buttons use. Choosing a row sends the candle position and
 * player id to the server and closes the screen.
 */
package de.selrivik.better_revive_x_holy_ritual.client;

import de.selrivik.better_revive_x_holy_ritual.network.RitualNetworking;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.PlayerSkin;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class RitualSelectionScreen extends ScaledRitualScreen {
    /**
     * GLFW key codes for Enter and keypad Enter.
     */
    private static final int KEY_ENTER = 257;
    private static final int KEY_KP_ENTER = 335;

    /**
     * The size of the design box in canvas units, which ScaledRitualScreen scales to fit the
     * window.
     */
    private static final int WIDTH = 344;
    private static final int HEIGHT = 254;

    /**
     * Rows start at top+100 and are 24 apart, so the fifth row's background ends at top+217,
     * inside the table panel that ends at top+219.
     */
    private static final int ROWS = 5;
    private static final int ROW_HEIGHT = 24;

    private static final int GOLD = 0xFFFFC95B;
    private final RitualNetworking.OpenSelectionPayload payload;
    private EditBox searchBox;
    /**
     * The draft follows the text as it is typed and outlives rebuildWidgets, which recreates
     * searchBox. The applied search is what filteredCandidates uses.
     */
    private String draftSearch = "";
    private String appliedSearch = "";
    /**
     * Index of the first visible candidate in the filtered list, kept within 0..size-ROWS by
     * clampOffset.
     */
    private int scroll;

    public RitualSelectionScreen(RitualNetworking.OpenSelectionPayload payload) {
        super(Component.translatable("screen.better_revive_x_holy_ritual.title"),
                WIDTH, HEIGHT);
        this.payload = payload;
    }

    @Override
    protected void init() {
        int left = uiLeft();
        int top = uiTop();

        searchBox = addRenderableWidget(new EditBox(font, left + 16, top + 50, 184, 20,
                Component.translatable("screen.better_revive_x_holy_ritual.search_title")));
        searchBox.setMaxLength(32);
        searchBox.setHint(Component.translatable("screen.better_revive_x_holy_ritual.search_hint"));
        // Restoring the draft keeps the typed text when init runs again after rebuildWidgets or a
        // resize.
        searchBox.setValue(draftSearch);
        searchBox.setResponder(value -> draftSearch = value);
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.better_revive_x_holy_ritual.search"),
                        ignored -> applySearch())
                .bounds(left + 204, top + 50, 61, 20)
                .build());
        addRenderableWidget(Button.builder(
                        Component.translatable("screen.better_revive_x_holy_ritual.clear"),
                        ignored -> clearSearch())
                .bounds(left + 269, top + 50, 59, 20)
                .build());
        addRenderableWidget(Button.builder(Component.literal("\u00d7"), ignored -> onClose())
                .bounds(left + WIDTH - 34, top + 11, 18, 18)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"),
                        ignored -> onClose())
                .bounds(left + 248, top + 226, 80, 20)
                .build());

        // Buttons exist only for the visible slice. Each lambda captures its own candidate, so a
        // button always targets the player drawn in its row.
        List<RitualNetworking.Candidate> candidates = filteredCandidates();
        scroll = clampOffset(scroll, candidates.size());
        int rowY = top + 100;
        for (RitualNetworking.Candidate candidate : visible(candidates)) {
            // rowY+1 with height 19 places the button inside the 21-unit row background drawn in
            // extractRitualRenderState.
            addRenderableWidget(Button.builder(
                            Component.translatable("screen.better_revive_x_holy_ritual.resurrect"),
                            ignored -> select(candidate))
                    .bounds(left + 238, rowY + 1, 82, 19)
                    .build());
            rowY += ROW_HEIGHT;
        }
    }

    private void select(RitualNetworking.Candidate candidate) {
        // The reply carries the candle position from the opening payload together with the chosen
        // player's id.
        ClientPacketDistributor.sendToServer(
                new RitualNetworking.SelectTargetPayload(payload.candlePos(), candidate.playerId()));
        if (minecraft != null) {
            minecraft.gui.setScreen(null);
        }
    }

    private void applySearch() {
        // Reads the live box value when the box exists. Trimming turns a query of only spaces into
        // an empty query, which shows every candidate.
        appliedSearch = searchBox == null ? draftSearch.trim() : searchBox.getValue().trim();
        draftSearch = appliedSearch;
        // The scroll resets to 0 because the new filtered list may be shorter than the old offset.
        scroll = 0;
        rebuildWidgets();
    }

    private void clearSearch() {
        draftSearch = "";
        appliedSearch = "";
        scroll = 0;
        rebuildWidgets();
    }

    @Override
    protected void extractRitualRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                            float partialTick) {
        int left = uiLeft();
        int top = uiTop();
        List<RitualNetworking.Candidate> candidates = filteredCandidates();
        // Clamped again each frame so the drawn rows, the scrollbar and visible() all use the same
        // offset.
        scroll = clampOffset(scroll, candidates.size());

        // Dims the whole scaled canvas, whose size is the window size divided by the scale, not
        // just the design box.
        graphics.fill(0, 0, uiCanvasWidth(), uiCanvasHeight(), 0x99000000);
        frame(graphics, left, top);

        graphics.text(font, fit(title, WIDTH - 76), left + 16, top + 16, 0xFFFFD98A, true);
        graphics.text(font, fit(Component.translatable("screen.better_revive_x_holy_ritual.subtitle"), WIDTH - 32),
                left + 16, top + 33, 0xFFD7DCE5, true);

        int tableTop = top + 78;
        panel(graphics, left + 16, tableTop, left + WIDTH - 16, top + 219);
        graphics.fill(left + 16, tableTop, left + WIDTH - 16, tableTop + 20, 0xE52A313C);
        graphics.text(font, Component.translatable("screen.better_revive_x_holy_ritual.column_player"),
                left + 43, tableTop + 6, 0xFFD3B981, true);
        graphics.text(font, Component.translatable("screen.better_revive_x_holy_ritual.column_status"),
                left + 173, tableTop + 6, 0xFFD3B981, true);

        int rowY = top + 100;
        int index = 0;
        for (RitualNetworking.Candidate candidate : visible(candidates)) {
            // The shade alternates by position in the visible slice, since index starts at 0 each
            // frame, so the stripe pattern stays fixed while scrolling.
            graphics.fill(left + 17, rowY, left + WIDTH - 17, rowY + 21,
                    index++ % 2 == 0 ? 0xB51A2029 : 0xB512171F);
            graphics.fill(left + 21, rowY + 1, left + 41, rowY + 21, 0xFF080A0D);
            // Offline candidates get a grey tint on their face instead of the untinted white.
            PlayerFaceExtractor.extractRenderState(graphics, skin(candidate.playerId()),
                    left + 22, rowY + 2, 18, candidate.online() ? 0xFFFFFFFF : 0xFF707070);
            graphics.text(font, fit(candidate.playerName(), 119), left + 45, rowY + 6,
                    0xFFF0F2F5, true);
            Component status = Component.translatable(candidate.online()
                    ? "screen.better_revive_x_holy_ritual.online"
                    : "screen.better_revive_x_holy_ritual.offline");
            graphics.text(font, fit(status, 58), left + 173, rowY + 6,
                    candidate.online() ? 0xFF75D98B : 0xFF8E98A7, true);
            rowY += ROW_HEIGHT;
        }

        if (candidates.isEmpty()) {
            graphics.centeredText(font,
                    Component.translatable("screen.better_revive_x_holy_ritual.no_results"),
                    left + WIDTH / 2, top + 153, 0xFF8E98A7);
        }
        // The track runs from top+101 to top+217 (116 units), the span of the five rows.
        drawScrollbar(graphics, left + 323, top + 101, 116, candidates.size(), scroll);

        // Gives the filtered count against the full payload count, for example 3 matches out of 12
        // candidates.
        graphics.text(font,
                Component.translatable("screen.better_revive_x_holy_ritual.results",
                        candidates.size(), payload.candidates().size()),
                left + 17, top + 233, 0xFF7F8996, true);

        // Widgets are drawn last so the buttons and search box sit on top of the panels.
        extractRitualChildren(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected boolean mouseScrolledInRitualUi(double mouseX, double mouseY,
                                              double scrollX, double scrollY) {
        int left = uiLeft();
        int top = uiTop();
        // Scrolls only while the pointer is over the table box, which runs from top+78 for 141
        // units to top+219. The coordinates arrive already divided by the scale. Wheel up
        // (positive scrollY) moves toward the start of the list by one row per event, whatever the
        // magnitude.
        if (scrollY != 0D && inside(mouseX, mouseY, left + 16, top + 78, WIDTH - 32, 141)) {
            int direction = scrollY > 0D ? -1 : 1;
            scroll = clampOffset(scroll + direction, filteredCandidates().size());
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolledInRitualUi(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter while the search box has focus applies the search and consumes the key. Any other
        // key goes to the default handling.
        boolean enter = event.key() == KEY_ENTER || event.key() == KEY_KP_ENTER;
        if (enter && searchBox != null && searchBox.isFocused()) {
            applySearch();
            return true;
        }
        return super.keyPressed(event);
    }

    private List<RitualNetworking.Candidate> filteredCandidates() {
        // Case-insensitive substring match using Locale.ROOT, so results do not depend on the
        // user's locale. A blank query returns the payload list itself.
        String query = appliedSearch.toLowerCase(Locale.ROOT);
        if (query.isBlank()) return payload.candidates();
        return payload.candidates().stream()
                .filter(candidate -> candidate.playerName().toLowerCase(Locale.ROOT).contains(query))
                .toList();
    }

    private List<RitualNetworking.Candidate> visible(List<RitualNetworking.Candidate> candidates) {
        int start = clampOffset(scroll, candidates.size());
        // Returns a subList view of the filtered list. For example, with 12 candidates and scroll
        // 9, start clamps to 7 and indices 7 to 11 are shown.
        return candidates.subList(start, Math.min(start + ROWS, candidates.size()));
    }

    private int clampOffset(int offset, int size) {
        // The largest offset is size-ROWS, floored at 0, so lists of five or fewer always clamp to
        // 0. For example, size 3 with offset 2 gives min(2, 0) = 0.
        return Math.max(0, Math.min(offset, Math.max(0, size - ROWS)));
    }

    private PlayerSkin skin(UUID playerId) {
        // Uses the skin from this connection's player list when it has an entry for the id.
        // Otherwise it falls back to the default skin derived from the UUID.
        PlayerInfo info = minecraft != null && minecraft.getConnection() != null
                ? minecraft.getConnection().getPlayerInfo(playerId)
                : null;
        return info == null ? DefaultPlayerSkin.get(playerId) : info.getSkin();
    }

    private void frame(GuiGraphicsExtractor graphics, int left, int top) {
        // Fills the background first, then draws four 4-unit gold borders over its edges.
        graphics.fill(left, top, left + WIDTH, top + HEIGHT, 0xF218202D);
        graphics.fill(left, top, left + WIDTH, top + 4, GOLD);
        graphics.fill(left, top + HEIGHT - 4, left + WIDTH, top + HEIGHT, GOLD);
        graphics.fill(left, top, left + 4, top + HEIGHT, GOLD);
        graphics.fill(left + WIDTH - 4, top, left + WIDTH, top + HEIGHT, GOLD);
    }

    private static void panel(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2) {
        graphics.fill(x1, y1, x2, y2, 0xB90D121A);
        graphics.fill(x1, y1, x2, y1 + 2, 0xFF76592F);
    }

    private static void drawScrollbar(GuiGraphicsExtractor graphics, int x, int y, int height,
                                      int itemCount, int offset) {
        // With ROWS or fewer items nothing can scroll, and returning here keeps maxOffset below at
        // 1 or more for the division.
        if (itemCount <= ROWS) return;
        graphics.fill(x, y, x + 3, y + height, 0xFF303844);
        // The thumb is sized by the visible share, with a minimum of 18. For example, height 116
        // with 20 items gives 116*5/20 = 29.
        int thumbHeight = Math.max(18, height * ROWS / itemCount);
        int maxOffset = itemCount - ROWS;
        // The thumb slides over the rest of the track. With 20 items at offset 15 (the maximum),
        // thumbY = y + 87*15/15 = y+87, so its bottom meets the track end at 116.
        int thumbY = y + (height - thumbHeight) * offset / maxOffset;
        graphics.fill(x, thumbY, x + 3, thumbY + thumbHeight, GOLD);
    }

    private String fit(Component text, int maxWidth) {
        return fit(text.getString(), maxWidth);
    }

    private String fit(String text, int maxWidth) {
        // Text that fits is returned unchanged. Longer text is cut to leave room for the
        // ellipsis's width, and then the ellipsis is appended.
        if (font.width(text) <= maxWidth) return text;
        return font.plainSubstrByWidth(text,
                Math.max(0, maxWidth - font.width("…"))) + "…";
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds, so points on the right and bottom edges count as outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer world running while this screen is open.
        return false;
    }
}
