/*
 * Shows three full-screen guide images in a swipeable pager and leads on to the login screen. The
 * images are built in code, put into a list in page order and handed to SmGuideAdapter. Only the
 * last image reacts to a click: it starts SmLoginActivity and finishes this activity, so Back does
 * not return to the guide.
 */
package belretro.zyxin.hzcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.belretro.zyxcallbackphone.adapter.SmGuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页界面类<b>SmGuideActivity</b>
 * 功能：展示引导页，点击最后一页进入登录界面
 */
public class SmGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_guide);

        /*引导页视图滑动列表控件*/
        List<View> smGuideList = new ArrayList<View>();                          //所有需要滑动的图片控件
        /*图片一*/
        ImageView smImageView01 = new ImageView(this);                           //实例图片控件
        smImageView01.setImageResource(R.drawable.sm_guide_01);                  //设置图片资源
        // FIT_XY stretches the image to the page's width and height without keeping its aspect
        // ratio, so an image of another shape looks distorted.
        smImageView01.setScaleType(ImageView.ScaleType.FIT_XY);                  //图片适应界面宽高
        /*图片二*/
        ImageView smImageView02 = new ImageView(this);                           //实例图片控件
        smImageView02.setImageResource(R.drawable.sm_guide_02);                  //设置图片资源
        smImageView02.setScaleType(ImageView.ScaleType.FIT_XY);                  //图片适应界面宽高
        /*图片三*/
        ImageView smImageView03 = new ImageView(this);                           //实例图片控件
        smImageView03.setImageResource(R.drawable.sm_guide_03);                  //设置图片资源
        smImageView03.setScaleType(ImageView.ScaleType.FIT_XY);                  //图片适应界面宽高
        smImageView03.setOnClickListener(new View.OnClickListener() {            //图片三监听事件
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SmGuideActivity.this,SmLoginActivity.class));            //跳转到登录界面
                finish();                                                        //关闭本Activity
            }
        });

        // The order of these adds is the page order; the clickable image is added last, so it is
        // the final page.
        smGuideList.add(smImageView01);                          //加入到滑动列表
        smGuideList.add(smImageView02);                          //加入到滑动列表
        smGuideList.add(smImageView03);                          //加入到滑动列表

        ViewPager smGuideViewPager = (ViewPager) findViewById(R.id.viewPagerId_sm_guide);
        smGuideViewPager.setAdapter(new SmGuideAdapter(smGuideList));//将图片集合传给SmGuideAdapter进行设置

    }
}
