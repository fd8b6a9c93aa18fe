/*
 * Shows a max-level message when the pack item count equals the product of gridSizes[3][0] and
 * gridSizes[3][1], for example 20 items against {4, 5}; otherwise it calls GameCanvas.openLevel.
 */
package unnamed;

final class MaxLevelCheckAction implements ActionHandler {
    private final GameCanvas canvas;

    MaxLevelCheckAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        if (GameCanvas.countItems(canvas, canvas.packItems) == canvas.gridSizes[3][0]
                * canvas.gridSizes[3][1]) {
            String[] msg = new String[]{"已经达到最大等级！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            GameCanvas.openLevel(canvas);
        }
    }
}
