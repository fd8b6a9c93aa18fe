package unnamed;

/**
 * The maps outside the town, their scenes and what each scene spawns.
 */
final class MapTable {
    static final String[] names = {"青木林", "黑风洞", "幽冥谷"};
    static final int[] minLevels = {1, 3, 5};
    /** layouts[0][0][map][scene] is the spawn id of that scene. */
    static final int[][][][] layouts = {{{{0, 1}, {2, 3}, {4, 5}}}};
    /** Per spawn id, the actors it spawns: {class (0 Monster, 1 Idler, 2 PlainActor), type, x, y}. */
    static final int[][][] spawns = {
        {{1, 3, 120, 100}, {0, 0, 200, 120}, {0, 0, 300, 150}},
        {{2, 4, 80, 140}, {0, 0, 180, 100}, {0, 0, 260, 130}, {0, 0, 320, 160}},
        {{0, 1, 160, 110}, {0, 1, 280, 150}},
        {{2, 4, 100, 100}, {0, 1, 200, 130}, {0, 1, 300, 160}},
        {{0, 1, 180, 120}, {0, 2, 300, 140}},
        {{0, 2, 260, 130}},
    };
    /**
     * Per actor type: {hp, attack, experience, dropped item id, drop chance of 10000, sight range,
     * chase chance, attack range, attack chance, skill chance, wander chance, step}.
     */
    static final int[][] monsters = {
        {30, 4, 20, 900, 5000, 60, 3000, 16, 800, 0, 500, 2},
        {60, 7, 40, 200, 3000, 70, 3000, 18, 800, 100, 500, 2},
        {150, 12, 100, 701, 3000, 80, 4000, 20, 900, 300, 400, 3},
        {20, 0, 5, 700, 5000, 0, 0, 0, 0, 0, 0, 0},
        {10, 0, 2, 200, 5000, 0, 0, 0, 0, 0, 0, 0},
    };
}
