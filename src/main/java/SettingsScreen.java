/*
 * Shows a two-row music on/off menu and applies the choice. handleKey flips the cursor between the
 * rows. On confirmation it sets the inherited musicOn flag and stops the three GameCanvas tracks,
 * and when music is turned on it restarts one track chosen by screenIndex. Every exit then resets
 * screenIndex to 1, shows screen 1 and destroys screen 5. render lays out the boxes, labels and
 * cursor from image sizes on a 320 by 240 area, placing the cursor by the same selection value.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsScreen extends BaseScreen {

    private Image musicOnImage; //开启图
    private Image musicOffImage; //关闭图
    private Image menuImage; //菜单框PNG
    private Image cursorImage; //光标图
    private Image backImage; //返回图

    /**
     * Cursor row: 0 is the music-on box, 1 the music-off box.
     */
    private byte selection = 0;

    public SettingsScreen(GameCanvas canvas) {
        super(canvas);
        // One try block covers all the loads, so a failing image leaves it and every later image
        // unassigned and only prints a message.
        try {
            musicOnImage = Image.createImage("/set/img_MusicOpen.png");
            musicOffImage = Image.createImage("/set/img_MusicClose.png");
            cursorImage = Image.createImage("/b/c.lz");
            menuImage = Image.createImage("/img_MuBan.png");
            backImage = Image.createImage("/c/8.png");
        } catch (Exception exception) {
            System.out.println("GameSet类加载图片出错!");
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case 116:
            case 98:
            case -1:
            case -2: {
                // Each of the four navigation keys just toggles, since there are only two rows.
                if (selection == 0) {
                    selection = 1;
                } else {
                    selection = 0;
                }
                break;
            }
            case -5:
            case -6: {
                if (selection == 0) {
                    musicOn = true;
                    // All three tracks are stopped first, so at most one plays after the play call
                    // below.
                    for (int i = 0; i < 3; i++) {
                        GameCanvas.musics[i].stop();
                    }
                    // Any other screenIndex value leaves music switched on with nothing playing.
                    if (screenIndex == 1) {
                        GameCanvas.musics[0].play();
                    } else if (screenIndex == 4) {
                        GameCanvas.musics[2].play();
                    } else if (screenIndex == 8 || screenIndex == 9 || screenIndex == 10 || screenIndex == 11) {
                        GameCanvas.musics[1].play();
                    }
                } else {
                    musicOn = false;
                    for (int i = 0; i < 3; i++) {
                        GameCanvas.musics[i].stop();
                    }
                }
                // Confirm and the back key both end this way, so the settings screen is released
                // after every return to screen 1.
                screenIndex = 1;
                canvas.showScreen(1);
                canvas.destroyScreen(5);
                break;
            }
            case -7: {
                screenIndex = 1;
                canvas.showScreen(1);
                canvas.destroyScreen(5);
                break;
            }
        }
    }

    public final void render(Graphics graphics) {
        graphics.setColor(0xffffff); //填充为白色
        graphics.fillRect(0, 0, 320, 240);
        graphics.drawImage(MenuScreen.splashImage, (320 - MenuScreen.splashImage.getWidth()) / 2, 0, 0);

        //绘制两个菜单框
        for (int i = 0; i < 2; i++) {
            // Boxes stack centred vertically: with a 40-pixel box the top one starts at (240 - 80)
            // / 2 = 80 and the second at 120.
            graphics.drawImage(menuImage, (320 - menuImage.getWidth()) / 2, (240 - menuImage.getHeight() * 2) / 2 + i * menuImage.getHeight(), 0);
        }

        //绘制开启音乐图
        graphics.drawImage(musicOnImage, (320 - musicOnImage.getWidth()) / 2, (240 - menuImage.getHeight() * 2) / 2 + (menuImage.getHeight() - musicOnImage.getHeight()) / 2, 0);

        //绘制关闭音乐图
        graphics.drawImage(musicOffImage, (320 - musicOnImage.getWidth()) / 2, (240 - menuImage.getHeight() * 2) / 2 + (menuImage.getHeight() - musicOnImage.getHeight()) / 2 + menuImage.getHeight(), 0);

        //绘制返回图
        graphics.drawImage(backImage, (320 - MenuScreen.splashImage.getWidth()) / 2 + MenuScreen.splashImage.getWidth() - backImage.getWidth(), 240 - backImage.getHeight(), 0);

        //绘制光标图
        graphics.drawImage(cursorImage, 160 + menuImage.getWidth() / 2, (240 - menuImage.getHeight() * 2) / 2 + menuImage.getHeight() * selection - 8, 0);

        graphics.drawImage(footerImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(cornerImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
