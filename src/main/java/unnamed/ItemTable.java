package unnamed;

/**
 * The items of the game. Row i of names and attributes belongs to ids[i]; GameCanvas.getItemType
 * gives that row.
 */
final class ItemTable {
    static final int[] ids = {100, 200, 700, 701, 900};
    static final String[] names = {"铁剑", "精铁", "生命药水", "大还丹", "狼牙"};
    /**
     * {count per slot, hp restored when used, store mode, highest upgrade level}. Store mode 0 is a
     * potion, 1 equipment (one per slot, stored one at a time), 2 a material and 3 a task item.
     */
    static final int[][] attributes = {
        {1, 0, 1, 5},
        {99, 0, 2, 0},
        {99, 50, 0, 0},
        {99, 500, 0, 0},
        {99, 0, 3, 0},
    };
}
