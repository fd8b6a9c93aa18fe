/*
 * Handles a map choice. Targets inside MapTable.names enter that map when the current player's
 * level meets its minimum. Other targets only reset the choice, and return to town for target 3
 * while in town.
 */
package unnamed;

final class EnterDungeonAction implements ActionHandler {
    private final GameCanvas canvas;
    private final int target;

    EnterDungeonAction(GameCanvas canvas, int target) {
        this.canvas = canvas;
        this.target = target;
    }

    public final void perform(Dialog dialog, GameCanvas gc) {
        dialog.handled = true;
        // The current player is reset before either branch, even when entry is refused.
        canvas.players[canvas.currentIndex].resetState();
        if (this.target < MapTable.names.length) {
            canvas.mapChoice = this.target;

            // Example: with a minimum of 20, a level 19 player gets the warning naming that map
            // and level 20.
            if (canvas.players[canvas.currentIndex].level >= MapTable.minLevels[canvas.mapChoice]) {
                canvas.floorIndex = 0;
                canvas.mapIndex = canvas.mapChoice;
                canvas.sceneIndex = 0;
                canvas.mapChoice = 0;
                // mapChoice and floorIndex were zeroed just above, so this reads
                // layouts[0][0][mapIndex][0].
                canvas.spawnId = MapTable.layouts[canvas.mapChoice][canvas.floorIndex][canvas.mapIndex][0];
                canvas.transitionStep = 0;
                canvas.setState(GameCanvas.TRANSITION, GameCanvas.PLAY);
                canvas.setView(3, 3, 2);
            } else {
                String[] msg = new String[]{MapTable.names[canvas.mapChoice] + "对于现在的你来说太过危险，还不适合进入这里，请修炼到"
                                + MapTable.minLevels[canvas.mapChoice] + "级以上再来吧",
                        "返回"
                };
                GameCanvas.showMessage(canvas, msg, 2, 0);
            }
        } else {
            canvas.mapChoice = 0;
            if (canvas.inTown && this.target == 3) {
                GameCanvas.returnToTown(canvas);
            }
        }
    }
}
