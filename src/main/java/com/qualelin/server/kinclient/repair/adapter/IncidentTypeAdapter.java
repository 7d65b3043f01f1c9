/*
 * Supplies a list of incident types to a list-style view, showing each entry's name in a single
 * text view. setList swaps the list by reference and triggers a redraw. getView reuses a recycled
 * row when it is handed one and takes the text view from the ViewHolder stored in that row's tag,
 * so findViewById runs only for new rows.
 */
package com.qualelin.server.kinclient.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.IncidentTypeInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<IncidentTypeInfo> mList;

    public IncidentTypeAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<IncidentTypeInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set; with a list, a position outside its range throws
        // from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so ids cannot tell entries apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_incident_type, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IncidentTypeInfo info = mList.get(position);
        if (info != null) {
            holder.tv_name.setText(info.getName());
        }
        return convertView;
    }

    public final class ViewHolder {
        private TextView tv_name;
    }
}
