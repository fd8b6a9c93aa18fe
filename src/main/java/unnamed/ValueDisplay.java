/*
 * Keeps a player's readout values. update copies hp, name, rank, grade and level from a Player and
 * splits hp by a unit size into a quotient and a remainder, and tick sets dirty every twelfth
 * call.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ValueDisplay implements Tickable{
    int[] colors = new int[] {0xff0000, 0xf9ae0e, 0xffff00, 0x00ff00, 0x0000ff, 0x8a00ff};
    int grade, playerLevel;
    int x, y;
    int numWidth;
    int spacing;
    int thickness;
    int marginLeft;
    int metalLeft;
    Timer timer = new Timer();
    Image icon;
    int level;
    private int value;
    //当前值除以换算单位后的余数
    int rem;
    int quo;
    //上次的最大值，如果变更了则会重新计算
    private int lastValue;
    /**
     * Unit size is maxHp itself below 1000, then 1000, 10000, 100000 or 1000000 by range; maxHp
     * must be positive for the divisions.
     */
    int unit;
    private int frameCount;
    boolean special;
    /**
     * The number of units that covers maxHp, rounded up; for example, 25500 with unit 1000 gives
     * 26.
     */
    private int unitCount;
    boolean dirty;
    String label = "";
    public final void update(Player player, Image newIcon) {
        // Without a player only the icon changes and dirty stays set.
        if (player == null) {
            dirty = true;
            // 仅仅更新头像即可
            this.icon = newIcon;
            return;
        }
        level = player.rank;
        if (player.kind == 10) {
            special = true;
        } else {
            special = false;
        }
        if (this.icon == null) {
            this.icon = newIcon;
        }
        value = player.hp;
        // 最大值变更，重新计算换算率和总单位数
        if (lastValue != player.maxHp) {
            lastValue = player.maxHp;
            if (player.maxHp < 1000) {
                unit = player.maxHp;
            } else if (player.maxHp < 30000) {
                unit = 1000;
            } else if (player.maxHp < 300000) {
                unit = 10000;
            } else if (player.maxHp < 3000000) {
                unit = 100000;
            } else {
                unit = 1000000;
            }
            unitCount = lastValue / unit;
            if (lastValue % unit > 0) {
                unitCount ++;
            }
        }
        rem = value % unit;
        // For example, hp 12345 with unit 1000 gives quo 12 and rem 345.
        quo = value / unit;

        if(!label.equals(player.name)){
            label = player.name;
        }
        grade = player.grade;
        playerLevel = player.level;
        dirty = false;
    }

    public final void tick() {
        // The test uses the value before the increment, so dirty is set when it was 11, that is,
        // every twelfth call.
        if(frameCount++ > 10){
            frameCount = 0;
            dirty = true;
        }
    }
}
