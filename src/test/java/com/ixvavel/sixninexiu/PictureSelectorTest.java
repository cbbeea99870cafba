package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The dynamic editor's picture panel lists the images the device's media store holds; two chosen there
 * show in the editor and are uploaded (through the upload tokens the API hands out) with the dynamic.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {

    /** The device's media store: the images the test put on the device, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; it is shared by
         * every instance and never cleared.
         */
        static final List<File> IMAGES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, while the values below are positional:
            // they match only if the projection asks for nine columns in this order, and
            // MatrixCursor.addRow throws IllegalArgumentException when the counts differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < IMAGES.size(); i++) {
                File f = IMAGES.get(i);
                // Selection, arguments and sort order are ignored, so rows come back in list
                // order; the id starts at 1, and lastModified milliseconds become seconds
                // (1,000,123 ms gives 1,000).
                cursor.addRow(new Object[]{i + 1, f.getPath(), f.getName(), f.lastModified() / 1000, "image/png",
                        f.length(), 8, 8, null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads: the remaining operations change nothing and report
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void twoChosenPicturesAreUploadedWithTheDynamic() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dcim = new File(app.getExternalFilesDir(null), "DCIM");
        dcim.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File f = new File(dcim, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The 8 × 8 size matches the width and height the provider reports.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaStoreProvider.IMAGES.add(f);
        }
        // "media" is the authority MediaStore queries go to, so the app's image queries land in
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 0);
        main.findViewById(R.id.ivPublish).performClick();
        // The publish icon opens a popup; its dynamic item starts the editor.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPublishDynamic).performClick();
        Activity editor = Screens.follow(main);

        // the editor opens with the panel's room kept (for the keyboard, which Robolectric doesn't show):
        // the first tap folds it, the second opens the picture panel
        editor.findViewById(R.id.iv_photos).performClick();
        Screens.settle();
        editor.findViewById(R.id.iv_photos).performClick();
        Screens.settle();
        RecyclerView grid = editor.findViewById(R.id.rv_photos);
        List<android.view.View> marks = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The second child of each grid cell is its mark; cells whose mark reads "+" are not
            // pictures and are skipped.
            TextView mark = (TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1);
            if (!"+".contentEquals(mark.getText())) {
                marks.add(mark);
            }
        }
        // Tapping the marks of the first two pictures selects them.
        marks.get(0).performClick();
        marks.get(1).performClick();
        Screens.settle();
        // the two pictures and the "add" tile
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        ((EditText) editor.findViewById(R.id.et_content)).setText("Two pictures");
        // Publishing uploads the pictures and then closes the editor, so the loop waits for it to
        // finish.
        editor.findViewById(R.id.tv_public).performClick();
        for (int i = 0; i < 10 && !editor.isFinishing(); i++) {
            Screens.settle();
        }
        ApiRoutes.Dynamic published = routes.dynamics.get(routes.dynamics.size() - 1);
        assertEquals("Two pictures", published.content);
        assertEquals(2, published.photos.size());
        assertEquals(2, routes.uploads.size());
        // Photos refer to uploads by id, in the order chosen, so the first photo carries the first
        // upload's id.
        assertEquals(String.valueOf(routes.uploads.get(0).id), published.photos.get(0));
    }
}
