/*
 * Checks before buying double drops: once the shared static doubleDropCount reaches 2 it shows an
 * already-bought message, and otherwise it calls GameCanvas.buyDoubleDrop.
 */
package unnamed;

final class DoubleDropBuyAction implements ActionHandler {
    private final GameCanvas canvas;

    DoubleDropBuyAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        if (GameCanvas.doubleDropCount >= 2) {
            String[] msg = new String[]{"您已经购买了双倍掉宝！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            GameCanvas.buyDoubleDrop(canvas);
        }
    }
}
