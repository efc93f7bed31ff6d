// Stand-in for the Kingdee Cosmic invoice-cloud app: the mobile home's operate keys and their permission items.
package kd.imc.rim.common.constant;

import java.util.HashMap;
import java.util.Map;

public class FpzsConstant {
    public static final String[] default_mob_invoice_operate = {"mob_invoice_camera", "mob_invoice_file"};
    public static final String[] default_mob_attach_operate = {"mob_attach_camera", "mob_attach_file"};

    public static Map<String, String> createPermMap() {
        Map<String, String> permMap = new HashMap<>();
        permMap.put("mobile_invoice", "2V02RZGF97HS");
        permMap.put("mobile_attach", "2V031VW2NS9Q");
        for (String key : default_mob_invoice_operate) {
            permMap.put(key, "2V02RZGF97HS");
        }
        for (String key : default_mob_attach_operate) {
            permMap.put(key, "2V031VW2NS9Q");
        }
        return permMap;
    }
}
