/*
 * Walks the complaint flow through the app's screens against a backend started fresh for each
 * test. The raise-ticket form loads departments, then the problems of the chosen department, and
 * submits a ticket whose id comes back in a success dialog. The choose helpers fill the form's
 * pick fields by clicking the field, building the wanted row from the dialog's adapter, ticking it
 * and pressing OK. Tests check that a raised ticket is listed and that a reply added on the server
 * appears in its conversation. They also check that validation flags one missing field at a time,
 * that the cleared form refuses a second submit, and that changing department resets the problem
 * id.
 */
package com.obvoria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.RaiseConversationActivity;
import com.obvoria.activity.RaiseTicketActivity;
import com.obvoria.activity.RaiseTicketListActivity;
import com.obvoria.backend.AccountRoutes;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Complaint tickets from the side menu: raise one, find it in the list, read its conversation with the desk's reply. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // Must be set before any screen is built so the app talks to this test's server.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** Opens the field's choice dialog, ticks the first entry and confirms. */
    private static void chooseFirst(RaiseTicketActivity screen, int fieldId) {
        choose(screen, fieldId, 0);
    }

    /** Opens the field's choice dialog, ticks the entry at position and confirms. */
    private static void choose(RaiseTicketActivity screen, int fieldId, int position) {
        Screens.click(screen, fieldId);
        // The click opens the pick dialog, and the latest dialog is taken as that list, so no
        // other dialog may open between the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView listView = dialog.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row for that position; for example,
        // position 6 gives the seventh entry. The test relies on the click on that row's container
        // to tick the entry.
        View row = listView.getAdapter().getView(position, null, listView);
        row.findViewById(R.id.llMainContainer).performClick();
        // The chosen value takes effect only on OK, which the field text and id assertions in the
        // tests rely on.
        dialog.findViewById(R.id.tvOK).performClick();
        // Runs queued main-looper work, such as the problem-list request a newly chosen department
        // starts.
        Screens.idle();
    }

    @Test
    public void raisedTicketIsListedAndItsConversationShowsTheDesksReply() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvComplain);
        RaiseTicketActivity raise = (RaiseTicketActivity) Screens.next(main);
        // Waits for the department response so the pick dialog has entries to choose from.
        Screens.waitFor(() -> raise.departmentListResp != null);
        chooseFirst(raise, R.id.tvInEditDepartment);
        assertEquals("Recharge", ((android.widget.TextView) raise.findViewById(R.id.tvInEditDepartment)).getText().toString());
        Screens.waitFor(() -> raise.problemListResp != null);
        chooseFirst(raise, R.id.tvInEditProblem);
        Screens.type(raise, R.id.tvInEditComments, "Recharge of 9876543210 not received");
        Screens.click(raise, R.id.btnSubmit);
        // Ticket id 1001 is what a fresh backend returns for its first ticket; both submit tests
        // expect it. Clicking OK dismisses the dialog.
        AccountScreens.clickOk(AccountScreens.waitForDialog("Ticket ID: 1001"));
        // A successful submit clears the form, so the department field is empty again.
        assertEquals("", ((android.widget.TextView) raise.findViewById(R.id.tvInEditDepartment)).getText().toString());

        // The reply is added on the server before the list is opened, so the conversation fetched
        // later already contains it.
        assertTrue(AccountRoutes.of(server).replyToTicket("1001", "The operator has credited the recharge."));

        Screens.click(main, R.id.tvComplainList);
        RaiseTicketListActivity list = (RaiseTicketListActivity) Screens.next(main);
        // Only the ticket just raised exists on this fresh server, so the count settles at one.
        Screens.waitFor(() -> list.complainListAdapter.getCount() == 1);
        assertEquals("1001", list.complainListAdapter.getItem(0).TicketId);
        // Problem holds the name of the chosen problem from the backend, not the comment typed
        // into the form.
        assertEquals("Recharge successful but not received", list.complainListAdapter.getItem(0).Problem);

        ListView tickets = list.findViewById(R.id.lvComplain);
        // performItemClick with a null view acts as a tap on row 0, which opens that ticket's
        // conversation.
        tickets.performItemClick(null, 0, 0);
        RaiseConversationActivity conversation = (RaiseConversationActivity) Screens.next(list);
        // Two entries are expected in order: the typed comment marked as a request, then the
        // server's reply marked as a response.
        Screens.waitFor(() -> conversation.conversationAdapter.getCount() == 2);
        assertEquals("Recharge of 9876543210 not received", conversation.conversationAdapter.getItem(0).Query);
        assertTrue(conversation.conversationAdapter.getItem(0).IsRequest);
        assertEquals("The operator has credited the recharge.", conversation.conversationAdapter.getItem(1).Query);
        assertTrue(conversation.conversationAdapter.getItem(1).IsResponse);
    }

    @Test
    public void submitNeedsTheDepartmentThenTheProblem() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvComplain);
        RaiseTicketActivity raise = (RaiseTicketActivity) Screens.next(main);
        Screens.waitFor(() -> raise.departmentListResp != null);

        // With nothing chosen, only the department is flagged and the problem error stays null, so
        // validation reports the first missing field only.
        Screens.click(raise, R.id.btnSubmit);
        assertEquals(raise.getString(R.string.raise_ticket_a_value_is_required), error(raise, R.id.tvInLayDepartment));
        assertNull(error(raise, R.id.tvInLayProblem));

        chooseFirst(raise, R.id.tvInEditDepartment);
        Screens.click(raise, R.id.btnSubmit);
        // Once a department is chosen its error is cleared and the problem becomes the flagged
        // field.
        assertNull(error(raise, R.id.tvInLayDepartment));
        assertEquals(raise.getString(R.string.raise_ticket_a_value_is_required), error(raise, R.id.tvInLayProblem));
    }

    @Test
    public void submitOnTheFormClearedAfterATicketSendsNoSecondTicket() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvComplain);
        RaiseTicketActivity raise = (RaiseTicketActivity) Screens.next(main);
        Screens.waitFor(() -> raise.departmentListResp != null);
        chooseFirst(raise, R.id.tvInEditDepartment);
        Screens.waitFor(() -> raise.problemListResp != null);
        chooseFirst(raise, R.id.tvInEditProblem);
        Screens.type(raise, R.id.tvInEditComments, "Recharge of 9876543210 not received");
        Screens.click(raise, R.id.btnSubmit);
        AccountScreens.clickOk(AccountScreens.waitForDialog("Ticket ID: 1001"));

        // This submit is on the form already cleared by the first ticket; the department error on
        // it shows validation stopped it before any request.
        Screens.click(raise, R.id.btnSubmit);
        // Runs any pending work the click queued before the error is read.
        Screens.idle();
        assertEquals(raise.getString(R.string.raise_ticket_a_value_is_required), error(raise, R.id.tvInLayDepartment));
    }

    @Test
    public void problemWithoutANameIsDroppedWhenTheDepartmentChanges() {
        // Registers an extra department with id 7 and an empty last argument; position 6 in the
        // pick list below is expected to be this entry.
        AccountRoutes.of(server).addDepartment("7", "Other", "");
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvComplain);
        RaiseTicketActivity raise = (RaiseTicketActivity) Screens.next(main);
        Screens.waitFor(() -> raise.departmentListResp != null);
        choose(raise, R.id.tvInEditDepartment, 6);
        Screens.waitFor(() -> raise.problemListResp != null);
        chooseFirst(raise, R.id.tvInEditProblem);
        // The first problem of that department has id 701.
        assertEquals("701", raise.problemId);

        // Switching back to the first department sets departmentId to 1 and empties problemId, so
        // the problem chosen under the other department is not kept.
        chooseFirst(raise, R.id.tvInEditDepartment);
        assertEquals("1", raise.departmentId);
        assertEquals("", raise.problemId);
    }

    private static String error(Activity screen, int layoutId) {
        // getError is null when no error is set; null is passed on so assertNull can tell an unset
        // error from an empty message.
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
