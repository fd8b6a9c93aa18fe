package unnamed;

/**
 * A body that a scene spawns: a Monster, or an Idler or PlainActor that stands still. Its type
 * picks its figures and its chances, of 10000 a tick, from MapTable.monsters.
 */
public class Actor extends Player {
    boolean dead, wandering;
    int targetX, targetY, minX, maxX, minTargetY;
    int sightRange, chaseChance, attackRange, attackChance, skillChance, wanderChance;
    TextLayout utils = new TextLayout();

    public Actor(int type) {
        int[] figures = MapTable.monsters[type];
        kind = type;
        hp = maxHp = figures[0];
        power = figures[1];
        sightRange = figures[5];
        chaseChance = figures[6];
        attackRange = figures[7];
        attackChance = figures[8];
        skillChance = figures[9];
        wanderChance = figures[10];
        setSpeed(figures[11], figures[11]);
    }
}
