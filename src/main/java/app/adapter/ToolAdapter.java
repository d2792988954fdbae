/*
 * Builds the tool menu rows from the client options in VersionInfoBean, showing each option's icon
 * and name. onBindViewHolder reads the option at a position from the inherited items list and uses
 * its redirect_type to pick special cases. It also checks the UserSession singleton for the
 * notification count. Every option needs a non-null redirect_type, since equals is called on it
 * directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;

import app.common.UserSession;
import app.main.core.recycler.touch.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends BaseRecyclerAdapter<VersionInfoBean.ClientBean.OptionsBean.DataBeanX, ToolAdapter.ToolViewHolder> {
    private List<VersionInfoBean.ClientBean.OptionsBean.DataBeanX> tools = new ArrayList<>();
    private Context context;

    public ToolAdapter(List<VersionInfoBean.ClientBean.OptionsBean.DataBeanX> tools, Context context) {
        this.tools = tools;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        // The point icon appears only on the notifications row, and only while the session count
        // is non-zero: a count of 3 shows it, 0 hides it. The else branch clears it on recycled
        // rows.
        if (items.get(position).redirect_type.equals("notifications") && UserSession.getInstance().getNotificationCount() != 0) {
            holder.getPointIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getPointIcon().setVisibility(View.GONE);
        }

        // The Logout row uses a bundled mipmap instead of icon_url. The match is case-sensitive,
        // so "logout" falls through to icon_url.
        if (items.get(position).redirect_type.equals("Logout")){
            Glide.with(context).load(R.mipmap.login_out_f).into(holder.getIconView());
        }else {
            Glide.with(context).load(items.get(position).icon_url).into(holder.getIconView());
        }

        holder.getNameText().setText(items.get(position).name);
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameText;
        private final ImageView pointIcon;

        /**
         * Caches the icon, name and point views once per inflated row.
         */
        public ToolViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.ivIcon);
            nameText = view.findViewById(R.id.tvName);
            pointIcon = view.findViewById(R.id.point);
        }

        public ImageView getPointIcon() {
            return pointIcon;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getNameText() {
            return nameText;
        }
    }
}
