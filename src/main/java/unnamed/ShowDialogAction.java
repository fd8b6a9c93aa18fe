/*
 * Calls moveTo with the first three coords entries and false. The array is kept by reference, so
 * later changes to it take effect.
 */
package unnamed;

final class ShowDialogAction implements ActionHandler {
    private final GameCanvas canvas;
    private final int[] coords;

    ShowDialogAction(GameCanvas canvas, int[] coords) {
        this.canvas = canvas;
        this.coords = coords;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.moveTo(canvas, coords[0], coords[1], coords[2], false);
    }
}
