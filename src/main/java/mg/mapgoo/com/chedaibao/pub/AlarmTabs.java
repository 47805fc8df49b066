/*
 * Turns a VLayoutResult of alarm data into per-type groups for an expandable list and a matching
 * list of tabs. The constructor runs buildGroups before buildTabs because the tabs are read from
 * the finished groupMap. Each result entry becomes one CMAdapterBean keyed by its title. That bean
 * holds group headers plus a parallel list of child rows. mergeAll then appends a "全部" entry that
 * joins every group, and callers read the outcome through getGroupMap and getTabs.
 */
package mg.mapgoo.com.chedaibao.pub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.CMChild;
import mg.mapgoo.com.chedaibao.dev.domain.CMHead;
import mg.mapgoo.com.chedaibao.dev.domain.TabInfo;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;

public class AlarmTabs implements Serializable {
    private VLayoutResult layoutResult;
    private List<VLayoutResult.ResultBean> resultBeans;

    public List<TabInfo> getTabs() {
        return tabs;
    }

    private List<TabInfo> tabs;//tab 及 数量

    public AlarmTabs(VLayoutResult result) {
        layoutResult = result;
        resultBeans = result.getResult();
        /*组装 数据Map*/
        buildGroups();
        /*组装Tabs*/
        buildTabs(groupMap);
        System.out.print("");
    }

    public Map<String, CMAdapterBean> getGroupMap() {
        return groupMap;
    }

    /**
     * key:对应的报警类型，value：对应的数组
     */
    private Map<String, CMAdapterBean> groupMap;//key:对应的报警类型，value：对应的数组


    /**
     * The insertion order of this LinkedHashMap fixes the later tab order. A repeated title
     * replaces the earlier group's value but keeps the position that title first took.
     */
    private void buildGroups() {
        groupMap = new LinkedHashMap<>();
        /*没有报警数据时，只生成一个空的 “全部”Tab*/
        if (resultBeans == null || resultBeans.size() == 0) {
            CMAdapterBean bean = new CMAdapterBean();
            ArrayList<CMHead> list1 = new ArrayList<>();
            ArrayList<ArrayList<CMChild>> list2 = new ArrayList<>();
            bean.setCMChild(list2);
            bean.setHeadList(list1);
            bean.setAlarmCount(0);
            groupMap.put("全部", bean);
        } else {
            for (int i = 0; i < resultBeans.size(); i++) {
                VLayoutResult.ResultBean alarmBean = resultBeans.get(i);
                String alarmName = alarmBean.getTitle();
                /*某一类型的全部报警 组装后的信息*/
                CMAdapterBean groulBean = buildGroup(alarmBean.getContent(), alarmName);
                groupMap.put(alarmName, groulBean);
                LogUtil.e("Tab", "组装Map" + i + "_" + alarmName);
            }
            /*合并所有类型，得到 “全部”Tab*/
            mergeAll(groupMap);
        }
    }

    /**
     * Concatenates every group's headers and children in map order, so header i of the merged bean
     * still lines up with child list i, and sums the alarm counts; e.g. groups counting 3 and 5
     * give "全部" a count of 8. The put happens only after the loop, so the key set is not changed
     * while it is being iterated.
     */
    private void mergeAll(Map<String, CMAdapterBean> groupMap) {
        CMAdapterBean allBean = new CMAdapterBean();
        int total = 0;
        ArrayList<CMHead> list1 = new ArrayList<>();
        ArrayList<ArrayList<CMChild>> list2 = new ArrayList<>();
        Set<String> keySet = groupMap.keySet();
        for (String key : keySet) {
            CMAdapterBean bean = groupMap.get(key);
            list1.addAll(bean.getHeadList());
            list2.addAll(bean.getCMChild());
            total = total + bean.getAlarmCount();
        }
        allBean.setCMChild(list2);
        allBean.setHeadList(list1);
        allBean.setAlarmCount(total);
        groupMap.put("全部", allBean);
    }

