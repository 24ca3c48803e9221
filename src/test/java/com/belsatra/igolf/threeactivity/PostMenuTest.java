/*
 * Drives a post's detail screen under Robolectric against a Backend rule, with a user logged in
 * before each test. One helper opens seeded post 13, waits for its publisher's name to load, opens
 * the menu dialog and taps an item by its text. The report test follows the started intent into
 * the report screen. It feeds that screen pictures through a second helper, which inserts a
 * media-store row, writes a real PNG at that row's file path and returns the row as the gallery's
 * answer. It then checks what the backend's server recorded. The blacklist test taps the other
 * item and reads the names on the blacklist screen.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.PostReportActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu of a post's screen: 举报 (a report with pictures) and 黑名单 (the blacklist in settings). */
@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Backend,
     * whose server field is read back to see which reports arrived.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs before each test, so both tests act as the same logged-in user.
     */
    @Before
    public void logIn() {
        backend.logIn("13800000001");
    }

    /** Seeded post 13 by 张伟 (user 3), its menu opened and the item with this text tapped. */
    private static DynamicDetailMainActivity openMenuOfPost13(String item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailMainActivity.class)
                .putExtra("communityId", "13");
        DynamicDetailMainActivity detail = Robolectric.buildActivity(DynamicDetailMainActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.user_name);
        // The post's details arrive asynchronously; the publisher's name showing up is the sign
        // they arrived, so the menu is only opened after that.
        assertTrue(Backend.waitFor(() -> "张伟".equals(name.getText().toString())));
        detail.findViewById(R.id.right_view).performClick();
        // The menu is a dialog, so its item is looked up in the latest dialog's view tree by its
        // visible text rather than by id.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        return detail;
    }

    /** 从相册中获取 on the report screen, answered by a gallery that hands back a picture on the device. */
    private static void pickPicture(PostReportActivity report, String name) throws Exception {
        report.findViewById(R.id.add_photo).performClick();
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中获取").performClick();
        // The gallery choice started an activity for a result; its intent is kept so the answer
        // can be delivered to that same request.
        Intent gallery = shadowOf(report).getNextStartedActivityForResult().intent;
        // A picture in the device's media store; the gallery answers with its row.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // Inserting a row makes the media store assign it a file path in the DATA column, which is
        // where the picture file must then exist.
        Uri uri = report.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor file = report.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        file.moveToFirst();
        // The assigned path's folder may not exist yet in test storage, so it is created before
        // the file is written.
        new File(file.getString(0)).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file.getString(0))) {
            // A 64×48 bitmap written as PNG gives the screen a decodable image rather than an
            // empty file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer is matched to the started intent and carries the row's uri as data, in the
        // shape a gallery's answer takes.
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aReportWithTwoPicturesReachesTheBackendButOneOfNoUserIsRefused() throws Exception {
        // Set before any screen is built, so external storage reads as mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DynamicDetailMainActivity detail = openMenuOfPost13("举报");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostReportActivity.class.getName(), next.getComponent().getClassName());
        PostReportActivity report = Robolectric.buildActivity(PostReportActivity.class, next).setup().get();
        TextView send = report.findViewById(R.id.send_tv);
        // Pins the starting state: sending is not possible before any picture has been added.
        assertFalse(send.isEnabled());

        pickPicture(report, "a.png");
        pickPicture(report, "b.png");
        // Enabling may follow asynchronous work on the pictures, so it is polled rather than
        // checked once.
        assertTrue(Backend.waitFor(send::isEnabled));
        send.performClick();
        assertTrue(Backend.waitFor(report::isFinishing));
        assertEquals("成功发送举报信息!", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> reports = backend.server.reports();
        assertEquals(1, reports.size());
        // The single stored report holds from 1, userId 3 (the post's publisher), type "1" as a
        // String, and a photos list of size 2, one per picked picture.
        assertEquals(Arrays.asList(1, 3, "1", 2), Arrays.asList(reports.get(0).get("from"), reports.get(0).get("userId"),
                reports.get(0).get("type"), ((List<?>) reports.get(0).get("photos")).size()));

        // A report of a user the backend doesn't know: its message shows and the screen stays.
        Intent nobody = new Intent(next).putExtra("userid", "999");
        // Built from a copy of the first intent, so every extra is kept except userid, which now
        // names a user the backend does not have.
        PostReportActivity refused = Robolectric.buildActivity(PostReportActivity.class, nobody).setup().get();
        pickPicture(refused, "c.png");
        assertTrue(Backend.waitFor(refused.findViewById(R.id.send_tv)::isEnabled));
        refused.findViewById(R.id.send_tv).performClick();
        assertTrue(Backend.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the screen open, and the server still holds only the first report.
        assertFalse(refused.isFinishing());
        assertEquals(1, backend.server.reports().size());
        // Sent again, the report still carries its picture and meets the same answer.
        ShadowToast.reset();
        // The toast was reset first, so this wait can only pass on a new refusal toast, not the
        // one left from the first send.
        refused.findViewById(R.id.send_tv).performClick();
        assertTrue(Backend.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aBlockedPublisherIsListedOnTheBlacklistScreen() throws Exception {
        // Waiting for the success toast orders the block before the blacklist screen loads its
        // list.
        openMenuOfPost13("黑名单");
        assertTrue(Backend.waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast())));
        // Opened without extras; exactly one name is expected in its rows, the blocked publisher.
        BlacklistsActivity blacklist = Robolectric.buildActivity(BlacklistsActivity.class).setup().get();
        assertTrue(Backend.waitFor(() -> Collections.singletonList("张伟")
                .equals(Backend.texts(blacklist.getWindow().getDecorView(), R.id.rvshopcart_text))));
    }
}
