package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.PanelUrl;

import java.io.File;
import java.io.FileOutputStream;

import stubs.HomeServices;
import stubs.PanelServer;
import stubs.XtreamServer;

// The README's start command: starts the stand-in servers (stubs/), opens a screen (-Dscreen, the
// launcher by default) under Robolectric and saves what it shows as a PNG (-Dpng). Not one of the
// tests: surefire runs it only by name.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String xtream = XtreamServer.start(0, new File("../stubs/data/catalogue.json").getAbsolutePath());
        PanelServer panel = new PanelServer().account(null, "demo", "demo").portal("Demo", xtream).start(0);
        PanelUrl._panelUrl = panel.baseUrl();
        HomeServices.startAll(panel);
        String screen = System.getProperty("screen", "com.fenvozo.livestore.MainActivity");
        Class<? extends Activity> activityClass = Class.forName(screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST);
        }
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // lays a window out on the 960x540 screen (a dialog at most that size) and draws it in the middle
    private static void draw(View root, Canvas canvas, int mode) {
        int width = 960, height = 540;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        canvas.save();
        canvas.translate((width - root.getMeasuredWidth()) / 2f, (height - root.getMeasuredHeight()) / 2f);
        root.draw(canvas);
        canvas.restore();
    }
}
