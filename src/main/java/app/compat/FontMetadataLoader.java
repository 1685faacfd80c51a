package app.compat;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Holds the context and the font request for the system emoji font; it loads nothing.
 */
public final class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }
}
