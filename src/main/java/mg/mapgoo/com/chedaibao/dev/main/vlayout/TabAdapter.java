/*
 * Shows a horizontally scrolling strip of radio-button tabs as a single item of a vlayout
 * DelegateAdapter. createHolder inflates the strip and keeps its RadioGroup and
 * HorizontalScrollView in fields. bindHolder, setTabs and scrollToTab then use those fields
 * directly, so the adapter works with one strip at a time. addTabs builds the buttons, bindHolder
 * writes each title as name(count) and attaches the checked listener, and a check change scrolls
 * the chosen tab into view and reports its title. setTabs must be given data before the strip
 * appears, since getItemCount is 0 until then.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TabInfo;
import mg.mapgoo.com.chedaibao.utils.DensityUtil;
import mg.mapgoo.com.chedaibao.utils.DeviceUtils;

public class TabAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>
implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private Context context;
    private LayoutHelper layoutHelper;
    private List<TabInfo> tabs;

    /**
     * Set in createHolder and null until the first holder exists, which setTabs checks for.
     */
    private RadioGroup radioGroup;
    private HorizontalScrollView scrollView;
    private int screenWidth;
    private boolean dataReady;
    /**
     * Set once addTabs has run, so bindHolder builds tabs only if createHolder had none to build.
     */
    private boolean tabsBuilt;
    private String selectedTab;
    private TabSelectedListener tabSelectedListener;

    public TabAdapter(Activity context, LayoutHelper layoutHelper, List<TabInfo> tabs)
    {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.tabs = tabs;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper()
    {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((TabHolder) holder, position);
    }

    public static class TabHolder extends RecyclerView.ViewHolder
    {
        public TabHolder(View itemView)
        {
            super(itemView);
        }
    }

    public TabHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_strip_layout, parent, false);
        radioGroup = ((RadioGroup) view.findViewById(R.id.rg));
        if (tabs != null && tabs.size() != 0)
        {
            addTabs(radioGroup, tabs.size());
        }
        scrollView = ((HorizontalScrollView) view.findViewById(R.id.hscrollview));
        return new TabHolder(view);
    }

    public void bindHolder(TabHolder holder, int position)
    {
        if (!tabsBuilt)
        {
            addTabs(radioGroup, tabs.size());
        }
        // 每个标签后跟一条分隔线，故标签序号为子视图序号的一半
        for (int i = 0; i < radioGroup.getChildCount(); i += 1)
        {
            if (radioGroup.getChildAt(i) instanceof RadioButton)
            {
                ((RadioButton) radioGroup.getChildAt(i)).setText(getTabTitle(tabs.get(i / 2)));
            }
        }
        // The listener is attached after building, so checking the first tab during the initial
        // build reports nothing.
        radioGroup.setOnCheckedChangeListener(this);
    }

    public void setTabs(List<TabInfo> tabs, boolean notify)
    {
        // Null or empty input clears the buttons but keeps the old tabs and dataReady, so the item
        // count does not change.
        if (tabs == null || tabs.size() == 0) //没有数据
        {
            if (radioGroup != null)
            {
                radioGroup.removeAllViews();
            }
            return;
        }
        this.tabs = tabs;
        // The tabs are rebuilt in place only when the strip exists and is already showing.
        // Otherwise dataReady is set, so the item appears and the next bind writes titles from the
        // new tabs.
        if (notify && dataReady && radioGroup != null)
        {
            radioGroup.removeAllViews();
            // The checked listener is already attached here, so checking the first new tab reports
            // it through onCheckedChanged.
            addTabs(radioGroup, this.tabs.size());
        }
        else
        {
            dataReady = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return dataReady ? 1 : 0;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
    {
        if (tabSelectedListener != null)
        {
            selectedTab = scrollToTab(group, checkedId); //滚动到相应的位置
            tabSelectedListener.onTabSelected(selectedTab);
        }
    }

    /**
     * Reads the tab index from the checked button's tag. Tabs 2 to size-3 are centred: with a
     * screen 1080 wide, a tab centre at 1350 and scrollX 270, the on-screen centre is 1080, so the
     * strip scrolls by 540 and the tab centre lands at 540, mid-screen. The first two tabs scroll
     * to the start. The last two scroll to the combined width of all buttons, which reaches the
     * far end. Returns the button's title.
     */
    private String scrollToTab(RadioGroup group, @IdRes int checkedId)
    {
        RadioButton childAt = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        Integer pos = (Integer) childAt.getTag();
        if (pos > 1 && pos < tabs.size() - 2)
        {
            int middle = (childAt.getLeft() + childAt.getRight()) / 2;
            int offScreenX = middle - scrollView.getScrollX();
            int scrollToX = offScreenX - screenWidth / 2;
            scrollView.smoothScrollBy(scrollToX, 0);
        }
        else if (pos <= 1)
        {
            scrollView.smoothScrollTo(0, 0);
        }
        else if (pos >= tabs.size() - 2)
        {
            scrollView.smoothScrollTo(screenWidth*tabs.size()/4, 0);
        }
        return childAt.getText().toString();
    }

    private void addTabs(RadioGroup group, int pos)
    {
        for (int i = 0; i < pos; ++i)
        {
            // Each button is a quarter of the screen wide, so four tabs fit across.
            RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(screenWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.tab_stip_radio_button, null);
            radioButton.setId(View.generateViewId());
            // The tag holds the tab index that scrollToTab reads.
            radioButton.setTag(Integer.valueOf(i));
            radioButton.setGravity(Gravity.CENTER);
            group.addView(radioButton, radioParams);

            // A 1 dp divider with 10 dp top and bottom margins follows every button, so the group
            // holds two children per tab.
            RadioGroup.LayoutParams lineParams = new RadioGroup.LayoutParams(DensityUtil.dp2px(context, 1), RadioGroup.LayoutParams.MATCH_PARENT);
            View radioButton1 = View.inflate(context, R.layout.tab_stip_radio_line, null);
            lineParams.setMargins(0, DensityUtil.dp2px(context, 10), 0, DensityUtil.dp2px(context, 10));
            group.addView(radioButton1, lineParams);

            if (i == 0)
            {
                radioButton.setChecked(true);
            }
        }
        tabsBuilt = true;
    }


    private String getTabTitle(TabInfo tab)
    {
        // For example, a tab named A with count 3 reads "A(3)".
        return tab.getName() + "(" + tab.getCount() + ")";
    }

    public interface TabSelectedListener
    {
        void onTabSelected(String tab);
    }

    public void setOnTabSelectedListener(TabSelectedListener tabSelectedListener)
    {
        this.tabSelectedListener = tabSelectedListener;
    }
}
