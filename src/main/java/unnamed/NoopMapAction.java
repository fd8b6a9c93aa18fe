/*
 * Marks the dialog handled and does nothing else; its canvas argument is ignored.
 */
package unnamed;

final class NoopMapAction implements ActionHandler {
    NoopMapAction(GameCanvas canvas) {
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
    }
}
