/*
 * Walks the tutorial from its opening question to the sale, reading FarmScene's static stage after
 * each step. The stages run 0 (hint at the shop), 1 (in the shop) and 2 (seed bought), then 3
 * (planting) and 9 (growing). Then come 4 (care needed), 5 (ripe), 6 (harvested), 7 (in the
 * warehouse) and 8 (sold). The test also checks that the tutorial blocks saving, the shop's second
 * page and leaving the warehouse before the sale. FarmScene.menuIndex names the side-menu entry
 * the hint currently points at, and the care loop reads it to know which tool to use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the tutorial's hint follows shop, bag, planting, care, harvest, warehouse and sale. */
public class TutorialTest {
    @Test
    public void tutorialRunsThroughToTheSale() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.SELECT, Farm.SELECT);
        f.waitScreen(4);
        f.frames(60);
        f.key(Farm.LEFT_SOFT);                           // "是否学习教程?" yes
        f.frames(30);
        assertTrue(FarmScene.tutorialMode);
        assertEquals(0, FarmScene.stage);
        // Entry 7 is the shop, the one sideMenu(7) opens below.
        assertEquals(7, FarmScene.menuIndex);

        f.key(Farm.RIGHT_SOFT);                          // in-game menu: no save in the tutorial
        GameScreen menu = f.waitScreen(1);
        f.key(Farm.SELECT);
        // Select on the save entry does not start the save confirmation while the tutorial runs.
        assertEquals(false, Farm.field(menu, "saveConfirming"));
        f.keys(Farm.DOWN, Farm.SELECT);
        f.waitScreen(4);
        f.keys(Farm.DOWN, Farm.SELECT);                  // only the hinted entry opens
        assertTrue(FarmScene.panelVisible);

        f.sideMenu(7);
        GameScreen shop = f.waitScreen(6);
        assertEquals(1, FarmScene.stage);
        f.key('0');                                      // no second page in the tutorial
        assertEquals(false, Farm.field(shop, "isMap"));
        f.buyFirstSeed(1);
        assertEquals(2, FarmScene.stage);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(4);
        f.frames(20);
        f.sideMenu(1);
        assertEquals(3, FarmScene.stage);
        // Select twice in the planting menu plants the bought seed on plot 0; one frame later the
        // stage is 9.
        f.keys(Farm.SELECT, Farm.SELECT);                // planted on plot 0
        f.frames(1);
        assertEquals(9, FarmScene.stage);                // "植物生长中!"
        f.key(Farm.RIGHT_SOFT);
        f.frames(20);

        boolean cared = false;
        // Runs up to 40 rounds of 50 frames. Whenever the stage is 4, it uses the side-menu entry
        // the hint names, water or fertilizer, and it stops once the plant is ripe at stage 5.
        for (int round = 0; round < 40 && FarmScene.stage != 5; round++) {
            f.frames(50);
            if (FarmScene.stage == 4) {                  // water or fertilizer, as hinted
                f.sideMenu(FarmScene.menuIndex);
                f.key(Farm.SELECT);
                f.frames(8);
                f.key(Farm.RIGHT_SOFT);
                f.frames(20);
                cared = true;
            }
        }
        assertTrue(cared);
        assertEquals(5, FarmScene.stage);
        f.frames(1000);                                  // ripe plants do not rot in the tutorial
        f.sideMenu(5);
        f.key(Farm.SELECT);
        f.frames(8);
        // Entry 5 is the harvest tool; the yield lands in column 6 of row 0, between 1 and 5
        // plants.
        assertEquals(6, FarmScene.stage);
        int harvested = GameScreen.gridData[0][6];
        assertTrue(harvested >= 1 && harvested <= 5);
        f.frames(16);
        f.key(Farm.RIGHT_SOFT);
        f.frames(20);
        f.sideMenu(6);
        f.waitScreen(7);
        assertEquals(7, FarmScene.stage);
        f.key(Farm.RIGHT_SOFT);                          // no leaving before the sale
        // nextScreen stays on the warehouse, 7, so the soft key does not leave it.
        assertEquals(7, GameScreen.nextScreen);
        f.keys(Farm.SELECT, Farm.RIGHT, Farm.SELECT);
        assertEquals(8, FarmScene.stage);
        f.frames(20);
        // Twenty frames after the sale, tutorial mode has ended, and the final soft key returns to
        // the farm.
        assertFalse(FarmScene.tutorialMode);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(4);
    }
}
