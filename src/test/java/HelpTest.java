import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 15: the help pages turn both ways and wrap; the right soft key goes back. */
public class HelpTest {
    @Test
    public void pagesTurnAndWrap() throws Exception {
        Farm f = Farm.toMenu(Farm.RIGHT_SOFT);
        f.keys(Farm.DOWN, Farm.DOWN, Farm.DOWN, Farm.DOWN, Farm.SELECT);
        GameScreen help = f.waitScreen(3);
        f.key(Farm.LEFT);                                // page 1 wraps to the last
        assertEquals((byte) 13, Farm.field(help, "page"));
        String[] last = (String[]) Farm.field(help, "lines");
        assertEquals("疯狂射击 开始后 通过导航键或2,4,6,8键控制瞄准器,5键确认", String.join("", last));
        f.frames(2);
        f.keys(Farm.RIGHT, Farm.RIGHT, Farm.RIGHT);      // wraps to the first, then on
        assertEquals((byte) 2, Farm.field(help, "page"));
        assertEquals("查看地图:选中后 按左右键查看地图区域", String.join("", (String[]) Farm.field(help, "lines")));
        f.frames(2);                                     // a page with its tool icon
        f.key(Farm.RIGHT_SOFT);
        f.waitScreen(1);
        assertNull(f.canvas.screens[3]);
    }
}
