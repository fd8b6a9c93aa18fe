/*
 * Asks the canvas to accept the current task and turns the returned code into a message: 1 means
 * already accepted, 2 means the level is too low, 3 means the three-task limit is reached; 0 or
 * any other code shows nothing here.
 */
package unnamed;

final class AcceptTaskAction implements ActionHandler {
    private final GameCanvas canvas;

    AcceptTaskAction(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        int result = GameCanvas.acceptTask(canvas);
        if (result == 1) {
            String[] msg = new String[]{"您已经接受过此任务！", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 2) {
            String[] msg = new String[]{"这个任务需要您的级别更高才可以承接", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        } else if (result == 3) {
            String[] msg = new String[]{"您只能接受3个任务", "返回"};
            GameCanvas.showMessage(canvas, msg, 2, 0);
        }
    }
}
