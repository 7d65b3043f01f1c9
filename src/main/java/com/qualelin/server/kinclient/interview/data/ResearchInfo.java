/*
 * Holds one research record's string fields for list display, plus a static parser for content
 * text. The content text is expected to be a JSON array of strings that may contain one nested
 * array of problem objects. fromJson cuts that nested array out, removes the comma left behind,
 * and parses the two parts separately with Gson. The result is a ResearchContentInfo, or null if
 * the input is empty or either parse fails.
 */
package com.qualelin.server.kinclient.interview.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

import java.util.List;

public class ResearchInfo extends BaseDataInfo {
    private String id;
    private String name;
    private String ownerId;
    private String houseId;
    private String houseInfo;
    private String researchScore;
    private String researchBy;
    private String researchTime;
    private String researchStatus;
    private String researchContent;
    private String ownerName;

    public ResearchInfo(int mType) {
        super(mType);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResearchContent() {
        return researchContent;
    }

    public void setResearchContent(String researchContent) {
        this.researchContent = researchContent;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getResearchScore() {
        return researchScore;
    }

    public void setResearchScore(String researchScore) {
        this.researchScore = researchScore;
    }

    public String getResearchBy() {
        return researchBy;
    }

    public void setResearchBy(String researchBy) {
        this.researchBy = researchBy;
    }

    public String getResearchTime() {
        return researchTime;
    }

    public void setResearchTime(String researchTime) {
        this.researchTime = researchTime;
    }

    public String getResearchStatus() {
        return researchStatus;
    }

    public void setResearchStatus(String researchStatus) {
        this.researchStatus = researchStatus;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns null for null or empty input, and also when Gson throws; problems stays null when no
     * nested array is found.
     */
    public static ResearchContentInfo fromJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String problemStr = "";
        // The search starts at index 1 to skip the outer opening bracket at index 0, so beginIndex
        // is the first '[' that comes after it.
        int beginIndex = content.indexOf("[", 1);
        if (beginIndex > 0) {
            // The cut ends at the first ']' after beginIndex, so the nested array must not itself
            // contain a ']'.
            int endIndex = content.indexOf("]", beginIndex);
            if (endIndex > 0) {
                problemStr = content.substring(beginIndex, endIndex + 1);
                // Example: ["a","b",[{"busId":"1"}]] gives beginIndex 9, problemStr
                // [{"busId":"1"}] and content ["a","b",] at this point.
                content = content.substring(0, beginIndex) + content.substring(endIndex + 1);
                int lastIndex = content.lastIndexOf(",");
                if (lastIndex > 0) {
                    // Removing the last comma repairs the array in either position. ["a","b",]
                    // becomes ["a","b"], and a middle cut such as ["a",,"b"] also becomes
                    // ["a","b"].
                    content = content.substring(0, lastIndex) + content.substring(lastIndex + 1);
                }
            }
        }

        ResearchContentInfo info = new ResearchContentInfo();
        try {
            Gson gson = new Gson();
            // The remaining text must now be a plain JSON array of strings; anything else throws
            // and ends in a null return.
            List<String> list = gson.fromJson(content,
                    new TypeToken<List<String>>() {}.getType());
            info.setList(list);
            if (!TextUtils.isEmpty(problemStr)) {
                List<TemplateInfo.ProblemInfo> problems = gson.fromJson(problemStr,
                        new TypeToken<List<TemplateInfo.ProblemInfo>>() {}.getType());
                info.setProblems(problems);
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The two parts of parsed content: the plain strings and the problem objects that were
     * extracted from the nested array.
     */
    public static class ResearchContentInfo {
        private List<String> list;
        private List<TemplateInfo.ProblemInfo> problems;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public List<TemplateInfo.ProblemInfo> getProblems() {
            return problems;
        }

        public void setProblems(List<TemplateInfo.ProblemInfo> problems) {
            this.problems = problems;
        }
    }
}
