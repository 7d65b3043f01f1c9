/*
 * A skill row for a picker list. It is built with the view type its adapter base class takes and
 * holds the id, code and name plus a check flag.
 */
package com.qualelin.server.kinclient.auth.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 技能: one skill of a company. select is the picker's check state, not sent to the server.
 */
public class SkillInfo extends BaseDataInfo {
    private String id;
    private String skillsCode;
    private String skillsName;
    /**
     * Starts false for each new row, so a freshly built list shows nothing checked until setSelect
     * marks a row.
     */
    private boolean select;

    public SkillInfo(int type) {
        super(type);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSkillsCode(String skillsCode) {
        this.skillsCode = skillsCode;
    }

    public String getSkillsName() {
        return skillsName;
    }

    public void setSkillsName(String skillsName) {
        this.skillsName = skillsName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
