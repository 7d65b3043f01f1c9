/*
 * Renders an incident's detail screen as a RecyclerView list of mixed rows: a repair or complaint
 * header, processing steps, and a foot spacer. The caller hands over a list of BaseDataInfo items
 * through setList, and each item's getDateType value picks the row type. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the item to the model class
 * that holder expects before calling its showView. The call listener is read only when holders are
 * created, so setCallPhoneListener must run before rows are shown. Rows with images load up to
 * three thumbnails through GlideUtil and register click handlers through ViewLargerImageHelper.
 */
package com.qualelin.server.kinclient.repair.adapter;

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

public class IncidentDetailRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is stored as is, not copied, so later changes to it show only after
     * another setList or a notify call.
     */
    private List<BaseDataInfo> mList;
    private Context mContext;
    /**
     * Handed to the phone views of the detail and step rows in their constructors; holders built
     * before this is set keep a null listener.
     */
    private View.OnClickListener mCallPhoneListener;
    private ViewLargerImageHelper.ViewLargerImageListener mImageListener;

    public IncidentDetailRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole data set and redraws every row; passing null empties the screen, since
     * getItemCount then returns 0.
     */
    public void setList(List<BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Must be called before setList, because the listener is attached only when a holder is
     * constructed and never on bind.
     */
    public void setCallPhoneListener(View.OnClickListener callPhoneListener) {
        mCallPhoneListener = callPhoneListener;
    }

    public void setViewLargerImageListener(ViewLargerImageHelper.ViewLargerImageListener imageListener) {
        mImageListener = imageListener;
    }

    /**
     * Each layout is inflated with a null parent, so the layout's own root params are dropped;
     * each branch sets full-width, wrap-content LinearLayout params instead. Any type other than 0
     * to 3 throws, so every item's getDateType must return one of those values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view types: 2 = detail, 0 = step, 1 = foot, 3 = complaint detail
        if (2 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_detail, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RepairDetailViewHolder(view);
        } else if (0 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_transaction, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RepairStepViewHolder(view);
        } else if (1 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RepairFootViewHolder(view);
        } else if (3 == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_detail_complaint, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ComplaintDetailViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    /**
     * Each branch casts the item to the class its holder renders: a type 2 or 3 item must be a
     * DetailInfo, type 0 a TransactionInfo and type 1 a FootInfo, or the cast throws
     * ClassCastException. A null item skips showView, so a recycled row keeps whatever it showed
     * before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RepairDetailViewHolder) {
            RepairDetailViewHolder detailViewHolder = (RepairDetailViewHolder) holder;
            IncidentDetailInfo.DetailInfo info = (IncidentDetailInfo.DetailInfo) mList.get(position);
            if (info != null) {
                detailViewHolder.showView(info);
            }
        } else if (holder instanceof RepairStepViewHolder) {
            RepairStepViewHolder stepViewHolder = (RepairStepViewHolder) holder;
            IncidentDetailInfo.TransactionInfo stepInfo = (IncidentDetailInfo.TransactionInfo) mList.get(position);
            if (stepInfo != null) {
                // The position is passed so the step can pick its badge style from where it sits
                // in the list.
                stepViewHolder.showView(stepInfo, position);
            }
        } else if (holder instanceof ComplaintDetailViewHolder) {
            ComplaintDetailViewHolder detailViewHolder = (ComplaintDetailViewHolder) holder;
            IncidentDetailInfo.DetailInfo info = (IncidentDetailInfo.DetailInfo) mList.get(position);
            if (info != null) {
                detailViewHolder.showView(info);
            }
        } else if (holder instanceof RepairFootViewHolder) {
            RepairFootViewHolder footViewHolder = (RepairFootViewHolder) holder;
            IncidentDetailInfo.FootInfo info = (IncidentDetailInfo.FootInfo) mList.get(position);
            if (info != null) {
                footViewHolder.showView(info);
            }
        }
    }

    /**
     * Returning 0 for a null list keeps RecyclerView from calling getItemViewType or
     * onBindViewHolder against it.
     */
    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * The value comes straight from the item; onCreateViewHolder only accepts 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDateType();
    }

    /**
     * Header row of a repair incident: code with an optional badge, type, address, contact,
     * description, expected time, up to three photos, creation time and repaired device.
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
        public ImageView[] ivPics;
        public View vImg;
        public TextView tvTime;

        public ImageView ivPhone;
        public TextView tv_call;
        public TextView tv_content;
        public View v_content;

        public RepairDetailViewHolder(View view) {
            super(view);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvExpectTime = (TextView) view.findViewById(R.id.tv_expect_time);
            tvRepairMan = (TextView) view.findViewById(R.id.tv_repair_man);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            vImg = view.findViewById(R.id.id_img);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
            v_content = view.findViewById(R.id.id_content);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_call = (TextView) view.findViewById(R.id.tv_call);
            // The listener is captured once per holder here; a later change to mCallPhoneListener
            // does not reach holders already created.
            ivPhone.setOnClickListener(mCallPhoneListener);
            tv_call.setOnClickListener(mCallPhoneListener);
        }

        /**
         * Every view is set on each bind, either with a value or as visible or gone, because the
         * holder may still show a previous item's data.
         */
        public void showView(IncidentDetailInfo.DetailInfo detailInfo) {
            String tag = null;
            if ("1".equals(detailInfo.getIsCooperationWo())) {
                tag = "  " + "协作" + "  ";
            }
            // When the item is marked "1" as a cooperation order, the tag text is appended after
            // the code and drawn as a rounded badge over exactly its characters. Example: code
            // "W123" gives codeLength 4; the tag is two spaces, two characters and two spaces, 6
            // chars, so the span covers indices 4 to 10. An empty or null code gives codeLength 0,
            // so the text is just the tag and the badge starts at 0.
            if (!TextUtils.isEmpty(tag)) {
                int codeLength = 0;
                if (!TextUtils.isEmpty(detailInfo.getWoCode())) {
                    codeLength = detailInfo.getWoCode().length();
                }
                SpannableString spannableString = new SpannableString((codeLength == 0 ? "" : detailInfo.getWoCode())
                        + tag);
                spannableString.setSpan(
                        new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow),
                                mContext.getResources().getColor(R.color.theme_white),
                                DimenUtil.dp2px(mContext, 5),
                                mContext.getResources().getDimensionPixelSize(R.dimen.size_third)
                        ), codeLength, codeLength + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvCode.setText(spannableString);
            } else {
                tvCode.setText(detailInfo.getWoCode());
            }

            tvType.setText(detailInfo.getBusName());
            tvAddr.setText(detailInfo.getAddr());
            tvPhone.setText(detailInfo.getContactTel());
            tvDesc.setText(detailInfo.getDescription());
            tvExpectTime.setText(detailInfo.getExpectedServiceTimeStr());
            tvRepairMan.setText(detailInfo.getContactName());
            // Without images, both the image section and the photo row are hidden; otherwise at
            // most three slots are filled.
            if (detailInfo.getImgList() == null || detailInfo.getImgList().size() == 0) {
                VisibleUtil.gone(vImg);
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vImg);
                VisibleUtil.visible(vPic);
                // A new helper is made on each bind, and each shown thumbnail gets a click
                // listener for its own URL.
                ViewLargerImageHelper helper = new ViewLargerImageHelper(mContext);
                // Slots past the list size, and entries that are null or have an empty URL, are
                // hidden; images beyond the third are ignored. Example: two images fill slots 0
                // and 1 and hide slot 2.
                for (int i = 0; i < ivPics.length; i++) {
                    if (i >= detailInfo.getImgList().size()) {
                        VisibleUtil.gone(ivPics[i]);
                    } else {
                        ImageInfo imageInfo = detailInfo.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i],
                                    R.drawable.pic_image_placeholder);
                            helper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    }
                }
            }
            tvTime.setText(detailInfo.getCreateTimeStr());
            // Both call views carry the contact number as their tag, since the one shared click
            // listener has no other per-row data attached to it.
            ivPhone.setTag(detailInfo.getContactTel());
            tv_call.setTag(detailInfo.getContactTel());
            // The device row shows only when a device name is present, and hides again for an item
            // without one.
            if (!TextUtils.isEmpty(detailInfo.getRepairDeviceName())) {
                VisibleUtil.visible(v_content);
                tv_content.setText(detailInfo.getRepairDeviceName());
            } else {
                VisibleUtil.gone(v_content);
            }
        }
    }

    /**
     * One processing step of the incident: step name, time, description, an optional rating, up to
     * three photos and a call action.
     */
    class RepairStepViewHolder extends BaseRecyclerViewHolder {
        public TextView tvName;
        public TextView tvTime;
        public TextView tvDesc;
        public RatingBar ratingGrade;
        public View vPic;
        public ImageView[] ivPics;
        public ImageView ivPhone;
        public TextView tv_call;

        public RepairStepViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
            ratingGrade = (RatingBar) view.findViewById(R.id.rating_grade);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            tv_call = (TextView) view.findViewById(R.id.tv_call);
            ivPhone.setOnClickListener(mCallPhoneListener);
            tv_call.setOnClickListener(mCallPhoneListener);
        }

        public void showView(IncidentDetailInfo.TransactionInfo step, int position) {
            tvName.setText(step.getCurrStep());
            tvTime.setText(step.getCreateTime());
            tvDesc.setText(step.getDescription());
            // A rating of zero or less hides the bar instead of showing empty stars.
            if (step.getAppraisalVal() > 0) {
                VisibleUtil.visible(ratingGrade);
                ratingGrade.setRating(step.getAppraisalVal());
            } else {
                VisibleUtil.gone(ratingGrade);
            }
            // Unlike the header, a step has no separate image section; only the photo row is
            // toggled, and the slot rules match the header's.
            if (step.getImgList() == null || step.getImgList().size() == 0) {
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vPic);
                ViewLargerImageHelper helper = new ViewLargerImageHelper(mContext);
                for (int i = 0; i < ivPics.length; i++) {
                    if (i >= step.getImgList().size()) {
                        VisibleUtil.gone(ivPics[i]);
                    } else {
                        ImageInfo imageInfo = step.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i],
                                    R.drawable.pic_image_placeholder);
                            helper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    }
                }
            }

            // The phone icon is hidden in both branches; only the call text becomes visible when a
            // number exists, and both views carry the number as their tag.
            if (!TextUtils.isEmpty(step.getConTel())) {
                VisibleUtil.gone(ivPhone);
                ivPhone.setTag(step.getConTel());

                VisibleUtil.visible(tv_call);
                tv_call.setTag(step.getConTel());
            } else {
                VisibleUtil.gone(ivPhone);
                VisibleUtil.gone(tv_call);
            }
            // Only the row at adapter position 1 gets the theme background with white text; every
            // other step gets the step-status look. Both branches set background and text color,
            // so a recycled holder never keeps the wrong style.
            if (position == 1) {
                tvName.setBackgroundResource(R.drawable.round_bg_theme);
                tvName.setTextColor(mContext.getResources().getColor(R.color.theme_white));
            } else {
                tvName.setBackgroundResource(R.drawable.round_bg_step_status);
                tvName.setTextColor(mContext.getResources().getColor(R.color.step_status));
            }
        }
    }

    /**
     * Trailing row whose line view gets a minimum height of 180 dp, converted to pixels for the
     * current screen density on each bind.
     */
    class RepairFootViewHolder extends BaseRecyclerViewHolder {
        public View v_line;

        public RepairFootViewHolder(View view) {
            super(view);
            v_line = view.findViewById(R.id.id_line);
        }

        public void showView(IncidentDetailInfo.FootInfo step) {
            step.getSize();
            v_line.setMinimumHeight(DimenUtil.dp2px(mContext, 180));
        }
    }

    /**
     * Header row for complaints: like the repair header, but with no expected time, device or call
     * views, and with an address row that can be hidden.
     */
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
        public TextView tvTime;

        public ComplaintDetailViewHolder(View view) {
            super(view);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvRepairMan = (TextView) view.findViewById(R.id.tv_repair_man);
            vPic = view.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = (ImageView) view.findViewById(R.id.iv_pic1);
            ivPics[1] = (ImageView) view.findViewById(R.id.iv_pic2);
            ivPics[2] = (ImageView) view.findViewById(R.id.iv_pic3);
            vImg = view.findViewById(R.id.id_img);
            vAddr = view.findViewById(R.id.id_addr);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        /**
         * Builds the code and badge the same way as the repair header, so the span again covers
         * the tag characters right after the code.
         */
        public void showView(IncidentDetailInfo.DetailInfo detailInfo) {
            String tag = null;
            if ("1".equals(detailInfo.getIsCooperationWo())) {
                tag = "  " + "协作" + "  ";
            }
            if (!TextUtils.isEmpty(tag)) {
                int codeLength = 0;
                if (TextUtils.isEmpty(detailInfo.getWoCode())) {
                    codeLength = 0;
                } else {
                    codeLength = detailInfo.getWoCode().length();
                }
                SpannableString spannableString = new SpannableString((codeLength == 0 ? "" : detailInfo.getWoCode())
                        + tag);
                spannableString.setSpan(
                        new RoundBackgroundColorSpan(mContext.getResources().getColor(R.color.normal_yellow),
                                mContext.getResources().getColor(R.color.theme_white),
                                DimenUtil.dp2px(mContext, 5),
                                mContext.getResources().getDimensionPixelSize(R.dimen.size_third)
                        ), codeLength, codeLength + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tvCode.setText(spannableString);
            } else {
                tvCode.setText(detailInfo.getWoCode());
            }

            tvType.setText(detailInfo.getBusName());
            // An empty address hides the whole address row instead of showing a blank value.
            if (TextUtils.isEmpty(detailInfo.getAddr())) {
                VisibleUtil.gone(vAddr);
            } else {
                VisibleUtil.visible(vAddr);
                tvAddr.setText(detailInfo.getAddr());
            }
            tvPhone.setText(detailInfo.getContactTel());
            tvDesc.setText(detailInfo.getDescription());
            tvRepairMan.setText(detailInfo.getContactName());
            // Image handling matches the repair header: at most three thumbnails, with missing or
            // empty-URL entries hidden.
            if (detailInfo.getImgList() == null || detailInfo.getImgList().size() == 0) {
                VisibleUtil.gone(vImg);
                VisibleUtil.gone(vPic);
            } else {
                VisibleUtil.visible(vImg);
                VisibleUtil.visible(vPic);
                ViewLargerImageHelper helper = new ViewLargerImageHelper(mContext);
                for (int i = 0; i < ivPics.length; i++) {
                    if (i >= detailInfo.getImgList().size()) {
                        VisibleUtil.gone(ivPics[i]);
                    } else {
                        ImageInfo imageInfo = detailInfo.getImgList().get(i);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                            VisibleUtil.visible(ivPics[i]);
                            GlideUtil.loadImage(mContext, imageInfo.getUrl(), ivPics[i],
                                    R.drawable.pic_image_placeholder);
                            helper.addImageClickListener(ivPics[i], imageInfo.getUrl());
                        } else {
                            VisibleUtil.gone(ivPics[i]);
                        }
                    }
                }
            }
            tvTime.setText(detailInfo.getCreateTimeStr());
        }
    }
}
