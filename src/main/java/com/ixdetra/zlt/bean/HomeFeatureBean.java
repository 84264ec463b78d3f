/*
 * Describes one titled home-page module and the feature entries it shows; neither class has
 * setters, so fields stay null or 0 unless filled from outside, for instance by reflection.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class HomeFeatureBean {

    private String title;           // 模块名称

    private List<FeatureBean> listThemes;


    /**
     * Non-static inner class, so each instance belongs to an enclosing HomeFeatureBean.
     */
    public class FeatureBean {
        private String actionContent;

        private int actionType;

        private String image;

        private int imgSort;

        private String title;

        public String getActionContent() {
            return actionContent;
        }

        public int getActionType() {
            return actionType;
        }

        public String getImage() {
            return image;
        }

        public int getImgSort() {
            return imgSort;
        }

        public String getTitle() {
            return title;
        }
    }


    public List<FeatureBean> getListThemes() {
        return listThemes;
    }

    public String getTitle() {
        return title;
    }
}
