/*
 * Asks the canvas to set a shortcut for the current item; a result of 1 means the item cannot take
 * one, and this is reported.
 */
package unnamed;

final class ShortcutAction implements ActionHandler {
    private final GameCanvas canvas;

    ShortcutAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.setShortcut(canvas);
        if (result == 1) {
            String[] msg = new String[]{"该物品不能设置快捷键", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
