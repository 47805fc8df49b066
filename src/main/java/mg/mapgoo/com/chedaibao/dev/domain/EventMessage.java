/*
 * Carries an event between parts of the app as an int type code plus an optional text or an
 * optional object payload. The nested interfaces group the type codes by screen or feature; their
 * constants are implicitly public, static and final, so receivers compare eventType against them.
 * Nothing ties a code to the payload it expects, so sender and receiver must agree on whether
 * eventContent or obj is filled.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class EventMessage {

    private String eventContent;
    private int eventType;
    private Object obj;


    /**
     * The no-argument constructor leaves eventType at 0, the same value as
     * MaintenType.OPEN_CHOICE_STATE, so a blank message reads as that code.
     */
    public EventMessage() {
    }

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public EventMessage(int eventType, String eventContent) {
        this.eventType = eventType;
        this.eventContent = eventContent;
    }

    /**
     * Overload choice: new EventMessage(5, "x") picks the String constructor and fills
     * eventContent, and a bare null second argument also picks it, since String is more specific
     * than Object; cast to Object to put a string into obj.
     */
    public EventMessage(int eventType, Object obj) {
        this.eventType = eventType;
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * The setter lets a message be reused with a new type while keeping its payload.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Across all of these interfaces no two constants share a value, from 0 up to 8111, yet
     * nothing enforces that; a new code equal to an existing one in another interface would be
     * indistinguishable to a receiver that switches on eventType alone.
     */
    public interface Main {
        int SELECT_ONE_TABLE = 8111;
    }

    public interface Renew {
        /**
         * 续缴成功
         */
        int FENEW_SUCCESS = 4100;

        /**
         *刷新续缴列表
         */
        int REFRESH_FEED_LIST = 4101;
    }

    public interface Fraud {
        /**
         * 防盗设置位置成功
         */
        int EDIT_LOCATION_SUCCESS = 3100;
    }
    /**
     * app section
     */
    public interface AppSction {
        /**
         * 报警类型改变
         */
        int ALARM_TYPES_CHANGE = 1121;
        int CHANGE_FINISH = 1413;
    }
    /**
     * maintenance
     */
    public interface MaintenType {
        /**
         * open choice state
         */
        int OPEN_CHOICE_STATE = 0;
        /**
         * open choice letter
         */
        int OPEN_CHOICE_LETTER = 1;
        /**
         * complete choice state
         */
        int CHOICE_STATE = 101;
        /**
         * 选择首字母完成
         */
        int CHOICE_LETTER = 201;
        /**
         * 处理输入内容
         */
        int HANDLE_INPUT = 301;
        /**
         * 提交场景完成
         */
        int SCENE_POST_FINISH = 401;
        /**
         * 输入清除IMEI号码
         */
        int CLEAN_IMEI_INPUT = 501;
        /**
         * 输入清除设备号码
         */
        int CLEAN_DEVICE_INPUT = 601;
        /**
         * 继续拆机
         */
        int CONTINUE_TEARDOWN = 701;
    }

    /**
     * monitor type
     */
    public interface MotitorType {
        /**
         * 改变管理员
         */
        int CHANGE_ADMIN = 600;
        /**
         * 切换到关注列表
         */
        int CHANGE_ATTENTION = 200;
        /**
         * 切换时需要清空搜索框
         */
        int CLEAR_SEARCH = 300;
        /**
         * 刷新监控目标列表
         */
        int UPDATE_DB = 100;
        /**
         * 改变车辆树视图
         */
        int CHANGE_TREE_VIEW = 500;
        /**
         * 更新点击车辆状态
         */
        int UPDATE_TROGEL_STATE = 400;
        /**
         * 从关注列表，跳转到默认搜索列表
         */
        int JUMP_2_DEFAULT = 800;
        /**
         * 从默认搜索列表，跳转到关注列表
         */
        int JUMP_2_ATTENTION = 700;
        /**
         * 单监控中的打开过滤条件
         */
        int FILTER_SEARCH = 1100;
        /**
         * 多监控的过滤条件
         */
        int MULTI_FILTER_SEARCH = 1150;
        /**
         * 单监控中的刷新过滤条件
         */
        int FILTER_REFRESH = 1200;
        /**
         * 多监控的刷新过滤条件
         */
        int FILTER_MULTI_REFRESH = 1250;
        /**
         * 默认列表搜索
         */
        int CAR_LIST_DEFAULT_SEARCH = 2100;
        /**
         * 单监控中的禁用过滤条件
         */
        int FORBBIDN_FILTER_OPEN = 1120;
        /**
         * 多监控中结束地图
         */
        int Multi_FINISH_MAP = 2200;
        /**
         * 多监控中的默认列表搜索
         */
        int Multi_LIST_DEFAULT_SEARCH = 2150;
        /**
         * 打开右边的抽屉
         */
        int OPEN_RIGHT_DRAWER = 900;
        /**
         * 关闭右边的抽屉
         */
        int CLOSE_RIGHT_DRAWER = 1000;
        /**
         * 打开右边的抽屉,多监控
         */
        int OPEN_MULTI_RIGHT_DRAWER = 950;
        /**
         * 关闭右边的抽屉,多监控
         */
        int CLOSE_MULTI_RIGHT_DRAWER = 1050;
        /**
         * 删除监控目标
         */
        int DELETE_MONITORED_TARGET = 2300;
        /**
         * 清空监控目标
         */
        int CLEAR_MONITORED_TARGET = 2400;
    }

    /**
     * REFRESH_PLAYBACK is 801, one above MotitorType.JUMP_2_DEFAULT at 800, so codes in different
     * groups sit close together and must be compared by exact value.
     */
    public interface LocationSer {
        /**
         * service play back
         */
        int REFRESH_PLAYBACK = 801;
    }
}
