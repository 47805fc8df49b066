// Stand-in for JDAddressSelector's BottomDialog (the library can't be had here): a bottom dialog that lists provinces, then cities, counties and streets of the choice; when a level has no entries it reports the choice to its listener.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class BottomDialog extends Dialog {

    private final DefaultAddressProvider provider = new DefaultAddressProvider();
    private final LinearLayout tabs;
    private final ArrayAdapter<Object> adapter;
    /** The chosen entry of each level, province first. */
    private final List<Object> chosen = new ArrayList<>();
    private OnAddressSelectedListener listener;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tabs = new LinearLayout(context);
        root.addView(tabs);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<Object>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(adapter.getItem(position));
            }
        });
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showLevel();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private List<?> entriesOfLevel(int level) {
        switch (level) {
            case 0:
                return provider.provinces();
            case 1:
                return provider.citiesOf(((Province) chosen.get(0)).id);
            case 2:
                return provider.countiesOf(((City) chosen.get(1)).id);
            case 3:
                return provider.streetsOf(((County) chosen.get(2)).id);
            default:
                return new ArrayList<>();
        }
    }

    private void choose(Object entry) {
        chosen.add(entry);
        if (!entriesOfLevel(chosen.size()).isEmpty()) {
            showLevel();
            return;
        }
        if (listener != null) {
            listener.onAddressSelected((Province) chosenAt(0), (City) chosenAt(1), (County) chosenAt(2), (Street) chosenAt(3));
        }
        // The last level stays listed for another choice.
        chosen.remove(chosen.size() - 1);
    }

    private Object chosenAt(int level) {
        return level < chosen.size() ? chosen.get(level) : null;
    }

    /** Lists the level after the chosen ones; the tabs show the choices, and tapping one chooses that level again. */
    private void showLevel() {
        tabs.removeAllViews();
        for (int i = 0; i <= chosen.size(); i++) {
            final int level = i;
            TextView tab = new TextView(getContext());
            tab.setPadding(24, 24, 24, 24);
            tab.setText(i < chosen.size() ? String.valueOf(chosen.get(i)) : "请选择");
            tab.setTextColor(i < chosen.size() ? Color.DKGRAY : Color.RED);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    while (chosen.size() > level) {
                        chosen.remove(chosen.size() - 1);
                    }
                    showLevel();
                }
            });
            tabs.addView(tab);
        }
        adapter.clear();
        adapter.addAll(entriesOfLevel(chosen.size()));
    }
}
