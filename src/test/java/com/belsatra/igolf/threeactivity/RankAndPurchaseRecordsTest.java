/*
 * Opens the ranking and purchase-records screens as a logged-in seeded user and reads their lists
 * with Backend.texts, which gathers the texts of views with one id under a root. Each test first
 * waits for the expected number of rows, because the lists fill in after the screens are set up.
 */
package com.belsatra.igolf.threeactivity;

import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Two lists of the 我 tab: the week's swing ranking (排行榜) and the user's purchase records (购买记录). */
@RunWith(RobolectricTestRunner.class)
public class RankAndPurchaseRecordsTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        backend.logIn("13800000001"); // 李明: 860 swings this week, bought course 103
    }

    @Test
    public void theRankingListsEveryUserByThisWeeksSwingsAndTheUsersPlace() throws Exception {
        AllRankActivity ranks = Robolectric.buildActivity(AllRankActivity.class).setup().get();
        View list = ranks.findViewById(R.id.all_rank_list);
        // Waiting for all four rows first keeps the order checks below from reading a half-filled
        // list.
        assertTrue(Backend.waitFor(() -> Backend.texts(list, R.id.user_name).size() == 4));
        assertEquals("[王芳, 李明, 陈静, 张伟]", Backend.texts(list, R.id.user_name).toString());
        // Rows are ordered by this week's swings, highest first, so the rank numbers run 1 to 4.
        assertEquals("[1020, 860, 530, 240]", Backend.texts(list, R.id.rod_num).toString());
        assertEquals("[1, 2, 3, 4]", Backend.texts(list, R.id.ranking_num).toString());
        // Looked up from the screen root rather than the list, this ranking_num reads 2, the
        // logged-in user's place with 860 swings behind 1020.
        assertEquals("2", ((TextView) ranks.findViewById(R.id.ranking_num)).getText().toString());
    }

    @Test
    public void purchaseRecordsListTheCoursesTheUserBought() throws Exception {
        PurchaseRecordsActivity records = Robolectric.buildActivity(PurchaseRecordsActivity.class).setup().get();
        View list = records.findViewById(R.id.dynamics_list);
        assertTrue(Backend.waitFor(() -> Backend.texts(list, R.id.course_name).size() == 1));
        assertEquals("[挥杆节奏训练]", Backend.texts(list, R.id.course_name).toString());
        assertEquals("[3个视频]", Backend.texts(list, R.id.video_count).toString());
        // The price shows as the ￥ sign, a space and a decimal value, 68.0 here.
        assertEquals("[￥ 68.0]", Backend.texts(list, R.id.total_price).toString());
        // The empty-state view is hidden once at least one record is listed.
        assertEquals(View.GONE, records.findViewById(R.id.no_content).getVisibility());
    }
}
