// Stand-in for the mywheelview library: a dialog with linked province / city / area lists and
// 确定 (confirm) / 取消 (cancel) buttons; confirm reports the three names.
package fule.com.mywheelview.weight.wheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import fule.com.mywheelview.bean.AddressDetailsEntity.AreaEntity;
import fule.com.mywheelview.bean.AddressDetailsEntity.CityEntity;
import fule.com.mywheelview.bean.AddressDetailsEntity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows province, city and area as three side-by-side single-choice lists in an AlertDialog.
 * Picking a province resets city and area to their first items, and picking a city resets the
 * area. Confirm reports the current names, blank where a level has none.
 */
public class ChooseAddressWheel {
    private final Activity context;
    private OnAddressChangeListener listener;
    private List<ProvinceEntity> provinces = new ArrayList<>();
    private int province, city, area;
    private ListView provinceView, cityView, areaView;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    public void setProvince(List<ProvinceEntity> provinces) {
        this.provinces = provinces;
        province = city = area = 0;
    }

    /** Preselects by name without reporting; unknown names keep the first item. */
    public void defaultValue(String provinceName, String cityName, String areaName) {
        province = Math.max(0, names(provinces).indexOf(provinceName));
        city = Math.max(0, names(cities()).indexOf(cityName));
        area = Math.max(0, names(areas()).indexOf(areaName));
    }

    /**
     * The anchor is not used; the library's version uses it to place its wheel popup, while
     * AlertDialog places this dialog itself.
     */
    public void show(View anchor) {
        LinearLayout row = new LinearLayout(context);
        provinceView = column(row);
        cityView = column(row);
        areaView = column(row);
        fill(provinceView, names(provinces), province);
        fill(cityView, names(cities()), city);
        fill(areaView, names(areas()), area);
        provinceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = position;
                city = area = 0;
                fill(cityView, names(cities()), 0);
                fill(areaView, names(areas()), 0);
            }
        });
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = position;
                area = 0;
                fill(areaView, names(areas()), 0);
            }
        });
        areaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                area = position;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        // Reported at once on the click, not through the dialog's message queue.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null && !provinces.isEmpty()) {
                    listener.onAddressChange(name(names(provinces), province),
                            name(names(cities()), city), name(names(areas()), area));
                }
            }
        });
    }

    private List<CityEntity> cities() {
        return province < provinces.size() ? provinces.get(province).City : null;
    }

    private List<AreaEntity> areas() {
        List<CityEntity> cities = cities();
        return cities != null && city < cities.size() ? cities.get(city).Area : null;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                names.add(o instanceof ProvinceEntity ? ((ProvinceEntity) o).Name
                        : o instanceof CityEntity ? ((CityEntity) o).Name : ((AreaEntity) o).Name);
            }
        }
        return names;
    }

    private static String name(List<String> names, int index) {
        return index < names.size() ? names.get(index) : "";
    }

    private static ListView column(LinearLayout row) {
        ListView list = new ListView(row.getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int height = (int) (200 * row.getResources().getDisplayMetrics().density);
        row.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        return list;
    }

    /** Shows names in the column with the one at index checked. */
    private static void fill(ListView list, List<String> names, int index) {
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(index, true);
    }
}
