/*
 * Parses an API answer into the given BaseBean type by forwarding to GsonUtils, so it returns null
 * on any parse failure.
 */
package com.bralefen.sdk.hjbase.network.parser;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.utils.GsonUtils;

public class JsonParser<T extends BaseBean> {

    public T parse(String json, Class<T> clazz) {
        return GsonUtils.parseBaseBean(json, clazz);
    }
}
