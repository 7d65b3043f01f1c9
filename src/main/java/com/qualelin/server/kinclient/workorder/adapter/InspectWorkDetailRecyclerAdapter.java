/*
 * Turns a flat list of BaseDataInfo rows into RecyclerView rows: one head row with the overall
 * scores, point rows that are each scored and documented, and a foot row. Each row's view type
 * comes from the item's getDateType value, and each holder binds by casting that item to the
 * matching info class. Point rows write user edits (selection, counter, score, description)
 * straight back into their PointInfo objects and then call updateTotalScore. That method
 * recomputes the total on the cached head info and refreshes the cached head holder, so the head's
 * final score follows edits without a rebind. The isFinished flag is read at bind time and makes
 * rows read-only, while photo taps and deletes go to caller-supplied listeners with the slot
 * index.
 */
package com.qualelin.server.kinclient.workorder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.server.kinclient.image.ViewLargerImageHelper;
import com.qualelin.server.kinclient.workorder.data.InspectWorkDetailInfo;
import com.qualelin.server.kinclient.workorder.data.PlanWorkDetailInfo;
import com.velbelia.tools.glide.GlideUtil;
import com.velbelia.tools.utils.ImageStrUtil;
import com.velbelia.tools.utils.VisibleUtil;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseRecyclerViewHolder;
import com.zenlavio.ruidan.R;

import java.util.List;

