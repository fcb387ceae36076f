/*
 * Lets the player switch music on or off by choosing one of two stacked rows and confirming. The
 * up and down keys toggle the cursor row held in selected. Confirm sets the shared musicOn flag,
 * stops all three tracks in GameCanvas.musics, and restarts one track if music is on. It then
 * returns to screen 1 and destroys screen 5, just as the back key does without changing anything.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingScreen extends GameScreen
{
    private Image musicOnImage;
    private Image musicOffImage;
    private Image templateImage;
    private Image cursorImage;
    private Image backImage;
    /**
     * 0 is the music-on row and 1 is the music-off row; confirm reads it this way.
     */
    private byte selected = 0;

    public SettingScreen(GameCanvas canvas)
    {
        super(canvas);

        try
        {
            musicOnImage = Image.createImage("/set/img_MusicOpen.png");
            musicOffImage = Image.createImage("/set/img_MusicClose.png");
            cursorImage = Image.createImage("/b/c.lz");
            templateImage = Image.createImage("/img_MuBan.png");
            backImage = Image.createImage("/img_Back.png");
        }
        catch (Exception e)
        {
            System.out.println("GameSet类加载图片出错!");
        }
    }

    public final void onKey(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(5);
                return;

            case -6:
            case -5:
            case 53:
                if (selected == 0)
                {
                    musicOn = true;

                    // All three tracks are stopped first, so only the one restarted below can be
                    // playing.
                    for (int i = 0; i < 3; ++i)
                    {
                        GameCanvas.musics[i].stop();
                    }

                    // restart the track that belongs to the current screen
                    if (nextScreen == 1)
                    {
                        GameCanvas.musics[0].play();
                    }
                    else if (nextScreen == 4)
                    {
                        GameCanvas.musics[2].play();
                    }
                    else if (nextScreen == 8 || nextScreen == 9 || nextScreen == 10 || nextScreen == 11)
                    {
                        GameCanvas.musics[1].play();
                    }
                }
                else
                {
                    musicOn = false;

                    for (int i = 0; i < 3; ++i)
                    {
                        GameCanvas.musics[i].stop();
                    }
                }

                // nextScreen is read above to choose a track, so it is reset to 1 only after that
                // choice.
                nextScreen = 1;
                game.showScreen(1);
                game.destroyScreen(5);
                break;

            case -2:
            case -1:
            case 50:
            case 56:
                // With only two rows, up and down both just flip selected between 0 and 1.
                if (selected == 0)
                {
                    selected = 1;
                    return;
                }

                selected = 0;
        }
    }

    public final void paint(Graphics graphics)
    {
        graphics.drawImage(GameMenuScreen.background, 0, 0, 0);

        for (int i = 0; i < 2; ++i)
        {
            // The two panels are stacked and centred as a block: with a panel height of 40 the top
            // is (320 - 80) / 2 = 120, so they span 120 to 200.
            graphics.drawImage(templateImage, (240 - templateImage.getWidth()) / 2, (320 - templateImage.getHeight() * 2) / 2 + i * templateImage.getHeight(), 0);
        }

        graphics.drawImage(musicOnImage, (240 - musicOnImage.getWidth()) / 2, (320 - templateImage.getHeight() * 2) / 2 + (templateImage.getHeight() - musicOnImage.getHeight()) / 2, 0);
        graphics.drawImage(musicOffImage, (240 - musicOnImage.getWidth()) / 2, (320 - templateImage.getHeight() * 2) / 2 + (templateImage.getHeight() - musicOnImage.getHeight()) / 2 + templateImage.getHeight(), 0);
        graphics.drawImage(backImage, 240 - backImage.getWidth(), 320 - backImage.getHeight(), 0);
        graphics.drawImage(footerImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        // The cursor sits at the right edge of the panels, half a panel width right of centre x
        // 120, and 8 pixels above the top of the selected panel.
        graphics.drawImage(cursorImage, 120 + templateImage.getWidth() / 2, (320 - templateImage.getHeight() * 2) / 2 + templateImage.getHeight() * selected - 8, 0);
    }
}
