/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and a
 * region, filled from a JSON asset. The constructor first reads and parses the asset into
 * provinceList and the two maps, then builds the wheels from them, so parsing must finish before
 * any wheel is filled. Changing the province refills the city and region wheels, and changing the
 * city refills the region wheel. The confirm button hands the three current selections to the
 * CityChooseDialogClick callback. Callers show, close and recycle the dialog through the public
 * methods, which all check that the dialog still exists.
 */
package com.brarera.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarera.user.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChooseDialog {
    private Context mContext;
    private Dialog dialogBuilder;
    private View dialogView;
    private CityChooseDialogClick click;
    private WheelView wvProvince,wvCity,wvRegion;
    /**
     * Province names in the asset's order; it feeds the first wheel, whose selected text is then
     * the lookup key into province_city.
     */
    List<String> provinceList = new ArrayList<>();
    /**
     * province_city is keyed by the province's name, city_area by the province's and the city's
     * names together, so a city name found under two provinces keeps both area lists.
     */
    Map<String,List<String>> province_city = new HashMap<>();
    Map<String,List<String>> city_area = new HashMap<>();
    /**
     * Everything is built eagerly here on the calling thread: inflating, parsing the asset and
     * wiring the wheels. The dialog is ready for showDialog as soon as construction returns.
     */
    public CityChooseDialog(final Activity context, CityChooseDialogClick click) {
        //构造方法完成相关初始化
        mContext = context;
        this.click = click;
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dg_date_choose, null);
        dialogBuilder = new Dialog(mContext, R.style.common_dialog_wheel);

        // Must run before initWheelView, which reads provinceList and both maps to fill the
        // wheels; in the other order the wheels would start empty.
        initJsonData();
        initWheelView(dialogView,mContext);

        Window window = dialogBuilder.getWindow();//获取对话框的window
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        //设置window属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT; //设置宽度全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度自适应
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);//可设置dialog显示的位置
        dialogBuilder.setContentView(dialogView);

    }

    private void initJsonData() {//解析数据
        String JsonData = readJSONFromAssets(mContext,"province_city_region.json");//获取assets目录下的json文件数据
        parseJsonData(JsonData);//解析省市级JSON数据
    }

    /**
     * Fills the three wheels from the parsed data, chains them with selection listeners and hooks
     * up the two buttons. The province, city and region wheels are the views with ids wv_year,
     * wv_month and wv_day in the inflated layout.
     */
    private void initWheelView(View dialogView, Context context) {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize=22;
        style.textSize=16;
        style.textColor= Color.parseColor("#999899");
        style.selectedTextColor = Color.parseColor("#000000");
        //省级wheel
        wvProvince = dialogView.findViewById(R.id.wv_year);
        wvProvince.setWheelAdapter(new ArrayWheelAdapter(context));
        wvProvince.setSkin(WheelView.Skin.Holo);
        wvProvince.setWheelData(provinceList);
        wvProvince.setStyle(style);
        //文字显示
        wvProvince.setExtraText("       ", Color.parseColor("#000000"),40,70);
        wvProvince.setSelection(0);
        //市级wheel
        wvCity = dialogView.findViewById(R.id.wv_month);
        wvCity.setWheelAdapter(new ArrayWheelAdapter(context));
        wvCity.setSkin(WheelView.Skin.Holo);
        wvCity.setWheelData(province_city.get(String.valueOf(wvProvince.getSelectionItem())));
        wvCity.setStyle(style);
        wvCity.setExtraText("   ", Color.parseColor("#000000"),40,70);
        //区级wheel
        wvRegion = dialogView.findViewById(R.id.wv_day);
        wvRegion.setWheelAdapter(new ArrayWheelAdapter(context));
        wvRegion.setSkin(WheelView.Skin.Holo);
        // The key is built the same way parseJsonData builds it: province name, a slash, then city
        // name. For province "P" and city "C" the key is "P/C".
        wvRegion.setWheelData(city_area.get(wvProvince.getSelectionItem() + "/" + wvCity.getSelectionItem()));
        wvRegion.setStyle(style);
        wvRegion.setExtraText("   ", Color.parseColor("#000000"),40,70);
        //选择联动
        wvProvince.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The city list is reset to the new province's cities before the region key is
                // built, so the region lookup uses the city wheel's selection after the reset.
                wvCity.resetDataFromTop(province_city.get((String) wvProvince.getSelectionItem()));
                wvRegion.resetDataFromTop(city_area.get(wvProvince.getSelectionItem() + "/" + wvCity.getSelectionItem()));
            }
        });
        wvCity.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                wvRegion.resetDataFromTop(city_area.get(wvProvince.getSelectionItem() + "/" + wvCity.getSelectionItem()));
            }
        });

        TextView tv_qd = dialogView.findViewById(R.id.tv_qd);
        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Passes the wheels' current items cast to String in province, city, region order,
                // matching CityChooseDialogClick.onClick.
                click.onClick((String) wvProvince.getSelectionItem(),(String) wvCity.getSelectionItem(),(String) wvRegion.getSelectionItem());
            }
        });
        TextView tv_qx = dialogView.findViewById(R.id.tv_qx);
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    //关闭对话框函数，供调用者使用
    public void closeDialog() {
        // Dismisses only when the dialog exists and is showing, so calling it twice or after
        // recycleClearDialog does nothing.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }

    //判断对话框是否显示
    public boolean isShowingDialogs() {
        return dialogBuilder != null && dialogBuilder.isShowing();
    }

    //回收对话框资源
    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            // After the reference is dropped, every later show, close or setCancel call is a
            // no-op. A new CityChooseDialog is needed to show the picker again.
            dialogBuilder = null;
        }

    }

    //设置dialog取消和不可取消
    public void setCancel(boolean isCancel) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(isCancel);
        }
    }

    /**
     * 监听点击事件
     */
    public interface CityChooseDialogClick {
        void onClick(String province,String city,String region);
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, which still gives valid
     * JSON because line breaks between tokens are only whitespace. If opening or reading fails,
     * the error is printed and whatever text was read so far is returned instead of throwing.
     */
    private static String readJSONFromAssets(Context context,String fileName) {
        StringBuffer result = new StringBuffer();
        InputStreamReader inputStreamReader =null;
        BufferedReader bufferedReader =null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
                result.append(line);
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Expects a JSON array of provinces, each an object with "name" and a "city" array; each city
     * has "name" and an "area" array of strings. For
     * [{"name":"P","city":[{"name":"C","area":["A","B"]}]}] it yields provinceList [P],
     * province_city {P=[C]} and city_area {P/C=[A,B]}. Clearing all three first keeps a repeated
     * parse from duplicating entries. A JSONException is printed and stops the parse, and entries
     * added before it stay.
     */
    private void parseJsonData(String jsonData) {
        provinceList.clear();
        province_city.clear();
        city_area.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ph_obj = jsonArray.getJSONObject(i);
                provinceList.add(ph_obj.getString("name"));
                //city
                List<String> cityList = new ArrayList<>();
                JSONArray ct_jsonArray=ph_obj.getJSONArray("city");
                for (int j = 0; j < ct_jsonArray.length(); j++) {
                    JSONObject ct_obj = ct_jsonArray.getJSONObject(j);
                    cityList.add(ct_obj.getString("name"));
                    //area
                    List<String> areaList = new ArrayList<>();
                    JSONArray ar_jsonArray=ct_obj.getJSONArray("area");
                    for (int k = 0; k < ar_jsonArray.length(); k++) {
                        areaList.add(ar_jsonArray.getString(k));

                    }
                    city_area.put(ph_obj.getString("name") + "/" + ct_obj.getString("name"),areaList);
                }
                // The city list is stored only after every city of this province has been read.
                province_city.put(ph_obj.getString("name"),cityList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
