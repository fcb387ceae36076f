/*
 * Starts a new game with 500 gold and opens the shop from the side menu. An order of quantity 0
 * only brings up the confirmation, which cancelling closes at no cost. Two seeds at 220 then leave
 * 500 - 440 = 60 gold. A 100-gold order with 60 gold raises the bfail notice, which clears after
 * some frames with gold and stock unchanged. Leaving the shop frees its screen slot.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: seeds cost their price times the quantity; with too little gold nothing changes. */
public class ShopTest {
    @Test
    public void buySeedsAndFailWithTooLittleGold() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        f.sideMenu(7);
        GameScreen shop = f.waitScreen(6);
        f.keys(Farm.SELECT, Farm.SELECT);                // quantity 0: no sale
        assertEquals(true, Farm.field(shop, "confirmShown"));
        f.keys(Farm.RIGHT, Farm.RIGHT, Farm.LEFT, Farm.RIGHT, Farm.RIGHT_SOFT);   // cancelled
        assertEquals(false, Farm.field(shop, "confirmShown"));
        assertEquals(500, GameScreen.progressData[1]);
        // The seed's row in gridData is the shop row times 4 plus the column, here 3 x 4 + 3 = 15;
        // its column 7 holds the seeds owned.
        f.keys(Farm.UP, Farm.LEFT);                      // row 3, column 3: 220 gold
        f.buyFirstSeed(2);
        assertEquals(60, GameScreen.progressData[1]);
        assertEquals(2, GameScreen.gridData[15][7]);
        f.key(Farm.DOWN);                                // row 0: 100 gold
        f.key(Farm.SELECT);
        f.key(Farm.RIGHT);
        f.key(Farm.SELECT);
        // Select is ignored while the notice shows and does not buy a second time.
        assertEquals(true, Farm.field(shop, "bfail"));
        f.key(Farm.SELECT);                              // ignored under the notice
        f.frames(10);
        assertEquals(false, Farm.field(shop, "bfail"));
        assertEquals(60, GameScreen.progressData[1]);
        // Row 0, column 3 maps to seed row 0 x 4 + 3 = 3, which stays at 0 seeds.
        assertEquals(0, GameScreen.gridData[3][7]);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(4);
        // Leaving sets the shop's slot in screens back to null.
        assertEquals(null, f.canvas.screens[6]);
    }
}
