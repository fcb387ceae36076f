/*
 * Draws an image at a position that moves 4 pixels down on every draw call, drawing it either
 * whole or through a small clip window. The getters report the current position and the image
 * size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollSprite
{
    private int x = 0;
    private int y = 0;
    private Image image;

    public ScrollSprite(Image image, int x, int y)
    {
        this.x = x;
        this.y = y;
        this.image = image;
    }

    // draws only a 33x22 window starting 16 pixels below the sprite's top, then moves down
    public final void drawClipped(Graphics graphics)
    {
        graphics.setClip(x, y + 16, 33, 22);
        graphics.drawImage(image, x, y, 0);
        graphics.setClip(0, 0, 240, 320);
        y += 4;
    }

    /**
     * Each call advances y by 4, so the position depends on how many times the sprite has been
     * drawn.
     */
    public final void draw(Graphics graphics)
    {
        graphics.drawImage(image, x, y, 0);
        y += 4;
    }

    public final int getY()
    {
        return y;
    }

    public final int getWidth()
    {
        return image.getWidth();
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    public final int getX()
    {
        return x;
    }
}
