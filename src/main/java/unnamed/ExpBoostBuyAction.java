/*
 * Checks before buying an experience multiplier: once the static expBoostCount reaches 3 it
 * reports the maximum, and otherwise it calls GameCanvas.buyExpBoost.
 */
package unnamed;

final class ExpBoostBuyAction implements ActionHandler {
    private final GameCanvas canvas;

    ExpBoostBuyAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        if (GameCanvas.expBoostCount >= 3) {
            String[] msg = new String[]{"经验倍数已经达到最大！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            GameCanvas.buyExpBoost(canvas);
        }
    }
}
