/*
 * Purchases with product code 2. On a result of 0 it marks the current player as having learned
 * the leap skill and refreshes the skills before announcing it.
 */
package unnamed;

final class LearnSkillAction implements ActionHandler {
    private final GameCanvas canvas;

    LearnSkillAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        canvas.dialogState = 12;
        byte itemId = (byte) 2;
        byte result = canvas.items.purchase(itemId);
        if (result == 0) {
            canvas.dialogState = 11;
            // The flag is set before refreshSkills runs, and SkillLearnAction reads the same flag
            // to refuse a second learn.
            canvas.players[canvas.currentIndex].setLeapLearned(true);
            GameCanvas.refreshSkills(canvas, true);
            String[] msg = new String[]{"您学会了[飞跃]神技！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else {
            canvas.dialogState = 11;
            String[] msg = new String[]{"够买失败！", "确定"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
