/*
 * Marks the dialog handled and nothing else; the constructor ignores its canvas.
 */
package unnamed;

final class NoopBagAction implements ActionHandler {
    NoopBagAction(GameCanvas canvas) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
