/*
 * Asks the canvas to reset skills and reports the code: 1 shows not enough coins and 0 shows
 * success. Any other code shows nothing; the reset happens in GameCanvas.resetSkills.
 */
package unnamed;

final class ResetSkillsAction implements ActionHandler {
    private final GameCanvas canvas;

    ResetSkillsAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.resetSkills(canvas);
        if (result == 1) {
            String[] msg = new String[]{"金币不足！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 0) {
            String[] msg = new String[]{"重置成功！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
