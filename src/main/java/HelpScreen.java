/*
 * Shows a fourteen-page help screen one page at a time. The paging keys wrap around in both
 * directions, and another key returns to screen 1. Each page change re-wraps that page's text into
 * lines. paint draws the current lines inside a three-colour framed panel, adds a tool icon above
 * the text on pages 2 to 9, and shows a page counter such as <3/14> near the bottom.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends GameScreen
{
    /**
     * Fourteen pages, indexed by page from 0 to 13; index 0 is the page shown first.
     */
    private String[] helpTexts = {"繁忙的都市生活,是否让你感到厌倦呢?一片通过自己辛勤耕种的菜地,是否让你感受到回归田园的美好乐趣?快来加入田园日记!!", "基本操作:导航键或2,4,6,8键控制方向,选择物品,以及种植区域.中心键或5键确定,右软键返回", "查看地图:选中后 按左右键查看地图区域", "包裹:选中后 选择已有种子进行播种", "移除:选中后 移动图标移除地表植物", "水壶:选中后 移动图标对植物浇水", "肥料:选中后 移动图标对植物施肥", "收获:选中后 移动图标进行收获", "仓库:选中后 查看已有植物果实", "商店:选中后 购买种子以及扩房扩地", "虫虫危机 开始后 按1-9数字键进行游戏", "宝藏迷踪 开始后 通过2,4,6,8或导航键选择区域,5键确认", "采摘竞赛 开始后 通过导航键或者4,6键控制游戏", "疯狂射击 开始后 通过导航键或2,4,6,8键控制瞄准器,5键确认"};
    private Image[] icons = new Image[9];
    private Image backImage;
    /**
     * Field initialisers run after super(canvas) returns, so this uses whatever font the
     * superclass has set by then.
     */
    private String[] lines = wrapText(helpTexts[0], 200, font);
    private byte page;

    public HelpScreen(GameCanvas canvas)
    {
        super(canvas);
        int index = 0;

        // One failing load ends the loop, so the later icons and backImage stay null.
        try
        {
            while (index < 9)
            {
                icons[index] = Image.createImage("/c/" + index + ".png");
                ++index;
            }

            backImage = Image.createImage("/img_Back.png");
        }
        catch (Exception e)
        {
            System.out.println("GameHelp类加载图片出错!");
        }
    }

    public final void onKey(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(3);
                break;

            case -4:
            case 54:
                // page stays in 0..13 and wraps, so going forward on page 13 shows page 0. The
                // text is then re-wrapped at width 200 so that lines always matches page.
                if (page == 13)
                {
                    page = 0;
                }
                else
                {
                    ++page;
                }

                lines = null;
                lines = wrapText(helpTexts[page], 200, font);
                break;

            case -3:
            case 52:
                // Backward wrap: page 0 goes to page 13.
                if (page == 0)
                {
                    page = 13;
                }
                else
                {
                    --page;
                }

                lines = null;
                lines = wrapText(helpTexts[page], 200, font);
        }
    }

    public final void paint(Graphics graphics)
    {
        graphics.setColor(255, 251, 219);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(255, 242, 102);
        graphics.drawRect(0, 0, 240, 320);
        graphics.setColor(255, 184, 226);
        graphics.drawRect(1, 1, 238, 318);
        graphics.setColor(254, 64, 64);
        graphics.drawRect(2, 2, 236, 316);
        graphics.setColor(0);
        graphics.drawString("< 帮 助 >", (240 - font.stringWidth("< 帮 助 >")) / 2, 35, 0);

        for (int i = 0; i < lines.length; ++i)
        {
            // On text-only pages the text starts at y = 75 + 2 * fontHeight; on icon pages it
            // starts below the icon plus two line heights.
            if (page <= 1)
            {
                graphics.drawString(lines[i], 20, 75 + 2 * fontHeight + i * fontHeight, 0);
            }
            else if (page > 1 && page < 10)
            {
                // pages 2..9 show the matching tool icon above the text
                graphics.drawImage(icons[page - 2], 45, 45 + 3 * fontHeight, 0);
                graphics.drawString(lines[i], 20, 45 + 5 * fontHeight + icons[page - 2].getHeight() + i * fontHeight, 0);
            }
            else
            {
                graphics.drawString(lines[i], 20, 75 + 2 * fontHeight + i * fontHeight, 0);
            }
        }

        // page is zero-based, so page 0 is labelled <1/14>.
        int labelX = (240 - font.stringWidth("<" + (page + 1) + "/14>")) / 2;
        graphics.drawString("<" + (page + 1) + "/14>", labelX, 280, 0);
        graphics.drawImage(backImage, 240 - backImage.getWidth(), 320 - backImage.getHeight(), 0);
    }
}
