/*
 * Groups home-page products under a code and title, with each product held as a ProductItemBean
 * that Gson can read from JSON using either of two key names for its code, image and name.
 */
package com.ixdetra.zlt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeProductBean {

    private String code;
    private String title;

    private List<ProductItemBean> listProduct;

    /**
     * Prices, dates and sort order are kept as strings exactly as received; nothing here parses
     * them.
     */
    public class ProductItemBean {

        private String feature, groupDate, minSalesPrice, minSettPrice, productSort, recommend, startCity;
        private int productClass, realTime;

        /**
         * With Gson, the JSON key productCode or code fills this field on reading, and productCode
         * is the name written out; the same pairing holds for productImg/image and
         * productName/name below.
         */
        @SerializedName(value = "productCode", alternate = "code")
        private String productCode;

        @SerializedName(value = "productImg", alternate= "image")
        private String productImg;

        @SerializedName(value = "productName", alternate = "name")
        private String productName;

        public String getFeature() {
            return feature;
        }

        public String getGroupDate() {
            return groupDate;
        }

        public String getMinSalesPrice() {
            return minSalesPrice;
        }

        public String getMinSettPrice() {
            return minSettPrice;
        }

        public int getProductClass() {
            return productClass;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductImg() {
            return productImg;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSort() {
            return productSort;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getStartCity() {
            return startCity;
        }

        /**
         * Despite the is prefix it returns the raw int, not a boolean.
         */
        public int isRealTime() {
            return realTime;
        }
    }


    public String getCode() {
        return code;
    }

    public List<ProductItemBean> getListProduct() {
        return listProduct;
    }

    public String getTitle() {
        return title;
    }
}
