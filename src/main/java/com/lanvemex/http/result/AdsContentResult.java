/*
 * Wraps a list of AdsContentItem inside an AdsItems holder, on top of the BaseResult status.
 */
package com.lanvemex.http.result;

import java.util.List;

public class AdsContentResult extends BaseResult {

    private AdsItems items;

    /**
     * Reads through the holder, so items must be set by one of the setters first.
     */
    public List<AdsContentItem> getAdsItems() {
        return items.getAdds();
    }

    public AdsItems getItems() {
        return items;
    }

    /**
     * Creates the holder on first use, then replaces its list; later calls reuse the same holder.
     */
    public void setAdsItems( List<AdsContentItem> adds ) {
        if (items == null){
            items = new AdsItems();
        }
        items.setAdds( adds );
        this.setItems(items);
    }

    public void setItems( AdsItems items ) {
        this.items = items;
    }

    public static class AdsItems {
        private List<AdsContentItem> adds;

        public List<AdsContentItem> getAdds() {
            return adds;
        }

        public void setAdds( List<AdsContentItem> items ) {
            this.adds = items;
        }

    }
}
