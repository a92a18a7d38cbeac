/*
 * Drives the user's side of task management end to end under Robolectric against a scripted test
 * server. It also holds the fixtures and static helpers that TasksAdminTest imports. Each test
 * reaches a screen through openMyTasks or openTaskDetails, registers JSON answers before the tap
 * that triggers a call, and then checks the request bodies and the screen text. The fixtures are
 * tied together by ids: HEADERS lists project 5 with task lists 71 and 72, TASKS gives task 901
 * for list 71, and details builds 901's full record. A changed id must therefore be matched in the
 * other fixtures and in both classes' assertions.
 */
package com.gardavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.user.TaskChatActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.user.UserSelectForChatActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.viewmodels.taskmanagement.MessageViewModel;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The user side of task management (tile 513): a user's task lists (filter, search,
 * trail), a task's details and what the user does on it (start, pause, resume, complete, time
 * log, comment, documents), the task chat, and the server's failures as the user sees them.
 * The admin side and the projects are in {@link TasksAdminTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksJobsTest {

    /**
     * Gives each test its own harness, which supplies the login, the test server and the screen
     * tracker.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * Host and path of the task-management endpoints without a scheme. Answers and awaits append
     * the endpoint name, and the app still calls it over HTTPS.
     */
    static final String SVC = "services.example:81/api/taskmgmt/";

    /** Headers (projects, under the server's siteId/siteName keys) and their task lists, as getAllTaskHeader answers them. */
    static final String HEADERS = "{\"status\":200,\"data\":{\"list\":[{\"siteId\":5,\"siteName\":\"Metro Line\","
            + "\"headerList\":[{\"taskList\":{\"id\":71,\"name\":\"Concrete\"}},{\"taskList\":{\"id\":72,\"name\":\"Steel\"}}]}]}}";

    /** The tasks of task list 71, as getAllTask answers them. */
    static final String TASKS = "{\"status\":200,\"data\":{\"taskResDTO\":[{\"id\":901,\"code\":\"TSK-901\",\"name\":\"Pour slab\","
            + "\"hours\":2,\"minutes\":5,\"assignedTo\":[{\"id\":4101,\"name\":\"Asha Rao\"},{\"id\":4102,\"name\":\"Ravi Kumar\"}],"
            + "\"state\":{\"id\":21,\"name\":\"ASSIGNED\",\"rgbCode\":\"#FF0000\"},\"priority\":{\"id\":1,\"name\":\"High\"},"
            + "\"createdBy\":{\"name\":\"Meera Iyer\"}}]}}";

    /** A task's details (getByTaskId) in the given state, offering the given next states. */
    static String details(int stateId, String stateName, int progress, String transitions) {
        // Task 901 has 10 work units with 4 done, which the time-log test turns into 40% → 60%. It
        // has one log from 09:00 to 11:30 and two comments, the second by user 4101, who is the
        // logged-in user. The transitions text is spliced in raw, so it must be a JSON array such
        // as next() entries joined inside brackets.
        return "{\"status\":200,\"data\":{\"id\":901,\"code\":\"TSK-901\",\"name\":\"Pour slab\",\"description\":\"Level 2 deck\","
                + "\"hours\":2,\"minutes\":5,\"progress\":" + progress + ",\"taskStartDate\":\"2024-05-01T09:00:00.000+0000\","
                + "\"workUnit\":\"10.0\",\"workUnitDone\":\"4.0\",\"unitBasedTaskProgress\":true,"
                + "\"state\":{\"id\":" + stateId + ",\"name\":\"" + stateName + "\",\"rgbCode\":\"#00AA00\"},"
                + "\"priority\":{\"id\":1,\"name\":\"High\"},\"assignedTo\":[{\"id\":4101,\"name\":\"Asha Rao\"}],"
                + "\"tags\":[\"civil\",\"deck\"],"
                + "\"documents\":[{\"fileId\":61,\"fileName\":\"deck-plan.pdf\",\"url\":\"http://files.example/docs/deck-plan.pdf\"}],"
                + "\"stateTransition\":" + transitions + ","
                + "\"logs\":[{\"createdBy\":\"Asha Rao\",\"remarks\":\"formwork\",\"progress\":40,"
                + "\"start\":\"2024-05-02T09:00:00.000+0000\",\"end\":\"2024-05-02T11:30:00.000+0000\",\"createdOn\":\"2024-05-02T12:00:00.000+0000\"}],"
                + "\"comments\":[{\"createdBy\":{\"id\":4102,\"name\":\"Ravi Kumar\"},\"comment\":\"Need cement\",\"createdOn\":\"2024-05-02T12:00:00.000+0000\"},"
                + "{\"createdBy\":{\"id\":4101,\"name\":\"Asha Rao\"},\"comment\":\"Ordered\",\"createdOn\":\"2024-05-02T13:00:00.000+0000\"}]}}";
    }

    /**
     * Builds one stateTransition entry. The id is the stateId sent when its button is used, and
     * the text is the button label. Callers join entries inside brackets in the order the buttons
     * should appear.
     */
    static String next(int id, String text) {
        return "{\"nextState\":{\"id\":" + id + ",\"buttonText\":\"" + text + "\",\"rgbColorCode\":\"#123456\"}}";
    }

    /**
     * Answers the priority and state lists the user list loads on start. The filter sheet offers
     * these later. The states are served on the recruitment path and carry stateId and stateName.
     */
    private void seedFilterLists() {
        app.server.on("GET", SVC + "getPriorityLevel").json("{\"status\":200,\"data\":[{\"id\":1,\"name\":\"High\"},{\"id\":2,\"name\":\"Low\"}]}");
        app.server.on("POST", "api/recruitment/getStates").json("{\"responseCode\":200,\"data\":[{\"stateId\":21,\"stateName\":\"Assigned\",\"companyId\":7},"
                + "{\"stateId\":26,\"stateName\":\"In Process\",\"companyId\":7}]}");
    }

    /** Home, tile 513, "My tasks": the header list of the user's tasks. */
    private UserTaskListActivity openMyTasks() {
        // Every answer is registered before the tile is opened, so the list's start-up requests
        // all find one.
        HomeActivity home = app.loginToHome();
        seedFilterLists();
        app.server.on("POST", SVC + "getAllTask").json(TASKS);            // added first: "getAllTask" is also in "getAllTaskHeader"
        app.server.on("POST", SVC + "getAllTaskHeader").json(HEADERS);
        TaskManagementMainActivity main = app.openTile(home, 513, TaskManagementMainActivity.class);
        Ui.click(main, R.id.card_user_task_mgmt);
        // The user card opens the user's list, which asks for its headers as it starts.
        UserTaskListActivity list = app.screens.next(UserTaskListActivity.class);
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        // HEADERS has one project, hence one header row.
        Pump.until(() -> headers.getAdapter().getItemCount() == 1, "the site header");
        return list;
    }

    /** Expands the first header and taps its first task list; returns that task list's task list view. */
    static RecyclerView openFirstTaskList(FragmentActivity list, TestServer server) {
        // There are three levels of RecyclerView: header rows, a list of task lists inside each
        // header row, and a list of tasks inside each task-list row. The two inner levels share
        // the id task_sub_header_recycler_view, so each lookup starts from the right row.
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        // Tapping the header's name expands it to show its task lists.
        Ui.click(Ui.rows(headers).get(0).findViewById(R.id.tv_task_header_name));
        RecyclerView taskLists = Ui.rows(headers).get(0).findViewById(R.id.task_sub_header_recycler_view);
        // Tapping the first task list (71) requests its tasks.
        Ui.click(Ui.rows(taskLists).get(0).findViewById(R.id.tv_task_header_name));
        server.await("POST", SVC + "getAllTask");
        // The views are looked up afresh on each poll, and again for the return value, instead of
        // reusing those found before the tap. The wait ends once the inner list has at least one
        // task.
        Pump.until(() -> {
            RecyclerView l = Ui.rows(headers).get(0).findViewById(R.id.task_sub_header_recycler_view);
            RecyclerView t = Ui.rows(l).get(0).findViewById(R.id.task_sub_header_recycler_view);
            return t.getAdapter() != null && t.getAdapter().getItemCount() > 0;
        }, "the tasks of the task list");
        RecyclerView l = Ui.rows(headers).get(0).findViewById(R.id.task_sub_header_recycler_view);
        return Ui.rows(l).get(0).findViewById(R.id.task_sub_header_recycler_view);
    }

    /** From Home to the details of task 901 (in the given details answer). */
    private TaskDetailsActivity openTaskDetails(String detailsJson) {
        UserTaskListActivity list = openMyTasks();
        RecyclerView tasks = openFirstTaskList(list, app.server);
        // The details answer is registered before the row is tapped, since the screen requests it
        // as it opens.
        app.server.on("POST", SVC + "getByTaskId").json(detailsJson);
        Ui.clickRow(tasks, 0);
        TaskDetailsActivity details = app.screens.next(TaskDetailsActivity.class);
        app.server.await("POST", SVC + "getByTaskId");
        // The scroll view turns visible only once the details have loaded. In the failure test it
        // stays GONE.
        Pump.until(() -> details.findViewById(R.id.ll_scroll_view).getVisibility() == View.VISIBLE, "the task details");
        return details;
    }

    /**
     * Reads a view's text; an id that names something other than a TextView fails the cast.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks entry {@code index} of an AutoCompleteTextView's drop-down, as a tap on it does. */
    static void pick(AutoCompleteTextView field, int index) {
        // Mimics a tap on the drop-down. A new ListView holding the same adapter is passed as the
        // AdapterView, as a real tap passes the popup's list. Then setText with filter false
        // writes the chosen label without refiltering the adapter.
        ListAdapter adapter = field.getAdapter();
        // Fails fast when the options have not loaded yet, which is why callers first wait for the
        // adapter.
        assertNotNull("no options in the drop-down", adapter);
        ListView popupList = new ListView(field.getContext());
        popupList.setAdapter(adapter);
        Object item = adapter.getItem(index);
        long id = adapter.getItemId(index);
        field.getOnItemClickListener().onItemClick(popupList, null, index, id);
        field.setText(item.toString(), false);
        // Lets the work posted by the listener run before the caller checks its effects.
        Pump.idle();
    }

    /** Sets the shown date picker to the date and taps OK. */
    static void pickDate(Calendar date) {
        // A failed wait is rethrown with the text of whatever dialog is up, which shows which
        // screen was reached instead.
        try {
            Pump.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                    && ShadowDialog.getLatestDialog().isShowing(), "a date picker");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown: " + Ui.dialogText(), e);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        DatePickerDialog picker = (DatePickerDialog) d;
        // Calendar's months are 0-based, which matches updateDate's month argument.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Calls the positive-button handler directly, as a tap on OK would, so the screen receives
        // the date; the dialog is then dismissed.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
        Pump.idle();
    }

    /** Sets the shown time picker and taps OK. */
    static void pickTime(int hour, int minute) {
        // There is no wait here, so the time picker must already be showing. In the add-task flow
        // the caller's tap opens it; in the time-log sheet it follows the date picker's OK.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a time picker is showing: " + d, d instanceof TimePickerDialog && d.isShowing());
        TimePickerDialog picker = (TimePickerDialog) d;
        // The hour is on the 24-hour clock, so 17 means 5 pm.
        picker.updateTime(hour, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        picker.dismiss();
        Pump.idle();
    }

    /** The view of the bottom sheet / dialog fragment shown under that tag. */
    static View sheet(FragmentActivity activity, String tag) {
        // Waits until a DialogFragment under the tag exists and has created its view. A fragment
        // of another class under that tag fails the cast.
        Pump.until(() -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, "'" + tag + "' shown");
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** Waits until the list's reload (pull-to-refresh spinner) has ended. */
    static void reloaded(FragmentActivity list) {
        // Waits for the pull-to-refresh spinner that a reload starts to stop.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh);
        Pump.until(() -> !refresh.isRefreshing(), "the reloaded list");
    }

    @Test
    public void myTasksListTheirSitesTaskListsAndTasksAndOpenTheDetails() throws Exception {
        UserTaskListActivity list = openMyTasks();
        // The header request carries USER, user id 4101 and page 1. The line after it checks that
        // the Authorization header holds the logged-in user's bearer token.
        JSONObject headerBody = app.server.last("POST", SVC + "getAllTaskHeader").json();
        assertEquals("USER", headerBody.getString("userType"));
        assertEquals(4101, headerBody.getInt("userId"));
        assertEquals(1, headerBody.getInt("pageNo"));
        assertEquals("Bearer tok-4101", app.server.last("POST", SVC + "getAllTaskHeader").header("Authorization"));
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        assertEquals("Metro Line", Ui.rowTexts(headers).get(0));

        RecyclerView tasks = openFirstTaskList(list, app.server);
        JSONObject taskBody = app.server.last("POST", SVC + "getAllTask").json();
        // The task-list and project ids go out as strings, taken from the tapped row and its
        // header.
        assertEquals("71", taskBody.getString("taskListId"));
        assertEquals("5", taskBody.getString("projectId"));
        assertEquals("USER", taskBody.getString("userType"));
        // The row's text joins the task's fields. The state ASSIGNED reads as Assigned, two
        // assignees read as the first plus "+1 more", and hours 2 with minutes 5 read as "2 Hrs 5
        // mins".
        assertEquals(List.of("Pour slab | Assigned | TSK-901 | Assigned to | Asha Rao +1 more | Assigned by | Meera Iyer"
                + " | Duration | 2 Hrs 5 mins | Priority | High | Trail | Chat"), Ui.rowTexts(tasks));

        // The details are in state IN_PROCESS at 40% and offer Pause (24) and Complete (27).
        app.server.on("POST", SVC + "getByTaskId").json(details(26, "IN_PROCESS", 40, "[" + next(24, "Pause") + "," + next(27, "Complete") + "]"));
        Ui.clickRow(tasks, 0);
        TaskDetailsActivity details = app.screens.next(TaskDetailsActivity.class);
        Pump.until(() -> details.findViewById(R.id.ll_scroll_view).getVisibility() == View.VISIBLE, "the task details");
        JSONObject detailsBody = app.server.last("POST", SVC + "getByTaskId").json();
        // The details request carries the task id and its task list 71.
        assertEquals("901", detailsBody.getString("id"));
        assertEquals("71", detailsBody.getString("taskListId"));
        assertEquals("USER", detailsBody.getString("userType"));

        // IN_PROCESS is shown as In Process, and the site line joins the project and the task list
        // with ">".
        assertEquals("In Process", text(details, R.id.tv_status));
        assertEquals("TSK-901", text(details, R.id.tv_task_code));
        assertEquals("Pour slab", text(details, R.id.tv_task_name));
        assertEquals("Metro Line>Concrete", text(details, R.id.tv_site_name));
        assertEquals("Level 2 deck", text(details, R.id.tv_descriptions));
        assertEquals("Asha Rao", text(details, R.id.tv_assign_to));
        assertEquals("High", text(details, R.id.tv_priority));
        assertEquals("deck-plan.pdf", text(details, R.id.btn_required_file));
        // The 40 comes from the details' progress field, and "(2)" below counts the two comments.
        assertEquals("Progress so for (40%)", text(details, R.id.tv_task_progess));
        assertEquals("(2)", text(details, R.id.tv_total_comment));
        String screen = Ui.screenText(details);
        // The two tags are shown one per line.
        assertTrue(screen, screen.contains("civil\ndeck"));
        // the user's buttons: the next states the server offers
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_pause_resume_task).getVisibility());
        // Pause goes on the pause/resume button and Complete on the start/stop button. The
        // time-log button shows in this state but not in ASSIGNED, as the next test checks.
        assertEquals("Pause", text(details, R.id.btn_pause_resume_task));
        assertEquals("Complete", text(details, R.id.btn_start_stop_task));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_add_time_log).getVisibility());

        // time logs and comments open on their arrows
        Ui.click(details, R.id.iv_time_log_expandable);
        // Logs and comments stay collapsed until their arrows are tapped.
        Ui.click(details, R.id.iv_comment_expandable);
        RecyclerView logs = details.findViewById(R.id.time_log_recycler_view);
        String log = Ui.rowTexts(logs).get(0);
        // The log runs from 09:00 to 11:30, which is shown as 2h 30m.
        assertTrue(log, log.contains("40%") && log.contains("Asha Rao") && log.contains("2h 30m"));
        List<String> comments = Ui.rowTexts(details.findViewById(R.id.comment_recycler_view));
        assertEquals(2, comments.size());
        assertTrue(comments.toString(), comments.get(0).startsWith("Ravi Kumar") && comments.get(0).contains("Need cement"));
        // The second comment was written by 4101, the logged-in user, so it is labelled You.
        assertTrue(comments.toString(), comments.get(1).startsWith("You") && comments.get(1).contains("Ordered"));
    }

    @Test
    public void theUserStartsPausesAndCompletesATask() throws Exception {
        // In ASSIGNED with Start (26) as the only transition, only one button shows: no pause and
        // no time log.
        TaskDetailsActivity details = openTaskDetails(details(21, "ASSIGNED", 0, "[" + next(26, "Start") + "]"));
        assertEquals("Start", text(details, R.id.btn_start_stop_task));
        assertEquals(View.GONE, details.findViewById(R.id.btn_pause_resume_task).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_add_time_log).getVisibility());

        // Start: sent at once, then the details are asked again and show the new state
        app.server.on("POST", SVC + "updateUserTaskState").json("{\"status\":200,\"message\":\"Updated\"}");
        // The next details answer is registered before the tap, because a state change is followed
        // by a fresh getByTaskId.
        app.server.on("POST", SVC + "getByTaskId").json(details(26, "IN_PROCESS", 0, "[" + next(24, "Pause") + "," + next(27, "Complete") + "]"));
        Ui.click(details, R.id.btn_start_stop_task);
        JSONObject start = app.server.await("POST", SVC + "updateUserTaskState").json();
        // The state id, task id and progress go out as strings; the progress 0 comes from the
        // loaded details.
        assertEquals("26", start.getString("stateId"));
        assertEquals("901", start.getString("id"));
        assertEquals("0", start.getString("progress"));
        Pump.until(() -> "In Process".equals(text(details, R.id.tv_status)), "the started task");
        assertEquals("Task Updated Successfully", Ui.toast());
        assertEquals("Pause", text(details, R.id.btn_pause_resume_task));

        // Pause: a reason (dependency) and a comment are asked first
        app.server.on("GET", "api.example:81/api/taskmgmt/getTaskDependency")
                .json("{\"status\":200,\"data\":[{\"id\":3,\"name\":\"Material shortage\"},{\"id\":4,\"name\":\"Weather\"}]}");
        // Pause first loads the dependency reasons, from another host over HTTPS, and only then
        // opens its sheet.
        Ui.click(details, R.id.btn_pause_resume_task);
        String dependencyUrl = app.server.await("GET", "getTaskDependency").url;
        assertTrue(dependencyUrl, dependencyUrl.startsWith("https://api.example:81/api/taskmgmt/getTaskDependency"));
        View pause = sheet(details, "Pause task");
        AutoCompleteTextView dependency = pause.findViewById(R.id.tv_auto_complete_dependency);
        Pump.until(() -> dependency.getAdapter() != null, "the dependency list");
        // Submitting without a reason is refused with a toast.
        Ui.click(pause.findViewById(R.id.btn_submit));
        assertEquals("Please select dependency!", Ui.toast());
        // Entry 1 is Weather, id 4, which is sent as dependencyId. The typed comment goes out as
        // remarks.
        pick(dependency, 1);
        ((TextView) pause.findViewById(R.id.et_comment)).setText("Rain all day");
        // Cleared, and the paused details are registered, before the submit that sends state 24.
        app.server.clearRequests();
        app.server.on("POST", SVC + "getByTaskId").json(details(24, "PAUSE", 0, "[" + next(25, "Resume") + "]"));
        Ui.click(pause.findViewById(R.id.btn_submit));
        JSONObject paused = app.server.await("POST", SVC + "updateUserTaskState").json();
        assertEquals("24", paused.getString("stateId"));
        assertEquals("4", paused.getString("dependencyId"));
        assertEquals("Rain all day", paused.getString("remarks"));
        // PAUSE is shown as Paused, and the only offer is Resume.
        Pump.until(() -> "Paused".equals(text(details, R.id.tv_status)), "the paused task");
        assertEquals("Resume", text(details, R.id.btn_pause_resume_task));

        // Complete: asked to confirm, then sent with progress 100
        app.server.on("POST", SVC + "getByTaskId").json(details(26, "IN_PROCESS", 60, "[" + next(24, "Pause") + "," + next(27, "Complete") + "]"));
        // Resume sends state 25. The details come back IN_PROCESS at 60% and offer Pause and
        // Complete again.
        app.server.clearRequests();
        Ui.click(details, R.id.btn_pause_resume_task);
        assertEquals("25", app.server.await("POST", SVC + "updateUserTaskState").json().getString("stateId"));
        Pump.until(() -> "Complete".equals(text(details, R.id.btn_start_stop_task)), "the resumed task");
        app.server.clearRequests();
        // Complete asks for a confirmation before anything is sent.
        Ui.click(details, R.id.btn_start_stop_task);
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Do you want to complete task?"));
        Ui.clickInDialog("Yes");
        JSONObject done = app.server.await("POST", SVC + "updateUserTaskState").json();
        assertEquals("27", done.getString("stateId"));
        // Completing always sends progress 100, even though the details said 60.
        assertEquals("100", done.getString("progress"));
    }

    @Test
    public void theUserLogsTimeCommentsAndDownloadsADocument() throws Exception {
        // The task is IN_PROCESS at 40% with 4 of 10 units done.
        TaskDetailsActivity details = openTaskDetails(details(26, "IN_PROCESS", 40, "[" + next(24, "Pause") + "," + next(27, "Complete") + "]"));

        // time log: start and end picked, the work done in units gives the progress
        Ui.click(details, R.id.btn_add_time_log);
        // The sheet opens with the task's current progress.
        View log = sheet(details, "Add Time Log");
        assertEquals("Progress so for (40%)", ((TextView) log.findViewById(R.id.tv_progress)).getText().toString());
        // Both pickers use today's date, so only the times decide the order.
        Calendar today = Calendar.getInstance();
        // Tapping the start field opens a date picker, and setting the date brings up a time
        // picker.
        Ui.click(log.findViewById(R.id.tv_start_time));
        pickDate(today);
        pickTime(13, 0);
        // an end before the start is refused
        Ui.click(log.findViewById(R.id.tv_end_time));
        pickDate(today);
        pickTime(12, 30);
        // An end at 12:30, before the 13:00 start, is refused with a toast and the end field is
        // left empty.
        assertEquals("Please Select Time Greater than Start Time", Ui.toast());
        assertEquals("", ((TextView) log.findViewById(R.id.tv_end_time)).getText().toString());
        Ui.click(log.findViewById(R.id.tv_end_time));
        pickDate(today);
        pickTime(13, 45);
        ((TextView) log.findViewById(R.id.atvWorkUnit)).setText("2");
        // Progress follows the units: (4 done + 2 entered) / 10 units = 60%.
        assertEquals("Progress so for (60%)", ((TextView) log.findViewById(R.id.tv_progress)).getText().toString());
        ((TextView) log.findViewById(R.id.et_comment)).setText("Shuttering done");
        // A time log goes to the same endpoint as the state changes.
        app.server.on("POST", SVC + "updateUserTaskState").json("{\"status\":200,\"message\":\"Updated\"}");
        Ui.click(log.findViewById(R.id.btn_add_time_log));
        JSONObject timeLog = app.server.await("POST", SVC + "updateUserTaskState").json();
        assertEquals("Shuttering done", timeLog.getString("remarks"));
        assertEquals("60", timeLog.getString("progress"));
        // The body flags a progress update and carries the 2 units entered, without a stateId, so
        // no state change is sent.
        assertTrue(timeLog.getBoolean("progressUpdt"));
        assertEquals("2", timeLog.getString("workUnitDone"));
        // The picked times come back inside the start and end dates.
        assertTrue(timeLog.getString("startDate"), timeLog.getString("startDate").contains("T13:00:00.000"));
        assertTrue(timeLog.getString("endDate"), timeLog.getString("endDate").contains("T13:45:00.000"));
        assertFalse(timeLog.has("stateId"));

        // comment without files
        app.server.on("POST", SVC + "addComment").json("{\"status\":200,\"message\":\"Comment added\"}");
        // The comment sheet has no file attached here.
        Ui.click(details, R.id.btn_add_comment);
        View comment = sheet(details, "Add Comment");
        ((TextView) comment.findViewById(R.id.et_comment)).setText("Curing from Monday");
        app.server.clearRequests();
        Ui.click(comment.findViewById(R.id.btn_submit));
        JSONObject added = app.server.await("POST", SVC + "addComment").json();
        assertEquals("Curing from Monday", added.getString("comment"));
        assertEquals("901", added.getString("taskId"));
        // With no attachments, the file array goes out empty.
        assertEquals(0, added.getJSONArray("file").length());
        // After a comment is added, the details are asked for again.
        app.server.await("POST", SVC + "getByTaskId");

        // the task's document: listed, then downloaded
        app.server.on("GET", "files.example/docs/deck-plan.pdf").text(200, "%PDF-1.4 plan");
        // The document button lists the task's documents in a dialog. Tapping one fetches its url,
        // which is answered here with a short text body.
        Ui.click(details, R.id.btn_required_file);
        RecyclerView files = Ui.dialog().findViewById(R.id.recycler_files);
        assertEquals(List.of("deck-plan.pdf"), Ui.rowTexts(files));
        Ui.click(Ui.rows(files).get(0).findViewById(R.id.btn_file));
        app.server.await("GET", "deck-plan.pdf");
        Pump.until(() -> "File downloaded".equals(Ui.toast()), "the download");
    }

    @Test
    public void theUserChatsAboutATask() throws Exception {
        UserTaskListActivity list = openMyTasks();
        RecyclerView tasks = openFirstTaskList(list, app.server);
        // Two conversations are answered: a person (receiver 4102, 2 unread) and a group (group
        // 12, empty code).
        app.server.on("POST", "api.example:81/api/messenger/inbox").json("{\"status\":200,\"data\":["
                + "{\"id\":1,\"code\":\"E-102\",\"groupId\":0,\"name\":\"Ravi Kumar\",\"receiverId\":4102,\"imageUrl\":\"null\","
                + "\"unreadCount\":2,\"isUnread\":true,\"createdOn\":\"2024-05-02T10:20:00.000+0000\",\"message\":\"Cement arrives at 4\"},"
                + "{\"id\":2,\"code\":\"\",\"groupId\":12,\"name\":\"Deck team\",\"receiverId\":0,\"imageUrl\":\"\","
                + "\"unreadCount\":0,\"createdOn\":\"2024-05-01T08:00:00.000+0000\",\"message\":\"Morning all\"}]}");
        // The chat link of task 901's row opens the inbox for that task.
        Ui.click(Ui.rows(tasks).get(0).findViewById(R.id.ll_chat));
        UserSelectForChatActivity inbox = app.screens.next(UserSelectForChatActivity.class);
        JSONObject inboxBody = app.server.await("POST", "messenger/inbox").json();
        // The inbox request carries the task id as entityRefId.
        assertEquals("901", inboxBody.getString("entityRefId"));
        RecyclerView people = inbox.findViewById(R.id.user_recycler_view);
        Pump.until(() -> people.getAdapter().getItemCount() == 2, "the conversations");
        List<String> rows = Ui.rowTexts(people);
        // A person's row shows name(code) and the last message, and ends with the unread count.
        assertTrue(rows.toString(), rows.get(0).startsWith("Ravi Kumar(E-102)") && rows.get(0).contains("Cement arrives at 4") && rows.get(0).endsWith("2"));
        // The group's code is empty, so its row starts with the plain name and then the separator.
        assertTrue(rows.toString(), rows.get(1).startsWith("Deck team |"));

        // the conversation with Ravi: stored messages come from the server, oldest first
        app.server.on("POST", "messenger/get_seen_msg_id").json("{\"status\":200,\"data\":0}");
        // The answer lists 502 before 501, and the screen orders them by time.
        app.server.on("POST", "messenger/messages").json("{\"status\":200,\"data\":{\"lastSeenMsgId\":0,\"messages\":["
                + "{\"id\":502,\"message\":\"On it\",\"senderName\":\"Asha Rao\",\"senderId\":4101,\"createdOn\":\"2024-05-02T10:25:00\"},"
                + "{\"id\":501,\"message\":\"Cement arrives at 4\",\"senderName\":\"Ravi Kumar\",\"senderId\":4102,\"senderCode\":\"E-102\",\"createdOn\":\"2024-05-02T10:20:00\"}]}}");
        Ui.clickRow(people, 0);
        TaskChatActivity chat = app.screens.next(TaskChatActivity.class);
        // The toolbar shows the partner's name from the inbox row.
        assertEquals("Ravi Kumar", text(chat, R.id.tv_toolbar_title));
        // the screen reads the stored messages 500 ms after a fetch has queued their writes on the
        // app's executor (Pump lets that work land before the fake clock reaches the read)
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        // Three items: a date header followed by the two messages.
        Pump.until(() -> messages.getAdapter().getItemCount() == 3, "the messages");
        JSONObject fetch = app.server.requests("POST", "messenger/messages").get(0).json();
        assertEquals("901", fetch.getString("entityRefId"));
        // A person chat fetches with the partner's receiverId and a null groupId.
        assertEquals(4102, fetch.getInt("receiverId"));
        assertTrue(fetch.isNull("groupId"));
        List<String> shown = Ui.rowTexts(messages);
        assertEquals("02 May 2024", shown.get(0));
        assertTrue(shown.toString(), shown.get(1).startsWith("Ravi Kumar | Cement arrives at 4"));
        assertTrue(shown.toString(), shown.get(2).startsWith("Asha Rao | On it"));
        // its list now shows its first row, so it asks for older messages (before 501): none are
        // stored; the user reads a while (until the screen asks for nothing more), the list stays
        Pump.until(() -> app.server.count("POST", "messenger/messages") >= 2, "the fetch of older messages");
        int asked;
        // Each pass records the count, waits on the endpoint and advances the fake clock 1000 ms.
        // The loop ends once a pass leaves the count unchanged, meaning the screen has stopped
        // asking.
        do {
            asked = app.server.count("POST", "messenger/messages");
            app.server.await("POST", "messenger/messages");
            Pump.advance(1000);
        } while (app.server.count("POST", "messenger/messages") != asked);
        JSONObject older = app.server.last("POST", "messenger/messages").json();
        assertTrue(older.getBoolean("isPrevious"));
        // lastMsgId 501 is the oldest message shown, and isPrevious true marks the fetch as
        // backwards.
        assertEquals(501, older.getLong("lastMsgId"));
        assertEquals(3, messages.getAdapter().getItemCount());

        // sending: the message goes to the server, then the new one is fetched after the last id
        app.server.on("POST", "messenger/save_messages").json("{\"status\":200,\"data\":\"ok\"}");
        // The messages answer now returns only 503, the message about to be sent.
        app.server.on("POST", "messenger/messages").json("{\"status\":200,\"data\":{\"lastSeenMsgId\":502,\"messages\":["
                + "{\"id\":503,\"message\":\"Pour at 6\",\"senderName\":\"Asha Rao\",\"senderId\":4101,\"createdOn\":\"2024-05-02T10:30:00\"}]}}");
        // Cleared so that requests(...).get(0) below is the first fetch after sending.
        app.server.clearRequests();
        // The leading and trailing spaces are trimmed before sending.
        Ui.type(chat, R.id.et_message, "  Pour at 6 ");
        Ui.click(chat, R.id.iv_send_message);
        JSONObject sent = app.server.await("POST", "messenger/save_messages").json();
        assertEquals("Pour at 6", sent.getString("message"));
        assertEquals(4102, sent.getInt("receiverId"));
        // The save body for a person chat has no groupId at all, while the fetch sent it as null.
        assertFalse(sent.has("groupId"));
        assertEquals("", text(chat, R.id.et_message));
        // Four rows: the date header, the two earlier messages and 503.
        Pump.until(() -> messages.getAdapter().getItemCount() == 4, "the sent message");
        JSONObject after = app.server.requests("POST", "messenger/messages").get(0).json();
        // The follow-up fetch asks forward from 502, the newest id held, so 503 is appended.
        assertEquals(502, after.getLong("lastMsgId"));
        assertFalse(after.getBoolean("isPrevious"));
        assertTrue(Ui.rowTexts(messages).get(3).startsWith("Asha Rao | Pour at 6"));
    }

    @Test
    public void theListIsFilteredSearchedAndATaskTrailShown() throws Exception {
        UserTaskListActivity list = openMyTasks();
        // Cleared so the filter's header request is the first one recorded.
        app.server.clearRequests();

        // filter: priority, status and a date range (an end before the start is refused); the
        // sheet offers the priorities and states loaded with the list
        TaskListViewModel lists = new ViewModelProvider(list).get(TaskListViewModel.class);
        // The filter sheet fills its spinners from these view-model lists, so both must have
        // loaded before it opens.
        Pump.until(() -> lists.getPriorityListMutable().getValue() != null
                && lists.getTaskStatusListMutable().getValue() != null, "the priorities and states");
        Ui.click(list, R.id.iv_filter);
        View filter = sheet(list, "Show Filter");
        android.widget.Spinner priority = filter.findViewById(R.id.spinner_priority);
        android.widget.Spinner status = filter.findViewById(R.id.spinner_status);
        // There are three entries for two priorities, one extra at position 0. So position 1 is
        // High (id 1), and status position 2 is the second state, In Process (26).
        assertEquals(3, priority.getAdapter().getCount());
        assertEquals("In Process", status.getAdapter().getItem(2));
        priority.setSelection(1);
        status.setSelection(2);
        // Lets the spinners' selection listeners run before the dates are picked.
        Pump.idle();
        Calendar from = Calendar.getInstance();
        // Calendar.set with a year, month and day keeps the current time of day; only the date
        // matters here.
        from.set(2024, Calendar.MAY, 10);
        Calendar before = Calendar.getInstance();
        before.set(2024, Calendar.MAY, 2);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.MAY, 20);
        Ui.click(filter.findViewById(R.id.tv_from_date));
        pickDate(from);
        Ui.click(filter.findViewById(R.id.tv_to_date));
        // May 2 falls before the May 10 start, so it is refused with a toast.
        pickDate(before);
        assertEquals("Please select greater date", Ui.toast());
        Ui.click(filter.findViewById(R.id.tv_to_date));
        pickDate(to);
        Ui.click(filter.findViewById(R.id.tv_apply));
        // Apply reloads the headers with the filter. The dates go out as yyyy-MM-dd, and the
        // status and priority ids go out as strings.
        JSONObject filtered = app.server.await("POST", SVC + "getAllTaskHeader").json();
        reloaded(list);
        assertEquals("2024-05-10", filtered.getString("fromDate"));
        assertEquals("2024-05-20", filtered.getString("toDate"));
        assertEquals("26", filtered.getString("statusId"));
        assertEquals("1", filtered.getString("priorityId"));
        assertEquals(1, filtered.getInt("pageNo"));
        // The employee list this screen requests goes over HTTPS too.
        String employeesUrl = app.server.last("GET", "services.example:81/api/mess/MessUserController/getUser").url;
        assertTrue(employeesUrl, employeesUrl.startsWith("https://"));

        // search
        app.server.clearRequests();
        androidx.appcompat.widget.SearchView search = list.findViewById(R.id.search_view);
        // Submitting the query sends a new header request that carries the search text.
        search.setQuery("slab", true);
        assertEquals("slab", app.server.await("POST", SVC + "getAllTaskHeader").json().getString("search"));
        reloaded(list);

        // a task's trail
        RecyclerView tasks = openFirstTaskList(list, app.server);
        // The search term is also sent when a task list's tasks are fetched.
        assertEquals("slab", app.server.last("POST", SVC + "getAllTask").json().getString("search"));
        app.server.on("POST", SVC + "getTaskTrail").json("{\"status\":200,\"data\":["
                + "{\"state\":{\"name\":\"Assigned\",\"rgbCode\":\"#0000FF\"},\"createdOn\":\"2024-05-01T09:00:00.000+0000\",\"remarks\":\"New\"},"
                + "{\"state\":{\"name\":\"In Process\",\"rgbCode\":\"#00FF00\"},\"createdOn\":\"2024-05-02T09:00:00.000+0000\",\"remarks\":\"Started\"}]}");
        // The trail link of task 901's row requests its state history and shows it in a sheet.
        Ui.click(Ui.rows(tasks).get(0).findViewById(R.id.ll_trail));
        JSONObject trailBody = app.server.await("POST", SVC + "getTaskTrail").json();
        assertEquals("901", trailBody.getString("id"));
        RecyclerView trail = sheet(list, "Trail").findViewById(R.id.trail_recycler_view);
        List<String> steps = Ui.rowTexts(trail);
        assertEquals(2, steps.size());
        // One row for each history entry, in the order served, each row carrying its state name
        // and remarks.
        assertTrue(steps.toString(), steps.get(0).contains("Assigned") && steps.get(1).contains("In Process") && steps.get(1).contains("Started"));
    }

    @Test
    public void serverFailuresAreShownToTheUser() throws Exception {
        UserTaskListActivity list = openMyTasks();
        // the tasks of a task list refused: the server's message is shown
        app.server.on("POST", SVC + "getAllTask").json("{\"status\":403,\"message\":\"Task list is locked\"}");
        // The header is expanded and the task list tapped by hand, since openFirstTaskList would
        // wait for tasks that never come.
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        Ui.click(Ui.rows(headers).get(0).findViewById(R.id.tv_task_header_name));
        RecyclerView taskLists = Ui.rows(headers).get(0).findViewById(R.id.task_sub_header_recycler_view);
        Ui.click(Ui.rows(taskLists).get(0).findViewById(R.id.tv_task_header_name));
        app.server.await("POST", SVC + "getAllTask");
        // The 403 arrives as the status inside the JSON body, and its message is shown in a
        // dialog.
        Pump.until(() -> Ui.dialogText().contains("Task list is locked"), "the server's message");
        Ui.dialog().dismiss();

        // a task that cannot be loaded: its screen says why and closes
        app.server.on("POST", SVC + "getAllTask").json(TASKS);
        // With TASKS answered again, the same task list now loads its task.
        RecyclerView tasks = openFirstTaskList(list, app.server);
        // The details request is refused with status 404 in the body.
        app.server.on("POST", SVC + "getByTaskId").json("{\"status\":404,\"message\":\"Task not found\"}");
        Ui.clickRow(tasks, 0);
        TaskDetailsActivity details = app.screens.next(TaskDetailsActivity.class);
        // The dialog joins the body's status and message as "404 - Task not found", and the
        // details stay hidden.
        Pump.until(() -> Ui.dialogText().contains("404 - Task not found"), "the failure message");
        assertEquals(View.GONE, details.findViewById(R.id.ll_scroll_view).getVisibility());
        // Ok finishes the details screen, which leaves the user list as the current screen.
        Ui.clickInDialog("Ok");
        assertTrue(details.isFinishing());
        app.screens.dropFinished();
        assertEquals(list, app.screens.current());
    }
}