public class InspectWorkDetailRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order; the list reference is kept as given, so a caller that changes it must
     * call setList or a notify method again.
     */
    private List<? extends BaseDataInfo> mList;
    /**
     * Used for colors, Glide image loading and the enlarged-image helper in point rows.
     */
    private Context mContext;
    private View.OnClickListener mListener;

    private OnPhotoClickListener mPhotoClickListener;
    private OnPhotoDeleteListener mPhotoDeleteListener;
    private OnPhotoLongClickListener mPhotoLongClickListener;

    /**
     * Cached by onBindViewHolder whenever a head row binds, so updateTotalScore can refresh the
     * head's final-score text directly; until a head row has bound, score refreshes only update
     * the data.
     */
    private HeadViewHolder mHeadHolder;
    private InspectWorkDetailInfo mDetailInfo;

    /**
     * When true, point rows bind read-only: inputs are disabled, the select box ignores clicks,
     * delete icons and the add slot are hidden, and tapping a URL image opens a larger view.
     */
    private boolean isFinished = false;

    public InspectWorkDetailRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows and rebinds everything; a null list gives zero items.
     */
    public void setList(List<? extends BaseDataInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind anything, so rows already on screen keep their old enabled state until they
     * are rebound, for example through setList.
     */
    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view types: 2 = head, 0 = point, 1 = foot
        if (2 == viewType) {
            // Inflating with a null parent drops the layout params from the XML root, so full
            // width and wrapped height are set here by hand; the same holds for the other two
            // types.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_inspect_work_head, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new HeadViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_inspect_work_point, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new PointViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_item_inspect_work_foot, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new FootViewHolder(view);
        } else {
            // Any type value other than 0, 1 or 2 from getDateType ends up here and stops the list
            // from rendering.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the item to the class its holder expects, so the item's getDateType
        // must agree with its class or the cast fails.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) holder;
            InspectWorkDetailInfo info = (InspectWorkDetailInfo) mList.get(position);
            if (info != null) {
                headHolder.showView(info);
                // Both are cached only for a non-null head item, since updateTotalScore needs both
                // to update the head.
                mHeadHolder = headHolder;
                mDetailInfo = info;
            }
        } else if (holder instanceof PointViewHolder) {
            PointViewHolder pointHolder = (PointViewHolder) holder;
            InspectWorkDetailInfo.PointInfo info = (InspectWorkDetailInfo.PointInfo) mList.get(position);
            if (info != null) {
                pointHolder.showView(info, position);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            BaseDataInfo info = mList.get(position);
            if (info != null) {
                footHolder.showView(info);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached with a non-null list, because getItemCount returns 0 when no list is set.
        return mList.get(position).getDateType();
    }

    @Override
    public int getItemCount() {
        if (mList == null)
            return 0;
        return mList.size();
    }

    /**
     * Shows the work's header fields and is the only place the recomputed final score appears.
     */
    class HeadViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name;
        private TextView tv_title;
        private TextView tv_item;
        private TextView tv_desc;
        private TextView tv_range;
        private TextView tv_base_score;
        private TextView tv_score;
        private TextView tv_final_score;

        public HeadViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_title = view.findViewById(R.id.tv_title);
            tv_item = view.findViewById(R.id.tv_item);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_range = view.findViewById(R.id.tv_range);
            tv_base_score = view.findViewById(R.id.tv_base_score);
            tv_score = view.findViewById(R.id.tv_score);
            tv_final_score = view.findViewById(R.id.tv_final_score);
        }

        public void showView(InspectWorkDetailInfo info) {
            if (TextUtils.isEmpty(info.getName())) {
                // A fixed placeholder text replaces an empty or null name.
                tv_name.setText("无质检对象");
            } else {
                tv_name.setText(info.getName());
            }
            tv_title.setText(info.getTitle());
            tv_item.setText(info.getItemName());
            tv_desc.setText(info.getDescription());
            // Shows the allowed score range as "min~max", for example minimum 0 and maximum 100
            // give "0~100".
            tv_range.setText(String.format("%d~%d", info.getMinimumScore(), info.getMaximumScore()));
            tv_base_score.setText(String.valueOf(info.getBaseScore()));
            tv_final_score.setText(String.valueOf(info.getScore()));
        }

        /**
         * Updates only the final-score text, leaving the rest of the head as it is, so edits in
         * point rows can refresh the total cheaply.
         */
        public void updateScore(InspectWorkDetailInfo info) {
            tv_final_score.setText(String.valueOf(info.getScore()));
        }

    }

    /**
     * Holds one scoring point: a select box, a rule line, a counter or score input depending on
     * the scoring type, a free-text description and up to 20 photo slots.
     */
    class PointViewHolder extends BaseRecyclerViewHolder {

        private View v_item;

        private CheckBox cb_select;
        private TextView tv_name;

        private TextView tv_total;

        private TextView tv_rule_tag;
        private TextView tv_rule;

        private View v_result;
        private TextView tv_score_tag;

        private View v_count;
        private EditText et_count;

        private View v_score;
        private EditText et_score;

        /**
         * The watchers bound last time, kept so the next bind can detach them before setting text;
         * otherwise the new item's value would be written into the previously bound PointInfo.
         */
        private TextWatcher mCountWatcher;
        private TextWatcher mScoreWatcher;
        private TextWatcher mTextWatcher;

        private TextView tv_required_text;
        private EditText et_text;

        private TextView tv_required_img;
        /**
         * Three parallel arrays of 20 entries, indexed by photo slot: the image, its container and
         * its delete icon.
         */
        private ImageView iv_pics[];
        private View v_pics[];
        private ImageView iv_closes[];

        public PointViewHolder(View view) {
            super(view);

            v_item = view.findViewById(R.id.id_item);

            cb_select = view.findViewById(R.id.cb_select);
            tv_name = view.findViewById(R.id.tv_name);
            tv_total = view.findViewById(R.id.tv_total);
            tv_rule_tag = view.findViewById(R.id.tv_rule_tag);
            tv_rule = view.findViewById(R.id.tv_rule);

            v_result = view.findViewById(R.id.id_result);
            tv_score_tag = view.findViewById(R.id.tv_score_tag);

            v_count = view.findViewById(R.id.id_count);
            et_count = view.findViewById(R.id.et_count);

            v_score = view.findViewById(R.id.id_score);
            et_score = view.findViewById(R.id.et_score);

            tv_required_text = view.findViewById(R.id.tv_required_text);
            et_text = view.findViewById(R.id.et_text);
            tv_required_img = view.findViewById(R.id.tv_required_img);

            // Slot i in each array matches the layout ids numbered i + 1.
            iv_pics = new ImageView[20];
            iv_pics[0] = view.findViewById(R.id.iv_pic1);
            iv_pics[1] = view.findViewById(R.id.iv_pic2);
            iv_pics[2] = view.findViewById(R.id.iv_pic3);
            iv_pics[3] = view.findViewById(R.id.iv_pic4);
            iv_pics[4] = view.findViewById(R.id.iv_pic5);
            iv_pics[5] = view.findViewById(R.id.iv_pic6);
            iv_pics[6] = view.findViewById(R.id.iv_pic7);
            iv_pics[7] = view.findViewById(R.id.iv_pic8);
            iv_pics[8] = view.findViewById(R.id.iv_pic9);
            iv_pics[9] = view.findViewById(R.id.iv_pic10);
            iv_pics[10] = view.findViewById(R.id.iv_pic11);
            iv_pics[11] = view.findViewById(R.id.iv_pic12);
            iv_pics[12] = view.findViewById(R.id.iv_pic13);
            iv_pics[13] = view.findViewById(R.id.iv_pic14);
            iv_pics[14] = view.findViewById(R.id.iv_pic15);
            iv_pics[15] = view.findViewById(R.id.iv_pic16);
            iv_pics[16] = view.findViewById(R.id.iv_pic17);
            iv_pics[17] = view.findViewById(R.id.iv_pic18);
            iv_pics[18] = view.findViewById(R.id.iv_pic19);
            iv_pics[19] = view.findViewById(R.id.iv_pic20);

            v_pics = new View[20];
            v_pics[0] = view.findViewById(R.id.id_pic1);
            v_pics[1] = view.findViewById(R.id.id_pic2);
            v_pics[2] = view.findViewById(R.id.id_pic3);
            v_pics[3] = view.findViewById(R.id.id_pic4);
            v_pics[4] = view.findViewById(R.id.id_pic5);
            v_pics[5] = view.findViewById(R.id.id_pic6);
            v_pics[6] = view.findViewById(R.id.id_pic7);
            v_pics[7] = view.findViewById(R.id.id_pic8);
            v_pics[8] = view.findViewById(R.id.id_pic9);
            v_pics[9] = view.findViewById(R.id.id_pic10);
            v_pics[10] = view.findViewById(R.id.id_pic11);
            v_pics[11] = view.findViewById(R.id.id_pic12);
            v_pics[12] = view.findViewById(R.id.id_pic13);
            v_pics[13] = view.findViewById(R.id.id_pic14);
            v_pics[14] = view.findViewById(R.id.id_pic15);
            v_pics[15] = view.findViewById(R.id.id_pic16);
            v_pics[16] = view.findViewById(R.id.id_pic17);
            v_pics[17] = view.findViewById(R.id.id_pic18);
            v_pics[18] = view.findViewById(R.id.id_pic19);
            v_pics[19] = view.findViewById(R.id.id_pic20);

            iv_closes = new ImageView[20];
            iv_closes[0] = view.findViewById(R.id.iv_close1);
            iv_closes[1] = view.findViewById(R.id.iv_close2);
            iv_closes[2] = view.findViewById(R.id.iv_close3);
            iv_closes[3] = view.findViewById(R.id.iv_close4);
            iv_closes[4] = view.findViewById(R.id.iv_close5);
            iv_closes[5] = view.findViewById(R.id.iv_close6);
            iv_closes[6] = view.findViewById(R.id.iv_close7);
            iv_closes[7] = view.findViewById(R.id.iv_close8);
            iv_closes[8] = view.findViewById(R.id.iv_close9);
            iv_closes[9] = view.findViewById(R.id.iv_close10);
            iv_closes[10] = view.findViewById(R.id.iv_close11);
            iv_closes[11] = view.findViewById(R.id.iv_close12);
            iv_closes[12] = view.findViewById(R.id.iv_close13);
            iv_closes[13] = view.findViewById(R.id.iv_close14);
            iv_closes[14] = view.findViewById(R.id.iv_close15);
            iv_closes[15] = view.findViewById(R.id.iv_close16);
            iv_closes[16] = view.findViewById(R.id.iv_close17);
            iv_closes[17] = view.findViewById(R.id.iv_close18);
            iv_closes[18] = view.findViewById(R.id.iv_close19);
            iv_closes[19] = view.findViewById(R.id.iv_close20);
        }

        public void showView(InspectWorkDetailInfo.PointInfo info, int position) {

            // The row at count minus 2 is treated as the last point, because the foot row is
            // expected to be last; with a head, three points and a foot (5 rows), position 3 gets
            // the rounded bottom background.
            if (position == getItemCount() - 2) {
                v_item.setBackgroundResource(R.drawable.round_bg_normal_bottom);
            } else {
                v_item.setBackgroundResource(R.color.theme_white);
            }
            // Prefixes the point's index, for example index 3 and name "Lighting" show
            // "3.Lighting".
            tv_name.setText(String.format("%d.%s", info.getIndex(), info.getName()));
            showSelect(info);
            showRule(info);
            showText(info);
            showImg(info);
        }

        private void showSelect(final InspectWorkDetailInfo.PointInfo info) {
            // Selected is stored as 1 or 0 in the info rather than as a boolean.
            cb_select.setChecked(info.getSelected() == 1);
            // A new listener is set on every bind so the toggle always acts on the info now bound
            // to this recycled holder.
            cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getSelected() == 1) {
                        info.setSelected(0);
                    } else {
                        info.setSelected(1);
                    }
                    // Toggling the selection changes whether the inputs can be edited and whether
                    // their red border shows, and it can change the total, so both are refreshed
                    // here without a rebind.
                    updateEnabled(info);
                    updateTotalScore();
                }
            });
            cb_select.setClickable(!isFinished);
        }

        private void showRule(final InspectWorkDetailInfo.PointInfo info) {

            // Hidden by default; only option scoring with a counter shows it again, and only when
            // the computed score is above zero.
            VisibleUtil.gone(tv_total);

            // scoring types: 1 = option deduct, 2 = option add, 3 = range deduct, 4 = range add
            if (info.getScoringType() == 1
                    || info.getScoringType() == 2) {

                if (info.getScoringType() == 1) {
                    tv_total.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    tv_rule_tag.setText("扣分规则：");
                    tv_score_tag.setText("扣分");
                } else {
                    tv_total.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    tv_rule_tag.setText("得分规则：");
                    tv_score_tag.setText("得分");
                }

                tv_rule.setText(info.getRuleString());

                // A maximum counter above 1 means the user enters how many times the rule applies,
                // so the counter input is shown and the score is derived from it by countScore.
                if (info.getMaximumCounter() > 1) {
                    tv_rule.setGravity(Gravity.LEFT);

                    // The score is recomputed from the stored counter on every bind, so the
                    // displayed total always matches the counter.
                    info.setScore(info.countScore());
                    if (info.getScore() > 0) {
                        VisibleUtil.visible(tv_total);
                        tv_total.setText(String.format("总共%d分", info.getScore()));
                    } else {
                        VisibleUtil.gone(tv_total);
                    }

                    VisibleUtil.visible(v_result);
                    VisibleUtil.visible(v_count);
                    VisibleUtil.gone(v_score);
                    showCount(info);
                } else {
                    // With a maximum counter of 1 or less there is no count to enter, so the
                    // result area is hidden and the counter is fixed at 1.
                    tv_rule.setGravity(Gravity.RIGHT);

                    VisibleUtil.gone(v_result);
                    info.setCounter(1);
                }
            } else if (info.getScoringType() == 3
                    || info.getScoringType() == 4) {

                if (info.getScoringType() == 3) {
                    tv_rule_tag.setText("扣分规则");
                    tv_score_tag.setText("扣分");
                } else {
                    tv_rule_tag.setText("得分规则");
                    tv_score_tag.setText("得分");
                }
                tv_rule.setGravity(Gravity.RIGHT);
                // Range scoring shows its bounds as the rule, for example minimum 2 and maximum 10
                // give "2~10", and the user types the score directly.
                tv_rule.setText(String.format("%d~%d", info.getMinimumScore(), info.getMaximumScore()));

                VisibleUtil.visible(v_result);
                VisibleUtil.gone(v_count);
                VisibleUtil.visible(v_score);

                showScore(info);
            }
        }

        private void showCount(final InspectWorkDetailInfo.PointInfo info) {
            // The old watcher is detached before setText so the bind itself does not count as a
            // user edit.
            if (mCountWatcher != null) {
                et_count.removeTextChangedListener(mCountWatcher);
            }
            // A counter of 0 or less shows an empty field instead of "0".
            if (info.getCounter() > 0) {
                et_count.setText(String.valueOf(info.getCounter()));
                et_count.setSelection(et_count.getText().length());
            } else {
                et_count.setText("");
            }
            // A red border marks an editable, selected point that still has no count.
            if (!isFinished && info.getSelected() == 1 && info.getCounter() < 1) {
                et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
            } else {
                et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
            }

            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing "0" empties the field, and the emptied text is then read as 0 in
                    // afterTextChanged, so the count stays 0 with a blank field.
                    if ("0".equals(s.toString().trim())) {
                        et_count.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text counts as 0; otherwise the trimmed text is parsed as an integer.
                    int count = !TextUtils.isEmpty(s.toString().trim()) ? Integer.parseInt(s.toString().trim()) : 0;
                    // Values above the maximum are capped and written back, so with a maximum of
                    // 5, typing 8 turns the field into "5" and stores 5.
                    if (count > info.getMaximumCounter()) {
                        count = info.getMaximumCounter();
                        et_count.setText(String.valueOf(count));
                        et_count.setSelection(et_count.getText().length());
                    }
                    info.setCounter(count);
                    // The score is derived from the new counter through countScore, and the total
                    // label follows the same rule as in showRule, shown only when above zero.
                    info.setScore(info.countScore());
                    if (info.getScore() > 0) {
                        VisibleUtil.visible(tv_total);
                        tv_total.setText(String.format("总共%d分", info.getScore()));
                    } else {
                        VisibleUtil.gone(tv_total);
                    }
                    if (!isFinished && info.getSelected() == 1 && info.getCounter() < 1) {
                        et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
                    } else {
                        et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
                    }
                    // Pushes the change up to the head row's final score.
                    updateTotalScore();
                }
            };
            mCountWatcher = textWatcher;
            // The watcher is attached only while the field has focus, so it reacts to typing but
            // not to setText calls made while binding; a field that already has focus when rebound
            // gets it at once.
            if (et_count.hasFocus()) {
                et_count.addTextChangedListener(textWatcher);
            }

            // Replacing the focus listener on each bind also drops the one that held the previous
            // item's watcher.
            et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_count.addTextChangedListener(textWatcher);
                    } else {
                        et_count.removeTextChangedListener(textWatcher);
                    }
                }
            });

            // The count can be edited only before the work is finished and while the point is
            // selected.
            et_count.setEnabled(!isFinished && info.getSelected() == 1);
        }

        private void showScore(final InspectWorkDetailInfo.PointInfo info) {
            if (mScoreWatcher != null) {
                et_score.removeTextChangedListener(mScoreWatcher);
            }

            // Unlike the counter, the score is always shown, including 0.
            et_score.setText(String.valueOf(info.getScore()));
            et_score.setSelection(et_score.getText().length());

            // Red marks an editable, selected point whose score is still below the range minimum.
            if (!isFinished && info.getSelected() == 1 && info.getScore() < info.getMinimumScore()) {
                et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
            } else {
                et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
            }

            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int count = !TextUtils.isEmpty(s.toString().trim()) ? Integer.parseInt(s.toString().trim()) : 0;
                    // Only the maximum is enforced while typing: with range 2~10, typing 15
                    // becomes 10, while typing 1 is stored as 1 and gets the red border.
                    if (count > info.getMaximumScore()) {
                        count = info.getMaximumScore();
                        et_score.setText(String.valueOf(count));
                        et_score.setSelection(et_score.getText().length());
                    }
                    info.setScore(count);
                    if (!isFinished && info.getSelected() == 1 && info.getScore() < info.getMinimumScore()) {
                        et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
                    } else {
                        et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
                    }
                    updateTotalScore();
                }
            };
            // Attached and detached with focus in the same way as the count watcher, for the same
            // reason.
            mScoreWatcher = textWatcher;
            if (et_score.hasFocus()) {
                et_score.addTextChangedListener(textWatcher);
            }

            et_score.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_score.addTextChangedListener(textWatcher);
                    } else {
                        et_score.removeTextChangedListener(textWatcher);
                    }
                }
            });

            et_score.setEnabled(!isFinished && info.getSelected() == 1);
        }

        private void showText(final InspectWorkDetailInfo.PointInfo info) {
            // required item: 1 = text, 2 = image, 3 = text and image
            if (info.getRequiredItem() == 1
                    || info.getRequiredItem() == 3) {
                VisibleUtil.visible(tv_required_text);
            } else {
                VisibleUtil.gone(tv_required_text);
            }
            if (mTextWatcher != null) {
                et_text.removeTextChangedListener(mTextWatcher);
            }
            // Set while no watcher is attached, so binding does not write the text back into the
            // info.
            et_text.setText(info.getDescribtion());

            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The description is stored trimmed on every user edit.
                    info.setDescribtion(s.toString().trim());
                }
            };
            mTextWatcher = textWatcher;
            if (et_text.hasFocus()) {
                et_text.addTextChangedListener(textWatcher);
            }

            et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        et_text.addTextChangedListener(textWatcher);
                    } else {
                        et_text.removeTextChangedListener(textWatcher);
                    }
                }
            });

            // Text stays editable whether or not the point is selected; only a finished work locks
            // it.
            et_text.setEnabled(!isFinished);
        }

        private void showImg(final InspectWorkDetailInfo.PointInfo info) {
            if (info.getRequiredItem() == 2
                    || info.getRequiredItem() == 3) {
                VisibleUtil.visible(tv_required_img);
            } else {
                VisibleUtil.gone(tv_required_img);
            }

            // A new helper is created on every bind and is used only in finished mode, to open
            // tapped URL images larger.
            ViewLargerImageHelper mHelper = new ViewLargerImageHelper(mContext);

            int imgLen = 0;
            // Slot i shows the i-th server image when it has a URL other than empty or a single
            // space; otherwise it shows the i-th local bitmap from getList if there is one;
            // otherwise the slot is hidden.
            for (int i = 0; i < iv_pics.length; i++) {
                InspectWorkDetailInfo.HashImageInfo imgInfo = null;
                if (info.getImgs() != null && i < info.getImgs().size()) {
                    imgInfo = (InspectWorkDetailInfo.HashImageInfo) info.getImgs().get(i);
                }
                if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getImgUrl())
                        && !" ".equals(imgInfo.getImgUrl())) {
                    VisibleUtil.visible(v_pics[i]);
                    iv_pics[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Loaded with a rounded-corner radius of 5 and a placeholder while the URL
                    // loads.
                    GlideUtil.loadAllRoundImage(mContext, imgInfo.getImgUrl(), iv_pics[i], R.drawable.pic_image_placeholder, 5);
                    // imgLen counts the shown slots and later picks where the add slot goes.
                    imgLen++;
                    if (isFinished) {
                        VisibleUtil.gone(iv_closes[i]);
                        mHelper.addImageClickListener(iv_pics[i], imgInfo.getImgUrl());
                    } else {
                        VisibleUtil.visible(iv_closes[i]);
                    }
                } else {
                    if (info.getList() != null && i < info.getList().size() && info.getList().get(i) != null) {
                        VisibleUtil.visible(v_pics[i]);
                        if (isFinished) {
                            VisibleUtil.gone(iv_closes[i]);
                        } else {
                            VisibleUtil.visible(iv_closes[i]);
                        }
                        iv_pics[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideUtil.loadAllRoundBitmap(mContext, iv_pics[i], (Bitmap) info.getList().get(i), 5);
                        imgLen++;
                    } else {
                        VisibleUtil.gone(v_pics[i]);
                        VisibleUtil.gone(iv_closes[i]);
                    }
                }
            }
            // show the "add photo" slot after the last image
            if (imgLen < 20 && !isFinished) {
                VisibleUtil.visible(v_pics[imgLen]);
                VisibleUtil.gone(iv_closes[imgLen]);
                iv_pics[imgLen].setImageResource(R.drawable.pic_add_gray);
                iv_pics[imgLen].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }


            // Before the work is finished, each of the 20 images, the add slot included, reports
            // its slot index on tap, and each delete icon reports its index.
            for (int i = 0; i < iv_pics.length; i++) {
                if (isFinished) {
                    // Clearing the delete listeners keeps hidden icons from firing in finished
                    // mode, while URL images keep the larger-view listener set above.
                    iv_closes[i].setOnClickListener(null);
                } else {
                    iv_pics[i].setOnClickListener(new PhotoClickListener(info, i));
                    iv_closes[i].setOnClickListener(new PhotoDeleteListener(info, i));
                }
            }
        }

        /**
         * Repeats the enabled and border rules of showCount and showScore, so a selection toggle
         * updates both inputs without a full rebind, whichever one is visible.
         */
        private void updateEnabled(final InspectWorkDetailInfo.PointInfo info) {

            // count enabled
            et_count.setEnabled(!isFinished && info.getSelected() == 1);
            if (!isFinished && info.getSelected() == 1 && info.getCounter() < 1) {
                et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
            } else {
                et_count.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
            }

            // score enabled
            et_score.setEnabled(!isFinished && info.getSelected() == 1);
            if (!isFinished && info.getSelected() == 1 && info.getScore() < info.getMinimumScore()) {
                et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_red);
            } else {
                et_score.setBackgroundResource(R.drawable.bg_border_inspect_work_gray);
            }
        }

    }

    /**
     * Holds the point and slot index fixed at bind time and forwards taps to the adapter's
     * photo-click listener.
     */
    class PhotoClickListener implements View.OnClickListener {

        private InspectWorkDetailInfo.PointInfo mInfo;
        private int mIndex;

        public PhotoClickListener(InspectWorkDetailInfo.PointInfo info, int index) {
            mInfo = info;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // The adapter listener is read when the tap happens, so one set after binding still
            // receives it; with none set the tap does nothing.
            if (mPhotoClickListener != null && mInfo != null) {
                mPhotoClickListener.onPhotoClick(mInfo, mIndex);
            }
        }

    }

    /**
     * Works like the click forwarder but reports the delete icon of the given slot.
     */
    class PhotoDeleteListener implements View.OnClickListener {

        private InspectWorkDetailInfo.PointInfo mInfo;
        private int mIndex;

        public PhotoDeleteListener(InspectWorkDetailInfo.PointInfo info, int index) {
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
     * Reacts to a long press only when its index falls inside the photo list split from the step's
     * op value.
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
                // The op value is split into separate image strings by ImageStrUtil; a null result
                // or an index past the end returns false, so the long press is not consumed.
                String picStrs[] = ImageStrUtil.splitImageStr(mInfo.getOpVal());
                if (picStrs != null && mIndex < picStrs.length) {
                    if (mPhotoLongClickListener != null) {
                        mPhotoLongClickListener.onPhotoLongClick(mInfo, mIndex);
                    }
                    // Within range the long press is consumed even when no listener is set.
                    return true;
                }
            }
            return false;
        }

    }

    class FootViewHolder extends BaseRecyclerViewHolder {

        private Button btn_submit;

        public FootViewHolder(View view) {
            super(view);
            btn_submit = view.findViewById(R.id.btn_submit);
        }

        /**
         * The foot row has no data to bind.
         */
        public void showView(BaseDataInfo info) {

        }

    }

    /**
     * Recomputes the total from all points through countTotalScore, stores it on the head info,
     * then redraws only the head's final-score text.
     */
    private void updateTotalScore() {
        if (mDetailInfo != null) {
            mDetailInfo.setScore(mDetailInfo.countTotalScore());
        }
        if (mHeadHolder != null && mDetailInfo != null) {
            mHeadHolder.updateScore(mDetailInfo);
        }
    }

    /**
     * Receives the point and the tapped slot index; the index can be the add slot just after the
     * last shown image.
     */
    public interface OnPhotoClickListener {
        public void onPhotoClick(InspectWorkDetailInfo.PointInfo info, int index);
    }

    /**
     * Receives the point and the index of the slot whose delete icon was tapped.
     */
    public interface OnPhotoDeleteListener {
        public void onPhotoDelete(InspectWorkDetailInfo.PointInfo info, int index);
    }

    /**
     * Receives the step and the photo index of a long press that fell inside that step's image
     * list.
     */
    public interface OnPhotoLongClickListener {
        public void onPhotoLongClick(PlanWorkDetailInfo.PlanWorkStepInfo info, int index);
    }

}
