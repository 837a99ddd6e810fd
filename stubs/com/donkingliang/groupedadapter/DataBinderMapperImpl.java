package com.donkingliang.groupedadapter;

/**
 * Stand-in for the data-binding mapper of the grouped adapter library, which no registry serves
 * here. Like the adapters library's, it binds none of the app's layouts.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
