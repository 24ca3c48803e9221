/*
 * Opens a strategy article's detail screen as a logged-in user, waits for its visit count as the
 * sign that the article loaded, and then works its comment box and favourite button. Results are
 * checked in two places: on the screen's counters, list and icon, and against the backend through
 * a blocking getArticleDetail call. A change that shows only on screen would therefore still fail.
 * Both tests use the same article id, which is expected at zero comments and zero favourites when
 * opened.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.Bean.ArticleDetailBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A strategy article's detail screen: a logged-in user comments on it and toggles its favourite. */
@RunWith(RobolectricTestRunner.class)
public class StrategyArticleTest {
    private static final String ARTICLE = "302"; // seeded with no comments and no favourites
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.logIn("13800000001");
    }

    /** Opens the screen the way the strategy lists do: the id as a String under "articleId", plus the title. */
    private static StrategyDetailActivity open() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StrategyDetailActivity.class);
        // The id goes as a String under articleId, not as a number.
        in.putExtra("articleId", ARTICLE);
        in.putExtra("title", "沙坑救球不再怕");
        StrategyDetailActivity detail = Robolectric.buildActivity(StrategyDetailActivity.class, in).setup().get();
        TextView visits = detail.findViewById(R.id.visit_count);
        // The visit count fills in only when the article's details arrive, so an empty count means
        // still loading.
        assertTrue(Backend.waitFor(() -> visits.getText().length() > 0));
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the backend directly, apart from the screen, whether the article reads as a favourite.
     */
    private static boolean favourite() {
        ArticleDetailBean detail = ExampleApplication.rxJavaInterface.getArticleDetail(ARTICLE).blockingFirst().body();
        return detail.isFavirite();
    }

    @Test
    public void aSentCommentShowsInTheListAndTheFavouriteButtonToggles() throws Exception {
        StrategyDetailActivity detail = open();
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.comment_count));
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.collect_count));

        detail.findViewById(R.id.comment_layout).performClick();
        // Tapping the comment area reveals the reply layout used to type and send.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_layout).getVisibility());
        ((EditText) detail.findViewById(R.id.et_message)).setText("沙坑里用挖起杆试试");
        detail.findViewById(R.id.send_comments).performClick();
        // The counter moving from 0 to 1 marks the comment as sent and the screen as refreshed.
        assertTrue(Backend.waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.comment_count))));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The input is cleared after a successful send.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.et_message));
        RecyclerView comments = detail.findViewById(R.id.comment_list);
        assertEquals(1, comments.getAdapter().getItemCount());
        // Measuring at 1080 px wide with unlimited height and laying out at the measured height
        // makes the list bind its rows, so getChildAt(0) returns a real row.
        comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        comments.layout(0, 0, 1080, comments.getMeasuredHeight());
        View row = comments.getChildAt(0);
        assertEquals("沙坑里用挖起杆试试", text(row, R.id.comment_content));
        assertEquals("李明", text(row, R.id.comment_name));

        ImageView icon = detail.findViewById(R.id.collect_icon);
        // getCreatedFromResId tells which drawable resource is shown; before favouriting it is the
        // plain navbar icon.
        assertEquals(R.mipmap.collect_icon_navbar, shadowOf(icon.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.collect_layout).performClick();
        assertTrue(Backend.waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.collect_count))));
        // After one tap, the count, the icon and the backend all agree on the favourite.
        assertEquals(R.mipmap.h_collect_icon_content, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(favourite());

        // A second tap undoes it: the count goes back to 0, the plain icon returns and the backend
        // reads false.
        detail.findViewById(R.id.collect_layout).performClick();
        assertTrue(Backend.waitFor(() -> "0".equals(text(detail.getWindow().getDecorView(), R.id.collect_count))));
        assertEquals(R.mipmap.collect_icon_navbar, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(favourite());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        StrategyDetailActivity detail = open();
        detail.findViewById(R.id.comment_layout).performClick();
        ((EditText) detail.findViewById(R.id.et_message)).setText("   ");
        // Input of only spaces must be refused like empty input, with the same toast.
        detail.findViewById(R.id.send_comments).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // The sleep and idle let any request that was sent complete before the backend is asked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ArticleDetailBean after = ExampleApplication.rxJavaInterface.getArticleDetail(ARTICLE).blockingFirst().body();
        // The backend's comment list, not only the screen counter, stays empty.
        assertEquals(0, after.getArticleCommentModelList().size());
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.comment_count));
    }
}
