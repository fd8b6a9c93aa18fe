/*
 * Refuses a second learn when the current player's leapLearned is already set, and otherwise calls
 * GameCanvas.learnSkill. LearnSkillAction sets the flag this check reads.
 */
package unnamed;

final class SkillLearnAction implements ActionHandler {
    private final GameCanvas canvas;

    SkillLearnAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        if (canvas.players[canvas.currentIndex].leapLearned) {
            String[] msg = new String[]{"您已经学会了飞跃神技！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            GameCanvas.learnSkill(canvas);
        }
    }
}
