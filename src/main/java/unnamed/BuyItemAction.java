/*
 * Buys amount units of an item. It first tries the addition on a copy of the bag to see whether
 * the items fit. Only then does it run the purchase, and on success it adds the items to the real
 * bag.
 */
package unnamed;

final class BuyItemAction implements ActionHandler {
    private final GameCanvas canvas;
    private final int itemId;
    private final int amount;
    private final int price;
    private final String itemName;

    BuyItemAction(GameCanvas canvas, int itemId, int amount, int price, String itemName) {
        this.canvas = canvas;
        this.itemId = itemId;
        this.amount = amount;
        this.price = price;
        this.itemName = itemName;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        boolean blocked = false;
        // 先在背包副本上试放，检查空间是否足够
        int[][] backupSlots = new int[canvas.bagItems.length][];
        // Each row is copied element by element, so the trial addItem can change backupSlots
        // without touching canvas.bagItems.
        for (int r = 0; r < backupSlots.length; r++) {
            backupSlots[r] = new int[canvas.bagItems[r].length];
            for (int c = 0; c < backupSlots[r].length; c++) {
                backupSlots[r][c] = canvas.bagItems[r][c];
            }
        }
        int result = canvas.addItem(backupSlots, this.itemId, this.amount, price);
        // A -1 from addItem means the items do not fit, and the purchase is then never attempted.
        if (result == -1) {
            blocked = true;
        }
        if (blocked) {
            String[] msg = new String[]{"您的包裹空间不足，请整理足够的空间再进行购买！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
            return;
        }
        canvas.dialogState = 12;
        // Item 700 uses purchase code 7; any other id uses code 8.
        byte payResult = this.itemId == 700 ? canvas.items.purchase((byte) 7) : canvas.items.purchase((byte) 8);
        if (payResult == 0) {
            canvas.dialogState = 11;
            canvas.addItem(canvas.bagItems, this.itemId, this.amount, price);
            // The text joins amount and itemName; for example, amount 5 gives 成功购买5个 followed by
            // the name.
            String[] msg = new String[]{new StringBuffer().append("成功购买").append(this.amount).append("个").append(itemName).append("！").toString(), "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            canvas.dialogState = 11;
            String[] msg = new String[]{"够买失败！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
