package app.compat;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Loads the emoji font and its metadata through the font request.
 */
public final class FontMetadataLoader {
    public final Context context;
    public final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }
}
