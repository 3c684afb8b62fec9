package com.sysadex.sevennujoom.chat.room.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.home.MainActivity2;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 53: from the home's take panel a user with no room creates one (an empty name is refused first), is taken into it, and the panel then leads to it. */
    @Test
    public void createsMyRoomAndOpensIt() throws Exception {
        AppRun.login("karim@example.com", "karim123");
        MainActivity2 home = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        // The take tab must be shown before its chat room icon can be clicked.
        home.findViewById(R.id.fl_home_tab_take).performClick();
        home.findViewById(R.id.iv_chat_room).performClick();
        Activity create = AppRun.follow(home);
        View screen = create.getWindow().getDecorView();
        List<EditText> fields = AppRun.edits(screen);
        // The create button is the child at index 3 of the group that holds the second field; it
        // depends on the layout.
        View createButton = ((ViewGroup) fields.get(1).getParent()).getChildAt(3);
        createButton.performClick();
        AppRun.settle(500);
        // Lets pending work finish so that a request, if one had been sent, would already be on
        // the server before the null check.
        AppRun.quiet();
        assertTrue(fields.get(0).getError() != null);
        // Room 1005 is keyed by the creator's user id, so its absence proves the empty name sent
        // nothing.
        assertNull(server.getItem("audioRooms", "rid", 1005));

        fields.get(0).setText("Karim's den");
        fields.get(1).setText("Football talk");
        createButton.performClick();
        AppRun.quiet();
        // The room is looked up by rid 1005; a null here would fail with an exception rather than
        // an assertion.
        assertEquals("Karim's den", server.getItem("audioRooms", "rid", 1005).getString("rmn"));
        assertTrue(create.isFinishing());
        Activity room = AppRun.follow(create);
        assertTrue(room instanceof ChatRoomActivity);
        AppRun.eventually(() -> assertTrue(AppRun.texts(room).toString(), AppRun.texts(room).contains("Karim's den")));
        // Joining is checked apart from creating: members becomes [1005] only once the creator has
        // entered the room.
        AppRun.eventually(() -> assertEquals("[1005]", server.getItem("audioRooms", "rid", 1005).getString("members")));

        MainActivity2 again = AppRun.open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
        again.findViewById(R.id.fl_home_tab_take).performClick();
        again.findViewById(R.id.iv_chat_room).performClick();
        // The started intent is read instead of followed, since only its target and room id are
        // checked.
        Intent mine = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("1005", mine.getStringExtra(ChatRoomActivity.ROOM_ID_EXTRA));
    }
}
