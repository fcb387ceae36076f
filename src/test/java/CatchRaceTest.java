import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 19: the car moves within the screen and catches falling items for 10 each; the right
 *  soft key adds the score to the gold and saves it. */
public class CatchRaceTest {
    @Test
    public void carMovesAndCatches() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.DOWN, Farm.SELECT, Farm.DOWN, Farm.DOWN, Farm.SELECT);
        GameScreen race = f.waitScreen(10);
        f.hold(Farm.RIGHT, 300);                         // not before the start
        assertEquals(0, Farm.field(race, "carX"));
        f.key(Farm.SELECT);
        f.hold(Farm.LEFT, 300);
        assertEquals(0, Farm.field(race, "carX"));
        f.hold(Farm.RIGHT, 3500);
        assertEquals(240 - 48, Farm.field(race, "carX")); // the 48 px car at the right edge
        f.hold(Farm.LEFT, 400);
        int x = ((Integer) Farm.field(race, "carX")).intValue();
        assertTrue(x > 0 && x < 192);
        f.frames(1000);
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        int score = ((Integer) Farm.field(race, "score")).intValue();
        assertTrue("score " + score, score >= 10 && score % 10 == 0);
        assertEquals(score, GameScreen.progressData[1]);
        assertEquals(score, Farm.record("rms1")[1]);
    }
}
