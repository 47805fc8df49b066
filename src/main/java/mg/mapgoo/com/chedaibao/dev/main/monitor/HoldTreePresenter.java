/*
 * Asks UserTreeModel for the children of a hold id and reads the response body as JSON. When its
 * "error" field is 0, the whole body is parsed with Gson into a TreeLeafBean and passed to
 * onTreeLoaded. Otherwise the server's "reason" goes to onTreeLoadFailed. Network errors and
 * parsing errors also go to onTreeLoadFailed. Each callback carries the same node that was passed
 * in, so the listener knows which level the result belongs to.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.network.http.callback.HttpCallback;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;

import mg.mapgoo.com.chedaibao.dev.domain.TreeLeafBean;

import org.json.JSONObject;

/**
 * Loads one level of the hold tree for the admin switcher.
 */
public class HoldTreePresenter {
    private Context context;
    private TreeActionListener view;
    private UserTreeModel model;

    public HoldTreePresenter(Context context, TreeActionListener view) {
        this.context = context;
        this.view = view;
        this.model = new UserTreeModel();
    }

    /**
     * The node is passed back unchanged: null for the root level, otherwise the node whose
     * children were asked for.
     */
    public void loadHoldTree(String holdId, final TreeNode node) {
        model.loadUserTree(holdId, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseHoldTree((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                view.onTreeLoadFailed(msg, node);
            }

            private void parseHoldTree(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so it is kept as a string for both JSON
                    // parsers. The conversion uses the platform default charset.
                    String msg = new String(responseBody.bytes());
                    JSONObject jsonBean = new JSONObject(msg);
                    int errNo = jsonBean.getInt("error");
                    // "reason" is read before the error code is checked, so a response without it
                    // fails as a parsing error even when "error" is 0.
                    String reason = jsonBean.getString("reason");

                    if (errNo == 0) {
                        view.onTreeLoaded(new Gson().fromJson(msg, TreeLeafBean.class), node);
                    } else {
                        view.onTreeLoadFailed(reason, node);
                    }
                } catch (Exception e) {
                    // Any JSON or Gson failure is routed through onError, so the view gets a
                    // failure for the same node.
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });
    }
}
