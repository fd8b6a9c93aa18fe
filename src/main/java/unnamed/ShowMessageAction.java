/*
 * Shows the stored messages with arguments 1 and -1, unlike the 2 and 0 the other handlers pass.
 * The array is kept by reference.
 */
package unnamed;

final class ShowMessageAction implements ActionHandler {
    private final GameCanvas canvas;
    private final String[] messages;

    ShowMessageAction(GameCanvas canvas, String[] messages) {
        this.canvas = canvas;
        this.messages = messages;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        GameCanvas.showMessage(canvas, this.messages, 1, -1);
    }
}
