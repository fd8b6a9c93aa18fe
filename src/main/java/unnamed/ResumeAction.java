/*
 * Marks the dialog handled and lets GameCanvas.resumeGame continue play on this canvas.
 */
package unnamed;

final class ResumeAction implements ActionHandler {
    private final GameCanvas canvas;

    ResumeAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.resumeGame(canvas);
    }
}
