/*
 * Robolectric tests of the feedback flow. They cover Main's drawer row starting FeedbackActivity
 * in the current colour, a message sent to a StubServer, an unsent draft kept in shared
 * preferences, and the submit button's state. Helpers open the screen from an intent, read the
 * saved draft, and drive the submit, confirm and answer dialogs. Only the test that needs a send
 * to succeed starts the server, and it is stopped after each test.
 */
package drarara.wethr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    StubServer server;

    @After public void tearDown() {
        // Tests without a server leave the field null.
        if (server != null) server.stop();
    }

    static FeedbackActivity open(Intent intent) {
        // setup runs create, start and resume, so the screen has read its intent and any saved
        // draft before it is returned.
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    static String draft() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the same preference file and key that hold the screen's draft; null if nothing was
        // ever saved.
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getString("userText", null);
    }

    /** Types the message, submits and confirms; gives the dialog that answers. */
    static AlertDialog send(FeedbackActivity feedback, String message) throws Exception {
        feedback.messageEditText.setText(message);
        feedback.submitTextView.performClick();
        // The submit click shows a confirmation dialog, and its positive button sends.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is a new dialog, so this waits until the latest dialog is no longer the
        // confirmation, running Volley's delivery in between.
        MainTest.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test public void drawerRowOpensFeedbackInItsColourAndSendsIt() throws Exception {
        server = MainTest.startServer();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main is not waited on, so the colour sent is whatever main.color holds at the click.
        main.feedbackRelativeLayout.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.color, intent.getStringExtra("color"));

        FeedbackActivity feedback = open(intent);
        // The feedback screen's background is expected to match Main's drawer shade, not its main
        // colour.
        assertEquals(((ColorDrawable) main.navigation.getBackground()).getColor(),
                ((ColorDrawable) feedback.feedbackRelativeLayout.getBackground()).getColor());
        // Position 2 is sent with the label "Complaint", as the assertions below expect.
        feedback.optionsSpinner.setSelection(2);
        AlertDialog answer = send(feedback, "More sun, please");

        assertEquals(1, server.feedback.size());
        assertTrue(server.feedback.get(0).contains("\"label\":\"Complaint\""));
        assertTrue(server.feedback.get(0).contains("\"message\":\"More sun, please\""));
        assertTrue(answer.isShowing());
        // A successful send leaves an empty draft rather than none.
        assertEquals("", draft());
    }

    @Test public void failedSendKeepsTheDraftForTheNextVisit() throws Exception {
        // No server is started, so the send fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("color", "3366CC");
        FeedbackActivity feedback = open(intent);
        feedback.optionsSpinner.setSelection(1);
        AlertDialog answer = send(feedback, "Cloudy all week");

        assertTrue(((TextView) answer.findViewById(android.R.id.message)).getText().toString().contains("went wrong"));
        assertEquals("Cloudy all week", draft());
        // A new instance restores both the text and the category from the saved draft.
        FeedbackActivity again = open(intent);
        assertNotSame(feedback, again);
        assertEquals("Cloudy all week", again.messageEditText.getText().toString());
        assertEquals(1, again.optionsSpinner.getSelectedItemPosition());
    }

    @Test public void categoryPickedAfterTypingIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("color", "3366CC");
        FeedbackActivity feedback = open(intent);
        feedback.messageEditText.setText("Windy");
        feedback.optionsSpinner.setSelection(3);
        // Runs pending main-thread work so the selection is handled before the screen is opened
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, open(intent).optionsSpinner.getSelectedItemPosition());
    }

    @Test public void submitIsLiveOnlyWithText() {
        FeedbackActivity feedback = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("color", "FF00FF"));
        // Clickability follows the text: off at start, live after typing, off again once cleared,
        // and greyed in colour.
        assertFalse(feedback.submitTextView.isClickable());
        feedback.messageEditText.setText("Hi");
        assertTrue(feedback.submitTextView.isClickable());
        feedback.messageEditText.setText("");
        assertFalse(feedback.submitTextView.isClickable());
        assertEquals(feedback.getResources().getColor(R.color.colorTranslucGrey), feedback.submitTextView.getCurrentTextColor());
    }
}
