// Stand-in for the Kingdee Cosmic host: users (bos_user) as maps, the name as a LocaleString.
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class UserServiceHelper {
    public static List<Map<String, Object>> get(List<Long> userIds) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Long userId : userIds) {
            DynamicObject user = BusinessDataServiceHelper.loadSingle(userId, "bos_user", "name,picturefield");
            if (user != null) {
                Map<String, Object> info = new HashMap<>(user.getDataEntityType().getProperties());
                info.put("name", new LocaleString(user.getString("name")));
                users.add(info);
            }
        }
        return users;
    }
}
