package com.qualelin.server.kinclient.repair.house.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 楼栋。区域树的各层：分区 BlockInfo → 楼栋 BuildInfo → 单元 UnitInfo → 楼层 FloorInfo → 房屋 HouseInfo。
 * 每层的子层列表在 *InfoVos 字段里（服务端可以只给本层，子层再按 id 单独取）。
 */
public class BuildInfo implements Serializable {
    private String buildId;
    private String buildName;
    private List<UnitInfo> unitInfoVos;

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public List<UnitInfo> getUnitInfoVos() {
        return unitInfoVos;
    }

    /**
     * 分区（地块），下面是楼栋
     */
    public static class BlockInfo implements Serializable {
        private String blockId;
        private String blockName;
        private List<BuildInfo> buildInfoVos;

        public String getBlockId() {
            return blockId;
        }

        public String getBlockName() {
            return blockName;
        }

        public List<BuildInfo> getBuildInfoVos() {
            return buildInfoVos;
        }
    }

    /**
     * 单元，下面是楼层
     */
    public static class UnitInfo implements Serializable {
        private String unitId;
        private String unitName;
        private List<FloorInfo> floorInfoVos;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public List<FloorInfo> getFloorInfoVos() {
            return floorInfoVos;
        }
    }

    /**
     * 楼层，下面是房屋
     */
    public static class FloorInfo implements Serializable {
        private String floorId;
        private String floorName;
        private List<HouseInfo> houseInfoVos;

        public String getFloorId() {
            return floorId;
        }

        public String getFloorName() {
            return floorName;
        }

        public List<HouseInfo> getHouseInfoVos() {
            return houseInfoVos;
        }
    }

    /**
     * 房屋（或公共区域的一个位置）。选中后作为报修地址回传，homeArea 为 true 时显示完整地址。
     */
    public static class HouseInfo implements Serializable {
        private String houseId;
        private String houseName;
        private String cityName;
        private String projectName;
        private String buildName;
        private String unitName;
        private boolean homeArea;

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public boolean isHomeArea() {
            return homeArea;
        }

        public void setHomeArea(boolean homeArea) {
            this.homeArea = homeArea;
        }

        /**
         * 城市+项目+楼栋+单元+房屋，空的部分略过
         */
        public String getFullName() {
            StringBuilder builder = new StringBuilder();
            for (String part : new String[]{cityName, projectName, buildName, unitName, houseName}) {
                if (!TextUtils.isEmpty(part)) {
                    builder.append(part);
                }
            }
            return builder.toString();
        }
    }
}
