/*
 * Drives the invite flow end to end. A logged-in user with two contacts in a fake contacts
 * provider opens the add-friends screen and follows its address-book entry to the contact list,
 * then invites the contacts row by row. The backend rule supplies the login and records each
 * invite. The test can therefore check both the button text on each row and the mobiles the server
 * received, in the order they arrived.
 */
package com.belsatra.igolf.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Backend;
import com.belsatra.igolf.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book row of 邀请好友: a contact invited from it reaches the backend and reads 已邀请. */
@RunWith(RobolectricTestRunner.class)
public class InviteContactTest {
    /**
     * The rule logs the user in, and its server records the invites that are read back at the end.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The invite button of the contact's row. */
    private static String button(View list, String name) {
        // Finds the row by the contact's name rather than by position, then reads the label of
        // that row's invite button.
        return ((TextView) Backend.row(list, name).findViewById(R.id.addfriend_btn)).getText().toString();
    }

    @Test
    public void aContactInvitedFromTheAddressBookReadsInvited() throws Exception {
        backend.logIn("13800000001");
        // Registers the provider under the system contacts authority, so the app's address-book
        // query reads the two entries added next.
        Start.Contacts contacts = Robolectric.setupContentProvider(Start.Contacts.class, ContactsContract.AUTHORITY);
        // The number is stored with spaces, but the final check expects 13900000011, so the app
        // must strip the spaces before sending the invite.
        contacts.add("王小明", "139 0000 0011");
        contacts.add("赵丽", "13900000012");
        AddFriendsActivity friends = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        friends.findViewById(R.id.addfriend_lay3).performClick();
        // The tap starts the list screen through an intent; building that screen from the same
        // intent keeps whatever extras it carries.
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(AddFriendListActivity.class.getName(), next.getComponent().getClassName());
        View list = Robolectric.buildActivity(AddFriendListActivity.class, next).setup().get().findViewById(R.id.friendlist_rcy);
        // Contacts load asynchronously, so the test waits until both rows exist before comparing
        // their names.
        assertTrue(Backend.waitFor(() -> Backend.texts(list, R.id.addfriend_nametxt).size() == 2));
        assertEquals("[王小明, 赵丽]", Backend.texts(list, R.id.addfriend_nametxt).toString());

        Backend.row(list, "王小明").findViewById(R.id.addfriend_btn).performClick();
        assertTrue(Backend.waitFor(() -> "已邀请".equals(button(list, "王小明"))));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // Only the tapped row changes; the other row still offers its invite.
        assertEquals("邀请", button(list, "赵丽"));

        // Tapped again while it reads 已邀请, the contact is not invited a second time.
        Thread.sleep(400);
        // The invited row is tapped again, then the other row. Only the second tap should reach
        // the server.
        Backend.row(list, "王小明").findViewById(R.id.addfriend_btn).performClick();
        Backend.row(list, "赵丽").findViewById(R.id.addfriend_btn).performClick();
        assertTrue(Backend.waitFor(() -> "已邀请".equals(button(list, "赵丽"))));
        // Gives a stray second invite to the first contact time to arrive before the server's list
        // is read.
        Thread.sleep(300);
        // The server's invites in the order received: one per contact, with the spaced number
        // normalised. This shows the repeated tap sent nothing.
        List<Object> invited = new ArrayList<>();
        for (Map<String, Object> invite : backend.server.invites()) {
            invited.add(invite.get("mobile"));
        }
        assertEquals(Arrays.asList("13900000011", "13900000012"), invited);
    }
}
