/*
 * Purchases with product code 4. On a result of 0 it raises the static expBoostCount, saves it
 * under "_expt" and shows the new value. Any other result shows a failure message.
 */
package unnamed;

final class ExpBoostUnlockAction implements ActionHandler {
    private final GameCanvas canvas;

    ExpBoostUnlockAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        canvas.dialogState = 12;
        byte itemId = (byte) 4;
        byte result = canvas.items.purchase(itemId);
        if (result == 0) {
            canvas.dialogState = 11;
            GameCanvas.expBoostCount++;
            GameCanvas.saveProgress(GameCanvas.expBoostCount, "_expt");
            // The message shows the count after the increment; for example, going from 1 to 2
            // shows 2.
            String[] msg = new String[]{new StringBuffer().append("您当前经验倍数为 ").append(GameCanvas.expBoostCount).toString(), "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            canvas.dialogState = 11;
            String[] msg = new String[]{"够买失败！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
