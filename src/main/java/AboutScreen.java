/*
 * Shows a fixed about page of five text lines on a 240x320 screen. The up and down keys change
 * scrollIndex, and the key -7 leaves for screen 1. paint reads scrollIndex to shift every line by
 * whole rows, so the two methods meet only through that field.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>
 * 游戏关于页面
 * 
 */
public final class AboutScreen extends GameScreen {

    /**
     * 文字索引
     */
    private byte scrollIndex = 0;

    /**
     * 模板图片
     */
    private Image templateImage;
   
    /**
     * Drawn flush with the bottom-right corner of the screen at the end of each paint.
     */
    private Image backImage;

    /**
     * 所有要显示的文字的数组
     */
    private String[] lines = {
            "示例网络公司",
            "示例公司 欢迎使用",
            "客服电话：000-00000000",
            "support@company.example",
            "版本号:1.0.0" };

    /**
     * 构造函数
     * 
     * @param game游戏画布
     */
    public AboutScreen(GameCanvas game) {
        super(game);
        // 加载图片资源
        try {
            // templateImage is never drawn; paint uses only its height, as the pitch between text
            // rows.
            templateImage = Image.createImage("/img_MuBan.png");
            backImage = Image.createImage("/img_Back.png");
        } catch (Exception e) {
            System.out.println("GameAbout类加载图片出错!");
        }
    }

    /**
     * 
     * 系统按键响应<br>
     * 
     * @param keyCode, 按下的物理键的代码.<br>
     * 
     */
    @Override
	public final void onKey(int keyCode) {
        switch (keyCode) {
            case -7:
                //返回主菜单
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(2);
                break;

            case -2:
            case Canvas.KEY_NUM8:
                //文字索引未到末尾
                if (scrollIndex < lines.length - 5) {
                    scrollIndex++;
                    return;
                }
                break;
            case -1:
            case Canvas.KEY_NUM2:
                //文字索引大于零
                if (scrollIndex > 0) {
                    scrollIndex--;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 游戏关于页面绘制
     * <p>
     * <br>1. 绘制滚动文字
     * 
     * @param g, 画布对象
     */
    @Override
	public final void paint(Graphics g) {
        int i = 0;

        // 设置所需要的颜色
        g.setColor(0XFF, 0XFB, 0XDB);
        // Fills the whole screen, then frames it with three nested one-pixel rectangles, each
        // inset one pixel further.
        g.fillRect(0, 0, 240, 320);
        g.setColor(0XFF, 0XF2, 0X66);
        g.drawRect(0, 0, 240, 320);
        g.setColor(0XFF, 0XB8, 0XE2);
        g.drawRect(1, 1, 238, 318);
        g.setColor(0XFE, 0X40, 0X40);
        g.drawRect(2, 2, 236, 316);

        // Five rows of template height are centred in the 320-pixel height, and the title sits two
        // rows above the first text row.
        g.setColor(0x00, 0x00, 0x00);
        //绘制页面标题
        g.drawString("< 关 于 >", (240 - font.stringWidth("< 关 于 >")) / 2,
                ((320 - templateImage.getHeight() * 5) / 2)
                        + ((templateImage.getHeight() - fontHeight) / 2)
                        - 2 * templateImage.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
        // Line i is drawn at row i - scrollIndex and centred by its font width. Lines scrolled
        // above row 0 get negative rows and are still drawn, not skipped.
        for (i = 0; i < lines.length; i++) {
            g.drawString(
                    lines[i],
                    (240 - font.stringWidth(lines[i])) / 2,
                    ((320 - templateImage.getHeight() * 5) / 2)
                            + ((templateImage.getHeight() - fontHeight) / 2)
                            + ((i - scrollIndex) * templateImage.getHeight()),
                    Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(backImage, 240 - backImage.getWidth(), 320 - backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

}
