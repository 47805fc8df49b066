/*
 * Loads the car brand list on a worker thread, lists the brand names, and on a tap stores the
 * picked brand in preferences and opens the series screen with that brand as an extra. The worker
 * posts message 0 to show a progress dialog, then either 200 after putting the list in
 * mCarBrandList or 404 after putting the reason in mErrMsg. The handler runs on the main thread
 * and fills the list or shows a toast. PreferenceUtilSDK.init runs in onCreate before the load
 * starts and before any tap can write preferences.
 */
package com.car.brand.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.brand.R;
import com.car.brand.bean.CarBrand;
import com.car.brand.netWork.ObjectList;
import com.car.brand.util.PreferenceUtilSDK;

import java.util.ArrayList;

/**
 * 选择品牌界面: the first step of the car picker. The picked brand is saved in preferences
 * (BrandName, BrandNameCode, BrandNameID) and handed to the series screen.
 */
public class CarManSelCarBrandActivity extends BaseLibraryActivity implements View.OnClickListener {

  private Context mContext;
  /**
   * Written by the worker thread just before it sends 404; the handler reads it to build the
   * toast.
   */
  private String mErrMsg;//返回错误信息
  /**
   * Written by the worker thread before it sends 200; the handler and the item click read it on
   * the main thread.
   */
  private ArrayList<CarBrand> mCarBrandList;
  private ListView lv_list;
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same layout as the series and type screens; the brand screen has no "from" line.
    setContentView(R.layout.activity_car_man_sel_car_seriers);
    mContext = this;
    PreferenceUtilSDK.init(mContext);
    // Lets the lists be cached on disk for the later steps too.
    new ObjectList(mContext);
    initViews();
    new LoadCarBrandTask().start();
  }

  private void initViews() {
    ((TextView) findViewById(R.id.ab_title)).setText("选择品牌");
    findViewById(R.id.tv_from).setVisibility(View.GONE);
    lv_list = (ListView) findViewById(R.id.lv_list);
    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's names are built from mCarBrandList in the same order, so a row position
        // indexes it directly.
        CarBrand carBrand = mCarBrandList.get(position);
        PreferenceUtilSDK.commitString("BrandName", carBrand.NameCN);
        PreferenceUtilSDK.commitString("BrandNameCode", carBrand.Code);
        PreferenceUtilSDK.commitInt("BrandNameID", carBrand.ID);
        // This screen stays open and registered with AppManagerLibrary, so a later pick can finish
        // it along with the other picker screens.
        Intent intent = new Intent(mContext, CarManSelCarSeriersActivity.class);
        intent.putExtra("mSelectedCarBrand", carBrand);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Drops queued 0/200/404 messages, so no dialog is created and the list is not touched after
    // destruction; the worker thread itself keeps running.
    mHandler.removeCallbacksAndMessages(null);
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.menu_btn_left_btn) {
      finish();
    }
  }

  /**
   * Same 0/200/404 message protocol as the series screen.
   */
  private class LoadCarBrandTask extends Thread {
    @Override
    public void run() {
      // Sent before the blocking fetch so the dialog is up while the request waits.
      mHandler.sendEmptyMessage(0);
      Bundle result = ObjectList.getCarBrandList();
      // Only 1 counts as success; any other value goes to 404, including a missing key, because
      // Bundle.getInt then returns 0.
      if (result.getInt("Result") == 1) {
        mCarBrandList = (ArrayList<CarBrand>) result.getSerializable("List");
        mHandler.sendEmptyMessage(200);
      } else {
        mErrMsg = result.getString("Reason");
        mHandler.sendEmptyMessage(404);
      }
    }
  }

  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Message 0 returns early, so the dismiss below runs only for a result message.
      if (msg.what == 0) {// 加载数据
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("加载中");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        return true;
      }
      // Runs for both 200 and 404, so the dialog closes whatever the outcome.
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      if (msg.what == 200) {// 加载数据成功
        ArrayList<String> names = new ArrayList<>();
        for (CarBrand carBrand : mCarBrandList) {
          names.add(carBrand.NameCN);
        }
        lv_list.setAdapter(new ArrayAdapter<>(mContext, R.layout.list_item_textview, R.id.tv_text, names));
      } else {// 加载数据失败
        Toast.makeText(mContext, mErrMsg, Toast.LENGTH_SHORT).show();
      }
      return true;
    }
  });
}
