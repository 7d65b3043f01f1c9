/*
 * Renders a work-order detail screen as one RecyclerView built from a mixed list of BaseDataInfo
 * items. Each item's getDateType() value picks one of six layouts and holders in
 * onCreateViewHolder, and onBindViewHolder then casts the same item to the matching detail, step,
 * product, price or payment type and fills the views. Phone icons in several rows share the single
 * click listener held by the adapter and carry the number to dial as their view tag. Call
 * setCallPhoneListener before any rows are created, because holders copy the listener only when
 * they are constructed.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.qualelin.server.kinclient.workorder.data.SubscibeDetailInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.PriceFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

/**
 * Adapter for a mixed list of rows. It keeps the list supplied by the caller, and each element's
 * getDateType() must agree with the concrete class the binding code casts it to.
 */
public class GoodsOrderDetailRecyclerAdapter extends RecyclerView.Adapter
{
    /**
     * Used for the inflater, for Glide image loads and for the large-image helper in repair step
     * rows.
     */
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the caller's list as given, with no copy, so rows appear in list order. Changes made
     * to it later need another setList or notify call before they show.
     */
    private List<BaseDataInfo> mList;

    /**
     * Shared click listener for every phone icon. The number to call is read from the clicked
     * view's tag, which the bind code sets.
     */
    private View.OnClickListener mCallPhoneListener;

    public GoodsOrderDetailRecyclerAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole data set and redraws every row. Passing null empties the list, because
     * getItemCount then returns 0.
     */
    public void setList(List<BaseDataInfo> list)
    {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call get the listener, because it is attached in the holder
     * constructors. Set it before setList so that the first rows already have it.
     */
    public void setCallPhoneListener(View.OnClickListener listener)
    {
        mCallPhoneListener = listener;
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder. The mapping is: 0 repair
     * step, 1 footer, 2 order header, 3 product, 4 price, 5 reservation. Each layout is inflated
     * with no parent, so its root layout params are dropped, and the code sets full width and
     * wrap-content height by hand. Any other type number throws a RuntimeException, so a new data
     * type also needs a branch here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        if (2 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_goods_detail_head, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new DetailViewHolder(view);
        }

        if (0 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_transaction, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RepairStepViewHolder(view);
        }

        if (1 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_incident_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RepairFootViewHolder(view);
        }

        if (3 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_goods_detail_product, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ProductViewHolder(view);
        }

        if (4 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_goods_detail_price, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new PriceViewHolder(view);
        }

        if (5 == type)
        {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_workorder_detail_reservation, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new ReservationDetailViewHolder(view);
        }

        throw new RuntimeException("there is no type that matches the type " + type);
    }

    /**
     * Picks the branch by holder class and casts mList.get(position) to the matching data class.
     * If an item's getDateType() does not agree with its real class, a ClassCastException is
     * thrown here. Footer holders match no branch and are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof DetailViewHolder)
        {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;

            // Order header row. The cast item must be a SubscibeDetailInfo.DetailInfo.
            SubscibeDetailInfo.DetailInfo info = (SubscibeDetailInfo.DetailInfo) mList.get(position);
            if (info != null)
            {
                viewHolder.tv_code.setText(info.getCode());
                viewHolder.tv_time.setText(info.getCreateTimeStr());
                viewHolder.tv_buyer.setText(info.getUserName());
                // Both the address field and the delivery address field show getDeliveryAddr().
                viewHolder.tv_addr.setText(info.getDeliveryAddr());
                // An empty or null remark shows the fixed "none" text instead of a blank.
                if (!TextUtils.isEmpty((info.getRemark())))
                {
                    viewHolder.tv_remark.setText(info.getRemark());
                }
                else
                {
                    viewHolder.tv_remark.setText("无");
                }
                viewHolder.tv_consignee.setText(info.getContactName());
                viewHolder.tv_delivery_addr.setText(info.getDeliveryAddr());
                viewHolder.tv_phone.setText(info.getContactTel());
                // Stores the contact number on the phone icon so that the shared call listener can
                // read it from the clicked view.
                viewHolder.iv_phone.setTag(info.getContactTel());
            }

        }
        else if (holder instanceof RepairStepViewHolder)
        {
            RepairStepViewHolder viewHolder = (RepairStepViewHolder) holder;
            // Repair step row, bound from an IncidentDetailInfo.TransactionInfo.
            IncidentDetailInfo.TransactionInfo info = (IncidentDetailInfo.TransactionInfo) mList.get(position);
            if (info != null)
            {
                viewHolder.tvName.setText(info.getCurrStep());
                viewHolder.tvTime.setText(info.getCreateTime());
                viewHolder.tvDesc.setText(info.getDescription());

                // 如果有评价则显示星级评价view
                if (info.getAppraisalVal() > 0)
                {
                    // The rating bar is shown only for a positive appraisal value. A value of 0 or
                    // below hides it, so steps with no rating take no space.
                    VisibleUtil.visible(viewHolder.ratingGrade);
                    viewHolder.ratingGrade.setRating(info.getAppraisalVal());
                }
                else
                {
                    VisibleUtil.gone(viewHolder.ratingGrade);
                }
                // The photo strip has three fixed slots and is hidden when the image list is null
                // or empty.
                if (info.getImgList() != null && info.getImgList().size() != 0)
                {
                    VisibleUtil.visible(viewHolder.vPic);
                    // A fresh helper is made on each bind. It registers a tap-to-enlarge listener
                    // on every slot that gets an image.
                    ViewLargerImageHelper helper = new ViewLargerImageHelper(mContext);
                    // Slot i shows image i only if that image exists and has a non-empty URL.
                    // Otherwise the slot is set to gone, which also clears what a recycled holder
                    // showed before. Example: with two images where the second has an empty URL,
                    // slot 0 shows, and slots 1 and 2 are gone. Any images beyond the third are
                    // never shown.
                    for (int i = 0; i < viewHolder.ivPics.length; i++)
                    {
                        if (i < info.getImgList().size())
                        {
                            ImageInfo imageInfo = info.getImgList().get(i);
                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl()))
                            {
                                VisibleUtil.visible(viewHolder.ivPics[i]);
                                GlideUtil.loadImage(mContext,
                                    imageInfo.getUrl() ,
                                    viewHolder.ivPics[i],
                                    R.drawable.pic_image_placeholder);
                                helper.addImageClickListener(viewHolder.ivPics[i], imageInfo.getUrl());
                            }
                            else
                            {
                                VisibleUtil.gone(viewHolder.ivPics[i]);
                            }
                        }
                        else
                        {
                            VisibleUtil.gone(viewHolder.ivPics[i]);
                        }
                    }
                }
                else
                {
                    VisibleUtil.gone(viewHolder.vPic);
                }

                // The phone icon appears only when the step has a contact number. That number
                // becomes the tag read by the shared listener.
                if (!TextUtils.isEmpty(info.getConTel()))
                {
                    VisibleUtil.visible(viewHolder.ivPhone);
                    viewHolder.ivPhone.setTag(info.getConTel());
                }
                else
                {
                    VisibleUtil.gone(viewHolder.ivPhone);
                }
            }
        }
        else if (holder instanceof PriceViewHolder)
        {
            PriceViewHolder viewHolder = (PriceViewHolder) holder;

            // Payment summary row, bound from a SubscibeDetailInfo.PaymentInfo.
            SubscibeDetailInfo.PaymentInfo info = (SubscibeDetailInfo.PaymentInfo) mList.get(position);
            if (info != null)
            {
                // Appending "" turns the count into a String. Passing a bare int to setText would
                // be treated as a string resource id.
                viewHolder.tv_total.setText(info.getTotalNum() + "");
                viewHolder.tv_price.setText("\u00A5" + PriceFormatUtil.formatPrice(info.getActualCost() + "", 2));
                // The "other" line is hidden on every bind.
                VisibleUtil.gone(viewHolder.tv_other);
                // The coupon line appears only when a coupon amount string is present. The amount
                // is shown with a leading minus sign, as a deduction.
                if(!TextUtils.isEmpty(info.getCouponCostStr())) {
                    VisibleUtil.visible(viewHolder.v_coupon);
                    viewHolder.tv_coupon.setText("-\u00A5" + PriceFormatUtil.formatPrice(info.getCouponCostStr(), 2));
                } else {
                    VisibleUtil.gone(viewHolder.v_coupon);
                }
                // 运费
                if(!TextUtils.isEmpty(info.getPostageCostStr())) {
                    VisibleUtil.visible(viewHolder.v_postage);
                    // A postage string that converts to more than zero is shown as a price. Zero
                    // or any non-positive value shows the free-shipping text instead. A missing
                    // postage string hides the whole postage line.
                    if(PriceFormatUtil.convertFloat(info.getPostageCostStr())>0.0f) {
                        viewHolder.tv_postage.setText("\u00A5" +
                            PriceFormatUtil.formatPrice(info.getPostageCostStr(), 2));
                    } else {
                        viewHolder.tv_postage.setText("包邮");
                    }
                } else {
                    VisibleUtil.gone(viewHolder.v_postage);
                }
            }
        }
        else if (holder instanceof ProductViewHolder)
        {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;

            // Product row, bound from a SubscibeDetailInfo.ProductInfo.
            SubscibeDetailInfo.ProductInfo info = (SubscibeDetailInfo.ProductInfo) mList.get(position);
            if (info != null)
            {
                // Starts from the image id as the URL. It is replaced by the first image's URL
                // only when that entry exists and its URL is non-empty.
                String url = info.getImgId();

                if (info.getImgList() != null && info.getImgList().size() > 0)
                {
                    ImageInfo imageInfo = info.getImgList().get(0);
                    if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl()))
                    {
                        url = imageInfo.getUrl();
                    }
                }

                GlideUtil.loadImage(mContext, url, viewHolder.iv_pic, R.drawable.pic_image_placeholder);
                viewHolder.tv_name.setText(info.getProductName());
                // Price text is the formatted price with "/unit" appended when a unit is present,
                // so a product sold per kilogram shows its price followed by "/" and the unit.
                String price = PriceFormatUtil.formatPrice(info.getPrice(),2);
                if(!TextUtils.isEmpty(info.getUnit())){
                    price+="/";
                    price+=info.getUnit();
                }
                viewHolder.tv_price.setText(price);
                // Quantity is shown as "x" followed by the count, and the string concatenation
                // avoids the int resource-id overload of setText.
                viewHolder.tv_number.setText("x" + info.getSubNum());
            }
        }
        else if (holder instanceof ReservationDetailViewHolder)
        {
            ReservationDetailViewHolder viewHolder = (ReservationDetailViewHolder) holder;

            // Reservation row. It uses the same DetailInfo type as the order header, and the
            // binding is delegated to the holder's showView.
            SubscibeDetailInfo.DetailInfo info = (SubscibeDetailInfo.DetailInfo) mList.get(position);
            if (info != null)
            {
                viewHolder.showView(info);
            }
        }

    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so RecyclerView never calls getItemViewType or the bind
        // method before setList.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns the item's own getDateType() value as the view type. It must be one of the six
        // numbers handled in onCreateViewHolder.
        return mList.get(position).getDateType();
    }

    /**
     * 维修步骤
     */
    class RepairStepViewHolder extends BaseRecyclerViewHolder
    {
        public TextView tvName;

        public TextView tvTime;

        public TextView tvDesc;

        public ImageView ivPhone;

        public RatingBar ratingGrade;

        public View vPic;

        /**
         * Three image slots, filled in the order iv_pic1 to iv_pic3 and matched by index to the
         * step's image list.
         */
        public ImageView ivPics[];

        public RepairStepViewHolder(View view)
        {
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
            // Uses the adapter's listener as it is at construction time. If setCallPhoneListener
            // is called later, holders already built keep the old value.
            ivPhone.setOnClickListener(mCallPhoneListener);
        }
    }

    /**
     * 维修底部，没有任何内容
     */
    class RepairFootViewHolder extends BaseRecyclerViewHolder
    {
        public RepairFootViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * 工单详情里的订单头部信息
     */
    class DetailViewHolder extends BaseRecyclerViewHolder
    {
        public TextView tv_code;

        public TextView tv_time;

        public TextView tv_buyer;

        public ImageView iv_phone;

        public TextView tv_addr;

        public TextView tv_remark;

        public TextView tv_consignee;

        public TextView tv_delivery_addr;

        public TextView tv_phone;

        public DetailViewHolder(View view)
        {
            super(view);

            tv_code = (TextView) view.findViewById(R.id.tv_code);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_buyer = (TextView) view.findViewById(R.id.tv_buyer);
            iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
            tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_consignee = (TextView) view.findViewById(R.id.tv_consignee);
            tv_delivery_addr = (TextView) view.findViewById(R.id.tv_delivery_addr);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            // The phone icon uses the shared listener. The number arrives later as the tag set in
            // onBindViewHolder.
            iv_phone.setOnClickListener(mCallPhoneListener);
        }
    }

    /**
     * 工单详情里的商品清单
     */
    class ProductViewHolder extends BaseRecyclerViewHolder
    {
        public ImageView iv_pic;

        public TextView tv_name;

        public TextView tv_price;

        public TextView tv_number;

        public ProductViewHolder(View view)
        {
            super(view);

            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
        }
    }

    /**
     * 工单详情里的商品价格
     */
    class PriceViewHolder extends BaseRecyclerViewHolder
    {
        public TextView tv_total;

        public TextView tv_price;

        public TextView tv_other;
        private View v_coupon;
        private TextView tv_coupon;
        private View v_postage;
        private TextView tv_postage;

        public PriceViewHolder(View view)
        {
            super(view);

            tv_total = (TextView) view.findViewById(R.id.tv_total);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_other = (TextView) view.findViewById(R.id.tv_other);

            v_coupon = view.findViewById(R.id.id_coupon);
            tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);

            v_postage = view.findViewById(R.id.id_postage);
            tv_postage = (TextView) view.findViewById(R.id.tv_postage);
        }
    }

    /**
     * 工单详情里的预约信息
     */
    class ReservationDetailViewHolder extends BaseRecyclerViewHolder
    {
        // 预约编号
        public TextView tvCode;

        // 预约时间
        public TextView tvTime;

        // 联系人
        public TextView tv_contact_name;

        // 服务地址
        public TextView tvAddr;

        // 联系电话
        public TextView tvPhone;

        public ImageView ivPhone;

        // 备注
        public TextView tv_remark;

        // 预计服务时间
        public TextView tvExpectTime;

        public ImageView iv_pic;

        public TextView tv_name;

        public TextView tv_price;

        public TextView tv_number;

        public TextView tv_total_price;

        public ReservationDetailViewHolder(View view)
        {
            super(view);

            tvCode = (TextView) view.findViewById(R.id.tv_code);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tvExpectTime = (TextView) view.findViewById(R.id.tv_expect_time);

            tv_contact_name = (TextView) view.findViewById(R.id.tv_contact_name);
            ivPhone = (ImageView) view.findViewById(R.id.iv_phone);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
            // Same construction-time listener rule as the other holders. The number is set as a
            // tag in showView.
            ivPhone.setOnClickListener(mCallPhoneListener);
        }

        /**
         * Fills the reservation fields from the detail info and shows only the first sub-product,
         * if there is one. The total price is set in every case.
         */
        public void showView(SubscibeDetailInfo.DetailInfo info)
        {
            if (info != null)
            {
                tvCode.setText(info.getCode());
                tvTime.setText(info.getCreateTimeStr());
                tv_contact_name.setText(info.getUserName());
                tvAddr.setText(info.getDeliveryAddr());
                tvPhone.setText(info.getContactTel());
                // An empty remark falls back to the same "none" text as the header row.
                if (!TextUtils.isEmpty((info.getRemark())))
                {
                    tv_remark.setText(info.getRemark());
                }
                else
                {
                    tv_remark.setText("无");
                }
                tvExpectTime.setText(info.getExpectedServiceTimeStr());
                // The tag is the contact number that the shared phone listener dials.
                ivPhone.setTag(info.getContactTel());

                String url;

                SubscibeDetailInfo.ProductInfo productInfo = null;
                // Only the first entry of the sub-product list is shown. When the list is null or
                // empty, the product views are not touched.
                if (info.getSubProductInfoList() != null && info.getSubProductInfoList().size() > 0)
                {
                    productInfo = info.getSubProductInfoList().get(0);

                    if (productInfo != null)
                    {
                        // The image id is the default URL. If the product has an image list, the
                        // first entry's URL replaces it without a further check, unlike the
                        // product row, which keeps the id when that URL is empty.
                        url = productInfo.getImgId();

                        if (productInfo.getImgList() != null && productInfo.getImgList().size() > 0)
                        {
                            ImageInfo imageInfo = productInfo.getImgList().get(0);
                            url = imageInfo.getUrl();
                        }

                        GlideUtil.loadImage(mContext, url, iv_pic, R.drawable.pic_image_placeholder);
                        tv_name.setText(productInfo.getProductName());
                        // Builds the same "price/unit" text as the product row, with the unit
                        // added only when it is non-empty.
                        String price = PriceFormatUtil.formatPrice(productInfo.getPrice(),2);
                        if(!TextUtils.isEmpty(productInfo.getUnit())){
                            price+="/";
                            price+=productInfo.getUnit();
                        }
                        tv_price.setText(price);
                        tv_number.setText("x" + productInfo.getSubNum());
                    }
                }
                tv_total_price.setText("\u00A5" + PriceFormatUtil.formatPrice("" + info.getActualCostStr(), 2));
            }
        }
    }
}
