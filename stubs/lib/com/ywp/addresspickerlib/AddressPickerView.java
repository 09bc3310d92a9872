// Stand-in for the address picker: three tabs (province, city, district) over one list of a small
// built-in region table. Picking a province lists its cities, a city its districts; a tab goes
// back to its level. The sure button reports the full address and the three codes once a
// district is picked.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    // Code and name; a province code ends in 0000, a city code in 00, and a region belongs to the
    // province (city) whose code shares its first two (four) digits.
    private static final String[] REGIONS = {
            "110000 北京市", "110100 北京市", "110101 东城区", "110102 西城区", "110105 朝阳区", "110108 海淀区",
            "310000 上海市", "310100 上海市", "310101 黄浦区", "310104 徐汇区", "310115 浦东新区",
            "330000 浙江省", "330100 杭州市", "330102 上城区", "330106 西湖区", "330200 宁波市", "330203 海曙区", "330212 鄞州区",
            "440000 广东省", "440100 广州市", "440104 越秀区", "440106 天河区", "440300 深圳市", "440304 福田区", "440305 南山区",
    };
    private static final String[] TAB_HINTS = {"省份", "城市", "区县"};

    private final TextView[] tabs = new TextView[3];
    private final String[] chosen = new String[3];
    private final List<String> shown = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int level;
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int tabLevel = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 30, 0, 30);
            tabs[i].setOnClickListener(v -> {
                if (tabLevel == 0 || chosen[tabLevel - 1] != null) showLevel(tabLevel);
            });
            bar.addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        TextView sure = new TextView(context);
        sure.setText("确定");
        sure.setTextColor(Color.parseColor("#5FC4FD"));
        sure.setPadding(40, 30, 40, 30);
        sure.setOnClickListener(v -> {
            if (chosen[2] == null) {
                Toast.makeText(getContext(), "请选择完整的地址", Toast.LENGTH_SHORT).show();
            } else if (listener != null) {
                listener.onSureClick(name(chosen[0]) + " " + name(chosen[1]) + " " + name(chosen[2]),
                        code(chosen[0]), code(chosen[1]), code(chosen[2]));
            }
        });
        bar.addView(sure);
        addView(bar);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            chosen[level] = shown.get(position);
            for (int i = level + 1; i < 3; i++) chosen[i] = null;
            showLevel(Math.min(level + 1, 2));
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        showLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private static String code(String region) {
        return region.substring(0, 6);
    }

    private static String name(String region) {
        return region.substring(7);
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        shown.clear();
        for (String r : REGIONS) {
            String c = code(r);
            boolean match = level == 0 ? c.endsWith("0000")
                    : level == 1 ? c.startsWith(code(chosen[0]).substring(0, 2)) && c.endsWith("00") && !c.endsWith("0000")
                    : c.startsWith(code(chosen[1]).substring(0, 4)) && !c.endsWith("00");
            if (match) shown.add(r);
        }
        adapter.clear();
        for (String r : shown) adapter.add(name(r));
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(chosen[i] != null ? name(chosen[i]) : TAB_HINTS[i]);
            tabs[i].setTextColor(i == level ? Color.parseColor("#5FC4FD") : Color.DKGRAY);
        }
    }
}
