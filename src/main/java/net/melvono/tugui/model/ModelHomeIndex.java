package net.melvono.tugui.model;

import java.util.List;

/**
 * Groups the list_banner and list_js lists with list_gkk and list_wdkc, which are single objects,
 * each wrapping its own list.
 */
public class ModelHomeIndex extends ModelBase {
    public List<ModelHomeIndexListBanner> list_banner;
    public ModelHomeIndexGKK list_gkk;
    public List<ModelHomeIndexListJS> list_js;
    public ModelHomeIndexListWDKC list_wdkc;
}
