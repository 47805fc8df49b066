/*
 * Loads the children of one TreeNode in the user tree. The hold id goes to UserTreeModel, and the
 * JSON reply is checked for error 0, mapped with Gson to TreeLeafBean and passed to UserTreeView
 * together with the same node. Other codes, network errors and parse failures all go to
 * onUserTreeError with that node, so the view can tell which node's load ended.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.network.http.callback.HttpCallback;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

import org.json.JSONObject;

public class UserTreePresenter {
    private Context context;

    private UserTreeView view;

    private UserTreeModel model;

    public UserTreePresenter(Context context, UserTreeView view) {
        this.context = context;
        this.view = view;
        this.model = new UserTreeModel();
    }

    /**
     * node is final so the callback can hand it back with the result; this method neither reads
     * nor changes it.
     */
    public void loadUserTree(String holdId, final TreeNode node) {
        model.loadUserTree(holdId, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseUserTree((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                view.onUserTreeError(msg, node);
            }

            private void parseUserTree(ResponseBody responseBody) {
                try {
                    // Decoded with the platform default charset. A missing error or reason key
                    // throws and falls into the catch.
                    String stringResult = new String(responseBody.bytes());
                    JSONObject propertyObject = new JSONObject(stringResult);
                    int errNo = propertyObject.getInt("error");
                    String reason = propertyObject.getString("reason");

                    if (errNo == 0) { //返回0 为成功
                        if (view != null) {//解析成功 载入树状图
                            // The whole reply, not only its result part, is mapped onto
                            // TreeLeafBean.
                            TreeLeafBean treeLeafBean = new Gson().fromJson(stringResult,TreeLeafBean.class);
                            view.onUserTreeSuccess(treeLeafBean, node);
                        }

                    } else {//返回其他值 为失败
                        view.onUserTreeError(reason, node);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and reported to the view as an error for the node.
                    e.printStackTrace();
                    if (view != null) {
                        view.onUserTreeError(e.getMessage(), node);
                    }
                }
            }
        });
    }
}
