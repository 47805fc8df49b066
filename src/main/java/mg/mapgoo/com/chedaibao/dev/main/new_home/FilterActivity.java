/*
 * Lets the user choose which apps appear in a shortcut list and reorder them, using two
 * four-column grids. One grid holds every app known to AppFilterManager. The other, draggable grid
 * holds the chosen apps. Each Filter carries a type: 1 for an entry in the chosen list, 2 for a
 * full-list entry already chosen, and 3 for a full-list entry not chosen. Adding and removing
 * items move them between these states. A single editMode flag decides whether item clicks open an
 * app's screen or edit the lists; the menu text, a long press or the start of a drag flips it, and
 * leaving edit mode saves the AppFilter and posts an event.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.main.home.FraudActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.InvestigateActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.ToFeeActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.AddTrackActivity;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;

public class FilterActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {

    private RecyclerView recyclerView, dragRecyclerView;
    /**
     * Maps an app name to a drawable id. Its insertion order sets the order of the full grid, and
     * junmp2Activity also uses the drawable id to pick the screen to open.
     */
    private LinkedHashMap<String, Integer> appInfos;
    private FilterAdapter appAdapter;
    /**
     * Holds the chosen apps taken from appFilter. Every entry is given type 1, and the list is
     * handed to the draggable adapter.
     */
    private LinkedList<Filter> showList;
    /**
     * Holds one Filter per app in appInfos, typed 2 or 3 depending on whether the app appears in
     * showList.
     */
    private List<Filter> allFilters;
    private DraggableFilterAdapter selectedAdapter;
    /**
     * Is true while the lists are being edited. Each place that toggles it first calls
     * updateMenuState with the value from before the toggle.
     */
    private boolean editMode = false;
    private AppFilter appFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("应用", true);
        actionBar.setRightMenuText(R.id.filter_activity_right_text, "管理");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        dragRecyclerView = (RecyclerView) findViewById(R.id.dragRecyclerView);
        // Both grids use four columns and a layout manager that never scrolls vertically.
        recyclerView.setLayoutManager(new ScrollGridLayoutManager(this, 4));
        dragRecyclerView.setLayoutManager(new ScrollGridLayoutManager(this, 4));
    }

    @Override
    protected void initData() {
        // Must run before setupAdapters, which reads appInfos to build the full list.
        appInfos = AppFilterManager.getInstance().getAppInfos();
        setupAdapters();
    }

    private void onSelectionChanged() {

    }

    /**
     * Swaps the elements at pre and position in place and returns the same list. For example, [a,
     * b, c] with pre 0 and position 2 becomes [c, b, a]. An index out of range throws from
     * List.get.
     */
    public <T> List<T> indexExChange(List<T> list, int pre, int position) {
        T z = list.get(pre);
        list.set(pre, list.get(position));
        list.set(position, z);
        return list;
    }

    /**
     * 初始化RecyclerView
     */
    private void setupAdapters() {
        appFilter = AppFilterManager.getInstance().getAppFilter();

        showList = appFilter.getShowList();
        // Marks every chosen entry as type 1, which sets it apart from full-list entries of types
        // 2 and 3.
        for (Filter filter : showList) {
            filter.setType(1);
        }
        selectedAdapter = new DraggableFilterAdapter(R.layout.filter_item_child, showList);
        selectedAdapter.setOnItemLongClickListener(this);
        // Attaches dragging to dragRecyclerView through an ItemTouchHelper driven by the adapter's
        // callback, with rlContent given as the view to drag by.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(selectedAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(dragRecyclerView);
        selectedAdapter.enableDragItem(touchHelper, R.id.rlContent, true);
        selectedAdapter.setOnItemDragListener(dragListener);
        selectedAdapter.openLoadAnimation(5);
        selectedAdapter.setOnItemChildClickListener(this);
        dragRecyclerView.setAdapter(selectedAdapter);

        allFilters = new ArrayList<>();
        // For example, appInfos {A, B, C} with showList [B] gives allFilters A(3), B(2), C(3). A
        // name that matches several showList entries adds one entry per match. Names in showList
        // that are absent from appInfos get no entry.
        for (Map.Entry<String, Integer> entry : appInfos.entrySet()) {
            String name = entry.getKey();
            Integer imgRes = entry.getValue();

            boolean show = false;
            for (Filter filter : showList) {
                if (filter.getName().equals(name)) {
                    Filter filter1 = new Filter(name, imgRes);
                    filter1.setType(2);
                    allFilters.add(filter1);
                    show = true;
                }
            }
            if (!show) {
                Filter filter = new Filter(name, imgRes);
                filter.setType(3);
                allFilters.add(filter);
            }
        }
        appAdapter = new FilterAdapter(R.layout.filter_item_child, allFilters);
        appAdapter.setOnItemLongClickListener(this);
        appAdapter.setOnItemChildClickListener(this);
        appAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Outside edit mode a click opens the app's screen. Inside edit mode only a type 3
                // item is added, so this path never adds an already chosen app a second time.
                if (!editMode) {
                    Filter filter = (Filter) ((FilterAdapter) baseQuickAdapter).getItem(i);
                    junmp2Activity(filter.getImgRes());
                } else {
                    FilterAdapter filterAdapter = (FilterAdapter) baseQuickAdapter;
                    Filter filter = (Filter) filterAdapter.getItem(i);
                    //添加到下面
                    if (3 == filter.getType()) {
                        filter.setType(2);
                        filterAdapter.notifyItemChanged(i);
                        // Creates a new Filter for the chosen list instead of reusing the
                        // full-list object, so each grid holds its own instance with its own type.
                        Filter svFilter = new Filter(filter.getName(), filter.getImgRes());
                        svFilter.setType(1);
                        selectedAdapter.addData(svFilter);
                        onSelectionChanged();
                    }
                }
            }
        });

        recyclerView.setAdapter(appAdapter);

    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.filter_activity_right_text:
                // updateMenuState receives the state from before the toggle. Leaving edit mode
                // (true) saves and posts; entering it (false) only relabels the button.
                updateMenuState(editMode);
                appAdapter.setEditMode(!editMode);
                selectedAdapter.setEditMode(!editMode);
                editMode = !editMode;

                break;
        }
        super.onMenuClick(id);
    }

    /**
     * Called with true when edit mode ends: the label goes back to 管理, appFilter is saved through
     * AppFilterManager, and an EventMessage with code 1413 is posted. Called with false, it only
     * changes the label to 完成.
     */
    private void updateMenuState(boolean b) {
        TextView menuItem = (TextView) actionBar.getMenuItem().findViewById(R.id.tv_menu);
        if (b) {
            menuItem.setText("管理");
            //改变保存列表的状态
            AppFilterManager.getInstance().setAppFilter(appFilter);
            //发送事件消息
            EventBus.getDefault().post(new EventMessage(1413));
        } else {
            menuItem.setText("完成");
        }

    }

    /**
     * 长按点击监听
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only enters edit mode; a long press while already editing changes nothing.
        if (!editMode) {
            appAdapter.setEditMode(!editMode);
            selectedAdapter.setEditMode(!editMode);
            updateMenuState(editMode);
            editMode = !editMode;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 子点点击监听
     */
    @Override
    public boolean onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
        //用来实现全量列表->展示列表的添加
        if (baseQuickAdapter instanceof FilterAdapter) {
            // Performs the same add as an edit-mode item click, whatever editMode is: a type 3
            // entry becomes type 2 and a type 1 copy is appended to the chosen list.
            FilterAdapter filterAdapter = (FilterAdapter) baseQuickAdapter;
            Filter filter = (Filter) filterAdapter.getItem(i);
            //添加到下面
            if (3 == filter.getType()) {
                filter.setType(2);
                filterAdapter.notifyItemChanged(i);
                Filter svFilter = new Filter(filter.getName(), filter.getImgRes());

                svFilter.setType(1);
                selectedAdapter.addData(svFilter);
                onSelectionChanged();
            }
        } else if (baseQuickAdapter instanceof DraggableFilterAdapter) {
            //用来实现展示列表的跳转与删除
            if (view.getId() == R.id.rlContent && !editMode) {
                DraggableFilterAdapter draggableFilterAdapter = (DraggableFilterAdapter) baseQuickAdapter;
                Filter filter = (Filter) draggableFilterAdapter.getItem(i);
                junmp2Activity(filter.getImgRes());
            } else {
                // Reached for any child view other than rlContent, or for rlContent in edit mode,
                // and removes that chosen entry.
                DraggableFilterAdapter draggableFilterAdapter = (DraggableFilterAdapter) baseQuickAdapter;
                // The item is read before remove(i), because removal shifts later positions down.
                Filter sFilter = (Filter) draggableFilterAdapter.getItem(i);
                //移除当前点击项
                draggableFilterAdapter.remove(i);
                //改变全量列表的状态
                for (int j = 0; j < appAdapter.getData().size(); j++) {
                    // Every full-list entry with the same name goes back to type 3 so it can be
                    // added again. The loop scans all positions rather than stopping at the first
                    // match.
                    Filter filter = (Filter) appAdapter.getItem(j);
                    if (sFilter.getName().equals(filter.getName())) {
                        filter.setType(3);
                        appAdapter.notifyItemChanged(j);
                    }
                }
                onSelectionChanged();
            }

        }
        return false;
    }


    /**
     * Chooses the target screen by the app's drawable id, so imgRes also serves as the app's
     * identity. An id with no matching case does nothing.
     */
    public void junmp2Activity(int imgRes) {
        switch (imgRes) {
            case R.drawable.app_antifraud_btn:
                startActivity(FraudActivity.class);//防诈报警
                break;
            case R.drawable.app_multi_target_ic:
                startActivity(MonitorMutlTargetActivity.class);//多目标显示
                break;
            case R.drawable.app_continue_pay_ic:
                startActivity(ToFeeActivity.class);//流量续费
                break;
            case R.drawable.app_device_protect_ic:
                startActivity(DeviceAssertActivity.class);//设备保护
                break;
            case R.drawable.app_device_remove_ic:
                startActivity(DeviceDownActivity.class);//设备拆除报警
                break;
            case R.drawable.app_investigate_btn:
                startActivity(InvestigateActivity.class);//市井调查
                break;

            case R.drawable.app_tow_car_ic:
                startActivity(AddTrackActivity.class);//拖车入库
                break;
            default:
                break;

        }
    }

    /**
     * 拖拽监听
     */
    OnItemDragListener dragListener = new OnItemDragListener() {
        // Records the position where the current drag began; it is set in onItemDragStart.
        private int start = 0;

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
            // Starting a drag enters edit mode in the same way a long press does.
            if (!editMode) {
                appAdapter.setEditMode(!editMode);
                selectedAdapter.setEditMode(!editMode);
                updateMenuState(editMode);
                editMode = !editMode;
            }
            start = i;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder target, int i1) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
            if (i >= 0) {
                if (i != start) {
                    // TODO: 这里需要处理，还没写好
                }
            }

        }
    };


}
