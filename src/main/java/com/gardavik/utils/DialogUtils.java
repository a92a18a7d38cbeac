/*
 * Builds and shows the app's dialogs: info and confirmation popups from one shared layout,
 * HRM-styled variants, file-source and department pickers, choice lists, overlay alerts, a GPS
 * prompt and a rating popup. Most public methods are thin overloads that fix a type code, icon and
 * cancel flag, then funnel into the nine-argument showInfoDialog, which picks the title and button
 * labels from the type code. The info, exception, attendance and HRM dialogs share the static
 * infoDialog slot: each assigns it when shown, and their buttons dismiss through it and set it
 * back to null. showHrmInfoDialog refuses to open while the slot is set, so it depends on earlier
 * dialogs clearing it. Most builders finish by stretching the dialog to screen width with
 * resizeDialogToMatchWindow.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gardavik.R;
import com.gardavik.constants.Type;
import com.gardavik.listeners.OnDepartmentSelectedListener;
import com.gardavik.listeners.OnFileSourceChoiceListener;
import com.gardavik.listeners.OnRatingClickListener;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.enums.DepartmentModel;

import java.util.ArrayList;
import java.util.Objects;

public final class DialogUtils {

    public static final String TAG = "DialogUtils";

    /**
     * Private so the class, which holds only static helpers, cannot be instantiated.
     */
    private DialogUtils() {

    }

    /**
     * Reference to the dialog most recently shown by the info, exception, attendance or HRM
     * builders; each show overwrites it without dismissing whatever it held before, and buttons or
     * dismiss listeners reset it to null.
     */
    private static AlertDialog infoDialog;

    /**
     * Set by showTaskRatingDialog so that the submit and close buttons inside the inflated view
     * can dismiss the dialog they belong to.
     */
    private static Dialog ratingDialog;

    /**
     * LOGOUT makes the buttons read logout and cancel; the runnable runs only on logout, and with
     * no negative callback cancel just closes; the five-argument path also makes it
     * non-cancelable.
     */
    public static void showLogoutDialog(Context context, Runnable runnable) {
        showInfoDialog(context, Type.Info.LOGOUT, "You're going to logout of this app.\n" + context.getResources().getString(R.string.data_loss_alert), R.drawable.info_logout, runnable);
    }

    /**
     * SURE supplies yes and no labels, and the dialog is cancelable; with a null negative callback
     * the no button only closes the dialog.
     */
    public static void showDeleteDialog(Context context, Runnable runnable) {
        showYouSureDialog(context, "You're going to delete this.", R.drawable.delete_blue_48, runnable, null);
    }

    /**
     * Same confirmation as above, but onNegative runs after the dialog closes when the user taps
     * no.
     */
    public static void showDeleteDialog(Context context, Runnable onPositive, Runnable onNegative) {
        showYouSureDialog(context, "You're going to delete this.", R.drawable.delete_blue_48, onPositive, onNegative);
    }

    /**
     * HEY gives an OK-only dialog that cannot be closed by back or outside touch; tapping OK just
     * closes it.
     */
    public static void showHeyDialog(Context context, String string) {
        showInfoDialog(context, Type.Info.HEY, string, R.drawable.info_warning, null);
    }

    /**
     * Same as the two-argument form, with onPositive run after OK closes the dialog.
     */
    public static void showHeyDialog(Context context, String string, Runnable onPositive) {
        showInfoDialog(context, Type.Info.HEY, string, R.drawable.info_warning, onPositive);
    }

    public static void showHeyDialog(Context context, String string, Runnable onPositive, Runnable onNegative) {
        showInfoDialog(context, false, Type.Info.HEY, string, R.drawable.info_warning, onPositive, onNegative);
    }

    public static void showHeyNonCancelableDialog(Context context, String string, Runnable onPositive) {
        showInfoDialog(context, false, Type.Info.HEY, string, R.drawable.info_warning, onPositive, null);
    }

    public static void showFailureDialog(Context context, String string) {
        showInfoDialog(context, Type.Info.SORRY, string, R.drawable.info_sorry, null);
    }

    /**
     * The caller decides cancelability here, unlike showFailureDialog, whose plain overloads are
     * always non-cancelable; there is no callback.
     */
    public static void showFailureWithCancellableDialog(Context context, String string, boolean isCancellable) {
        showCancellableInfoDialog(context, Type.Info.SORRY, string, R.drawable.info_sorry, null, isCancellable);
    }


    public static void showFailureDialog(Context context, String string, Runnable runnable) {
        showInfoDialog(context, Type.Info.SORRY, string, R.drawable.info_sorry, runnable);
    }

    /**
     * Uses the OOPS title instead of SORRY and lets the caller choose the icon; the label is still
     * forced to OK.
     */
    public static void showFailureDialog(Context context, String string, int iconRes, Runnable runnable) {
        showInfoDialog(context, Type.Info.OOPS, string, iconRes, runnable);
    }

    public static void showFailureDialog(Context context, boolean disableCancellation, String string, Runnable runnable) {
        // With cancellation disabled the dialog is non-cancelable and the runnable is its
        // positive action.
        if (disableCancellation)
            showInfoDialog(context, false, Type.Info.SORRY, string, R.drawable.info_sorry, runnable, null);
        else showInfoDialog(context, Type.Info.SORRY, string, R.drawable.info_sorry, runnable);
    }

    /**
     * CHEERS gives an OK-only, non-cancelable dialog; the runnable runs after OK.
     */
    public static void showSuccessDialog(Context context, String string, Runnable runnable) {
        showInfoDialog(context, Type.Info.CHEERS, string, R.drawable.info_cheers, runnable);
    }


    /**
     * Same as the success dialog but titled with the success string instead of cheers.
     */
    public static void showSuccessForLeaveDialog(Context context, String string, Runnable runnable) {
        showInfoDialog(context, Type.Info.SUCCESSLeave, string, R.drawable.info_cheers, runnable);
    }

    /**
     * The same success dialog, except the caller chooses whether back or outside touch may close
     * it.
     */
    public static void showSuccessDialog(Context context, boolean cancellable, String string, Runnable runnable) {
        showInfoDialog(context, cancellable, Type.Info.CHEERS, string, R.drawable.info_cheers, runnable, null);
    }

    /**
     * Confirmation with the default help icon and yes/no labels; cancelable, so closing it by back
     * or outside touch runs neither callback.
     */
    public static void showYouSureDialog(Context context, String string, Runnable onPositive, Runnable onNegative) {
        showInfoDialog(context, true, Type.Info.SURE, string, R.drawable.baseline_help_outline_black_48, onPositive, onNegative);
    }

    public static void showYouSureDialog(Context context, String string, int iconRes, Runnable onPositive, Runnable onNegative) {
        showInfoDialog(context, true, Type.Info.SURE, string, iconRes, onPositive, onNegative);
    }

    /**
     * Delegates with forceUpdate false, so the update prompt can be dismissed by back or outside
     * touch.
     */
    public static void showUpdateApp(Context context, String myVersion) {
        showUpdateApp(context, myVersion, false);
    }

    /**
     * Shows an update prompt whose only button opens the store page for this app's package; a
     * forced update makes the dialog non-cancelable.
     */
    public static void showUpdateApp(Context context, String myVersion, boolean forceUpdate) {

        // StringUtils.isUpdateAvailable gates the dialog; when it reports no update, nothing is
        // shown.
        if (!StringUtils.isUpdateAvailable(context, myVersion)) return;

        // The version is appended on its own line, so myVersion "2.1" gives the resource message
        // followed by "Update: v2.1".
        DialogUtils.showInfoDialog(context, !forceUpdate, Type.Info.UPDATE, context.getString(R.string.app_update_msg) + "\nUpdate: v" + myVersion, R.drawable.info_update, () -> {
            final String appPackageName = context.getPackageName();
            try {
                // The market scheme opens the store app directly when one is installed to handle
                // it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // With no activity for the market scheme, the same listing is opened through a web
                // URL instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }, null);
    }

    /**
     * Unlike showUpdateApp, there is no version check and the dialog is always non-cancelable, so
     * the update button is the only way to close it.
     */
    public static void showForceUpdateApp(Context context) {
        DialogUtils.showInfoDialog(context, false, Type.Info.UPDATE, context.getString(R.string.app_update_msg), R.drawable.info_update, () -> {
            final String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }, null);
    }

    public static void showCustomDialog(Context context, String message) {
        // The CUSTOM type keeps the caller's labels; a null negative label hides the negative button.
        showInfoDialog(context, false, Type.Info.CUSTOM, message, R.drawable.info_warning, "Ok", null, null, null);
    }

    /**
     * Every label comes from the caller because CUSTOM leaves them untouched; the dialog is
     * non-cancelable, and a null negativeButton hides the negative button.
     */
    public static void showCustomDialog(Context context, String message,
                                        String positiveButton, Runnable onPositive,
                                        String negativeButton, Runnable onNegative) {
        showInfoDialog(context, false, Type.Info.CUSTOM, message, R.drawable.info_warning, positiveButton, onPositive, negativeButton, onNegative);
    }

    /**
     * Shortcut for dialogs with one action: always non-cancelable and with no negative callback.
     */
    private static void showInfoDialog(Context context, int informationType, String string, int drawableRes, Runnable onPositive) {
        showInfoDialog(context, false, informationType, string, drawableRes, onPositive, null);
    }

    /**
     * Same shortcut as above, but with cancelability chosen by the caller.
     */
    private static void showCancellableInfoDialog(Context context, int informationType, String string, int drawableRes, Runnable onPositive, boolean isCancellable) {
        showInfoDialog(context, isCancellable, informationType, string, drawableRes, onPositive, null);
    }


    /**
     * Passes null labels so the type switch in the full overload fills them in; for CUSTOM they
     * stay null, which hides the negative button.
     */
    private static void showInfoDialog(Context context, boolean cancellable, int informationType, String string, int drawableRes, Runnable onPositive, Runnable onNegative) {
        showInfoDialog(context, cancellable, informationType, string, drawableRes, null, onPositive, null, onNegative);
    }

    /**
     * Inflates the information layout, fills the title, icon and message, labels the buttons from
     * the type, stores the dialog in infoDialog and shows it at full width.
     */
    private static void showInfoDialog(Context context, boolean cancellable, int informationType, String message, int drawableRes,
                                       String positiveButton, Runnable onPositive,
                                       String negativeButton, Runnable onNegative) {
        try {

            final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, because the builder's setView hosts it inside the dialog.
            final View eView = inflater.inflate(R.layout.layout_information, null);
            alertDialog.setView(eView);
            final ImageView ivInfoIcon = eView.findViewById(R.id.iv_info_icon);
            final TextView tvInfoTitle = eView.findViewById(R.id.tv_info_title);
            final TextView tvInfoMessage = eView.findViewById(R.id.tv_info_message);
            final MaterialButton btnPositive = eView.findViewById(R.id.btn_positive);
            final MaterialButton btnNegative = eView.findViewById(R.id.btn_negative);
            // Type codes: 16 error, 17 failure, 18 success, 19 hey, 20 confirmation,
            // 21 logout, 22 app update, 23 custom buttons, 24 leave success
            switch (informationType) {
                // Every case except CUSTOM overwrites any label the caller passed; SORRY, OOPS,
                // CHEERS, SUCCESSLeave and HEY set only the positive label, so their negative
                // button stays hidden. A code matching no case keeps the layout's default title
                // and the caller's labels.
                case Type.Info.SORRY:
                    tvInfoTitle.setText(context.getString(R.string.sorry));
                    positiveButton = context.getString(R.string.ok);
                    break;
                case Type.Info.OOPS:
                    tvInfoTitle.setText(context.getString(R.string.oops));
                    positiveButton = context.getString(R.string.ok);
                    break;
                case Type.Info.CHEERS:
                    tvInfoTitle.setText(context.getString(R.string.cheers));
                    positiveButton = context.getString(R.string.ok);
                    break;
                case Type.Info.SUCCESSLeave:
                    tvInfoTitle.setText(context.getString(R.string.success));
                    positiveButton = context.getString(R.string.ok);
                    break;
                case Type.Info.HEY:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    positiveButton = context.getString(R.string.ok);
                    break;
                // The two cases that set both labels, and so the only typed dialogs with a visible
                // negative button besides CUSTOM.
                case Type.Info.SURE:
                    tvInfoTitle.setText(context.getString(R.string.hey_you_sure));
                    positiveButton = context.getString(R.string.yes_im);
                    negativeButton = context.getString(R.string.no_cancel);
                    break;
                case Type.Info.LOGOUT:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    positiveButton = context.getString(R.string.logout);
                    negativeButton = context.getString(R.string.cancel);
                    break;

                case Type.Info.CUSTOM:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    break;

                case Type.Info.UPDATE:
                    tvInfoTitle.setText(context.getString(R.string.update_available));
                    positiveButton = context.getString(R.string.update);
                    break;

            }
            alertDialog.setCancelable(cancellable);
            // Clears the slot only if it still refers to this dialog, so dismissing an older
            // dialog does not drop the reference to a newer one.
            alertDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
            tvInfoMessage.setText(message);
            ivInfoIcon.setImageResource(drawableRes);
            btnPositive.setText(positiveButton);
            // The dialog is dismissed and the slot cleared before the callback runs, so a
            // callback may open another dialog from this class.
            btnPositive.setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
                if (onPositive != null) onPositive.run();
            });
            // The negative button is shown only when a label exists, from the caller or from the
            // switch; otherwise ViewUtils hides it.
            if (negativeButton != null) {
                btnNegative.setText(negativeButton);
                btnNegative.setOnClickListener(v -> {
                    if (infoDialog != null) {
                        infoDialog.dismiss();
                        infoDialog = null;
                    }
                    if (onNegative != null) onNegative.run();
                });
            } else ViewUtils.hideViews(btnNegative);

            // Assigned before show, so the button listeners, which dismiss through the field
            // rather than a local, find this dialog.
            infoDialog = alertDialog.create();
            infoDialog.show();

            resizeDialogToMatchWindow(context, infoDialog);


        } catch (Exception e) {
            // Any exception, for example while inflating or showing, is printed and swallowed;
            // callers get no signal that the dialog failed.
            e.printStackTrace();
        }
    }

    /**
     * Shows the exception layout as a cancelable dialog; the positive button runs the runnable
     * after closing, the negative one only closes, and StringUtils.setText receives a fallback
     * message for the text.
     */
    public static void showExceptionDialog(Context context, String string, Runnable runnable) {
        try {
            final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View eView = inflater.inflate(R.layout.layout_exception, null);
            alertDialog.setView(eView);
            alertDialog.setCancelable(true);
            alertDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
            final TextView tvInfoMessage = eView.findViewById(R.id.tv_info_message);
            StringUtils.setText(tvInfoMessage, string, "Some exception occurred. Please visit website for this.");
            eView.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
                if (runnable != null) runnable.run();
            });
            eView.findViewById(R.id.btn_negative).setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
            });
            infoDialog = alertDialog.create();
            infoDialog.show();
            resizeDialogToMatchWindow(context, infoDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Offers camera, gallery and optionally file manager; each choice calls the listener and then
     * dismisses, and closing it any other way calls nothing.
     */
    public static void showFileSourceDialog(Context context, OnFileSourceChoiceListener listener, boolean showFileManager) {
        final Dialog dialog = new Dialog(context, R.style.MaterialDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_source);
        dialog.findViewById(R.id.view_camera).setOnClickListener(v -> {
            if (listener != null) listener.onCameraChosen();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.view_gallery).setOnClickListener(v -> {
            if (listener != null) listener.onGalleryChosen();
            dialog.dismiss();
        });

        // Only hidden, not removed; its click listener is still attached below but cannot be
        // tapped while the view is gone.
        if (!showFileManager) {
            dialog.findViewById(R.id.view_file_manager).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.view_file_manager).setOnClickListener(v -> {
            if (listener != null) listener.onFileManagerChosen();
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.show();

        Window dialogwindow = dialog.getWindow();
        if (dialogwindow != null) {
            // Transparent window background so that only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        resizeDialogToMatchWindow(context, dialog);
    }

    /**
     * Builds one radio button per department inside the layout's RadioGroup, reports each change
     * of selection, and reports done separately.
     */
    public static void showSelectDepartmentDialog(Activity activity, ArrayList<DepartmentModel> departmentModels, OnDepartmentSelectedListener listener) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.MaterialDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_select_department);
            final RadioGroup rdDepartment = dialog.findViewById(R.id.rd_department);

            // Buttons follow list order; each takes its department id as view id, which is how the
            // check listener maps a checked id back to its model.
            for (int i = 0; i < departmentModels.size(); i++) {
                final DepartmentModel departmentModel = departmentModels.get(i);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins do not scale with screen density.
                params.setMargins(12, 6, 12, 6);
                RadioButton rdbtn = new RadioButton(activity);
                rdbtn.setLayoutParams(params);
                rdbtn.setText(departmentModel.getDeptName());
                rdbtn.setId(departmentModel.getDeptId());
                // The one-argument setTextSize uses sp units, so this is 14sp.
                rdbtn.setTextSize(14);
                rdbtn.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                rdDepartment.addView(rdbtn);
            }
            // Linear search for the first department whose id equals checkedId; with duplicate ids
            // the first one wins, and with no match nothing is reported. It fires on every change,
            // before done.
            rdDepartment.setOnCheckedChangeListener((group, checkedId) -> {
                for (int i = 0; i < departmentModels.size(); i++) {
                    if (departmentModels.get(i).getDeptId() != checkedId) continue;
                    if (listener != null) {
                        listener.onChanged(departmentModels.get(i));
                    }
                    break;
                }
            });
            // onDone carries no department, so callers must keep the last value passed to
            // onChanged.
            dialog.findViewById(R.id.btn_done).setOnClickListener(v -> {
                if (listener != null) listener.onDone();
                dialog.dismiss();
            });
            dialog.setCancelable(true);
            dialog.show();
            resizeDialogToMatchWindow(activity, dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a list of choice names whose actions run when picked; an item's index in the dialog is
     * its index in choiceModels.
     */
    public static void showChoices(Context context, ArrayList<ChoiceModel> choiceModels) {
        int size = choiceModels.size();
        CharSequence[] choices = new CharSequence[size];
        for (int i = 0; i < size; i++) choices[i] = choiceModels.get(i).getChoiceName();
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Choose Action")
                .setItems(choices, ((dialog, which) -> {
                    // The picked choice's action runs before the dialog is dismissed.
                    choiceModels.get(which).getChoiceAction().run();
                    dialog.dismiss();
                })).setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(true)
                .create();
        alertDialog.show();
        resizeDialogToMatchWindow(context, alertDialog);
    }

    /**
     * Resizes a dialog to the full width of the screen.
     *
     * @param context the context used to read the display width
     * @param dialog  the dialog to resize
     */
    public static void resizeDialogToMatchWindow(Context context, Dialog dialog) {
        // A factor of 1.0 means full width: a display 1080 pixels wide gives a window 1080 pixels
        // wide, with height wrapping its content.
        final double width = 1.0;
        final int x = (int) (context.getResources().getDisplayMetrics().widthPixels * width);
        // requireNonNull throws if the dialog has no window; most callers sit inside a try block
        // that prints the exception.
        Objects.requireNonNull(dialog.getWindow()).setLayout(x, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A plain titled alert with an OK button that only closes it; it is neither resized nor stored
     * in infoDialog.
     */
    public static void showAlert(Context context, String string) {
        // NOTE: Context must be activity
        try {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.str_dialog_title));
            alertDialog.setMessage(string);
            alertDialog.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain alert with OK and cancel that run the matching callback; buttons set this way close
     * the dialog themselves.
     */
    public static void showDownloadedAlert(Context context, String string, Runnable onPositive, Runnable onNegative) {
        // NOTE: Context must be activity
        try {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.downloaded));
            alertDialog.setMessage(string);
            alertDialog.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                if (onPositive != null) onPositive.run();
            });
            alertDialog.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
                if (onNegative != null) onNegative.run();
            });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
            // The window type is changed to system alert only after show; any exception here is
            // printed like the others.
            Objects.requireNonNull(dialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the success layout through the shared infoDialog slot; the OK button closes it and
     * then runs the runnable.
     */
    public static void showAttendanceSuccessDialog(Context context, String message, Runnable runnable) {
        try {
            final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View eView = inflater.inflate(R.layout.layout_success, null);
            alertDialog.setView(eView);
            alertDialog.setCancelable(true);
            if (message != null) {
                final TextView tvInfoMessage = eView.findViewById(R.id.tv_info_message);
                tvInfoMessage.setText(message);
            }
            // The runnable runs only while the slot still holds a dialog, so if it was cleared
            // first, tapping OK does nothing.
            eView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                    runnable.run();
                }
            });
            infoDialog = alertDialog.create();
            // Overrides the builder's setCancelable(true), so only the OK button closes this
            // dialog; there is no dismiss listener to clear the slot.
            infoDialog.setCancelable(false);
            infoDialog.show();
            resizeDialogToMatchWindow(context, infoDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation variant that shows the close icon and hides the image; the log line marks each
     * call.
     */
    public static void showODConfirmationDialog(Context context, String title, String message, String positiveButton, Runnable onPositive, String negativeButton, Runnable onNegative, boolean cancellable) {
        Log.i("dialog", "opened");
        showHrmInfoDialog(context, title, message, positiveButton, onPositive, negativeButton, onNegative, cancellable, true, true, false, R.drawable.info_warning);
    }

    /**
     * Single-button HRM dialog keeping the layout's default image; the close icon is shown only
     * when showClose is true.
     */
    public static void showHrmInfoDialog(Context context, String title, String message, String positiveButton, Runnable onPositive, boolean cancellable, boolean showClose) {
        showHrmInfoDialog(context, title, message, positiveButton, onPositive, null, null, cancellable, showClose, false, false, R.drawable.info_warning);
    }

    /**
     * Single-button HRM dialog without the close icon, using imageRes when setOtherImage is true.
     */
    public static void showHrmSuccessDialog(Context context, String title, String message, String positiveButton, Runnable onPositive, boolean cancellable, boolean setOtherImage, int imageRes) {
        showHrmInfoDialog(context, title, message, positiveButton, onPositive, null, null, cancellable, false, false, setOtherImage, imageRes);
    }

    /**
     * Two-button HRM dialog with the image hidden and no close icon.
     */
    public static void showHrmConfirmationDialog(Context context, String title, String message, String positiveButton, Runnable onPositive, String negativeButton, Runnable onNegative, boolean cancellable) {
        showHrmInfoDialog(context, title, message, positiveButton, onPositive, negativeButton, onNegative, cancellable, false, true, false, R.drawable.info_warning);
    }

    /**
     * Builds the HRM information layout, where each null title, message or label keeps the layout
     * default or hides its control, then stores and shows the dialog through infoDialog.
     */
    public static void showHrmInfoDialog(Context context, String title, String message, String positiveButton, Runnable onPositive, String negativeButton, Runnable onNegative, boolean cancellable, boolean showClose, boolean hideImage, boolean setOtherImage, int imageRes) {
        try {
            // This dialog is shown only while infoDialog is null; while any other dialog of this
            // class is still held, the call does nothing.
            if (infoDialog == null) {
                final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View eView = inflater.inflate(R.layout.layout_information_hrm, null);
                alertDialog.setView(eView);
                alertDialog.setCancelable(cancellable);
                alertDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
                // The close icon is toggled both ways because the layout's default visibility is
                // not relied on.
                if (!showClose) eView.findViewById(R.id.iv_close).setVisibility(View.GONE);
                else eView.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);

                // Visibility is set after this, so hideImage wins: a custom image is loaded but
                // stays hidden when hideImage is true.
                if (setOtherImage) {
                    final ImageView ivInfoIcon = eView.findViewById(R.id.iv_info_icon);
                    ivInfoIcon.setImageResource(imageRes);
                }
                if (hideImage) eView.findViewById(R.id.iv_info_icon).setVisibility(View.GONE);
                else eView.findViewById(R.id.iv_info_icon).setVisibility(View.VISIBLE);
                // A null title or message leaves whatever text the layout already defines.
                if (title != null) {
                    final TextView tvInfoTitle = eView.findViewById(R.id.tv_info_title);
                    tvInfoTitle.setText(title);
                }
                if (message != null) {
                    final TextView tvInfoMessage = eView.findViewById(R.id.tv_info_message);
                    tvInfoMessage.setText(message);
                }
                final MaterialButton btnPositive = eView.findViewById(R.id.btn_positive);
                final MaterialButton btnNegative = eView.findViewById(R.id.btn_negative);


                // A null label hides the positive button altogether, not just its text.
                if (positiveButton != null) {
                    btnPositive.setText(positiveButton);
                    btnPositive.setOnClickListener(v -> {
                        // Dismissal and clearing the slot come before the callback, so a
                        // callback may open a new dialog from this class that stays up and
                        // keeps its reference.
                        if (infoDialog != null) {
                            infoDialog.dismiss();
                            infoDialog = null;
                            if (onPositive != null) onPositive.run();
                        }
                    });
                } else ViewUtils.hideViews(btnPositive);

                // Having a negative action recolors the positive text to the primary color, so the
                // two buttons look different.
                if (negativeButton != null) {
                    btnPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    btnNegative.setText(negativeButton);
                    btnNegative.setOnClickListener(v -> {
                        if (infoDialog != null) {
                            infoDialog.dismiss();
                            infoDialog = null;
                            if (onNegative != null) onNegative.run();
                        }
                    });
                } else ViewUtils.hideViews(eView.findViewById(R.id.ll_action_negative_cont));

                // The close icon dismisses and clears the slot without running either callback.
                eView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                    if (infoDialog != null)
                        infoDialog.dismiss();
                    infoDialog = null;
                });
                infoDialog = alertDialog.create();
                // Cancelability is applied again on the created dialog, matching the builder flag.
                infoDialog.setCancelable(cancellable);

                infoDialog.show();
                resizeDialogToMatchWindow(context, infoDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple alert whose window type is set before show: an application overlay from Android O on,
     * which needs the draw-over-other-apps permission, and an ordinary application window before
     * that.
     */
    public static void showSystemAlert(Context context, String string, Runnable onPositive) {
        final AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Hey!")
                .setMessage(string)
                .setPositiveButton("Ok", ((d, which) -> {
                    if (onPositive != null) onPositive.run();
                    d.dismiss();
                })).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    /**
     * Adds a raw view straight to the window manager through the application context, so it does
     * not depend on an activity; it is not a Dialog and cannot be closed by back.
     */
    public static void showDialogOverAnything(Context context, String string) {
        final WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.CENTER;
        // From Android O the overlay type is used, since the older system alert type is not
        // accepted for apps there.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.alpha = 1.0f;
        mLayoutParams.packageName = context.getPackageName();
        mLayoutParams.buttonBrightness = 1f;
        mLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
        final View v = View.inflate(context.getApplicationContext(), R.layout.layout_system_alert, null);
        final TextView tvInfoMessage = v.findViewById(R.id.tv_info_message);
        tvInfoMessage.setText(string);
        final Button btnPositive = v.findViewById(R.id.btn_positive);
        // Removing the view from the window manager is the only way this popup goes away.
        btnPositive.setOnClickListener(view -> mWindowManager.removeView(v));
        mWindowManager.addView(v, mLayoutParams);
    }

    /**
     * Checks only the GPS provider; network-based location being on still returns false here.
     */
    public static boolean checkLocation(Context context) {
        final LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Non-cancelable prompt; yes opens the system location settings, no only closes, since both
     * builder buttons close the dialog after their listener.
     */
    public static void showAlertMessageNoGps(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Shows a cancelable rating dialog; submit passes the bar's float value, for example 3.5 when
     * half steps are allowed, to the listener and then dismisses through ratingDialog.
     */
    public static void showTaskRatingDialog(Context context, OnRatingClickListener listener) {
        try {
            final MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View eView = inflater.inflate(R.layout.dialog_task_rating, null);
            alertDialog.setView(eView);
            alertDialog.setCancelable(true);
            final RatingBar ratingBar = eView.findViewById(R.id.task_ratingbar);
            eView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
                float rating = ratingBar.getRating();
                Log.d("Rating", rating + "");
                if (listener != null) {
                    listener.onRatingClick(rating);
                }
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            });
            // The cross icon dismisses without calling the listener, just like back or outside
            // touch.
            eView.findViewById(R.id.iv_cross).setOnClickListener(v -> {
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            });

            // Stored before show so the button listeners created above can reach this dialog.
            ratingDialog = alertDialog.create();
            ratingDialog.show();
            resizeDialogToMatchWindow(context, ratingDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
