/*
 * Shows four full-screen guide images in a ViewPager with four indicator dots and an enter button
 * that closes the screen. Page selection drives both the dot highlight, which moves the white dot
 * from the previous current dot to the new one, and the button, which is visible only on the last
 * page.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示启动页图片
 */
public class SplashPageActivity extends Activity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private List<ImageView> pageViews;
    private ImageView pointer1,pointer2,pointer3,pointer4;
    private Button enterButton;
    /**
     * Tracks the dot painted white so the next selection can paint it black again; starts at the
     * first dot.
     */
    private ImageView currentPoint;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_page);

        initViews();
    }

    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.vp_splash);
        pointer1 = (ImageView) findViewById(R.id.pinter1);
        pointer2 = (ImageView) findViewById(R.id.pinter2);
        pointer3 = (ImageView) findViewById(R.id.pinter3);
        pointer4 = (ImageView) findViewById(R.id.pinter4);
        enterButton = (Button) findViewById(R.id.enter);

        currentPoint = pointer1;

        initPageViews();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new GuidePageTransformer());
        // A limit of 4 keeps every one of the four pages attached, so none are destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering just finishes this activity and starts nothing.
                finish();
            }
        });
    }
    /**
     * Only a loop variable for initPageViews; each page keeps its own reference in pageViews.
     */
    private ImageView pageImage;

    private void initPageViews(){
        pageViews = new ArrayList<>();
        // The page count of 4 matches the four dots and the four cases in getGuidePageRes.
        int count = 4;
        for (int i = 0;i < count;i++){
            pageImage = new ImageView(this);
            pageImage.setImageResource(getGuidePageRes(i));
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(pageImage);
        }

        // The pager reuses the prebuilt views: instantiateItem attaches the view for a position
        // and returns it as the page key, which is why isViewFromObject is an identity check, and
        // destroyItem detaches the same view.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }
        };
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePointState(position);
        // With four pages, only position 3 shows the enter button.
        if(pageViews.size()-1 == position){
            enterButton.setVisibility(View.VISIBLE);
        }else{
            enterButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private void updatePointState(int position) {
        // The previous dot is blackened before the switch; a position outside 0 to 3 would leave
        // every dot black and currentPoint unchanged.
        currentPoint.setImageResource(R.drawable.cdb_guidepage_blackpoint);

        switch (position){
            case 0:
                currentPoint = pointer1;
                pointer1.setImageResource(R.drawable.cdb_guidepage_whitepoint);
                break;
            case 1:
                currentPoint = pointer2;
                pointer2.setImageResource(R.drawable.cdb_guidepage_whitepoint);
                break;
            case 2:
                currentPoint = pointer3;
                pointer3.setImageResource(R.drawable.cdb_guidepage_whitepoint);
                break;
            case 3:
                currentPoint = pointer4;
                pointer4.setImageResource(R.drawable.cdb_guidepage_whitepoint);
                break;
        }
    }
    private int getGuidePageRes (int index){
        // Index 0, and any index outside 1 to 3, gets the first guide image.
        int id = R.drawable.cdb_guidepage_1;
        switch (index){
            case 1:
                id = R.drawable.cdb_guidepage_2;
                break;
            case 2:
                id = R.drawable.cdb_guidepage_3;
                break;
            case 3:
                id = R.drawable.cdb_guidepage_4;
                break;
        }
        return id;
    }

}
