import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 17: a held digit hits its hole, the raised mole scores 10; the round ends at 100 time
 *  units and select adds the score to the gold and saves it. */
public class MoleGameTest {
    @Test
    public void hitTheMoleThenTheRoundEnds() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.DOWN, Farm.SELECT, Farm.SELECT);
        GameScreen mole = f.waitScreen(8);
        assertNull(f.canvas.screens[1]);
        f.key(Farm.SELECT);                              // a key starts it
        f.frames(7);
        assertEquals(true, Farm.field(mole, "mouStart"));
        for (int i = 0; i < 20 && ((Integer) Farm.field(mole, "score")).intValue() == 0; i++) {
            f.frames(1);
            if (Farm.field(mole, "shuOut").equals(true)) {
                f.hold('1' + ((Integer) Farm.field(mole, "shuItem")).intValue(), 100);
            }
        }
        int score = ((Integer) Farm.field(mole, "score")).intValue();
        assertTrue("score " + score, score >= 10 && score % 10 == 0);
        f.frames(1700);
        assertEquals(true, Farm.field(mole, "isOver"));
        f.key(Farm.RIGHT_SOFT);                          // only select leaves now
        assertEquals(8, GameScreen.nextScreen);
        f.key(Farm.SELECT);
        assertTrue(f.waitScreen(1) instanceof GameMenuScreen);
        assertNull(f.canvas.screens[8]);
        assertEquals(score, GameScreen.progressData[1]);
        assertEquals(score, Farm.record("rms1")[1]);
    }
}
