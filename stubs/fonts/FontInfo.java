// Stand-in for androidx's FontsContractCompat.FontInfo: the weight and slant of one font.
package fonts;

public class FontInfo {
    public final int weight;
    public final boolean italic;

    public FontInfo(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
