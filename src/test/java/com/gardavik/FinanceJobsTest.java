/*
 * Drives the loan and advance screens end to end under Robolectric against a scripted server. Each
 * test grants a tile, logs in, registers canned JSON replies on `app.server`, then walks from the
 * selection screen to the list, details, apply or approve screens. It checks what is drawn and the
 * request bodies sent. Replies must be registered before the screen that needs them opens.
 * `app.screens.next` hands back each activity in the order it was started, so every click that
 * opens a screen is followed by a `next` call for it.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.loan.ApplyUserAdvanceActivity;
import com.gardavik.activities.loan.ApplyUserLoanActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.loan.UserLoanCardDetailsActivity;
import com.gardavik.activities.loan.UserLoanMainActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.Ui;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** Loans and advances, reimbursement, OD expense. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own harness,
     * with its own user, server stubs and screen queue.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Two-row list reply shared by the user and approver tests. Row 71 is fully filled and
     * approved. Row 72 is a draft with no approved amount, no dates and one next state. The
     * approver test swaps the request-number prefix but keeps the ids 71 and 72, which its trail
     * stubs depend on.
     */
    private static final String LOANS = "{\"status\":200,\"data\":{\"dataList\":["
            + "{\"id\":\"71\",\"requestNumber\":\"LN-71\",\"createdOn\":\"2024-03-05T10:00:00.000+0000\",\"requestAmount\":\"50000\","
            + "\"approveAmount\":\"48000\",\"interestRate\":\"9\",\"purpose\":\"House repair\",\"noOfInstallment\":\"12\","
            + "\"repaymentStartDate\":\"2024-04-01T00:00:00.000+0000\",\"repaymentEndDate\":\"2025-03-01T00:00:00.000+0000\","
            + "\"state\":{\"name\":\"Approved\",\"rgbColorCode\":\"2DA800\"},\"paymentMode\":{\"name\":\"Bank\"},"
            + "\"repaymentType\":{\"name\":\"EMI\"},\"nextStates\":[]},"
            + "{\"id\":\"72\",\"requestNumber\":\"LN-72\",\"createdOn\":\"2024-05-09T10:00:00.000+0000\",\"requestAmount\":\"20000\","
            + "\"purpose\":\"Fees\",\"noOfInstallment\":\"6\",\"state\":{\"name\":\"Draft\",\"rgbColorCode\":\"#888888\"},"
            + "\"nextStates\":[{\"id\":\"3\",\"name\":\"Submitted\",\"buttonText\":\"Submit\"}]}]}}";

    /**
     * Reads the user's loan list, opens the first loan and checks its computed totals and its
     * installment table.
     */
    @Test
    public void loanListDetailsAndInstallments() throws Exception {
        app.user.grant(509);
        HomeActivity home = app.loginToHome();
        // Stubs are matched by method and path text. The later `last("POST", "loan/v1/get/all")`
        // uses only part of the path, so lookups appear to match on a fragment.
        app.server.on("POST", "financing/loan/v1/get/all").json(LOANS);
        app.server.on("POST", "financing/loan/v2/getById").json("{\"status\":200,\"data\":{\"id\":\"71\",\"requestNumber\":\"LN-71\","
                + "\"createdOn\":\"2024-03-05T10:00:00.000+0000\",\"requestAmount\":\"50000\",\"approveAmount\":\"48000\",\"interestRate\":\"9\","
                + "\"purpose\":\"House repair\",\"noOfInstallment\":\"12\",\"principalAmount\":\"48000\",\"interestOnPrincipleAmount\":\"2400\","
                + "\"totalAmountRepaidByRequester\":\"8400\",\"repaymentStartDate\":\"2024-04-01T00:00:00.000+0000\","
                + "\"repaymentEndDate\":\"2025-03-01T00:00:00.000+0000\",\"state\":{\"id\":\"5\",\"name\":\"Approved\",\"rgbColorCode\":\"2DA800\"},"
                + "\"paymentMode\":{\"id\":\"1\",\"name\":\"Bank\"},\"repaymentType\":{\"id\":\"2\",\"name\":\"EMI\"},"
                + "\"files\":[{\"loanDocumentType\":{\"name\":\"ID proof\"},\"file\":{\"id\":\"900\",\"name\":\"id.jpg\",\"path\":\"http://cdn.example/id.jpg\"}}]}}");
        // The second installment has an empty `paidAmount` and a non-zero `dueAmount`, so the
        // table must show it as unpaid rather than failing on the blank number.
        app.server.on("GET", "financing/loan/v1/getRepaymentById/71").json("{\"status\":200,\"data\":{\"installments\":["
                + "{\"id\":1,\"dueDate\":\"2024-04-01T00:00:00.000+0000\",\"paymentDate\":\"2024-04-01T00:00:00.000+0000\",\"paidAmount\":\"4200\",\"interestAmount\":\"200\",\"dueAmount\":\"0\"},"
                + "{\"id\":2,\"dueDate\":\"2024-05-01T00:00:00.000+0000\",\"paidAmount\":\"\",\"interestAmount\":\"190\",\"dueAmount\":\"4200\"}]}}");

        LoanSelectionMainActivity selection = app.openTile(home, 509, LoanSelectionMainActivity.class);
        assertEquals("Loan", ((TextView) selection.findViewById(R.id.tvToolbarTitle)).getText().toString());
        Ui.click(selection, R.id.userCardLoan);
        UserLoanMainActivity list = app.screens.next(UserLoanMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.userLoanMainRecycler);
        // The adapter fills after the reply arrives, so the test polls until both rows are bound
        // before reading the request or the rows.
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two loans");
        // Checks the list query's identity fields and its bearer header. The user id here is the
        // same 4101 that the apply test later expects as `requestedForId`.
        JSONObject body = app.server.last("POST", "loan/v1/get/all").json();
        assertEquals("1", body.getString("engineEntityId"));
        assertEquals("USER", body.getString("userType"));
        assertEquals(31, body.getInt("siteId"));
        assertEquals(4101, body.getJSONObject("tokenData").getInt("userId"));
        assertEquals("Bearer tok-4101", app.server.last("POST", "loan/v1/get/all").header("Authorization"));
        assertEquals("Applied Loans", ((TextView) list.findViewById(R.id.tvToolbarTitle)).getText().toString());
        List<String> texts = Ui.rowTexts(rows);
        // The first row joins the repayment type with the installment count as "EMI (12 Month)"
        // and shows the interest rate with a percent sign.
        assertTrue(texts.get(0), texts.get(0).contains("ID : LN-71") && texts.get(0).contains("05/03/2024")
                && texts.get(0).contains("EMI (12 Month)") && texts.get(0).contains("9%") && texts.get(0).contains("April 2024"));

        Ui.clickRow(rows, 0);
        UserLoanCardDetailsActivity details = app.screens.next(UserLoanCardDetailsActivity.class);
        // The details screen sends both the `getById` POST and the repayment GET. Waiting for the
        // GET lets both replies settle before the text checks.
        app.server.await("GET", "getRepaymentById/71");
        Pump.until(() -> Ui.screenText(details).contains("LN-71"), "the loan details");
        JSONObject detailsBody = app.server.last("POST", "loan/v2/getById").json();
        assertEquals("71", detailsBody.getString("loanId"));
        String screen = Ui.screenText(details);
        // These figures match the stubbed data: principal 48000 plus interest 2400 gives 50400,
        // and less the 8400 already repaid leaves 42000.
        assertTrue(screen, screen.contains("Total Amount: 50400.0") && screen.contains("Pending: 42000.0"));
        RecyclerView table = details.findViewById(R.id.recyclerViewTable);
        Pump.until(() -> table.getAdapter() != null && table.getAdapter().getItemCount() == 2, "the installments");
        List<String> emis = Ui.rowTexts(table);
        assertEquals(2, emis.size());
        // Rows are joined with " | ". The first installment has a payment date and zero due, so it
        // ends "Paid". The second ends with its due 4200 and "Not Paid".
        assertTrue(emis.get(0), emis.get(0).startsWith("1 | 04/01 | 4200 | 200") && emis.get(0).endsWith("| Paid"));
        assertTrue(emis.get(1), emis.get(1).startsWith("2 |") && emis.get(1).endsWith("| 4200 | Not Paid"));
    }

    /**
     * Fills the apply form, checks the interest slab lookup and the installment calculation,
     * attaches one document, then submits and checks the upload and the add body.
     */
    @Test
    public void applyForALoanPicksTheSlabCalculatesAndSubmits() throws Exception {
        app.user.grant(509);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "financing/loan/v1/get/all").json("{\"status\":200,\"data\":{\"dataList\":[]}}");
        app.server.on("GET", "advance_payment_mode/v1/get/7").json("{\"status\":200,\"data\":[{\"id\":\"1\",\"name\":\"Bank\"},{\"id\":\"2\",\"name\":\"Cash\"}]}");
        app.server.on("GET", "advance_repayment_type/v1/get/7").json("{\"status\":200,\"data\":[{\"id\":\"4\",\"name\":\"EMI\"}]}");
        app.server.on("GET", "loan_document_master/v1/getAll/7").json("{\"status\":200,\"data\":[{\"id\":\"8\",\"name\":\"ID proof\"}]}");
        // Two slabs. 50000 falls in slab 12 (20001 to 100000, 9%, Reducing, 6 to 24 installments),
        // and 150000 falls in neither.
        app.server.on("GET", "advance_interest/v1/get/all/7").json("{\"status\":200,\"data\":["
                + "{\"id\":\"11\",\"fromAmount\":\"1000\",\"toAmount\":\"20000\",\"interestRate\":\"6\",\"minInstallment\":\"1\",\"maxInstallment\":\"6\",\"typeId\":\"1\",\"typeName\":\"Flat\",\"tenureName\":\"Month\"},"
                + "{\"id\":\"12\",\"fromAmount\":\"20001\",\"toAmount\":\"100000\",\"interestRate\":\"9\",\"minInstallment\":\"6\",\"maxInstallment\":\"24\",\"typeId\":\"2\",\"typeName\":\"Reducing\",\"tenureName\":\"Month\"}]}");
        // The initial state supplies the submit button's text "Submit" and the `stateId` 3 that
        // the add body must carry.
        app.server.on("POST", "financing/loan/initial_state").json("{\"status\":200,\"data\":[{\"id\":\"3\",\"name\":\"Submitted\",\"buttonText\":\"Submit\",\"rgbColorCode\":\"1E88E5\"}]}");
        // The total interest expected later is the sum of `paidToInterest` over these rows: 375 +
        // 345.50 = 720.50.
        app.server.on("POST", "interest/calculateInterest").json("{\"status\":200,\"data\":{\"installmentDetails\":["
                + "{\"month\":\"1\",\"monthlyInstallment\":\"4372.50\",\"paidToInterest\":\"375\"},{\"month\":\"2\",\"monthlyInstallment\":\"4372.50\",\"paidToInterest\":\"345.50\"}]}}");
        app.server.on("POST", "financing/loan/v1/add").json("{\"status\":200,\"message\":\"Loan applied\"}");
        // The upload reply's data "8801" becomes the `fileId` of the attached document in the add
        // body.
        app.server.on("POST", "services.erp.example:81/api/hrm_master/files").json("{\"status\":200,\"data\":\"8801\"}");

        LoanSelectionMainActivity selection = app.openTile(home, 509, LoanSelectionMainActivity.class);
        Ui.click(selection, R.id.userCardLoan);
        UserLoanMainActivity list = app.screens.next(UserLoanMainActivity.class);
        Ui.click(list, R.id.btnApplyPersonalLoan);
        ApplyUserLoanActivity apply = app.screens.next(ApplyUserLoanActivity.class);
        // Waits for the slabs and the initial state before typing, so the slab label and the
        // Submit button have data to work from.
        app.server.await("GET", "advance_interest/v1/get/all/7");
        app.server.await("POST", "loan/initial_state");
        Pump.until(() -> Ui.findByText(apply.getWindow().getDecorView(), "Submit") != null, "the Submit button");

        Ui.type(apply, R.id.et_amount, "50000");
        Ui.type(apply, R.id.et_no_of_installments, "12");
        Pump.until(() -> text(apply, R.id.tv_interest_rate).equals("Interest Rate: 9% (Reducing)"), "the slab");
        // Retyping an amount over every slab's upper bound clears the slab. Retyping 50000 then
        // restores it, and the label is read straight after each change.
        Ui.type(apply, R.id.et_amount, "150000");
        assertEquals("No interest slab for this amount", text(apply, R.id.tv_interest_rate));
        Ui.type(apply, R.id.et_amount, "50000");
        assertEquals("Interest Rate: 9% (Reducing)", text(apply, R.id.tv_interest_rate));
        // Each spinner holds one entry more than the server list: 2 modes give 3, 1 type gives 2,
        // 1 document type gives 2. So position 1 is the first server item.
        Pump.until(() -> ((Spinner) apply.findViewById(R.id.spinner_payment_mode)).getCount() == 3
                && ((Spinner) apply.findViewById(R.id.spinner_repayment_type)).getCount() == 2
                && ((Spinner) apply.findViewById(R.id.spinner_doc_type)).getCount() == 2, "the modes");
        ((Spinner) apply.findViewById(R.id.spinner_payment_mode)).setSelection(2);
        ((Spinner) apply.findViewById(R.id.spinner_repayment_type)).setSelection(1);
        // Dates are taken from the current clock moved one month ahead, so the picked days stay
        // ahead of whenever the test runs.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        pickDate(apply, R.id.tv_amount_required_on, next.get(Calendar.YEAR), next.get(Calendar.MONTH), 10);
        pickDate(apply, R.id.tv_repayment_start_date, next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        Ui.type(apply, R.id.et_purpose, "House repair");
        // Derives the expected end date. A start on the 1st with 12 installments ends 11 months
        // later on the 1st. Calendar months start at zero, hence the +1 when formatting.
        Calendar end = (Calendar) next.clone();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 11);
        assertEquals(String.format("01/%02d/%d", end.get(Calendar.MONTH) + 1, end.get(Calendar.YEAR)), text(apply, R.id.tv_repayment_end_date));

        // The calculate request must carry the amount as a number, the installment count and the
        // rate taken from the matched slab.
        Ui.click(apply, R.id.btn_calculate);
        JSONObject calc = app.server.await("POST", "calculateInterest").json();
        assertEquals(50000.0, calc.getDouble("amount"), 0.0);
        assertEquals(12, calc.getInt("noOfInstallments"));
        assertEquals("9", calc.getString("rateOfInterest"));
        Pump.until(() -> text(apply, R.id.tv_installment_amount).contains("4372.50"), "the installment");
        // 4372.50 is the first row's installment, and 50000 + 720.50 gives the total payable
        // 50720.50.
        assertEquals("Monthly Installment: Rs. 4372.50\nTotal Interest: Rs. 720.50\nTotal Payable: Rs. 50720.50",
                text(apply, R.id.tv_installment_amount));

        // a document needs its type first
        Ui.click(apply, R.id.iv_add_document);
        // Clicking add while the document type spinner is still on its extra first entry only
        // shows this toast.
        assertEquals("Please select document type", Ui.toast());
        ((Spinner) apply.findViewById(R.id.spinner_doc_type)).setSelection(1);
        // Position 1 selects the single document type, id 8, which the add body must report as
        // `loanDocumentTypeId`.
        Pump.idle();
        // Reuses the reimbursement tests' static gallery helper to attach an image through the
        // add-document icon.
        FinanceReimbursementTest.pickFromGallery(apply, R.id.iv_add_document, "idproof.png");
        List<String> docs = Ui.rowTexts(apply.findViewById(R.id.rv_documents));
        assertEquals(1, docs.size());
        assertTrue(docs.get(0), docs.get(0).contains("ID proof") && docs.get(0).contains("idproof"));

        // Submit uploads the file first. Only after that does the add request go out carrying the
        // returned file id, so the test awaits the upload before the add.
        Ui.click(Ui.findByText(apply.getWindow().getDecorView(), "Submit"));
        assertTrue(app.server.await("POST", "api/hrm_master/files").body.contains("idproof"));
        JSONObject body = app.server.await("POST", "financing/loan/v1/add").json();
        JSONObject file = body.getJSONArray("files").getJSONObject(0);
        assertEquals("8801", file.getString("fileId"));
        assertEquals("8", file.getString("loanDocumentTypeId"));
        assertEquals("1", body.getString("engineEntityId"));
        assertEquals("50000", body.getString("requestAmount"));
        assertEquals("9", body.getString("interestRate"));
        // `loanInterestRateId` is the id of the matched slab (12), not the rate, while
        // `interestRate` carries the slab's 9.
        assertEquals("12", body.getString("loanInterestRateId"));
        // Spinner position 2 is the second mode in the reply, id 2. Repayment position 1 is id 4.
        assertEquals("2", body.getString("paymentModeId"));
        assertEquals("4", body.getString("repaymentTypeId"));
        assertEquals("3", body.getString("stateId"));
        assertEquals("12", body.getString("noOfInstallment"));
        assertEquals("House repair", body.getString("purpose"));
        assertEquals("4101", body.getString("requestedForId"));
        // The form closes only after the add reply, and then the server's message is shown as a
        // toast.
        Pump.until(apply::isFinishing, "the form to close");
        assertEquals("Loan applied", Ui.toast());
    }

    /**
     * An approver opens the advance list, views a filled trail and an empty one, then approves an
     * advance with a lower amount.
     */
    @Test
    public void approverSeesTheTrailAndApprovesAnAdvance() throws Exception {
        app.user.grant(578);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "financing/loan/v1/get/all").json(LOANS.replace("LN-", "AD-"));
        app.server.on("GET", "getLoanStateTransition/71").json("{\"status\":200,\"data\":["
                + "{\"id\":\"1\",\"createdOn\":\"2024-03-05T10:00:00.000+0000\",\"stateId\":{\"name\":\"Submitted\",\"rgbColorCode\":\"#1E88E5\"},\"createdBy\":{\"name\":\"Ravi Kumar\"}},"
                + "{\"id\":\"2\",\"createdOn\":\"2024-03-07T10:00:00.000+0000\",\"stateId\":{\"name\":\"Approved\",\"rgbColorCode\":\"#2DA800\"},\"createdBy\":{\"name\":\"Asha Rao\"}}]}");
        app.server.on("GET", "getLoanStateTransition/72").json("{\"status\":200,\"data\":[]}");
        app.server.on("GET", "advance_payment_mode/v1/get/7").json("{\"status\":200,\"data\":[{\"id\":\"1\",\"name\":\"Bank\"}]}");
        app.server.on("GET", "advance_repayment_type/v1/get/7").json("{\"status\":200,\"data\":[{\"id\":\"4\",\"name\":\"Salary deduction\"}]}");
        app.server.on("GET", "loan_document_master/v1/getAll/7").json("{\"status\":200,\"data\":[]}");
        // `requestedFor` sits beside `data` at the top level of this reply. It supplies the shown
        // name with its code in parentheses and the `requestedForId` 77.
        app.server.on("POST", "financing/loan/v2/getById").json("{\"status\":200,\"requestedFor\":{\"id\":\"77\",\"name\":\"Ravi Kumar\",\"code\":\"E77\"},"
                + "\"data\":{\"id\":\"72\",\"requestNumber\":\"AD-72\","
                + "\"isNextStateIsInitial\":false,\"requestAmount\":\"20000\",\"noOfInstallment\":\"4\",\"purpose\":\"Fees\","
                + "\"amountRequiredOn\":\"2030-05-10T00:00:00.000+0000\",\"repaymentStartDate\":\"2030-06-01T00:00:00.000+0000\","
                + "\"paymentMode\":{\"id\":\"1\",\"name\":\"Bank\"},\"repaymentType\":{\"id\":\"4\",\"name\":\"Salary deduction\"},"
                + "\"nextStates\":[{\"nextState\":{\"id\":\"5\",\"name\":\"Approved\",\"buttonText\":\"Approve\",\"isButtonRequired\":true}},"
                + "{\"nextState\":{\"id\":\"9\",\"name\":\"Hidden\",\"buttonText\":\"Hidden\",\"isButtonRequired\":false}}]}}");
        // The approve action is sent as a PUT to update, and the reply's message is toasted.
        app.server.on("PUT", "financing/loan/v1/update").json("{\"status\":200,\"message\":\"Advance approved\"}");

        LoanSelectionMainActivity selection = app.openTile(home, 578, LoanSelectionMainActivity.class);
        assertEquals("Advance", text(selection, R.id.tvToolbarTitle));
        Ui.click(selection, R.id.approverCardLoan);
        UserLoanMainActivity list = app.screens.next(UserLoanMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.userLoanMainRecycler);
        Pump.until(() -> rows.getAdapter().getItemCount() == 2, "two advances");
        JSONObject body = app.server.last("POST", "loan/v1/get/all").json();
        // Compared with the user test, the same list endpoint is queried with a different
        // `engineEntityId` and `userType`, and the apply button is hidden.
        assertEquals("2", body.getString("engineEntityId"));
        assertEquals("APPROVER", body.getString("userType"));
        assertEquals("Advance Requests", text(list, R.id.tvToolbarTitle));
        assertEquals(android.view.View.GONE, list.findViewById(R.id.btnApplyPersonalLoan).getVisibility());
        assertTrue(Ui.rowTexts(rows).get(0), Ui.rowTexts(rows).get(0).contains("Advance Amount"));

        // the trail of a request opens in a dialog; an empty trail says so
        Ui.click(Ui.rows(rows).get(0).findViewById(R.id.ivTrailIcon));
        app.server.await("GET", "getLoanStateTransition/71");
        Pump.until(() -> list.getSupportFragmentManager().findFragmentByTag("ADVANCE Trail") != null, "the trail");
        androidx.fragment.app.DialogFragment trail = (androidx.fragment.app.DialogFragment) list.getSupportFragmentManager().findFragmentByTag("ADVANCE Trail");
        assertEquals("Advance Trail", ((TextView) trail.requireView().findViewById(R.id.tvTitle)).getText().toString());
        List<String> steps = Ui.rowTexts(trail.requireView().findViewById(R.id.loanTrailRecyclerView));
        assertEquals(2, steps.size());
        // The second step shows its number, its state, who made the change and the change date in
        // day/month/year form.
        assertTrue(steps.get(1), steps.get(1).contains("2") && steps.get(1).contains("Approved") && steps.get(1).contains("Asha Rao") && steps.get(1).contains("07/03/2024"));
        trail.dismiss();
        Pump.idle();
        // Row 72's transition list is empty, so an alert with a "no trail" message appears instead
        // of the fragment, and its Ok button closes it.
        Ui.click(Ui.rows(rows).get(1).findViewById(R.id.ivTrailIcon));
        app.server.await("GET", "getLoanStateTransition/72");
        Pump.until(() -> Ui.dialogText().contains("No ADVANCE Trail Available!"), "the no-trail message");
        Ui.clickInDialog("Ok");

        // Tapping an approver's row opens the advance form in review mode, and the `getById`
        // request carries the approver user type.
        Ui.clickRow(rows, 1);
        ApplyUserAdvanceActivity advance = app.screens.next(ApplyUserAdvanceActivity.class);
        JSONObject detailsBody = app.server.await("POST", "loan/v2/getById").json();
        assertEquals("72", detailsBody.getString("loanId"));
        assertEquals("APPROVER", detailsBody.getString("userType"));
        Pump.until(() -> Ui.findByText(advance.getWindow().getDecorView(), "Approve") != null, "the Approve button");
        // Position 0 is the extra entry, so a position above 0 means the saved mode and type have
        // been preselected from the loaded request.
        Pump.until(() -> ((android.widget.Spinner) advance.findViewById(R.id.spinner_payment_mode)).getSelectedItemPosition() > 0
                && ((android.widget.Spinner) advance.findViewById(R.id.spinner_repayment_type)).getSelectedItemPosition() > 0, "the modes");
        assertTrue(Ui.findByText(advance.getWindow().getDecorView(), "Hidden") == null);
        assertEquals("Approve Amount", text(advance, R.id.tv_amount_title));
        assertEquals("Ravi Kumar (E77)", text(advance, R.id.tv_requested_for));
        assertEquals("Requested Amount: 20000", text(advance, R.id.tv_requested_amount));
        // With 4 installments starting in June, the last falls three months later, on the 1st of
        // September.
        assertEquals("01/09/2030", text(advance, R.id.tv_repayment_end_date));
        Ui.type(advance, R.id.et_amount, "18000");
        // The installment is recomputed as the amount is typed: 18000 / 4 = 4500.00, shown with
        // two decimals.
        assertEquals("Installment Amount: Rs. 4500.00", text(advance, R.id.tv_installment_amount));

        Ui.click(Ui.findByText(advance.getWindow().getDecorView(), "Approve"));
        JSONObject update = app.server.await("PUT", "financing/loan/v1/update").json();
        assertEquals("72", update.getString("id"));
        assertEquals("2", update.getString("engineEntityId"));
        // The update keeps the original `requestAmount` 20000 beside the new `approveAmount`, uses
        // the Approve state's id 5 and leaves out any interest rate.
        assertEquals("18000", update.getString("approveAmount"));
        assertEquals("20000", update.getString("requestAmount"));
        assertEquals("4500.00", update.getString("installmentAmount"));
        assertEquals("5", update.getString("stateId"));
        assertEquals("1", update.getString("paymentModeId"));
        assertEquals("4", update.getString("repaymentTypeId"));
        assertEquals("77", update.getString("requestedForId"));
        assertTrue(!update.has("interestRate"));
        Pump.until(advance::isFinishing, "the request to close");
        assertEquals("Advance approved", Ui.toast());
        // Once the approved form closes, the list is shown again and reads its data a second time,
        // which makes two list requests in all.
        app.screens.dropFinished();
        Pump.until(() -> app.server.count("POST", "loan/v1/get/all") == 2, "the list read again");
    }

    /**
     * A refusal is reported inside the JSON body as status 403 with a message. The list shows that
     * message in a dialog and stays empty.
     */
    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        app.user.grant(509);
        HomeActivity home = app.loginToHome();
        app.server.on("POST", "financing/loan/v1/get/all").json("{\"status\":403,\"message\":\"Loans are not enabled for your site\"}");
        LoanSelectionMainActivity selection = app.openTile(home, 509, LoanSelectionMainActivity.class);
        Ui.click(selection, R.id.userCardLoan);
        UserLoanMainActivity list = app.screens.next(UserLoanMainActivity.class);
        Pump.until(() -> Ui.dialogText().contains("Loans are not enabled for your site"), "the server's message");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.userLoanMainRecycler)).getAdapter().getItemCount());
    }

    /**
     * Reads the text of a view that is expected to be a `TextView`; any other view type makes the
     * cast throw.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    private static void pickDate(android.app.Activity activity, int id, int year, int month, int day) {
        // The click must open a `DatePickerDialog`. The month passed in is zero-based, as in
        // `Calendar` and `DatePicker`.
        Ui.click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) Ui.dialog();
        dialog.updateDate(year, month, day);
        // Pressing the positive button applies the date. `Pump.idle` runs after the click so the
        // caller's next reads see the picked value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.idle();
    }
}
