/*
 * Runs the monitor screen's four network requests through MonitorRepository and reports the
 * results to a MonitorView. Each method passes an anonymous HttpCallback whose onNext casts the
 * payload to a ResponseBody and parses a JSON envelope of error, reason and result. Error 0 turns
 * result into a bean with Gson, any other code forwards reason, and an exception while reading or
 * parsing forwards 数据解析失败. The position argument plays no part in the request and is echoed back
 * unchanged to the view callbacks.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;

import org.json.JSONObject;

public class MonitorPresenter
{
    private Context context;
    private MonitorView view;
    private MonitorRepository repository;

    public MonitorPresenter(Context context, MonitorView view)
    {
        this.context=context;
        this.view=view;
        repository=new MonitorRepository();
    }

    //加载 监控车辆列表
    public void loadMonitorList(MonitorRequestBean bean,int position)
    {
        // A network failure reaches onError, which is forwarded only while a view is set. A
        // delivered response goes to parseResponse.
        repository.fetchMonitorList(bean, new HttpCallback(context)
        {
            @Override
            public void onNext(Object t)
            {
                parseResponse(((ResponseBody) t));
            }

            @Override
            public void onError(String reason)
            {
                if (view!=null)
                    view.onMonitorListError(reason,position);
            }

            public void parseResponse(ResponseBody responseBody)
            {
                try
                {
                    String string = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // getString throws if result is missing, so even an error reply must carry
                    // that key. Otherwise the throw lands in the catch below and is reported as a
                    // parse failure instead of the server's reason.
                    String result = jsonObject.getString("result");
                    if (error == 0)
                    {
                        if (view!=null)
                        {
                            // Gson maps result onto MonitorBean. A result that does not fit the
                            // bean's shape throws and is reported as 数据解析失败.
                            MonitorBean monitorBean = new Gson().fromJson(result,MonitorBean.class);
                            view.onMonitorListLoaded(monitorBean, position);
                        }

                    } else
                    {
                        view.onMonitorListError(reason,position);
                    }
                } catch (Exception e)
                {
                    view.onMonitorListError("数据解析失败",position);
                    e.printStackTrace();
                }
            }
        });

    }

    //根据状态 加载显示列表

    public void loadMonitorStatus(MonitorRequestBean bean, int position)
    {
        // Uses the same envelope handling as loadMonitorList, but results and failures go to the
        // onMonitorStatus callbacks.
        repository.fetchMonitorStatus(bean, new HttpCallback(context)
        {
            @Override
            public void onNext(Object t)
            {
                parseResponse(((ResponseBody) t));
            }

            @Override
            public void onError(String reason)
            {
                view.onMonitorStatusError(reason,position);
            }

            public void parseResponse(ResponseBody responseBody)
            {
                try
                {
                    String string = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    String result = jsonObject.getString("result");
                    if (error == 0)
                    {
                        if (view!=null)
                        {
                            MonitorBean monitorBean = new Gson().fromJson(result,MonitorBean.class);
                            view.onMonitorStatusLoaded(monitorBean, position);
                        }

                    } else
                    {
                        view.onMonitorStatusError(reason,position);
                    }
                } catch (Exception e)
                {
                    view.onMonitorStatusError("数据解析失败",position);
                    e.printStackTrace();
                }
            }
        });
    }


    //加载常用监控
    public void loadRecentMonitors(RecentRequestBean bean)
    {
        // Loads the recent-monitor list and parses it into a RecntorMonitorBean rather than a
        // MonitorBean.
        repository.fetchRecentMonitors(bean, new HttpCallback(context)
        {
            @Override
            public void onNext(Object t)
            {
                parseResponse(((ResponseBody) t));
            }

            @Override
            public void onError(String reason)
            {
                // A null or empty failure reason is dropped, so the view gets no callback for that
                // failure.
                if (!TextUtils.isEmpty(reason))
                {
                    view.onRecentMonitorsError(reason);
                }
            }

            public void parseResponse(ResponseBody responseBody)
            {
                try
                {
                    String string = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    String result = jsonObject.getString("result");

                    // Here the null check covers both branches, so a missing view receives neither
                    // the parsed list nor the server's reason.
                    if (view!=null)
                    {
                        if (error == 0)
                        {  //查看轨迹成功
                            RecntorMonitorBean bean = new Gson().fromJson(result,RecntorMonitorBean.class);
                            view.onRecentMonitorsLoaded(bean);
                        } else
                        {  //失败
                            view.onRecentMonitorsError(reason);
                        }
                    }

                } catch (Exception e)
                {
                    view.onRecentMonitorsError("数据解析失败");
                    e.printStackTrace();
                }
            }
        });

    }



    //关注监控对象
    public void loadMonitorInfo(MonitorBean.InfoBean bean, int position)
    {
        // Sends the follow request for one vehicle. The reply carries no bean, so on success the
        // view gets back the InfoBean and position that were passed in.
        repository.fetchMonitorInfo(bean, new HttpCallback(context)
        {
            @Override
            public void onNext(Object t)
            {
                parseResponse(((ResponseBody) t));
            }

            @Override
            public void onError(String reason)
            {
                view.onMonitorInfoError(reason);
            }

            public void parseResponse(ResponseBody responseBody)
            {
                try
                {
                    String string = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // Only error and reason are read, so a reply without result still counts as
                    // success when error is 0.
                    if (error == 0)
                    {
                        if (view!=null)
                        {
                            view.onMonitorInfoLoaded(bean, position);
                        }

                    } else
                    {
                        view.onMonitorInfoError(reason);
                    }

                } catch (Exception e)
                {
                    // A parse failure here is only logged. Unlike the other three loaders, the
                    // view gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }

}
