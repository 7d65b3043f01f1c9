/*
 * ListView adapter that shows business entries with a checkbox mirroring each entry's selected
 * flag. Rows are recycled, and their ViewHolder is stored in the row's tag. Row clicks go to an
 * outside listener, which can read the BusinessInfo from the root view's tag under the key
 * R.id.auth_choose.
 */
package com.qualelin.server.kinclient.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualelin.server.kinclient.auth.data.BusinessInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ChooseBusinessAdapter extends BaseAdapter {
    private Context mContext;
    private List<BusinessInfo> mList;
    private View.OnClickListener mListener;

    public ChooseBusinessAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<BusinessInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setItemListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its holder attached only when no recycled view is supplied.
        // Otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_auth_skill, null);
            holder = new ViewHolder();
            holder.v_root = convertView.findViewById(R.id.id_root);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessInfo info = mList.get(position);
        // A null entry is skipped without clearing the row.
        if(info != null){
            holder.tv_name.setText(info.getBusName());
            holder.cb_select.setChecked(info.isSelect());
            holder.v_root.setOnClickListener(mListener);
            // A keyed tag is used so the plain tag stays free for the ViewHolder stored on
            // convertView.
            holder.v_root.setTag(R.id.auth_choose,info);
        }

        return convertView;
    }

    public final class ViewHolder {
        private View v_root;
        private TextView tv_name;
        private CheckBox cb_select;
    }
}
