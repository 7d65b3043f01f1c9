/*
 * Shows a list of incidents in a RecyclerView, where each entry is either an incident row or a
 * footer row, chosen by the type value the entry reports. setList replaces the list reference and
 * redraws everything. getItemViewType asks each entry for its type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills only incident rows through
 * IncidentViewHolder.showView. One click listener is shared by all incident rows, and each row's
 * root view carries its bound IncidentInfo as its tag.
 */
package com.qualelin.server.kinclient.repair.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.repair.data.IncidentInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class IncidentRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes made to this list from outside need another
     * setList call before the rows reflect them.
     */
    private List<IncidentInfo> mList;
    private Context mContext;
    private View.OnClickListener mListener;

    public IncidentRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Swaps in the new list and redraws every row; passing null makes getItemCount report 0, so no
     * row is then asked for.
     */
    public void setList(List<IncidentInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The listener is read only when an IncidentViewHolder is built, so set it before rows are
     * created; holders that already exist keep the listener they were given.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds an incident row and 1 builds the footer; any other value from an entry's
        // getDateType ends in the exception below.
        if (viewType == 0) {
            // Inflated without a parent, so the layout's own root params are not applied; the next
            // line sets full width (-1, MATCH_PARENT) and wrap-content height (-2) by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_repair, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            return new IncidentViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            return new FootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders show no data, so only incident holders are bound.
        if (holder instanceof IncidentViewHolder) {
            IncidentViewHolder rvh = (IncidentViewHolder) holder;
            IncidentInfo info = mList.get(position);
            if (info != null) {
                rvh.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so the list is non-null here; the value
        // must be 0 or 1 to match onCreateViewHolder.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks its views up once in the constructor, then sets the content and visibility of each of
     * them in showView, because one holder is reused for many incidents.
     */
    class IncidentViewHolder extends BaseRecyclerViewHolder {
        private View rootView;
        private TextView tvTime;
        private TextView tvStatus;
        private TextView tvDesc;
        private View vPic;
        private ImageView[] ivPics;
        private TextView tv_type;

        public IncidentViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.id_item);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);

            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            tv_type = (TextView) view.findViewById(R.id.tv_type);

            rootView.setOnClickListener(mListener);
        }

        public void showView(IncidentInfo info) {
            tvTime.setText(info.getCreateTimeStr());
            tvStatus.setText(info.getWoStatusStr());

            String typeStr = "";
            // Only a valet value of exactly "1" adds the tag; null or any other string leaves
            // typeStr empty and hides tv_type.
            if ("1".equals(info.getValet())) {
                typeStr = "[代客]";
            }

            // Visibility is set in both branches because a reused holder may still carry the state
            // of the row it showed before.
            if (!TextUtils.isEmpty(typeStr)) {
                VisibleUtil.visible(tv_type);
                SpannableString span = new SpannableString(typeStr);
                // Bolds the text between the brackets and leaves the brackets plain: for the
                // four-character tag the span runs from index 1 to 3, covering the two inner
                // characters.
                span.setSpan(new StyleSpan(Typeface.BOLD), 1, typeStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_type.setText(span);
            } else {
                VisibleUtil.gone(tv_type);
            }

            tvDesc.setText(info.getDescription());

            if (info.getImgList() != null && info.getImgList().size() != 0) {
                VisibleUtil.visible(vPic);
                // Walks the three fixed slots, not the image list: with two images slots 0 and 1
                // load and slot 2 is hidden; with five only the first three show. A slot is also
                // hidden when its entry is null or has an empty URL.
                for (int i = 0; i < ivPics.length; i++) {
                    ImageInfo img = null;
                    if (i < info.getImgList().size()) {
                        img = (ImageInfo) info.getImgList().get(i);
                    }
                    if (img == null || TextUtils.isEmpty(img.getUrl())) {
                        VisibleUtil.gone(ivPics[i]);
                    } else {
                        VisibleUtil.visible(ivPics[i]);
                        GlideUtil.loadImage(mContext, img.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                    }
                }
            } else {
                // A null or empty image list hides the whole photo row.
                VisibleUtil.gone(vPic);
            }
            // The tag carries the bound item, so the one shared click listener can find which
            // incident was tapped.
            rootView.setTag(info);
        }
    }
}
