/*
 * Describes one level of the holder tree: each ResultBean names a holder with its id, type, a
 * has-children flag, online and total counts as strings, and its direct children as ChildrenBean
 * items, which share every field because they extend ResultBean.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One level of the holder tree: the holder asked for, with its direct children. */
public class TreeLeafBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String name;
        private int holdid;
        private String holdtype;
        /**
         * A string, so code must compare text rather than test a boolean.
         */
        private String haschild;//"false" 表示没有下级
        /**
         * Both counts are strings; showing them needs no parsing but arithmetic does.
         */
        private String onlineCount;
        private String totalCount;
        /**
         * Because ChildrenBean extends ResultBean, each child also has its own children list, so
         * the type can nest to any depth.
         */
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getHoldid() {
            return holdid;
        }

        public void setHoldid(int holdid) {
            this.holdid = holdid;
        }

        public String getHoldtype() {
            return holdtype;
        }

        public void setHoldtype(String holdtype) {
            this.holdtype = holdtype;
        }

        public String getHaschild() {
            return haschild;
        }

        public void setHaschild(String haschild) {
            this.haschild = haschild;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /** A holder one level down, with the same fields. */
        public static class ChildrenBean extends ResultBean {
        }
    }
}
