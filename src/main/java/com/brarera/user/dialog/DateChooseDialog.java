/*
 * Shows a bottom-anchored dialog with linked year, month and day wheels limited to a start and an
 * end date, and reports the choice as a string such as 2021-03-07. The constructor only builds the
 * window. Callers must set the range with setStartDate and setEndDate, then call initWheelView,
 * then showDialog, because the wheel lists are computed from the range fields when initWheelView
 * runs. getYear, getMonth and getDay compute each wheel's items from the current selection, and
 * the selection listeners recompute the later wheels whenever an earlier one changes.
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

import java.util.ArrayList;
import java.util.List;

public class DateChooseDialog {
    private Context mContext;
    private Dialog dialogBuilder;
    private View dialogView;
    private DateChooseDialogClick click;
    private WheelView wvYear,wvMonth,wvDay;
    /**
     * Range ends as given by the caller: months 1 to 12, days 1 to the month's length. They stay 0
     * until the setters run.
     */
    private int s_year,s_month,s_day,e_year,e_month,e_day;
    public DateChooseDialog(final Activity context, DateChooseDialogClick click) {
        //构造方法完成相关初始化
        mContext = context;
        this.click = click;
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dg_date_choose, null);
        dialogBuilder = new Dialog(mContext, R.style.common_dialog_wheel);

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

    /**
     * Must run after setStartDate and setEndDate and before showDialog. Until it runs, the wheels
     * are empty and the two buttons have no listeners.
     */
    public void initWheelView() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize=22;
        style.textSize=16;
        style.textColor= Color.parseColor("#999899");
        style.selectedTextColor = Color.parseColor("#000000");
        //年级wheel
        wvYear = dialogView.findViewById(R.id.wv_year);
        wvYear.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wvYear.setSkin(WheelView.Skin.Holo);
        wvYear.setWheelData(getYear());
        wvYear.setStyle(style);
        //文字显示
        wvYear.setExtraText("       年", Color.parseColor("#000000"),40,70);
        //月级wheel
        wvMonth = dialogView.findViewById(R.id.wv_month);
        wvMonth.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wvMonth.setSkin(WheelView.Skin.Holo);
        // String.valueOf turns the selected item into the year text that getMonth parses with
        // Integer.valueOf.
        wvMonth.setWheelData(getMonth(String.valueOf(wvYear.getSelectionItem())));
        wvMonth.setStyle(style);
        wvMonth.setExtraText("   月", Color.parseColor("#000000"),40,70);
        //日wheel
        wvDay = dialogView.findViewById(R.id.wv_day);
        wvDay.setWheelAdapter(new ArrayWheelAdapter(mContext));
        wvDay.setSkin(WheelView.Skin.Holo);
        wvDay.setWheelData(getDay(String.valueOf(wvYear.getSelectionItem()),(String) wvMonth.getSelectionItem()));
        wvDay.setStyle(style);
        wvDay.setExtraText("   日", Color.parseColor("#000000"),40,70);
        //选择联动
        wvYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                wvMonth.resetDataFromTop(getMonth((String) wvYear.getSelectionItem()));
                // The day wheel is rebuilt after the month wheel, so its list uses the month
                // wheel's selection following the reset.
                wvDay.resetDataFromTop(getDay((String) wvYear.getSelectionItem(),(String) wvMonth.getSelectionItem()));
            }
        });

        wvMonth.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                wvDay.resetDataFromTop(getDay((String) wvYear.getSelectionItem(),(String) wvMonth.getSelectionItem()));
            }
        });

        TextView tv_qd = dialogView.findViewById(R.id.tv_qd);
        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // Joins the three selections with hyphens. Months and days are already
                // zero-padded, so 2021, 03 and 07 give "2021-03-07".
                click.onClick((String) wvYear.getSelectionItem()+"-"+(String) wvMonth.getSelectionItem()+"-"+(String) wvDay.getSelectionItem());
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
            // Later show, close and setCancel calls then do nothing, and the picker cannot be
            // shown again without a new instance.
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
    public interface DateChooseDialogClick {
        void onClick(String date);
    }


    //设置开始时间
    public void setStartDate(int year,int month, int day) {
        s_year = year;
        s_month = month;
        s_day = day;
    }

    //设置结束时间
    public void setEndDate(int year,int month, int day) {
        e_year = year;
        e_month = month;
        e_day = day;
    }

    //年列表
    private List<String> getYear(){
        List<String> data = new ArrayList<>();
        data.clear();
        for (int i=s_year;i<=e_year;i++){
            data.add(""+i);
        }
        return data;
    }
    //月列表
    private List<String> getMonth(String year){
        List<String> data = new ArrayList<>();
        data.clear();
        // The start year is tested first. When start and end years are equal, months run from
        // s_month to e_month.
        if(Integer.valueOf(year) == s_year){
            for (int i=s_month;i<=(s_year==e_year?e_month:12);i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }else if(Integer.valueOf(year) == e_year){
            for (int i=1;i<=e_month;i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }else {
            for (int i=1;i<=12;i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }
        return data;
    }
    //日列表
    private List<String> getDay(String year,String month){
        List<String> data = new ArrayList<>();
        data.clear();
        // Integer is compared with an int field, so it unboxes and compares values. When start and
        // end fall in the same month, days run from s_day to e_day.
        if(Integer.valueOf(year) == s_year && Integer.valueOf(month) == s_month){
            for (int i=s_day;i<=(s_year==e_year&&s_month==e_month?e_day:tianshu(Integer.parseInt(year),Integer.parseInt(month)));i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }else if(Integer.valueOf(year) == e_year && Integer.valueOf(month) == e_month){
            for (int i=1;i<=e_day;i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }else {
            for (int i=1;i<=tianshu(Integer.parseInt(year),Integer.parseInt(month));i++){
                if(i<10){
                    data.add("0"+i);
                }else {
                    data.add(""+i);
                }
            }
        }
        return data;
    }

    //计算月份天数
    private int tianshu(int year, int month){
        int days=0;
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days=31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days=30;
                break;
            case 2:
                if((year%4==0&&year%100!=0)||year%400==0){
                    days=29;}
                else{days=28;}
                break;
        }
        return days;
    }
}
