package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

/**
 * The hold tree's screen: clicks on a tree row and the results of loading a level of the tree.
 */
public interface TreeActionListener {

    //树的一层加载成功，node 为 null 时是根
    void onTreeLoaded(TreeLeafBean response, TreeNode node);

    /**
     * parent is the node passed to loadHoldTree, so it is null when loading the root level failed.
     */
    void onTreeLoadFailed(String errorMsg, TreeNode parent);

    //展开节点
    void onNodeExpand(TreeNode parent, TreeLeafBean.ResultBean.ChildrenBean child);

    //选中节点
    void onNodeSelected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean child);

    /**
     * A click on the row expands the node.
     */
    default void onNodeClick(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean value) {
        // Override onNodeExpand or onNodeSelected to change what a click does. These two defaults
        // only route to them.
        onNodeExpand(node, value);
    }

    /**
     * A click on the row's text selects the node.
     */
    default void onContentClick(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean value) {
        onNodeSelected(node, value);
    }
}
