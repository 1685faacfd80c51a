/*
 * Builds HomeActivity as a normal launch and idles the main looper so pending work settles, then
 * reads the home grid as rows of tiles. Each row becomes one printed line with the tile labels
 * joined by " | ". The whole decor view is then drawn into an ARGB_8888 bitmap of its own size and
 * written out as a PNG.
 */
package de.calvador.motolauncher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): does only the host's part, as Android does it. Robolectric creates
 * MotoLauncherApp from the manifest and launches HomeActivity; this prints the home slots' labels
 * and writes target/screenshots/home.png. Run: mvn -B test -Dtest=StartHome
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {
    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = activity.findViewById(R.id.homeGrid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // Every tile is expected to contain a TextView with the id label; the separator is
                // added only before the second and later tiles.
                line.append(c == 0 ? "" : " | ").append(((TextView) row.getChildAt(c).findViewById(R.id.label)).getText());
            }
            System.out.println(line);
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // The screenshot folder is created on demand; PNG is lossless, so the quality argument of
        // 100 has no effect.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