    /**
     * Adds one header and exactly one child list per content entry, which keeps headList and
     * cmChild the same length. A header's total is the number of listed alarms, while the group
     * count adds the entry's own getTotal only when its list is non-empty; e.g. entries with total
     * 4 and two listed items, and total 6 with an empty list, give a count of 4. The content list
     * must not be null, since the loop iterates it directly.
     */
    private CMAdapterBean buildGroup(List<VLayoutResult.ContentBean> contentBeen, String alarmName) {
        CMAdapterBean bean = new CMAdapterBean();
        /*将列表分组内容，得到ArrayList<CMHead>， headList*/
        ArrayList<CMHead> headList = new ArrayList<>();
        ArrayList<ArrayList<CMChild>> cmChild = new ArrayList<>();
        int alarmCount = 0;
        for (VLayoutResult.ContentBean contentBean : contentBeen) {
            CMHead head = new CMHead(contentBean.getAlarmGroupName());
            if (contentBean.getAlarmGroupList() != null && contentBean.getAlarmGroupList().size() != 0) {
                head.setTotal(contentBean.getAlarmGroupList().size());
            }
            headList.add(head);
            List<VLayoutResult.AlarmGroupListBean> alarmGroupList = contentBean.getAlarmGroupList();
            if (alarmGroupList == null || alarmGroupList.size() == 0) {
            } else {
                alarmCount = alarmCount + contentBean.getTotal();
            }
            // The type code depends only on alarmName, so every child of this group carries the
            // same alarmType.
            cmChild.add(toChildren(alarmGroupList, alarmTypeCode(alarmName)));
        }
        bean.setAlarmCount(alarmCount);
        bean.setCMChild(cmChild);
        bean.setHeadList(headList);
        return bean;
    }

    /**
     * Copies each alarm's fields into a CMChild tagged with the given type; null or empty input
     * yields an empty list.
     */
    private ArrayList<CMChild> toChildren(List<VLayoutResult.AlarmGroupListBean> alarmGroupList, int alarmType) {
        /*这里务必注意：无论列表长度为多少，都要返回一个新的空的列表，不然无法对 “全部”Tab“ 进行合并*/
        ArrayList<CMChild> childList = new ArrayList<>();
        if (alarmGroupList == null || alarmGroupList.size() == 0) {

        } else {
            for (VLayoutResult.AlarmGroupListBean childBean : alarmGroupList) {
                CMChild child = new CMChild();
                child.setAlarmType(alarmType);
                child.setAddr(childBean.getAddr());
                child.setAlarmtypeid(childBean.getAlarmtypeid());
                child.setEventdesc(childBean.getEventdesc());
                child.setLat(childBean.getLat());
                child.setLon(childBean.getLon());
                child.setObjectid(childBean.getObjectid());
                child.setRecid(childBean.getRecid());
                child.setTime(childBean.getTime());
                child.setVehiclenum(childBean.getVehiclenum());
                child.setAlarmid(childBean.getAlarmid());
                childList.add(child);
            }
        }
        return childList;
    }

    /**
     * Maps the title prefix to a code: 断电 0, 二押 1, 越界 2, 长停 3, 位移 4, 低压 5. A title with none of
     * these prefixes also yields 0.
     */
    private int alarmTypeCode(String alarmName) {
        int alarmType = 0;
        if (alarmName.startsWith("断电"))
            alarmType = 0;
        else if (alarmName.startsWith("二押"))
            alarmType = 1;
        else if (alarmName.startsWith("越界"))
            alarmType = 2;
        else if (alarmName.startsWith("长停"))
            alarmType = 3;
        else if (alarmName.startsWith("位移"))
            alarmType = 4;
        else if (alarmName.startsWith("低压"))
            alarmType = 5;
        return alarmType;
    }

    /**
     * Inserting each entry at index 0 reverses the map order; e.g. titles 断电 and 越界 give a map of
     * 断电, 越界, 全部 and tabs of 全部, 越界, 断电, so the merged tab comes first.
     */
    private void buildTabs(Map<String, CMAdapterBean> groupMap) {
        tabs = new ArrayList<>();
        for (Map.Entry<String, CMAdapterBean> entry : groupMap.entrySet()) {
            String key = entry.getKey();
            CMAdapterBean value = entry.getValue();
            TabInfo info = new TabInfo(key, value.getAlarmCount());
            tabs.add(0, info);
        }
    }

}
