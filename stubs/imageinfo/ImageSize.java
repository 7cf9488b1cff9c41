// Stand-in for the Flutter engine's decoded-image metadata: raw size in, shown size and rotation out.
package imageinfo;

public class ImageSize {
    public int rawWidth;
    public int rawHeight;
    public int width;
    public int height;
    public int rotation;
}
