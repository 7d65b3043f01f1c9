/*
 * Gson model for an interview template: explanation text, a list of OptionInfo questions, and an
 * EvaluateInfo holding groups of options. fromJson and toJson convert the whole template and
 * return null on failure. Each OptionInfo stores its answer in string fields (radioSelect,
 * checkSelect, scoreSelect), while the list adapters work on the isSelect flags in its content
 * items. initRadioContent and initCheckContent copy the stored answer into the flags before
 * display. setRadioResult and setCheckResult copy the flags back into the answer fields, and must
 * run after editing and before toJson, or the edits are lost.
 */
package com.qualelin.server.kinclient.interview.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateInfo {

    private String explain;
    private List<OptionInfo> infoOptions;
    private EvaluateInfo evaluate;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<OptionInfo> getInfoOptions() {
        return infoOptions;
    }

    public void setInfoOptions(List<OptionInfo> infoOptions) {
        this.infoOptions = infoOptions;
    }

    public EvaluateInfo getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(EvaluateInfo evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * Malformed JSON is caught and yields null, the same result as a null template, so callers
     * must null-check.
     */
    public static TemplateInfo fromJson(String content) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(content, TemplateInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(TemplateInfo info) {
        if (null == info) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // ProblemInfo.optionInfo is transient, so it is left out of this output.
            return gson.toJson(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * One question. content holds the choice items for radio and checkbox answers, scoreList holds
     * the score values, and the Select fields hold the saved answer. scoreSelect is written
     * directly by the score list adapter.
     */
    public static class OptionInfo extends BaseDataInfo {
        private String title;
        private String dimension;
        private String problemRecord;
        private String opType;
        private List<ContentInfo> content;
        private List<String> scoreList;
        private List<String> checkSelect;
        /**
         * After setRadioResult this holds the opVal of the chosen item, or an empty string when
         * nothing is selected.
         */
        private String radioSelect;
        private String scoreSelect;
        private String problemRecordText;
        private String textFilling;
        private String index;
        private List<ProblemInfo> problems;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDimension() {
            return dimension;
        }

        public void setDimension(String dimension) {
            this.dimension = dimension;
        }

        public String getProblemRecord() {
            return problemRecord;
        }

        public void setProblemRecord(String problemRecord) {
            this.problemRecord = problemRecord;
        }

        public String getOpType() {
            return opType;
        }

        public void setOpType(String opType) {
            this.opType = opType;
        }

        public List<ContentInfo> getContent() {
            return content;
        }

        public void setContent(List<ContentInfo> content) {
            this.content = content;
        }

        public List<String> getScoreList() {
            return scoreList;
        }

        public void setScoreList(List<String> scoreList) {
            this.scoreList = scoreList;
        }

        public List<String> getCheckSelect() {
            return checkSelect;
        }

        public void setCheckSelect(List<String> checkSelect) {
            this.checkSelect = checkSelect;
        }

        public String getRadioSelect() {
            return radioSelect;
        }

        public void setRadioSelect(String radioSelect) {
            this.radioSelect = radioSelect;
        }

        public String getScoreSelect() {
            return scoreSelect;
        }

        public void setScoreSelect(String scoreSelect) {
            this.scoreSelect = scoreSelect;
        }

        public String getProblemRecordText() {
            return problemRecordText;
        }

        public void setProblemRecordText(String problemRecordText) {
            this.problemRecordText = problemRecordText;
        }

        public String getTextFilling() {
            return textFilling;
        }

        public void setTextFilling(String textFilling) {
            this.textFilling = textFilling;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public List<ProblemInfo> getProblems() {
            return problems;
        }

        public void setProblems(List<ProblemInfo> problems) {
            this.problems = problems;
        }

        /**
         * Example: with radioSelect "B" and items A, B, C, only B is flagged. An empty radioSelect
         * clears every flag, items with equal opVal are all flagged, and null items are skipped.
         */
        public void initRadioContent() {
            if (null != content && content.size() > 0) {
                for (int i = 0; i < content.size(); i++) {
                    ContentInfo info = content.get(i);
                    if (null != info) {
                        if (!TextUtils.isEmpty(radioSelect) && radioSelect.equals(info.getOpVal())) {
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                }
            }
        }

        public void initCheckContent() {
            if (null != content && content.size() > 0) {
                for (int i = 0; i < content.size(); i++) {
                    ContentInfo info = content.get(i);
                    if (null != info) {
                        // Each flag is reset first, so a selection left over from an earlier edit
                        // is cleared when its value is no longer in checkSelect.
                        info.setSelect(false);
                        if (null != checkSelect && checkSelect.size() > 0) {
                            for (int j = 0; j < checkSelect.size(); j++) {
                                // Example: checkSelect ["A","C"] over items A, B, C flags A and C;
                                // the break stops at the first match for each item.
                                if (!TextUtils.isEmpty(checkSelect.get(j))
                                        && checkSelect.get(j).equals(info.getOpVal())) {
                                    info.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        public void setRadioResult() {
            // Starts from an empty string so that no selection saves "" rather than the previous
            // answer; if several items are flagged, the last one wins because the loop keeps
            // overwriting.
            radioSelect = "";
            if (null != content && content.size() > 0) {
                for (int i = 0; i < content.size(); i++) {
                    ContentInfo info = content.get(i);
                    if (null != info && info.isSelect()) {
                        radioSelect = info.getOpVal();
                    }
                }
            }
        }

        public void setCheckResult() {
            // A new list is built on each call, so old answers are discarded; with nothing
            // selected it stays empty rather than null, and toJson writes an empty array.
            checkSelect = new ArrayList<>();
            if (null != content && content.size() > 0) {
                for (int i = 0; i < content.size(); i++) {
                    ContentInfo info = content.get(i);
                    if (null != info && info.isSelect()) {
                        checkSelect.add(info.getOpVal());
                    }
                }
            }
        }
    }

    /**
     * One choice; isSelect is not transient, so Gson reads and writes it along with opVal.
     */
    public static class ContentInfo {
        private String opVal;
        private boolean isSelect;

        public String getOpVal() {
            return opVal;
        }

        public void setOpVal(String opVal) {
            this.opVal = opVal;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public static class EvaluateInfo {
        private String explain;
        /**
         * Groups of options, each inner list being one group; none of the methods shown here reads
         * it.
         */
        private List<List<OptionInfo>> infoList;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public List<List<OptionInfo>> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<List<OptionInfo>> infoList) {
            this.infoList = infoList;
        }
    }

    /**
     * One recorded problem; besides being part of templates, it is parsed from research content by
     * ResearchInfo.fromJson.
     */
    public static class ProblemInfo extends BaseDataInfo {
        private String busId;
        private String busName;
        private String description;
        private String isputWork;
        /**
         * Gson skips transient fields in both directions, so this link back to its option is lost
         * after a JSON round trip and must be set again with setOptionInfo.
         */
        private transient OptionInfo optionInfo;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsputWork() {
            return isputWork;
        }

        public void setIsputWork(String isputWork) {
            this.isputWork = isputWork;
        }

        public String getBusId() {
            return busId;
        }

        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getBusName() {
            return busName;
        }

        public void setBusName(String busName) {
            this.busName = busName;
        }

        public OptionInfo getOptionInfo() {
            return optionInfo;
        }

        public void setOptionInfo(OptionInfo optionInfo) {
            this.optionInfo = optionInfo;
        }
    }
}
