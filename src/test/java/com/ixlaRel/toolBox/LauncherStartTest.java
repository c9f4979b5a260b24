/*
 * Robolectric test that starts every launcher activity of the app in turn. For each it prints the
 * visible texts to standard output and saves a PNG of its window. It then checks the screen's
 * banner or, for MeasureActivity, its tool labels. A fixed table of expected screens makes the
 * test fail when one is added, removed or renamed.
 */
package com.ixlaRel.toolBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iwod.sdasf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start: opens each launcher entry as the launcher would, prints its visible texts and writes
 * a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Test
    public void eachLauncherEntryOpensItsScreenWithTheBanner() throws Exception {
        // Maps the simple class name to the banner container's id; 0 marks a screen checked by its
        // texts instead. TreeMap keeps the keys sorted for the final comparison.
        Map<String, Integer> bannerIds = new TreeMap<>();
        bannerIds.put("CompassActivity", R.id.compass_bannerad);
        bannerIds.put("DbActivity", R.id.db_bannerad);
        bannerIds.put("FlashlightActivity", R.id.flash_bannerad);
        bannerIds.put("MeasureActivity", 0);

        // Uses the same action and category a launcher uses, limited to this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        List<String> opened = new ArrayList<>();
        for (ResolveInfo entry : entries) {
            Intent intent = new Intent(launcher)
                    .setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            // setup() runs create, start, post-create and resume, then makes the window visible,
            // so the views are laid out before drawing.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            String name = screen.getSimpleName();
            opened.add(name);

            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println(name + ": " + texts);
            writePng(root, new File("target/screens/" + name + ".png"));

            // An entry missing from the table unboxes null and throws, failing the test.
            int bannerId = bannerIds.get(name);
            if (bannerId != 0) {
                ViewGroup banner = activity.findViewById(bannerId);
                // The banner container must hold exactly one TextView reading "Ad".
                assertEquals(1, banner.getChildCount());
                assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
            } else {
                assertTrue(texts.contains("Protractor") && texts.contains("Ruler"));
            }
        }
        // Sorting makes the check independent of order: each listed screen must open once and
        // nothing else may open.
        opened.sort(null);
        assertEquals(new ArrayList<>(bannerIds.keySet()), opened);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so its children are skipped too; empty texts are
        // not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Uses the laid-out size; a view not yet measured has width 0, and createBitmap would
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
