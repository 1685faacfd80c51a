package app.compat;

/**
 * Holds the font request for the system emoji font (through its FontMetadataLoader); nothing here
 * loads a font.
 */
public final class FontEmojiConfig {
    public final FontMetadataLoader metadataLoader;

    public FontEmojiConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
