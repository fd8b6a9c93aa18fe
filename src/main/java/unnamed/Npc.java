/*
 * A Player that loads its sprite sheet and image from npc_ resource paths named by id, then resets
 * to its spawn point, idle, visible and interactive.
 */
package unnamed;

public final class Npc
  extends Player
{
  public final void loadNpc(final int id) {
    this.npcId = id;
    this.sprite = new SpriteSheet(new StringBuffer().append("/character/npc_").append(id).append(".sprite").toString(), new StringBuffer().append("/character/npc_").append(id).append(".png").toString());
    this.setAction(0);
    this.visible = true;
    this.setPosition(this.spawnX, this.spawnY);
    this.setSpeed(0, 0);
    this.frameIndex = 0;
    this.frameTick = 0;
    this.interactive = true;
  }
}
