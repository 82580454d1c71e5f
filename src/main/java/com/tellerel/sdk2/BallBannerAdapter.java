/*
 * Binds navigation entries into rows that show a name, a tip line and a background image, and
 * sends a clicked entry to the screen that handles it. setNavs stores the list and refreshes the
 * view. getView builds or reuses a row, fills it from the Nav at that position and attaches a
 * click handler. On click, QunChatHelper can claim the entry first. Otherwise type "999" goes to
 * NavUtils.navH5Utils, and other types either start KyzhWealActivity (style 0) or are posted as
 * Gson JSON on the EventBus. The context is cast to Activity on click, so the adapter needs an
 * Activity context.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
 * 悬浮球导航条（样式1）
 */
public class BallBannerAdapter extends BaseAdapter {

    /**
     * Null until setNavs is called; getCount reports 0 while it is null, so the list asks for no
     * rows.
     */
    public ArrayList<Nav> navs;
    public Context context;
    /**
     * Chooses the click target for entries that are not type "999": 0 starts KyzhWealActivity, and
     * any other value posts the entry on the EventBus.
     */
    public int style;
    public LayoutInflater inflater;

    public BallBannerAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference and notifies observers so visible rows rebind against it.
     */
    public void setNavs(ArrayList<Nav> navs) {
        this.navs = navs;
        notifyDataSetChanged();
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

    /**
     * Each row is a FrameLayout wrapper holding the inflated item, and the holder is tagged on the
     * wrapper.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BallBannerHolder holder;
        if (convertView == null) {
            FrameLayout root = new FrameLayout(context);
            convertView = root;

            // With attachToRoot true, inflate adds the item to root and returns root itself, so
            // the view lookups below search inside the same FrameLayout.
            View view = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type1"), root, true);
            ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if(childParams != null) {
                int leftMargin = childParams.leftMargin;
                int topMargin = childParams.topMargin;
                int rightMargin = childParams.rightMargin;
                int bottomMargin = childParams.bottomMargin;
                int width = childParams.width;
                int height = childParams.height;
                root.removeView(view);
                root.setLayoutParams(new AbsListView.LayoutParams(width, height));
                root.setPadding(leftMargin, topMargin, rightMargin, bottomMargin);

                childParams.leftMargin = 0;
                childParams.topMargin = 0;
                childParams.rightMargin = 0;
                childParams.bottomMargin = 0;

                root.addView(view, childParams);
            } else {
                // The row wraps its content horizontally and fills the parent's height.
                root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            holder = new BallBannerHolder();
            holder.tipsText = view.findViewById(CPResourceUtil.getId("tvTips"));
            holder.nameText = view.findViewById(CPResourceUtil.getId("tvName"));
            holder.bgImage = view.findViewById(CPResourceUtil.getId("ivBG"));
            // The holder is tagged on root, which is convertView, so the recycled path below gets
            // it back with getTag.
            root.setTag(holder);

        } else {
            holder = (BallBannerHolder)convertView.getTag();
        }

        // Final so the click listener works on this position's entry even after the row is
        // rebound.
        final Nav nav = navs.get(position);

        holder.nameText.setText(nav.getName());
        // TextUtils.isEmpty covers both null and "", and in either case the tip repeats the name.
        if (TextUtils.isEmpty(nav.getContent())) {
            holder.tipsText.setText(nav.getName());
        } else {
            holder.tipsText.setText(nav.getContent());
        }

        ImageUtils.loadImage(nav.getIcon(), holder.bgImage);

        // Each bind replaces the listener left from a recycled row, so a click always acts on the
        // current Nav.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When openIfQun returns true the click is fully handled and no other dispatch
                // happens.
                if (QunChatHelper.openIfQun((Activity) context, nav)) return;
                if(TextUtils.equals(nav.getType(), "3")) {
                    // This changes the Nav held in navs itself, so the change outlives this click.
                    nav.setO("1");
                }
                if(TextUtils.equals(nav.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context, nav);
                } else {
                    if(style == 0) {
                        nav.setBack(false);
                        KyzhWealActivity.start(context, nav);
                    } else {
                        nav.setBack(true);
                        EventBus.getInstance().post(new Gson().toJson(nav));
                    }
                }
            }
        });

        return convertView;
    }

    public class BallBannerHolder {
        public TextView nameText;
        public TextView tipsText;
        public ImageView bgImage;
    }

}
