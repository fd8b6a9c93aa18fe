/*
 * Acts on the selected pack slot according to the third attribute of its item type. Modes 0, 2 and
 * 3 go to useItem with mode 6, mode 1 goes to packItem, and any other mode does nothing.
 */
package unnamed;

final class PackItemAction implements ActionHandler {
    private final GameCanvas canvas;

    PackItemAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        // Column 0 of the slot holds the id used for the type lookup; column 1 is passed twice to
        // useItem.
        int type = GameCanvas.getItemType(canvas.packItems[canvas.selectedIndex][0]);
        int storeMode = ItemTable.attributes[type][2];
        switch (storeMode) {
        case 0:
        case 2:
        case 3:
            GameCanvas.useItem(canvas, 6, canvas.packItems[canvas.selectedIndex][1], 1, canvas.packItems[canvas.selectedIndex][1], "");
            break;
        case 1:
            int storeResult = GameCanvas.packItem(canvas, 1);
            // A result of 1 means the bag is full.
            if (storeResult == 1) {
                String[] warnMsg = new String[]{"包裹已满", "返回"};
                GameCanvas.showMessage(canvas, warnMsg, 2, 0);
            }
            break;
        }
    }
}
