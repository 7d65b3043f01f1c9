package com.qualelin.server.kinclient.keeper.data;

import com.velbelia.tools.views.pulltorefresh.adapter.BaseDataInfo;

/**
 * 楼盘层级: the levels the steward picks a household through, one class per level (block, build,
 * unit, floor, house). Each level's list is fetched with the id of the level above. Entries built
 * with type 1 are the lists' foot row.
 */
public class KeeperBuildingInfo {

    /** 区块 */
    public static class BlockInfo extends BaseDataInfo {
        private String blockId;
        private String blockName;

        public BlockInfo(int type) {
            super(type);
        }

        public String getBlockId() {
            return blockId;
        }

        public String getBlockName() {
            return blockName;
        }
    }

    /** 楼栋 */
    public static class BuildInfo extends BaseDataInfo {
        private String buildId;
        private String buildName;

        public BuildInfo(int type) {
            super(type);
        }

        public String getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }
    }

    /** 单元 */
    public static class UnitInfo extends BaseDataInfo {
        private String unitId;
        private String unitName;

        public UnitInfo(int type) {
            super(type);
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }
    }

    /** 楼层 */
    public static class FloorInfo extends BaseDataInfo {
        private String floorId;
        private String floorName;

        public FloorInfo(int type) {
            super(type);
        }

        public String getFloorId() {
            return floorId;
        }

        public String getFloorName() {
            return floorName;
        }
    }

    /** 房屋 */
    public static class HouseInfo extends BaseDataInfo {
        private String houseId;
        private String houseName;

        public HouseInfo(int type) {
            super(type);
        }

        public String getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }
    }
}
