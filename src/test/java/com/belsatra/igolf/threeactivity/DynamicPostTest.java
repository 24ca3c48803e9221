package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail screen (动态详情): a logged-in user comments on a seeded post and toggles its 赞. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPostTest {
    /** Seeded post 13 by 张伟: one comment (by 李明), favourited by nobody. */
    private static final String POST = "13";
    @Rule
    public final Backend backend = new Backend();

    /** The comment texts the list's rows show. */
    private static List<String> shownComments(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.comment_content)).getText().toString());
        }
        return texts;
    }

    private static DynamicDetailMainActivity openPost() throws Exception {
        // As BaseDynamicViewHolder / LocalListAdapter start it: the post id as a String extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailMainActivity.class)
                .putExtra("communityId", POST);
        final DynamicDetailMainActivity detail = Robolectric.buildActivity(DynamicDetailMainActivity.class, intent).setup().get();
        final TextView content = detail.findViewById(R.id.dynamics_content);
        assertTrue(Backend.waitFor(() -> "第一次下场，果岭真难推".equals(content.getText().toString())));
        return detail;
    }

    @Test
    public void aSentCommentShowsUnderThePostAndTheFavouriteTogglesItsCount() throws Exception {
        backend.logIn("13800000001");
        final DynamicDetailMainActivity detail = openPost();
        final RecyclerView list = detail.findViewById(R.id.comment_list);
        final TextView commentCount = detail.findViewById(R.id.comment_count);
        assertTrue(Backend.waitFor(() -> shownComments(list).size() == 1));
        assertEquals("1", commentCount.getText().toString());

        // Tap the "写评论…" bar: it swaps in the editor and focuses it; type and send.
        detail.findViewById(R.id.fixed_edittext).performClick();
        EditText field = detail.findViewById(R.id.et_message);
        assertEquals(field, detail.getWindow().getCurrentFocus());
        field.setText("  推杆要稳，下次一起练  ");
        // Robolectric's ShadowActivity answers getCurrentFocus() from its own field, not from the
        // window; hand it what the window reports (the field the tap focused), as a device would,
        // since the app's reply handler calls getCurrentFocus().getWindowToken() (line 499).
        shadowOf(detail).setCurrentFocus(detail.getWindow().getCurrentFocus());
        detail.findViewById(R.id.send_comments).performClick();

        assertTrue(Backend.waitFor(() -> shownComments(list).size() == 2));
        assertEquals("推杆要稳，下次一起练", shownComments(list).get(1));
        assertEquals("李明", ((TextView) list.getChildAt(1).findViewById(R.id.comment_name)).getText().toString());
        assertEquals("2", commentCount.getText().toString());
        assertEquals("", field.getText().toString());

        // 赞: one tap adds the user's favourite, the next takes it away again.
        final TextView favourites = detail.findViewById(R.id.collect_count);
        final View favourite = detail.findViewById(R.id.collect_layout);
        assertEquals("0", favourites.getText().toString());
        favourite.performClick();
        assertTrue(Backend.waitFor(() -> "1".equals(favourites.getText().toString()) && favourite.isEnabled()));
        assertTrue(ExampleApplication.rxJavaInterface.getDynamicDetail(POST).blockingFirst().body().isFavirite());
        favourite.performClick();
        assertTrue(Backend.waitFor(() -> "0".equals(favourites.getText().toString()) && favourite.isEnabled()));
        assertEquals(false, ExampleApplication.rxJavaInterface.getDynamicDetail(POST).blockingFirst().body().isFavirite());

        // Reopening the post shows what the backend now holds.
        DynamicDetailMainActivity again = openPost();
        final RecyclerView list2 = again.findViewById(R.id.comment_list);
        assertTrue(Backend.waitFor(() -> shownComments(list2).size() == 2));
        assertEquals("推杆要稳，下次一起练", shownComments(list2).get(1));
        assertEquals("0", ((TextView) again.findViewById(R.id.collect_count)).getText().toString());
    }

    @Test
    public void aBlankCommentIsNotSent() throws Exception {
        backend.logIn("13800000001");
        final DynamicDetailMainActivity detail = openPost();
        final RecyclerView list = detail.findViewById(R.id.comment_list);
        assertTrue(Backend.waitFor(() -> shownComments(list).size() == 1));

        detail.findViewById(R.id.fixed_edittext).performClick();
        ((EditText) detail.findViewById(R.id.et_message)).setText("   ");
        detail.findViewById(R.id.send_comments).performClick();
        assertEquals(detail.getString(R.string.comment_no_null), ShadowToast.getTextOfLatestToast());

        Thread.sleep(300);
        assertEquals(1, ExampleApplication.rxJavaInterface.getDynamicDetail(POST).blockingFirst().body().getCommentModelList().size());
    }
}
