/*
 * Calls changeScene with the x and y fixed at construction, so each instance always targets one
 * position.
 */
package unnamed;

final class ShowPanelAction implements ActionHandler {
    private final GameCanvas canvas;
    private final int x;
    private final int y;

    ShowPanelAction(GameCanvas canvas, int x, int y) {
        this.canvas = canvas;
        this.x = x;
        this.y = y;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.changeScene(canvas, this.x, this.y);
    }
}
