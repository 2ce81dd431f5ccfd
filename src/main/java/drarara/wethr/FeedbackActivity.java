/*
 * Collects a feedback message and a category, keeps both in the app's private shared preferences
 * as the user edits, and posts them as JSON once the user confirms. onCreate binds the views,
 * styles the window and text, and restores any saved draft. Only after that does it attach the
 * text and spinner listeners, so restoring the text does not trigger a write. Each edit or
 * category change rewrites both stored values. submitTapped asks for confirmation, and
 * submitFeedback sends the request with a progress bar shown. The response leads to successDialog,
 * which clears the draft, or to errorDialog, which keeps it; either dialog finishes the activity
 * when closed.
 */
package drarara.wethr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.loadingProgressBar) ProgressBar loadingProgressBar;

    @BindView(R.id.submitTextView) TextView submitTextView;

    @BindView(R.id.feedbackRelativeLayout) RelativeLayout feedbackRelativeLayout;

    @BindView(R.id.messageEditText) EditText messageEditText;

    @BindView(R.id.optionsSpinner) Spinner optionsSpinner;

    /**
     * Set to this activity in onCreate and used as the Context for reading and writing the shared
     * preferences, so those methods need onCreate to have run first.
     */
    Context mContext;

    Window window;

    /**
     * Spinner positions in this array are what gets stored as spinnerIndex, while the label string
     * itself is what submitFeedback sends, so reordering the array changes what a saved index
     * restores.
     */
    String[] spinnerItems = {"Suggestion", "Comment", "Complaint", "Other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Must run right after setContentView, because every @BindView field is read in the lines
        // below.
        ButterKnife.bind(this);

        mContext = this;

        window = getWindow();

        //Hide the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Keep top user text near keyboard
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        String color = getIntent().getStringExtra("color");

        //Set nav bar to match nav drawer
        window.setNavigationBarColor(Color.parseColor("#"+Main.getNavDrawerColor(color)));

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // value from Main.getNavDrawerColor must be plain hex digits without a leading '#'.
        feedbackRelativeLayout.setBackgroundColor(Color.parseColor("#" + Main.getNavDrawerColor(color)));

        // This constructor form expects the root of fragment_feedback_dropdown to be a TextView,
        // which receives each label.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.fragment_feedback_dropdown,
                spinnerItems);

        optionsSpinner.setAdapter(spinnerAdapter);

        //Set Lato-Light as font for all text
        Typeface latoLight = Typeface.createFromAsset(getAssets(), "Lato-Light.ttf");
        // Walks the view tree only once, so only the views that exist at this moment get the font.
        setFontForContainer(feedbackRelativeLayout, latoLight);

        //Check device storage for user input and populate view with it
        getSharedPreferences();

        // Starts hidden; showLoadingCircle makes it visible only while a submit request is
        // pending.
        hideLoadingCircle();

        //Listen for changes to fill in submit when user input is not empty
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after each edit, deletions included, and writes both keys on every keystroke,
            // pairing the new text with the spinner's current position.
            @Override
            public void afterTextChanged(Editable editable) {
                //Store user input in device's internal storage
                setSharedPreferences(editable.toString(), optionsSpinner.getSelectedItemPosition());

                //If user changes text, it's possible that this is the first item typed so check
                setSubmitState(!editable.toString().equals(""));
            }
        });

        //Store the category too when the user picks another one
        optionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position passed in, which is the newly selected one, together with
                // whatever text is currently typed.
                setSharedPreferences(messageEditText.getText().toString(), i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Recurses depth first, and the TextView check comes first, so an EditText (a TextView
     * subclass) gets the font instead of being searched as a container.
     */
    private void setFontForContainer(ViewGroup contentLayout, Typeface font) {
        //Cycle through all views in layout and set font to Lato-light
        for (int i=0; i < contentLayout.getChildCount(); i++){
            View view = contentLayout.getChildAt(i);
            if (view instanceof TextView){
                ((TextView) view).setTypeface(font);
            }else if (view instanceof ViewGroup){
                setFontForContainer((ViewGroup) view, font);
            }
        }
    }

    /**
     * Reads back the draft that setSharedPreferences saved. With nothing stored, the text is empty
     * and the index is 0, so submit starts disabled and the first category is selected.
     */
    public void getSharedPreferences(){
        //Get spinner and feedback stored information from device
        SharedPreferences sharedPref = mContext.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        String userText = sharedPref.getString("userText", "");
        int spinnerIndex = sharedPref.getInt("spinnerIndex", 0);

        //Set submit clickable or not
        setSubmitState(!userText.equals(""));

        // Runs before onCreate adds the TextWatcher, so this setText does not write anything back
        // to storage.
        messageEditText.setText(userText);
        optionsSpinner.setSelection(spinnerIndex);
    }

    /**
     * Both keys go into one editor and one commit, so the stored text and category always come
     * from the same call.
     */
    public void setSharedPreferences (String message, int spinnerIndex){
        //Store data to device's internal storage
        SharedPreferences sharedPref = mContext.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("userText", message);
        editor.putInt("spinnerIndex", spinnerIndex);
        // commit writes synchronously on the calling thread, here the UI thread, once per text
        // or category change.
        editor.commit();
    }

    /**
     * Shows a confirmation dialog. Only its positive button leads to submitFeedback; Cancel just
     * closes the dialog and nothing is sent.
     */
    public void submitTapped(View v){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you ready to submit?");
        alertDialogBuilder.setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        submitFeedback();
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    public void submitFeedback(){
        //Format request JSON
        Map<String, String> jsonParams = new HashMap<String, String>();
        // getSelectedItem returns the label string from spinnerItems, so the server receives the
        // category text rather than its index; for example, position 2 sends "Complaint".
        jsonParams.put("label", optionsSpinner.getSelectedItem().toString());
        jsonParams.put("message", messageEditText.getText().toString());

        // The progress bar stays visible until one of the two callbacks below hides it.
        showLoadingCircle();

        // Posts a body of the form {"label": ..., "message": ...} to the URL in the
        // feedback_lambda_url string resource. Volley delivers the listeners on the main thread by
        // default, which lets them change views and show dialogs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getString(R.string.feedback_lambda_url), new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hideLoadingCircle();
                        successDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError", "submitFeedback " + error);

                hideLoadingCircle();
                errorDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Each attempt of this request carries the feedback_api_key resource as an
                // x-api-key header.
                params.put("x-api-key", getResources().getString(R.string.feedback_api_key));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // submitFeedback returns as soon as the request is queued; the result arrives later
        // through one of the listeners above.
        NetworkSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Resets the stored draft to empty text and index 0 before showing the dialog, so the next
     * visit opens blank.
     */
    public void successDialog(){
        //Delete old user feedback from memory
        setSharedPreferences("", 0);

        //Show further confirmation
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FeedbackActivity.this);
        alertDialogBuilder.setTitle("Thank you!");
        alertDialogBuilder.setMessage("We're delighted to see our users actively participate in the direction of Wethr. Your feedback is greatly appreciated.");
        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e("int", i + "");

                        finish();
                    }
                });

        // Closing the dialog by back press or by tapping outside it also finishes the activity,
        // the same as pressing Done.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Leaves the stored preferences untouched, so getSharedPreferences restores the typed message
     * and category on the next visit; Got it and cancel both finish the activity.
     */
    public void errorDialog(){
        //Create a clickable text message dialog, we'll have it link to our facebook page
        String fbPageLink = "https://www.social.example/SamplePage/";
        SpannableString alertMessage = new SpannableString("Sorry! Looks like something went wrong on our end. Your message is saved, " +
                "we'd appreciate if you come back and try again later. " +
                "If the problem persists, feel free to let us know on our Facebook page: " + fbPageLink);
        // Wraps the URL at the end of the text in a clickable span inside the SpannableString.
        Linkify.addLinks(alertMessage, Linkify.WEB_URLS);

        //Show failure message
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FeedbackActivity.this);
        alertDialogBuilder.setTitle("Oh jeez!");
        alertDialogBuilder.setMessage(alertMessage);
        alertDialogBuilder.setPositiveButton("Got it",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });

        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Must come before the lookup below, because the dialog's message view exists only once
        // the dialog is shown. LinkMovementMethod is what makes the link span respond to taps.
        alertDialog.show();

        //Make links clickable
        ((TextView)alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Changes only the clickable flag and the text color. For example, typing "a" calls this with
     * true, and deleting it calls it with false.
     */
    private void setSubmitState(boolean isActive){
        //Determines if submit is clickable, used by afterTextChanged and by getSharedPreferences
        if (isActive){
            //User has input text so activate submit
            submitTextView.setClickable(true);
            submitTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        }else{
            //User's text is empty so do not activate submit
            submitTextView.setClickable(false);
            submitTextView.setTextColor(getResources().getColor(R.color.colorTranslucGrey));
        }
    }

    private void showLoadingCircle(){
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingCircle(){
        loadingProgressBar.setVisibility(View.GONE);
    }

}
