/*
 * Checks the shops of NPC 1 and NPC 2 through the payment path. Each purchase first fails while
 * payment answers unpaid and then, after setPaid(true), grants items, coins, a multiplier or the
 * leap skill. The tests also cover refusal when the bag has no room, the "payRecode" record that
 * PayService.saveRecord writes, the caps on the multipliers, and their return when a new
 * GameCanvas is built. jumpHeight measures a jump by ticking the canvas by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

public class ShopTest extends GameTest {
    @Test
    public void itemsAreBoughtOnlyWhenPaidAndOnlyWhenTheyFit() throws Exception {
        // The count taken before the failed purchase proves that nothing was granted.
        int potions = amountInBag(700);
        talk(1, "生命药水");
        assertEquals("仅需2元，即可获得20个生命药水！", PaymentInfo.notice);
        assertEquals(PaymentInfo.notice, prompt());
        choose("够买");
        assertEquals("够买失败！", prompt());
        assertEquals(potions, amountInBag(700));

        setPaid(true);
        talk(1, "大还丹");
        assertEquals("仅需2元，即可获得3个大还丹！", prompt());
        choose("够买");
        assertEquals("成功购买3个大还丹！", prompt());
        assertEquals(3, amountInBag(701));

        // Every slot is filled with {100, 1, 0}, so the purchase finds no room, and the fill has
        // also removed all of item 700.
        for (int i = 0; i < canvas.bagItems.length; i++) {
            canvas.bagItems[i] = new int[]{100, 1, 0};
        }
        talk(1, "生命药水");
        choose("够买");
        assertEquals("您的包裹空间不足，请整理足够的空间再进行购买！", prompt());
        assertEquals(0, amountInBag(700));
    }

    @Test
    public void coinsArePaidFor() throws Exception {
        // Deleting the store first makes loadPayRecord start from -1; a missing store means there
        // is nothing to delete.
        try {
            RecordStore.deleteRecordStore("payRecode");
        } catch (RecordStoreNotFoundException ex) {
            // No purchase was paid yet.
        }
        int coins = canvas.coins;
        talk(1, "金币");
        choose("够买");
        assertEquals("够买失败！", prompt());
        assertEquals(coins, canvas.coins);
        // While unpaid, both the stored record and purchaseItem report -1; after a paid purchase
        // the record's first int reads 0.
        assertEquals(-1, PaymentInfo.loadPayRecord());
        assertEquals(-1, PaymentInfo.purchaseItem((byte) 1));

        setPaid(true);
        talk(1, "金币");
        choose("够买");
        assertEquals("恭喜您获得20000金币！", prompt());
        assertEquals(coins + 20000, canvas.coins);
        assertEquals(0, PaymentInfo.loadPayRecord());
        assertEquals(11, canvas.dialogState);
    }

    @Test
    public void dropAndExperienceMultipliersAreCappedAndKept() throws Exception {
        // Both multipliers start at 1, so the first paid purchase raises the drop multiplier to 2
        // and blocks any repeat.
        GameCanvas.doubleDropCount = 1;
        GameCanvas.expBoostCount = 1;
        talk(1, "双倍掉宝");
        choose("够买");
        assertEquals("够买失败！", prompt());
        assertEquals(1, GameCanvas.doubleDropCount);

        setPaid(true);
        talk(1, "双倍掉宝");
        choose("够买");
        assertEquals("成功开启双倍掉宝秘籍", prompt());
        talk(1, "双倍掉宝");
        assertEquals("您已经购买了双倍掉宝！", prompt());
        // For i of 2 and 3, each paid purchase raises the experience multiplier by one; at 3, the
        // next talk refuses before a purchase is offered.
        for (int i = 2; i <= 3; i++) {
            talk(1, "经验倍数");
            choose("够买");
            assertEquals("您当前经验倍数为 " + i, prompt());
        }
        talk(1, "经验倍数");
        assertEquals("经验倍数已经达到最大！", prompt());

        // The statics are set back to 1, and building a new GameCanvas brings back 2 and 3, so the
        // bought values outlast the statics.
        GameCanvas.doubleDropCount = 1;
        GameCanvas.expBoostCount = 1;
        new GameCanvas(AppMIDlet.instance, Display.getDisplay(AppMIDlet.instance));
        assertEquals(2, GameCanvas.doubleDropCount);
        assertEquals(3, GameCanvas.expBoostCount);
    }

    @Test
    public void theLeapIsLearnedWhenPaidAndJumpsHigher() throws Exception {
        Player hero = canvas.hero();
        // Without the skill the jump peaks 20 pixels up; after learning, skill 3 comes last in
        // skills and the peak is 40.
        hero.setLeapLearned(false);
        assertEquals(20, jumpHeight());
        talk(2, "学习飞跃");
        choose("够买");
        assertEquals("够买失败！", prompt());
        assertFalse(hero.leapLearned);

        setPaid(true);
        talk(2, "学习飞跃");
        choose("够买");
        assertEquals("您学会了[飞跃]神技！", prompt());
        assertTrue(hero.leapLearned);
        assertEquals(3, canvas.skills[canvas.skills.length - 1]);
        assertEquals(40, jumpHeight());
        talk(2, "学习飞跃");
        assertEquals("您已经学会了飞跃神技！", prompt());
    }

    /**
     * Dismisses any prompt, presses '0', ticks 30 times under the canvas lock while keeping the
     * smallest posY, and then requires the hero back on the ground. The result is ground minus
     * top, because y grows downward.
     */
    private static int jumpHeight() {
        if (prompt() != null) {
            fire();
        }
        Player hero = canvas.hero();
        int ground = hero.posY;
        int top = ground;
        synchronized (canvas) {
            press('0');
            for (int i = 0; i < 30; i++) {
                canvas.tick();
                top = Math.min(top, hero.posY);
            }
        }
        assertEquals(ground, hero.posY);
        return ground - top;
    }
}
