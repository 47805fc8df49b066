/*
 * Shows the car types of the series passed in and records the chosen type in preferences, then
 * closes the whole selection flow. onCreate reads the series and brand and starts a loader thread
 * keyed by the series Code. The thread calls ObjectList.getCarTypeList and reports through handler
 * messages: 0 shows a progress dialog, 200 installs the list, and 404 only closes the dialog. A
 * click writes the type name, code and ID, then finishes every tracked activity. It reuses the
 * series screen's layout, so its view ids are the same.
 */
package com.car.brand.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.car.brand.R;
import com.car.brand.bean.CarBrand;
import com.car.brand.bean.CarSeriers;
import com.car.brand.bean.CarType;
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.util.ArrayList;

/**
 * 选择车型
 */
public class CarManSelCarTypeActivity extends BaseLibraryActivity implements View.OnClickListener {

  /**
   * The activity itself, used as the dialog's context.
   */
  private Context mContext;

  private CarBrand mSelectedCarBrand;
  private CarSeriers mSelectedCarSeriers;
  private String mErrMsg;//返回错误信息
  private LoadCarSeriersTask loadCarSeriersTask;
  /**
   * 是否从资料修改进来
   */
  private boolean isFromUpdate;

  /**
   * The key sent to the type query; taken from the chosen series in initData.
   */
  private String mSeriersCode;
  /**
   * Filled by the loader thread before it posts 200, so it is only read after a successful load.
   */
  private ArrayList<CarType> mCarTypeList;
  private TextView tv_from;
  private ListView lv_list;
  private MyAdapter mAdapter;
  private TextView tvRightFinish;
  private ProgressDialog progressDialog;
  private boolean mDestroyed;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_man_sel_car_seriers);
    initData(savedInstanceState);
    initViews();

    // Started last, once lv_list and tv_from are ready for the handler.
    loadCarSeriersTask = new LoadCarSeriersTask(mSeriersCode);
    loadCarSeriersTask.start();
  }

  private void initData(Bundle savedInstanceState) {
    mContext = this;
    // Preferences are set up here, before any commit made by the click handlers.
    PreferenceUtilSDK.init(mContext);
    // Saved state wins over the intent; with neither holding a series, the Code read below fails.
    if (savedInstanceState != null) {
      mSelectedCarSeriers = (CarSeriers) savedInstanceState.getSerializable("mSelectedCarSeriers");
      mSelectedCarBrand = (CarBrand) savedInstanceState.getSerializable("mSelectedCarBrand");
      isFromUpdate = savedInstanceState.getBoolean("isFromUpdate", false);
    } else {
      mSelectedCarSeriers = (CarSeriers) getIntent().getSerializableExtra("mSelectedCarSeriers");
      mSelectedCarBrand = (CarBrand) getIntent().getSerializableExtra("mSelectedCarBrand");
      isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
    }
    // The series must be non-null here; its Code is the query key.
    mSeriersCode = mSelectedCarSeriers.Code;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putSerializable("mSelectedCarSeriers", mSelectedCarSeriers);
    outState.putSerializable("mSelectedCarBrand", mSelectedCarBrand);
    // Written with putBoolean so that the getBoolean read in initData matches it.
    outState.putBoolean("isFromUpdate", isFromUpdate);

    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onDestroy() {
    // Unlike the series screen, the flag here guards every handler case, not just dialog creation.
    mDestroyed = true;
    mHandler.removeCallbacksAndMessages(null);
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  private void initViews() {
    ((TextView) findViewById(R.id.ab_title)).setText("选择车型");

    tvRightFinish=(TextView) findViewById(R.id.tvRightFinish);
    tvRightFinish.setVisibility(View.VISIBLE);
    tvRightFinish.setOnClickListener(this);
    tv_from = (TextView) findViewById(R.id.tv_from);
    lv_list = (ListView) findViewById(R.id.lv_list);

    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          final int position, long id) {
        // The list is the one backing the adapter, so the position maps one to one.
        final CarType carType = (CarType) mCarTypeList.get(position);
            try {
              // The flag is written first, so it is set even if a later commit throws.
              PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", true);
              PreferenceUtilSDK.commitString("TypeName", carType.Name);
              // substring(6) keeps the code from its seventh character; a code "ABCDEF12" is
              // stored as "12". A shorter code throws, and the catch skips TypeNameID.
              PreferenceUtilSDK.commitString("TypeNameCode", carType.Code.substring(6));
              PreferenceUtilSDK.commitInt("TypeNameID", carType.ID);
            } catch (Exception e) {
            }
            // Selection is complete, so all tracked screens close, including the series screen
            // below this one.
            AppManagerLibrary.getAppManager().finishAllActivity();
            finish();
      }
    });

    tv_from.setText("车系: " + mSelectedCarSeriers.Name);
  }

  /**
   * Finishes the given activity; a null argument is ignored.
   */
  public void finishActivity(Activity mActivity){
    if(null != mActivity){
      mActivity.finish();
    }
  }

  @Override
  public void onClick(View v) {
    // Back closes only this screen, returning to the series list.
    if (v.getId() == R.id.menu_btn_left_btn) {
      finish();
    } else if (v.getId() == R.id.tvRightFinish) {
      // The right button closes the flow without storing a type; only the flag is set.
      PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", true);
      AppManagerLibrary.getAppManager().finishAllActivity();
      finish();
    }
  }


  private class LoadCarSeriersTask extends Thread {
    private String seriersCode;
    public LoadCarSeriersTask(String seriersCode) {
      this.seriersCode = seriersCode;
    }
    @Override
    public void run() {
      // Message 0 goes out before the blocking request so the dialog covers the wait.
      mHandler.sendEmptyMessage(0);
      Bundle carTypeList = ObjectList.getCarTypeList(seriersCode);
      // A null bundle means no response; Result 1 carries "List", and any other value carries
      // "Reason".
      if (carTypeList == null) {
        mErrMsg = "网络不给力啊!";
        mHandler.sendEmptyMessage(404);
      } else {
        int resultNum = carTypeList.getInt("Result");
        if (resultNum == 1) {
          mCarTypeList = (ArrayList<CarType>) carTypeList.getSerializable("List");
          mHandler.sendEmptyMessage(200);
        } else {
          mErrMsg = carTypeList.getString("Reason");
          mHandler.sendEmptyMessage(404);
        }
      }
    }
  }

  /**
   * Created during construction on the main thread, so its callbacks run on the UI thread.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Returns early after onDestroy so no dialog or adapter touches a finished activity.
      if (mDestroyed) {
        return true;
      }
      switch (msg.what) {
        case 0:// 加载数据
          progressDialog = new ProgressDialog(mContext);
          progressDialog.setMessage("加载中");
          progressDialog.setCancelable(true);
          progressDialog.setCanceledOnTouchOutside(true);
          progressDialog.show();
          break;
        case 200:// 加载数据成功
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          // A fresh adapter wraps the list on each successful load.
          mAdapter = new MyAdapter(mCarTypeList);
          lv_list.setAdapter(mAdapter);
          break;
        case 404:// 加载数据失败
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          break;
        default:
          break;
      }
      return true;
    }
  });

  private class MyAdapter extends BaseAdapter {
    private ArrayList<CarType> carTypeInfo;
    public MyAdapter(ArrayList<CarType> carTypeInfo) {
      this.carTypeInfo = carTypeInfo;
    }
    @Override
    public int getCount() {
      return carTypeInfo.size();
    }

    @Override
    public Object getItem(int position) {
      return carTypeInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are reused through the holder in the view tag, so each row view looks up its TextView
      // only once.
      HolderView holderView = null;
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.list_item_textview, null);
        holderView = new HolderView();
        holderView.itemTextView = (TextView) convertView.findViewById(R.id.tv_text);
        convertView.setTag(holderView);
      } else {
        holderView = (HolderView) convertView.getTag();
      }
      holderView.itemTextView.setText(carTypeInfo.get(position).Name);
      return convertView;
    }
    private class HolderView {
      TextView itemTextView;
    }
  }
}
