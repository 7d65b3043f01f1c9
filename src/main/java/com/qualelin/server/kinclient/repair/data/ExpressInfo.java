package com.qualelin.server.kinclient.repair.data;

import java.io.Serializable;
import java.util.List;

/**
 * 快递公司字典（/wo/orderEngine/getDictValueByCode，code=express）：rows 为各家快递公司。
 */
public class ExpressInfo {
    private List<ExpressCompanyInfo> rows;

    public List<ExpressCompanyInfo> getRows() {
        return rows;
    }

    /**
     * 一家快递公司；选中后经 Intent 回传，所以可序列化。id 为 "-1" 表示无需物流。
     */
    public static class ExpressCompanyInfo implements Serializable {
        private String id;
        private String name;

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
    }
}
