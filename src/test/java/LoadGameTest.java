import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: load game brings back the saved gold, plots and plants; with no save, a notice. */
public class LoadGameTest {
    @Test
    public void loadWithoutSaveShowsTheNoticeThenLoadBringsTheSaveBack() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        GameScreen menu = f.canvas.screens[1];
        f.keys(Farm.SELECT, Farm.DOWN, Farm.SELECT);     // load, with no save
        assertEquals(true, Farm.field(menu, "noSaveMessage"));
        assertEquals(1, GameScreen.nextScreen);
        f.key(Farm.SELECT);                               // any key closes the notice
        assertEquals(false, Farm.field(menu, "noSaveMessage"));

        f.keys(Farm.UP, Farm.SELECT);                     // new game
        f.waitScreen(4);
        f.frames(60);
        f.key(Farm.RIGHT_SOFT);
        f.frames(30);
        f.shopFirstSeed(2);
        f.plantOnFirstPlot();
        f.keys(Farm.RIGHT_SOFT, Farm.RIGHT_SOFT);         // plots, then the bag closed
        f.key(Farm.RIGHT_SOFT);                           // in-game menu
        f.waitScreen(1);
        f.keys(Farm.SELECT, Farm.SELECT);                 // save, notice closed
        f.keys(Farm.DOWN, Farm.SELECT);                   // resume
        f.waitScreen(4);
        f.shopFirstSeed(1);                               // not saved
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        f.keys(Farm.UP, Farm.SELECT);                     // back to the main menu
        assertEquals(200, GameScreen.progressData[1]);

        f.keys(Farm.SELECT, Farm.DOWN, Farm.SELECT);      // load game
        FarmScene farm = (FarmScene) f.waitScreen(4);
        f.frames(60);
        assertEquals(300, GameScreen.progressData[1]);
        assertEquals(1, GameScreen.gridData[0][7]);       // one seed left in the bag
        assertEquals(1, GameScreen.gridData[0][3]);       // plot 0 planted
        assertEquals(1, GameScreen.gridData[3][0]);
        assertEquals(0, GameScreen.gridData[4][0]);
        Plant[] plants = (Plant[]) Farm.field(farm, "plants");
        assertNotNull(plants[0]);
        assertEquals(0, plants[0].getType());
        assertEquals(4, ((Byte) Farm.field(farm, "screenState")).intValue());
        assertTrue(GameMenuScreen.hasSavedGame);
    }
}
