package com.belsatra.igolf.threeactivity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 优惠券: the user's coupons, page by page, and one used at a course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponTest {
    /** Seeded for 13800000001: 701-706; 703 is not a coupon of ten, 704 is past its date, 706 is on the second page. */
    private static final List<String> SHOWN = Arrays.asList("NO.701", "NO.702", "NO.704", "NO.705", "NO.706");
    @Rule
    public final Backend backend = new Backend();

    /** The coupons screen once it shows SHOWN, through its refresh's and load-more's delays. */
    private static View open() throws Exception {
        View screen = Robolectric.buildActivity(AwardDetailActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return SHOWN.equals(Backend.texts(screen, R.id.ticket_id));
        }));
        return screen;
    }

    @Test
    public void theUsersCouponsShowAndOneUsedAtACourseStaysUsed() throws Exception {
        backend.logIn("13800000001");
        View screen = open();
        assertEquals(Arrays.asList("立即使用", "立即使用", "已过期", "立即使用", "立即使用"), Backend.texts(screen, R.id.ticket_state));

        // 立即使用 on 701, 确定 on the wheel's first course.
        View coupon = Backend.row(screen, "NO.701");
        coupon.findViewById(R.id.immediate_use_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_sure).performClick();
        TextView state = coupon.findViewById(R.id.ticket_state);
        assertTrue(Backend.waitFor(() -> "已使用".equals(state.getText().toString())));

        assertEquals(Arrays.asList("已使用", "立即使用", "已过期", "立即使用", "立即使用"), Backend.texts(open(), R.id.ticket_state));
    }
}
