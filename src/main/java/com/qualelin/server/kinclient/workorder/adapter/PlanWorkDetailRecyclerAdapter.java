/*
 * Renders a work-order step list in a RecyclerView. setList supplies the items, getItemViewType
 * reads each item's getDateType() to pick a layout in onCreateViewHolder, and onBindViewHolder
 * passes the item to the matching inner holder's showView. Entry rows write user input straight
 * back into the shared PlanWorkStepInfo objects (opVal, fill time, options, sign type and status),
 * so the list itself holds the form state the host reads back. Photo, video, sign, scan, submit
 * and "more" taps are forwarded to host listeners with the step and slot index. The adapter-wide
 * flags isFinished and showRedBox switch every row between editable and read-only and turn on the
 * red highlight for empty required steps.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.DateFormatUtil;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder picks the binding by instanceof checks
 * on the holder instead of through a generic holder type.
 */
public class PlanWorkDetailRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Used for colors, nested layout managers and Glide loads; row inflation uses the parent's
     * context instead.
     */
    private Context mContext;
    /**
     * Shared click listener for the submit button, the sign row's scan icon and the scan row.
     * Holder constructors read it only once, so it must be set before those rows are first
     * created. The clicked view carries the step as its tag, which is how the host finds out which
     * step was tapped.
     */
    private View.OnClickListener mListener;

    /**
     * Copies made by setPlanWorkList; only the head row displays them.
     */
    private List<PlanWorkDetailInfo> mPlanWorkList;
    /**
     * The order's own target. The target row displays it, and the scan and sign rows take the
     * equipment or space name for their prompts from it; when it is null those prompts use an
     * empty name.
     */
    private PlanWorkDetailInfo mPlanWorkDetailInfo;

    /**
     * Read once in HeadViewHolder's constructor for the "more" link, so it must be set before the
     * head row is created.
     */
    private View.OnClickListener mMoreListener;

    /**
     * The photo and video callbacks are looked up at click time by the wrapper listener classes at
     * the end of this class, so they may be set after rows exist; a null callback makes that tap
     * do nothing.
     */
    private OnPhotoClickListener mPhotoClickListener;
    private OnPhotoDeleteListener mPhotoDeleteListener;
    private OnPhotoLongClickListener mPhotoLongClickListener;

    private OnVideoClickListener mVideoClickListener;
    private OnVideoDeleteListener mVideoDeleteListener;

    /**
     * Read once in SignViewHolder's constructor for the one-tap sign button, so it must be set
     * before sign rows are created; the button carries the step as its tag.
     */
    private View.OnClickListener mSignListener;

    /**
     * Rows to display. Every binding branch casts its item to PlanWorkStepInfo, head, target and
     * footer rows included, so each element must be one or binding throws ClassCastException.
     */
    private List<? extends BaseDataInfo> mList;

    /**
     * When true, rows are read-only: text fields are disabled, delete icons and add slots are
     * hidden and the submit button is gone. setIsFinished does not redraw rows, so it takes effect
     * only on the next bind.
     */
    private boolean isFinished = false;
    /**
     * Turns on the red box for required steps that still lack a value; each holder's showBox
     * applies its own test.
     */
    private boolean showRedBox = false;

    public PlanWorkDetailRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so edits made by the holders land in the caller's step
     * objects, then redraws every row.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * No redraw happens here; call it before setList, or notify afterwards, for the rows to pick
     * it up.
     */
    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Must be called before rows are created; see mListener.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setPhotoClickListener(OnPhotoClickListener listener) {
        mPhotoClickListener = listener;
    }

    public void setPhotoDeleteListener(OnPhotoDeleteListener listener) {
        mPhotoDeleteListener = listener;
    }

    public void setPhotoLongClickListener(OnPhotoLongClickListener listener) {
        mPhotoLongClickListener = listener;
    }

    public void setVideoClickListener(OnVideoClickListener listener) {
        mVideoClickListener = listener;
    }

    public void setVideoDeleteListener(OnVideoDeleteListener listener) {
        mVideoDeleteListener = listener;
    }

    /**
     * Must be called before the head row is created; see mMoreListener.
     */
    public void setMoreListener(View.OnClickListener moreListener) {
        this.mMoreListener = moreListener;
    }

    /**
     * Must be called before sign rows are created; see mSignListener.
     */
    public void setSignListener(View.OnClickListener signListener) {
        this.mSignListener = signListener;
    }

    /**
     * Builds a fresh list, copying only the type, equipment code and name, and space code and name
     * of each non-null source into a new PlanWorkDetailInfo(0). Null entries are dropped and a
     * null or empty input gives an empty list; for example [a, null, b] gives two copies. No
     * redraw happens, so the head row shows the new list only on its next bind.
     */
    public void setPlanWorkList(List<PlanWorkDetailInfo> list) {
        mPlanWorkList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PlanWorkDetailInfo infoSrc = list.get(i);
                if (infoSrc == null) {
                    continue;
                }
                // Any field other than the five copied below keeps whatever the
                // PlanWorkDetailInfo(0) constructor gives it.
                PlanWorkDetailInfo info = new PlanWorkDetailInfo(0);
                info.setPmpType(infoSrc.getPmpType());
                info.setEqCode(infoSrc.getEqCode());
                info.setEqName(infoSrc.getEqName());
                info.setHouseCode(infoSrc.getHouseCode());
                info.setHouseName(infoSrc.getHouseName());
                mPlanWorkList.add(info);
            }
        }
    }

    /**
     * Kept by reference with no redraw; set it before setList, or refresh afterwards, so the
     * target, scan and sign rows see it.
     */
    public void setPlanWorkDetailInfo(PlanWorkDetailInfo info) {
        mPlanWorkDetailInfo = info;
    }

    /**
     * Unlike setIsFinished this redraws every row at once, so each row's showBox runs again with
     * the new flag.
     */
    public void setShowRedBox(boolean show) {
        showRedBox = show;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the getDateType() code to a holder: 0 TargetViewHolder, 1 FootViewHolder, 2
        // HeadViewHolder, 3 TextViewHolder, 4 SingleViewHolder, 5 MultiViewHolder, 6
        // NumberViewHolder, 7 CheckViewHolder, 8 PhotoViewHolder, 9 SignViewHolder, 10
        // ChoiceViewHolder, 11 VideoViewHolder.
        if (3 == viewType) {
            // Inflating with a null root ignores the layout root's own layout parameters, so each
            // branch sets match-parent width and wrap-content height itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_text, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new TextViewHolder(view);
        } else if (4 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_single, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new SingleViewHolder(view);
        } else if (5 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_multi, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new MultiViewHolder(view);
        } else if (6 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_number, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new NumberViewHolder(view);
        } else if (7 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_check, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new CheckViewHolder(view);
        } else if (8 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_photo, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new PhotoViewHolder(view);
        } else if (9 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_sign, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new SignViewHolder(view);
        } else if (10 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_choice, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new ChoiceViewHolder(view);
        } else if (11 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_video, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new VideoViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_foot, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new FootViewHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_head, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new HeadViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_plan_work_target, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new TargetViewHolder(view);
        }
        // Reached for any code outside 0 to 11, so the data may only use those codes.
        throw new RuntimeException("there is no type that matches the type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not on the position's type code. Each branch reads the
        // item at this position, skips binding when it is null, and otherwise calls showView; a
        // null item leaves the recycled row showing its previous step.
        if (holder instanceof TextViewHolder) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof SingleViewHolder) {
            SingleViewHolder viewHolder = (SingleViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof MultiViewHolder) {
            MultiViewHolder viewHolder = (MultiViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof NumberViewHolder) {
            NumberViewHolder viewHolder = (NumberViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof CheckViewHolder) {
            CheckViewHolder viewHolder = (CheckViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof ScanViewHolder) {
            ScanViewHolder viewHolder = (ScanViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof ChoiceViewHolder) {
            ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        } else if (holder instanceof HeadViewHolder) {
            // Head and target rows use their own item only as a null guard; what they show comes
            // from mPlanWorkList and mPlanWorkDetailInfo.
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(mPlanWorkList);
            }
        } else if (holder instanceof TargetViewHolder) {
            TargetViewHolder viewHolder = (TargetViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(mPlanWorkDetailInfo);
            }
        } else if (holder instanceof SignViewHolder) {
            SignViewHolder viewHolder = (SignViewHolder) holder;
            PlanWorkDetailInfo.PlanWorkStepInfo info = (PlanWorkDetailInfo.PlanWorkStepInfo) mList.get(position);
            if (info != null) {
                viewHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Needs mList to be non-null; RecyclerView only asks about positions below getItemCount,
        // which is 0 while mList is null.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    // Keeps the layout's own color of the view and restores it for steps whose isCheck is "0"
    private void showContentColor(TextView tv, PlanWorkDetailInfo.PlanWorkStepInfo info) {
        // The original ColorStateList is stored in the view's tag the first time it is bound,
        // before any color is changed, so recycled rows can return to it. isCheck "0" restores it
        // and any other value, null included, applies normal_font_color. Example: a row first
        // bound for isCheck "1" still caches the layout color, turns normal, and rebound later for
        // "0" gets the layout color back.
        if (tv.getTag(R.id.tv_content) == null) {
            tv.setTag(R.id.tv_content, tv.getTextColors());
        }
        if (!"0".equals(info.getIsCheck())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.normal_font_color));
        } else {
            tv.setTextColor((ColorStateList) tv.getTag(R.id.tv_content));
        }
    }

    /**
     * Instruction-only row: shows the step label and the required marker, keeps the step as the
     * root's tag and takes no input.
     */
    class TextViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private TextView tv_required;

        public TextViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            // The label joins the step id and the instructions with a full-width comma, for
            // example id 3 and "Check valve" give "3，Check valve".
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            vRoot.setTag(info);
            showContentColor(tv_content, info);
        }
    }

    /**
     * Free-text step whose EditText writes into the step's opVal while the user types.
     */
    class SingleViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private EditText et_text;
        private ImageView iv_box;
        private TextView tv_required;

        /**
         * Remembered so the next bind can detach it; each bind creates a new watcher tied to that
         * bind's step.
         */
        private TextWatcher mWatcher;

        public SingleViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            et_text = (EditText) itemView.findViewById(R.id.et_text);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            vRoot.setTag(info);
            // setText runs after the previous watcher is removed, so binding a recycled row does
            // not write the text into any step or touch its fill time.
            if (mWatcher != null) {
                et_text.removeTextChangedListener(mWatcher);
            }
            // A null opVal gives an empty field, because TextView.setText treats null as empty
            // text.
            et_text.setText(info.getOpVal());
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text, so a field holding only spaces counts as empty and
                    // keeps the red box. It then calls saveCurrentTime and refreshes the box in
                    // place, without a rebind.
                    info.setOpVal(s.toString().trim());
                    info.saveCurrentTime();
                    showBox(info);
                }
            };
            mWatcher = watcher;
            // A rebind while the field already has focus, for example after setShowRedBox redraws
            // all rows, gets no focus-change event, so the watcher is attached here directly;
            // without this, typing would stop updating the step.
            if (et_text.hasFocus()) {
                et_text.addTextChangedListener(watcher);
            }
            // The watcher is attached only while the field has focus
            et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Setting a new focus listener on each bind replaces the previous bind's
                    // listener, so focus changes only add or remove this bind's watcher.
                    if (hasFocus) {
                        et_text.addTextChangedListener(watcher);
                    } else {
                        et_text.removeTextChangedListener(watcher);
                    }
                }
            });
            // A disabled field still shows opVal but takes no typing, so a finished order's value
            // cannot change through this row.
            et_text.setEnabled(!isFinished);
            showContentColor(tv_content, info);
            showBox(info);
        }

        /**
         * Example: showRedBox true, step required and opVal null or "" makes the box visible;
         * opVal "12", a step that is not required, or showRedBox false hides it.
         */
        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Binding, watcher handling and box rule match SingleViewHolder line for line; only the layout
     * inflated for type 5 differs.
     */
    class MultiViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private EditText et_text;
        private ImageView iv_box;
        private TextView tv_required;

        private TextWatcher mWatcher;

        public MultiViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            et_text = (EditText) itemView.findViewById(R.id.et_text);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            vRoot.setTag(info);
            if (mWatcher != null) {
                et_text.removeTextChangedListener(mWatcher);
            }
            et_text.setText(info.getOpVal());
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setOpVal(s.toString().trim());
                    info.saveCurrentTime();
                    showBox(info);
                }
            };
            mWatcher = watcher;
            // As in SingleViewHolder, the watcher is attached at once if the field already has
            // focus, since no focus event will follow.
            if (et_text.hasFocus()) {
                et_text.addTextChangedListener(watcher);
            }
            et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_text.addTextChangedListener(watcher);
                    } else {
                        et_text.removeTextChangedListener(watcher);
                    }
                }
            });
            et_text.setEnabled(!isFinished);
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Same logic as SingleViewHolder for type 6; the value is stored as trimmed text, with no
     * numeric parsing or range check in this class.
     */
    class NumberViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private EditText et_text;
        private ImageView iv_box;
        private TextView tv_required;

        private TextWatcher mWatcher;

        public NumberViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            et_text = (EditText) itemView.findViewById(R.id.et_text);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            vRoot.setTag(info);
            if (mWatcher != null) {
                et_text.removeTextChangedListener(mWatcher);
            }
            et_text.setText(info.getOpVal());
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    info.setOpVal(s.toString().trim());
                    info.saveCurrentTime();
                    showBox(info);
                }
            };
            mWatcher = watcher;
            // Attached directly when focus is already here, as in the other text rows.
            if (et_text.hasFocus()) {
                et_text.addTextChangedListener(watcher);
            }
            et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_text.addTextChangedListener(watcher);
                    } else {
                        et_text.removeTextChangedListener(watcher);
                    }
                }
            });
            et_text.setEnabled(!isFinished);
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Option step shown as a nested list. Selecting an option is handled by
     * PlanWorkCheckRecyclerAdapter; this row only calls saveCurrentTime and refreshes the red box
     * when an option is clicked.
     */
    class CheckViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private RecyclerView recyclerView;
        private ImageView iv_box;
        private TextView tv_required;

        /**
         * Created once per holder with its own LinearLayoutManager and reused across binds; each
         * bind replaces its click listener, finished flag and list.
         */
        private PlanWorkCheckRecyclerAdapter adapter;

        public CheckViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.id_recycler);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new PlanWorkCheckRecyclerAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            // A new listener on each bind captures this bind's step, replacing the one for
            // whatever step the row showed before.
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.saveCurrentTime();
                    showBox(info);
                }
            });
            adapter.setIsFinished(isFinished);
            adapter.setList(getContentList(info));
            showContentColor(tv_content, info);
            showBox(info);
        }

        // Builds the default yes/no options from the current value when none are given
        private List<PlanWorkDetailInfo.PlanWorkStepSelectInfo> getContentList(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            // The defaults are stored back on the step, so later binds and the nested adapter
            // share the same two option objects. Example: opVal "1" marks the first option "1" and
            // the second "0"; opVal "0" does the reverse; null or any other value leaves both at
            // "0".
            if (info.getContentVoList() == null || info.getContentVoList().size() == 0) {
                info.setContentVoList(new ArrayList<>());
                PlanWorkDetailInfo.PlanWorkStepSelectInfo selectInfo = new PlanWorkDetailInfo.PlanWorkStepSelectInfo("是", "1".equals(info.getOpVal()) ? "1" : "0");
                info.getContentVoList().add(selectInfo);
                PlanWorkDetailInfo.PlanWorkStepSelectInfo selectInfo2 = new PlanWorkDetailInfo.PlanWorkStepSelectInfo("否", "0".equals(info.getOpVal()) ? "1" : "0");
                info.getContentVoList().add(selectInfo2);
            }
            return info.getContentVoList();
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            // Decided by the step's isSelect() rather than opVal, so an unselected required option
            // step shows the box even when opVal is set.
            if (showRedBox && info.isRequired() && !info.isSelect()) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Photo step with twenty thumbnail slots. Each slot shows an entry of the split opVal string
     * if there is one, otherwise a Bitmap from getList() at the same index, otherwise nothing.
     * While the order is open, one more slot becomes the add button.
     */
    class PhotoViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        /**
         * Parallel arrays indexed by slot 0 to 19: thumbnail, slot container and delete icon. The
         * loops index all three with iv_pics.length, so they must stay the same length.
         */
        private ImageView[] iv_pics;
        private View[] v_pics;
        private ImageView[] iv_closes;
        private ImageView iv_box;
        private TextView tv_required;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_pics = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_pic1),
                    (ImageView) itemView.findViewById(R.id.iv_pic2),
                    (ImageView) itemView.findViewById(R.id.iv_pic3),
                    (ImageView) itemView.findViewById(R.id.iv_pic4),
                    (ImageView) itemView.findViewById(R.id.iv_pic5),
                    (ImageView) itemView.findViewById(R.id.iv_pic6),
                    (ImageView) itemView.findViewById(R.id.iv_pic7),
                    (ImageView) itemView.findViewById(R.id.iv_pic8),
                    (ImageView) itemView.findViewById(R.id.iv_pic9),
                    (ImageView) itemView.findViewById(R.id.iv_pic10),
                    (ImageView) itemView.findViewById(R.id.iv_pic11),
                    (ImageView) itemView.findViewById(R.id.iv_pic12),
                    (ImageView) itemView.findViewById(R.id.iv_pic13),
                    (ImageView) itemView.findViewById(R.id.iv_pic14),
                    (ImageView) itemView.findViewById(R.id.iv_pic15),
                    (ImageView) itemView.findViewById(R.id.iv_pic16),
                    (ImageView) itemView.findViewById(R.id.iv_pic17),
                    (ImageView) itemView.findViewById(R.id.iv_pic18),
                    (ImageView) itemView.findViewById(R.id.iv_pic19),
                    (ImageView) itemView.findViewById(R.id.iv_pic20)
            };
            v_pics = new View[]{
                    itemView.findViewById(R.id.id_pic1),
                    itemView.findViewById(R.id.id_pic2),
                    itemView.findViewById(R.id.id_pic3),
                    itemView.findViewById(R.id.id_pic4),
                    itemView.findViewById(R.id.id_pic5),
                    itemView.findViewById(R.id.id_pic6),
                    itemView.findViewById(R.id.id_pic7),
                    itemView.findViewById(R.id.id_pic8),
                    itemView.findViewById(R.id.id_pic9),
                    itemView.findViewById(R.id.id_pic10),
                    itemView.findViewById(R.id.id_pic11),
                    itemView.findViewById(R.id.id_pic12),
                    itemView.findViewById(R.id.id_pic13),
                    itemView.findViewById(R.id.id_pic14),
                    itemView.findViewById(R.id.id_pic15),
                    itemView.findViewById(R.id.id_pic16),
                    itemView.findViewById(R.id.id_pic17),
                    itemView.findViewById(R.id.id_pic18),
                    itemView.findViewById(R.id.id_pic19),
                    itemView.findViewById(R.id.id_pic20)
            };
            iv_closes = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_close1),
                    (ImageView) itemView.findViewById(R.id.iv_close2),
                    (ImageView) itemView.findViewById(R.id.iv_close3),
                    (ImageView) itemView.findViewById(R.id.iv_close4),
                    (ImageView) itemView.findViewById(R.id.iv_close5),
                    (ImageView) itemView.findViewById(R.id.iv_close6),
                    (ImageView) itemView.findViewById(R.id.iv_close7),
                    (ImageView) itemView.findViewById(R.id.iv_close8),
                    (ImageView) itemView.findViewById(R.id.iv_close9),
                    (ImageView) itemView.findViewById(R.id.iv_close10),
                    (ImageView) itemView.findViewById(R.id.iv_close11),
                    (ImageView) itemView.findViewById(R.id.iv_close12),
                    (ImageView) itemView.findViewById(R.id.iv_close13),
                    (ImageView) itemView.findViewById(R.id.iv_close14),
                    (ImageView) itemView.findViewById(R.id.iv_close15),
                    (ImageView) itemView.findViewById(R.id.iv_close16),
                    (ImageView) itemView.findViewById(R.id.iv_close17),
                    (ImageView) itemView.findViewById(R.id.iv_close18),
                    (ImageView) itemView.findViewById(R.id.iv_close19),
                    (ImageView) itemView.findViewById(R.id.iv_close20)
            };
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            // Counts filled slots and then picks the add-button slot, so that slot is the first
            // free one only when the filled slots run contiguously from slot 0.
            int index = 0;
            // One helper per bind; images are registered with it only in finished orders.
            ViewLargerImageHelper helper = new ViewLargerImageHelper(mContext);
            // splitImageStr may return null, which the loop treats as having no uploaded images.
            String[] images = ImageStrUtil.splitImageStr(info.getOpVal());
            for (int i = 0; i < iv_pics.length; i++) {
                // An entry that is empty or exactly one space counts as missing, and the slot
                // falls through to the getList() check.
                if (images != null && i < images.length && !TextUtils.isEmpty(images[i]) && !" ".equals(images[i])) {
                    VisibleUtil.visible(v_pics[i]);
                    GlideUtil.loadImage(mContext, images[i], iv_pics[i], R.drawable.pic_image_placeholder);
                    index++;
                    // Finished orders hide the delete icon and register the thumbnail and its
                    // string with the helper; open orders show the delete icon instead.
                    if (isFinished) {
                        VisibleUtil.gone(iv_closes[i]);
                        helper.addImageClickListener(iv_pics[i], images[i]);
                    } else {
                        VisibleUtil.visible(iv_closes[i]);
                    }
                } else if (info.getList() != null && i < info.getList().size() && info.getList().get(i) != null) {
                    // A non-null getList() entry at the same slot index is cast to Bitmap, so that
                    // list must hold only Bitmaps.
                    VisibleUtil.visible(v_pics[i]);
                    if (isFinished) {
                        VisibleUtil.gone(iv_closes[i]);
                    } else {
                        VisibleUtil.visible(iv_closes[i]);
                    }
                    iv_pics[i].setImageBitmap((Bitmap) info.getList().get(i));
                    index++;
                } else {
                    // Slot has neither source: hide it together with its delete icon.
                    VisibleUtil.gone(v_pics[i]);
                    VisibleUtil.gone(iv_closes[i]);
                }
            }
            // The next free slot becomes the "add photo" button
            if (index < 20 && !isFinished) {
                // Example: three uploaded images fill slots 0 to 2, so slot 3 shows pic_plan_photo
                // without a delete icon, and a tap on the row reports index 3; with twenty images
                // there is no add slot.
                VisibleUtil.visible(v_pics[index]);
                VisibleUtil.gone(iv_closes[index]);
                iv_pics[index].setImageResource(R.drawable.pic_plan_photo);
                vRoot.setOnClickListener(new PhotoClickListener(info, index));
            } else {
                vRoot.setOnClickListener(null);
            }
            // Set after the listener, because setOnClickListener makes a view clickable even when
            // given null; finished rows then ignore taps on the row.
            vRoot.setClickable(!isFinished);
            for (int i = 0; i < iv_pics.length; i++) {
                if (isFinished) {
                    iv_closes[i].setOnClickListener(null);
                } else {
                    // Every slot gets click, delete and long-press wrappers carrying its index,
                    // the add slot included, so OnPhotoClickListener gets the add slot's index
                    // from both the row and its thumbnail.
                    iv_pics[i].setOnClickListener(new PhotoClickListener(info, i));
                    iv_closes[i].setOnClickListener(new PhotoDeleteListener(info, i));
                    // The long-press wrapper itself declines slots beyond the uploaded images; see
                    // PhotoLongClickListener.
                    iv_pics[i].setOnLongClickListener(new PhotoLongClickListener(info, i));
                }
            }
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Scan step: shows the scanned value and a prompt naming the order's equipment or space; a tap
     * on the row goes to mListener with the step as tag.
     */
    class ScanViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private TextView tv_text;
        private ImageView iv_scan;
        private TextView tv_tag;
        private View v_result;
        private ImageView iv_box;
        private TextView tv_required;

        public ScanViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            iv_scan = (ImageView) itemView.findViewById(R.id.iv_scan);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            v_result = itemView.findViewById(R.id.id_result);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
            // mListener is read once here, so it has to be set before this row is created.
            vRoot.setOnClickListener(mListener);
        }

        public void showView(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            vRoot.setTag(info);
            tv_text.setText(info.getOpVal());
            // The result area is shown only when a value has been scanned.
            if (!TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(v_result);
            } else {
                VisibleUtil.gone(v_result);
            }
            if (!isFinished) {
                VisibleUtil.visible(iv_scan);
                VisibleUtil.visible(tv_tag);
            }
            // The prompt uses the equipment name when the target is equipment and the space name
            // otherwise; the name is empty when no target was set.
            String place = "";
            if (mPlanWorkDetailInfo != null) {
                if (mPlanWorkDetailInfo.isEq()) {
                    place = mPlanWorkDetailInfo.getEqName();
                } else {
                    place = mPlanWorkDetailInfo.getHouseName();
                }
            }
            tv_tag.setText(String.format("请扫描%s二维码", place));
            vRoot.setClickable(!isFinished);
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Sign-in step with two modes, QR scan (signType 1 or lower) and one-tap (signType 2), plus a
     * signStatus that drives the loading and error text. Once opVal is non-empty the row shows the
     * result view with the sign-in time instead.
     */
    class SignViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private ImageView iv_box;
        private View v_sign_in;
        private ImageView iv_scan;
        private TextView tv_tag;
        private View v_sign;
        private TextView tv_sign;
        private TextView tv_loading;
        private TextView tv_error;
        private TextView tv_change;
        private View v_result;
        private TextView tv_time;
        private TextView tv_required;

        public SignViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            v_sign_in = itemView.findViewById(R.id.id_sign_in);
            iv_scan = (ImageView) itemView.findViewById(R.id.iv_scan);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            v_sign = itemView.findViewById(R.id.id_sign);
            tv_sign = (TextView) itemView.findViewById(R.id.tv_sign);
            tv_loading = (TextView) itemView.findViewById(R.id.tv_loading);
            tv_error = (TextView) itemView.findViewById(R.id.tv_error);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            v_result = itemView.findViewById(R.id.id_result);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
            tv_change.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Both click targets are wired once to host listeners here; each bind only updates
            // their step tags, so the host reads the step through getTag().
            iv_scan.setOnClickListener(mListener);
            v_sign.setOnClickListener(mSignListener);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            iv_scan.setTag(info);
            v_sign.setTag(info);
            // A non-empty opVal means sign-in is done: the controls are hidden and the time shown
            // comes from getFillInTime().
            if (!TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.gone(v_sign_in);
                VisibleUtil.visible(v_result);
                tv_time.setText(String.format("签到时间：%s", DateFormatUtil.formatTime(info.getFillInTime(), "")));
            } else {
                VisibleUtil.visible(v_sign_in);
                VisibleUtil.gone(v_result);
                showSign(info);
                // Switches between scan sign-in (1) and one-tap sign-in (2)
                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching modes resets signStatus to 0 so the old mode's loading or
                        // error state does not carry over; for example type 2 with status 3
                        // becomes type 1 with status 0 and the error is hidden. Types other than 1
                        // and 2 are left unchanged.
                        if (info.getSignType() == 1) {
                            info.setSignType(2);
                            info.setSignStatus(0);
                            showSign(info);
                        } else if (info.getSignType() == 2) {
                            info.setSignType(1);
                            info.setSignStatus(0);
                            showSign(info);
                        }
                    }
                });
            }
            // Finished orders keep the controls visible but ignore taps on them.
            iv_scan.setClickable(!isFinished);
            v_sign.setClickable(!isFinished);
            vRoot.setClickable(!isFinished);
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }

        private void showSign(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            // Draws the controls from signType and signStatus alone, so the host can change those
            // on the step and rebind. Types 0 and 1 both show scan mode, type 2 shows one-tap
            // mode, and higher types change nothing here.
            if (info.getSignType() <= 1) {
                String place = "";
                if (mPlanWorkDetailInfo != null) {
                    if (mPlanWorkDetailInfo.isEq()) {
                        place = mPlanWorkDetailInfo.getEqName();
                    } else {
                        place = mPlanWorkDetailInfo.getHouseName();
                    }
                }
                tv_tag.setText(String.format("请扫描%s的二维码", place));
                VisibleUtil.visible(iv_scan);
                VisibleUtil.gone(v_sign);
                VisibleUtil.gone(tv_error);
                // Hidden unless the step is exactly type 1, so type 0 shows scan mode with no way
                // to switch to one-tap.
                VisibleUtil.invisible(tv_change);
                tv_change.setText("一键签到");
                if (info.getSignType() == 1) {
                    VisibleUtil.visible(tv_change);
                }
                // Status 3 is the only scan-mode status with its own text, the wrong-QR-code
                // message.
                if (info.getSignStatus() == 3) {
                    VisibleUtil.visible(tv_error);
                    tv_error.setText("二维码信息不正确，请重新扫码");
                }
            } else if (info.getSignType() == 2) {
                // The one-tap prompt names the space even when the target is equipment.
                tv_tag.setText(String.format("请到%s点击一键签到",
                        mPlanWorkDetailInfo != null ? mPlanWorkDetailInfo.getHouseName() : ""));
                VisibleUtil.gone(iv_scan);
                VisibleUtil.visible(v_sign);
                VisibleUtil.gone(tv_loading);
                VisibleUtil.gone(tv_error);
                VisibleUtil.visible(tv_change);
                tv_sign.setText("一键签到");
                tv_change.setText("扫码签到");
                // Status 1 shows the loading text and hides the switch link so the mode cannot be
                // changed while it shows; status 3 shows the location error; any other status
                // shows the plain button.
                if (info.getSignStatus() == 1) {
                    VisibleUtil.visible(tv_loading);
                    tv_sign.setText("签到中");
                    VisibleUtil.invisible(tv_change);
                } else if (info.getSignStatus() == 3) {
                    VisibleUtil.gone(tv_loading);
                    VisibleUtil.visible(tv_error);
                    tv_error.setText("未到达指定位置，请尝试移动位置后重试或使用扫码签到");
                }
            }
        }
    }

    /**
     * Option step handled like CheckViewHolder but without default options: getContentVoList() is
     * passed on as it is, null or empty included.
     */
    class ChoiceViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private RecyclerView recyclerView;
        private ImageView iv_box;
        private TextView tv_required;

        private PlanWorkChoiceRecyclerAdapter adapter;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.id_recycler);
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new PlanWorkChoiceRecyclerAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.saveCurrentTime();
                    showBox(info);
                }
            });
            adapter.setIsFinished(isFinished);
            // No yes/no defaults are built here, unlike CheckViewHolder.getContentList.
            adapter.setList(info.getContentVoList());
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            // Same isSelect() test as the check row.
            if (showRedBox && info.isRequired() && !info.isSelect()) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Video step with five slots, laid out like the photo row, but each filled slot also shows a
     * play icon, and there is no long-press or larger-image handling.
     */
    class VideoViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_content;
        private ImageView[] iv_pics;
        private View[] v_pics;
        private ImageView[] iv_plays;
        private ImageView[] iv_closes;
        private ImageView iv_box;
        private TextView tv_required;

        public VideoViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            v_pics = new View[]{
                    itemView.findViewById(R.id.id_pic1),
                    itemView.findViewById(R.id.id_pic2),
                    itemView.findViewById(R.id.id_pic3),
                    itemView.findViewById(R.id.id_pic4),
                    itemView.findViewById(R.id.id_pic5)
            };
            iv_pics = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_pic1),
                    (ImageView) itemView.findViewById(R.id.iv_pic2),
                    (ImageView) itemView.findViewById(R.id.iv_pic3),
                    (ImageView) itemView.findViewById(R.id.iv_pic4),
                    (ImageView) itemView.findViewById(R.id.iv_pic5)
            };
            iv_plays = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_play1),
                    (ImageView) itemView.findViewById(R.id.iv_play2),
                    (ImageView) itemView.findViewById(R.id.iv_play3),
                    (ImageView) itemView.findViewById(R.id.iv_play4),
                    (ImageView) itemView.findViewById(R.id.iv_play5)
            };
            iv_closes = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.iv_close1),
                    (ImageView) itemView.findViewById(R.id.iv_close2),
                    (ImageView) itemView.findViewById(R.id.iv_close3),
                    (ImageView) itemView.findViewById(R.id.iv_close4),
                    (ImageView) itemView.findViewById(R.id.iv_close5)
            };
            iv_box = (ImageView) itemView.findViewById(R.id.iv_box);
            tv_required = (TextView) itemView.findViewById(R.id.tv_required);
        }

        public void showView(final PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (info.isRequired()) {
                VisibleUtil.visible(tv_required);
            } else {
                VisibleUtil.invisible(tv_required);
            }
            tv_content.setText(info.getPmpsId() + "，" + info.getInstructions());
            // Slot filling follows the photo row: the split opVal string first, then Bitmaps from
            // getList(), else the slot is hidden.
            String[] images = ImageStrUtil.splitImageStr(info.getOpVal());
            int index = 0;
            for (int i = 0; i < iv_pics.length; i++) {
                if (images != null && i < images.length && !TextUtils.isEmpty(images[i]) && !" ".equals(images[i])) {
                    VisibleUtil.visible(v_pics[i]);
                    // The play icon marks a filled slot; the add slot hides it further down.
                    VisibleUtil.visible(iv_plays[i]);
                    if (isFinished) {
                        VisibleUtil.gone(iv_closes[i]);
                    } else {
                        VisibleUtil.visible(iv_closes[i]);
                    }
                    GlideUtil.loadImage(mContext, images[i], iv_pics[i], R.drawable.pic_image_placeholder);
                    index++;
                } else if (info.getList() != null && i < info.getList().size() && info.getList().get(i) != null) {
                    VisibleUtil.visible(v_pics[i]);
                    VisibleUtil.visible(iv_plays[i]);
                    if (isFinished) {
                        VisibleUtil.gone(iv_closes[i]);
                    } else {
                        VisibleUtil.visible(iv_closes[i]);
                    }
                    iv_pics[i].setImageBitmap((Bitmap) info.getList().get(i));
                    index++;
                } else {
                    VisibleUtil.gone(v_pics[i]);
                    VisibleUtil.gone(iv_plays[i]);
                    VisibleUtil.gone(iv_closes[i]);
                }
            }
            // The next free slot becomes the "add video" button
            if (index < 5 && !isFinished) {
                // Example: two videos fill slots 0 and 1, so slot 2 shows pic_plan_video with no
                // play or delete icon and the row reports index 2; with all five filled there is
                // no add slot.
                VisibleUtil.visible(v_pics[index]);
                VisibleUtil.gone(iv_plays[index]);
                VisibleUtil.gone(iv_closes[index]);
                iv_pics[index].setImageResource(R.drawable.pic_plan_video);
                vRoot.setOnClickListener(new VideoClickListener(info, index));
            } else {
                vRoot.setOnClickListener(null);
            }
            // Set after the listener, because setOnClickListener makes the view clickable;
            // finished rows ignore taps on the row.
            vRoot.setClickable(!isFinished);
            for (int i = 0; i < iv_pics.length; i++) {
                if (isFinished) {
                    iv_pics[i].setOnClickListener(null);
                    iv_closes[i].setOnClickListener(null);
                } else {
                    iv_pics[i].setOnClickListener(new VideoClickListener(info, i));
                    iv_closes[i].setOnClickListener(new VideoDeleteListener(info, i));
                }
                // Play icons keep a click wrapper even in finished orders, so videos can still be
                // opened, while thumbnails and delete icons lose theirs.
                iv_plays[i].setOnClickListener(new VideoClickListener(info, i));
            }
            showContentColor(tv_content, info);
            showBox(info);
        }

        private void showBox(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            if (showRedBox && info.isRequired() && TextUtils.isEmpty(info.getOpVal())) {
                VisibleUtil.visible(iv_box);
            } else {
                VisibleUtil.gone(iv_box);
            }
        }
    }

    /**
     * Submit row; the button carries the footer's own step as its tag and reports to mListener,
     * which must be set before this row is created.
     */
    class FootViewHolder extends BaseRecyclerViewHolder {

        private Button btn_submit;

        public FootViewHolder(View itemView) {
            super(itemView);
            btn_submit = (Button) itemView.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(mListener);
        }

        public void showView(PlanWorkDetailInfo.PlanWorkStepInfo info) {
            btn_submit.setTag(info);
            // A finished order has nothing left to submit, so the button is hidden.
            if (isFinished) {
                VisibleUtil.gone(btn_submit);
            } else {
                VisibleUtil.visible(btn_submit);
            }
        }
    }

    /**
     * Shows up to five object names from mPlanWorkList and a "more" link when the list has more
     * entries.
     */
    class HeadViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_type;
        private TextView tv_more;
        private View[] v_items;
        private TextView[] tv_names;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            v_items = new View[]{
                    itemView.findViewById(R.id.id_item1),
                    itemView.findViewById(R.id.id_item2),
                    itemView.findViewById(R.id.id_item3),
                    itemView.findViewById(R.id.id_item4),
                    itemView.findViewById(R.id.id_item5)
            };
            tv_names = new TextView[]{
                    (TextView) itemView.findViewById(R.id.tv_name1),
                    (TextView) itemView.findViewById(R.id.tv_name2),
                    (TextView) itemView.findViewById(R.id.tv_name3),
                    (TextView) itemView.findViewById(R.id.tv_name4),
                    (TextView) itemView.findViewById(R.id.tv_name5)
            };
            // mMoreListener is read once here, so it must be set before the head row is created.
            tv_more.setOnClickListener(mMoreListener);
        }

        public void showView(List<PlanWorkDetailInfo> list) {
            tv_type.setText("作业对象");
            // Slots beyond the list's end or holding null are hidden; names come from getEqName()
            // for equipment and getHouseName() otherwise. Example: seven entries fill all five
            // slots and also show the link.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < v_items.length; i++) {
                    if (i < list.size()) {
                        PlanWorkDetailInfo info = list.get(i);
                        if (info != null) {
                            VisibleUtil.visible(v_items[i]);
                            if (info.isEq()) {
                                tv_names[i].setText(String.format("%s", info.getEqName()));
                            } else {
                                tv_names[i].setText(String.format("%s", info.getHouseName()));
                            }
                        } else {
                            VisibleUtil.gone(v_items[i]);
                        }
                    } else {
                        VisibleUtil.gone(v_items[i]);
                    }
                }
            }
            // The link's tag is the whole list, so mMoreListener receives every entry, not only
            // the five shown.
            if (list != null && list.size() > 5) {
                VisibleUtil.visible(tv_more);
                tv_more.setTag(list);
            } else {
                VisibleUtil.gone(tv_more);
            }
        }
    }

    /**
     * Shows the target name after a colored, bold type prefix and, for equipment, the space name
     * in the address row.
     */
    class TargetViewHolder extends BaseRecyclerViewHolder {

        private View vRoot;
        private TextView tv_name;
        private TextView tv_addr;
        private View v_addr;

        public TargetViewHolder(View itemView) {
            super(itemView);
            vRoot = itemView.findViewById(R.id.id_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            v_addr = itemView.findViewById(R.id.id_addr);
        }

        public void showView(PlanWorkDetailInfo info) {
            if (info != null) {
                if (info.isEq()) {
                    SpannableString span = new SpannableString("[设施设备]" + info.getEqName());
                    String tag = "[设施设备]";
                    if (!TextUtils.isEmpty(tag)) {
                        // Span 1 to 5 covers the four characters inside the brackets, so the
                        // brackets themselves keep the default style.
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                                1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new StyleSpan(Typeface.BOLD),
                                1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_name.setText(span);
                    // Only equipment targets use the address row, filled with the space name.
                    VisibleUtil.visible(v_addr);
                    tv_addr.setText(info.getHouseName());
                } else {
                    SpannableString span = new SpannableString("[空间]" + info.getHouseName());
                    String tag = "[空间]";
                    if (!TextUtils.isEmpty(tag)) {
                        // Span 1 to 3 covers the two characters inside the brackets, leaving the
                        // brackets unstyled.
                        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),
                                1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new StyleSpan(Typeface.BOLD),
                                1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv_name.setText(span);
                    VisibleUtil.gone(v_addr);
                }
            } else {
                // No target: clear the name and hide the address row, so a recycled row shows
                // nothing left over.
                tv_name.setText("");
                VisibleUtil.gone(v_addr);
            }
        }
    }

    /**
     * Captures the step and slot index at bind time and looks up mPhotoClickListener only on
     * click, so the host can register it late; nothing happens while it is null.
     */
    class PhotoClickListener implements View.OnClickListener {

        private PlanWorkDetailInfo.PlanWorkStepInfo mInfo;
        private int mIndex;

        public PhotoClickListener(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mPhotoClickListener != null && mInfo != null) {
                mPhotoClickListener.onPhotoClick(mInfo, mIndex);
            }
        }
    }

    /**
     * index is the tapped slot (0 to 19) or, for a tap on the row, the add slot's index, which
     * equals the number of filled slots.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }

    /**
     * Same late lookup as PhotoClickListener, for the delete icon of slot index.
     */
    class PhotoDeleteListener implements View.OnClickListener {

        private PlanWorkDetailInfo.PlanWorkStepInfo mInfo;
        private int mIndex;

        public PhotoDeleteListener(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mPhotoDeleteListener != null && mInfo != null) {
                mPhotoDeleteListener.onPhotoDelete(mInfo, mIndex);
            }
        }
    }

    /**
     * index is the slot whose delete icon was tapped; that slot may be backed by the split opVal
     * string or by getList(), whichever filled it.
     */
    public interface OnPhotoDeleteListener {
        void onPhotoDelete(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }

    /**
     * Forwards a long press only for slots backed by the split opVal string.
     */
    class PhotoLongClickListener implements View.OnLongClickListener {

        private PlanWorkDetailInfo.PlanWorkStepInfo mInfo;
        private int mIndex;

        public PhotoLongClickListener(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public boolean onLongClick(View v) {
            if (mInfo != null) {
                String[] images = ImageStrUtil.splitImageStr(mInfo.getOpVal());
                // Only the array length is checked: with two uploaded entries, slots 0 and 1 are
                // handled and slot 2 returns false, leaving the press unconsumed.
                if (images == null || mIndex >= images.length) {
                    return false;
                }
                if (mPhotoLongClickListener != null) {
                    mPhotoLongClickListener.onPhotoLongClick(mInfo, mIndex);
                }
                // Returns true, consuming the long press, even when no callback is registered.
                return true;
            }
            return false;
        }
    }

    public interface OnPhotoLongClickListener {
        void onPhotoLongClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }

    /**
     * Used for thumbnails, play icons and the row's add action; the index is the slot, or the
     * number of filled slots for the row.
     */
    class VideoClickListener implements View.OnClickListener {

        private PlanWorkDetailInfo.PlanWorkStepInfo mInfo;
        private int mIndex;

        public VideoClickListener(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mVideoClickListener != null && mInfo != null) {
                mVideoClickListener.onVideoClick(mInfo, mIndex);
            }
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }

    /**
     * Same late lookup as VideoClickListener, for the delete icon of slot index.
     */
    class VideoDeleteListener implements View.OnClickListener {

        private PlanWorkDetailInfo.PlanWorkStepInfo mInfo;
        private int mIndex;

        public VideoDeleteListener(PlanWorkDetailInfo.PlanWorkStepInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mVideoDeleteListener != null && mInfo != null) {
                mVideoDeleteListener.onVideoDelete(mInfo, mIndex);
            }
        }
    }

    /**
     * index follows the row's slot order, 0 to 4.
     */
    public interface OnVideoDeleteListener {
        void onVideoDelete(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }
}
