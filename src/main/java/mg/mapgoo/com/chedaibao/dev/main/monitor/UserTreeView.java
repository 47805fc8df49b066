/*
 * Callbacks for a user-tree screen: selecting and deselecting a child entry, and the result or
 * error of loading a node's children, each paired with its TreeNode.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

public interface UserTreeView {
    //点击选择了
    void onChildSelected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean value);
    //反选处理
    void onChildDeselected(TreeNode node, TreeLeafBean.ResultBean.ChildrenBean value);
    //树的节点请求成功
    void onUserTreeSuccess(TreeLeafBean treeLeafBean, TreeNode node);
    //树的节点 的请求失败
    void onUserTreeError(String msg, TreeNode node);
}
