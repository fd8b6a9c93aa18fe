/*
 * Shows the item grid for the current tab: 0 shows the bag, 3 the pack and 4 the storage. Any
 * other tab shows nothing, yet the dialog is still marked handled.
 */
package unnamed;

final class EquipAction implements ActionHandler {
    private final GameCanvas canvas;

    EquipAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        if (canvas.tab == 0) {
            canvas.showItems(canvas.bagItems);
        } else if (canvas.tab == 3) {
            canvas.showItems(canvas.packItems);
        } else if (canvas.tab == 4) {
            canvas.showItems(canvas.storageItems);
        }
        dialog.handled = true;
    }
}
