/*
 * Backs an AdapterView list of plan work entries that shows one name per row. The list may hold
 * two item types, IncidentDetailInfo.PlanWorkInfo or PlanWorkDetailInfo. getView picks the name by
 * type: the equipment name when isEq is true, otherwise the house name. Converted views are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class PlanWorkMoreAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The list is wildcard-typed so either item type can be passed; getView checks each element
     * with instanceof.
     */
    private List<?> mList;

    public PlanWorkMoreAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == mList) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        if (null == mList) {
            return null;
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The view is inflated without a parent. The holder is created once and stored as the
            // tag, so reused views skip the findViewById lookup.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_plan_work_more, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An element of neither type, including null, leaves tv_name unchanged, so a reused view
        // keeps the previous row's text.
        if (mList.get(position) instanceof IncidentDetailInfo.PlanWorkInfo) {
            IncidentDetailInfo.PlanWorkInfo info = (IncidentDetailInfo.PlanWorkInfo) mList.get(position);
            if (info != null) {
                if (info.isEq()) {
                    holder.tv_name.setText(String.format("%s", info.getEqName()));
                } else {
                    // Incident entries take the house name from getRecordHouseName, while detail
                    // entries use getHouseName.
                    holder.tv_name.setText(String.format("%s", info.getRecordHouseName()));
                }
            }
        } else if (mList.get(position) instanceof PlanWorkDetailInfo) {
            PlanWorkDetailInfo info = (PlanWorkDetailInfo) mList.get(position);
            if (info != null) {
                if (info.isEq()) {
                    holder.tv_name.setText(String.format("%s", info.getEqName()));
                } else {
                    holder.tv_name.setText(String.format("%s", info.getHouseName()));
                }
            }
        }

        return view;
    }

    public final class ViewHolder {

        private TextView tv_name;

    }
}
