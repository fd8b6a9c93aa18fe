/*
 * Asks the canvas for the task state and reports failures: 2 means the conditions are unmet, 1
 * means the task is not accepted, and 3 means there is no bag space for the reward items. 0 and
 * other codes show nothing.
 */
package unnamed;

final class TaskStatusAction implements ActionHandler {
    private final GameCanvas canvas;

    TaskStatusAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.checkTaskStatus(canvas);
        if (result == 2) {
            String[] msg = new String[]{"任务条件不满足", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 1) {
            String[] msg = new String[]{"您还没有接受这个任务！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 3) {
            String[] msg = new String[]{"您的包裹空间不足存放奖励道具，请清理后再完成任务", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
