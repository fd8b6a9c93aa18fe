/*
 * Opens the canvas menu with 700, 20 and 0; BuyItemAction buys id 700 through purchase code 7.
 */
package unnamed;

final class OpenShopAction implements ActionHandler {
    private final GameCanvas canvas;

    OpenShopAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.openMenu(canvas, 700, 20, 0);
    }
}
