/*
 * Holds one foreground picture layer's placement values and picture path, set once in the
 * constructor and read through getters.
 */
package lorrevio.plugins.common.foregroundpicturescontroler;

/**
 * One foreground picture layer: its position, depth, size and picture.
 */
public class ForegroundPicturesLayerDescription
{
    private final float x;
    private final float y;
    private final float z;
    private final float dx;
    private final float dy;
    private final String texturePath;

    /**
     * The values are stored as given, with no range checks; texturePath is not checked for null.
     */
    public ForegroundPicturesLayerDescription(float x, float y, float z, float dx, float dy, String texturePath)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dx = dx;
        this.dy = dy;
        this.texturePath = texturePath;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    /**
     * @return the depth; layers are drawn by ascending depth
     */
    public float getZ()
    {
        return z;
    }

    public float getDX()
    {
        return dx;
    }

    public float getDY()
    {
        return dy;
    }

    public String getTexturePath()
    {
        return texturePath;
    }
}
