/*
 * Drives the shooting mini-game, screen 11, through the Farm harness. It first holds each arrow
 * long enough to push the sight against every edge and checks the clamped cursorX and cursorY. It
 * then parks the sight inside its band and fires whenever a target passes under it, until a score
 * appears. Last, it runs the round out to game over and checks that select returns to the menu
 * with the score stored as gold, both in memory and in the saved rms1 record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 20: the sight moves within its band; a held select shoots the items under it for 10
 *  each; after game over select adds the score to the gold and saves it. */
public class ShootingTest {
    @Test
    public void sightMovesAndShoots() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.DOWN, Farm.SELECT, Farm.UP, Farm.UP, Farm.SELECT);
        GameScreen shooting = f.waitScreen(11);
        f.key(Farm.SELECT);                              // start
        f.hold(Farm.UP, 1200);
        assertEquals(40, Farm.field(shooting, "cursorY")); // below the 40 px grass
        f.hold(Farm.DOWN, 2000);
        // The lower clamp works out as 320 - 50 - 30 - 32 = 208, the same bound the range check
        // below uses.
        assertEquals(320 - 50 - 30 - 32, Farm.field(shooting, "cursorY"));
        f.hold(Farm.LEFT, 1500);
        assertEquals(0, Farm.field(shooting, "cursorX"));
        f.hold(Farm.RIGHT, 700);
        f.hold(Farm.UP, 700);
        int cx = ((Integer) Farm.field(shooting, "cursorX")).intValue();
        int cy = ((Integer) Farm.field(shooting, "cursorY")).intValue();
        assertTrue(cx > 0 && cx < 208 && cy > 40 && cy < 208);
        ScrollSprite[] targets = (ScrollSprite[]) Farm.field(shooting, "targets");
        // Steps one frame at a time, for at most 3000 frames, and stops as soon as any shot has
        // scored.
        for (int i = 0; i < 3000 && ((Integer) Farm.field(shooting, "score")).intValue() == 0; i++) {
            f.frames(1);
            for (int t = 0; t < 3; t++) {
                ScrollSprite s = targets[t];
                // A target counts as under the sight when its centre (corner plus 20) lies within
                // 12 px across and 8 px down of the sight's centre (corner plus 16).
                if (s != null && Math.abs(s.getX() + 20 - cx - 16) < 12 && Math.abs(s.getY() + 20 - cy - 16) < 8) {
                    f.hold(Farm.SELECT, 150);
                }
            }
        }
        int score = ((Integer) Farm.field(shooting, "score")).intValue();
        // Each hit is worth 10, so any score reached must be a positive multiple of 10.
        assertTrue("score " + score, score >= 10 && score % 10 == 0);
        f.frames(1700);
        assertEquals(true, Farm.field(shooting, "gameOver"));
        f.key(Farm.SELECT);
        f.waitScreen(1);
        // Slot 1 of progressData is the gold, and it must equal the score both in memory and in
        // the saved record.
        assertEquals(score, GameScreen.progressData[1]);
        assertEquals(score, Farm.record("rms1")[1]);
    }
}
