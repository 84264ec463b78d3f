/*
 * Backs a city picker. The presenter loads the city list, filters it or jumps to it by letter, and
 * can show the current city. A chosen city goes back through finishWithCity, and setSelection
 * moves the list to an index.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.CityBean;

import java.util.List;

/**
 * 城市选择 MVP 契约接口
 */
public interface CityContract {

    interface CityView extends BaseView<CityPresenter> {
        void finishWithCity(CityBean city);
        void showCities(List<CityBean> cities);
        void showCurrentCityName(String title);
        void setSelection(int index);
        void setCurrentCityVisible(boolean loading);
    }

    interface CityPresenter {
        void loadCities();
        void jumpToLetter(String keyword);
        void onCitySelect(CityBean city);
        void filterCities(String letter);
        void showCurrentCity();
    }
}
