/*
 * Feeds a ListView with staff types, showing each StaffTypeInfo's name in one text view. setList
 * swaps the list and redraws it. getView inflates a row only when no recycled view is offered, and
 * otherwise takes the ViewHolder back from the view's tag.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.StaffTypeInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseStaffTypeAdapter extends BaseAdapter{

    private Context mContext;
    private List<StaffTypeInfo> mList;

    public ChooseStaffTypeAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<StaffTypeInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_incident_type, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mList is non-null here because getView is only asked for positions below getCount.
        StaffTypeInfo info = mList.get(position);
        if (info != null) {
            holder.tv_name.setText(info.getName());
        }

        return convertView;
    }

    public final class ViewHolder{

        private TextView tv_name;
    }
}
