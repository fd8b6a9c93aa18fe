/*
 * Purchases with product code 5. On a result of 0 it raises the static doubleDropCount and stores
 * it under key "_dropt". Any other result shows a failure message.
 */
package unnamed;

final class DoubleDropUnlockAction implements ActionHandler {
    private final GameCanvas canvas;

    DoubleDropUnlockAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        canvas.dialogState = 12;
        byte itemId = (byte) 5;
        byte result = canvas.items.purchase(itemId);
        if (result == 0) {
            canvas.dialogState = 11;
            // The count is incremented before saveProgress, so the stored value already includes
            // this purchase.
            GameCanvas.doubleDropCount++;
            GameCanvas.saveProgress(GameCanvas.doubleDropCount, "_dropt");
            String[] msg = new String[]{"成功开启双倍掉宝秘籍", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            canvas.dialogState = 11;
            String[] msg = new String[]{"够买失败！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
