/*
 * Tests the draft box of PC videos in MyDraftBoxActivity, seeded with videos 501 and 502 for the
 * logged-in user. The @Before step logs in, opens the screen, lets its delayed load run and finds
 * the RecyclerView, so every test starts with both rows shown. Rows are found by the id text they
 * show, and results are checked on screen and through the app's Retrofit interface. One test runs
 * in native graphics mode so that a stroke drawn on TuyaView can be read back as a pixel colour.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.PcVideoBean;
import com.belsatra.igolf.Bean.UserActivityBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.view.TuyaView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PC videos (草稿箱): one is published as a post, one is deleted, one is drawn on. */
@RunWith(RobolectricTestRunner.class)
public class PcVideoTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set in open() before each test; shown() and row() both read it.
     */
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        backend.logIn("13800000001"); // PC videos 501 and 502
        MyDraftBoxActivity box = Robolectric.buildActivity(MyDraftBoxActivity.class).setup().get();
        // idleFor moves the looper clock forward two seconds, so posts delayed by up to that long
        // run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen loads after its refresh delay
        // The video_list view may be a container, so recycler searches below it.
        list = recycler(box.findViewById(R.id.video_list));
        assertTrue(Backend.waitFor(() -> shown().size() == 2));
    }

    /**
     * A depth-first search that returns the first RecyclerView at or below root, or null when
     * there is none.
     */
    private static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        // The instanceof test in the loop condition stops the search at views that cannot have
        // children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The video ids the rows show. */
    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        // Only attached children are read, so rows that are not laid out are missed, and children
        // without a medium_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.medium_name);
            if (id != null) {
                ids.add(id.getText().toString());
            }
        }
        return ids;
    }

    private View row(String id) {
        // indexOf gives -1 for an id that is not shown, and getChildAt then returns null, so the
        // caller fails on its next lookup.
        return list.getChildAt(shown().indexOf(id));
    }

    private static List<String> backendVideos() {
        List<String> ids = new ArrayList<>();
        for (PcVideoBean v : ExampleApplication.rxJavaInterface.getPcVideoList().blockingFirst().body()) {
            // Each id becomes a String so the list can be compared with the row texts.
            ids.add("" + v.getId());
        }
        return ids;
    }

    @Test
    public void aVideoIsPublishedAsAPostWithTheTypedText() throws Exception {
        row("501").findViewById(R.id.share_btn).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        // The share button opens a dialog of choices, and the one with this label opens a second
        // dialog with a text field and a publish button.
        View quxiu = Backend.textView(choices.getWindow().getDecorView(), "趣秀");
        assertNotNull(quxiu);
        quxiu.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.add_mess)).setText("PC 上录的挥杆");
        share.findViewById(R.id.pulish).performClick();

        assertTrue(Backend.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        // Publishing must also dismiss the share dialog.
        assertFalse(share.isShowing());
        // Page 0 with size 1 gives the user's newest post, which must carry the typed text and the
        // video's file path.
        UserActivityBean post = ExampleApplication.rxJavaInterface.getMineDynamicList(0, 1).blockingFirst().body()
                .get(0).getUserActivity();
        assertEquals("PC 上录的挥杆", post.getText());
        assertEquals("uploadfiles/terminal/1/501.mp4", post.getVideoUrl());
    }

    @Test
    public void aDeletedVideoLeavesTheListAndTheBackend() throws Exception {
        row("502").findViewById(R.id.delect_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with the positive button carries out the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Backend.waitFor(() -> shown().size() == 1));
        assertEquals("[501]", shown().toString());
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        // The backend list also keeps only 501.
        assertEquals("[501]", backendVideos().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokeDrawnOnAVideoTakesTheColourChosen() throws Exception {
        row("501").findViewById(R.id.videoLayout).performClick();
        // The row starts the player through the application context, so the Intent is read from
        // the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VitamioActivity player = Robolectric.buildActivity(VitamioActivity.class, open).setup().get();
        player.findViewById(R.id.iv_pen).performClick();
        ((ViewGroup) player.findViewById(R.id.ll_color)).getChildAt(2).performClick();
        // After the pen button, the third colour swatch is chosen, so the stroke must be drawn in
        // color3.
        TuyaView doodle = player.findViewById(R.id.tv_video);
        // The two events draw a horizontal stroke from (10,10) to (90,10), and pixel (50,10) lies
        // midway along it.
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 90, 10, 0));

        Bitmap drawn = Bitmap.createBitmap(doodle.getWidth(), doodle.getHeight(), Bitmap.Config.ARGB_8888);
        doodle.draw(new Canvas(drawn));
        // getColor returns the ARGB int that getPixel reports for a pixel of that colour.
        assertEquals(player.getResources().getColor(R.color.color3), drawn.getPixel(50, 10));
    }

    @Test
    public void aDeleteCancelledInItsDialogCanBeAskedAgain() throws Exception {
        View delete = row("502").findViewById(R.id.delect_btn);
        delete.performClick();
        ShadowDialog.getLatestDialog().cancel(); // the back key
        // Idling runs the dialog's cancel handling before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The delete button must still be enabled after the cancel, so the delete can be asked for
        // again.
        assertTrue(delete.isEnabled());
    }
}
