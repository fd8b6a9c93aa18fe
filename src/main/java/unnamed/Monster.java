/*
 * Moves the actor on each update toward targetX and targetY and picks random wander targets once
 * it arrives. After wandering ends, it steers toward the player and rolls for attacks and skills.
 * The move methods step through moveByX and moveByY, update then reads the pending nextX and
 * nextY, and applyTargetX and applyTargetY commit those to posX and posY. Every chance is compared
 * with a roll from randomRange(0, 10000).
 */
package unnamed;

public final class Monster
  extends Actor
{
  public Monster(final int type) {
    super(type);
  }
  
  public final void update(final Player player) {
    if (this.dead) {
      return;
    }
    boolean idleX = false;
    boolean idleY = false;
    if (this.posX < this.targetX) {
      this.moveRight();
      // When the pending x lands within one stepX of the target, the target moves onto it so the
      // actor stops there; for example target 105, stepX 4 and nextX 104 give a new target of 104.
      if (this.nextX >= this.targetX - this.stepX && this.nextX <= this.targetX + this.stepX) {
        this.targetX = this.nextX;
      }
    }
    else if (this.posX > this.targetX) {
      this.moveLeft();
      if (this.nextX >= this.targetX - this.stepX && this.nextX <= this.targetX + this.stepX) {
        this.targetX = this.nextX;
      }
    }
    else {
      idleX = true;
      // With a roll below wanderChance, pick a target to the right if maxX leaves more than one
      // step of room, then with even odds replace it by one to the left if minX leaves room; with
      // no room either way the target stays.
      if (this.utils.randomRange(0, 10000) < this.wanderChance) {
        int newTargetX = -1;
        if (this.maxX > this.posX + this.stepX) {
          newTargetX = this.utils.randomRange(this.posX, this.maxX);
        }
        if (this.utils.randomRange(0, 100) < 50 && this.minX < this.posX - this.stepX) {
          newTargetX = this.utils.randomRange(this.minX, this.posX);
        }
        if (newTargetX != -1) {
          this.targetX = newTargetX;
        }
      }
    }
    if (this.posY < this.targetY) {
      this.moveDown();
      // Unlike x, y snaps only when the pending value is at or past the target by up to one step.
      if (this.nextY >= this.targetY && this.nextY <= this.targetY + this.stepY) {
        this.targetY = this.nextY;
      }
    }
    else if (this.posY > this.targetY) {
      this.moveUp();
      if (this.nextY >= this.targetY - this.stepY && this.nextY <= this.targetY) {
        this.targetY = this.nextY;
      }
    }
    else {
      idleY = true;
      if (this.utils.randomRange(0, 10000) < this.wanderChance) {
        final int distance = this.stepY * this.utils.randomRange(3, 10);
        int sign;
        if (this.utils.randomRange(0, 100) < 50) {
          sign = 1;
        }
        else {
          sign = -1;
        }
        this.targetY = this.posY + sign * distance;
      }
    }
    // Wandering ends once both axes are idle in the same update, and only then do the chase and
    // attack checks run.
    if (idleX && idleY) {
      this.wandering = false;
    }
    if (!this.wandering) {
      // The x target follows the player only when both distances are within sightRange, while the
      // y target below needs only the vertical one.
      if (TextLayout.abs(player.posX - this.posX) <= this.sightRange) {
        if (TextLayout.abs(player.posY - this.posY) <= this.sightRange && this.utils.randomRange(0, 10000) < this.chaseChance) {
          this.targetX = this.utils.randomRange(player.posX - this.attackRange, player.posX + this.attackRange);
        }
      }
      if (TextLayout.abs(player.posY - this.posY) <= this.sightRange && this.utils.randomRange(0, 10000) < this.chaseChance) {
        this.targetY = this.utils.randomRange(player.posY - this.attackRange, player.posY + this.attackRange);
      }
      if (player.posX >= this.posX - this.attackRange && player.posX <= this.posX + this.attackRange) {
        if ((player.posY - player.height <= this.posY) && player.posY >= this.minTargetY) {
          // One roll serves both checks, so a low roll can attack and cast in the same update;
          // facing 0 means right and 1 means left, as moveRight and moveLeft set it.
          final int roll = this.utils.randomRange(0, 10000);
          if (roll < this.attackChance) {
            if (player.posX > this.posX && this.facing == 1) {
              this.setFacing(0);
            }
            else if (player.posX < this.posX && this.facing == 0) {
              this.setFacing(1);
            }
            this.attack(0);
          }
          if (roll < this.skillChance) {
            if (player.posX > this.posX && this.facing == 1) {
              this.setFacing(0);
            }
            else if (player.posX < this.posX && this.facing == 0) {
              this.setFacing(1);
            }
            this.castSkill();
          }
        }
      }
    }
  }
  
  public final void applyTargetX() {
    this.posX = this.nextX;
    this.nextX = this.posX;
  }
  
  public final void applyTargetY() {
    this.posY = this.nextY;
    this.nextY = this.posY;
    // Ends a jump once posY is within 2 of jumpPeakY, for example peak 40 and posY 42.
    if (this.jumping && this.posY <= this.jumpPeakY + 2) {
      this.jumping = false;
    }
  }
  
  /**
   * Stunned or immobile actors ignore moves; otherwise the actor steps one stepY and switches to
   * action 1 unless already in it.
   */
  public final void moveUp() {
    if (this.stunned) {
      return;
    }
    if (!this.canMove) {
      return;
    }
    this.moveByY(-this.stepY);
    if (this.action != 1) {
      this.setAction(1);
    }
  }
  
  public final void moveDown() {
    if (this.stunned) {
      return;
    }
    if (!this.canMove) {
      return;
    }
    this.moveByY(this.stepY);
    if (this.action != 1) {
      this.setAction(1);
    }
  }
  
  public final void moveLeft() {
    if (this.stunned) {
      return;
    }
    if (!this.canMove) {
      return;
    }
    if (this.facing == 0) {
      this.setFacing(1);
    }
    this.moveByX(-this.stepX);
    if (this.action != 1) {
      this.setAction(1);
    }
  }
  
  public final void moveRight() {
    if (this.stunned) {
      return;
    }
    if (!this.canMove) {
      return;
    }
    if (this.facing == 1) {
      this.setFacing(0);
    }
    this.moveByX(this.stepX);
    if (this.action != 1) {
      this.setAction(1);
    }
  }
}
