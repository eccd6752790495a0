/*
 * Shows a horizontal pager of images loaded from URLs, with a row of cursor dots along the bottom
 * and optional auto-advance. setImageUrl rebuilds one ImageView and one dot per URL into two
 * parallel lists, then LoadBannerData points a PagerAdapter at the image list, so each page is the
 * list's view itself. Auto-advance is a Handler message: each delivery moves to the next page,
 * wrapping to the first after the last, and posts the next one after switchInterval. Page
 * selection, image clicks and reloads remove pending messages and post again, restarting the wait.
 * clearView and detaching from the window only remove pending messages.
 */
package com.brarera.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarera.user.R;
import com.brarera.user.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：轮播图片类
 * 可以设置是否进行自动轮播
 *  可以设置自动轮播的间隔时长
 *  图片通过 GlideUtil 加载
 */
public class BannerView extends FrameLayout {

    /**
     * This tag lets pause remove only auto-advance messages from the handler.
     */
    private static final int WHAT_SWITCH_BANNER = 100;

    /**
     * Read only in play; turning it off does not remove an already pending message, so one more
     * switch can still happen.
     */
    private boolean isPlay = false;//是否自动轮播

    private ViewPager viewPager;
    private List<String> urls;

    /**
     * Milliseconds, passed straight to sendEmptyMessageDelayed.
     */
    private int switchInterval = 3000;//切换的间隔
    /**
     * Pixel margin on each side of a dot, so adjacent dots sit 20 pixels apart by default.
     */
    private int cursorSpacing = 10;//光标的间隔
    private int cursorSelect = R.mipmap.ic_home_banner_dian_on;//光标选择
    private int cursorNoSelect = R.mipmap.ic_home_banner_dian_off;//光标未选择
    private LinearLayout cursorLayout;

    private ImageAdapter mAdapter;
    private ViewPager.OnPageChangeListener listener;

    /**
     * Index i in imageViewList and cursorViewList belongs to urls.get(i); both are cleared and
     * refilled together.
     */
    private List<ImageView> imageViewList;
    private List<ImageView> cursorViewList;
    private BannerClickListener bannerClickListener;

    public BannerView(Context context) {
        super(context);
        imageViewList = new ArrayList<>();
        cursorViewList = new ArrayList<>();
        initialize();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageViewList = new ArrayList<>();
        cursorViewList = new ArrayList<>();
        initialize();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        imageViewList = new ArrayList<>();
        cursorViewList = new ArrayList<>();
        initialize();
    }

    /**
     * 设置初始化
     */
    private void initialize() {
        // The cursor row is added after the pager in the same RelativeLayout, so the dots are
        // drawn over the images at the bottom.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        addView(relativeLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(viewPager,vlp);

        cursorLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        clp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        // The row spans the full width, so RIGHT gravity groups the dots at the right edge, lifted
        // 30 pixels by the bottom padding.
        cursorLayout.setGravity(Gravity.RIGHT);
        cursorLayout.setPadding(10,0,10,30);
        cursorLayout.setLayoutParams(clp);
        relativeLayout.addView(cursorLayout);
    }

