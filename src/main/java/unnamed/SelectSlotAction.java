/*
 * Selects canvas.slots[index]. The index is fixed at construction but the slot is read when the
 * option is chosen, so the index must stay in range.
 */
package unnamed;

final class SelectSlotAction implements ActionHandler {
    private final GameCanvas canvas;
    private final int index;

    SelectSlotAction(GameCanvas canvas, int index) {
        this.canvas = canvas;
        this.index = index;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.selectSlot(canvas, canvas.slots[index]);
    }
}
