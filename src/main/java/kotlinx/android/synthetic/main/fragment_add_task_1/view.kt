/**
 * View accessors for layout fragment_add_task_1, in the form the kotlin-android-extensions plugin
 * generated them for `kotlinx.android.synthetic.main.fragment_add_task_1.view.*` (used by
 * AddTaskFragment1): each property looks up the view of the same id under the receiver.
 */
package kotlinx.android.synthetic.main.fragment_add_task_1.view

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import com.gardavik.R
import com.google.android.material.textfield.TextInputLayout

/** The "unit based task progress" check box. */
val View.cbUnitBasedTaskProgress: CheckBox
    get() = findViewById(R.id.cbUnitBasedTaskProgress)

/** The input layout around the work unit field, shown only while the box is ticked. */
val View.tetWorkUnit: TextInputLayout
    get() = findViewById(R.id.tetWorkUnit)

/** The work unit field. */
val View.atvWorkUnit: AutoCompleteTextView
    get() = findViewById(R.id.atvWorkUnit)
