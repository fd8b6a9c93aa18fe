/*
 * Opens a confirm dialog offering coins; its confirm option runs BuyCoinsConfirmAction, which
 * reaches this action's canvas through getCanvas.
 */
package unnamed;

final class BuyCoinsAction implements ActionHandler {
    private final GameCanvas canvas;

    BuyCoinsAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        // Confirm is listed before cancel, the same order as the two button labels after the
        // prompt text.
        ActionHandler[] actions = new ActionHandler[]{
            new BuyCoinsConfirmAction(this),
            new CancelBuyAction(this),
        };
        // The canvas dialog is created once and reused afterwards.
        if (canvas.dialog == null) canvas.dialog = new Dialog();
        String[] options = new String[]{"仅需2元,立刻就能获得20000金币！", "够买", "返回"};
        canvas.dialog.show(1, -1, options, actions, gc);
    }

    static GameCanvas getCanvas(BuyCoinsAction action) {
        return action.canvas;
    }
}
