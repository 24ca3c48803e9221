/*
 * Drives the app's screens under Robolectric against the Backend rule: it logs in as the seeded
 * user who follows two others, reads the follow count on the Me tab, opens the follow list from
 * it, and unfollows one user from that user's page. The ListView and count TextView captured
 * earlier are read again after the unfollow, so the test shows that those screens refresh
 * themselves rather than being rebuilt. The final step asks the backend directly, through the
 * app's Retrofit interface, that one follow remains.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.threefragment.MeMainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow list of the 我 tab: a user unfollowed from it leaves the list and the count. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {
    @Rule
    public final Backend backend = new Backend();

    /** The names the follow list's rows show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check lets this return an empty list while the screen has no adapter yet, so
        // waitFor can poll it before data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView instead of read from the ListView's
            // children, so rows that are not yet laid out are still counted.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.sort_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void unfollowingAUserFromTheFollowListRemovesHimAndLowersTheCount() throws Exception {
        backend.logIn("13800000001"); // 李明 follows 王芳 (2) and 张伟 (3)
        FragmentActivity main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // Clicking the Me entry switches FragmentMain's tab, and idling the main looper runs the
        // fragment transaction so the fragment shows up in getFragments.
        main.findViewById(R.id.ll_menu_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View me = null;
        // The loop keeps the view of the last MeMainFragment found; if there is none, me stays
        // null and the next lookup throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeMainFragment) {
                me = f.getView();
            }
        }
        final TextView count = me.findViewById(R.id.attention_count);
        // The count loads asynchronously, so the test waits for "2", one per seeded follow.
        assertTrue(Backend.waitFor(() -> "2".equals(count.getText().toString())));

        me.findViewById(R.id.attention_layout).performClick();
        // Robolectric records started activities without launching them, so each screen change
        // reads the recorded Intent and builds the target activity from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAttentionActivity.class.getName(), next.getComponent().getClassName());
        MyAttentionActivity follows = Robolectric.buildActivity(MyAttentionActivity.class, next).setup().get();
        final ListView list = follows.findViewById(R.id.iphone_tree_view);
        assertTrue(Backend.waitFor(() -> names(list).size() == 2));
        assertTrue(names(list).contains("王芳"));

        // A row opens the user's page; its button there unfollows him.
        int row = names(list).indexOf("王芳");
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        next = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The followed user's id travels as a String extra, here "2".
        assertEquals("2", next.getStringExtra("userId"));
        UserDynamicActivity user = Robolectric.buildActivity(UserDynamicActivity.class, next).setup().get();
        final TextView button = user.findViewById(R.id.attion);
        // The button shows the cancel-follow text once the page knows the user is followed, and
        // switches to the follow text only after the unfollow completes.
        assertTrue(Backend.waitFor(() -> user.getString(R.string.cancel_att).equals(button.getText().toString())));
        button.performClick();
        assertTrue(Backend.waitFor(() -> user.getString(R.string.attention).equals(button.getText().toString())));

        assertTrue(Backend.waitFor(() -> names(list).size() == 1));
        assertEquals("[张伟]", names(list).toString());
        assertTrue(Backend.waitFor(() -> "1".equals(count.getText().toString())));
        // blockingFirst waits for the first emission, so this reads the backend's follow list
        // after the change.
        assertEquals(1, ExampleApplication.rxJavaInterface.getMyFollowList().blockingFirst().body().size());
    }
}
