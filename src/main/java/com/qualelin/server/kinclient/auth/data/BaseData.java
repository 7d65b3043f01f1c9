package com.qualelin.server.kinclient.auth.data;

import java.util.List;

/**
 * 分页数据外壳: the register/app list replies (companies, skills, businesses, projects, dict
 * values) carry their entries under "rows".
 */
public class BaseData<T> {
    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
