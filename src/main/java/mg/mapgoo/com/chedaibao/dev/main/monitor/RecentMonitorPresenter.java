package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import mg.mapgoo.com.chedaibao.dev.domain.RecentRequestBean;

/**
 * Loads the recently monitored cars whose ids the request carries.
 */
public class RecentMonitorPresenter extends MonitorPresenter {

    public RecentMonitorPresenter(Context context, MonitorView view) {
        super(context, view);
    }

    public void loadRecent(RecentRequestBean bean) {
        // This is another name for loadRecentMonitors; the bean is passed on as it is.
        loadRecentMonitors(bean);
    }
}
