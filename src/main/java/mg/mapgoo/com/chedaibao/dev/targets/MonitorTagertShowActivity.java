/*
 * Lists the current user's saved monitoring targets from SearchDao, with a count header, an add
 * button and a confirmed clear-all. onResume re-queries the store and calls initMonitorList, which
 * rebuilds the adapter and decides which of the list, the clear-all link and the empty layout is
 * visible. After that, the adapter's remove callback and the clear-all dialog keep those three
 * views and the count in step.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.SearchDao;

public class MonitorTagertShowActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Button addButton;
    private TextView countText;
    private TextView deleteAllView;
    private List<SearchBean> targets;
    private SearchAdapter adapter;
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the findViewById lookups in initView find it
        // if the base class runs them during its onCreate.
        setContentView(R.layout.activity_monitor_tagert_show);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreate means targets added in AddMonitorActivity
        // appear when the user comes back to this screen.
        targets = SearchDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername());
        initMonitorList();
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.monitor_list);
        addButton = (Button) findViewById(R.id.add_monitor_btn);
        countText = (TextView) findViewById(R.id.monitor_num);
        deleteAllView = (TextView) findViewById(R.id.alldelete);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);


        addButton.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initActionBarTitle("添加监控目标", true);
    }

    /**
     * Builds a fresh adapter from targets on each call, so it runs on every resume. The divider
     * decoration is added on the first call only.
     */
    public void initMonitorList() {


        // The count uses full-width brackets; for three targets it reads 监控目标（3条）.
        countText.setText("监控目标（" + targets.size() + "条）");
        adapter = new SearchAdapter(R.layout.item_showmonitor, targets, new SearchAdapter.OnRemoveListener() {
            @Override
            public void onRemoved(int size) {
                // size is the count the adapter reports after a removal. At zero the list and
                // clear-all link hide and the empty layout shows, which is the same rule
                // initMonitorList applies on load.
                countText.setText("监控目标（" + size + "条）");
                deleteAllView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                emptyLayout.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, R.drawable.recycler_divider));
        }
        // Each removed row fades out over 2000 ms.
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.getItemAnimator().setRemoveDuration(2000);
        recyclerView.setAdapter(adapter);
        // With no targets only the empty layout shows; otherwise the list and clear-all link show
        // and the empty layout hides.
        deleteAllView.setVisibility(targets.size() == 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(targets.size() == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(targets.size() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_monitor_btn:
                startActivity(AddMonitorActivity.class);
                break;

            case R.id.alldelete:
                // Clear-all asks for confirmation first; cancelling only dismisses the dialog and
                // leaves both the store and the list unchanged.
                MessageDialog dialog = new MessageDialog(this);
                dialog
                        .setMessage("是否清空")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //清空搜索历史记录
                                SearchDao.getInstance().clearAll();
                                // After the store is cleared, the adapter gets an empty list so
                                // the screen goes straight to the empty state without re-querying.
                                // The targets field is refreshed from the store only on the next
                                // onResume.
                                adapter.setNewData(new ArrayList<SearchBean>());
                                adapter.notifyDataSetChanged();
                                countText.setText("监控目标（0条）");
                                deleteAllView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;


        }
    }


}
