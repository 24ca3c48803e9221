/*
 * Covers the 趣秀 tab's feeds and the post editor. talkPage opens the tab host, switches to the talk
 * tab and finds a page fragment by class through fragment(). It keeps the activity in main so that
 * intents started from it can be read. pickPictures writes real PNG files to external storage,
 * then answers the editor's picker request with their paths. The tests publish or refuse posts
 * through SendDynamicsActivity and confirm the server's copy with postsOf.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.threefragment.AttentionMainFragment;
import com.belsatra.igolf.threefragment.InteresShowMainFragment;
import com.belsatra.igolf.threefragment.RecommendedMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts on the 趣秀 tab: the feed of the users one follows, a user's page, and publishing a post
 * with a picture (SendDynamicsActivity) that then shows in the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by talkPage; tests read the intents started from it.
     */
    private FragmentActivity main;


    /** The fragment of the given class among the fragments and their pages, or null. */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Searches depth first: a fragment's children are searched before its later siblings,
            // and the first match in that order wins.
            T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        // Null when no fragment at any depth matches; talkPage then fails with a
        // NullPointerException when it calls getView.
        return null;
    }

    /** Opens the tab host on the 趣秀 tab and returns the view of its page of the given class. */
    private View talkPage(Class<? extends Fragment> page) {
        main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // The tap's fragment transaction runs on the main looper, so the looper is idled before
        // the search.
        main.findViewById(R.id.ll_menu_talk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The following page is only shown after its 关注 tab inside the talk page is tapped. Other
        // pages are searched for as they stand.
        if (page == AttentionMainFragment.class) {
            Backend.textView(fragment(main.getSupportFragmentManager().getFragments(), InteresShowMainFragment.class).getView(), "关注").performClick();
        }
        return fragment(main.getSupportFragmentManager().getFragments(), page).getView();
    }

    /** The texts of the posts the backend lists on the user's page. */
    private static List<String> postsOf(String userId) {
        List<String> texts = new ArrayList<>();
        // Requests page 0 with a size of 10, synchronously. The tests expect the list newest
        // first.
        for (DynamicBean post : ExampleApplication.rxJavaInterface.getUserDynamicById(userId, 0, 10).blockingFirst().body()) {
            texts.add(post.getUserActivity().getText());
        }
        return texts;
    }

    @Test
    public void theFollowingFeedListsThePostsOfFollowedUsersAndAUsersPageListsHers() throws Exception {
        backend.logIn("13800000001"); // 李明 follows 王芳 (posts 12, 15) and 张伟 (post 13)
        View feed = talkPage(AttentionMainFragment.class);
        // Waits for exactly three posts, one for each of the followed users' posts.
        assertTrue(Backend.waitFor(() -> Backend.texts(feed, R.id.dynamics_content).size() == 3));
        assertEquals(Arrays.asList("切杆练习一小时，手感越来越好了", "第一次下场，果岭真难推", "观澜湖的日落"), Backend.texts(feed, R.id.dynamics_content));

        // A tap on a post's avatar opens its author's page, which lists her posts alone.
        Backend.row(feed, "观澜湖的日落").findViewById(R.id.user_head).performClick();
        // The avatar tap starts the user's page through the tab host activity, so the intent is
        // read from main.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDynamicActivity.class.getName(), next.getComponent().getClassName());
        UserDynamicActivity user = Robolectric.buildActivity(UserDynamicActivity.class, next).setup().get();
        View page = user.getWindow().getDecorView();
        // The user's page loads on its own, so the test waits for its two posts.
        assertTrue(Backend.waitFor(() -> Backend.texts(page, R.id.dynamics_content).size() == 2));
        assertEquals(Arrays.asList("切杆练习一小时，手感越来越好了", "观澜湖的日落"), Backend.texts(page, R.id.dynamics_content));
        assertEquals("王芳", ((TextView) user.findViewById(R.id.my_name)).getText().toString());
        assertEquals("2", ((TextView) user.findViewById(R.id.dynamics_count)).getText().toString());
    }

    @Test
    public void aPostWithAPictureIsSentAndThenShowsInTheFeed() throws Exception {
        backend.logIn("13800000003"); // 张伟: post 13 alone
        // A device with its storage mounted, and the app allowed to write it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is mounted and writable before the editor opens, as in every test below
        // that picks pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View feed = talkPage(RecommendedMainFragment.class);
        assertTrue(Backend.waitFor(() -> Backend.texts(feed, R.id.dynamics_content).contains("第一次下场，果岭真难推")));
        // The send button on the feed starts the editor through the tab host.
        feed.findViewById(R.id.send_dynamic).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SendDynamicsActivity.class.getName(), next.getComponent().getClassName());
        SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.editText1)).setText("果岭边的练习场");

        pickPictures(send, "green.png");
        // One picked picture gives the grid exactly one item.
        assertEquals(1, ((GridView) send.findViewById(R.id.dynamics_gridview)).getAdapter().getCount());

        send.findViewById(R.id.right_text).performClick();
        // Sending ends with the editor finishing, so the test waits for that before reading the
        // server.
        assertTrue(Backend.waitFor(send::isFinishing));
        assertEquals(Arrays.asList("果岭边的练习场", "第一次下场，果岭真难推"), postsOf("3"));
        // A page size of 1 fetches only the newest post, which is the one just sent.
        DynamicBean sent = ExampleApplication.rxJavaInterface.getUserDynamicById("3", 0, 1).blockingFirst().body().get(0);
        assertNotNull(sent.getUserActivity().getImage1Url());
        // A single picture fills the first image slot and leaves the second one empty.
        assertNull(sent.getUserActivity().getImage2Url());
        // The feed reloads; the new post is among those nobody has liked or commented on, near the end.
        ViewGroup refresh = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.dynamics_list)).getChildAt(0);
        // The list is taken as the last child of the refresh layout, which is the first child of
        // dynamics_list.
        RecyclerView list = (RecyclerView) refresh.getChildAt(refresh.getChildCount() - 1);
        assertTrue(Backend.waitFor(() -> {
            // Each pass scrolls to the end, so the recycler binds the last rows; only laid-out
            // rows can be found by their text.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Backend.texts(feed, R.id.dynamics_content).contains("果岭边的练习场");
        }));
    }

    @Test
    public void aPostWithNeitherPictureNorVideoIsNotSent() throws Exception {
        backend.logIn("13800000003");
        // Built directly without picking any picture, so the post has text only.
        SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editText1)).setText("只有文字");
        // The button is enabled with text alone, so the refusal must come from the click handler.
        assertTrue(send.findViewById(R.id.right_text).isEnabled());
        send.findViewById(R.id.right_text).performClick();
        assertEquals("至少添加一张图片或者一个视频!", ShadowToast.getTextOfLatestToast());
        // Gives a send that must not happen time to reach the server before the checks run.
        Thread.sleep(300);
        assertFalse(send.isFinishing());
        assertEquals(Arrays.asList("第一次下场，果岭真难推"), postsOf("3"));
    }

    @Test
    public void aPictureRemovedInThePreviewLeavesTheTitleCountingTheRest() throws Exception {
        backend.logIn("13800000003");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
        pickPictures(send, "tee.png", "green.png");

        // A tap on the first picture opens its preview; 删除 and 确认 remove it, one of one remains.
        GridView grid = send.findViewById(R.id.dynamics_gridview);
        // Clicks position 0, the first picture, passing a null view and an id of 0.
        grid.performItemClick(null, 0, 0);
        // The preview is started for a result, and its intent carries the picture list to the new
        // activity.
        Intent preview = shadowOf(send).getNextStartedActivityForResult().intent;
        ShowPictureActivity show = Robolectric.buildActivity(ShowPictureActivity.class, preview).setup().get();
        TextView title = show.findViewById(R.id.title_name);
        // The title shows the position over the count, counted from one: the first of two.
        assertEquals("1/2", title.getText().toString());
        show.findViewById(R.id.right_view).performClick();
        // The positive button of the confirmation dialog carries out the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the deletion posted before the toast and the title are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the deletion, the remaining picture is now the first of one.
        assertEquals("1/1", title.getText().toString());
    }

    @Test
    public void savingAPictureThatCannotBeFetchedSaysSo() throws Exception {
        // A view-only preview of a single remote picture, opened at position 0.
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class)
                .putExtra("currentPosition", "0").putExtra("currentView", "onlyshow")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("http://webapi.app.example/uploadfiles/gone.png")));
        ShowPictureActivity show = Robolectric.buildActivity(ShowPictureActivity.class, preview).setup().get();
        show.findViewById(R.id.tv_save_image_photo).performClick();
        // Fetching the picture fails asynchronously, so the test waits for the toast.
        assertTrue(Backend.waitFor(() -> "获取图片失败！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPictureAloneIsSentAfterItsTextIsTypedAndDeleted() throws Exception {
        backend.logIn("13800000003");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
        pickPictures(send, "green.png");
        EditText text = send.findViewById(R.id.editText1);
        text.setText("果岭");
        // Typing and then clearing the text leaves an empty field. The send button stays enabled
        // because a picture is picked.
        text.setText("");
        assertTrue(send.findViewById(R.id.right_text).isEnabled());
        send.findViewById(R.id.right_text).performClick();
        assertTrue(Backend.waitFor(send::isFinishing));
        // The post is saved with empty text, ahead of the user's earlier post.
        assertEquals(Arrays.asList("", "第一次下场，果岭真难推"), postsOf("3"));
    }

    @Test
    public void aPictureIsSentWhenAVideoPickAfterItIsCancelled() throws Exception {
        backend.logIn("13800000003");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendDynamicsActivity send = Robolectric.buildActivity(SendDynamicsActivity.class).setup().get();
        pickPictures(send, "green.png");
        ((EditText) send.findViewById(R.id.editText1)).setText("果岭");
        send.findViewById(R.id.add_photo).performClick();
        // Choosing 视频 starts a picker for a result.
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频").performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        // Cancelling the video picker must not drop the picture that was already chosen.
        shadowOf(send).receiveResult(picker, Activity.RESULT_CANCELED, null);
        send.findViewById(R.id.right_text).performClick();
        assertTrue(Backend.waitFor(send::isFinishing));
        assertEquals(Arrays.asList("果岭", "第一次下场，果岭真难推"), postsOf("3"));
        // The newest post still carries the picture.
        assertNotNull(ExampleApplication.rxJavaInterface.getUserDynamicById("3", 0, 1).blockingFirst().body().get(0).getUserActivity().getImage1Url());
    }

    /** 添加 -> 照片 opens the picker; it hands back the paths of these pictures, put on the device. */
    private static void pickPictures(SendDynamicsActivity send, String... names) throws Exception {
        send.findViewById(R.id.add_photo).performClick();
        Backend.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片").performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        // The photo option must open this selector; its result is delivered below.
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : names) {
            // Each file goes under DCIM on external storage, so the storage state must already be
            // mounted.
            File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            // Creates DCIM if it does not exist yet; the result is not checked.
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A 64×48 bitmap compressed as PNG gives the app a file it can decode.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures.add(picture.getPath());
        }
        // The app reads the chosen paths from the select_result extra of this result.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures));
    }
}
