/*
 * Acts on the selected bag slot according to the third attribute of its item type. Modes 0, 2 and
 * 3 go to useItem with mode 5, mode 1 goes to storeItem, and any other mode does nothing.
 */
package unnamed;

final class StoreItemAction implements ActionHandler {
    private final GameCanvas canvas;

    StoreItemAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        // Column 0 holds the id used for the type lookup; column 1 is passed twice to useItem.
        int type = GameCanvas.getItemType(canvas.bagItems[canvas.selectedIndex][0]);
        int storeMode = ItemTable.attributes[type][2];
        switch (storeMode) {
        case 0:
        case 2:
        case 3:
            GameCanvas.useItem(canvas, 5, canvas.bagItems[canvas.selectedIndex][1], 1, canvas.bagItems[canvas.selectedIndex][1], "");
            break;
        case 1:
            // 保存到仓库
            int storeResult = GameCanvas.storeItem(canvas, 1);
            // A result of 1 means the storage is full.
            if (storeResult == 1) {
                String[] warnMsg = new String[]{"仓库已满", "返回"};
                GameCanvas.showMessage(canvas, warnMsg, 2, 0);
            }
            break;
        }
    }
}
