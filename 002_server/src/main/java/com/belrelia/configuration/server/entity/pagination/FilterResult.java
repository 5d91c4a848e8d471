/*
 * Holds one page of filtered entities together with the total match count; the one-argument
 * constructor uses the list size as that total.
 */
package com.belrelia.configuration.server.entity.pagination;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.belrelia.configuration.server.entity.Pojo;

import java.util.Arrays;
import java.util.List;

public class FilterResult<T extends Pojo> {

    private T[] result;

    private long totalFilter;

    public FilterResult(List<T> result, long totalFilter) {
        // The array is built as Pojo[], so its runtime type is not T[]; getResult(Class) copies it
        // into an array of the requested type, such as ParameterDescription[].class.
        this.result = (T[]) result.toArray(new Pojo[result.size()]);
        this.totalFilter = totalFilter;
    }

    public FilterResult(List<T> result) {
        this(result, result.size());
    }

    public T[] getResult() {
        return result;
    }

    @JsonIgnore
    public T[] getResult(Class<T[]> clazz) {
        return Arrays.copyOf(result, result.length, clazz);
    }

    public long getTotalFilter() {
        return totalFilter;
    }

}
