/*
 * Checks growth on a new farm where four seeds are bought and planted on plots 0 to 3. Frames pass
 * until some plant asks for water or fertilizer. Each request must stall its stage for 300 frames
 * and be cleared by the matching side-menu tool, 3 for water and 4 for fertilizer, both in the
 * Plant and in its gridData row. One plant that is still there is then grown ripe and left until
 * it rots, which empties its plot and raises the withered notice for a limited time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 8 and 9: plants grow as frames pass, stop while they ask for water or fertilizer, the
 *  tools clear those flags, and a plant left ripe rots. */
public class GrowthTest {
    @Test
    public void growsWhenTendedAndRotsWhenLeftRipe() throws Exception {
        Farm f = Farm.newGame(Farm.RIGHT_SOFT);
        f.shopFirstSeed(4);
        f.plantOnFirstPlot();
        // plantOnFirstPlot leaves the cursor on plot 0 in the bag's plot choice. Each LEFT steps
        // to the next plot of the row, so plots 1, 2 and 3 take the other three seeds.
        f.keys(Farm.LEFT, Farm.SELECT, Farm.LEFT, Farm.SELECT, Farm.LEFT, Farm.SELECT);
        f.key(Farm.RIGHT_SOFT);
        GameScreen farm = f.canvas.screens[4];
        Plant[] plants = (Plant[]) Farm.field(farm, "plants");
        boolean watered = false, fertilized = false;
        for (int round = 0; round < 200 && !(watered && fertilized); round++) {
            f.frames(20);
            for (int p = 0; p < 4; p++) {
                Plant plant = plants[p];
                // Only the first plant found asking is handled each round; the break below ends
                // the scan after it.
                if (plant == null || plant.getWaterFlag() + plant.getFertilizerFlag() == 0) {
                    continue;
                }
                int stage = plant.getStage();
                boolean water = plant.getWaterFlag() == 1;
                assertEquals(1, GameScreen.gridData[p][water ? 9 : 10]);
                // Water may be asked at any stage, but a fertilizer request at stage 0 fails the
                // test.
                assertTrue("fertilizer is asked at a new stage", water || stage > 0);
                f.frames(300);                           // no growth while it asks
                assertEquals(stage, plant.getStage());
                f.useTool(water ? 3 : 4, p);
                assertEquals(0, plant.getWaterFlag() + plant.getFertilizerFlag());
                assertEquals(0, GameScreen.gridData[p][water ? 9 : 10]);
                watered |= water;
                fertilized |= !water;
                break;
            }
        }
        assertTrue(watered && fertilized);
        int p = 0;
        while (plants[p] == null) {
            p++;                                         // one may have rotted meanwhile
        }
        Plant plant = f.growRipe(p);
        assertEquals(3, GameScreen.gridData[p][5]);
        int ripeFrames = 0;
        // The loop runs at most 900 frames. It keeps the highest ripe-frame count seen in column 8
        // while the plant still exists, so the value before the rot is kept.
        for (int i = 0; i < 900 && plants[p] != null; i++) {
            ripeFrames = Math.max(ripeFrames, GameScreen.gridData[p][8]);
            f.frames(1);
        }
        assertNull(plants[p]);
        assertTrue("rotten after " + ripeFrames, ripeFrames > 760);   // three stage lengths ripe
        assertEquals(0, GameScreen.gridData[p][3]);
        assertEquals(true, Farm.field(farm, "witheredNotice"));
        f.frames(31);
        assertEquals(false, Farm.field(farm, "witheredNotice"));
    }
}
