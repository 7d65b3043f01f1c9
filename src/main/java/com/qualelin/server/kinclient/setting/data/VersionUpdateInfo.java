package com.qualelin.server.kinclient.setting.data;

import java.util.List;

/**
 * 版本检查结果. isUpdate: "001" 强制升级, "002" 普通升级, anything else: no update.
 */
public class VersionUpdateInfo {
    private String isUpdate;
    private String lastVersion; // 最新版本号
    private String url; // apk下载地址
    private List<String> updateContent; // 更新内容, one line each

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUpdateContent() {
        return updateContent;
    }
}
