/*
 * Runs GameCanvas.upgradeItem and reports its code: 1 means the conditions are unmet and 2 means
 * the maximum level is reached. Any other code shows nothing here.
 */
package unnamed;

final class UpgradeAction implements ActionHandler {
    private final GameCanvas canvas;

    UpgradeAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.upgradeItem(canvas);
        if (result == 1) {
            String[] msg = new String[]{"升级条件不满足，无法升级！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 2) {
            String[] msg = new String[]{"已经达到最大等级！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
