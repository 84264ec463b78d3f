/*
 * Holds the three option lists a filter screen can offer: cities, features and suppliers. Each
 * list is stored and returned by reference, with no copy or null check.
 */
package com.ixdetra.zlt.model;

import java.util.List;

/**
 * 筛选条件
 */

public class Filter {
    private List<String> listCity;
    private List<String> listFeature;
    private List<String> listSupplier;

    public List<String> getListCity() {
        return listCity;
    }

    public void setListCity(List<String> listCity) {
        this.listCity = listCity;
    }

    public List<String> getListFeature() {
        return listFeature;
    }

    public void setListFeature(List<String> listFeature) {
        this.listFeature = listFeature;
    }

    public List<String> getListSupplier() {
        return listSupplier;
    }

    public void setListSupplier(List<String> listSupplier) {
        this.listSupplier = listSupplier;
    }

}