    /**
     * 隐藏小点点
     */
    public void hideCursor(){
        if(cursorLayout!=null){
            cursorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置多张图片
     * @param urlList
     */
    public void setImageUrl(List<String> urlList){
        // urls is created on first use.
        if(urls==null){
            urls = new ArrayList<>();
        }
        // Each call rebuilds everything, so old views and dots must go before the new ones are
        // created.
        imageViewList.clear();
        cursorViewList.clear();
        cursorLayout.removeAllViews();

        urls.clear();
        // A null or empty list leaves urls empty, which takes the no-image branch of
        // LoadBannerData.
        if(urlList!=null&&urlList.size()>0)
        urls.addAll(urlList);
        LoadBannerData();
    }

    /**
     * 加载轮播图
     */
    private void LoadBannerData() {
            if(urls.size()>0){
                for (int i = 0; i < urls.size(); i++) {
                    //创建指示器图片布局
                    createImageAndCursor(urls.get(i));
                }

                // Later loads reuse the adapter. Because getItemPosition returns POSITION_NONE,
                // notifyDataSetChanged makes the pager drop every page and instantiate them again
                // from the new list.
                if(mAdapter==null){
                    mAdapter = new ImageAdapter();
                    viewPager.setAdapter(mAdapter);
                    viewPager.setCurrentItem(0);
                }else{
                    viewPager.removeAllViews();
                    mAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0);
                }

                // The listener is removed first, so each load leaves one call per page change.
                viewPager.removeOnPageChangeListener(onPageChangeListener);
                viewPager.addOnPageChangeListener(onPageChangeListener);

              //自动轮播（setPlay(true) 时）
                pause();
                play();

                // Dot 0 is marked because the pager was just moved to item 0.
                for (int i = 0; i < cursorViewList.size(); i++) {
                    if(i==0){
                        cursorViewList.get(i).setImageResource(cursorSelect);
                    }else{
                        cursorViewList.get(i).setImageResource(cursorNoSelect);
                    }
                }
            }else{
                // With no URLs, a fresh adapter over the empty list gives the pager zero pages.
                mAdapter = new ImageAdapter();
                viewPager.setAdapter(mAdapter);
            }
    }

    /**
     * 创建图片和游标的方法
     * @param url
     */
    private void createImageAndCursor(String url) {
        // All images share one click listener, which reports the pager's current item rather than
        // identifying the clicked view.
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(onImageClickListener);
        imageViewList.add(imageView);
        GlideUtil.loadImg(url,imageView);

        ImageView cursor = new ImageView(context);
        cursor.setImageResource(cursorNoSelect);
        LinearLayout.LayoutParams cursorParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        cursorParams.setMargins(cursorSpacing,0,cursorSpacing,0);
        cursor.setLayoutParams(cursorParams);
        cursorViewList.add(cursor);
        cursorLayout.addView(cursor);
    }

    /**
     * 适配器
     */
    class ImageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The count comes from imageViewList, so it matches the pages that instantiateItem can
            // supply.
            synchronized(urls){
                return imageViewList.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // After a reload shrinks the list, an old position can exceed it. For example, if 3
            // pages are shown and the reload gives 1 URL, destroying position 2 is skipped;
            // removeAllViews already detached those views.
            if(imageViewList.size()-1>=position){
                ImageView iv = imageViewList.get(position);
                ((ViewPager) container).removeView(iv);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned object is the ImageView itself, which is why isViewFromObject compares
            // by identity.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Only onPageSelected is forwarded to the external listener; that listener's other two methods
     * are never called from here.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int pixelOffset) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each selection, from a swipe or from auto-advance, updates the dots and restarts the
            // full wait.
            selectCursor(position);
            pause();
            play();
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 选择的时候，选择定点样式
     * @param position
     */
    private void selectCursor(int position){
        for (int i = 0; i < cursorViewList.size(); i++) {
            ImageView cursor = cursorViewList.get(i);
            if(i==position){
                cursor.setImageResource(cursorSelect);
            }else{
                cursor.setImageResource(cursorNoSelect);
            }
        }
    }

    /**
     * 开始进入下一个
     */
    private void play() {
        if (isPlay) {
            handler.sendEmptyMessageDelayed(WHAT_SWITCH_BANNER, switchInterval);
        }
    }

    /**
     * 暂停滑动
     */
    private void pause() {
        handler.removeMessages(WHAT_SWITCH_BANNER);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so page
     * switches run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == WHAT_SWITCH_BANNER){
//              滑动下一页，动画效果
                int currentIndex = viewPager.getCurrentItem();
                // This wraps by URL count. For example, with 3 URLs, index 2 goes to 0 and index 1
                // goes to 2.
                if(currentIndex==urls.size()-1){
                    currentIndex=0;
                }else{
                    currentIndex = currentIndex+1;
                }
                viewPager.setCurrentItem(currentIndex,true);
//              延迟发送消息
                play();
            }
        }
    };

    /**
     * Takes effect the next time play posts a message.
     */
    public void setSwitchInterval(int interval){
        switchInterval = interval;
    }

    public void setPlay(boolean play){
        this.isPlay = play;
    }

    //图片点击回调
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removing and posting again around the callback gives a full interval after a click
            // before the next switch.
            pause();
            if(bannerClickListener!=null){
                bannerClickListener.onBannerClick(viewPager.getCurrentItem());
            }
            play();
        }
    };

    public void setOnBannerClickListener(BannerClickListener listener){
        bannerClickListener = listener;
    }

    public interface BannerClickListener{
        /**
         * position is the pager's current index, 0-based in the order of the URL list.
         */
        public void onBannerClick(int position);
    }

    /**
     * 清除轮播器
     */
    public void clearView(){
        //停止自动轮播，避免清空数据后继续切换
        pause();
        // urls stays null until the first setImageUrl, so every list is null-checked.
        if (urls != null) {
            urls.clear();
        }
        if (cursorViewList != null) {
            cursorViewList.clear();
        }
        if (imageViewList != null) {
            imageViewList.clear();
        }
        cursorLayout.removeAllViews();
        // The pager is told that its pages are gone, so its next layout reads the empty lists.
        if (mAdapter != null) {
            viewPager.removeAllViews();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing restarts auto-advance when the view is attached again; it resumes only on a page
        // selection, an image click or a new load.
        super.onDetachedFromWindow();
        //离开窗口后停止自动轮播
        pause();
    }
}
