package unnamed;

/**
 * One body for the hero, the town's people and, through Actor, the monsters: a place on the
 * ground (posY is the feet), the next place that a move predicts and the canvas commits, an
 * action that carries attacks, and a fighter's figures.
 */
public class Player {
    int posX, posY, nextX, nextY, spawnX, spawnY;
    int stepX = 4, stepY = 3;
    int height = 30;
    int hp = 100, maxHp = 100, power = 10, level = 1, exp;
    int rank, grade, kind;
    String name = "";
    boolean leapLearned;
    /** 0 faces right, 1 left. */
    int facing;
    /** 0 stands, 1 walks, 2 attacks, 3 casts a skill. */
    int action;
    int actionTicks, stunTicks;
    boolean stunned, jumping;
    boolean canMove = true;
    int jumpPeakY, groundY;
    int npcId;
    SpriteSheet sprite;
    boolean visible, interactive;
    int frameIndex, frameTick;

    public void setLeapLearned(boolean learned) {
        leapLearned = learned;
    }

    /**
     * Ends any move, attack, stun or jump, with the body back on the ground.
     */
    public void resetState() {
        setAction(0);
        stunned = jumping = false;
        canMove = true;
        setPosition(posX, Math.max(posY, groundY));
    }

    public void setAction(int action) {
        this.action = action;
        actionTicks = frameIndex = frameTick = 0;
    }

    public void setPosition(int x, int y) {
        posX = nextX = x;
        posY = nextY = groundY = y;
    }

    public void setSpeed(int x, int y) {
        stepX = x;
        stepY = y;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void moveByX(int dx) {
        nextX = posX + dx;
    }

    public void moveByY(int dy) {
        nextY = posY + dy;
    }

    public void moveUp() {
        walk(0, -stepY);
    }

    public void moveDown() {
        walk(0, stepY);
    }

    public void moveLeft() {
        walk(-stepX, 0);
    }

    public void moveRight() {
        walk(stepX, 0);
    }

    private void walk(int dx, int dy) {
        if (!canMove) {
            return;
        }
        if (dx != 0) {
            setFacing(dx < 0 ? 1 : 0);
            moveByX(dx);
        } else {
            moveByY(dy);
        }
        if (action != 1) {
            setAction(1);
        }
    }

    public void applyTargetX() {
        posX = nextX;
    }

    public void applyTargetY() {
        posY = nextY;
        if (jumping && posY <= jumpPeakY + 2) {
            jumping = false;
        }
    }

    /**
     * Starts attack type 0, or type 1, the skill, unless one is under way.
     */
    public void attack(int type) {
        if (action < 2) {
            setAction(2 + type);
            canMove = false;
        }
    }

    public void castSkill() {
        attack(1);
    }

    /**
     * Advances a stun and an attack; true on the tick when the attack's blow lands.
     */
    final boolean tickAction() {
        if (stunned && --stunTicks <= 0) {
            stunned = false;
        }
        if (action < 2) {
            return false;
        }
        if (++actionTicks > 3) {
            setAction(0);
            canMove = true;
            return false;
        }
        return actionTicks == 2;
    }

    /**
     * Starts a jump from the ground; the learned leap goes twice as high.
     */
    final void jump() {
        if (!jumping && posY >= groundY) {
            jumping = true;
            jumpPeakY = posY - (leapLearned ? 40 : 20);
        }
    }

    /**
     * A jump rises to jumpPeakY, then falls back to groundY.
     */
    final void tickJump() {
        if (jumping) {
            moveByY(-4);
            applyTargetY();
        } else if (posY < groundY) {
            moveByY(Math.min(4, groundY - posY));
            applyTargetY();
        }
    }
}
