/*
 * Binds settings rows, each made of a title, an icon, trailing text and a Switch, from a list of
 * Nav entries. Type "13" and "14" rows show only the switch, tied to the float-ball visibility and
 * auto-login preferences in SPUtils. All other rows show the content text with a right arrow. Row
 * clicks send type "999" to NavUtils.navH5Utils. Types "11" and "12" post a newly built Nav that
 * carries the account, and every other type posts the row's own Nav as Gson JSON on the EventBus.
 * The account field is read when the click happens, so a later setAccount still affects rows
 * already bound.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tellerel.sdk2.utils.dialog.QuickDialog;
import com.tellerel.sdk2.utils.eventbus.EventBus;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SwitchAdapter extends BaseAdapter {

    public ArrayList<Nav> navs;
    /**
     * Becomes the content of the Nav posted for type "11" and "12" clicks, and stays null if
     * setAccount is never called.
     */
    public String account;
    public Context context;
    public LayoutInflater inflater;

    public SwitchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setAccount(String account) {
        this.account = account;
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item root's XML layout attributes are not applied
            // here.
            convertView = inflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type4"), null, false);

            holder = new SwitchHolder();
            holder.titleText = convertView.findViewById(CPResourceUtil.getId("tvTitle"));
            holder.iconView = convertView.findViewById(CPResourceUtil.getId("icon"));
            holder.switchView = convertView.findViewById(CPResourceUtil.getId("sw"));
            holder.editText = convertView.findViewById(CPResourceUtil.getId("tvEdit"));
            convertView.setTag(holder);

        } else {
            holder = (SwitchHolder)convertView.getTag();
        }

        final Nav nav = navs.get(position);

        holder.titleText.setText(nav.getName());
        // Always set, although switch rows hide this text further down.
        holder.editText.setText(nav.getContent());
        ImageUtils.loadImage(nav.getIcon(), holder.iconView);

        // Replaced before setChecked below, so restoring the saved state reaches this row's
        // listener rather than one left from a recycled row. setChecked only calls it when the
        // state actually changes, and then the value already matches the saved one.
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (TextUtils.equals("13", nav.getType())) {
                    if (checked == SPUtils.getFloatShow()) return; // restored, not toggled
                    // The preference is saved first. Only switching off shows a QuickDialog, and
                    // its sure button just dismisses the dialog.
                    SPUtils.setFloatShow(checked);
                    if (!checked) {
                        new QuickDialog.Builder()
                                .setContent("摇一摇即可打开悬浮球")
                                .setRightText("确定")
                                .setLeftText("")
                                .setSureListener(new QuickDialog.buttonClick() {
                                    @Override
                                    public void click(AlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).build(context).show();
                    }
                } else if (TextUtils.equals("14", nav.getType())) {
                    // No guard like the one for "13", so a restore that flips the switch writes
                    // back the same value SPUtils just returned.
                    SPUtils.setSPAutoLogin(checked);
                }
            }
        });

        // Disabling the row view stops its click listener from firing for switch rows, while the
        // Switch child stays enabled and can still be toggled.
        if (TextUtils.equals("13", nav.getType())) {
            holder.switchView.setChecked(SPUtils.getFloatShow());
            ViewUtils.setVisibility(false, holder.editText);
            ViewUtils.setVisibility(true, holder.switchView);
            convertView.setEnabled(false);
        } else if (TextUtils.equals("14", nav.getType())) {
            holder.switchView.setChecked(SPUtils.getSPAutoLogin());
            ViewUtils.setVisibility(false, holder.editText);
            ViewUtils.setVisibility(true, holder.switchView);
            convertView.setEnabled(false);
        } else {
            ViewUtils.setVisibility(true, holder.editText);
            ViewUtils.setVisibility(false, holder.switchView);
            // Re-enabled explicitly because a recycled view may have been disabled while it showed
            // a switch row.
            convertView.setEnabled(true);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(nav.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context, nav);
                } else if (TextUtils.equals(nav.getType(), "11")||TextUtils.equals(nav.getType(), "12")) {
                    // Posts a new Nav named "手机号/密码" with the same type, the current account as
                    // content and back set to true, instead of the row's own entry.
                    EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("手机号/密码", nav.getType()).setContent(account).setBack(true).build()));
                } else {
                    // Changes the Nav held in navs itself before it is serialized.
                    nav.setBack(true);
                    EventBus.getInstance().post(new Gson().toJson(nav));
                }
            }
        });

        // Runs on every bind, so a recycled row that had an arrow loses it when it becomes a
        // switch row, and the other way round.
        updateArrow(!(TextUtils.equals("13", nav.getType()) || TextUtils.equals("14", nav.getType())), holder.editText);

        return convertView;
    }

    /**
     * Tints the right_arrow drawable #999999 and converts 8dp into pixels with a truncating cast,
     * for example 8 × 2.625 = 21px. Without an arrow, padding goes back to 0.
     */
    public void updateArrow(Boolean isHaveArrow, TextView view) {
        int space = 0;
        if (isHaveArrow) {
            Drawable right = context.getResources().getDrawable(CPResourceUtil.getDrawableId("right_arrow"));
            right.setTint(Color.parseColor("#999999"));
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, context.getResources().getDisplayMetrics());
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        view.setCompoundDrawablePadding(space);
    }

    public class SwitchHolder {
        public TextView titleText;
        public ImageView iconView;
        public Switch switchView;
        public TextView editText;
    }

}
