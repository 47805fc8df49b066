/*
 * Shows the list of car series for the brand passed in, fetched in the background, and moves on to
 * the car type screen once a series is picked. onCreate reads the brand and its Code, builds the
 * views, then starts a loader thread. The thread posts message 0 to show a progress dialog, calls
 * ObjectList.getCarSeriersList, and posts 200 with the list stored in mCarSeriersList, or 404 on
 * failure. The main-thread handler turns those messages into dialog and adapter updates. A click
 * saves the series to preferences and opens CarManSelCarTypeActivity.
 */
package com.car.brand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.util.ArrayList;

/**
 * 选择车系界面
 */
public class CarManSelCarSeriersActivity extends BaseLibraryActivity implements View.OnClickListener {

  /**
   * Holds the activity itself; set in initData and used to build the dialog and the next intent.
   */
  private Context mContext;

  private CarBrand mSelectedCarBrand;
  private String mErrMsg;//返回错误信息
  private LoadCarSeriersTask loadCarSeriersTask;
  private ProgressDialog progressDialog;
  /**
   * Set in onDestroy so that a late message 0 does not build a dialog for a finished activity.
   */
  private boolean mDestroyed;
  /**
   * 是否从资料修改进来
   */
  private boolean isFromUpdate;
  private String mBrandCode;
  /**
   * Written by the loader thread before it posts 200; the handler and the click listener read it
   * only after that message has been handled.
   */
  private ArrayList<CarSeriers> mCarSeriersList;
  private TextView tv_from;
  private ListView lv_list;
  private MyAdapter mAdapter;
  private TextView tvRightFinish;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_man_sel_car_seriers);
    initData(savedInstanceState);
    initViews();

    // Started after initViews so that lv_list exists when the success message arrives.
    loadCarSeriersTask = new LoadCarSeriersTask(mBrandCode);
    loadCarSeriersTask.start();
  }

  private void initViews() {
    ((TextView) findViewById(R.id.ab_title)).setText("选择车系");

    tv_from = (TextView) findViewById(R.id.tv_from);
    lv_list = (ListView) findViewById(R.id.lv_list);
    tvRightFinish=(TextView) findViewById(R.id.tvRightFinish);
    tvRightFinish.setVisibility(View.VISIBLE);
    tvRightFinish.setOnClickListener(this);

    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view,
          final int position, long id) {
            // The position indexes mCarSeriersList directly, because the adapter wraps that same
            // list.
            PreferenceUtilSDK.commitString("SeriesName", mCarSeriersList.get(position).Name);
            try {
              // substring(3) drops the first three characters, so a code "ABC0421" is stored as
              // "0421". A code shorter than three characters throws; the catch then skips
              // SeriesNameID, while SeriesName is already written.
              PreferenceUtilSDK.commitString("SeriesNameCode", mCarSeriersList.get(position).Code.substring(3));
              PreferenceUtilSDK.commitInt("SeriesNameID", mCarSeriersList.get(position).ID);
            } catch (Exception e) {
            }
            Intent intent = new Intent(mContext, CarManSelCarTypeActivity.class);
            // Both the series and the brand go along, so the type screen can rebuild both after
            // recreation.
            intent.putExtra("mSelectedCarSeriers", mCarSeriersList.get(position));
            intent.putExtra("mSelectedCarBrand", mSelectedCarBrand);
            startActivity(intent);
      }
    });

    tv_from.setText("品牌: " + mSelectedCarBrand.NameCN);
  }

  private void initData(Bundle savedInstanceState) {
    mContext = this;

    // After recreation the saved state wins over the launching intent.
    if (savedInstanceState != null) {
      mSelectedCarBrand = (CarBrand) savedInstanceState.getSerializable("mSelectedCarBrand");
      isFromUpdate = savedInstanceState.getBoolean("isFromUpdate", false);
    } else {
      mSelectedCarBrand = (CarBrand) getIntent().getSerializableExtra("mSelectedCarBrand");
      isFromUpdate = getIntent().getBooleanExtra("isFromUpdate", false);
    }
    // A missing brand in both sources fails here, before any view is built.
    mBrandCode = mSelectedCarBrand.Code;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The keys match those read in initData.
    outState.putSerializable("mSelectedCarBrand", mSelectedCarBrand);
    outState.putSerializable("isFromUpdate", isFromUpdate);
    outState.putString("mBrandId", mBrandCode);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onClick(View v) {
    // The left button closes only this screen; the right "finish" button sets the flag and closes
    // every screen tracked by AppManagerLibrary.
    if (v.getId() == R.id.menu_btn_left_btn) {
      finish();
    } else if (v.getId() == R.id.tvRightFinish) {
      PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", true);
      AppManagerLibrary.getAppManager().finishAllActivity();
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // The flag is set first, then queued messages are dropped and any open dialog is closed.
    mDestroyed = true;
    mHandler.removeCallbacksAndMessages(null);
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }


  private class LoadCarSeriersTask extends Thread {
    private String brandCode;
    public LoadCarSeriersTask(String brandCode) {
      this.brandCode = brandCode;
    }
    @Override
    public void run() {
      // Posting 0 before the blocking network call lets the dialog show while the request runs.
      mHandler.sendEmptyMessage(0);
      Bundle result = ObjectList.getCarSeriersList(brandCode);
      // A null bundle means no response. Otherwise Result 1 carries "List", and any other value
      // carries "Reason".
      if (result == null) {
        mErrMsg = "网络不给力啊!";
        mHandler.sendEmptyMessage(404);
      } else {
        int resultNum = result.getInt("Result");
        if (resultNum == 1) {
          mCarSeriersList = (ArrayList<CarSeriers>) result.getSerializable("List");
          mHandler.sendEmptyMessage(200);
        } else {
          mErrMsg = result.getString("Reason");
          mHandler.sendEmptyMessage(404);
        }
      }
    }
  }

  /**
   * Built during construction on the main thread, so every case runs on the UI thread.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:// 加载数据
          if (mDestroyed) {
            break;
          }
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
          // A new adapter is made on each success rather than updating the old one.
          mAdapter = new MyAdapter(mCarSeriersList);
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
    private ArrayList<CarSeriers> carSeriersList;
    public MyAdapter(ArrayList<CarSeriers> carSeriersList) {
      this.carSeriersList = carSeriersList;
    }
    @Override
    public int getCount() {
      return carSeriersList.size();
    }

    @Override
    public Object getItem(int position) {
      return carSeriersList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are reused through the holder kept in the tag, so findViewById runs only once per
      // inflated row.
      HolderView holderView = null;
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.list_item_textview, null);
        holderView = new HolderView();
        holderView.itemTextView = (TextView) convertView.findViewById(R.id.tv_text);
        convertView.setTag(holderView);
      } else {
        holderView = (HolderView) convertView.getTag();
      }
      holderView.itemTextView.setText(carSeriersList.get(position).Name);
      return convertView;
    }
    private class HolderView {
      TextView itemTextView;
    }
  }
}
