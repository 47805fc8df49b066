/*
 * Lists searched cars that can be added to monitoring, leaving out any the current user has
 * already saved through SearchDao. onCreate builds a CarSearchPresenter and at once searches the
 * keyword "top20". Later keywords come from the action bar search view through onSubmit. The
 * presenter returns results through initCarList, which rebuilds the adapter and shows either the
 * list or the empty layout.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.targets.map.CarSearchPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.view.CarListView;
import mg.mapgoo.com.chedaibao.pub.favorite.SearchDao;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;

public class AddMonitorActivity extends BaseActivity implements CustomActionBar.OnSearchSubmitListener, CarListView {
    private RecyclerView monitorList;
    private ImageView emptyImage;
    private RelativeLayout emptyLayout;
    private static SearchAdapter monitorAdapter;
    private CarSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_monitor);
        super.onCreate(savedInstanceState);
        // The presenter must exist before the onSubmit call below, because onSubmit passes the
        // keyword straight to it.
        presenter = new CarSearchPresenter(mContext, mProgressDialog, this);
        onSubmit("top20");
    }

    @Override
    protected void initView() {
        monitorList = (RecyclerView) findViewById(R.id.monitorlist);
        emptyImage = (ImageView) findViewById(R.id.data_null_bg);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);
    }

    @Override
    protected void initData() {
        initActionBarTitle("", true);
        actionBar.showSearchView();
        actionBar.setOnSearchViewSubmitListener(this);
        actionBar.addTextMenu(1, "");
    }

    @Override
    public void onSubmit(String keyword) {
        presenter.search(keyword);
    }

    @Override
    public void initCarList(List<SearchBean> resultBean) {
        // Removes saved entries by SearchBean equality, which changes the list the presenter
        // passed in.
        resultBean.removeAll(SearchDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername()));
        monitorAdapter = new SearchAdapter(R.layout.item_addmonitor, resultBean);
        monitorList.setLayoutManager(new LinearLayoutManager(this));
        // Each search calls this method, so the check stops a second divider being stacked on the
        // list.
        if (monitorList.getItemDecorationCount() == 0) {
            monitorList.addItemDecoration(new ListDividerDecoration(this, 0, R.drawable.recycler_divider));
        }
        monitorList.setAdapter(monitorAdapter);
        // Exactly one of the list and the empty layout is visible. For example, 0 results hides
        // the list and shows the empty layout.
        monitorList.setVisibility(resultBean.size() == 0 ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(resultBean.size() != 0 ? View.GONE : View.VISIBLE);
    }
}
