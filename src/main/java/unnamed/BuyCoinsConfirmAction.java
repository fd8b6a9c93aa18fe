/*
 * Runs the coin purchase with product code 6 and adds 20000 to the canvas coins only when the
 * result is 0, then reports the outcome.
 */
package unnamed;

final class BuyCoinsConfirmAction implements ActionHandler {
    private final BuyCoinsAction parent;

    BuyCoinsConfirmAction(BuyCoinsAction parent) {
        this.parent = parent;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        // dialogState is 12 during the purchase call and is set back to 11 in both branches
        // afterwards.
        BuyCoinsAction.getCanvas(parent).dialogState = 12;
        byte itemId = (byte) 6;
        byte result = BuyCoinsAction.getCanvas(parent).items.purchase(itemId);
        if (result == 0) {
            BuyCoinsAction.getCanvas(parent).dialogState = 11;
            BuyCoinsAction.getCanvas(parent).coins += 20000;
            String[] msg = new String[]{"恭喜您获得20000金币！", "确定"};
            GameCanvas.showMessage(BuyCoinsAction.getCanvas(parent), msg, 2, 0);
        } else {
            BuyCoinsAction.getCanvas(parent).dialogState = 11;
            String[] msg = new String[]{"够买失败！", "确定"};
            GameCanvas.showMessage(BuyCoinsAction.getCanvas(parent), msg, 2, 0);
        }
    }
}
