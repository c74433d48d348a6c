/*
 * Robolectric tests of the Privinex SDK screens as the app opens them through AdscendOffers.
 * OffersActivity switches between history, FAQ and support fragments in one container.
 * MarketResearchActivity shows either the get-started profile questions or the survey list. Every
 * test calls serve first: it starts ApiServer with a canned JSON answer, points privinex.api.url
 * at it and resets the shared UserProfile answers, and stop relies on that server existing. API
 * answers arrive asynchronously, so tests wait with await, and click drains the main looper after
 * each tap.
 */
package com.privinex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.misaza.colrech.manager.offerwalls.AdscendOffers;
import com.privinex.sdk.rest.UserProfile;
import com.privinex.sdk.stub.ApiServer;
import com.privinex.sdk.ui.AnswersListActivity;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.OffersActivity;
import com.privinex.sdk.ui.SurveyView;
import com.privinex.sdk.ui.fragments.FaqFragment;
import com.privinex.sdk.ui.fragments.GetStartedFragment;
import com.privinex.sdk.ui.fragments.OfferHistoryFragment;
import com.privinex.sdk.ui.fragments.SupportFragment;
import com.privinex.sdk.ui.fragments.SurveyListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrivinexTest {

    /**
     * An address that requests are sent to when a test needs the API to fail.
     */
    static final String DOWN = "http://127.0.0.1:1/";
    ApiServer server;

    void serve(String json) throws Exception {
        // Test JSON is written with single quotes, which become double quotes here.
        server = new ApiServer(0, json.replace('\'', '"'));
        System.setProperty("privinex.api.url", server.url());
        UserProfile p = UserProfile.getInstance();
        // UserProfile is a singleton shared by all tests, so its answers are reset to -1 and null
        // before each one.
        p.highestEducationIndex = p.hispanicIndex = p.childrenAnswerIndex = -1;
        p.childDob = null;
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("privinex.api.url");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the condition holds, draining the looper every 10 ms, and fails with "timed out"
     * after 5000 ms.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    /** The SDK screen as the app opens it. */
    static OffersActivity offers() {
        // AdscendOffers.show starts OffersActivity, and that intent is taken from the application
        // and built into the activity.
        new AdscendOffers(RuntimeEnvironment.getApplication()).show();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
    }

    /**
     * Taps a tab button and returns whatever fragment now sits in the offers container.
     */
    static Fragment open(OffersActivity a, int button) {
        click(a, button);
        return a.getFragmentManager().findFragmentById(R.id.adscend_offers_container);
    }

    /**
     * The surveys button starts MarketResearchActivity, which is built from that intent.
     */
    static MarketResearchActivity surveys() {
        OffersActivity a = offers();
        click(a, R.id.adscend_offers_surveys_btn);
        Intent next = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(MarketResearchActivity.class, next).setup().get();
    }

    /**
     * Returns the container's fragment only once its view exists, so a wait cannot act on a
     * fragment that is not yet laid out.
     */
    static Fragment shown(Activity a) {
        Fragment f = a.getFragmentManager().findFragmentById(R.id.adscend_activity_market_research_container);
        return f != null && f.getView() != null ? f : null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The latest dialog must be the date picker, and the month is zero-based; for example,
     * pickDate(2024, 2, 7) shows as "03/07/24".
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Checks that each tab of the offers screen reaches its screen.
     */
    @Test
    public void offersScreenReachesSurveysHistoryFaqAndSupport() throws Exception {
        serve("{}");
        OffersActivity a = offers();
        // AdscendOffers fills the static publisher, offer wall and user ids before the screen
        // opens.
        assertEquals("YOUR_PUBLISHER_ID YOUR_ADWALL_ID demo_subid1",
                UserProfile.publisherId + " " + UserProfile.offerwallId + " " + UserProfile.userId);
        assertTrue(open(a, R.id.adscend_offers_history_btn) instanceof OfferHistoryFragment);
        assertTrue(open(a, R.id.adscend_offers_faq_btn) instanceof FaqFragment);
        assertTrue(open(a, R.id.adscend_offers_support_btn) instanceof SupportFragment);
        click(a, R.id.adscend_offers_surveys_btn);
        assertEquals(MarketResearchActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerHistoryListsTransactionsAndFailureHidesSpinner() throws Exception {
        serve("{'transactions':[{'offerName':'Quiz','date':'2024-03-07','reward':'40'},{'offerName':'Game'}]}");
        OffersActivity a = offers();
        OfferHistoryFragment history = (OfferHistoryFragment) open(a, R.id.adscend_offers_history_btn);
        ListView list = a.findViewById(R.id.fragment_offer_history_list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Quiz", ((TextView) row.findViewById(R.id.adscend_list_item_transaction_name)).getText());
        View spinner = a.findViewById(R.id.fragment_offer_history_progressbar);
        assertFalse(spinner.getVisibility() == View.VISIBLE);

        // the answer to a request made before the user left the screen
        open(a, R.id.adscend_offers_faq_btn);
        // Loading after the user has moved to FAQ must still end with the spinner hidden and no
        // failure.
        history.loadTransactions();
        await(() -> spinner.getVisibility() != View.VISIBLE);

        // With the API down, reopening history hides the spinner and leaves the list without an
        // adapter.
        System.setProperty("privinex.api.url", DOWN);
        open(a, R.id.adscend_offers_faq_btn);
        open(a, R.id.adscend_offers_history_btn);
        await(() -> !visible(a, R.id.fragment_offer_history_progressbar));
        assertNull(((ListView) a.findViewById(R.id.fragment_offer_history_list)).getAdapter());
    }

    @Test
    public void faqRowOpensAndClosesItsAnswer() throws Exception {
        serve("{}");
        OffersActivity a = offers();
        open(a, R.id.adscend_offers_faq_btn);
        ListView list = a.findViewById(R.id.fragment_faq_list);
        View row = list.getAdapter().getView(1, null, list);
        TextView answer = row.findViewById(R.id.adscend_list_item_faq_answer);
        // Row 1's answer is taken from the support_answers array, is hidden at first, and each tap
        // on the row toggles it.
        assertEquals(a.getResources().getStringArray(R.array.support_answers)[1], answer.getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        list.performItemClick(row, 1, 1);
        assertEquals(View.VISIBLE, answer.getVisibility());
        list.performItemClick(row, 1, 1);
        assertEquals(View.GONE, answer.getVisibility());
    }

    /**
     * Opens support and selects the subject index, draining the looper so the spinner's selection
     * listener runs.
     */
    static void support(OffersActivity a, int subject) {
        open(a, R.id.adscend_offers_support_btn);
        ((Spinner) a.findViewById(R.id.fragment_support_subject_spinner)).setSelection(subject);
        idle();
    }

    /** Which of: 24 hours question, message, offer name, offer date, Send, "wait" text show. */
    static String form(Activity a) {
        // Builds one '1' or '0' per view in the order listed; for example, "010010" means only the
        // message field and Send are showing.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.fragment_support_24hrs_root, R.id.fragment_support_message_layout,
                R.id.fragment_support_offername_layout, R.id.fragment_support_offer_date,
                R.id.fragment_support_send_btn, R.id.fragment_support_unable_text}) {
            shown.append(visible(a, id) ? '1' : '0');
        }
        return shown.toString();
    }

    /**
     * Returns the error text shown as the last child of a field layout, or null when the layout
     * has only its field or that child is hidden.
     */
    static String error(Activity a, int layout) {
        ViewGroup l = a.findViewById(layout);
        View last = l.getChildAt(l.getChildCount() - 1);
        return l.getChildCount() > 1 && last.getVisibility() == View.VISIBLE ? ((TextView) last).getText().toString() : null;
    }

    @Test
    public void supportFieldsFollowSubjectAndYesNo() throws Exception {
        serve("{}");
        OffersActivity a = offers();
        // Subject 0 shows nothing, subject 1 shows only the 24-hour question, and subjects 2 and 3
        // show the message field and Send.
        String[] expected = {"000000", "100000", "010010", "010010"};
        for (int subject = 0; subject < 4; subject++) {
            support(a, subject);
            assertEquals("subject " + subject, expected[subject], form(a));
        }
        support(a, 1);
        click(a, R.id.fragment_support_yes_radiobtn);
        // Answering yes shows the message, offer name, offer date and Send; answering no swaps all
        // of these for the "wait" text.
        assertEquals("111110", form(a));
        click(a, R.id.fragment_support_no_radiobtn);
        assertEquals("100001", form(a));
    }

    @Test
    public void supportValidatesTopToBottomSendsAndShowsResult() throws Exception {
        serve("{}");
        OffersActivity a = offers();
        support(a, 1);
        click(a, R.id.fragment_support_yes_radiobtn);
        int send = R.id.fragment_support_send_btn;
        click(a, send);
        assertEquals(a.getString(R.string.name_required), error(a, R.id.fragment_support_name_layout));
        type(a, R.id.fragment_support_name_input, "Ana");
        click(a, send);
        assertNull(error(a, R.id.fragment_support_name_layout));
        assertEquals(a.getString(R.string.email_required), error(a, R.id.fragment_support_email_layout));
        type(a, R.id.fragment_support_email_input, "ana@");
        click(a, send);
        assertEquals(a.getString(R.string.valid_email_required), error(a, R.id.fragment_support_email_layout));
        type(a, R.id.fragment_support_email_input, "ana@example.com");
        click(a, send);
        assertNull(error(a, R.id.fragment_support_email_layout));
        assertEquals("Please tap here to select date", text(a, R.id.fragment_support_offer_date));
        click(a, R.id.fragment_support_offer_date);
        pickDate(2024, 2, 7);
        // The date 2024, month 2, day 7 shows as "03/07/24" and is sent as "2024-03-07".
        assertEquals("03/07/24", text(a, R.id.fragment_support_offer_date));
        click(a, send);
        assertEquals(a.getString(R.string.offer_name_required), error(a, R.id.fragment_support_offername_layout));
        type(a, R.id.fragment_support_offername_input, "Quiz");
        click(a, send);
        assertEquals(a.getString(R.string.message_required), error(a, R.id.fragment_support_message_layout));
        type(a, R.id.fragment_support_message_input, "No credit");
        click(a, send);
        // A successful send clears the form, and the empty name field is the signal to wait for.
        await(() -> text(a, R.id.fragment_support_name_input).isEmpty());
        // type_id '1' matches subject 1.
        assertEquals("{'name':'Ana','type_id':'1','email':'ana@example.com','message':'No credit',"
                + "'offer_name':'Quiz','completed_at':'2024-03-07'}", server.messages.get(0).toString().replace('"', '\''));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.msg_sent), shadowOf(done).getMessage().toString());

        // Subject 3 has no offer fields, so name, email and message suffice to reach the failing
        // API.
        System.setProperty("privinex.api.url", DOWN);
        support(a, 3);
        type(a, R.id.fragment_support_name_input, "Ana");
        type(a, R.id.fragment_support_email_input, "ana@example.com");
        type(a, R.id.fragment_support_message_input, "Hello");
        click(a, send);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.no_connection), shadowOf(failed).getMessage().toString());

        // the answer comes after the user left the screen
        support(a, 3);
        type(a, R.id.fragment_support_name_input, "Ana");
        type(a, R.id.fragment_support_email_input, "ana@example.com");
        type(a, R.id.fragment_support_message_input, "Hello");
        // Send is tapped and the user moves to FAQ without draining the looper, so the answer can
        // only come after the support screen is gone.
        a.findViewById(send).performClick();
        a.findViewById(R.id.adscend_offers_faq_btn).performClick();
        a.getFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        idle();
        // The latest dialog is still the earlier failure dialog, so an answer that arrives after
        // leaving shows nothing.
        assertSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void surveyListLoadsOpensSurveyAndReportsCompletedOnReturn() throws Exception {
        serve("{'surveys':[{'name':'Cars','reward':'30','clickURL':'http://surveys.example/1'}],"
                + "'completed':[{'Cars':'30'}]}");
        server.profiles.put("demo_subid1", new JsonObject());
        MarketResearchActivity a = surveys();
        await(() -> shown(a) instanceof SurveyListFragment && ((AdapterView<?>) a.findViewById(
                R.id.adscend_fragment_survey_list_collectionview)).getCount() == 1);
        AdapterView<?> grid = a.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        SurveyView cell = (SurveyView) grid.getAdapter().getView(0, null, grid);
        assertEquals("Cars", ((TextView) cell.findViewById(R.id.adscend_surveys_list_item_name)).getText());
        // Tapping a survey's click area opens its clickURL.
        cell.clickArea.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("http://surveys.example/1", opened.getDataString());

        // A RESULT_OK return makes the list check completed surveys, and the toast text comes from
        // the 'completed' entry.
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
        await(() -> ShadowToast.getTextOfLatestToast() != null && grid.getCount() == 1);
        assertEquals("Cars has been completed with currency 30", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyListFailureShowsRetryAndNotFoundEndsScreen() throws Exception {
        serve("{}");
        server.profiles.put("demo_subid1", new JsonObject());
        System.setProperty("privinex.api.url", DOWN);
        MarketResearchActivity failed = surveys();
        await(() -> shown(failed) != null && visible(failed, R.id.adscend_fragment_survey_list_retrybtn));
        assertTrue(visible(failed, R.id.adscend_fragment_survey_list_failed));
        assertFalse(visible(failed, R.id.adscend_fragment_survey_list_progressbar));

        System.setProperty("privinex.api.url", server.url());
        // An answer with no 'surveys' key ends the screen with the no_surveys_found toast.
        MarketResearchActivity notFound = surveys();
        await(notFound::isFinishing);
        assertEquals(notFound.getString(R.string.no_surveys_found), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the answer button and the answer at the position in AnswersListActivity. */
    static void answer(MarketResearchActivity a, int button, int choice) {
        // The answer button starts AnswersListActivity; its result code and intent, set by the
        // item click, are passed back as the activity result.
        click(a, button);
        Intent ask = shadowOf(a).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(AnswersListActivity.class, ask).setup().get();
        shadowOf((ListView) list.findViewById(R.id.adscend_activity_answers_list_listview)).performItemClick(choice);
        shadowOf(a).receiveResult(ask, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    @Test
    public void profileQuestionsFillUserProfileAndSendIt() throws Exception {
        serve("{'surveys':[]}");
        MarketResearchActivity a = surveys();
        await(() -> shown(a) instanceof GetStartedFragment);
        click(a, R.id.adscend_fragment_getstarted_nextbtn);
        assertEquals("Question 1", text(a, R.id.adscend_fragment_highest_education_questionno));
        // Continue stays disabled until an answer is chosen, and answer index 2 shows as "Some
        // college".
        assertFalse(a.findViewById(R.id.adscend_fragment_highest_education_continuebtn).isEnabled());
        answer(a, R.id.adscend_fragment_highest_education_answerbtn, 2);
        assertEquals("Some college", text(a, R.id.adscend_fragment_highest_education_answerbtn));
        click(a, R.id.adscend_fragment_highest_education_continuebtn);
        ((RadioGroup) a.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup)).getChildAt(1).performClick();
        // Going back keeps the education answer already given.
        click(a, R.id.adscend_fragment_hispanic_descent_previousbtn);
        assertEquals("Some college", text(a, R.id.adscend_fragment_highest_education_answerbtn));
        click(a, R.id.adscend_fragment_highest_education_continuebtn);
        click(a, R.id.adscend_fragment_hispanic_descent_continuebtn);

        // children: the last answer needs no date, any other one does
        int next = R.id.adscend_fragment_how_children_continuebtn;
        // Index 3 is the last answer and needs no date, while index 0 shows the date button and
        // disables continue until a date is picked.
        answer(a, R.id.adscend_fragment_how_children_answerbtn, 3);
        assertTrue(a.findViewById(next).isEnabled());
        assertFalse(visible(a, R.id.adscend_fragment_how_children_dob_btn));
        answer(a, R.id.adscend_fragment_how_children_answerbtn, 0);
        assertFalse(a.findViewById(next).isEnabled());
        assertTrue(visible(a, R.id.adscend_fragment_how_children_dob_btn));
        click(a, R.id.adscend_fragment_how_children_previousbtn);
        click(a, R.id.adscend_fragment_hispanic_descent_continuebtn);
        // Returning to this question keeps answer 0 without a date, so continue is still disabled.
        assertFalse(a.findViewById(next).isEnabled());
        click(a, R.id.adscend_fragment_how_children_dob_btn);
        pickDate(2015, 0, 2);
        click(a, next);

        // mailing address: all but line 2 required
        next = R.id.adscend_fragment_mailing_address_continuebtn;
        type(a, R.id.adscend_fragment_mailing_address_input_1, "1 Main St");
        type(a, R.id.adscend_fragment_mailing_address_city, "Austin");
        type(a, R.id.adscend_fragment_mailing_address_state, "TX");
        // A zip made only of a space counts as empty and keeps continue disabled.
        type(a, R.id.adscend_fragment_mailing_zip_state, " ");
        assertFalse(a.findViewById(next).isEnabled());
        type(a, R.id.adscend_fragment_mailing_zip_state, "73301");
        assertTrue(a.findViewById(next).isEnabled());
        click(a, next);
        await(() -> shown(a) instanceof SurveyListFragment);
        // The sent profile holds the answer indices, the date 2015-01-02 from month 0, and an
        // empty address2.
        assertEquals("{'highestEducationIndex':2,'hispanicIndex':1,'childrenAnswerIndex':0,'childDob':'2015-01-02',"
                + "'address1':'1 Main St','address2':'','city':'Austin','state':'TX','zip':'73301'}",
                server.profiles.get("demo_subid1").toString().replace('"', '\''));
    }
}
