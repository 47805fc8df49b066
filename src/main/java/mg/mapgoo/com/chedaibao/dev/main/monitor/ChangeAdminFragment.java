/*
 * Lets the user choose which hold UserManager stores as the root, either from a lazily expanded
 * tree or from a keyword search. HoldTreePresenter loads the tree. A load with a null parent
 * rebuilds the whole tree as the top hold plus its first level, and a load with a parent node
 * appends that node's children to it. Node taps return through the TreeActionListener callbacks.
 * HoldSearchPresenter results replace the tree with a RecyclerView list; clearing the search text,
 * event 500 or hiding the fragment switches back to the tree. Picking a hold in either view stores
 * its id and name in UserManager, posts events and calls MainActivity.changeAdmin().
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.tuyenmonkey.mkloader.MKLoader;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeAdminFragment extends Fragment implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, TreeActionListener, DeviceAllocationCallback {
    private HoldTreePresenter holdTreePresenter;
    private LinearLayout rootLayout, searchLayout;
    private TextView tvRefresh;
    private FrameLayout treeContainer;
    private EditTextView searchView;
    private AndroidTreeView treeView;
    private TreeNode rootNode;
    /**
     * The node whose right-hand icon is currently shown. updateSelectedNode hides the icon of the
     * previous node before replacing it.
     */
    private TreeNode selectedNode;
    private MKLoader loadingView;
    /**
     * While true, the next successful tree load selects the top node. A refresh sets it back to
     * true so the reloaded tree gets a selection again.
     */
    private boolean isFirstTreeExpand = true;
    /**
     * This list holds the current search results. onItemClick indexes into it, so it must be the
     * same list the adapter shows.
     */
    private List<DeviceAlloBean.ResultBean> holdList;
    private HoldSearchPresenter searchPresenter;
    private RecyclerView recyclerView;
    private DeviceAssignAdapter deviceAdapter;
    private Context context;
    //保存树节点
    private List<TreeNode> nodeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_change_admin, container, false);
        context = getActivity();
        treeContainer = (FrameLayout) rootLayout.findViewById(R.id.flTree);
        searchLayout = (LinearLayout) rootLayout.findViewById(R.id.search);
        searchView = (EditTextView) rootLayout.findViewById(R.id.searchView);
        tvRefresh = (TextView) rootLayout.findViewById(R.id.tvRefresh);
        loadingView = (MKLoader) rootLayout.findViewById(R.id.mkLoader);

        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        tvRefresh.setOnClickListener(this);

        //RecyclerView
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(context, 0, R.drawable.recycler_view_divider));
        // Scrolling the results list closes the soft keyboard if it is open.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ViewUtils.isKeyboardShowing(context)) {
                    ViewUtils.hideKeyboard(getActivity());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        holdList = new ArrayList<>();
        deviceAdapter = new DeviceAssignAdapter(R.layout.device_assign_item, holdList);
        deviceAdapter.setOnItemClickListener(this);
        deviceAdapter.openLoadAnimation();
        recyclerView.setAdapter(deviceAdapter);

        holdTreePresenter = new HoldTreePresenter(context, this);
        searchPresenter = new HoldSearchPresenter(context, this);
        //加载树
        holdTreePresenter.loadHoldTree(String.valueOf(UserManager.getInstance().getUser().getHoldid()), null);
        applyStatusBarMargin(searchLayout);

        return rootLayout;
    }

    /**
     * 设置状态栏边距，保证toolbar不被状态栏顶住
     */
    private void applyStatusBarMargin(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, BarUtils.getStatusBarHeight(context), 0, 0);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment switches back to the tree, so the next show does not open on old
        // search results.
        if (hidden) {
            treeContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        // The subscription is active only while the fragment is resumed, so events posted while it
        // is paused are not delivered.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTreeLoaded(TreeLeafBean response, TreeNode node) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        treeContainer.setVisibility(View.VISIBLE);
        buildTree(response, node);

        // After a root load, nodeList.get(0) is the top hold node, and it is selected through its
        // view holder only once per initial load or refresh.
        if (isFirstTreeExpand) {
            ((TreeLeafViewHolder) nodeList.get(0).getViewHolder()).selectNode(nodeList.get(0));
            isFirstTreeExpand = false;
        }
    }

    @Override
    public void onTreeLoadFailed(String errorMsg, TreeNode parent) {
        loadingView.setVisibility(View.GONE);
        treeContainer.setVisibility(View.VISIBLE);
        ToastUtils.showLong(context, errorMsg);
        // Only a child load has a parent node whose progress indicator must be stopped. A root
        // load has no parent.
        if (parent != null) {
            if (parent.getViewHolder() != null)
                ((TreeLeafViewHolder) parent.getViewHolder()).setProgressVisibility(View.GONE);
        }
    }

    /**
     * A non-null parent appends the first result's children under that node. A null parent
     * discards the old tree and builds a new AndroidTreeView from scratch.
     */
    private void buildTree(TreeLeafBean response, TreeNode parent) {
        if (parent != null) {
            // Only the first result entry is read, and its children become the parent's children.
            List<TreeLeafBean.ResultBean.ChildrenBean> childrens = response.getResult().get(0).getChildren();
            for (int i = 0; i < childrens.size(); i++) {
                TreeNode child = new TreeNode(childrens.get(i)).setViewHolder(new TreeLeafViewHolder(context, this));
                nodeList.add(child);
                // treeView must already exist from a root build before a child load can add nodes.
                treeView.addNode(parent, child);
            }

            //添加完之后，隐藏进度条
            ((TreeLeafViewHolder) parent.getViewHolder()).setProgressVisibility(View.GONE);
            ((TreeLeafViewHolder) parent.getViewHolder()).selectNode(parent);

        } else {
            //处理树
            if (treeContainer.getChildCount() != 0) {
                // The previous tree view is removed so that only one tree sits in the container
                // after a rebuild.
                treeContainer.removeAllViews();
            }
            nodeList = new ArrayList<>();

            TreeLeafBean.ResultBean resultBean = response.getResult().get(0);
            // The root result's fields are copied into a ChildrenBean so that the top node carries
            // the same value type as its children, which onNodeSelected and onNodeExpand receive.
            TreeLeafBean.ResultBean.ChildrenBean rootLeaf=new TreeLeafBean.ResultBean.ChildrenBean();
            rootLeaf.setHaschild(resultBean.getHaschild());
            rootLeaf.setHoldid(resultBean.getHoldid());
            rootLeaf.setHoldtype(resultBean.getHoldtype());
            rootLeaf.setName(resultBean.getName());
            rootLeaf.setOnlineCount(resultBean.getOnlineCount());
            rootLeaf.setTotalCount(resultBean.getTotalCount());


             // The invisible root of AndroidTreeView. The top hold node is its single child.
             rootNode = TreeNode.root();

            TreeNode node = new TreeNode(rootLeaf).setViewHolder(new TreeLeafViewHolder(context, this));
            nodeList.add(node);

            List<TreeLeafBean.ResultBean.ChildrenBean> childrens = resultBean.getChildren();
            for (int i = 0; i < childrens.size(); i++) {
                TreeNode child = new TreeNode(childrens.get(i)).setViewHolder(new TreeLeafViewHolder(context, this));
                node.addChild(child);
                nodeList.add(child);
            }

            rootNode.addChild(node);
            treeView = new AndroidTreeView(context, rootNode);
            treeContainer.addView(treeView.getView());
        }
    }


    @Override
    public void onNodeExpand(TreeNode parent, TreeLeafBean.ResultBean.ChildrenBean child) {

        // A node with no children has not been loaded yet. A child whose haschild is "false" gets
        // no request, and a node that already has children is only selected.
        if (parent.getChildren().size() == 0) {
            //加载下一层节点
            if (!child.getHaschild().equals("false")) {
                holdTreePresenter.loadHoldTree(String.valueOf(child.getHoldid()), parent);

                //加载数据时，显示进度条
                ((TreeLeafViewHolder) parent.getViewHolder()).setProgressVisibility(View.VISIBLE);
            }
        } else {
            //已加载过
            ((TreeLeafViewHolder) parent.getViewHolder()).selectNode(parent);
        }

    }

    @Override
    public void onNodeSelected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean child) {
        //更新选中状态
        updateSelectedNode(node);

        ((TreeLeafViewHolder) node.getViewHolder()).setRightIconVisibility(View.VISIBLE);

        // The order is: store the new root id and name, post 400, call changeAdmin, then post 600.
        // Subscribers of those events can therefore read the new root from UserManager.
        UserManager.getInstance().setRootHoldId(String.valueOf(child.getHoldid()));
        UserManager.getInstance().setRootName(child.getName());
        EventBus.getDefault().post(new EventMessage(400));
        ((MainActivity) getActivity()).changeAdmin();
        EventBus.getDefault().post(new EventMessage(600));

        Log.e("ChangeAdminFragment", "current holdId = " + UserManager.getInstance().getHoldId());
    }


    /**
     * 更新选中的节点
     */
    private void updateSelectedNode(TreeNode node) {
        // On the first selection there is no earlier node whose icon needs hiding.
        if (selectedNode == null) {
            selectedNode = node;
        } else {
            ((TreeLeafViewHolder) selectedNode.getViewHolder()).setRightIconVisibility(View.GONE);
            selectedNode = node;
        }
    }


    /**
     * 搜索
     */
    public void search(String keyword) {
        // An empty keyword shows a prompt and sends no request.
        if (!TextUtils.isEmpty(keyword)) {
            searchPresenter.searchHoldList(keyword);
        } else {
            ToastUtils.showToast(context, "请输入搜索内容");
        }
    }


    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            // Only the search action is consumed. Any other action returns false so the editor's
            // default handling still runs.
            case EditorInfo.IME_ACTION_SEARCH:
                search(tv.getText().toString());
                handled = true;

                break;
            default:
                break;
        }
        return handled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 500:
                recyclerView.setVisibility(View.GONE);
                treeContainer.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text switches back to the tree, but the results list keeps its data.
        if (s.length() == 0) {
            recyclerView.setVisibility(View.GONE);
            treeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRefresh:
                //刷新
                holdTreePresenter.loadHoldTree(String.valueOf(UserManager.getInstance().getUser().getHoldid()), null);
                // The refresh hides the tree and shows the loader. onTreeLoaded and
                // onTreeLoadFailed hide the loader again.
                isFirstTreeExpand = true;
                treeContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSearchHoldListSuccess(DeviceAlloBean response) {
        if (response != null) {
            recyclerView.setVisibility(View.VISIBLE);
            treeContainer.setVisibility(View.GONE);

            // The field is replaced by the response list so that onItemClick positions index the
            // same data the adapter shows.
            holdList = response.getResult();
            deviceAdapter.setNewData(holdList);
        }
    }

    @Override
    public void onSearchHoldListErrror(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(context, "查询不到该用户信息");
            // Every non-empty error shows the same toast. Only errors other than the
            // network/server message clear the list and show the empty view; that message keeps
            // the previous results visible.
            if (!errorMsg.equals("网络异常或服务器异常")) {
                deviceAdapter.setNewData(null);
                deviceAdapter.setEmptyView(R.layout.recycle_empty_view);
            }
        }
    }

    @Override
    public void onDeviceTransferSuccess() {
    }

    @Override
    public void onDeviceTransferError(String msg) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Compared with a tree selection, this path posts event 300 before 400, then calls
        // changeAdmin and posts 600.
        DeviceAlloBean.ResultBean resultBean = holdList.get(position);
        UserManager.getInstance().setRootHoldId(String.valueOf(resultBean.getHoldID()));
        UserManager.getInstance().setRootName(resultBean.getName());
        EventBus.getDefault().post(new EventMessage(300));
        EventBus.getDefault().post(new EventMessage(400));
        recyclerView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).changeAdmin();
        EventBus.getDefault().post(new EventMessage(600));
        recyclerView.setVisibility(View.GONE);
        treeContainer.setVisibility(View.VISIBLE);
        // Clearing the text also fires afterTextChanged with length 0, which applies the same
        // switch back to the tree.
        searchView.setText("");

    }
}
