/*
 * Only sets dialog.handled; the constructor ignores its canvas argument.
 */
package unnamed;

final class NoopMenuAction implements ActionHandler {
    NoopMenuAction(GameCanvas canvas) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
