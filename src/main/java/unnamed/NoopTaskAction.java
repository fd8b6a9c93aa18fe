/*
 * Marks the dialog handled and nothing more; its canvas argument is ignored.
 */
package unnamed;

final class NoopTaskAction implements ActionHandler {
    NoopTaskAction(GameCanvas canvas) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
