package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (SearchActivity): a word finds the posts holding it and stays in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aWordFindsItsPostAndIsKeptInTheHistory() throws Exception {
        ActivityController<SearchActivity> open = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = open.get();
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
        EditText field = search.findViewById(R.id.et_search);
        field.requestFocus();
        field.setText("果岭");
        // Robolectric's ShadowActivity answers getCurrentFocus() from its own field; hand it the
        // field the window has focused, as a device would (the search key handler hides the keyboard).
        shadowOf(search).setCurrentFocus(search.getWindow().getCurrentFocus());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(Backend.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View page = results.getWindow().getDecorView();
        assertTrue(Backend.waitFor(() -> Backend.textView(page, "第一次下场，果岭真难推") != null));
        assertNull(Backend.textView(page, "观澜湖的日落"));

        // Back on the search screen, the word heads the history.
        open.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        assertTrue(Backend.waitFor(() -> Backend.textView(search.findViewById(R.id.history_list), "果岭") != null));

        // Its delete area takes it off the history.
        Backend.row(search.findViewById(R.id.history_list), "果岭").findViewById(R.id.delect_layout).performClick();
        assertTrue(Backend.waitFor(() -> Backend.textView(search.findViewById(R.id.history_list), "果岭") == null));
    }
}
