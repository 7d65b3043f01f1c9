/*
 * Builds a work-order detail screen in a RecyclerView from a mixed list of BaseDataInfo rows: a
 * header card (view types 2, 3 or 4), transaction step rows (type 0) and a foot row (type 1).
 * getItemViewType takes each row's getDateType code, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the row to the data class that holder expects
 * before calling its showView. Click listeners are kept in adapter fields and copied onto views in
 * each holder's constructor, so they must be set before holders are created. During binding the
 * holders put the data a listener needs (a phone number or the whole DetailInfo) into view tags.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.repair.data.IncidentDetailInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DimenUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.RoundBackgroundColorSpan;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * 工单详情RecyclerView适配器
 */
public class WorkOrderDetailRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Rows to show, held by reference. Each element's getDateType code must be 0 to 4, and its
     * class must match the cast in onBindViewHolder for that code, or binding throws.
     */
    private List<BaseDataInfo> mList;//数据集合
    /**
     * Shared by the phone icon and the call text in the repair, step and complaint holders; the
     * clicked view's tag holds the contact number set in showView.
     */
    private View.OnClickListener mCallPhoneListener;
    private ViewLargerImageHelper.ViewLargerImageListener mImageListener;
    /**
     * Attached to the plan holder's "more" view, whose tag is the whole DetailInfo when more than
     * five plan entries exist.
     */
    private View.OnClickListener mPlanMoreListener;
    /**
     * Attached to the time-details view in the repair, complaint and plan holders.
     */
    private View.OnClickListener mTimeDetailListener;
    /**
     * Attached only to the plan holder's workstage view.
     */
    private View.OnClickListener mWorkstageListener;

    /**
     * The inflater is derived once from the context and reused for every holder created.
     */
    public WorkOrderDetailRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setList(List<BaseDataInfo> list) {
        // Stores the given list itself, so later changes to it are not seen until
        // notifyDataSetChanged or a similar call. A null list yields zero rows through
        // getItemCount.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Like the other setters here, this only affects holders created afterwards, because
     * constructors read the field once when calling setOnClickListener; holders made earlier keep
     * the old value, which may be null.
     */
    public void setCallPhoneListener(View.OnClickListener callPhoneListener) {
        mCallPhoneListener = callPhoneListener;
    }

    public void setViewLargerImageListener(ViewLargerImageHelper.ViewLargerImageListener imageListener) {
        mImageListener = imageListener;
    }

    public void setPlanMoreListener(View.OnClickListener planMoreListener) {
        mPlanMoreListener = planMoreListener;
    }

    public void setTimeDetailListener(View.OnClickListener timeDetailListener) {
        mTimeDetailListener = timeDetailListener;
    }

    public void setWorkstageListener(View.OnClickListener workstageListener) {
        mWorkstageListener = workstageListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes map to layouts as 2 repair header, 0 step, 1 foot, 3 complaint header and 4 plan
        // header. Each view is inflated with a null root, so the layout's own root parameters are
        // dropped; the explicit LinearLayout params restore full width and wrap-content height.
        if (2 == viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycler_item_workorder_detail_repair, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RepairDetailViewHolder(itemView);
        } else if (0 == viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_transaction, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RepairStepViewHolder(itemView);
        } else if (1 == viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_foot, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RepairFootViewHolder(itemView);
        } else if (3 == viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycler_item_workorder_detail_complaint, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ComplaintDetailViewHolder(itemView);
        } else if (4 == viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_recycler_item_workorder_detail_plan, null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new PlanDetailViewHolder(itemView);
        }
        // Any code outside 0 to 4 stops the adapter here, so every row in the list must carry one
        // of those codes.
        throw new RuntimeException("there is no type that matches the type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides which data class the row is cast to; a row whose class does not
        // match throws ClassCastException. The three header holders all take
        // IncidentDetailInfo.DetailInfo.
        if (holder instanceof RepairDetailViewHolder) {
            RepairDetailViewHolder viewHolder = (RepairDetailViewHolder) holder;
            IncidentDetailInfo.DetailInfo detailInfo = (IncidentDetailInfo.DetailInfo) mList.get(position);
            if (detailInfo != null) {
                viewHolder.showView(detailInfo);
            }

        } else if (holder instanceof RepairStepViewHolder) {
            RepairStepViewHolder viewHolder = (RepairStepViewHolder) holder;
            IncidentDetailInfo.TransactionInfo transactionInfo = (IncidentDetailInfo.TransactionInfo) mList.get(position);
            if (transactionInfo != null) {
                // The adapter position is passed on so the step holder can style the row at
                // position 1 differently.
                viewHolder.showView(transactionInfo, position);
            }
        } else if (holder instanceof ComplaintDetailViewHolder) {
            ComplaintDetailViewHolder viewHolder = (ComplaintDetailViewHolder) holder;
            IncidentDetailInfo.DetailInfo detailInfo = (IncidentDetailInfo.DetailInfo) mList.get(position);
            if (detailInfo != null) {
                viewHolder.showView(detailInfo);
            }
        } else if (holder instanceof PlanDetailViewHolder) {
            PlanDetailViewHolder viewHolder = (PlanDetailViewHolder) holder;
            IncidentDetailInfo.DetailInfo detailInfo = (IncidentDetailInfo.DetailInfo) mList.get(position);
            if (detailInfo != null) {
                viewHolder.showView(detailInfo);
            }
        } else if (holder instanceof RepairFootViewHolder) {
            RepairFootViewHolder footViewHolder = (RepairFootViewHolder) holder;
            IncidentDetailInfo.FootInfo footInfo = (IncidentDetailInfo.FootInfo) mList.get(position);
            if (footInfo != null) {
                footViewHolder.showView(footInfo);
            }
        }
    }


    @Override
    public int getItemCount() {
        // No list yet means an empty screen instead of a null dereference.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so the list is non-null here; the row's
        // own code selects the holder type.
        BaseDataInfo dataInfo = mList.get(position);
        return dataInfo.getDateType();
    }

    /**
     * Header card for view type 2: work-order code, business name, address, contact, description,
     * expected time, up to three photos, creation time, device name and working time.
     */
    class RepairDetailViewHolder extends BaseRecyclerViewHolder {

        public TextView tvCode;
        public TextView tvType;
        public TextView tvAddr;
        public TextView tvPhone;
        public TextView tvDesc;
        public TextView tvExpectTime;
        public TextView tvRepairMan;
        public View vPic;
        /**
         * Three fixed photo slots; images past the third in the row's list are never shown.
         */
        public ImageView[] ivPics;
        public View vImg;
        public ImageView ivPhone;
        public TextView tvTime;
        public View v_content;
        public TextView tv_content;
        public TextView tv_call;
        public TextView tv_standard_time;
        public TextView tv_time_details;

        public RepairDetailViewHolder(View itemView) {
            super(itemView);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_addr);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvExpectTime = (TextView) itemView.findViewById(R.id.tv_expect_time);
            tvRepairMan = (TextView) itemView.findViewById(R.id.tv_repair_man);
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);
            vImg = itemView.findViewById(R.id.id_img);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            v_content = itemView.findViewById(R.id.id_content);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_call = itemView.findViewById(R.id.tv_call);
            tv_standard_time = itemView.findViewById(R.id.tv_standard_time);
            tv_time_details = itemView.findViewById(R.id.tv_time_details);
            // Listeners are bound once per holder; each later bind only updates the tags the
            // listeners read.
            ivPhone.setOnClickListener(mCallPhoneListener);
            tv_call.setOnClickListener(mCallPhoneListener);
            tv_time_details.setOnClickListener(mTimeDetailListener);
        }

        public void showView(IncidentDetailInfo.DetailInfo info) {
            String isCooperationWoStr = "";
            // A row whose cooperation flag equals "1" gets a padded label appended after its code.
            // For example, code "WO123" (length 5) gives the text "WO123" plus the six-character
            // label, and the rounded span covers characters 5 to 11. A null or empty code gives
            // lenint 0, so the text is only the label and the span covers 0 to 6.
            if ("1".equals(info.getIsCooperationWo())) {//1表示协作工单
                isCooperationWoStr = "  协作  ";
            }
            if (!TextUtils.isEmpty(isCooperationWoStr)) {
                int lenint = 0;
                if (!TextUtils.isEmpty(info.getWoCode())) {
                    lenint = info.getWoCode().length();
                }
                // The code is left out when empty so that the span start (lenint) always equals
                // the length of the text before the label.
                SpannableString spannableString = new SpannableString((lenint == 0 ? "" : info.getWoCode()) + isCooperationWoStr);
                RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow), mContext.getResources().getColor(R.color.theme_white), DimenUtil.dp2px(mContext, 5), mContext.getResources().getDimensionPixelSize(R.dimen.size_third));
                spannableString.setSpan(roundBackgroundColorSpan, lenint, lenint + isCooperationWoStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCode.setText(spannableString);
            } else {
                // Rows without the flag show the plain code with no span. Setting the text here
                // also clears any span left on a recycled view.
                tvCode.setText(info.getWoCode());
            }
            tvType.setText(info.getBusName());
            tvAddr.setText(info.getAddr());
            tvPhone.setText(info.getContactTel());
            tvDesc.setText(info.getDescription());
            tvExpectTime.setText(info.getExpectedServiceTimeStr());
            tvRepairMan.setText(info.getContactName());
            // A null or empty image list hides both the image section and the photo row.
            if (info.getImgList() == null || info.getImgList().size() == 0) {
                VisibleUtil.gone(vImg);
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vImg);
                VisibleUtil.visible(vPic);
                // A new helper is made on each bind, and each shown slot gets a click listener for
                // its own URL.
                ViewLargerImageHelper viewLargerImageHelper = new ViewLargerImageHelper(mContext);
                // Every slot is set on each bind, so slots left over from a recycled row are
                // hidden. With two images, slots 0 and 1 load their URLs and slot 2 is hidden.
                // With five images, only the first three are shown. A null entry or one with an
                // empty URL hides its slot.
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < info.getImgList().size()) {
                        ImageInfo imageInfo = info.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                            viewLargerImageHelper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }
            tvTime.setText(info.getCreateTimeStr());
            // The contact number is stored in both tags, and mCallPhoneListener reads it from
            // whichever view was clicked.
            ivPhone.setTag(info.getContactTel());
            tv_call.setTag(info.getContactTel());
            // The device row is shown only when a device name exists, and it is hidden again for
            // recycled holders otherwise.
            if (!TextUtils.isEmpty(info.getRepairDeviceName())) {
                VisibleUtil.visible(v_content);
                tv_content.setText(info.getRepairDeviceName());
            } else
                VisibleUtil.gone(v_content);
            tv_standard_time.setText(info.getWorkingTime());
        }
    }


    /**
     * Row for one transaction step (view type 0): step name, time, description, optional rating,
     * up to three photos and a call action.
     */
    class RepairStepViewHolder extends BaseRecyclerViewHolder {

        public TextView tvName;
        public TextView tvTime;
        public TextView tvDesc;
        public ImageView ivPhone;
        public RatingBar ratingGrade;
        public View vPic;
        public ImageView[] ivPics;
        public TextView tv_call;

        public RepairStepViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            ratingGrade = (RatingBar) itemView.findViewById(R.id.rating_grade);
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);
            tv_call = itemView.findViewById(R.id.tv_call);
            // Both call views share the adapter's phone listener, which reads the number from the
            // clicked view's tag.
            ivPhone.setOnClickListener(mCallPhoneListener);
            tv_call.setOnClickListener(mCallPhoneListener);
        }

        /**
         * position is the adapter position, used only to pick the name styling.
         */
        public void showView(IncidentDetailInfo.TransactionInfo info, int position) {
            tvName.setText(info.getCurrStep());
            tvTime.setText(info.getCreateTime());
            tvDesc.setText(info.getDescription());
            // The rating bar appears only for a positive appraisal value; zero or negative hides
            // it.
            if (info.getAppraisalVal() > 0) {
                VisibleUtil.visible(ratingGrade);
                ratingGrade.setRating(info.getAppraisalVal());
            } else {
                VisibleUtil.gone(ratingGrade);
            }
            // Same three-slot photo logic as the repair header, except that there is no separate
            // image section to toggle.
            if (info.getImgList() == null || info.getImgList().size() == 0) {
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vPic);
                ViewLargerImageHelper viewLargerImageHelper = new ViewLargerImageHelper(mContext);
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < info.getImgList().size()) {
                        ImageInfo imageInfo = info.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                            viewLargerImageHelper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }
            // An empty number or a woType of "4" hides both call views. Otherwise the icon still
            // stays hidden and only the call text is shown, but both views get the number as a
            // tag.
            if (TextUtils.isEmpty(info.getConTel()) || "4".equals(info.getWoType())) {
                VisibleUtil.gone(ivPhone);
                VisibleUtil.gone(tv_call);
            } else {
                VisibleUtil.gone(ivPhone);
                ivPhone.setTag(info.getConTel());
                VisibleUtil.visible(tv_call);
                tv_call.setTag(info.getConTel());
            }
            // 第1项步骤高亮显示
            if (position == 1) {
                // Position 1 is the row right after whatever is at position 0. The else branch
                // restores the normal style, so a recycled holder does not keep the highlight.
                tvName.setBackgroundResource(R.drawable.round_bg_theme);
                tvName.setTextColor(mContext.getResources().getColor(R.color.theme_white));
            } else {
                tvName.setBackgroundResource(R.drawable.round_bg_step_status);
                tvName.setTextColor(mContext.getResources().getColor(R.color.step_status));
            }
        }
    }

    /**
     * Foot row (view type 1), used only to extend a line view downward.
     */
    class RepairFootViewHolder extends BaseRecyclerViewHolder {

        public View v_line;

        public RepairFootViewHolder(View itemView) {
            super(itemView);
            v_line = itemView.findViewById(R.id.id_line);
        }

        /**
         * The line's minimum height is always 180dp converted to pixels, whatever the FootInfo
         * holds.
         */
        public void showView(IncidentDetailInfo.FootInfo info) {
            info.getSize();
            v_line.setMinimumHeight(DimenUtil.dp2px(mContext, 180));
        }


    }

    //投诉
    class ComplaintDetailViewHolder extends BaseRecyclerViewHolder {

        public TextView tvCode;
        public TextView tvType;
        public TextView tvAddr;
        public TextView tvPhone;
        public TextView tvDesc;
        public TextView tvRepairMan;
        public View vPic;
        public ImageView[] ivPics;
        public View vImg;
        public View vAddr;
        public ImageView ivPhone;
        public TextView tvTime;
        public TextView tv_call;
        public TextView tv_standard_time;
        public TextView tv_time_details;


        /**
         * Header for view type 3. Unlike the repair header, it has no expected-time or device
         * rows, and its address row hides itself when the address is empty.
         */
        public ComplaintDetailViewHolder(View itemView) {
            super(itemView);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_addr);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvRepairMan = (TextView) itemView.findViewById(R.id.tv_repair_man);
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) itemView.findViewById(R.id.iv_pic3);
            vImg = itemView.findViewById(R.id.id_img);
            vAddr = itemView.findViewById(R.id.id_addr);
            ivPhone = (ImageView) itemView.findViewById(R.id.iv_phone);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tv_call = itemView.findViewById(R.id.tv_call);
            tv_standard_time = itemView.findViewById(R.id.tv_standard_time);
            tv_time_details = itemView.findViewById(R.id.tv_time_details);
            ivPhone.setOnClickListener(mCallPhoneListener);
            tv_call.setOnClickListener(mCallPhoneListener);
            tv_time_details.setOnClickListener(mTimeDetailListener);
        }

        public void showView(IncidentDetailInfo.DetailInfo info) {
            String isCooperationWoStr = "";
            // Same cooperation label and span range as in the repair header. For example, code
            // "C1" puts the span over characters 2 to 8.
            if ("1".equals(info.getIsCooperationWo())) {//1表示协作工单
                isCooperationWoStr = "  协作  ";
            }
            if (!TextUtils.isEmpty(isCooperationWoStr)) {
                int lenint = 0;
                if (!TextUtils.isEmpty(info.getWoCode())) {
                    lenint = info.getWoCode().length();
                }
                SpannableString spannableString = new SpannableString((lenint == 0 ? "" : info.getWoCode()) + isCooperationWoStr);
                RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow), mContext.getResources().getColor(R.color.theme_white), DimenUtil.dp2px(mContext, 5), mContext.getResources().getDimensionPixelSize(R.dimen.size_third));
                spannableString.setSpan(roundBackgroundColorSpan, lenint, lenint + isCooperationWoStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCode.setText(spannableString);
            } else {
                tvCode.setText(info.getWoCode());
            }
            tvType.setText(info.getBusName());
            // The whole address row (vAddr) is toggled, not only its text. When it is hidden the
            // old text stays in tvAddr but is not visible.
            if (TextUtils.isEmpty(info.getAddr())) {
                VisibleUtil.gone(vAddr);
            } else {
                VisibleUtil.visible(vAddr);
                tvAddr.setText(info.getAddr());
            }
            tvPhone.setText(info.getContactTel());
            tvDesc.setText(info.getDescription());
            tvRepairMan.setText(info.getContactName());
            // Same photo handling as the repair header: no images hides the section; otherwise up
            // to three slots are filled and the rest are hidden.
            if (info.getImgList() == null || info.getImgList().size() == 0) {
                VisibleUtil.gone(vImg);
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vImg);
                VisibleUtil.visible(vPic);

                ViewLargerImageHelper viewLargerImageHelper = new ViewLargerImageHelper(mContext);
                for (int i = 0; i < ivPics.length; i++) {
                    if (i < info.getImgList().size()) {
                        ImageInfo imageInfo = info.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i], R.drawable.pic_image_placeholder);
                            viewLargerImageHelper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    } else {
                        VisibleUtil.gone(ivPics[i]);
                    }
                }
            }
            tvTime.setText(info.getCreateTimeStr());
            // Both call views carry the contact number for the shared phone listener.
            ivPhone.setTag(info.getContactTel());
            tv_call.setTag(info.getContactTel());
            tv_standard_time.setText(info.getWorkingTime());
        }
    }


    //计划性
    class PlanDetailViewHolder extends BaseRecyclerViewHolder {

        public TextView tvCode;
        public TextView tvType;
        public TextView tvContentName;
        public TextView tvContent;
        public TextView tvDesc;
        public TextView tvTime;
        public TextView tv_more;
        public TextView tv_standard_time;
        public TextView tv_time_details;
        public TextView tv_workstage;


        /**
         * Header for view type 4. Instead of contact and photo fields it shows a list of work
         * objects, a "more" action, time details and a workstage action.
         */
        public PlanDetailViewHolder(View itemView) {
            super(itemView);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvContentName = (TextView) itemView.findViewById(R.id.tv_content_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tv_more = itemView.findViewById(R.id.tv_more);
            tv_standard_time = itemView.findViewById(R.id.tv_standard_time);
            tv_time_details = itemView.findViewById(R.id.tv_time_details);
            tv_workstage = itemView.findViewById(R.id.tv_workstage);

            // The three actions are wired once here. Only tv_more has its tag set in showView; the
            // other two listeners get no row data from their views.
            tv_more.setOnClickListener(mPlanMoreListener);
            tv_time_details.setOnClickListener(mTimeDetailListener);
            tv_workstage.setOnClickListener(mWorkstageListener);
        }

        /**
         * Fills the plan header. The work-object text comes from the plan entries unless the
         * detail type overrides it.
         */
        public void showView(IncidentDetailInfo.DetailInfo info) {
            String isCooperationWoStr = "";
            // The cooperation label and span are built exactly as in the other two headers.
            if ("1".equals(info.getIsCooperationWo())) {//1表示协作工单
                isCooperationWoStr = "  协作  ";
            }
            if (!TextUtils.isEmpty(isCooperationWoStr)) {
                int lenint = 0;
                if (!TextUtils.isEmpty(info.getWoCode())) {
                    lenint = info.getWoCode().length();
                }
                SpannableString spannableString = new SpannableString((lenint == 0 ? "" : info.getWoCode()) + isCooperationWoStr);
                RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow), mContext.getResources().getColor(R.color.theme_white), DimenUtil.dp2px(mContext, 5), mContext.getResources().getDimensionPixelSize(R.dimen.size_third));
                spannableString.setSpan(roundBackgroundColorSpan, lenint, lenint + isCooperationWoStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCode.setText(spannableString);
            } else {
                tvCode.setText(info.getWoCode());
            }
            tvType.setText(info.getBusName());


            //计划性
            String PlablemName = null;

            // Builds the work-object text from the plan entries. An entry flagged isEq contributes
            // its equipment name; any other entry contributes its record house name. Null entries
            // and empty names are skipped, and names are joined with newlines. For example,
            // entries [eq "Pump A", house "Room 3", eq with empty name] give "Pump A\nRoom 3". If
            // no name qualifies, the value stays null.
            if (info.getPlanWoVos() != null && info.getPlanWoVos().size() > 0) {
                // Only the first five entries are read; the "more" view below is the way to reach
                // the rest.
                for (int j = 0; j < info.getPlanWoVos().size() && j < 5; j++) {
                    IncidentDetailInfo.PlanWorkInfo planWorkInfo = info.getPlanWoVos().get(j);
                    if (planWorkInfo != null) {
                        if (planWorkInfo.isEq()) {
                            if (!TextUtils.isEmpty(planWorkInfo.getEqName())) {
                                if (TextUtils.isEmpty(PlablemName)) {
                                    PlablemName = planWorkInfo.getEqName();
                                }else {
                                    PlablemName=PlablemName+"\n";
                                    PlablemName = PlablemName + planWorkInfo.getEqName();
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(planWorkInfo.getRecordHouseName())) {
                                if (TextUtils.isEmpty(PlablemName)) {
                                    PlablemName = planWorkInfo.getRecordHouseName();
                                }else {
                                    PlablemName=PlablemName+"\n";
                                    PlablemName = PlablemName + planWorkInfo.getRecordHouseName();
                                }
                            }
                        }
                    }
                }
            }

            // Detail type "5" discards the joined names and shows the inspection name instead,
            // falling back to the fixed "无质检对象" text (no inspection object) when that is empty.
            if ("5".equals(info.getWoTypeDetail())) {
                PlablemName = info.getInspectionName();
                if (TextUtils.isEmpty(PlablemName))
                    PlablemName = "无质检对象";
            }

            tvContentName.setText("作业对象：");
            // A null value here leaves the content view empty.
            tvContent.setText(PlablemName);

            // "More" appears only when entries were cut off by the five-entry limit. For example,
            // seven entries show five names and a visible "more"; exactly five hide it. The tag
            // hands the whole DetailInfo to mPlanMoreListener.
            if (info.getPlanWoVos() != null && info.getPlanWoVos().size() > 5) {
                VisibleUtil.visible(tv_more);
                tv_more.setTag(info);
            } else
                VisibleUtil.gone(tv_more);
            // This header's description line shows the title field, not the description used by
            // the other headers.
            tvDesc.setText(info.getTitle());
            tvTime.setText(info.getCreateTimeStr());
            tv_standard_time.setText(info.getWorkingTime());
        }

    }
}
