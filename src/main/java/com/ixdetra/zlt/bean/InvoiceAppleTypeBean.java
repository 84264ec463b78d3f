/*
 * Holds the invoice classification names and the header types, each header noting whether a credit
 * code is required.
 */
package com.ixdetra.zlt.bean;

import java.util.List;

public class InvoiceAppleTypeBean {

    private List<String> classify;

    private List<HeaderType> header;

    public class HeaderType {

        private String text;

        private boolean needCreditCode;

        public String getText() {
            return text;
        }

        public boolean isNeedCreditCode() {
            return needCreditCode;
        }


        /**
         * Gives the header's text wherever the object is turned into a string, and returns null if
         * text is unset.
         */
        @Override
        public String toString() {
            return text;
        }
    }


    public List<String> getClassify() {
        return classify;
    }

    public List<HeaderType> getHeader() {
        return header;
    }

}
