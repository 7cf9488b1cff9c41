// Stand-in for androidx's parsed font-family resource entry (FontResourcesParserCompat); no members are used.
package fontresources;

public class FontFamily {
}
