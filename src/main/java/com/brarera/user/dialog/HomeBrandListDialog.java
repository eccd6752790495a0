/*
 * Presents a two-level brand picker as a bottom sheet with two linked wheels. The first wheel
 * lists the top-level names from the BrandBean, and the second lists the sub-brand names of
 * whichever first-wheel entry is selected. Both wheels hold plain strings, so every lookup back
 * into the bean matches on dicValue text. Changing the first wheel rebuilds the second. Confirm
 * closes the dialog, maps both selected strings back to bean objects and passes them to
 * DialogClick, while cancel only closes.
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
import com.brarera.user.bean.home.BrandBean;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class HomeBrandListDialog {
    private Dialog dialogBuilder;
    private View dialogView;

    private WheelView wvOne;
    private WheelView wvTwo;


    private Context mContext;
    private DialogClick click;
    /**
     * Read by getOne, getTwo and the confirm handler each time they run, so it must be set before
     * the wheels are built.
     */
    private BrandBean brandListBean;

    public HomeBrandListDialog(Activity context, BrandBean brandBean, DialogClick click) {

        mContext = context;
        this.click = click;
        brandListBean = brandBean;

        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dg_drand_list_choose, null);
        dialogBuilder = new Dialog(mContext, R.style.common_dialog_wheel);

        // Must run after brandListBean is assigned above, because filling both wheels reads it.
        initWheelView(dialogView, mContext);


        // Removes the decor padding and sets full width with content height, pinned to the bottom,
        // so the picker spans the screen edge to edge.
        Window dialogWindow = dialogBuilder.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogBuilder.setContentView(dialogView);
    }

    private void initWheelView(View dialogView, Context context) {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        // The selected row is drawn at 22 against 16 for the other rows, and in its own color.
        wheelViewStyle.selectedTextSize = 22;
        wheelViewStyle.textSize = 16;
        wheelViewStyle.textColor = Color.parseColor("#999899");
        wheelViewStyle.selectedTextColor = Color.parseColor("#000000");


        wvOne = dialogView.findViewById(R.id.wv_one);
        wvOne.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wvOne.setSkin(WheelView.Skin.Holo);
        wvOne.setWheelData(getOne());  // 数据集合
        wvOne.setStyle(wheelViewStyle); // 替换风格
        // Position 0 is selected first so the second wheel's initial data can be derived from it
        // just below.
        wvOne.setSelection(0);

        wvTwo = dialogView.findViewById(R.id.wv_two);
        wvTwo.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wvTwo.setSkin(WheelView.Skin.Holo);
        // Seeded from the first wheel's current item. For example, if it shows brand A, this wheel
        // lists A's sub-brands in bean order.
        wvTwo.setWheelData(getTwo(wvOne.getSelectionItem().toString()));  // 数据集合
        wvTwo.setStyle(wheelViewStyle); // 替换风格


        wvOne.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Replaces the second wheel's data with the sub-brands of the newly selected
                // first-wheel item, so the two wheels stay in step.
                wvTwo.resetDataFromTop(getTwo(wvOne.getSelectionItem().toString()));
            }
        });

        wvTwo.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {

            }
        });


        TextView queding_tv = dialogView.findViewById(R.id.tv_qd);
        queding_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the lookup, so it closes even when no matching pair is
                // found and the callback never fires.
                closeDialog();
                List<BrandBean.BrandListBean> list = brandListBean.getBrandList();

                // Matches by text. The first brand whose dicValue equals the first wheel's item is
                // searched for the first sub-brand equal to the second wheel's item. If the outer
                // name matches but no inner one does, the loop goes on to any later brand with the
                // same name.
                for (int i = 0; i < list.size(); i++) {
                    if (wvOne.getSelectionItem().toString().equals(list.get(i).getDicValue())) {
                        List<BrandBean.BrandListBean.NextBrandListBean> nlist = list.get(i).getNextBrandList();

                        for (int j = 0; j < nlist.size(); j++) {
                            if (wvTwo.getSelectionItem().toString().equals(nlist.get(j).getDicValue())) {
                                click.onClick(list.get(i), nlist.get(j));
                                // Returning at the first match means the callback fires at most
                                // once per click.
                                return;
                            }
                        }
                    }
                }


            }
        });

        TextView quxiao_tv = dialogView.findViewById(R.id.tv_qx);
        quxiao_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


    }

    /**
     * Produces one dicValue per brand in bean order, with duplicates kept, so row positions line
     * up with the bean list.
     */
    private List<String> getOne() {
        List<String> data = new ArrayList<>();
        List<BrandBean.BrandListBean> list = brandListBean.getBrandList();
        for (BrandBean.BrandListBean bl : list) {

            data.add(bl.getDicValue());
        }

        return data;
    }

    /**
     * Returns the sub-brand names of the first brand whose dicValue equals the given name; break
     * stops there. An unknown name yields an empty list rather than null.
     */
    private List<String> getTwo(String one) {

        List<String> data = new ArrayList<>();
        List<BrandBean.BrandListBean> list = brandListBean.getBrandList();
        for (BrandBean.BrandListBean bl : list) {
            if (one.equals(bl.getDicValue())) {
                List<BrandBean.BrandListBean.NextBrandListBean> nlist = bl.getNextBrandList();
                for (BrandBean.BrandListBean.NextBrandListBean b : nlist) {
                    data.add(b.getDicValue());
                }
                break;
            }
        }

        return data;
    }


    /**
     * 关闭dialog
     */
    public void closeDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {

            dialogBuilder.show();
        }

    }

    /**
     * dialog是否显示
     *
     * @return
     */
    public boolean isShowingDialogs() {
        return dialogBuilder != null && dialogBuilder.isShowing();
    }





    /**
     * dialog回收
     */
    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            // After this, showDialog and isShowingDialogs see no dialog, and the instance cannot
            // be shown again.
            dialogBuilder = null;
        }

    }



    /**
     * 是否响应回退
     *
     * @param back
     */
    public void setCancel(boolean back) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(back);
        }

    }

    /**
     * Receives the matched brand object and its matched sub-brand object from the confirm button.
     */
    public interface DialogClick {
        void onClick(BrandBean.BrandListBean brand, BrandBean.BrandListBean.NextBrandListBean nextBrand);
    }
}
