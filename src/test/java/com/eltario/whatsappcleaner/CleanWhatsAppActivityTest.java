/*
 * Robolectric tests for the cleaner screen against a fake external storage tree. setUp writes, in
 * the images, video, voice notes and documents folders, one visible file, one in a subfolder and
 * one hidden dot file, and leaves audio empty. It then pauses frames and builds the activity. Each
 * test idles past the 2.5 s splash and drives the overview rows, check boxes, delete button and
 * back. Expected sizes are recomputed from disk with bytes and mb, so directory entry lengths
 * never need to be known.
 */
package com.eltario.whatsappcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.*;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleanWhatsAppActivityTest {
    static final String IMAGES = "WhatsApp Images", VIDEOS = "WhatsApp Video", VOICE = "WhatsApp Voice Notes",
            DOCS = "WhatsApp Documents";
    CleanWhatsAppActivity a;

    static File root(String dir) {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + dir);
    }

    static File file(String dir, String name, long length) throws IOException {
        File f = new File(root(dir), name);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
        }
        return f;
    }

    /** Bytes under a folder as getFileSize counts them: every entry's length, folders included. */
    static long bytes(File dir) {
        long n = 0;
        // Folder entries add their own length and then their contents, so both the sub entry and
        // sub/b.jpg count.
        for (File f : dir.listFiles()) n += f.length() + (f.isDirectory() ? bytes(f) : 0);
        return n;
    }

    /** Megabytes under the folders together, rounded as shown. */
    static String mb(String... dirs) {
        long n = 0;
        for (String d : dirs) n += bytes(root(d));
        // Total bytes over 1048576, rounded half up to two places; doubleValue drops trailing
        // zeros, so exactly one megabyte prints 1.0.
        return "" + new BigDecimal(n / 1048576.0).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    @Before
    public void setUp() throws IOException {
        // backFlag and imageSelected are static on the activity and outlive it, so values left by
        // an earlier test would leak in without this reset.
        CleanWhatsAppActivity.backFlag = 0;
        CleanWhatsAppActivity.imageSelected = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String[] f : new String[][] {{IMAGES, "a.jpg"}, {VIDEOS, "a.mp4"}, {VOICE, "a.opus"}, {DOCS, "a.pdf"}}) {
            // f[1].substring(1) drops the leading a, giving sub/b.jpg and so on, 2048 bytes each;
            // the dot files are 10 bytes.
            file(f[0], "sub/b" + f[1].substring(1), 2048);
            file(f[0], "." + f[1], 10);
        }
        // Main files: 1.5 MB of images, 2.5 MB of video, 5000 bytes of voice (4 KB after integer
        // division) and 700000 bytes of documents (683 KB).
        file(IMAGES, "a.jpg", 1536 * 1024);
        file(VIDEOS, "a.mp4", 2560 * 1024);
        file(VOICE, "a.opus", 5000);
        file(DOCS, "a.pdf", 700000);
        // WhatsApp Audio is left empty.
        // Frames do not move the clock on their own, so the 2.5 s splash runs on the test's idleFor.
        ShadowChoreographer.setPaused(true);
        a = Robolectric.buildActivity(CleanWhatsAppActivity.class).setup().get();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View view(int id) {
        return a.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the overview row holding the view id, through its android:onClick. */
    void open(int id) {
        View v = view(id);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    void assertOverview() {
        assertEquals(0, CleanWhatsAppActivity.backFlag);
        assertEquals(View.VISIBLE, view(R.id.scrollView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.headerCategoryLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.detailContraintLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.voiceAudioDocumentsLayout).getVisibility());
    }

    /** The check box ends each grid item and list row. */
    static CheckBox box(View row) {
        ViewGroup g = (ViewGroup) row;
        // Relies on the layouts placing the check box as the last child of each row.
        return (CheckBox) g.getChildAt(g.getChildCount() - 1);
    }

    /** Checks both items, unchecks them again, and follows the count and the rebuilt rows. */
    static void checkAndUncheck(AdapterView<?> list) {
        CheckBox b0 = box(list.getChildAt(0)), b1 = box(list.getChildAt(1));
        b0.performClick();
        b1.performClick();
        assertTrue(b0.isChecked() && b1.isChecked());
        assertEquals(2, CleanWhatsAppActivity.imageSelected);
        b0.performClick();
        assertFalse(b0.isChecked());
        assertEquals(1, CleanWhatsAppActivity.imageSelected);
        // Views built fresh from the adapter read the selection flags, so position 0 comes back
        // unchecked and 1 checked, showing the flags track the clicks.
        assertFalse(box(list.getAdapter().getView(0, null, list)).isChecked());
        assertTrue(box(list.getAdapter().getView(1, null, list)).isChecked());
        b1.performClick();
        // Back to zero after the last uncheck, so the next category starts from an empty count.
        assertEquals(0, CleanWhatsAppActivity.imageSelected);
    }

    void pressDelete(int layoutId) {
        ((ViewGroup) view(layoutId)).getChildAt(1).performClick();
        idle(0);
    }

    @Test
    public void splashGivesWayToOverviewAfterTwoAndAHalfSeconds() {
        assertTrue(view(R.id.animateLayout).getAnimation() instanceof RotateAnimation);
        assertTrue(((AnimationDrawable) ((ImageView) view(R.id.mainImageView)).getDrawable()).isRunning());
        // At 2.4 s the splash is still up and at 2.6 s it is gone, bracketing the 2.5 s switch.
        idle(2400);
        assertEquals(View.VISIBLE, view(R.id.whatsappAnimationLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.scrollView).getVisibility());
        idle(200);
        assertEquals(View.GONE, view(R.id.whatsappAnimationLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.headerTextView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        assertOverview();
    }

    @Test
    public void overviewShowsCountsSizesTotalAndPreviews() {
        idle(2600);
        // Two visible files per folder are counted, the hidden dot files are not, and audio has
        // none.
        assertEquals("(2)(2)(2)(0)(2)", text(R.id.imagesCountTextView) + text(R.id.videosCountTextView)
                + text(R.id.voiceCountTextView) + text(R.id.audioCountTextView) + text(R.id.documentsCountTextView));
        assertEquals(mb(IMAGES) + "MB", text(R.id.imagesSizeTextView));
        assertEquals(mb(VIDEOS) + "MB", text(R.id.videosSizeTextView));
        // Voice and documents stay under a megabyte here, so they are shown in whole kilobytes
        // from integer division.
        assertEquals(bytes(root(VOICE)) / 1024 + "KB", text(R.id.voiceSizeTextView));
        assertEquals(bytes(root(DOCS)) / 1024 + "KB", text(R.id.documentsSizeTextView));
        assertEquals(mb(IMAGES, VIDEOS, VOICE, DOCS), text(R.id.headerSizeTextView));
        assertEquals("MB", text(R.id.headerSizeUnit));
        int[] shown = {R.id.imagesImageView1, R.id.imagesImageView2, R.id.videosImageView1, R.id.videosImageView2,
                R.id.imagesNextImageView, R.id.videosNextImageView, R.id.voiceNextImageView, R.id.documentsNextImageView};
        for (int id : shown) assertEquals(View.VISIBLE, view(id).getVisibility());
        int[] hidden = {R.id.imagesImageView3, R.id.videosImageView3, R.id.noImagesTextView, R.id.noVideosTextView,
                R.id.audioNextImageView};
        for (int id : hidden) assertEquals(View.GONE, view(id).getVisibility());
        assertEquals("No Audio Messages found.", text(R.id.audioMessageTextView));
    }

    @Test
    public void imagesAndVideosOpenAsGridsToCheckAndUncheck() {
        idle(2600);
        int[] rows = {R.id.imagesCountTextView, R.id.videosCountTextView};
        for (int i = 0; i < 2; i++) {
            open(rows[i]);
            assertEquals(i + 1, CleanWhatsAppActivity.backFlag);
            assertEquals(View.VISIBLE, view(R.id.detailContraintLayout).getVisibility());
            assertEquals(View.GONE, view(R.id.scrollView).getVisibility());
            AdapterView<?> grid = (AdapterView<?>) view(R.id.grid);
            assertEquals(2, grid.getChildCount());
            checkAndUncheck(grid);
            a.onBackPressed();
        }
    }

    @Test
    public void voiceAndDocumentsOpenAsListsToCheckAndUncheck() {
        idle(2600);
        // Audio is empty, so tapping its row leaves the screen on the overview with backFlag 0.
        open(R.id.audioCountTextView);
        assertOverview();
        // a.opus is 5000 bytes, 5000 / 1024 = 4 KB; a.pdf is 700000 bytes, 683 KB; the b files are
        // 2048 bytes, 2 KB.
        String[][] rows = {{"a.opus 4KB", "b.opus 2KB"}, {"a.pdf 683KB", "b.pdf 2KB"}};
        int[][] cats = {{R.id.voiceCountTextView, 3, R.drawable.voice_icon},
                {R.id.documentsCountTextView, 5, R.drawable.document_icon}};
        for (int k = 0; k < 2; k++) {
            open(cats[k][0]);
            assertEquals(cats[k][1], CleanWhatsAppActivity.backFlag);
            assertEquals(View.VISIBLE, view(R.id.voiceAudioDocumentsLayout).getVisibility());
            AdapterView<?> list = (AdapterView<?>) view(R.id.listView);
            assertEquals(2, list.getChildCount());
            // A TreeSet sorts the rows so the assertion does not depend on their order in the
            // list.
            Set<String> seen = new TreeSet<>();
            for (int i = 0; i < 2; i++) {
                ViewGroup row = (ViewGroup) list.getChildAt(i);
                seen.add(((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
                assertEquals(cats[k][2], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
            }
            assertEquals(Arrays.asList(rows[k]), new ArrayList<>(seen));
            checkAndUncheck(list);
            a.onBackPressed();
        }
        assertEquals(mb(IMAGES, VIDEOS, VOICE, DOCS), text(R.id.headerSizeTextView));
    }

    /** Opens a category, deletes its first file after confirmation, then checks the rescan and the toasts. */
    void deleteFirst(int rowId, int layoutId, int listId, List<String> paths, String hidden, String toast) {
        open(rowId);
        pressDelete(layoutId);
        // Delete with nothing checked only shows the toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        box(((ViewGroup) view(listId)).getChildAt(0)).performClick();
        pressDelete(layoutId);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Only the checked first path is removed; the second visible file and the hidden dot file
        // stay.
        assertFalse(new File(paths.get(0)).exists());
        assertTrue(new File(paths.get(1)).exists() && new File(hidden).exists());
        assertEquals("(1)", text(rowId));
        // After deleting, the rescan drops the count to one and the header total matches the disk
        // again.
        assertEquals(mb(IMAGES, VIDEOS, VOICE, DOCS), text(R.id.headerSizeTextView));
        assertEquals(1, ((AdapterView<?>) view(listId)).getCount());
        pressDelete(layoutId);
        // The toast appears again on the next press, so the delete cleared the selection.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
    }

    @Test
    public void deleteRemovesTheCheckedFilesAfterConfirmation() {
        idle(2600);
        deleteFirst(R.id.imagesCountTextView, R.id.detailContraintLayout, R.id.grid, a.imagesFilesPath,
                root(IMAGES) + "/.a.jpg", "Please select an image first!!!");
        deleteFirst(R.id.documentsCountTextView, R.id.voiceAudioDocumentsLayout, R.id.listView, a.documentsFilesPath,
                root(DOCS) + "/.a.pdf", "Please select a document first!!!");
    }

    @Test
    public void folderThatCannotBeListedCountsAsEmpty() throws IOException {
        // Replacing the folder with a plain file makes File.listFiles return null for it; the
        // activity is rebuilt after the swap so its scan sees the file.
        root("WhatsApp Audio").delete();
        root("WhatsApp Audio").createNewFile();
        a = Robolectric.buildActivity(CleanWhatsAppActivity.class).setup().get();
        assertEquals("(0)", text(R.id.audioCountTextView));
        assertEquals("No Audio Messages found.", text(R.id.audioMessageTextView));
    }

    @Test
    public void backReturnsToTheOverviewThenLeaves() {
        idle(2600);
        for (int id : new int[] {R.id.imagesCountTextView, R.id.voiceCountTextView}) {
            open(id);
            a.onBackPressed();
            assertOverview();
            assertEquals(0, CleanWhatsAppActivity.imageSelected);
        }
        // From the overview one more back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileSizesInKilobytesBelowOneMegabyteElseMegabytesToTwoDecimals() throws IOException {
        assertEquals("683KB", a.getFileSize(file("s", "a", 700000)));
        // One byte short of a megabyte stays in kilobytes: 1048575 / 1024 floors to 1023.
        assertEquals("1023KB", a.getFileSize(file("s", "b", 1024 * 1024 - 1)));
        assertEquals("1.0MB", a.getFileSize(file("s", "c", 1024 * 1024)));
        // 11 × 512 × 1024 = 5767168 bytes, exactly 5.5 MB.
        assertEquals("5.5MB", a.getFileSize(file("s", "d", 11 * 512 * 1024)));
        file("k", "a", 300000);
        // 300000 + 224288 = 524288 bytes summed over folder k, exactly 512 KB.
        assertEquals("512KB", a.getFileSize(file("k", "b", 224288).getParentFile()));
        file("m", "a", 1000000);
        // 1000000 + 2500000 = 3500000 bytes, about 3.338 MB, shown as 3.34; the sub folder's own
        // entry length is added as well.
        assertEquals("3.34MB", a.getFileSize(file("m", "sub/b", 2500000).getParentFile().getParentFile()));
        // A path that does not exist gives the string 0 with no unit.
        assertEquals("0", a.getFileSize(new File("/missing")));
    }
}
