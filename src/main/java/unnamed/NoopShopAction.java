/*
 * Only marks the dialog handled; the canvas passed in is ignored.
 */
package unnamed;

final class NoopShopAction implements ActionHandler {
    NoopShopAction(GameCanvas canvas) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
