/*
 * Cancel option of the coin dialog; it only marks the dialog handled.
 */
package unnamed;

final class CancelBuyAction implements ActionHandler {
    CancelBuyAction(BuyCoinsAction parent) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
