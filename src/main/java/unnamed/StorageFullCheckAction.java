/*
 * Runs the canvas storage check and shows a not-enough-space message when it returns 1; any other
 * result passes silently.
 */
package unnamed;

final class StorageFullCheckAction implements ActionHandler {
    private final GameCanvas canvas;

    StorageFullCheckAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.checkStorage(canvas);
        if (result == 1) {
            String[] msg = new String[]{"包裹空间不足", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
