package clipboard

/**
 * The clipboard channels use IMAGES and GIF.
 */
enum class ClipboardImageFormat { PNG, JPEG, IMAGES, GIF }
