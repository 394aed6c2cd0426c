/*
 * Keeps billing data in two maps keyed by SKU: product details and purchases. Adding an entry
 * whose SKU already exists replaces the earlier entry. getPurchasedSkus filters purchases by item
 * type and returns an empty list when none match.
 */
package in.ralmerio.mohit.hindistories.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() { }

    List<String> getPurchasedSkus(String ITEM_TYPE) {
        List<String> result = new ArrayList<>();
        for(Purchase p: purchaseMap.values()){
            if(p.getItemType().equals(ITEM_TYPE)){
                result.add(p.getSku());
            }
        }
        return  result;
    }

    void addPurchase(Purchase p){
        purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d){
        skuDetailsMap.put(d.getSku(), d);
    }

    public Purchase getPurchase(String sku){
        return purchaseMap.get(sku);
    }
}
