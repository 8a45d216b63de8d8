/* Stand-in for Umeng push's tag manager (com.umeng.message): the device's tags; see PushAgent. */
package com.umeng.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, String result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, java.util.List<String> result);
    }

    private final PushAgent agent;
    /**
     * Tags live only in this in-memory set here, whereas Umeng's SDK keeps a device's tags on its
     * push service.
     */
    private final Set<String> tags = new LinkedHashSet<>();

    TagManager(PushAgent agent) {
        this.agent = agent;
    }

    public void addTags(TCallBack callBack, String... tags) {
        change(callBack, () -> this.tags.addAll(Arrays.asList(tags)));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        change(callBack, () -> this.tags.removeAll(Arrays.asList(tags)));
    }

    public void getTags(TagListCallBack callBack) {
        PushAgent.post(() -> callBack.onMessage(agent.getDeviceToken() != null, new ArrayList<>(tags)));
    }

    private void change(TCallBack callBack, Runnable change) {
        PushAgent.post(() -> {
            if (agent.getDeviceToken() == null) {
                callBack.onMessage(false, PushAgent.NOT_REGISTERED);
                return;
            }
            change.run();
            callBack.onMessage(true, "ok");
        });
    }
}
