/*
 * Supplies express company names to a list view. setList swaps in a new list and triggers a
 * redraw, and getCount reports zero until a list is set. getView inflates or reuses a row, caching
 * its name TextView in a ViewHolder kept in the row's tag.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualelin.server.kinclient.repair.data.ExpressInfo;
import com.zenlavio.ruidan.R;

import java.util.List;

public class ExpressCompanyAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpressInfo.ExpressCompanyInfo> mList;

    public ExpressCompanyAdapter(Context context){
        mContext = context;
    }

    public void setList(List<ExpressInfo.ExpressCompanyInfo> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position before setList.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // Only a new row is inflated; recycled rows reuse the holder stored in their tag.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_incident_type,null);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView)view.findViewById(R.id.tv_name);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)view.getTag();
        }
        ExpressInfo.ExpressCompanyInfo expressCompanyInfo = mList.get(i);
        // A null entry skips setText, so a recycled row keeps the text it showed before.
        if(expressCompanyInfo != null){
            mHolder.tv_name.setText(expressCompanyInfo.getName());
        }
        return view;
    }

    public final class ViewHolder{
        private TextView tv_name;
    }
}
