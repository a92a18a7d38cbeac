/*
 * Drives the approver's side of task management through the real screens against a scripted test
 * server. Each test logs in, registers canned JSON answers for the endpoints a screen will call,
 * taps through the screens, and then checks the request bodies the app sent and what the screens
 * show. The fixtures and helpers come from TasksJobsTest, so a change to HEADERS, TASKS or details
 * affects both classes. Answers are registered before the tap that triggers the call. Where
 * clearRequests comes just before a tap, the await that follows can only match a request made by
 * that tap.
 */
package com.gardavik;

import static com.gardavik.TasksJobsTest.HEADERS;
import static com.gardavik.TasksJobsTest.SVC;
import static com.gardavik.TasksJobsTest.TASKS;
import static com.gardavik.TasksJobsTest.details;
import static com.gardavik.TasksJobsTest.next;
import static com.gardavik.TasksJobsTest.openFirstTaskList;
import static com.gardavik.TasksJobsTest.pick;
import static com.gardavik.TasksJobsTest.pickDate;
import static com.gardavik.TasksJobsTest.pickTime;
import static com.gardavik.TasksJobsTest.reloaded;
import static com.gardavik.TasksJobsTest.sheet;
import static com.gardavik.TasksJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.taskmanagement.AddProjectActivity;
import com.gardavik.activities.taskmanagement.ProjectListActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity;
import com.gardavik.activities.taskmanagement.admin.AdminEditTaskActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.support.AppHarness;
import com.gardavik.support.Pump;
import com.gardavik.support.TestServer;
import com.gardavik.support.Ui;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The admin side of task management (tile 513): the approver's task lists, adding a task
 * list and a task (four steps), approving, closing and editing a task; and the projects.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksAdminTest {

    /**
     * Gives each test its own harness; every test here reaches the app through its loginToHome,
     * server and screens.
     */
    @Rule
    public final AppHarness app = new AppHarness();

    /** The host of Urls.HRM_BASE_URL, where the add/edit task calls (AddTaskRepo) go. */
    static final String GATEWAY = "hrm-gateway.example:81/api/taskmgmt/";

    /**
     * Two projects as the project list answers them. Id 5 is global and has a start and end date;
     * id 6 is not global and has no dates. The list screen renders these as (Yes) and (No), and
     * entry 1 of the add-task-list sheet's drop-down is id 6.
     */
    static final String PROJECTS = "{\"status\":200,\"data\":{\"dataList\":[{\"id\":5,\"name\":\"Metro Line\",\"code\":\"ML\","
            + "\"description\":\"Phase 2\",\"isGlobal\":true,\"startDate\":\"2024-04-01T00:00:00\",\"endDate\":\"2025-03-31T00:00:00\"},"
            + "{\"id\":6,\"name\":\"Ring Road\",\"code\":\"RR\",\"description\":\"East\",\"isGlobal\":false}]}}";

    /** Home, tile 513, "Admin tasks": the approver's task list screen, the headers offering Assign and Draft. */
    private AdminTaskListActivity openAdminTasks() {
        // Every answer below is registered before the tile is opened, so each request the admin
        // screens make on the way in finds its answer.
        HomeActivity home = app.loginToHome();
        app.server.on("GET", SVC + "getPriorityLevel").json("{\"status\":200,\"data\":[{\"id\":1,\"name\":\"High\"},{\"id\":2,\"name\":\"Low\"}]}");
        app.server.on("POST", "api/recruitment/getStates").json("{\"responseCode\":200,\"data\":[]}");
        app.server.on("POST", SVC + "project/").json(PROJECTS);
        // Registered before getAllTaskHeader, for the same substring reason noted in openMyTasks.
        app.server.on("POST", SVC + "getAllTask").json(TASKS);
        // Inserts a stateTransition array ahead of the list key in HEADERS' data object, so the
        // header answer offers Assign (21) and then Draft (20). The add test later expects stateId
        // 21 on the new task and finds both the create and draft buttons in step 4.
        app.server.on("POST", SVC + "getAllTaskHeader").json(HEADERS.replace("{\"list\"",
                "{\"stateTransition\":[" + next(21, "Assign") + "," + next(20, "Draft") + "],\"list\""));
        TaskManagementMainActivity main = app.openTile(home, 513, TaskManagementMainActivity.class);
        // The admin card, not the user card that openMyTasks taps, leads to the approver's list.
        Ui.click(main, R.id.card_admin_task_mgmt);
        AdminTaskListActivity admin = app.screens.next(AdminTaskListActivity.class);
        RecyclerView headers = admin.findViewById(R.id.recycler_task_header_list);
        // HEADERS holds a single project, hence exactly one header row.
        Pump.until(() -> headers.getAdapter().getItemCount() == 1, "the site header");
        // The projects are not shown in a list here, so the wait reads the view model's LiveData
        // instead. The add-task-list sheet's project drop-down is filled from these projects.
        TaskListViewModel lists = new ViewModelProvider(admin).get(TaskListViewModel.class);
        Pump.until(() -> lists.getProjectListMutable().getValue() != null, "the projects");
        return admin;
    }

    @Test
    public void anAdminAddsATaskListAndATaskInFourSteps() throws Exception {
        AdminTaskListActivity admin = openAdminTasks();
        // The header request must name the caller an approver; the same request from the user
        // screen carries USER.
        JSONObject headerBody = app.server.last("POST", SVC + "getAllTaskHeader").json();
        assertEquals("APPROVER", headerBody.getString("userType"));

        // a new task list in a project
        app.server.on("POST", SVC + "addTaskList").json("{\"status\":200,\"message\":\"Added\"}");
        // The first submit has a name and a description but no project, so it must be refused with
        // a toast.
        Ui.click(admin, R.id.btn_add_task_list);
        View addList = sheet(admin, "Add Task List");
        ((TextView) addList.findViewById(R.id.et_task_list_name)).setText("Finishing");
        ((TextView) addList.findViewById(R.id.et_description)).setText("Plaster and paint");
        Ui.click(addList.findViewById(R.id.btn_submit));
        assertEquals("Please select project", Ui.toast());
        // Entry 1 is the second project, id 6. That is why the body's id is 6 further down.
        pick(addList.findViewById(R.id.tv_auto_complete_task_project), 1);
        // Cleared so that the await below returns the request from the valid submit.
        app.server.clearRequests();
        Ui.click(addList.findViewById(R.id.btn_submit));
        JSONObject newList = app.server.await("POST", SVC + "addTaskList").json();
        assertEquals("Finishing", newList.getString("name"));
        assertEquals("Plaster and paint", newList.getString("description"));
        // The id field carries the selected project's id, not an id for the new list.
        assertEquals(6, newList.getInt("id"));
        Pump.until(() -> "Task list added".equals(Ui.toast()), "the added task list");
        // A successful add reloads the headers, and reloaded then waits for the refresh spinner to
        // stop before the list is touched again.
        app.server.await("POST", SVC + "getAllTaskHeader");
        reloaded(admin);

        // a new task in task list Concrete (71) of Metro Line (5)
        RecyclerView tasks = openFirstTaskList(admin, app.server);
        // This is the first task-list RecyclerView inside the header. Its row 0 is Concrete (71),
        // and that row's own add button starts the add-task flow with this project and list
        // preset.
        RecyclerView headers = admin.findViewById(R.id.recycler_task_header_list);
        View concrete = Ui.rows(headers.<RecyclerView>findViewById(R.id.task_sub_header_recycler_view)).get(0);
        // TASKS holds a single task, 901.
        assertEquals(1, tasks.getAdapter().getItemCount());
        // The add-task screen calls the gateway host and asks for task lists per project. The
        // check further down confirms that projectId 5 is sent.
        app.server.on("POST", GATEWAY + "getAllTaskList").json("{\"status\":200,\"data\":[{\"id\":71,\"name\":\"Concrete\"},{\"id\":72,\"name\":\"Steel\"}]}");
        // These are the repetition types for step 2, which picks entry 0, ONCE. That name is sent
        // back as repeationType.
        app.server.on("GET", GATEWAY + "getTaskRepetation").json("{\"status\":200,\"data\":{\"taskType\":[{\"id\":1,\"name\":\"ONCE\"},"
                + "{\"id\":2,\"name\":\"DAILY\"},{\"id\":3,\"name\":\"WEEKLY\"},{\"id\":4,\"name\":\"MONTHLY\"}],"
                + "\"weekDays\":[{\"id\":1,\"name\":\"MONDAY\"},{\"id\":2,\"name\":\"TUESDAY\"}],\"monthDays\":32}}");
        // Two employees for the step-3 picker, which lists them as name(code). The second one, id
        // 4103, is the one that gets chosen.
        app.server.on("GET", "MessUserController/getUser").json("{\"responseCode\":200,\"data\":["
                + "{\"empId\":\"4102\",\"empName\":\"Ravi Kumar\",\"empCode\":\"E-102\"},{\"empId\":\"4103\",\"empName\":\"Sunil Das\",\"empCode\":\"E-103\"}]}");
        Ui.click(concrete.findViewById(R.id.btn_add_task));
        AdminAddTaskActivity add = app.screens.next(AdminAddTaskActivity.class);

        // step 1: project and task list come from the row, the priority is picked
        AutoCompleteTextView project = add.findViewById(R.id.tv_auto_complete_project);
        Pump.until(() -> "Metro Line".equals(project.getText().toString()), "the preselected project");
        // The project is fixed by the row the flow was started from, so its field is disabled.
        assertFalse(project.isEnabled());
        AutoCompleteTextView taskList = add.findViewById(R.id.tv_auto_complete_lasklist);
        Pump.until(() -> "Concrete".equals(taskList.getText().toString()), "the preselected task list");
        assertEquals(5, app.server.last("POST", GATEWAY + "getAllTaskList").json().getInt("projectId"));
        // The toolbar title counts the steps. Each later step is detected by waiting for its
        // title.
        assertEquals("Add Task (1/4)", text(add, R.id.tv_toolbar_title));
        AutoCompleteTextView priority = add.findViewById(R.id.tv_auto_complete_priority);
        Pump.until(() -> priority.getAdapter() != null, "the priorities");
        ((TextView) add.findViewById(R.id.et_task_name)).setText("Cure slab");
        ((TextView) add.findViewById(R.id.et_task_description)).setText("Keep wet for 7 days");
        // Step 1 needs a priority: with only a name and a description, Next just shows a toast.
        Ui.click(add, R.id.btn_next);
        assertEquals("Please select priority level!", Ui.toast());
        // Entry 0 is High, id 1. It is sent later as the string "1".
        pick(priority, 0);
        Ui.click(add, R.id.btn_next);

        // step 2: a one-time task ending tomorrow at 17:30
        Pump.until(() -> "Add Task (2/4)".equals(text(add, R.id.tv_toolbar_title)), "step 2");
        AutoCompleteTextView type = add.findViewById(R.id.tv_auto_complete_task_type);
        Pump.until(() -> type.getAdapter() != null, "the task types");
        pick(type, 0);
        // Built from the current date, so the end date is always one day after the day the test
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The end date and the end time each open their own picker from their own field.
        Ui.click(add, R.id.tv_end_date);
        pickDate(tomorrow);
        Ui.click(add, R.id.tv_end_time);
        // 17:30 comes back inside endDate as T17:30:00.000.
        pickTime(17, 30);
        ((TextView) add.findViewById(R.id.et_hrs)).setText("6");
        ((TextView) add.findViewById(R.id.et_mins)).setText("30");
        Ui.click(add, R.id.btn_next);

        // step 3: assignee picked in the employee list, a tag added
        Pump.until(() -> "Add Task (3/4)".equals(text(add, R.id.tv_toolbar_title)), "step 3");
        // The step's view model is scoped to the fragment in frame_container, so it is looked up
        // from that fragment rather than from the activity. Its employee list must have loaded
        // before Next is tried.
        AddTaskViewModel step3 = new ViewModelProvider(add.getSupportFragmentManager().findFragmentById(R.id.frame_container))
                .get(AddTaskViewModel.class);
        Pump.until(() -> step3.getEmpListMutable().getValue() != null, "the employees");
        // With no assignee, Next only shows a toast.
        Ui.click(add, R.id.btn_next);
        assertEquals("Please add employee!", Ui.toast());
        Ui.click(add, R.id.tv_auto_complete_employees);
        View picker = sheet(add, "Search Name");
        RecyclerView people = picker.findViewById(R.id.listView);
        assertEquals(List.of("Ravi Kumar(E-102)", "Sunil Das(E-103)"), Ui.rowTexts(people));
        // The checkbox of the second row selects employee 4103, the only entry sent in assignedTo.
        Ui.click(Ui.rows(people).get(1).findViewById(R.id.cb_emp_name));
        Ui.click(picker.findViewById(R.id.btn_ok));
        assertEquals("Sunil Das", text(add, R.id.tv_auto_complete_employees));
        ((TextView) add.findViewById(R.id.et_EnterTag)).setText("urgent");
        // The plus icon turns the typed text into a tag, and it is sent as tags[0].
        Ui.click(add, R.id.iv_AddIcon);
        Ui.click(add, R.id.btn_next);

        // step 4: created as assigned
        Pump.until(() -> "Add Task (4/4)".equals(text(add, R.id.tv_toolbar_title)), "step 4");
        // A new task offers both create and save-as-draft. The edit flow hides this button row
        // instead.
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_create_task).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.btn_save_draft).getVisibility());
        app.server.on("POST", GATEWAY + "addTask").json("{\"status\":200,\"message\":\"Task created\"}");
        // Cleared so the await matches only the request from the create tap.
        app.server.clearRequests();
        Ui.click(add, R.id.btn_create_task);
        TestServer.Request addTask = app.server.await("POST", GATEWAY + "addTask");
        JSONObject task = addTask.json();
        assertEquals("Cure slab", task.getString("name"));
        assertEquals("Keep wet for 7 days", task.getString("description"));
        assertEquals(5, task.getInt("projectId"));
        assertEquals(71, task.getInt("taskListId"));
        // The priority goes out as a string, while the project, list, state, hours and minutes go
        // out as numbers.
        assertEquals("1", task.getString("priority"));
        // 21 is the id of the Assign transition that the header answer offered.
        assertEquals(21, task.getInt("stateId"));
        assertEquals("ONCE", task.getString("repeationType"));
        assertEquals(6, task.getInt("hours"));
        assertEquals(30, task.getInt("minutes"));
        assertTrue(task.getString("endDate"), task.getString("endDate").contains("T17:30:00.000"));
        JSONArray assigned = task.getJSONArray("assignedTo");
        assertEquals(1, assigned.length());
        assertEquals("4103", assigned.getJSONObject(0).getString("id"));
        assertEquals("urgent", task.getJSONArray("tags").getString(0));
        // A new task carries no id, whereas the edit path sends 901.
        assertFalse(task.has("id"));
        // The gateway call goes over HTTPS even though GATEWAY has no scheme.
        assertTrue(addTask.url, addTask.url.startsWith("https://"));
        Pump.until(() -> Ui.dialogText().contains("Task created"), "the success message");
        // After Ok the add screen finishes, dropFinished clears finished screens from the tracker,
        // and the list then asks for its headers again.
        Ui.clickInDialog("Ok");
        app.screens.dropFinished();
        // back on the list, which is asked again
        app.server.await("POST", SVC + "getAllTaskHeader");
    }

    /** The admin list, task 901 of Concrete opened with the approver's actions. */
    private TaskDetailsActivity openAsApprover(String transitions) throws Exception {
        // Opens task 901 from the admin list, so the details request goes out with the approver's
        // user type.
        AdminTaskListActivity admin = openAdminTasks();
        RecyclerView tasks = openFirstTaskList(admin, app.server);
        // The details are in state 27 (COMPLETED, 100%) with the caller's transitions. The replace
        // slips an end date and ONCE repetition in before tags, and the edit flow shows that end
        // date as 10/05/2024 in step 2.
        app.server.on("POST", SVC + "getByTaskId").json(details(27, "COMPLETED", 100, transitions)
                .replace("\"tags\"", "\"taskEndDate\":\"2024-05-10T18:00:00.000+0000\",\"repeationType\":\"ONCE\",\"tags\""));
        Ui.clickRow(tasks, 0);
        TaskDetailsActivity details = app.screens.next(TaskDetailsActivity.class);
        Pump.until(() -> details.findViewById(R.id.ll_scroll_view).getVisibility() == View.VISIBLE, "the task details");
        // The details request from the admin path must carry APPROVER.
        assertEquals("APPROVER", app.server.last("POST", SVC + "getByTaskId").json().getString("userType"));
        return details;
    }

    /**
     * Opens the details screen's action sheet and returns its view, which is found under
     * BaseActivity.TAG. Its buttons follow the order of the transitions, with the first on
     * btn_action_1.
     */
    private View actions(TaskDetailsActivity details) {
        Ui.click(details, R.id.btn_show_actions);
        return sheet(details, BaseActivity.TAG);
    }

    @Test
    public void anApproverRatesAndApprovesOrClosesATask() throws Exception {
        // Close (23) comes first and Approve (2) second, so they land on btn_action_1 and
        // btn_action_2.
        TaskDetailsActivity details = openAsApprover("[" + next(23, "Close") + "," + next(2, "Approve") + "]");
        assertEquals("Completed", text(details, R.id.tv_status));
        // an approver works through the action sheet, not the user's buttons
        assertEquals(View.GONE, details.findViewById(R.id.ll_user_button_state).getVisibility());
        View sheet = actions(details);
        assertEquals("Close", ((TextView) sheet.findViewById(R.id.btn_action_1)).getText().toString());
        assertEquals("Approve", ((TextView) sheet.findViewById(R.id.btn_action_2)).getText().toString());

        // Both approve and close are sent to editTask on the services host, not the gateway.
        app.server.on("POST", SVC + "editTask").json("{\"status\":200,\"message\":\"Saved\"}");
        // Approve asks for a confirmation first and then shows a rating dialog. Four stars go out
        // as rating 4.0 along with the new stateId 2.
        Ui.click(sheet.findViewById(R.id.btn_action_2));
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("Do you want to approve task?"));
        Ui.clickInDialog("Yes");
        RatingBar stars = Ui.dialog().findViewById(R.id.task_ratingbar);
        stars.setRating(4);
        Ui.click(Ui.dialog().findViewById(R.id.btn_submit));
        // The body repeats the task's id, name and taskListId as strings, taken from the loaded
        // details.
        JSONObject approved = app.server.await("POST", SVC + "editTask").json();
        assertEquals("2", approved.getString("stateId"));
        assertEquals(4.0, approved.getDouble("rating"), 0.001);
        assertEquals("901", approved.getString("id"));
        assertEquals("Pour slab", approved.getString("name"));
        assertEquals("71", approved.getString("taskListId"));
        Pump.until(() -> "Task Updated Successfully".equals(Ui.toast()), "the approval");

        // Cleared so the next await returns the close request and not the approval.
        app.server.clearRequests();
        // The sheet is opened again for the second action.
        Ui.click(actions(details).findViewById(R.id.btn_action_1));
        Ui.clickInDialog("Yes");
        JSONObject closed = app.server.await("POST", SVC + "editTask").json();
        assertEquals("23", closed.getString("stateId"));
        // Close asks for no rating, so the rating goes out as 0.
        assertEquals(0, closed.getDouble("rating"), 0.001);
    }

    @Test
    public void anApproverEditsATaskThroughTheSameSteps() throws Exception {
        // Update (22) is listed first, so btn_action_1 opens the four-step AdminAddTaskActivity
        // for editing.
        TaskDetailsActivity details = openAsApprover("[" + next(22, "Update") + "," + next(23, "Close") + "]");
        // The answers the edit steps need, with a single task list, repetition type and employee.
        app.server.on("POST", GATEWAY + "getAllTaskList").json("{\"status\":200,\"data\":[{\"id\":71,\"name\":\"Concrete\"}]}");
        app.server.on("GET", GATEWAY + "getTaskRepetation").json("{\"status\":200,\"data\":{\"taskType\":[{\"id\":1,\"name\":\"ONCE\"}],"
                + "\"weekDays\":[],\"monthDays\":31}}");
        app.server.on("GET", "MessUserController/getUser").json("{\"responseCode\":200,\"data\":["
                + "{\"empId\":\"4101\",\"empName\":\"Asha Rao\",\"empCode\":\"E-101\"}]}");
        Ui.click(actions(details).findViewById(R.id.btn_action_1));
        AdminAddTaskActivity edit = app.screens.next(AdminAddTaskActivity.class);

        // the task's values fill the steps
        AutoCompleteTextView project = edit.findViewById(R.id.tv_auto_complete_project);
        // The fields are filled from the details: project 5, and priority High from priority id 1.
        Pump.until(() -> "Metro Line".equals(project.getText().toString()), "the task's project");
        AutoCompleteTextView priority = edit.findViewById(R.id.tv_auto_complete_priority);
        Pump.until(() -> "High".equals(priority.getText().toString()), "the task's priority");
        assertEquals("Pour slab", text(edit, R.id.et_task_name));
        ((TextView) edit.findViewById(R.id.et_task_name)).setText("Pour slab L2");
        Ui.click(edit, R.id.btn_next);
        Pump.until(() -> "Add Task (2/4)".equals(text(edit, R.id.tv_toolbar_title)), "step 2");
        // The start date comes from taskStartDate and the end date from the inserted taskEndDate,
        // both shown day first as dd/MM/yyyy.
        assertEquals("01/05/2024", text(edit, R.id.tv_start_date));
        assertEquals("10/05/2024", text(edit, R.id.tv_end_date));
        Ui.click(edit, R.id.btn_next);
        Pump.until(() -> "Add Task (3/4)".equals(text(edit, R.id.tv_toolbar_title)), "step 3");
        // The assignee comes from the details' assignedTo.
        assertEquals("Asha Rao", text(edit, R.id.tv_auto_complete_employees));
        Ui.click(edit, R.id.btn_next);
        Pump.until(() -> "Add Task (4/4)".equals(text(edit, R.id.tv_toolbar_title)), "step 4");
        // The create and draft buttons are hidden when editing; the state is chosen from the
        // action sheet instead.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_btn).getVisibility());

        // step 4 offers the task's next states; Update saves the task under its id
        app.server.on("POST", GATEWAY + "editTask").json("{\"status\":200,\"message\":\"Task updated\"}");
        // Cleared so the await matches only the save started from the sheet.
        app.server.clearRequests();
        // Step 4 has its own action sheet listing the task's transitions, and Update is the first
        // of them.
        Ui.click(edit, R.id.btn_show_actions);
        View sheet = sheet(edit, BaseActivity.TAG);
        assertEquals("Update", ((TextView) sheet.findViewById(R.id.btn_action_1)).getText().toString());
        Ui.click(sheet.findViewById(R.id.btn_action_1));
        // The save keeps id 901, the renamed title, state 22, project 5, list 71, assignee 4101
        // and the existing document 61.
        JSONObject saved = app.server.await("POST", GATEWAY + "editTask").json();
        assertEquals("901", saved.getString("id"));
        assertEquals("Pour slab L2", saved.getString("name"));
        assertEquals(22, saved.getInt("stateId"));
        assertEquals(5, saved.getInt("projectId"));
        assertEquals(71, saved.getInt("taskListId"));
        assertEquals("4101", saved.getJSONArray("assignedTo").getJSONObject(0).getString("id"));
        assertEquals(61, saved.getJSONArray("documents").getJSONObject(0).getInt("fileId"));
        // the task has no audio note: none is sent (its empty id reads as the text "null")
        assertFalse(saved.has("audioDTO"));
        Pump.until(() -> Ui.dialogText().contains("Task updated"), "the success message");
    }

    @Test
    public void theEditTaskFormShowsTheAssigneeAndSavesTheForm() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("GET", SVC + "getPriorityLevel").json("{\"status\":200,\"data\":[{\"id\":1,\"name\":\"High\"},{\"id\":2,\"name\":\"Low\"}]}");
        // The task is built in memory and handed to the screen, so no details request is made.
        // Only the priorities need an answer.
        TaskModel task = new TaskModel();
        task.setId("901");
        task.setHeaderId("5");
        task.setTaskName("Pour slab");
        task.setDescription("Level 2 deck");
        task.setPriorityId("1");
        task.setPriorityName("High");
        InterviewerModel asha = new InterviewerModel();
        asha.setId("4101");
        asha.setName("Asha Rao");
        task.setAssignToUserList(new ArrayList<>(List.of(asha)));
        // The 22 passed to getInstance comes back as the stateId of the save.
        AdminEditTaskActivity edit = app.screens.start(AdminEditTaskActivity.class, AdminEditTaskActivity.getInstance(home, task, 22));
        assertEquals("Asha Rao", text(edit, R.id.tv_interviewer_name));
        // The task's priority id 1, the first priority served, ends up at spinner position 1.
        Pump.until(() -> ((Spinner) edit.findViewById(R.id.spinner_priority)).getSelectedItemPosition() == 1, "the task's priority");
        Ui.type(edit, R.id.et_task_name, "Pour slab L2");
        Ui.type(edit, R.id.et_hour, "3");
        Ui.type(edit, R.id.et_minut, "15");
        app.server.on("POST", GATEWAY + "editTask").json("{\"status\":200,\"message\":\"Task updated\"}");
        // The save goes to the gateway's editTask.
        Ui.click(edit, R.id.btn_update);
        JSONObject saved = app.server.await("POST", GATEWAY + "editTask").json();
        assertEquals("901", saved.getString("id"));
        assertEquals("Pour slab L2", saved.getString("name"));
        // Here the state id is checked as a string.
        assertEquals("22", saved.getString("stateId"));
        assertEquals("1", saved.getString("priority"));
        // The description was not retyped, so it goes out as it came in the model.
        assertEquals("Level 2 deck", saved.getString("description"));
        assertEquals(3, saved.getInt("hours"));
        assertEquals(15, saved.getInt("minutes"));
        Pump.until(() -> Ui.dialogText().contains("Task updated"), "the success message");
    }

    @Test
    public void projectsAreListedAndANewOneIsAdded() throws Exception {
        HomeActivity home = app.loginToHome();
        app.server.on("POST", SVC + "project/").json(PROJECTS);
        TaskManagementMainActivity main = app.openTile(home, 513, TaskManagementMainActivity.class);
        // The project card opens the project list, which asks for its first page at once.
        Ui.click(main, R.id.card_project_mgmt);
        ProjectListActivity projects = app.screens.next(ProjectListActivity.class);
        TestServer.Request listRequest = app.server.await("POST", SVC + "project/");
        JSONObject body = listRequest.json();
        // The project list is requested as USER, page 1, over HTTPS.
        assertEquals("USER", body.getString("userType"));
        assertEquals(1, body.getInt("pageNo"));
        assertTrue(listRequest.url, listRequest.url.startsWith("https://"));
        RecyclerView list = projects.findViewById(R.id.recycler_project_list);
        Pump.until(() -> list.getAdapter().getItemCount() == 2, "the projects");
        String first = Ui.rowTexts(list).get(0);
        // The row for project 5 shows its name, its code, its global flag as (Yes), and both dates
        // formatted as dd MMM, yyyy.
        assertTrue(first, first.contains("Metro Line") && first.contains("ML") && first.contains("(Yes)")
                && first.contains("01 Apr, 2024") && first.contains("31 Mar, 2025"));
        // Project 6 is not global, so its row shows (No).
        assertTrue(Ui.rowTexts(list).get(1), Ui.rowTexts(list).get(1).contains("(No)"));

        Ui.click(projects, R.id.btn_add_project);
        AddProjectActivity add = app.screens.next(AddProjectActivity.class);
        Ui.type(add, R.id.et_code, "AP");
        Ui.type(add, R.id.et_project_name, "Airport Link");
        Ui.type(add, R.id.et_project_description, "Terminal 3 spur");
        Ui.click(add, R.id.btn_add);
        // A submit without dates is refused with a toast.
        assertEquals("Please select date", Ui.toast());
        // The start is today and the end two months later, so the end always falls after the
        // start.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 2);
        Ui.click(add, R.id.tv_start_date);
        pickDate(start);
        Ui.click(add, R.id.tv_end_date);
        pickDate(end);
        // Ticking the box sends isGlobal true.
        Ui.click(add, R.id.cb_is_global);
        app.server.on("POST", SVC + "project/add").json("{\"status\":200,\"message\":\"Created\"}");
        // Cleared so the await matches only the add request.
        app.server.clearRequests();
        Ui.click(add, R.id.btn_add);
        TestServer.Request addRequest = app.server.await("POST", SVC + "project/add");
        JSONObject created = addRequest.json();
        assertEquals("AP", created.getString("code"));
        assertEquals("Airport Link", created.getString("name"));
        assertEquals("Terminal 3 spur", created.getString("description"));
        assertTrue(created.getBoolean("isGlobal"));
        // createdBy is the logged-in user, 4101.
        assertEquals(4101, created.getInt("createdBy"));
        // No documents were attached, so projectDoc is an empty array.
        assertEquals(0, created.getJSONArray("projectDoc").length());
        assertTrue(addRequest.url, addRequest.url.startsWith("https://"));
        Pump.until(() -> Ui.dialogText().contains("Project created successfully"), "the success message");
        Ui.clickInDialog("Ok");
        // After Ok the add screen finishes and the project list asks for its projects again.
        app.screens.dropFinished();
        app.server.await("POST", SVC + "project/");
    }
}
