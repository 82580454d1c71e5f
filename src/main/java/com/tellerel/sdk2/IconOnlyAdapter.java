/*
 * Shows navigation entries as icon-only grid cells and dispatches a clicked entry. setNavs swaps
 * the list, notifies observers and, if a grid was supplied by setGridView, queues a relayout on
 * it. getView inflates or reuses a cell and loads the entry's icon into it. On click,
 * QunChatHelper can claim the entry first. Otherwise the entry is marked with setBack(true), and
 * type "999" goes to NavUtils.navH5Utils while any other type is posted as Gson JSON on the
 * EventBus.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.QunChatHelper;
import com.tellerel.sdk2.utils.eventbus.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 悬浮球导航条（样式3）
 */
public class IconOnlyAdapter extends BaseAdapter {

    public ArrayList<Nav> navs;
    public GridView gridView;
    public Context context;
    public LayoutInflater inflater;

    public IconOnlyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be called before setNavs for the relayout in setNavs to happen; while gridView is null
     * that step is skipped.
     */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setNavs(ArrayList<Nav> navs) {
        this.navs = navs;
        notifyDataSetChanged();
        if(gridView != null) {
            // Posting runs requestLayout later on the grid's message queue, after the current call
            // has returned.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    gridView.requestLayout();
                }
            });
        }
    }

    @Override
    public int getCount() {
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
        IconOnlyHolder holder;
        if (convertView == null) {
            // With a null parent the item root's layout attributes from XML are not applied, and
            // the grid gives the cell its own params.
            convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type3"), null, false);

            holder = new IconOnlyHolder();
            holder.iconView = convertView.findViewById(CPResourceUtil.getId("ivIcon"));
            convertView.setTag(holder);

        } else {
            holder = (IconOnlyHolder)convertView.getTag();
        }

        final Nav nav = navs.get(position);

        ImageUtils.loadImage(nav.getIcon(), holder.iconView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result means the entry was handled here and nothing else runs.
                if (QunChatHelper.openIfQun((Activity) context, nav)) return;
                // Set before the branch, so both the H5 path and the EventBus path see back as
                // true.
                nav.setBack(true);
                if (TextUtils.equals(nav.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context, nav);
                } else {
                    EventBus.getInstance().post(new Gson().toJson(nav));
                }
            }
        });

        return convertView;
    }

    public class IconOnlyHolder {
        public ImageView iconView;
    }

}
