package app.compat;

/**
 * Emoji configuration whose metadata comes from the system emoji font provider.
 */
public final class FontEmojiConfig {
    public final FontMetadataLoader metadataLoader;

    public FontEmojiConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
