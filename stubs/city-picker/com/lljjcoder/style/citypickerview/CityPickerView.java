/*
 * Stand-in for the outside city-picker library (com.lljjcoder), which no registry here serves:
 * only the members the store forms call, written from those calls.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Picks a province, then one of its cities, then one of its districts, each from a list dialog.
 * The regions come from the asset city_data.txt: one province a line, "province|city:district,
 * district|city:district,...".
 */
public class CityPickerView {

    private final List<String[]> mProvinces = new ArrayList<>();
    private Context mContext;
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("city_data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    mProvinces.add(line.split("\\|"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("city_data.txt", e);
        }
    }

    /**
     * The config is ignored in this stub, unlike the library, whose picker takes its look and
     * behaviour from it.
     */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The stub asks for province, city and district in three dialogs, one after another, unlike
     * the library, which shows one picker with all three wheels at once.
     */
    public void showCityPicker() {
        String[] provinces = new String[mProvinces.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = mProvinces.get(i)[0];
        }
        choose(provinces, p -> {
            String[] row = mProvinces.get(p);
            String[] cities = new String[row.length - 1];
            for (int i = 0; i < cities.length; i++) {
                cities[i] = row[i + 1].split(":")[0];
            }
            choose(cities, c -> {
                String[] districts = row[c + 1].split(":")[1].split(",");
                choose(districts, d -> mListener.onSelected(new ProvinceBean(row[0]),
                        new CityBean(cities[c]), new DistrictBean(districts[d])));
            });
        });
    }

    /**
     * Lists the names; a choice goes on to the next step, backing out cancels the whole pick.
     */
    private void choose(String[] names, IntConsumer next) {
        new AlertDialog.Builder(mContext)
                .setItems(names, (dialog, which) -> next.accept(which))
                .setOnCancelListener(dialog -> mListener.onCancel())
                .show();
    }
}
