/*
 * Lists app modules in the HomeActivity navigation drawer, showing a title and an optional icon
 * for each one. A tap closes the drawer and, 500 ms later on the main thread, maps the module's
 * numeric id to an action: it starts a screen, shows a "Coming Soon" toast, opens a two-option
 * choice dialog for stock transfers, logs out, or opens the mission or leave-policy document from
 * the banner model. The context must be a HomeActivity, because the click handler casts it to
 * reach closeDrawer, requestLogout and openImageOrPdfClick.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.PasswordActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.constants.App;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    private Context context;
    private ArrayList<ModuleModel> moduleModels;
    /**
     * May be null. In that case the mission/vision and leave-policy entries do nothing when
     * tapped.
     */
    private LoginImageBannerModel loginImageBannerModel;

    public NavigationAdapter(Context context, ArrayList<ModuleModel> moduleModels, LoginImageBannerModel loginImageBannerModel) {
        this.context = context;
        this.moduleModels = moduleModels;
        this.loginImageBannerModel = loginImageBannerModel;
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View nav = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigations, parent, false);
        return new NavigationViewHolder(nav);
    }

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        // Any exception while binding is caught and printed, so a faulty module entry does not
        // crash the list.
        try {
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());
            // A drawable of -1 means the module has no icon, so setImageResource is skipped and
            // the icon view keeps whatever image it already shows.
            if (moduleModels.get(position).getDrawable() != -1) {
                holder.ivNavIcon.setImageResource(moduleModels.get(position).getDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return moduleModels.size();
    }

    /**
     * An inner (non-static) class, so it can read moduleModels, context and loginImageBannerModel
     * from the adapter. The whole row is the click target.
     */
    class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivNavIcon;
        private TextView tvTitle;

        NavigationViewHolder(View itemView) {
            super(itemView);
            ivNavIcon = itemView.findViewById(R.id.iv_nav_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The module id is read and parsed at tap time, before the delay, so the delayed
            // action uses the module that was tapped even if the list changes during the wait.
            int moduleId = NumericUtils.parseInt(moduleModels.get(getAdapterPosition()).getModuleId());

            ((HomeActivity) context).closeDrawer();

            // The switch runs 500 ms after closeDrawer has been requested, and it runs on the main
            // thread, so starting activities and showing dialogs happen after the drawer starts
            // closing.
            ExecutorUtils.getInstance().executeOnMainDelayed(() -> {

                switch (moduleId) {
                    case App.Module.STORE_REQUISITION:
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_INDENT:
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_PO:
                        context.startActivity(PosActivity.getIntent(context));
                        break;
                    case App.Module.STORE_MRN:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    // The trip module opens SuppliersActivity.
                    case App.Module.STORE_TRIP:
                        context.startActivity(SuppliersActivity.getIntent(context));
                        break;
                    // The employee and other-permissions modules share one branch that only shows
                    // a toast.
                    case App.Module.ERP_EMPLOYEE:
                    case App.Module.ERP_OTHER_PERMISSIONS:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case App.Module.STORE_MATERIAL:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case App.Module.STORE_DIESEL:
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;
                    // Transfers offers two screens through a choice dialog; each choice starts
                    // its activity only when picked.
                    case App.Module.STORE_STOCKS:
                        ArrayList<ChoiceModel> transferChoices = new ArrayList<>();
                        transferChoices.add(new ChoiceModel("Stock Transfers", () -> context.startActivity(TransfersActivity.getIntent(context))));
                        transferChoices.add(new ChoiceModel("Transfers Gatepass", () -> context.startActivity(GatePassesActivity.getIntent(context))));
                        DialogUtils.showChoices(context, transferChoices);
                        break;
                    case App.Module.PNM_STATES:
                        context.startActivity(StatesActivity.getIntent(context));
                        break;
                    case App.Module.PNM_SERVICES:
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;
                    // Password change, logout and sites are all handled here. Logout is passed to
                    // HomeActivity. The sites screen is started with an explicit Intent rather
                    // than a getIntent helper.
                    case App.Module.APP_CHANGE_PASSWORD:
                        context.startActivity(PasswordActivity.getIntent(context));
                        break;
                    case App.Module.APP_LOGOUT:
                        ((HomeActivity) context).requestLogout();
                        break;
                    case App.Module.ERP_SITES: {
                        Intent intent = new Intent(context, SitesActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    case App.Module.HR_PLANNING:
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    case App.Module.APP_ADDRESS_BOOK:
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;
                    case App.Module.APP_ATTENDANCE:
                        context.startActivity(MarkAttendanceActivity.getIntent(context));
                        break;
                    // Both document entries open the banner model's link through HomeActivity,
                    // using the mission link for mission/vision and the policy link for leave
                    // policy. Both are skipped when no banner model was supplied.
                    case App.Module.MISSION_VISION:
                        if (loginImageBannerModel != null){

                            ((HomeActivity) context).openImageOrPdfClick(loginImageBannerModel.getMission());
                        }
                        break;
                    case App.Module.LEAVE_POLICY:
                        if (loginImageBannerModel != null){

                            ((HomeActivity) context).openImageOrPdfClick(loginImageBannerModel.getPolicy());
                        }
                        break;
                    // Module ids with no matching case are ignored, so the tap only closes the
                    // drawer.
                    default:
                        break;
                }
            }, 500);


        }
    }
}
