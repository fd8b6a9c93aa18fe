/*
 * Refreshes stats with the canvas's statsTarget, statsPage and statsCursor, read when the option
 * is chosen.
 */
package unnamed;

final class RefreshStatsAction implements ActionHandler {
    private final GameCanvas canvas;

    RefreshStatsAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.refreshStats(canvas, canvas.statsTarget, canvas.statsPage, canvas.statsCursor);
    }
}
