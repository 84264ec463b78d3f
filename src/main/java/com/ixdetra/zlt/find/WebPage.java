package com.ixdetra.zlt.find;

/**
 * A web page in HomeWebFragment's page history, which is keyed by URL. The fragment only ever
 * clears that history and reads nothing from a page, so a page holds no state.
 */
public class WebPage {
}
