/*
 * Binds diesel requests and issues in a RecyclerView with two row layouts, picked per item by
 * Diesel.getViewHolderType: open rows show the requested quantity and creation time, and closed
 * rows show the issued quantity, issue slip and sync status. While the base adapter reports an
 * active search, the matched field is highlighted, and an extra line shows a matching chassis,
 * engine, serial or asset code. A row click marks the item as loading through notifySelection. An
 * open row then captures a face photo, stores its path and RAM figures through DieselIssueRepo on
 * a background thread, and calls back on the main thread; a closed row notifies after a one-second
 * delay. lastSelection and currentSelection are shared by the click handlers, the binding of the
 * loading spinner and these callbacks.
 */
package com.gardavik.adapters.store.diesel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseSelectionAdapter;
import com.gardavik.constants.Type;
import com.gardavik.entities.Diesel;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ImageUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DieselsAdapter extends BaseSelectionAdapter {
    private static final String TAG = DieselsAdapter.class.getName();
    /**
     * Position whose loading flag notifySelection last set, or -1; removeLastSelection clears it
     * only once that item's loading flag is reset, and callbacks report it as the previous
     * selection.
     */
    private int lastSelection = -1;
    /**
     * Position of the item being processed after a click, or -1 when none; getItemAt throws while
     * it is negative.
     */
    private int currentSelection = -1;
    private Activity activity;
    private ArrayList<Diesel> diesels;
    private OnItemSelectionListener onItemSelectionListener;
    private OnOpenDieselSelectionListener onOpenDieselSelectionListener;
    private OnRetryActionListener onRetryActionListener;
    /**
     * Value passed through ViewUtils.setAnimation on each bind and replaced by what that call
     * returns.
     */
    private int lastBindPosition = -1;

    public interface OnRetryActionListener {
        void onExtraAction(int position);
    }

    /**
     * Adds the face-capture result to plain selection events; onItemSelected is called instead
     * when the capture fails.
     */
    public interface OnOpenDieselSelectionListener extends OnItemSelectionListener {
        void onFaceImageTaken(File faceImagePath, int previousSelection, int currentSelection);
    }

    /**
     * Sets only the face-capture listener; the other two listeners stay null, and each place that
     * calls them checks for null first.
     */
    public DieselsAdapter(Activity activity, OnOpenDieselSelectionListener listener) {
        this.activity = activity;
        diesels = new ArrayList<>();
        this.onOpenDieselSelectionListener = listener;
    }

    /**
     * Sets the plain selection and retry listeners; onOpenDieselSelectionListener stays null, so
     * face-capture callbacks are skipped.
     */
    public DieselsAdapter(Activity activity, OnItemSelectionListener listener, OnRetryActionListener onRetryActionListener) {
        this.activity = activity;
        diesels = new ArrayList<>();
        this.onItemSelectionListener = listener;
        this.onRetryActionListener = onRetryActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item picks its own row type; onCreateViewHolder has a holder only for TYPE_ITEM_OPEN
        // and TYPE_ITEM_CLOSED and returns null for any other value.
        return diesels.get(position).getViewHolderType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Type.ViewHolder.TYPE_ITEM_OPEN) {
            return new OpenViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_diesels_open, parent, false));
        } else if (viewType == Type.ViewHolder.TYPE_ITEM_CLOSED) {
            return new ClosedViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_diesels_closed, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which matches the view-type mapping in
        // onCreateViewHolder.
        if (holder instanceof OpenViewHolder) {
            setUpOpenDetails((OpenViewHolder) holder, position);

        } else if (holder instanceof ClosedViewHolder) {

            setUpClosedExtraDetails((ClosedViewHolder) holder, position);

        }

    }

    private void setUpOpenDetails(OpenViewHolder holder, int position) {
        Diesel diesel = diesels.get(position);

        // The spinner follows the loading flag that notifySelection sets and removeLastSelection
        // clears.
        ViewUtils.changeProgressMode(diesel.isLoading(), holder.progressBar);

        holder.tvEquipTypeName.setText(diesel.getDisplayName());

        // Index 0 is the icon background and index 1 its image, so the array needs at least two
        // entries.
        int[] drawables = diesel.getDisplayImageRes();

        // The leading drawable tells tanker stock apart from vehicle stock.
        int tankerOrVehicle = diesel.isForTankerStock() ? R.drawable.diesel_tanker_blue : R.drawable.diesel_vehicle_blue;
        holder.tvEquipTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(tankerOrVehicle, 0, 0, 0);
        holder.ivEquipTypeIcon.setBackgroundResource(drawables[0]);
        holder.ivEquipTypeIcon.setImageResource(drawables[1]);


        // While searching, the title is swapped for the field that matched, chosen by the item's
        // type; if that field does not match, the display name set above stays.
        if (isSearching()) {
            if (diesel.getType() == Type.Diesel.TYPE_ASSET && containsSearchText(diesel.getAssetCode())) {
                // e.g. an asset whose code contains the search text gets that code, run through
                // getHyphenString, as its title with the match coloured.
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getAssetCode()));

            } else if (diesel.getType() == Type.Diesel.TYPE_VEHICLE && containsSearchText(diesel.getVehicleNo())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getVehicleNo()));

            } else if (diesel.getType() == Type.Diesel.TYPE_CONTRACTUAL || diesel.getType() == Type.Diesel.TYPE_EMPLOYEE) {
                if (containsSearchText(diesel.getPersonName()))
                    setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getPersonName()));
            }

            // A row matching none of these fields hides llExtra, as when not searching.
            if (containsSearchText(diesel.getChassisNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Chassis No: ");
                setColorText(holder.tvExtra, diesel.getChassisNo());
            } else if (containsSearchText(diesel.getEngineNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Engine No: ");
                setColorText(holder.tvExtra, diesel.getEngineNo());
            } else if (containsSearchText(diesel.getSerialNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Serial No: ");
                setColorText(holder.tvExtra, diesel.getSerialNo());
            } else if (diesel.getType() == Type.Diesel.TYPE_VEHICLE && containsSearchText(diesel.getAssetCode())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Asset Code: ");
                setColorText(holder.tvExtra, diesel.getAssetCode());
            } else {
                ViewUtils.hideViews(holder.llExtra);
            }


        } else {
            // A recycled holder may still show llExtra from an earlier search bind, so it is
            // hidden explicitly here.
            ViewUtils.hideViews(holder.llExtra);
        }

        // Open rows show the requested quantity; closed rows show the issued quantity instead.
        StringUtils.setQuantity(holder.tvQuantity, diesel.getQuantityRequested(), "Ltrs");

        StringUtils.setText(holder.tvCreatedOn, DateUtils.toDieselLocalStringFromUtcMillis(diesel.getCreatedOnMillis()), "-");
        // Runs last, after all fields of the row are set.
        lastBindPosition = ViewUtils.setAnimation(activity, holder.itemView, position, lastBindPosition);
    }

    private void setUpClosedExtraDetails(ClosedViewHolder holder, int position) {
        Diesel diesel = diesels.get(position);

        ViewUtils.changeProgressMode(diesel.isLoading(), holder.progressBar);

        // A slip number of 0 is passed as null, and the issue time in millis, as a string, is
        // passed as the third argument.
        StringUtils.setText(holder.tvIssueSlip, diesel.getIssueSlipNo() != 0 ? StringUtils.asString(diesel.getIssueSlipNo()) : null, StringUtils.asString(diesel.getIssuedOnAtMillis()));
        holder.tvEquipTypeName.setText(diesel.getDisplayName());

        int[] drawables = diesel.getDisplayImageRes();

        int tankerOrVehicle = diesel.isForTankerStock() ? R.drawable.diesel_tanker_blue : R.drawable.diesel_vehicle_blue;
        holder.tvEquipTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(tankerOrVehicle, 0, 0, 0);
        holder.ivEquipTypeIcon.setBackgroundResource(drawables[0]);
        holder.ivEquipTypeIcon.setImageResource(drawables[1]);


        // Uses the same matching as open rows and adds one more case: when no name field matches
        // but the slip number or issue time does, the slip line is highlighted instead of the
        // title.
        if (isSearching()) {
            if (diesel.getType() == Type.Diesel.TYPE_ASSET && containsSearchText(diesel.getAssetCode())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getAssetCode()));

            } else if (diesel.getType() == Type.Diesel.TYPE_VEHICLE && containsSearchText(diesel.getVehicleNo())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getVehicleNo()));

            } else if ((diesel.getType() == Type.Diesel.TYPE_CONTRACTUAL || diesel.getType() == Type.Diesel.TYPE_EMPLOYEE) && containsSearchText(diesel.getPersonName())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getPersonName()));
            } else if ((containsSearchText(StringUtils.asString(diesel.getIssueSlipNo()))
                    || containsSearchText(StringUtils.asString(diesel.getIssuedOnAtMillis())))){
               // If the issue time matches, the text becomes slip/millis, e.g. slip 42 and millis
               // 123456 give "42/123456"; otherwise only the slip number is shown.
               String text = containsSearchText(StringUtils.asString(diesel.getIssuedOnAtMillis())) ? (diesel.getIssueSlipNo() + "/" + diesel.getIssuedOnAtMillis())
                       : StringUtils.asString(diesel.getIssueSlipNo());
              setColorText(holder.tvIssueSlip, text);
            }

            if (containsSearchText(diesel.getChassisNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Chassis No: ");
                setColorText(holder.tvExtra, diesel.getChassisNo());
            } else if (containsSearchText(diesel.getEngineNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Engine No: ");
                setColorText(holder.tvExtra, diesel.getEngineNo());
            } else if (containsSearchText(diesel.getSerialNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Serial No: ");
                setColorText(holder.tvExtra, diesel.getSerialNo());
            } else if (diesel.getType() == Type.Diesel.TYPE_VEHICLE && containsSearchText(diesel.getAssetCode())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Asset Code: ");
                setColorText(holder.tvExtra, diesel.getAssetCode());
            } else {
                ViewUtils.hideViews(holder.llExtra);
            }


        } else {
            // Hidden again for the same reason as on open rows: recycled holders keep their last
            // visibility.
            ViewUtils.hideViews(holder.llExtra);
        }

        StringUtils.setQuantity(holder.tvQuantity, diesel.getIssuedQuantity(), "Ltrs");

        StringUtils.setText(holder.tvIssuedOnAt, DateUtils.toDieselLocalStringFromUtcMillis(diesel.getIssuedOnAtMillis()), "-");

        // Synced items show the issued badge and unsynced ones a red Pending badge; tvRetry is
        // hidden in both branches.
        if (diesel.isSynced()) {

            ViewUtils.showViews(holder.tvIssued);
            ViewUtils.hideViews(holder.tvPending, holder.tvRetry);

        } else {
            ViewUtils.showViews(holder.tvPending);
            ViewUtils.hideViews(holder.tvIssued,holder.tvRetry);
            // Text, colour and background are set on every bind, because a holder can be reused
            // for rows with any state.
            holder.tvPending.setText("Pending");
            holder.tvPending.setTextColor(activity.getResources().getColor(R.color.colorFailure_label));
            holder.tvPending.setBackground(activity.getResources().getDrawable(R.drawable.bg_failure_info));
        }

        lastBindPosition = ViewUtils.setAnimation(activity, holder.itemView, position, lastBindPosition);
    }

    private void setColorText(TextView textView, String search) {
        // Colours the current search text wherever it occurs in the given string, and sets the
        // result as spannable text.
        textView.setText(StringUtils.colorSearchText(activity, getSearchText(), search), TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return diesels.size();
    }

    @Override
    public void notifySelection(int newPosition) {
        removeLastSelection();
        currentSelection = newPosition;
        if (currentSelection >= 0) {
            diesels.get(currentSelection).setLoading(true);
            notifyItemChanged(currentSelection);
            lastSelection = currentSelection;
        }
    }

    @Override
    public void removeLastSelection() {

        // Only a row still flagged as loading is reset and redrawn; otherwise lastSelection is
        // kept. currentSelection is cleared in every case except the early return for a shrunk
        // list.
        if (lastSelection != -1) {
            // The list may have shrunk since the selection was made
            if (lastSelection >= diesels.size()) {
                lastSelection = -1;
                return;
            }
            if (diesels.get(lastSelection).isLoading()) {
                diesels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
                lastSelection = -1;
            }
        }
        currentSelection = -1;
    }

    /**
     * Copies the items into the adapter's own list, and null empties it; the selection fields are
     * not reset, so the size check in removeLastSelection handles positions left over from before.
     */
    public void setItems(List<Diesel> fuels) {
        diesels.clear();
        if (fuels != null) {
            diesels.addAll(fuels);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws unless a selection is active and lies inside the list; it then returns the item at
     * position, which may differ from currentSelection. An out-of-range position makes the list
     * access itself throw.
     */
    public Diesel getItemAt(int position) throws Exception {
        int itemCount = getItemCount();
        if (currentSelection >= 0 && itemCount > currentSelection)
            return diesels.get(position);
        throw new Exception("CurrentSelection= " + currentSelection + "; ItemCount= " + itemCount);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        // Stops any running row animation, so a view that is recycled does not carry it into its
        // next bind.
        clearAnimation(holder.itemView);
    }


    private void clearAnimation(View view) {
        ViewGroup parent = (ViewGroup) view;
        if (parent == null)
            return;
        parent.clearAnimation();
    }

    class OpenViewHolder extends RecyclerView.ViewHolder {

        private ContentLoadingProgressBar progressBar;
        private TextView tvRequisition, tvQuantity, tvCreatedOn, tvEquipTypeName, tvExtraLabel, tvExtra;
        private LinearLayout llExtra;
        private ImageView ivEquipTypeIcon;


        OpenViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvRequisition = itemView.findViewById(R.id.tv_requisition);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvEquipTypeName = itemView.findViewById(R.id.tv_type_name);
            llExtra = itemView.findViewById(R.id.ll_extra);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            ivEquipTypeIcon = itemView.findViewById(R.id.iv_type_icon);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition is -1 while the row is being removed or not yet laid out, so
                // such clicks are ignored.
                if (getAdapterPosition() >= 0) {
                    try {
                        // A click on the item already being processed is ignored; items are
                        // compared by autoGenerateId, not position. The currentSelection check
                        // also guards both getItemAt calls, which would otherwise throw.
                        if (currentSelection >= 0 && getItemAt(currentSelection).getAutoGenerateId() == getItemAt(getAdapterPosition()).getAutoGenerateId())
                            return;
                        notifySelection(getAdapterPosition());
                        // Open rows go on to face capture.
                        onItemClick(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * withFaceImage picks the open-row path, which is face capture, or the closed-row path, which
     * is a delayed plain selection callback.
     */
    private void onItemClick(boolean withFaceImage) {
        if (withFaceImage) {
            // If takeFaceImage returns false, capture could not start; the failure path still
            // records an empty face path, so the selection still finishes.
            if (!ImageUtils.takeFaceImage((data, camera) -> {
                ImageUtils.stopCamera();
                // Runs in the camera callback with the captured bytes; the camera is stopped
                // before the file is written.
                File faceFile = FileUtils.createImageFile(activity, "FACE_", data);
                if (faceFile != null) {
                    LogUtils.d(TAG, faceFile.getAbsolutePath());
                    // The RAM lookup and the repository write run off the main thread; the finally
                    // block fires the listener on the main thread even if getItemAt or the update
                    // throws.
                    AppUtils.runInBackground(() -> {
                        try {
                            double[] ramInfo = AppUtils.myRamInfo();
                            // The two RAM values are stored together with the face path on the
                            // currently selected item.
                            DieselIssueRepo.getInstance().updateFacePathAndRamInfo(getItemAt(currentSelection), faceFile.getAbsolutePath(), ramInfo[0], ramInfo[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // lastSelection and currentSelection are read when this runs, not when
                            // the photo was taken.
                            ExecutorUtils.getInstance().executeOnMain(() -> {
                                if (onOpenDieselSelectionListener != null)
                                    onOpenDieselSelectionListener.onFaceImageTaken(faceFile, lastSelection, currentSelection);
                            });
                        }
                    });
                } else {
                    LogUtils.e(TAG, "faceFile=null");
                    ImageUtils.stopCamera();
                    onFaceImageFailure();
                }
            })) {
                ImageUtils.stopCamera();
                onFaceImageFailure();
            }
        } else {
            // Closed rows have no face step; the callback fires after 1000 ms and reads both
            // positions at that moment.
            ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(lastSelection, currentSelection);
            }, 1000L);
        }
    }

    /**
     * Stores an empty face path for the selected item, then reports a plain selection through
     * onOpenDieselSelectionListener's inherited onItemSelected.
     */
    private void onFaceImageFailure() {
        AppUtils.runInBackground(() -> {
            try {
                double[] ramInfo = AppUtils.myRamInfo();
                DieselIssueRepo.getInstance().updateFacePathAndRamInfo(getItemAt(currentSelection), "", ramInfo[0], ramInfo[1]);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ExecutorUtils.getInstance().executeOnMain(() -> {
                    if (onOpenDieselSelectionListener != null)
                        onOpenDieselSelectionListener.onItemSelected(lastSelection, currentSelection);
                });
            }
        });
    }


    class ClosedViewHolder extends RecyclerView.ViewHolder {

        private ContentLoadingProgressBar progressBar;
        private TextView tvIssueSlip, tvQuantity, tvIssuedOnAt, tvEquipTypeName, tvExtraLabel, tvExtra, tvRetry, tvPending, tvIssued;
        private LinearLayout llExtra;
        private ImageView ivEquipTypeIcon;

        ClosedViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            // The closed layout reuses the open layout's view ids, so tv_requisition holds the
            // slip and tv_created_on holds the issue time.
            tvIssueSlip = itemView.findViewById(R.id.tv_requisition);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvIssuedOnAt = itemView.findViewById(R.id.tv_created_on);
            tvEquipTypeName = itemView.findViewById(R.id.tv_type_name);
            llExtra = itemView.findViewById(R.id.ll_extra);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            tvPending = itemView.findViewById(R.id.tv_pending);
            tvIssued = itemView.findViewById(R.id.tv_issued);
            ivEquipTypeIcon = itemView.findViewById(R.id.iv_type_icon);
            // Retry reports the adapter position as it is at click time, which can be -1 while the
            // row is being removed.
            tvRetry.setOnClickListener(v -> {
                if (onRetryActionListener != null)
                    onRetryActionListener.onExtraAction(getAdapterPosition());
            });
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() >= 0) {
                    try {
                        if (currentSelection >= 0 && getItemAt(currentSelection).getAutoGenerateId() == getItemAt(getAdapterPosition()).getAutoGenerateId())
                            return;
                        notifySelection(getAdapterPosition());
                        // Closed rows skip face capture and use the delayed selection callback.
                        onItemClick(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
