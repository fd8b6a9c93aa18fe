/*
 * Opens the canvas menu with 701, 3 and 0; BuyItemAction buys any id other than 700 through
 * purchase code 8.
 */
package unnamed;

final class OpenShopExtraAction implements ActionHandler {
    private final GameCanvas canvas;

    OpenShopExtraAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.openMenu(canvas, 701, 3, 0);
    }
}
