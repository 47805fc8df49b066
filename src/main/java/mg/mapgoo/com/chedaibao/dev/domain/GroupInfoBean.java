/*
 * Carries only the list of device groups, with no error or reason fields. Each group gives its id,
 * its name and how many devices it has.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** The holder's device groups for the monitor filter panel. */
public class GroupInfoBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private int groupID;
        private String groupName;
        /**
         * This is an int, but CarListFilterBean keeps its count as a String, so showing it in a
         * filter row needs a conversion.
         */
        private int deviceCount;

        public int getGroupID() {
            return groupID;
        }

        public void setGroupID(int groupID) {
            this.groupID = groupID;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }
    }
}
