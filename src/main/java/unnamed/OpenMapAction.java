/*
 * Marks the dialog handled, then switches the canvas view by calling setView(3, 2, 1).
 */
package unnamed;

final class OpenMapAction implements ActionHandler {
    private final GameCanvas canvas;

    OpenMapAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        canvas.setView(3, 2, 1);
    }
}
