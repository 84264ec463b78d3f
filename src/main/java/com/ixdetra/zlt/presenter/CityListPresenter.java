/*
 * Loads the city list over ApiRequests, sorts it by getQuanpin() with "#" entries first, and shows
 * it in the view. After each load or filter it builds a map from each initial to the first list
 * position holding it, which jumpToLetter uses to move the view's selection. filterCities searches
 * the last loaded list, so it depends on loadCities having succeeded first.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.contract.CityContract;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CityListPresenter implements CityContract.CityPresenter {

    private Context context;
    private CityContract.CityView view;
    private List<CityBean> cityList;
    /**
     * Null until the first successful load, and getInitialPosition returns -1 while it is null.
     */
    private HashMap<String, Integer> initialIndex = null;

    public CityListPresenter(CityContract.CityView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadCities() {
        ApiRequests.fetchCityList(context, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<CityBean>> data = JsonUtils.fromJson(body, new TypeToken<NBaseData<List<CityBean>>>() {
                });

                // A null data list leaves the previous list and index untouched. Failures change
                // nothing either, because onFailure is empty.
                if (data.getData() != null) {
                    cityList = data.getData();
                    Collections.sort(cityList, new CityComparator());
                    initialIndex = null;
                    view.showCities(cityList);
                    buildInitialIndex(cityList);
                }
            }

            @Override
            public void onFailure(int code, String error) {
            }

        });
    }

    @Override
    public void onCitySelect(CityBean city) {
        view.finishWithCity(city);
    }

    @Override
    public void jumpToLetter(String content) {
        int position = getInitialPosition(content);
        // When the letter has no entry, -1 is passed through unchanged.
        view.setSelection(position);
    }

    @Override
    public void showCurrentCity() {
        String cityName = UserSession.getStoreSiteName(context);
        view.showCurrentCityName(cityName);
        view.setCurrentCityVisible(true);
    }

    @Override
    public void filterCities(String letter) {
        List<CityBean> cityList2 = new ArrayList<CityBean>();
        for (CityBean city : cityList) {
            if (city.contains(letter)) {
                cityList2.add(city);
            }
        }
        Collections.sort(cityList2, new CityComparator());
        // The index is rebuilt over the filtered list, so later jumps refer to positions in what
        // is shown, while cityList keeps the full list.
        buildInitialIndex(cityList2);
        view.showCities(cityList2);
    }

    class CityComparator implements Comparator<CityBean> {

        @Override
        public int compare(CityBean o1, CityBean o2) {
            return compareCities(o1, o2);
        }

        public int compareCities(CityBean o1, CityBean o2) {
            //根据quanpin字段比较两个城市
            //"#"排在最前面
            String quanpin1 = o1.getQuanpin();
            String quanpin2 = o2.getQuanpin();
            // Two "#" entries fall through to compareTo and compare as equal.
            if ("#".equals(quanpin1) && !"#".equals(quanpin2)) {
                return -1;
            } else if (!"#".equals(quanpin1) && "#".equals(quanpin2)) {
                return 1;
            }
            return quanpin1.compareTo(quanpin2);
        }

    }

    private void buildInitialIndex(List<CityBean> cities) {
        initialIndex = new HashMap<String, Integer>();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                // Records only where a run of equal initials starts: initials A, A, B give A→0 and
                // B→2. An initial that starts a later run again overwrites its earlier position.
                if (i == 0) {
                    initialIndex.put(cities.get(i).getInitial(), i);
                } else {
                    String current = cities.get(i).getInitial();
                    String prev = cities.get(i - 1).getInitial();
                    if (!current.equals(prev)) {
                        initialIndex.put(current, i);
                    }
                }
            }
        }
    }

    public int getInitialPosition(String initial) {
        if (initialIndex == null) {
            return -1;
        }
        return initialIndex == null || initialIndex.get(initial) == null ? -1 : initialIndex.get(initial);
    }

}
