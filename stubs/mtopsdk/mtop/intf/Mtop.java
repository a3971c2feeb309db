/*
 * Stand-in for the mtop SDK instance: it keeps the application context, ttid and environment, and builds
 * request runners (MtopBusiness) that hand each request to the replacement server in process. build() of
 * a request object reads its API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields and sends its other
 * non-null fields as the JSON data.
 */
package mtopsdk.mtop.intf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {

    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private final Context context;
    private volatile String ttid;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(String instanceId, Context context, String ttid) {
        this.instanceId = instanceId;
        this.context = context;
        this.ttid = ttid;
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        synchronized (INSTANCES) {
            Mtop mtop = INSTANCES.get(instanceId);
            // a new Application (a new start of the app in this JVM) gets a new instance
            if (mtop == null || context != null && mtop.context != context.getApplicationContext()) {
                mtop = new Mtop(instanceId, context == null ? null : context.getApplicationContext(), ttid);
                INSTANCES.put(instanceId, mtop);
            }
            return mtop;
        }
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public String getTtid() {
        return ttid;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public MtopBusiness build(IMTOPDataObject requestObject, String ttid) {
        MtopRequest request = new MtopRequest();
        JSONObject data = new JSONObject();
        try {
            for (Class<?> c = requestObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(requestObject);
                    switch (f.getName()) {
                        case "API_NAME":
                            request.setApiName((String) value);
                            break;
                        case "VERSION":
                            request.setVersion((String) value);
                            break;
                        case "NEED_ECODE":
                            request.setNeedEcode(Boolean.TRUE.equals(value));
                            break;
                        case "NEED_SESSION":
                            request.setNeedSession(Boolean.TRUE.equals(value));
                            break;
                        default:
                            if (value != null && !data.containsKey(f.getName())) {
                                data.put(f.getName(), JSON.toJSON(value));
                            }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad request object " + requestObject.getClass().getName(), e);
        }
        request.setData(data.toJSONString());
        return MtopBusiness.build(this, request, ttid == null ? this.ttid : ttid);
    }
}
