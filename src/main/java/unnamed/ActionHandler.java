/*
 * Callback run for a chosen dialog option, given the dialog and the canvas.
 */
package unnamed;

public interface ActionHandler {
    void perform(Dialog dialog, GameCanvas gc);
}
