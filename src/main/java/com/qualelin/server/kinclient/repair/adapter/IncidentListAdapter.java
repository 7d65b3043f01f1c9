/*
 * Backs a ListView of incidents, with one row per IncidentInfo showing creation time, status text,
 * description and up to three photo thumbnails. setList swaps the data and redraws, and getView
 * reuses row views through a ViewHolder stored as the view's tag.
 */
package com.qualelin.server.kinclient.repair.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.repair.data.IncidentInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentListAdapter extends BaseAdapter {

    private List<IncidentInfo> mList;
    private Context mContext;

    public IncidentListAdapter (Context context) {
        mContext = context;
    }

    public void setList(List<IncidentInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks getView for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * A new row is inflated with a null parent, and its looked-up views are cached in a ViewHolder
     * set as the tag; a recycled row reuses that holder and skips the lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_item_repair, null);
            holder = new ViewHolder();
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvStatus = convertView.findViewById(R.id.tv_status);
            holder.tvDesc = convertView.findViewById(R.id.tv_desc);
            holder.vPic = convertView.findViewById(R.id.id_photo);
            holder.ivPics = new ImageView[3];
            holder.ivPics[0] = convertView.findViewById(R.id.iv_pic1);
            holder.ivPics[1] = convertView.findViewById(R.id.iv_pic2);
            holder.ivPics[2] = convertView.findViewById(R.id.iv_pic3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IncidentInfo info = mList.get(position);
        if (info != null) {
            holder.tvTime.setText(info.getCreateTimeStr());
            holder.tvStatus.setText(info.getWoStatusStr());
            holder.tvDesc.setText(info.getDescription());
            // With no images, the photo row is made invisible so it keeps its space, and every
            // slot is hidden so a recycled row shows none of its previous photos.
            if (info.getImgList() == null || info.getImgList().size() == 0) {
                VisibleUtil.invisible(holder.vPic);
                for (int i = 0; i < holder.ivPics.length; i++) {
                    VisibleUtil.gone(holder.ivPics[i]);
                }
            } else {
                VisibleUtil.visible(holder.vPic);
                // Slots past the list size, or with a null or empty URL, are hidden; a list of
                // four images shows only the first three.
                for (int i = 0; i < holder.ivPics.length; i++) {
                    if (i >= info.getImgList().size()) {
                        VisibleUtil.gone(holder.ivPics[i]);
                    } else {
                        ImageInfo imageInfo = info.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(holder.ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), holder.ivPics[i],
                                    R.drawable.pic_image_placeholder);
                        } else {
                            VisibleUtil.gone(holder.ivPics[i]);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows avoid repeated findViewById calls.
     */
    public final class ViewHolder{
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvDesc;
        private View vPic;
        private ImageView[] ivPics;
    }
}
