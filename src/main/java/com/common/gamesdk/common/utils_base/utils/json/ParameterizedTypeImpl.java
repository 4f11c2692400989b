/*
 * Describes a generic type such as ResponseResult<List<T>> at runtime, from a raw class and its
 * type arguments, so Gson can be given a parameterized type that a class literal cannot express. A
 * null owner type marks it as a top-level type.
 */
package com.common.gamesdk.common.utils_base.utils.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 针对解析list进行的泛型传入参数修改
 */
public final class ParameterizedTypeImpl implements ParameterizedType {
    private final Class rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    @Override
    public final Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public final Type getRawType() {
        return rawType;
    }

    @Override
    public final Type getOwnerType() {
        return null;
    }
}
