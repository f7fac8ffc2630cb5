/*
 * Base class for ritual menus drawn smaller than the GUI scale. Subclasses lay out a fixed design
 * box in canvas units, and this class scales drawing down and input up by the same factor so both
 * agree. Rendering pushes a scaled pose and calls the subclass hook with converted mouse
 * coordinates. The subclass then calls extractRitualChildren to draw its widgets inside that pose.
 * Every mouse handler is final and divides positions, and drag deltas, by the scale before passing
 * them to Screen. Scrolling goes through an overridable hook that already receives canvas units.
 * The scale is recomputed from the current window size on every call.
 */
package de.selrivik.better_revive_x_holy_ritual.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

abstract class ScaledRitualScreen extends Screen {
    private static final int SCREEN_MARGIN = 8;
    private static final float MAXIMUM_SCALE = 0.82F;

    private final int designWidth;
    private final int designHeight;

    protected ScaledRitualScreen(Component title, int designWidth, int designHeight) {
        super(title);
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    protected final float ritualUiScale() {
        // Before the screen has a size, it falls back to the maximum scale.
        if (width <= 0 || height <= 0) return MAXIMUM_SCALE;
        float horizontal = (float) (width - SCREEN_MARGIN) / designWidth;
        float vertical = (float) (height - SCREEN_MARGIN) / designHeight;
        // Fits the design box plus the margin, capped at 0.82 and floored at 0.35. For example, a
        // 400x300 window with a 344x254 design gives 392/344 ≈ 1.14 and 292/254 ≈ 1.15, so the
        // minimum 1.14 is capped to 0.82.
        return Math.max(0.35F, Math.min(MAXIMUM_SCALE, Math.min(horizontal, vertical)));
    }

    protected final int uiCanvasWidth() {
        // This is the window width in canvas units, for example 400/0.82 ≈ 488.
        return Math.round(width / ritualUiScale());
    }

    protected final int uiCanvasHeight() {
        return Math.round(height / ritualUiScale());
    }

    protected final int uiLeft() {
        // Centres the design box on the canvas. The result goes negative when the 0.35 floor still
        // leaves the design wider than the canvas.
        return (uiCanvasWidth() - designWidth) / 2;
    }

    protected final int uiTop() {
        return (uiCanvasHeight() - designHeight) / 2;
    }

    @Override
    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                         float partialTick) {
        float scale = ritualUiScale();
        int scaledMouseX = Math.round(mouseX / scale);
        int scaledMouseY = Math.round(mouseY / scale);
        // The push/pop pair keeps the scale from affecting anything drawn after this screen.
        graphics.pose().pushMatrix();
        graphics.pose().scale(scale, scale);
        extractRitualRenderState(graphics, scaledMouseX, scaledMouseY, partialTick);
        graphics.pose().popMatrix();
    }

    protected abstract void extractRitualRenderState(GuiGraphicsExtractor graphics, int mouseX,
                                                     int mouseY, float partialTick);

    /**
     * Renders this menu's child widgets inside the already scaled GUI context.
     */
    protected final void extractRitualChildren(GuiGraphicsExtractor graphics, int mouseX,
                                               int mouseY, float partialTick) {
        // Calls Screen's own render pass directly, skipping the final override above, so the scale
        // is not applied a second time.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public final boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(scaled(event), doubleClick);
    }

    @Override
    public final boolean mouseReleased(MouseButtonEvent event) {
        return super.mouseReleased(scaled(event));
    }

    @Override
    public final boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        float scale = ritualUiScale();
        // Drag deltas are scaled too, so a dragged widget moves in canvas units that match the
        // pointer.
        return super.mouseDragged(scaled(event), dragX / scale, dragY / scale);
    }

    @Override
    public final void mouseMoved(double mouseX, double mouseY) {
        float scale = ritualUiScale();
        super.mouseMoved(mouseX / scale, mouseY / scale);
    }

    @Override
    public final boolean mouseScrolled(double mouseX, double mouseY, double scrollX,
                                       double scrollY) {
        float scale = ritualUiScale();
        return mouseScrolledInRitualUi(mouseX / scale, mouseY / scale, scrollX, scrollY);
    }

    protected boolean mouseScrolledInRitualUi(double mouseX, double mouseY, double scrollX,
                                              double scrollY) {
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private MouseButtonEvent scaled(MouseButtonEvent event) {
        float scale = ritualUiScale();
        // Only the position is scaled, and the button info carries over unchanged.
        return new MouseButtonEvent(event.x() / scale, event.y() / scale, event.buttonInfo());
    }
}
