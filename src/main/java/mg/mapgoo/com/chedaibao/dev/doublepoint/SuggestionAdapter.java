/*
 * Shows each Baidu map search suggestion as a single text line made of its keyword, city and
 * district.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

public class SuggestionAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

    public SuggestionAdapter(int layoutResId, List<SuggestionResult.SuggestionInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        bindItem(helper, item);
    }

    /**
     * 提供数据项绑定
     */
    protected void bindItem(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        // The three fields are joined with single spaces, so a missing city or district still
        // leaves its separator in place.
        helper.setText(R.id.search_msg, item.key + " " + item.city + " " + item.district);
    }
}
