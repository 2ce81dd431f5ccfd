/*
 * Runs the app under Robolectric as a scripted session, one step for each name in the
 * comma-separated steps property. A step starts or stops the StubServer, opens Main, taps retry or
 * the infinity switch, or opens the feedback screen, and the screen's state is printed after each.
 * printMain waits for loading to end, then prints either the retry text or the header, colours and
 * rows. feedback reuses FeedbackTest's helpers to send a message and report the answer and the
 * draft left behind. Steps run in the given order, so retry and endless need an earlier open.
 */
package drarara.wethr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start: launches Main in Robolectric, the Android host here, and prints what the screen
 * shows after each step of -Dsteps (see README). Not a test; surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Labels by rainCode, in the same order as FeedAdapter.RAIN_MARKS.
     */
    static final String[] RAIN_MARKS = {"rain starts", "raining", "rain ends", "isolated rain"};

    StubServer server;
    Main main;

    @Test public void run() throws Exception {
        // Without the property, the session starts the server and opens Main.
        for (String step : System.getProperty("steps", "server,open").split(",")) {
            System.out.println("== " + step);
            if (step.equals("server")) {
                // The forecast property picks another file for the server to serve.
                server = new StubServer(Paths.get(System.getProperty("forecast", "stubs/forecast.json"))).start();
            } else if (step.equals("stop")) {
                server.stop();
            } else if (step.equals("open")) {
                main = Robolectric.buildActivity(Main.class).setup().get();
                printMain();
            } else if (step.equals("retry")) {
                main.retryTextView.performClick();
                printMain();
            } else if (step.equals("endless")) {
                main.infinitySwitch.performClick();
                printMain();
            } else if (step.startsWith("feedback")) {
                // "feedback" alone only shows the screen, while "feedback:text" also sends text;
                // the colon is stripped.
                feedback(step.substring("feedback".length()).replaceFirst("^:", ""));
            }
        }
        // Stops a server left running by the steps.
        if (server != null) server.stop();
    }

    void printMain() throws Exception {
        MainTest.idleUntil(() -> main.loadingLayout.getVisibility() == View.GONE);
        // A failed load ends with retry showing, and there are no rows to print.
        if (main.retryTextView.getVisibility() == View.VISIBLE) {
            System.out.println(main.retryTextView.getText());
            return;
        }
        System.out.println(main.dayTextView.getText() + ", " + main.dateTextView.getText() + ", " + main.timeTextView.getText()
                + "  " + main.temperatureTextView.getText() + "  " + main.summaryTextView.getText() + "  (colour " + colour(main.relativeLayout) + ", drawer " + colour(main.navigation) + ")");
        RecyclerView.Adapter adapter = main.dailyForecastRecyclerView.getAdapter();
        System.out.println(adapter.getClass().getSimpleName() + ", " + adapter.getItemCount() + " rows:");
        int size = Main.forecastList.size();
        // The endless feed shows its wrap: the last rows, then the first ones again.
        for (int i = adapter instanceof InfiniteFeedAdapter ? size - 3 : 0; i < size + 3 && i < adapter.getItemCount(); i++) {
            Forecast forecast = (Forecast) ((FeedAdapter) adapter).getItem(i);
            System.out.printf("%4d  %-9s %5s  %-24s %s%n", i, forecast.timeText, Main.getTemperatureString(forecast.temperature),
                    forecast.summary, forecast.rainCode == Forecast.RAIN_INDIC_NONE ? "" : "[" + RAIN_MARKS[forecast.rainCode] + "]");
        }
    }

    static String colour(View view) {
        // The mask drops the alpha byte so only six hex digits print.
        return String.format("#%06X", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF);
    }

    void feedback(String message) throws Exception {
        main.feedbackRelativeLayout.performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        System.out.println("Feedback screen, colour " + colour(feedback.feedbackRelativeLayout)
                + ", category " + feedback.optionsSpinner.getSelectedItem() + ", draft '" + feedback.messageEditText.getText()
                + "', submit " + (feedback.submitTextView.isClickable() ? "live" : "greyed"));
        // With no message, only the screen's first state is reported.
        if (message.isEmpty()) return;
        AlertDialog answer = FeedbackTest.send(feedback, message);
        System.out.println("Sent '" + message + "': " + ((TextView) answer.findViewById(android.R.id.message)).getText());
        // Dismisses the answer before the draft is read.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("Draft now '" + FeedbackTest.draft() + "'");
    }
}
