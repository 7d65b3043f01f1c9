/*
 * Feeds a RecyclerView from one mixed list of BaseDataInfo items, where each item's getDateType
 * value picks one of five row layouts. The head, incident and goods rows are filled from
 * WorkOrderInfo objects. The foot and empty rows are only inflated and never bound. The two click
 * listeners are read only inside the holder constructors, so they must be set before the first
 * rows are created. setList replaces the backing list and redraws every row.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.data.ImageInfo;
import com.qualelin.server.kinclient.utils.CacheUtil;
import com.qualelin.server.kinclient.workorder.data.WoTypeCountInfo;
import com.qualelin.server.kinclient.workorder.data.WorkOrderInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.PriceFormatUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAftermarketRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * 加载内容类型
     */
    private static final int TYPE_INCIDENT=0;
    /**
     * These codes must match the values the list items return from getDateType, because
     * getItemViewType passes that value straight through. Any other value makes onCreateViewHolder
     * throw.
     */
    private static final int TYPE_FOOT=1;
    private static final int TYPE_HEAD=2;
    private static final int TYPE_COMMODITY=3;
    private static final int TYPE_EMPTY=4;


    private Context mContext;
    /**
     * Attached to the root view of every incident and goods row when its holder is built. Setting
     * it later does not reach holders that already exist.
     */
    private View.OnClickListener mListener;
    /**
     * Attached to the five count slots of each head row when its holder is built. Each slot's tag
     * holds the WoTypeCountInfo it shows, so the listener can read it from the clicked view.
     */
    private View.OnClickListener mTypeCountListener;
    /**
     * Items at head, incident and goods positions are cast to WorkOrderInfo while binding, so
     * items that report those types must be WorkOrderInfo instances. A null list is allowed and
     * shows no rows.
     */
    private List<? extends BaseDataInfo> mList;
    private LayoutInflater mLayoutInflater;

    /**
     * Creates the inflater once from the given context. The same context is later used for colour
     * resources and Glide image loads.
     */
    public WorkOrderAftermarketRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list itself as the data source and redraws all rows. Passing null empties
     * the view, because getItemCount then returns 0.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setTypeCountListener(View.OnClickListener listener) {
        mTypeCountListener = listener;
    }

    /**
     * Each branch inflates with a null parent, so any layout params on the XML root are not
     * applied. For that reason every branch sets full-width, wrap-content LinearLayout params on
     * the new view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_HEAD == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_work_order_head, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new HeadViewHolder(view);
        } else if (TYPE_INCIDENT == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_work_order, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new IncidentViewHolder(view);

        } else if (TYPE_FOOT == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new FootViewHolder(view);
        } else if(TYPE_COMMODITY == viewType){
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_goods, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new GoodsViewHolder(view);
        } else if (TYPE_EMPTY == viewType) {
            View view = mLayoutInflater.inflate(R.layout.layout_recycler_item_empty, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return new EmptyViewHolder(view);
        }
        // Reached when an item reports a type code that matches none of the five constants.
        throw new RuntimeException("there is no type that matches the type "
                + viewType);
    }

    /**
     * Picks the binding by holder class, not by position type. Foot and empty holders match no
     * branch and are left as inflated. A null entry at a bound position is skipped without
     * touching its views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof IncidentViewHolder) {
            IncidentViewHolder viewHolder = (IncidentViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                // The time label is the fixed prefix plus the server-formatted creation time, e.g.
                // a value "2 days ago" would show as "创建时间：2 days ago".
                viewHolder.tvTime.setText("创建时间：" + info.getCreateTimeStr());
                viewHolder.tvStatus.setText(info.getWoStatusStr());
                // tag1 marks who raised the order: repair and complaint orders get the valet tag
                // only when valet is "1", and plan orders always get the plan tag. Any other
                // incident type gets no tag1.
                String tag1 = "";
                if ("repair".equals(info.getIncidentType())) {
                    if ("1".equals(info.getValet())) {
                        tag1 = "[代客]";
                    }
                } else if ("cmplain".equals(info.getIncidentType())) {
                    //投诉类型的代客标识为1则显示代客，否则为客户直接投诉，不显示任何标签
                    if ("1".equals(info.getValet())) {
                        tag1 = "[代客]";
                    }
                } else if ("plan".equals(info.getIncidentType())) {
                    //计划工单，显示计划标签
                    tag1 = "[计划]";
                }
                //计划类型的工单可显示计划的类型，如设备设施/空间
                //非计划工单，只显示指派、转单，不转单则不显示
                String tag2 = "";
                // Plan orders take tag2 from the plan type ("1" or "2"), and any other plan type
                // leaves it empty. Other orders show the assign tag before the transfer tag, so an
                // order flagged for both shows only the assign tag.
                if ("plan".equals(info.getIncidentType())) {
                    if ("1".equals(info.getPlanType())) {
                        tag2 = "[设备设施]";
                    } else if ("2".equals(info.getPlanType())) {
                        tag2 = "[空间]";
                    }
                } else {
                    if ("1".equals(info.getIsDistribute())) {
                        tag2 = "[指派]";
                    } else if ("1".equals(info.getIsTurnWo())) {
                        tag2 = "[转单]";
                    }
                }

                //如果有标签，则单独设置标签色值
                if (TextUtils.isEmpty(tag1) && TextUtils.isEmpty(tag2)) {
                    viewHolder.tvDesc.setText(info.getDescription());
                } else {
                    // The tags are put in front of the description, and only the text inside each
                    // pair of brackets is coloured and bolded. With tag1 "[代客]" (length 4), the
                    // span runs over 1 to 3, which covers the two inner characters. tag2 "[指派]"
                    // then covers 5 to 7. If tag1 is empty, tag2 covers 1 to 3.
                    SpannableString builder = new SpannableString(tag1 + tag2 +
                            info.getDescription());
                    if (!TextUtils.isEmpty(tag1)) {
                        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(colorSpan1, 1, tag1.length() - 1, Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(styleSpan1, 1, tag1.length() - 1, Spanned
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(tag2)) {
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(colorSpan2, tag1.length() + 1, tag1.length() + tag2
                                .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(styleSpan2, tag1.length() + 1, tag1.length() + tag2
                                .length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.tvDesc.setText(builder);
                }

                // Up to three image slots are filled in list order, and images past the third are
                // ignored. Slot i is shown only if entry i exists, is not null and has a non-empty
                // URL. For example, two valid images show slots 0 and 1 and hide slot 2. Entries
                // are cast to ImageInfo, so the list must hold that type.
                if (info.getImgList() != null && info.getImgList().size() != 0) {
                    VisibleUtil.visible(viewHolder.vPic);
                    for (int i = 0; i < viewHolder.ivPics.length; i++) {
                        if ((i < info.getImgList().size()) && info.getImgList().get(i) != null &&
                                !TextUtils.isEmpty(((ImageInfo) info.getImgList().get(i)).getUrl())) {
                            VisibleUtil.visible(viewHolder.ivPics[i]);
                            GlideUtil.loadImage(mContext, ((ImageInfo) info.getImgList().get(i)).getUrl(),
                                    viewHolder.ivPics[i], R.drawable.pic_image_placeholder);
                        } else {
                            VisibleUtil.gone(viewHolder.ivPics[i]);
                        }
                    }
                } else {
                    // With no images, the whole photo area is hidden, not only the single slots.
                    VisibleUtil.gone(viewHolder.vPic);
                }

                // Stores the bound order on the clickable root view, so the item click listener
                // can get the order from the view it receives.
                viewHolder.rootView.setTag(info);
                // The operate area with its accept and assign buttons is hidden on every incident
                // row this adapter binds.
                VisibleUtil.gone(viewHolder.vOperate);
            }
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            WorkOrderInfo info = (WorkOrderInfo) mList.get(position);
            if (info != null) {
                viewHolder.tvTime.setText("创建时间：" + info.getCreateTimeStr());
                String status = "";
                // Maps the aftermarket audit status codes "1" to "4" to labels. Any other value,
                // or null, leaves the status text empty.
                if("1".equals(info.getAfterAuditStatus())){
                    status = "审核中";
                }else if("2".equals(info.getAfterAuditStatus())){
                    status = "已通过";
                }else if("3".equals(info.getAfterAuditStatus())){
                    status = "已拒绝";
                }else if("4".equals(info.getAfterAuditStatus())){
                    status = "已签收";
                }
                viewHolder.tvStatus.setText(status);

                //展示图片
                if (info.getImgList() != null && info.getImgList().size() != 0) {
                    for (int i = 0; i < viewHolder.ivPics.length; i++) {
                        if ((i < info.getImgList().size()) && info.getImgList().get(i) != null &&
                                !TextUtils.isEmpty(((ImageInfo) info.getImgList().get(i)).getUrl())) {
                            VisibleUtil.visible(viewHolder.ivPics[i]);
                            GlideUtil.loadImage(mContext, ((ImageInfo) info.getImgList().get(i)).getUrl(),
                                    viewHolder.ivPics[i], R.drawable.pic_image_placeholder);
                        } else {
                            VisibleUtil.gone(viewHolder.ivPics[i]);
                        }
                    }
                } else {
                    // An order with no images still shows one image: the placeholder drawable goes
                    // in slot 0, and the other slots are hidden.
                    VisibleUtil.visible(viewHolder.ivPics[0]);
                    viewHolder.ivPics[0].setImageResource(R.drawable.pic_image_placeholder);

                    for (int i = 1; i < viewHolder.ivPics.length; i++) {
                        VisibleUtil.gone(viewHolder.ivPics[i]);
                    }
                }

                //显示商品数
                if (info.getImgList() != null && info.getImgList().size() >= 2) {
                    VisibleUtil.gone(viewHolder.vSingle);
                    VisibleUtil.visible(viewHolder.tvNumber);
                    viewHolder.tvNumber.setText("x" + info.getTotalNum());
                } else {
                    VisibleUtil.visible(viewHolder.vSingle);
                    VisibleUtil.gone(viewHolder.tvNumber);

                    //标签字符串
                    if("3".equals(info.getWoType())){

                        //非计划工单，只显示指派、转单，不转单则不显示
                        String tag = "";
                        if ("1".equals(info.getIsDistribute())) {
                            tag = "[指派]";
                        } else if ("1".equals(info.getIsTurnWo())) {
                            tag = "[转单]";
                        }
                        // The title is built as the goods tag, then the optional assign or
                        // transfer tag, then the title. With "[商品]" (length 4), the inner
                        // characters 1 to 3 are styled, and a following "[转单]" is styled over 5 to
                        // 7.
                        String goodsType = "[商品]";
                        SpannableString spannable =
                                new SpannableString(goodsType + tag + info.getTitle());
                        ForegroundColorSpan ds = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        spannable.setSpan(ds, 1, goodsType.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                        spannable.setSpan(styleSpan2, 1, goodsType.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!TextUtils.isEmpty(tag)) {
                            ForegroundColorSpan ds2 = new ForegroundColorSpan(
                                    mContext.getResources().getColor(R.color.theme_color));
                            spannable.setSpan(ds2, goodsType.length() + 1, goodsType.length() +
                                            tag
                                            .length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
                            spannable.setSpan(styleSpan3, goodsType.length() + 1, goodsType.length() +
                                            tag
                                            .length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        viewHolder.tvName.setText(spannable);
                        VisibleUtil.visible(viewHolder.vPrice);
                        //显示商品价格
                        String price = PriceFormatUtil.formatPrice(info.getPrice() + "", 2);
                        if (!TextUtils.isEmpty(info.getUnit())) {
                            price = price + "/";
                            price = price + info.getUnit();
                        }
                        viewHolder.tvPrice.setText(price);
                        viewHolder.tvTotal.setText("x" + info.getTotalNum());
                        //购买信息
                        viewHolder.tv_buyer_tag.setText("买家：");
                    }else if("4".equals(info.getWoType())){
                        //标签字符串
                        //非计划工单，只显示指派、转单，不转单则不显示
                        String tag = "";
                        if ("1".equals(info.getIsDistribute())) {
                            tag = "[指派]";
                        } else if ("1".equals(info.getIsTurnWo())) {
                            tag = "[转单]";
                        }
                        // Service orders use the same tag layout as goods orders, but they hide
                        // the price block and label the person as a contact instead of a buyer.
                        String tagService = "[服务]";
                        SpannableString spannable =
                                new SpannableString(tagService + tag + info.getTitle());
                        ForegroundColorSpan ds = new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.theme_color));
                        spannable.setSpan(ds, 1, tagService.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                        spannable.setSpan(styleSpan2, 1, tagService.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!TextUtils.isEmpty(tag)) {
                            ForegroundColorSpan ds2 = new ForegroundColorSpan(
                                    mContext.getResources().getColor(R.color.theme_color));
                            spannable.setSpan(ds2, tagService.length() + 1, tagService.length() +
                                            tag
                                            .length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
                            spannable.setSpan(styleSpan3, tagService.length() + 1, tagService.length() +
                                            tag
                                            .length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        viewHolder.tvName.setText(spannable);
                        VisibleUtil.gone(viewHolder.vPrice);
                        viewHolder.tv_buyer_tag.setText("联系人：");
                    }
                }
                //显示购买人信息
                viewHolder.tvBuyer.setText(info.getContactName());
                if(!TextUtils.isEmpty(info.getAddr())){
                    viewHolder.tvAddr.setText("("+info.getAddr()+")");
                }else{
                    viewHolder.tvAddr.setText("");
                }

                // As on incident rows, the order goes on the root view for the click listener, and
                // the operate area is always hidden.
                viewHolder.rootView.setTag(info);
                VisibleUtil.gone(viewHolder.vOperate);
                //是否开发票标签
                if("1".equals(info.getInvoiceType())||"2".equals(info.getInvoiceType())){
                    VisibleUtil.visible(viewHolder.tv_invoice);
                }else{
                    VisibleUtil.gone(viewHolder.tv_invoice);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list also means RecyclerView never calls getItemViewType, which
        // would dereference the list.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Holds the footer row. It has nothing to bind, so onBindViewHolder passes over it.
     */
    class FootViewHolder extends BaseRecyclerViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the empty-state row. Like the footer, it is shown exactly as inflated.
     */
    class EmptyViewHolder extends BaseRecyclerViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**获取内容类型*/
    @Override
    public int getItemViewType(int position) {
        // Each item chooses its own layout, so the list may mix head, order, goods, foot and empty
        // entries in any order.
        return mList.get(position).getDateType();
    }

    /**
     * Description: 工单头部 类型统计的view holder
     */
    class HeadViewHolder extends BaseRecyclerViewHolder {

        /**
         * The four arrays run in parallel: index i in each refers to the same slot in the layout.
         * Which work order type a slot shows is decided at bind time by showView, not by the
         * slot's view id.
         */
        public View[] v_items = new View[5];
        public ImageView[] iv_icons;
        public TextView[] tv_names;
        public TextView[] tv_nums;

        public HeadViewHolder(View itemView) {
            super(itemView);
            v_items[0] = itemView.findViewById(R.id.id_plan);
            v_items[1] = itemView.findViewById(R.id.id_repair);
            v_items[2] = itemView.findViewById(R.id.id_goods);
            v_items[3] = itemView.findViewById(R.id.id_service);
            v_items[4] = itemView.findViewById(R.id.id_supervision);

            iv_icons = new ImageView[5];
            iv_icons[0] = itemView.findViewById(R.id.iv_icon1);
            iv_icons[1] = itemView.findViewById(R.id.iv_icon2);
            iv_icons[2] = itemView.findViewById(R.id.iv_icon3);
            iv_icons[3] = itemView.findViewById(R.id.iv_icon4);
            iv_icons[4] = itemView.findViewById(R.id.iv_icon5);

            tv_names = new TextView[5];
            tv_names[0] = itemView.findViewById(R.id.tv_name1);
            tv_names[1] = itemView.findViewById(R.id.tv_name2);
            tv_names[2] = itemView.findViewById(R.id.tv_name3);
            tv_names[3] = itemView.findViewById(R.id.tv_name4);
            tv_names[4] = itemView.findViewById(R.id.tv_name5);

            tv_nums = new TextView[5];
            tv_nums[0] = itemView.findViewById(R.id.tv_plan);
            tv_nums[1] = itemView.findViewById(R.id.tv_repair);
            tv_nums[2] = itemView.findViewById(R.id.tv_goods);
            tv_nums[3] = itemView.findViewById(R.id.tv_service);
            tv_nums[4] = itemView.findViewById(R.id.tv_supervision);

            // Every slot gets the listener that was current when the holder was built. A null
            // listener leaves the slots without click handling.
            for(int i=0;i<v_items.length;i++){
                v_items[i].setOnClickListener(mTypeCountListener);
            }
        }

        /**填充用户权限类型的配置项目*/
        public void showView(WorkOrderInfo info){
            //用户权限允许展示的项目
            List<WoTypeCountInfo> typeList = new ArrayList<>();
            // Builds the ordered list of types the cached user may see: plan "2" and repair "1"
            // for customer or service users, goods "3" and service "4" for business users, and
            // supervision "5" for supervision users. With no cached user, it falls back to plan
            // and repair. A user with none of these flags gets an empty list, and every slot is
            // hidden.
            if(CacheUtil.getUserInfo()!=null){
                //计划、临时
                if("1".equals(CacheUtil.getUserInfo().getIsCustomer())||"1".equals(CacheUtil.getUserInfo().getIsService())){
                    typeList.add(new WoTypeCountInfo("2"));
                    typeList.add(new WoTypeCountInfo("1"));
                }
                //商品、服务
                if("1".equals(CacheUtil.getUserInfo().getIsBusiness())){
                    typeList.add(new WoTypeCountInfo("3"));
                    typeList.add(new WoTypeCountInfo("4"));
                }
                //监理
                if("1".equals(CacheUtil.getUserInfo().getIsSupervision())){
                    typeList.add(new WoTypeCountInfo("5"));
                }
            }else{
                //获取权限失败默认计划、临时
                typeList.add(new WoTypeCountInfo("2"));
                typeList.add(new WoTypeCountInfo("1"));
            }

            //与服务器返回的统计数据匹配
            List<WoTypeCountInfo> countList = info.getList();
            // Copies each server count onto the first allowed type with the same type code. Counts
            // for types the user may not see are dropped. If the server sends one type twice, the
            // later count wins.
            if(countList!=null&&info.getList().size()>0){
                for(int i=0;i<info.getList().size();i++){
                    WoTypeCountInfo countInfo = (WoTypeCountInfo) info.getList().get(i);
                    if(countInfo!=null){
                        for(int j=0;j<typeList.size();j++){
                            if(typeList.get(j).getWoType().equals(countInfo.getWoType())){
                                typeList.get(j).setCount(countInfo.getCount());
                                break;
                            }
                        }
                    }
                }
            }

            // Fills slots in the order of the allowed-type list and hides the leftover slots. For
            // example, a customer with supervision rights but no business rights gets
            // ["2","1","5"]. Slot 2, whose id is id_goods, then shows the supervision entry, and
            // slots 3 and 4 are hidden.
            for(int i=0;i<v_items.length;i++){
                if((i<typeList.size())&&(typeList.get(i)!=null)){
                    //赋值、显示item
                    VisibleUtil.visible(v_items[i]);
                    WoTypeCountInfo typeCountInfo = typeList.get(i);
                    //图标、名称赋值
                    if("1".equals(typeCountInfo.getWoType())){
                        iv_icons[i].setImageResource(R.drawable.pic_type_repair);
                        tv_names[i].setText("临时工单");
                    }else if("2".equals(typeCountInfo.getWoType())){

                        iv_icons[i].setImageResource(R.drawable.pic_type_plan);
                        tv_names[i].setText("计划工单");
                    }else if("3".equals(typeCountInfo.getWoType())){
                        iv_icons[i].setImageResource(R.drawable.pic_type_goods);
                        tv_names[i].setText("商品工单");
                    }else if("4".equals(typeCountInfo.getWoType())){
                        iv_icons[i].setImageResource(R.drawable.pic_type_service);
                        tv_names[i].setText("服务工单");
                    }else if("5".equals(typeCountInfo.getWoType())){
                        iv_icons[i].setImageResource(R.drawable.pic_type_supervision);
                        tv_names[i].setText("装修监理工单");
                    }
                    //数量赋值
                    if(typeCountInfo.getCount()>0){
                        tv_nums[i].setText(typeCountInfo.getCount()+"");
                    }else{
                        tv_nums[i].setText("无");
                    }
                    // The tag gives mTypeCountListener the type and count of the clicked slot.
                    v_items[i].setTag(typeCountInfo);
                }else{
                    VisibleUtil.gone(v_items[i]);
                }
            }
        }
    }

    /** * Description: 工单列表item
     */
    class IncidentViewHolder extends BaseRecyclerViewHolder {

        /**
         * Holds the views of one ordinary work order row. The three image views are kept in an
         * array so the binder can loop over them by index.
         */
        private View rootView,vPic,vOperate;
        private TextView tvTime,tvStatus,tvDesc;
        private ImageView[] ivPics;
        private Button btnAssign,btnAccept;

        public IncidentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = itemView.findViewById(R.id.iv_pic3);
            vOperate = itemView.findViewById(R.id.id_operate);
            btnAccept = itemView.findViewById(R.id.btn_accept);
            btnAssign = itemView.findViewById(R.id.btn_assign);
            // The click listener is fixed when the holder is built, and the bound order is later
            // stored on this same root view as its tag.
            rootView.setOnClickListener(mListener);
        }
    }

    /**
     * Holds the views of one goods or service order row. The single-item block and the compact
     * count line are switched per binding by how many images the order has.
     */
    class GoodsViewHolder extends BaseRecyclerViewHolder {

        private View rootView,vPic,vSingle,vPrice,vOperate;
        private TextView tvTime,tvStatus,tvName,tvPrice,tvTotal,tvNumber;
        private TextView tvBuyer,tvAddr,tv_buyer_tag,tv_invoice;
        private ImageView[] ivPics;
        private Button btnAssign,btnAccept;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.id_item);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            vPic = itemView.findViewById(R.id.id_photo);
            ivPics = new ImageView[3];
            ivPics[0] = itemView.findViewById(R.id.iv_pic1);
            ivPics[1] = itemView.findViewById(R.id.iv_pic2);
            ivPics[2] = itemView.findViewById(R.id.iv_pic3);
            vSingle = itemView.findViewById(R.id.id_single);
            tvName = itemView.findViewById(R.id.tv_name);
            vPrice = itemView.findViewById(R.id.id_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTotal = itemView.findViewById(R.id.tv_total);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tv_buyer_tag = itemView.findViewById(R.id.tv_buyer_tag);
            tvBuyer = itemView.findViewById(R.id.tv_buyer);
            tvAddr = itemView.findViewById(R.id.tv_addr);
            vOperate = itemView.findViewById(R.id.id_operate);
            btnAccept = itemView.findViewById(R.id.btn_accept);
            btnAssign = itemView.findViewById(R.id.btn_assign);
            tv_invoice = itemView.findViewById(R.id.tv_invoice);
            // As with incident rows, the item listener is attached once here. The order it acts on
            // comes from the root view's tag, which is set on every bind.
            rootView.setOnClickListener(mListener);
        }
    }
}
