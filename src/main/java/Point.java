/**
 * Holds an integer x and y pair, set by the constructor and read through the getters.
 */
public final class Point
{
    int x = 0;
    int y = 0;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final int getX()
    {
        return x;
    }

    public final int getY()
    {
        return y;
    }
}
