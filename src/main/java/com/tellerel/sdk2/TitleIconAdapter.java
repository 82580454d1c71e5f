/*
 * Binds navigation entries into cells with a title and an icon, and dispatches a clicked entry.
 * getView inflates or reuses a cell, sets the title, registers a click handler and then requests
 * the icon. On click, QunChatHelper can claim the entry first. Otherwise type "999" goes to
 * NavUtils.navH5Utils. Style 0 starts KyzhWealActivity with back set to false, and any other style
 * posts the entry as Gson JSON on the EventBus with back set to true. The context is cast to
 * Activity on click, so it must be an Activity.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.QunChatHelper;
import com.tellerel.sdk2.utils.eventbus.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 悬浮球导航条（样式2）
 */
public class TitleIconAdapter extends BaseAdapter {

    public ArrayList<Nav> navs;
    /**
     * Only 0 is tested for; every other value takes the EventBus path.
     */
    public int style;
    public Context context;
    public LayoutInflater inflater;

    public TitleIconAdapter(Context context, int style) {
        this.style = style;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference and notifies observers so visible cells rebind.
     */
    public void setNavs(ArrayList<Nav> navs) {
        this.navs = navs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty until setNavs supplies one.
        return navs == null ? 0 : navs.size();
    }

    @Override
    public Object getItem(int position) {
        return navs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleIconHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the grid or list supplies the cell's layout params.
            convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type2"), null, false);

            holder = new TitleIconHolder();
            holder.titleText = convertView.findViewById(CPResourceUtil.getId("tvTitle"));
            holder.iconView = convertView.findViewById(CPResourceUtil.getId("ivIcon"));
            convertView.setTag(holder);

        } else {
            holder = (TitleIconHolder)convertView.getTag();
        }

        // Final so the click listener below works on this position's entry.
        final Nav nav = navs.get(position);

        holder.titleText.setText(nav.getName());

        // Replaces any listener left on a recycled cell, so a click always uses the current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When openIfQun returns true the click stops here.
                if (QunChatHelper.openIfQun((Activity) context, nav)) return;
                if(TextUtils.equals(nav.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context, nav);
                } else {
                    if(style == 0) {
                        // Both branches change the shared Nav in navs before handing it on.
                        nav.setBack(false);
                        KyzhWealActivity.start(context, nav);
                    } else {
                        nav.setBack(true);
                        EventBus.getInstance().post(new Gson().toJson(nav));
                    }
                }
            }
        });

        // The icon is requested on every bind, including for recycled cells.
        ImageUtils.loadImage(nav.getIcon(), holder.iconView);

        return convertView;
    }

    public class TitleIconHolder {
        public TextView titleText;
        public ImageView iconView;
    }

}
