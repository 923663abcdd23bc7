/*
 * Parses the answer with GsonUtils into a BaseBean subclass and passes it to a
 * ModelRequestListener, or reports a failure. Without an explicit class, the type comes from the
 * listener's methods by reflection, as modelClassOf shows.
 */
package com.bralefen.sdk.hjbase.network.Request;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpRequest;
import com.bralefen.sdk.hjbase.utils.GsonUtils;

import java.lang.reflect.Method;

/**
 * 回答的 data 段读成 bean 交给监听; errno 非 0 时按失败交出.
 * bean 的类型取自监听的处理方法 (监听里参数为 BaseBean 子类的那个方法, 如 handleInfo(FocusInfo)).
 */
public class ModelRequest<T> extends HttpRequest {
    private final ModelRequestListener listener;
    private final Class<? extends BaseBean> modelClass;

    public ModelRequest(String url, ModelRequestListener listener) {
        this(url, modelClassOf(listener), listener);
    }

    public ModelRequest(String url, Class<? extends BaseBean> modelClass, ModelRequestListener listener) {
        super(url);
        this.listener = listener;
        this.modelClass = modelClass;
    }

    /**
     * Returns the parameter type of the first declared one-argument method whose parameter is a
     * BaseBean subclass, or BaseBean itself when there is none. For AMap this is LocationBean,
     * from onLocation(LocationBean).
     */
    static Class<? extends BaseBean> modelClassOf(Object listener) {
        if (listener == null) {
            return BaseBean.class;
        }
        // Only methods declared by the listener's own class are checked, not inherited ones. Java
        // does not define the order getDeclaredMethods returns, so when several methods match,
        // which one wins is not fixed.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1 && BaseBean.class.isAssignableFrom(types[0])) {
                return types[0].asSubclass(BaseBean.class);
            }
        }
        return BaseBean.class;
    }

    @Override
    protected void deliverResponse(String response) {
        // Parsing happens even with no listener, and the result is then dropped.
        BaseBean bean = GsonUtils.parseBaseBean(response, modelClass);
        if (listener == null) {
            return;
        } else if (bean == null) {
            listener.onFailure(new HttpError(-2, "bad response"), -2, "bad response");
        } else if (bean.errno != 0) {
            listener.onFailure(null, bean.errno, bean.errmsg);
        } else {
            listener.onResponse(bean);
        }
    }

    @Override
    protected void deliverError(HttpError error) {
        if (listener != null)
            listener.onFailure(error, error.code, error.getMessage());
    }
}
